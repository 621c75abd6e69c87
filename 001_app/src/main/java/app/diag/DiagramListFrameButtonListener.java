/*
 * Routes clicks from a DiagramListFrame's buttons by comparing the event source, by identity, with
 * each button field. quit disposes the frame, sortByDateButton calls reloadSorted,
 * sortByNameButton calls reloadUnsorted, and suppressButton deletes the selection. Other sources
 * are ignored.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiagramListFrameButtonListener implements ActionListener {
				private DiagramListFrame dialog;

				DiagramListFrameButtonListener(DiagramListFrame dialog) {
								this.dialog = dialog;
				}

				public final void actionPerformed(ActionEvent event) {
								Object o = event.getSource();
								if (o == this.dialog.quitButton) {
												this.dialog.dispose();
								} else if (o == this.dialog.sortByDateButton) {
												this.dialog.reloadSorted();
								} else if (o == this.dialog.sortByNameButton) {
												this.dialog.reloadUnsorted();
								} else if (o == this.dialog.suppressButton) {
												this.dialog.deleteSelected();
								}
				}

}
