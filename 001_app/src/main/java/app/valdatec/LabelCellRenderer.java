/*
 * Renders each table cell as a fresh JLabel showing the value cast to String. Cell values must
 * therefore be Strings or null, and selection or focus highlighting is not shown.
 */
package app.valdatec;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class LabelCellRenderer extends DefaultTableCellRenderer {
    private TechnoScreensFrame owner;

    LabelCellRenderer(TechnoScreensFrame frame) {
        super();
        this.owner = frame;
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        new Boolean(true);
        return new JLabel((String)value);
    }
}
