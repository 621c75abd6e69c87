/*
 * Forwards each action event to the controller's bCalculate_actionPerformed, which runs
 * calculatePilot, the off-design simulation of the steam generator.
 */
package cyveVia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalculateActionListener implements ActionListener {

    final PWR_SG_controller controller;

    CalculateActionListener(final PWR_SG_controller pwr_sg_controller) {
        controller = pwr_sg_controller;
    }

    public void actionPerformed(final ActionEvent event) {
        controller.bCalculate_actionPerformed(event);
    }
}
