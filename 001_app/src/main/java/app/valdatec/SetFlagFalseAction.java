/*
 * Clears the owner's flag[0], which makes RunSelectedListener call translateToSolver instead of
 * acting on solverBox.
 */
package app.valdatec;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SetFlagFalseAction extends AbstractAction
{
  private EquationProcessor owner;
  
  SetFlagFalseAction(EquationProcessor processor)
  {
    this.owner = processor;
  }

  public final void actionPerformed(ActionEvent event)
  {
    this.owner.flag[0] = false;
  }
}
