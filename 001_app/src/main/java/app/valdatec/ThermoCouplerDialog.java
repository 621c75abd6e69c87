/*
 * Gives ThrottleWindow's constructors a thermo coupler dialog type; apart from the no-argument
 * form, each one passes its arguments straight to the superclass.
 */
package app.valdatec;

public final class ThermoCouplerDialog extends ThrottleWindow {

	public ThermoCouplerDialog(String thermoCouplerName, ProjetDemo project,
			Stream dummy1, Stream dummy2, String description) {

		super(thermoCouplerName, project, dummy1, dummy2, description);

	}
	
	/**
	 * Sets up a 405 by 305 frame with absolute positioning and keeps it hidden until shown.
	 */
	public ThermoCouplerDialog() {
		getContentPane().setLayout(null);
		setSize(405, 305);
		setVisible(false);
	}

	public ThermoCouplerDialog(String elementName, ProjetDemo projet, Stream stream1, Stream stream2) {
		super(elementName, projet, stream1, stream2);
	}

	public ThermoCouplerDialog(ProjetDemo projet) {
		super(projet);
	}

}
