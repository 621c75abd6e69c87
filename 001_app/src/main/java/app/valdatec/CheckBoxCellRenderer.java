/*
 * Renders the selection column as a new unlabeled JCheckBox on each call, ticked only when the
 * cell value equals Boolean.TRUE; null or any other value shows unticked.
 */
package app.valdatec;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class CheckBoxCellRenderer extends DefaultTableCellRenderer
{
    private PressureFrame owner;

    CheckBoxCellRenderer(final PressureFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object o, final boolean b, final boolean b2, final int n, final int n2) {
        return new JCheckBox("", Boolean.TRUE.equals(o));
    }
}
