/*
 * Reads the solver name currently selected in EquationProcessor's shared solverBox on each action
 * event; no field or other state changes.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectionListener implements ActionListener
{
  private EquationProcessor owner;
  
  ComboSelectionListener(EquationProcessor nachrichten) { this.owner = nachrichten; }

  public final void actionPerformed(ActionEvent event)
  {
    String str = (String)EquationProcessor.solverBox.getSelectedItem();
  }
}
