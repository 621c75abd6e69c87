package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The {@code ActionListener} for the buttons of {@code EquationProcessor}.
 */
final class ButtonListener implements ActionListener {

  private EquationProcessor owner;

  ButtonListener(EquationProcessor owner) {
    super();
    this.owner = owner;
  }

  /**
   * Handles user actions on the buttons of {@code EquationProcessor}.
   * @param e The actual event fired by the action. It is ignored.
   */
  public final void actionPerformed(ActionEvent e) {
    // Every button runs the same static calls in this order: process the equations (groups,
    // unresolved equations and variables, redundancies), then list the unassigned variables.
    EquationProcessor.processEquations();
    EquationProcessor.listUnassignedVariables();
  }

} // class ButtonListener
