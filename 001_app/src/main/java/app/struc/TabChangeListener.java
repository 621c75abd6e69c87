package app.struc;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * listener para el cambio de pestanya del dialogo de propiedades
 * 
 */
final class TabChangeListener implements ChangeListener {

	private PropertiesDialog dialog;

	TabChangeListener(PropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public final void stateChanged(ChangeEvent ce) {

		Object obj = ce.getSource();

		// Only changes coming from this dialog's own tab pane refresh the shown panel.
		if (obj == dialog.tabbedPane) {

			PropertiesDialog dial2 = dialog;
			PropertiesDialog licDial = dial2;
			dial2.showSelectedTab();

		}

	}

} /* TabChangeListener */
