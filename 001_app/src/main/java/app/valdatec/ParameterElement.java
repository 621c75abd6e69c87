package app.valdatec;

/**
 * Special {@link ToolTipItem} to represent a parameter.
 */

public final class ParameterElement extends ToolTipItem {

	public ParameterElement (UnitFrame unit) {

		super(unit);
		// Set after super(unit), so this value replaces any label the superclass constructor
		// assigned.
		label = "parameter";
	}
}
