/*
 * Stores the import frame and leaves itemStateChanged empty, so every item event is ignored.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeListener implements ItemListener {
   private ImportExportFrame frame;

   ItemChangeListener(ImportExportFrame parent) {
      frame = parent;
   }
   
   public final void itemStateChanged(ItemEvent event) {
   }
}
