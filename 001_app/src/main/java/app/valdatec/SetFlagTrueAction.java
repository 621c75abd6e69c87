/*
 * Sets the owner's flag[0], which makes RunSelectedListener act on the solverBox choice instead of
 * translateToSolver.
 */
package app.valdatec;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SetFlagTrueAction extends AbstractAction
{
  private EquationProcessor owner;
  
  SetFlagTrueAction(EquationProcessor processor)
  {
    this.owner = processor;
  }

  public final void actionPerformed(ActionEvent event) {
    this.owner.flag[0] = true;
  }
}
