/*
 * Passes every mouse press, whatever its click count, to the frame's openOnDoubleClick with the
 * event unchanged.
 */
package app.diag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogMouseListener extends MouseAdapter {
				private DiagramListFrame dialog;

				DialogMouseListener(DiagramListFrame dialog) {
								this.dialog = dialog;
				}

				@Override
				public final void mousePressed(MouseEvent event) {
								event.getSource();
								this.dialog.openOnDoubleClick(event);
				}
}
