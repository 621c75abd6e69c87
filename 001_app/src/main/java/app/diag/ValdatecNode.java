package app.diag;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;

import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
* Contains the user nodes, the ports descriptions and  the ports initialization.
**/

public abstract class ValdatecNode extends NetNode implements Serializable {

	protected static ResourceBundle bundle = ResourceBundle.getBundle( NumberUtil.bundleName, NumberUtil.locale);

	public PipePort inlet;

	public PipePort outlet;

	public PipePort fuel;

	public PipePort outletLiq;

	public HxPort heatExchange;

	private int number;

	/**
	 * Shared by all nodes and never reset. Each initialize call takes the next value, so the third
	 * call gets 3. setNumber can overwrite the result.
	 */
	private static int nextNumber = 1;

	private String name;

	boolean modifiable = false;

	/** default: node not selectable can be set by subclass */
	boolean selectable = false;

	/** default: NOT circular can be set by subclass */
	public boolean circular = false;

	/** default: ports visible can be set by subclass */
	public boolean visible = true;

	ValdatecFig presentation;

	/** default: resizable, can be set by subclass */
	public boolean resizable = true;

	/** Whether the node's power ports are linked in the productive structure (app.struc reads them). */
	public boolean inletPowerEnabled = false;
	public boolean outletPowerEnabled = false;

	public ValdatecNode() {
		name = "";
	}
	/**
	* Constructor added to allow naming the node.
	* The figure is constructed in the method makePresentation().
	* If we want to create to have a initial name we needed to create a constructor
	* It allows to give a name to the nodes.
	* @param name name of this node.
	**/
	public ValdatecNode (String name) {
		this.name = checkName ( name );
	}

	/**
	 * Blank names pass unchecked. Otherwise the untrimmed name is compared with the trimmed names
	 * of other nodes in the current editor. A clash counts only between two ValdatecNodeBase or two
	 * AbstractValdatecNode nodes. On a clash a message is shown and "" is returned, leaving the node
	 * unnamed. A null name throws at trim().
	 */
	private String checkName(String pName) {

		String name = pName;
		if ( ! name.trim().equals("") ) {
			Editor ce = Globals.curEditor();
			Vector contents = ce.getLayerManager().getContents();
			for ( int i = 0; i < contents.size(); i++ ) {
				 Fig fig = (Fig) contents.elementAt(i);
				 if ( fig instanceof ValdatecFig ) {
					  ValdatecFig pres = (ValdatecFig) fig;
					  ValdatecNode node1 = (ValdatecNode) pres.getOwner();
					  // Skipping this node itself lets a rename to its own current name pass.
					  if (this != node1) {
					  	if ( (this instanceof ValdatecNodeBase) && (node1 instanceof ValdatecNodeBase) ) {
					  		if ( name.equals( (node1.getName()).trim() ) ) {
					  			String errorMessage = bundle.getString("transfo_existe") + name;
					  			JOptionPane.showMessageDialog (NumberUtil.parentFrame, errorMessage);
					  			return "";
					  		}
					  	}
					  	if ( (this instanceof AbstractValdatecNode) && (node1 instanceof AbstractValdatecNode) ) {
					  		if ( name.equals( (node1.getName()).trim() ) ) {
					  			String errorMessage = bundle.getString("noeud_existe") + name;
					  			JOptionPane.showMessageDialog (NumberUtil.parentFrame, errorMessage);
					  			return "";
					  		}
					  	}
					  }
				 }
			}
		}
		return name;
	}

	public String getId() {
		return "";
	}

	/** entry and exit ports */
	public void initialize(Hashtable node_args){
		// The inlet starts hidden and the outlet visible. postConnect treats a hidden destination
		// port as the one to fill from its source.
		addPort(inlet = new PipePort(this) );
		addPort(outlet = new PipePort(this) );
		// Default state
		outlet.visible = true;
		inlet.visible = false;
		number = nextNumber++;
	}

	public final String getName()
	{ return name; }

	public final void setName( String n)
	{ name = checkName( n ); }

	public final int getNumber() {
		return number;
	}
	public final void setNumber ( int number ) {
		this.number = number;
	}

	public Vector getPorts() { return _ports; }

	/**
	 * Keep in step with getPortByName: same names, except that an unknown port gives the string
	 * "null" here and null there.
	 */
	public final String portName( ValdatecPort pp ) {
		if ( pp.equals( outlet ) ) {
			return "outlet";
		}
		else if ( pp.equals( inlet ) ) {
			return "inlet";
		}
		else if ( pp.equals( fuel ) ) {
			return "fuel";
		}
		else if ( pp.equals( outletLiq ) ) {
			return "outletLiq";
		}
		else if ( pp.equals( heatExchange ) ) {
			return "hX";
		}
		return "null";
	}

