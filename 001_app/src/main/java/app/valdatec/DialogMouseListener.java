/*
 * Forwards mouse presses on the inlet point, outlet point and energy type fields to the matching
 * TransfoFrame2 handler with the event; other presses are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogMouseListener extends MouseAdapter {

  private TransfoFrame2 adaptee;
  DialogMouseListener(TransfoFrame2 adaptee) {this.adaptee = adaptee;}

  public void mousePressed(MouseEvent e) {
    Object source = e.getSource();
    if (source == adaptee.inletPointField) {
      adaptee.onInletDoubleClick(e);
    } else if (source == adaptee.outletPointField) {
      adaptee.onOutletDoubleClick(e);
    } else if (source == adaptee.energyTypeField) {
      adaptee.onEnergyDoubleClick(e);
    }
  }
}
