/*
 * Palette command that creates a diagram node of the given class. The class is passed through the
 * argument table under the "className" key.
 */
package app.diag;

import java.util.Hashtable;
import java.util.ResourceBundle;

import org.tigris.gef.base.CmdCreateNode;

import editor.util.NumberUtil;

final public class CmdCreateValdatecNode extends CmdCreateNode {
	
	static {
		ResourceBundle.getBundle(NumberUtil.bundleName,
		NumberUtil.locale);
	}

	private CmdCreateValdatecNode(Hashtable h, String resource) {
		super(h, resource);
	}
	
	public CmdCreateValdatecNode(Class nodeClass, String resource) {
		this(new Hashtable(), resource);
		setArg("className", nodeClass);
	}

}
