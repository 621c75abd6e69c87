/*
 * Passes mouse presses on the TransfoExterne typeLabel2 to handleTypeClick with the event; presses
 * on other components are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TransfoExterneMouseListener extends MouseAdapter {

  private TransfoExterne adaptee;
  TransfoExterneMouseListener(TransfoExterne adaptee) {this.adaptee = adaptee;}

  public void mousePressed(MouseEvent e) {
    Object source = e.getSource();
    if (source == adaptee.typeLabel2) adaptee.handleTypeClick(e);
  }
}
