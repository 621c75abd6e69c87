/*
 * Calls PropertiesDialog.applyCurrent whenever the dialog's tab pane changes selection, including
 * the programmatic changes made while apply all walks the tabs.
 */
package app.diag;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
				private PropertiesDialog dialog;

				TabChangeListener(PropertiesDialog dialog) {
								this.dialog = dialog;
				}

				public final void stateChanged(ChangeEvent event) {
								Object o = event.getSource();
								if (o == this.dialog.tabs) {
												this.dialog.applyCurrent();
								}
				}
}
