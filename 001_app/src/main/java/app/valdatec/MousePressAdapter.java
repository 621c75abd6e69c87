/*
 * Forwards every mouse press from the components it is attached to straight to the owning frame's
 * handleMouseClick, without filtering by source or button.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MousePressAdapter extends MouseAdapter {
   private TechnoScreensFrame owner;

   MousePressAdapter(TechnoScreensFrame frame) {
      super();
      this.owner = frame;
   }

   @Override
   public final void mousePressed(MouseEvent event) {
       event.getSource();
       this.owner.handleMouseClick(event);
   }
}
