/*
 * Graph node base shared by component and exchange nodes. It holds up to seven named ports, an
 * instance number and a user name that must be unique within its node family in the current
 * editor. initialize creates five pipe ports and draws the next instance number. attachFig then
 * links a single figure and shows the name on it, and validate later colours that figure and
 * reports missing data. Names pass through checkUniqueName both on construction and in setName,
 * which can blank them after showing a message.
 */
package app.struc;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerManager;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetNode;
import org.tigris.gef.presentation.Fig;

import editor.util.NumberUtil;

// ValdatecNode is the abstract base class for components AND exchange objects

public abstract class ValdatecNode 
	extends NetNode 
	implements Serializable {
/**
 * Port fields stay null until initialize creates the five pipe ports; outletLiqPort and hxPort are
 * not created here.
 */
public PipePort inletPort;

public PipePort outletPort;

public PipePort fuelPort;

public PipePort outletLiqPort;

public HxPort hxPort;

public PipePort inletPowerPort;

public PipePort outletPowerPort;

// numero d'instance du composant
private int instanceNumber;

// dispense les numero d'instance
private static int instanceCounter=1;

// nom normalement saisi par l'utlisateur
private String name;

boolean inletEnabled=false;

boolean outletEnabled=false;

boolean fuelEnabled=false;

boolean flipped=false;

boolean inletPowerEnabled=false;

boolean outletPowerEnabled=false;

boolean outletLiqEnabled=false;

boolean hxEnabled=false;

boolean selected=false;

boolean highlighted=false;

/**
 * Set once by attachFig; validate paints it, so a figure must be attached before validate runs.
 */
FigValdatec fig;

ExergyBalanceFrame dialog;

protected static ResourceBundle bundle=
	ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);   

public ValdatecNode () {
name="";
}

public ValdatecNode (String name) {
this.name= checkUniqueName(name);
}

// renvoie le nom s'il est vide ou unique dans le canvas, sinon "".
private String checkUniqueName(String name) {
	// Blank names, including whitespace-only ones, are returned unchanged before any editor is
	// needed.
	if (name.trim().equals("")) return name;
	Editor ed;
	ed=Globals.curEditor();
	LayerManager lm= ed.getLayerManager();
	Vector v=lm.getContents();
	Fig f;
	FigValdatec t;
	ValdatecNode owner;
	// This scans every fig in the current editor's layer, so a current editor must exist. Only
	// ComponentNode pairs and AbstractValdatecNode pairs are compared, against the other node's
	// trimmed name.
	for (int j=0; j<v.size(); j++)  {
		f=(Fig) v.elementAt(j);
		if (f instanceof FigValdatec) {	
		t=(FigValdatec) f;
		owner=(ValdatecNode) t.getOwner();
		// The candidate is compared untrimmed against the other name trimmed, so "Pump" matches
		// "Pump " but " Pump" matches neither; figures without an owner never match.
		if ( (this!=owner) && (this instanceof ComponentNode) && (owner instanceof ComponentNode) ) {
			if  (name.equals(owner.name.trim()) ) {
				String message=bundle.getString("transfo_existe")+name;
				// On a clash the user is told, and the empty string is returned, so the caller
				// stores no name.
				JOptionPane.showMessageDialog(NumberUtil.parentFrame, message);
				return "";
			}
		}
		if ( (this!=owner) && (this instanceof AbstractValdatecNode) && (owner instanceof AbstractValdatecNode) ) {
			if  (name.equals(owner.name.trim()) ) {
				String message=bundle.getString("noeud_existe")+name;
				JOptionPane.showMessageDialog(NumberUtil.parentFrame, message);
				return "";
			}
		}
			
	}
}
return name;
}

public String getId() {
return "";
}

public void initialize(Hashtable table) {
	// The addPort order fixes the order in which validate walks the ports; outlet and outletPower
	// are marked as sources and the other three as non-sources.
	addPort(inletPort=new PipePort(this));
	addPort(outletPort=new PipePort(this));
	addPort(inletPowerPort=new PipePort(this));
	addPort(outletPowerPort=new PipePort(this));
	addPort(fuelPort=new PipePort(this));
	((ValdatecPort)outletPort).isSource=true;
	((ValdatecPort)inletPort).isSource=false;
	((ValdatecPort)fuelPort).isSource=false;
	((ValdatecPort)outletPowerPort).isSource=true;
	((ValdatecPort)inletPowerPort).isSource=false;
	// nouveau numero d'instance
	instanceNumber=instanceCounter++;
}

public final String getName() {
return name;
}

