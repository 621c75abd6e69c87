/*
 * Keeps the owner's flag[0] true while Ctrl+R is held: R (key code 82) pressed with Control sets
 * it, and releasing R or Control (17) clears it.
 */
package app.valdatec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CtrlRKeyListener extends KeyAdapter
{
  private EquationProcessor owner;
  
  CtrlRKeyListener(EquationProcessor processor) { this.owner = processor; }

  public final void keyPressed(KeyEvent event) {
    if ((event.isControlDown()) && (event.getKeyCode() == 82))
      this.owner.flag[0] = true;
  }

  public final void keyReleased(KeyEvent event) {
    if ((event.getKeyCode() == 82) || (event.getKeyCode() == 17))
      this.owner.flag[0] = false;
  }
}
