/*
 * Draws each cell of a FlowsheetGenFrame table as a new JCheckBox that is checked only for
 * Boolean.TRUE. Null, FALSE and any other value show unchecked, and row, column, selection and
 * focus are not used.
 */
package app.diag;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class ResultCellRenderer extends DefaultTableCellRenderer {
    private FlowsheetGenFrame frame;

    ResultCellRenderer(FlowsheetGenFrame frame) {
        this.frame = frame;
    }

    @Override
    public final Component getTableCellRendererComponent(
				    JTable table,
				    Object value,
						boolean isSelected,
						boolean hasFocus,
						int row,
						int column) {

				return new JCheckBox("", Boolean.TRUE.equals(value));
    }
}