// affecte name si celui ci est unique dans le canvas.
public final void setName(String name) {
// On a clash the previous name is lost, because the empty result replaces it.
this.name=checkUniqueName(name);
}

public final int getInstanceNumber() {
return instanceNumber;
}

public final void setInstanceNumber(int i) {
instanceNumber=i;
}

// renvoie _port, le vecteur des ports de ValdatecNode
public Vector getPorts() {
return _ports;
}

// renvoie nom de port si port est sur le ValdatecNode, "null" sinon.
public final String portToName(ValdatecPort port) {
// Uses the same keys as getPortByName, so the two map back and forth; a null port argument fails
// on equals.
if (port.equals(outletPort)) return "outlet";
else if (port.equals(inletPort)) return "inlet"; 
     else if (port.equals(fuelPort)) return "fuel";
          else if (port.equals(outletPowerPort)) return "outletPower";
               else if (port.equals(inletPowerPort)) return "inletPower";
                    else if (port.equals(outletLiqPort)) return "outletLiq";
                         else if (port.equals(hxPort)) return "hX";
                              else return "null";
}

// verifie que tout est bien renseigne : nom du composant et ports.
public boolean validate(boolean fromCBox) {
boolean nameOk;
nameOk=((name != null) && (! name.equals("")));
boolean valid=true;
String s="";
// The figure is reset to white, then turned light yellow for a missing name or for any incomplete
// port, whose id is looked up in the bundle.
fig.setColor(Color.white);
if (! nameOk) {
s+=bundle.getString("Entrez_nom_comp")+"\n";
valid=false;
fig.setColor(Color.yellow.brighter());
}
ValdatecPort port;
for (int j=0; j< this.getPorts().size(); j++) {
	port=(ValdatecPort) this. getPorts().elementAt(j);
	if (! port.isComplete()) {
	s+=bundle.getString("Entrez_nom_port_corps")+bundle.getString(port.getPortId())+"\n";
	valid=false;
	fig.setColor(Color.yellow.brighter());
	}
}
// The dialog is shown only when fromCBox is false; the result is returned either way.
if ((valid==false) && (fromCBox==false)) {	
	s=bundle.getString("comp_non_def")+name+"\n"+s;
	JOptionPane.showMessageDialog(AppState.frame, s);
}
return valid;
}

public boolean isEditable() { return true; };

// renvoie le port de nom donne, null sinon
public final ValdatecPort getPortByName(String name) {
// An unknown name gives null, and a null name fails on equals.
if (name.equals("outlet")) return outletPort; 
else if (name.equals("inlet")) return inletPort; 
     else if (name.equals("fuel")) return fuelPort;
          else if (name.equals("inletPower")) return inletPowerPort;
               else if (name.equals("outletPower")) return outletPowerPort;
                    else if (name.equals("outletLiq")) return outletLiqPort;
               	         else if (name.equals("hX")) return hxPort; 
                              else return null;
}

public final FigValdatec attachFig(FigValdatec fig, ValdatecNode owner) {
// Only the first figure is kept; later calls return it and ignore their argument.
if (this.fig != null) {
    return this.fig;
}
this.fig=fig;
// setOwner runs first so that subclass figures bind their ports; then the value text is
// overwritten with the node name.
fig.setOwner(owner);
fig.valueText.setText(owner.name);
ValdatecPort port;
String s;
// The outlet port must already exist, so initialize has to run before this; the port's name, when
// set, becomes the title.
port = owner.getPortByName("outlet");
if ( (s=port.getName()) != null)  fig.setTitle(s);
return fig;
}

// name of the class
public String getKindName() { return "ValdatecNode"; }

public String getTypeLabel() {
	if (NumberUtil.version < 1.4) {
		return getKindName();
	}
	else  {
       return "ValdatecNode";
	}
}

public ValdatecPort[] getOutletPorts() {
// The default outlet list holds only outletPort; UtilityNode narrows it to none.
ValdatecPort[] res={outletPort};
return res;
}

public void postConnect(GraphModel gm,
                         Object fromP,
                         Object toP,
                         Object connection) {

}

public boolean canConnectTo(GraphModel gm,
                             Object fromP,
                             Object toP,
                             Object connection) {
	return true;
}

public void postPlacement(Editor ed) {
	// Looks up this node's figure in the active layer of the global current editor rather than the
	// ed argument, then opens the properties dialog with the outlet ports.
	FigValdatec t= (FigValdatec)this.presentationFor((LayerPerspective)(Globals.curEditor().getLayerManager().getActiveLayer()));
	PropertiesDialog dialog=new PropertiesDialog(AppState.frame,"", t ,this.getOutletPorts());
	dialog.show();
}
}
