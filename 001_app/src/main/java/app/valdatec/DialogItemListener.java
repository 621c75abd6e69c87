/*
 * Calls applyHEnergy or applyUEnergy when the system buttons change state, and mirrors the lock
 * check box into recalcDisabled.
 */
package app.valdatec;

import java.awt.event.ItemEvent;

final class DialogItemListener implements java.awt.event.ItemListener {

  private TransfoFrame2 adaptee;
  DialogItemListener(TransfoFrame2 adaptee) {this.adaptee = adaptee;}

  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
    if (source == adaptee.openSystemButton) {
      adaptee.applyHEnergy();
    } else if (source == adaptee.closedSystemButton) {
      adaptee.applyUEnergy();
    } else if (source == adaptee.lockedCheck) {
      TransfoFrame2 fenetre = adaptee;
      // Both selection and deselection update the flag, so it tracks the box state.
      if (fenetre.lockedCheck.isSelected()) {
        fenetre.recalcDisabled = true;
      } else {
        fenetre.recalcDisabled = false;
      }
    }
  }
}
