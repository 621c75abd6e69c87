/*
 * Routes clicks from the three buttons of an exergy balance frame. Display opens the project's
 * transformation and node windows registered under the frame's component name, quit hides the
 * frame, and calculate asks the frame to recompute its results. Clicks from any other source do
 * nothing.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.TransfoFrame2;

final class BalanceButtonListener implements ActionListener {

	private ExergyBalanceFrame frame;

	BalanceButtonListener(final ExergyBalanceFrame bilanFrame) {
		frame = bilanFrame;
	}

	public final void actionPerformed(final ActionEvent event) {
		Object target = event.getSource();

		if (target == frame.displayButton) {
			final ExergyBalanceFrame bilanFrame = frame;
			final ProjetDemo project = AppState.project;
			TransfoFrame2 transformer;
			// Both lookups run, so a name that matches both a transformation and a node shows both
			// windows.
			if ((transformer = project.findTransfo(bilanFrame.getName())) != null) {
				transformer.show();
			}
			NodeFrame nodeFrame;
			if ((nodeFrame = project.findNode(bilanFrame.getName())) != null) {
				nodeFrame.show();
			}
			return;
		}

		if (target == frame.quitButton) {
			final ExergyBalanceFrame bilanFrame = frame;
			bilanFrame.hide();
			return;
		}

		if (target == frame.calculateButton) {
			final ExergyBalanceFrame bilanFrame = frame;
			bilanFrame.checkConnections();
			return;
		}
	}

}
