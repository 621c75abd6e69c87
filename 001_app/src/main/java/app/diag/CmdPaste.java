/*
 * Pastes clipboard figures as new nodes named after the originals plus a user-given suffix, placed
 * at an offset, with their ports copied. The user is asked first whether port names also get the
 * suffix, then for the suffix itself. A cancelled or empty suffix stops the paste with a message.
 * The pasted figures become the new selection.
 */
package app.diag;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.base.SelectionManager;

import editor.util.NumberUtil;
import editor.util.TextInputDialog;

public final class CmdPaste extends Cmd {
	/**
	 * Appended to every pasted node name; set from the dialog on each paste.
	 */
	private String suffix = "";	
	/**
	 * Equals suffix when the user chose renaming, and is empty otherwise, so ports keep their
	 * original names.
	 */
	private String renamedSuffix = "";
	private static ResourceBundle bundle =
		ResourceBundle.getBundle(NumberUtil.bundleName,
				NumberUtil.locale);
	static {bundle =
		ResourceBundle.getBundle(NumberUtil.bundleName,
				NumberUtil.locale);}

	public CmdPaste() {
		super("Paste");
	}

	public final void doIt() {
		boolean rename = NumberUtil.confirm(new JFrame(), bundle.getString("Oui"), bundle.getString("Non"), bundle.getString("ATTENTION"), bundle.getString("renom_noms_points")); 
		String input;
		synchronized(" "){
			input = TextInputDialog.ask(new JFrame(), bundle.getString("entrez_suffixe"), "_copy");
		}
		if (input==null||input.equals("")) {
			String mes = bundle.getString("impossible_coller"); 
			JOptionPane.showMessageDialog(new JFrame(), mes);
		}
		else {
			suffix = input;
			if (rename) renamedSuffix = suffix; else renamedSuffix = "";
			CmdPaste cmdP = this;
			SelectionManager sm = Globals.curEditor().getSelectionManager();        
			Vector v = new Vector();
			if (Globals.clipBoard != null) {
				for (Enumeration e=Globals.clipBoard.elements();
				e.hasMoreElements();) {
					// Every clipboard entry must be a ValdatecFig or the cast throws; summary and
					// title figures are not pasted.
					ValdatecFig f = (ValdatecFig)e.nextElement();
					if (!(f instanceof SummaryNode)) {
						if (!(f instanceof TitleFig)) {
							Editor ce = Globals.curEditor();
							Point pt = f.getLocation();	
							// For a figure at (50, 80), pt becomes (60, 90) here and the node is
							// created with its rectangle at (160, 190). The second offset then
							// moves the new figure to (70, 100).
							pt.x += 10; pt.y += 10; // décale les figures copiees
							ValdatecNode n,ctfOwner = (ValdatecNode) f.getOwner();
							Rectangle rect = new Rectangle(pt.x + 100, pt.y + 100, 100,100);
							n = DiagramContext.createNode(f.getName() + cmdP.suffix, ctfOwner.getTypeName(), rect);
							if (n!=null) {
								n.initialize(null);
								ValdatecFig nf = (ValdatecFig)n.presentationFor((LayerPerspective)ce.getLayerManager().getActiveLayer());
								ce.add(nf);
								v.addElement(nf);        
								pt.x += 10;
								pt.y += 10;
								nf.setLocation(pt);
								String oFName = "";
								// Ports are matched by index, so the new node must list its ports
								// in the same order as the original. HxPort ports keep the new
								// node's defaults.
								for(int portIndex = 0; portIndex < ctfOwner.getPorts().size(); portIndex++){
									ValdatecPort ctfPort = (ValdatecPort)ctfOwner.getPorts().elementAt(portIndex);
									ValdatecPort nodePort = (ValdatecPort)n.getPorts().elementAt(portIndex);
									if(!(ctfPort instanceof HxPort)){
										nodePort.setName(ctfPort.getName() + cmdP.renamedSuffix );						
										nodePort.setLabel(ctfPort.getLabel());
										// The last invisible non-HxPort port gives the outlet
										// name, which stays empty if there is none.
										if(!nodePort.visible) oFName = nodePort.getName();
									}
								}
								nf.setOutlet(oFName);									
								DiagramContext.graphModel.addNode(n);         
								nf.open(true);
							}
						}
					}
				}
				sm.deselectAll();
				sm.select(v);	
			}
		}
	}

	public final void undoIt() {
		System.out.println("Undo does not make sense for CmdPaste");
	}
}
