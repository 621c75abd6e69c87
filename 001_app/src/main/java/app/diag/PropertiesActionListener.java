/*
 * Handles the buttons of a PropertiesDialog. Apply all walks every tab, applying each
 * PropertiesPanel and saving each PointDialogPanel, then closes the dialog and damages the whole
 * diagram editor so it redraws. Apply acts on the selected tab only, and close just closes the
 * dialog.
 */
package app.diag;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PropertiesActionListener implements ActionListener {
				private PropertiesDialog dialog;

				PropertiesActionListener(PropertiesDialog dialog) {
								this.dialog = dialog;
				}

				public final void actionPerformed(ActionEvent event) {
								Object o;
								if ((o = event.getSource()) == this.dialog.applyAllButton) {
												PropertiesDialog localDialog = this.dialog;
												Component localComponent;
												// visits every tab, last to first, applying each panel
												for (int i = localDialog.tabs.getTabCount() - 1; i >= 0; i--) {
																// Selecting each tab fires TabChangeListener, so
																// applyCurrent runs for a tab before that tab is
																// applied; the loop ends with tab 0 selected.
																localDialog.tabs.setSelectedIndex(i);
																localComponent = localDialog.tabs.getSelectedComponent();

																if ((localComponent instanceof PropertiesPanel)) {
																				PropertiesPanel propertiesPanel = (PropertiesPanel) localComponent;
																				propertiesPanel.apply();

																}

																if ((localComponent instanceof PointDialogPanel)) {
																				PointDialogPanel pointPanel = (PointDialogPanel) localComponent;
																				pointPanel.save();

																}
												}

												localDialog.close();
												// Needs DiagramContext.diagramEditor to be set, or a
												// NullPointerException is thrown after the dialog
												// has already closed.
												DiagramContext.diagramEditor.damageAll();
								} else {
												if (o == this.dialog.applyButton) {
																Component localComponent;
																if ((localComponent = this.dialog.tabs.getSelectedComponent()) instanceof PropertiesPanel) {
																				PropertiesPanel propertiesPanel = (PropertiesPanel) localComponent;
																				propertiesPanel.apply();
																}
																if ((localComponent instanceof PointDialogPanel)) {
																				PointDialogPanel pointPanel = (PointDialogPanel) localComponent;
																				pointPanel.save();
																}
												} else if (o == this.dialog.closeButton) {
																this.dialog.close();
												}
								}
				}
}
