package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the {@code DividerExterne} window when it is closed.
 */
final class DividerExterneWindowListener extends WindowAdapter {

  private DividerExterne divider;

  DividerExterneWindowListener(DividerExterne divider) {
    super();
    this.divider = divider;
  }

  /**
   * Disposes the window rather than hiding it.
   * @param e The actual window event.
   */
  @Override
  public final void windowClosing(WindowEvent e) {
    Object object = e.getSource();
    // Only closing events from its own divider are acted on. Other sources are ignored.
    if (object == divider) {
      DividerExterne temp = divider;
      temp.dispose();
    }
  }

} // class DividerExterneWindowListener
