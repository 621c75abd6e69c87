package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the {@code DividerNode} window when it is closed.
 */
final class DividerNodeWindowListener extends WindowAdapter {

  /**
   * The divider node whose window this object listens to.
   */
  private DividerNode divider;

  DividerNodeWindowListener(DividerNode divider) {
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
      DividerNode temp = divider;
      temp.dispose();
    }
  }

} // class DividerNodeWindowListener