	/**
	 * presentation must already be attached, since it is used without a null check.
	 */
	public boolean validate( boolean noMessage) {
		boolean valid = true;
		String msg = "";
		if (name == null || name.equals("")) {
			valid = false;
		}
		// Turn it white first in case we re-validate
		presentation.setShapeColor(Color.white);
		if (! valid ) {
			presentation.setShapeColor(Color.yellow.brighter());
			msg += bundle.getString("Entrez_nom_comp") + "\n";
		}
		// Each incomplete port turns the body yellow and adds a line naming that port.
		for ( int i=0; i< getPorts().size(); i++ ) {
			ValdatecPort pp = (ValdatecPort) getPorts().elementAt(i);
			if (! pp.isComplete()) {
				presentation.setShapeColor(Color.yellow.brighter());
				msg += bundle.getString( "Entrez_nom_port_corps" ) + bundle.getString( pp.describe() ) + "\n";
				valid = false;
			}
		}

		// The dialog appears only when the node is invalid and noMessage is false.
		if (! ( valid || noMessage) ) {
			String errorMessage = bundle.getString("comp_non_def") + name + "\n" + msg;
			JOptionPane.showMessageDialog (DiagramContext.schemaFrame, errorMessage);
		}
		return valid;
	}

	/**
	* Test on the node editing
	* @return boolean if the node can be edited
	*/
	public boolean canEdit () {
		return true;
	}

	public final ValdatecPort getPortByName( String name ) {
		if ( name.equals("outlet") ) {
			return outlet;
		}
		if ( name.equals("inlet") ) {
			return inlet;
		}
		if ( name.equals("fuel") ) {
			return fuel;
		}
		if ( name.equals("outletLiq") ) {
			return outletLiq;
		}
		if ( name.equals("hX") ) {
			return heatExchange;
		}
		return null;
	}

	public final ValdatecFig attachPresentation(ValdatecFig fig, ValdatecNode node) {
		// The first attached figure wins. Later calls return it and ignore fig.
		if (presentation != null) { return presentation; }
		// Read first: the figure's setOwner writes the node number into its name label, which
		// renames the node.
		String nodeName = node.name;
		presentation = fig;
		fig.setOwner(node);
		fig.nameText.setText(nodeName);
		// port
		ValdatecPort outletPort = node.getPortByName("outlet");
		String libelle = outletPort.getName();
		if ( libelle != null ) {
			fig.setOutlet(libelle);
		}
		return fig;
	}

	public String getTypeName() {
		return "ValdatecNode";
	}

	public String getDisplayName() {
		if (NumberUtil.version < 1.4) {
			return getTypeName();
		}
		else
		{ return "ValdatecNode"; }
	}

	public String getDescription() {
		return getTypeName();
	}

	public ValdatecPort[] getOutletPorts() {
		return new ValdatecPort[] {outlet};
	}

