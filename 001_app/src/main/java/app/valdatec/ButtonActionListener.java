/*
 * Dispatches action events from the import screen's buttons and menu items to the frame's import
 * methods, matching the event source against the frame's component fields by identity.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener {
   private ImportExportFrame frame;

   ButtonActionListener(ImportExportFrame parent) {
      frame = parent;
   }

   public final void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
		if ( object == frame.importComprMenuItem ) {
			frame.importTsDataAlt();
		} else if ( object == frame.importPointsMenuItem ) {
			frame.importDtsrQcondFromStop();
		} else if ( object == frame.simulateSaveMenuItem ) {
			// Flips the frame's flag and relabels the item to show the mode that is now active.
			frame.simulateWithoutSaving=!frame.simulateWithoutSaving;
			if ( frame.simulateWithoutSaving ) {
				frame.simulateSaveMenuItem.setText("Simulate without saving");
			} else {
				frame.simulateSaveMenuItem.setText("Simulate and save");
			}
		} else if ( object == frame.importEvapButton ) {
			frame.importEvapDataFromEvap();
		} else if ( object == frame.importPointsButton ) {
			frame.importDtsrQcondFromPoints();
		} else if ( object == frame.stopButton ) {
				// Stopping is not available from this screen
				return;
			} else if ( object == frame.importEvapMenuItem ) {
				frame.importEvapDataFromPoints();
			} else if ( object == frame.importComprButton ) {
				frame.importTsDataSave();
			}
		}
}
