package app.valdatec;

import testsupport.MessageDialogs;
import thermo.corps.Corps;

/**
 * Points as the program makes them, for the tests of the point and process windows, and the
 * message boxes they show (closed and kept by MessageDialogs while a test class runs).
 */
final class UnitsTestSupport {

	private UnitsTestSupport() {
	}

	/** A point of the project at p (bar) and T (°C), calculated by its Calculate button. */
	static Stream point(ProjetDemo project, String name, Corps corps, double p, double tC) {
		Stream point = project.addPipe(name, corps, null);
		point.pressureField.setValue(p, 8);
		point.tempField.setValue(tC, 8);
		point.calculateButton.doClick();
		return point;
	}

	/** A wet-gas point at 1 bar, T (°C) and humidity ratio w, set by its "set w" button. */
	static Stream wetPoint(ProjetDemo project, String name, Corps gas, double tC, double w) {
		Stream point = point(project, name, gas, 1.0, tC);
		point.humidityField.setValue(w, 8);
		point.setWButton.doClick();
		return point;
	}

	/** True when a message box has shown the text of that bundle key. */
	static boolean wasShown(String key) {
		return MessageDialogs.wasShown(UnitFrame.messages.getString(key));
	}
}