	/** This method is called after two nodes have been connected. */
	public void postConnect(GraphModel gm, Object host,
			Object desPort, Object fromPort) {

		final ValdatecPort src = (ValdatecPort) desPort;
		ValdatecNode fromNode;
		String fromName;
		ValdatecPort fromPrt;

		// derivation node
		if ( ! src.visible && (! (host instanceof DividerNode ) && ! (host instanceof MixerNode ) && ! (host instanceof SeparatorNode ) ) ) {
			fromPrt = (ValdatecPort) fromPort;
			fromNode = (ValdatecNode) host;
			fromName = fromNode.getName();

			src.setCount( fromPrt.getCount() );
			String name = fromPrt.getName();
			if ( ! name.trim().equals("") ) {
				src.setName(name);
			}
			else {
				name= bundle.getString("mess_285") + fromName + bundle.getString("mess_286");
				JOptionPane.showMessageDialog (DiagramContext.schemaFrame, name);
			}

			String label = fromPrt.getLabel();
			if ( ! label.trim().equals("") ) {
				src.setLabel( label );
				if ( ! circular ) {
					outlet.setLabel( label );
				}
				else {
					// verify label
					if ( outlet.getLabel().trim().equals("") ) {
						label = bundle.getString("mess_314") + this.name + bundle.getString("mess_315") ;
						JOptionPane.showMessageDialog (DiagramContext.schemaFrame, label );
					}
				}
			}
			else {
				JOptionPane.showMessageDialog (DiagramContext.schemaFrame,bundle.getString("mess_287") + fromName + bundle.getString("mess_286"));
			}
		}

		// derivation to a divider node
		if ( ! src.visible && ( (host instanceof DividerNode ) &&   !  (host instanceof ExternalDividerNode))  ) {
			DividerNode node = (DividerNode) host;
			Vector edges = node.inlet.getEdges();
			if ( edges.size() == 1 ) {
				NetEdge edge = (NetEdge) edges.elementAt(0);
				ValdatecPort port = (ValdatecPort) edge.getSourcePort();
				ValdatecNode dest = (ValdatecNode) port.getParent();
				ValdatecPort origin = (ValdatecPort) dest.outlet;
				// the divider's source outlet stands in for the connected port from here on
				fromPort = origin;
				String fromName2 = dest.getName();
				src.setCount( origin.getCount() );
				if ( src.getName().trim().equals("") ) {
					String name = origin.getName();
					if ( ! name.trim().equals("") ) {
						src.setName(name);
					}
					else {
						name= bundle.getString("mess_285") + fromName2 + bundle.getString("mess_286");
						JOptionPane.showMessageDialog (DiagramContext.schemaFrame, name);
					}
				}
				String name = src.getName();
				String originName = origin.getName();
				if ( ! originName.trim().equals( name.trim() ) ) {
					// When the names differ the user is asked. If confirm returns false, src takes
					// the origin's name and the figure's outlet text is refreshed.
					String message = bundle.getString("mess_350") + name + bundle.getString("mess_350a") + originName + "\n" + bundle.getString("mess_350b");
					boolean client = NumberUtil.confirm(DiagramContext.schemaFrame, bundle.getString("mess_260d"), bundle.getString("mess_260e"), bundle.getString("ATTENTION"), message);
					if (  !  client  ) {
						// This comparison must come before src is renamed. The outlet follows only
						// if it carried src's old name.
						if ( ((ValdatecPort) outlet).getName().equals( src.getName() ) ) {
							((ValdatecPort) outlet).setName( originName );
						}
						src.setName( originName );
						ValdatecFig fig = ((ValdatecFig) presentation);
						fig.setOutlet( ((ValdatecPort) outlet).getName() );
						if ( fig instanceof TPFig ) {
							String mess = bundle.getString("mess_350c") + this.name + "\n" + bundle.getString("mess_350d");
							JOptionPane.showMessageDialog (DiagramContext.schemaFrame, mess);
						}
					}
				}
				String label = origin.getLabel();
				if ( ! label.trim().equals("") ) {
					src.setLabel(label);
					if ( ! circular ) {
						outlet.setLabel( label );
					}
					else {
						// verify label
						if ( outlet.getLabel().trim().equals("") ) {
							label = bundle.getString("mess_314") + this.name + bundle.getString("mess_315") ;
							JOptionPane.showMessageDialog (DiagramContext.schemaFrame, label );
						}
					}
				}
				else {
					JOptionPane.showMessageDialog (DiagramContext.schemaFrame,bundle.getString("mess_287") + fromName2 + bundle.getString("mess_286"));
				}
			}
		}

		// By this point fromPort may be the divider's source outlet set above. Exchanger labels
		// are always written to both ports alike.
		if ( src instanceof HxPort ) {
			HxPort srcHX = (HxPort) src;
			final boolean conic;
			final ValdatecFig fig = ((ValdatecFig) presentation);
			fig.highlightable = false;
			fig.highlight();

			conic = ! (
				(this instanceof UtilityNode ) ||
				(host instanceof UtilityNode )
			);

			// With a UtilityNode on either side no prompt appears, and a blank label3 is reduced
			// to "" on both ports.
			if ( ! conic ) {
				// clear a blank exchanger label on both ports
				if ( ((HxPort) src).label3.trim().equals("") ) {
					((HxPort) src).label3 = "";
					((HxPort) fromPort).label3 = "";
				};
			}
			else {
				// entry of a label of exchanger
				if ( srcHX.label3.trim().equals("") ) {
					String Label = " ";
					synchronized(Label)
					{
						Label = TextInputDialog.ask( DiagramContext.schemaFrame, bundle.getString("Entrez_nom_ech"), ((HxPort)src).label3 );
					}
					// An empty answer leaves both labels unchanged.
					if ( ! Label.equals("") ) {
						((HxPort)src).label3 = Label;
						((HxPort)fromPort).label3 = Label;
					}
				}
			}
		}
	}

	/** This method is called to see whether two nodes can be connected.
	*	By default any two ValdatecNodes are acceptable.  Subclasses
	*	can override this method if they need a more restrictive
	*	policy. */
	public boolean canConnectTo(GraphModel g1,
			Object p1,
			Object hostPort,
			Object fromPort) {
		return true;
	}

	/** This method is called just after a node is placed; it opens
	*	the properties dialog of the new node. */
	public void postPlacement (Editor ce) {
		ValdatecFig fig = (ValdatecFig) presentationFor(
			(LayerPerspective) Globals.curEditor().getLayerManager().getActiveLayer());
		// Subclasses choose which ports the dialog shows by overriding getOutletPorts.
		PropertiesDialog dlog = new PropertiesDialog( DiagramContext.schemaFrame, "", fig, getOutletPorts());
		dlog.show();
	}

}
