/*
 * Routes button clicks from a TransfoFrame2 to its methods by comparing the event source with each
 * button. Previous and next swap the visible window for the neighbouring one in the project's
 * process list.
 */
package app.valdatec;

import java.awt.event.ActionEvent;

final class DialogActionListener implements java.awt.event.ActionListener {

  private TransfoFrame2 adaptee;
  DialogActionListener(TransfoFrame2 adaptee) {this.adaptee = adaptee;}

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == adaptee.saveButton) {
      adaptee.registerUnit();
    } else if (source == adaptee.inletDisplayButton) {
      adaptee.showInletStream();
    } else if (source == adaptee.outletDisplayButton) {
      adaptee.showOutletStream();
    } else if (source == adaptee.calculateButton) {
      adaptee.Calculate();
    } else if (source == adaptee.suppressButton) {
      adaptee.confirmDelete();
    } else if (source == adaptee.duplicateButton) {
      adaptee.duplicate();
    } else if (source == adaptee.quitButton) {
      adaptee.dispose();
    } else if (source == adaptee.previousButton) {
      ProjetDemo demo = adaptee.project;
      TransfoFrame2 equipement = adaptee;
      // Does nothing at the first process; otherwise this frame is disposed and the one before it
      // is shown, its index set from this frame's index minus one.
      if (equipement.selectedIndex > 0) {
        equipement.dispose();
        equipement = (TransfoFrame2) demo.processes.elementAt(equipement.
          selectedIndex - 1);
        equipement.selectedIndex = adaptee.selectedIndex - 1;
        equipement.setVisible(true);
      }
    } else if (source == adaptee.nextButton) {
      ProjetDemo demo = adaptee.project;
      TransfoFrame2 equipement = adaptee;
      // Same as previous, bounded by the last index, processes size minus one; e.g. with three
      // processes index 2 does not move.
      if (equipement.selectedIndex < demo.processes.size()-1) {
        equipement.dispose();
        equipement = (TransfoFrame2) demo.processes.elementAt(equipement.
          selectedIndex + 1);
        equipement.selectedIndex = adaptee.selectedIndex + 1;
        equipement.setVisible(true);
      }
    }
  }
}
