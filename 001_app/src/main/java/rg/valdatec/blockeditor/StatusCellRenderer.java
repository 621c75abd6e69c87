package rg.valdatec.blockeditor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints each cell as a blank opaque label: blue when the value is Boolean.TRUE, red for anything
 * else, including FALSE and null. A new label is built on every call, so the selection and focus
 * arguments and the inherited renderer state have no effect.
 */
final class StatusCellRenderer extends DefaultTableCellRenderer {

    private NodeFrame owner;

    StatusCellRenderer(NodeFrame owner) {
        super();
        this.owner = owner;
    }

    public final Component getTableCellRendererComponent(final JTable table,
            final Object value,
            final boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column) {

        JLabel label;

        label = new JLabel();
        label.setOpaque(true);
        if (!Boolean.TRUE.equals(value)) {
            label.setBackground(Color.red);
        } else {
            label.setBackground(Color.blue);
        }
        return label;
    }
}
