/*
 * Abstract holder for an item's label, name, description, enabled flag and tool-tip key, which can
 * be tied to an owning UnitFrame.
 */
package app.valdatec;

public abstract class	ToolTipItem
{
	public	String	label = "";
	public	String	name = "";
	public	String	description = "";
	public	boolean	enabled = true;
	private	String	text = "";
	public	String	toolTipKey = "toolTip";
	private	UnitFrame	owner;
/**
 *	Constructor
 */
public ToolTipItem ()
{	super (); }

public ToolTipItem (UnitFrame initOwner)
{
	this ();
	owner = initOwner;
}
}
