/*
 * Dispatches a PointListPanel's modify, delete and add buttons by event source. Modify and add
 * call panel methods; delete is done here by marking the selected entries and rebuilding the list,
 * after which syncValues brings angles and the counters in line.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import editor.util.NumberUtil;

final class PointActionListener
  implements ActionListener
{

  PointActionListener(PointListPanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    if(obj == owner.modifyButton) {
       owner.modifySelected();
    } else if(obj == owner.deleteButton) {
       // Selected rows are marked -999 in angles, which relies on angles and the list rows sharing
       // indexes, as syncValues keeps them.
       int aint[] = owner.itemList.getSelectedIndices();
       for(int i = 0; i < owner.angles.length; i++) {
          for(int j = 0; j < aint.length; j++) {
             if(i == aint[j])
                owner.angles[i] = -999;
          }
       }
       // Rebuilds the strings from unmarked values: angles {5, 10, 15} with rows 0 and 2 selected
       // leaves only 10, and any stored value of -999 is dropped as well.
       owner.listItems = new java.util.Vector();
       for(int i = 0; i < owner.angles.length; i++) {
          if(owner.angles[i] != -999) {
             owner.listItems.addElement(NumberUtil.format(owner.angles[i], 2, NumberUtil.locale));
          }
       }
       owner.itemList.setListData(owner.listItems);
       owner.syncValues();
    } else if(obj == owner.addButton) {
        owner.addValue();
    }
  }

  private PointListPanel owner;
}
