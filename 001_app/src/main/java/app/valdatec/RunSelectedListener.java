/*
 * With the owner's flag[0] set, runs the translation chosen in solverBox: solverNames[0] calls
 * translateToEes, solverNames[1] translateFromEes, anything else nothing; with the flag clear it
 * always calls translateToSolver.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunSelectedListener implements ActionListener
{
  private EquationProcessor owner;
  
  RunSelectedListener(EquationProcessor obj) { this.owner = obj; }

  public final void actionPerformed(ActionEvent event) {
    if (this.owner.flag[0])
    {
      String str = (String)EquationProcessor.solverBox.getSelectedItem();
      if (str.equals(EquationProcessor.solverNames[0]))
        EquationProcessor.translateToEes();
      else if (str.equals(EquationProcessor.solverNames[1]))
        EquationProcessor.translateFromEes();
    }
    else {
      EquationProcessor.translateToSolver();
    }
  }
}
