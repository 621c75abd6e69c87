/*
 * On every action event calls EquationProcessor's static refreshEquations, whatever the event's
 * source or command.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener
{
  private EquationProcessor owner;
  
  RefreshActionListener(EquationProcessor acte) { this.owner = acte; }

  public final void actionPerformed(ActionEvent event) {
    EquationProcessor.refreshEquations();
  }
}
