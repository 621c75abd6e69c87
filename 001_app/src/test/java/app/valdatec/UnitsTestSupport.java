package app.valdatec;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import thermo.corps.Corps;

/**
 * Points as the program makes them, for the tests of the point and process windows; the program
 * runs in CoreTestSupport's copy of the start folder (a combustion writes the flue-gas
 * composition to data/), whose closer closes the message dialogs. Their texts are taken here as
 * each dialog opens, so that no other test's closer can take one away first.
 */
final class UnitsTestSupport {

	private static final List<String> opened = Collections.synchronizedList(new ArrayList<String>());
	private static boolean listening;

	private UnitsTestSupport() {
	}

	static ProjetDemo start() throws Exception {
		CoreTestSupport.startFolder();
		if (!listening) {
			listening = true;
			Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
				if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
					JOptionPane pane = optionPane(((JDialog) e.getSource()).getContentPane());
					if (pane != null) {
						opened.add(String.valueOf(pane.getMessage()));
					}
				}
			}, AWTEvent.WINDOW_EVENT_MASK);
		}
		return new ProjetDemo();
	}

	private static JOptionPane optionPane(Container c) {
		for (Component part : c.getComponents()) {
			if (part instanceof JOptionPane) {
				return (JOptionPane) part;
			}
			if (part instanceof Container) {
				JOptionPane found = optionPane((Container) part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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

	/** True when a message dialog has shown the text of that bundle key. */
	static boolean wasShown(String key) {
		String text = UnitFrame.messages.getString(key);
		synchronized (opened) {
			for (String s : opened) {
				if (s.contains(text)) {
					return true;
				}
			}
		}
		return false;
	}
}
