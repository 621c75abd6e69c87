/*
 * Renders each cell as a new JCheckBox built on every call. The box is checked only when the value
 * is Boolean.TRUE, so null, FALSE and any non-Boolean show unchecked; selection and focus are not
 * reflected.
 */
package app.diag;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class FlagCellRenderer extends DefaultTableCellRenderer {

    private SchemaSyncFrame model;

    FlagCellRenderer(SchemaSyncFrame model) {
        this.model = model;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        return new JCheckBox("", Boolean.TRUE.equals(value));
    }
}
