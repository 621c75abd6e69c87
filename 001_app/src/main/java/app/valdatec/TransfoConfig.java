/*
 * A configuration item bound to a UnitFrame, labelled configuration.
 */
package app.valdatec;

public final class TransfoConfig extends ToolTipItem {
	public TransfoConfig(UnitFrame aFrame){
		super(aFrame);
		label = "configuration";
	}
}
