/*
 * Turns one key shortcut on the owning frame into a stop request by setting the frame's
 * calculationStopped flag. Presses on child components are ignored because the event source must
 * be the frame itself.
 */
package app.valdatec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyShortcutAdapter extends KeyAdapter {
    private TechnoScreensFrame owner;

    KeyShortcutAdapter(TechnoScreensFrame frame) {
        super();
        this.owner = frame;
    }

    public final void keyPressed(KeyEvent event) {
        Object source;
        if ((source = event.getSource()) == this.owner) {
            TechnoScreensFrame frame = this.owner;
            // Ctrl+H (key code 72 with modifier mask 2) flags the calculation as stopped
            switch (event.getKeyCode()) {
               case 72:
                  // The modifiers must equal the mask exactly, so Ctrl pressed together with Shift
                  // or Alt does not match.
                  switch (event.getModifiers()) {
                     case 2:
                        frame.calculationStopped = true;
                  }
               default:
            }
        }
    }
}
