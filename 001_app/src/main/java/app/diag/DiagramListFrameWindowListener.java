/*
 * Disposes its DiagramListFrame when that window is closing; close events from any other source
 * are ignored, because the source is compared by identity.
 */
package app.diag;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DiagramListFrameWindowListener extends WindowAdapter {
				private DiagramListFrame dialog;

				DiagramListFrameWindowListener(DiagramListFrame dialog) {
								this.dialog = dialog;
				}

				@Override
				public final void windowClosing(WindowEvent event) {
								Object o = event.getSource();
								if (o == this.dialog) {
												this.dialog.dispose();
								}
				}
}
