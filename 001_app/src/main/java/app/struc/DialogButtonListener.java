/*
 * Listener shared by the three buttons of a PropertiesDialog; it tells them apart by the event
 * source. Apply all visits every tab from last to first, applies each property panel, then closes
 * the dialog and repaints the drawing. Apply this toggles the edited node's inletEnabled flag and
 * relabels the button. Close only closes the dialog.
 */
package app.struc;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * escucha de los botones de la ventana propiedades
 */
final class DialogButtonListener implements ActionListener {

	private PropertiesDialog dialog;

	DialogButtonListener(PropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent ae) {

		Object obj = ae.getSource();

		if (obj == dialog.applyAllButton) {

			PropertiesDialog dial2 = dialog;
			ActionEvent ae2 = ae;
			PropertiesDialog licDial = dial2;
			int count = dial2.tabbedPane.getTabCount();
			int i = count - 1;

			// Selecting each tab fires the tab change listener, so panels are retargeted as the
			// loop goes. Counting down leaves tab 0 selected at the end.
			for (; i >= 0; i--) {
				licDial.tabbedPane.setSelectedIndex(i);
				Component component = licDial.tabbedPane
						.getSelectedComponent();

				if (component instanceof ValdatecPropsPanel) {
					ValdatecPropsPanel valdatecPanel = (ValdatecPropsPanel) component;
					valdatecPanel.apply();
				}

				if (component instanceof PointPropsPanel) {
					PointPropsPanel portPanel = (PointPropsPanel) component;
					portPanel.apply();
				}

			}

			licDial.close();

			// Repaints the whole drawing so that the applied values show.
			AppState.drawing.damageAll();

		} else if (obj == dialog.applyButton) {

			PropertiesDialog dial2 = dialog;
			ActionEvent ae2 = ae;
			PropertiesDialog licDial2 = dial2;
			PropertiesDialog licDial3 = dial2;

			Component component = dial2.tabbedPane.getSelectedComponent();

			if (component instanceof ValdatecPropsPanel) {

				ValdatecPropsPanel valdatecPanel = (ValdatecPropsPanel) component;
				ValdatecNode licObj = valdatecPanel.node;

				// Only a ValdatecPropsPanel tab toggles the flag. The labels match the ones
				// PropertiesDialog sets when it is built from a figure.
				if (!licObj.inletEnabled) {
					licObj.inletEnabled = true;
					licDial3.applyButton.setText("HX set");

				} else {
					licObj.inletEnabled = false;
					licDial3.applyButton.setText("HX not set");

				}
			}

		} else if (obj == dialog.closeButton) {

			PropertiesDialog dial2 = dialog;
			ActionEvent ae2 = ae;
			PropertiesDialog licDial = dial2;
			dial2.close();

		}

	}

} /* DialogButtonListener */
