/*
 * Renders a cell as a fresh unlabelled JCheckBox that is ticked only when the value equals
 * Boolean.TRUE. Null, false, or a non-Boolean value such as the string "true" all show unticked.
 */
package app.valdatec;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class TechnoScreensCheckBoxRenderer extends DefaultTableCellRenderer {
    private TechnoScreensFrame owner;

    TechnoScreensCheckBoxRenderer(TechnoScreensFrame frame) {
        super();
        this.owner = frame;
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return new JCheckBox("", Boolean.TRUE.equals(value));
    }
}
