package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopySelectionListener implements ActionListener
{
  private EquationProcessor owner;
  
  CopySelectionListener(EquationProcessor owner) { this.owner = owner; }

  /**
   * selectedVariable is set before displayDependencyGraph runs. getSelectedText returns null when nothing
   * is selected.
   */
  public final void actionPerformed(ActionEvent event) {
    EquationProcessor.selectedVariable = EquationProcessor.inputArea.getSelectedText();

    EquationProcessor.displayDependencyGraph(EquationProcessor.groups, EquationProcessor.groupEquations);
  }
}
