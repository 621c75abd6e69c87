package app.valdatec;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws column 4 as a check box that reflects the Boolean stored in tableData.
 */
final  class CheckBoxRenderer  extends DefaultTableCellRenderer  {


    private DiagramFrame2  owner;

    CheckBoxRenderer(DiagramFrame2  aFrame) {
        super();
        owner = aFrame;
    }

    /**
     * Returns the component used for drawing the cell.
     * @param table        the <code>JTable</code> that is asking the
     *                      renderer to draw; can be <code>null</code>
     * @param value        the value of the cell to be rendered; it is
     *                      up to the specific renderer to interpret
     *                      and draw the value
     * @param isSelected   true if the cell is to be rendered with the
     *                      selection highlighted; otherwise false
     * @param hasFocus     if true, render cell appropriately;
     *                      for example, put a special border on the cell, if the
     *                      cell can be edited, render in the color used to
     *                      indicate editing
     * @param row          the row index of the cell being drawn. When drawing the
     *                      header, the value of
     *                      <code>row</code> is -1
     * @param column       the column index of the cell being drawn
     * @return            the component used for drawing the cell
     */
    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A new box is built for every cell. Only Boolean.TRUE shows as checked; null or any other
        // value shows unchecked. Selection and focus are not drawn.
        JCheckBox checkBox = new JCheckBox("", Boolean.TRUE.equals(value));
        return(checkBox);
    }


}
