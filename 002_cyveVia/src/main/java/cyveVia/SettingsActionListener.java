/*
 * Forwards each action event to the controller's bInitialSettings_actionPerformed, the sizing
 * handler that loads the steam generator data from the project.
 */
package cyveVia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsActionListener implements ActionListener {

    final PWR_SG_controller controller;

    SettingsActionListener(final PWR_SG_controller pwr_sg_controller) {
        controller = pwr_sg_controller;
    }

    public void actionPerformed(final ActionEvent event) {
        controller.bInitialSettings_actionPerformed(event);
    }
}
