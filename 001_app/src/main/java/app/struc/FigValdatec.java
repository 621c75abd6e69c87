/*
 * Base figure for the flowsheet nodes: it creates the shared value and name labels and a hover
 * marker, and holds the body, accent and port figures that subclasses build and place. Hovering
 * shows or hides the marker. A double-click calls openEditor, which here reopens or creates an
 * ExergyBalanceFrame matched by label text and kept in AppState.blocks. resolveTransfo, used by
 * subclass editors, finds or creates a node's transformation frame and reconciles its streams with
 * the ports through resolveCalculation, which may ask before changing a stream's fluid.
 */
package app.struc;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigCircle;
import org.tigris.gef.presentation.FigNode;
import org.tigris.gef.properties.PropCategoryManager;

import thermo.corps.Corps;
import app.diag.EditableTextFig;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.Stream;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;

public class FigValdatec extends FigNode {
	/**
	 * The marker is created here but drawn only where a subclass adds it; highlight and
	 * unhighlight toggle its line width and fill.
	 */
	FigCircle marker;

	EditableTextFig nameText;

	OwnerLabelFig valueText;

	Fig body;

	Fig accent;

	Fig spare1, spare2;

	Fig leftPort;

	Fig rightPort;

	private boolean selected = false;

	boolean showValue = true;

	boolean highlightable = true;

	private String text;

	private String title;

	/**
	 * Set by the subclasses' updateLayout to record whether the ports were mirrored.
	 */
	protected boolean flipped = false;

	boolean fixedSize = false;
	
	boolean pending = false ;

	/** A resource bundle. */
	protected static ResourceBundle bundle;
	static {
		// The bundle is loaded once, when the class is loaded; ResourceBundle.getBundle throws
		// MissingResourceException if the named bundle cannot be found.
		bundle = ResourceBundle.getBundle(NumberUtil.bundleName,
				NumberUtil.locale);
	}
	
	static {
		PropCategoryManager.categorizeProperty("Text", "name");
		PropCategoryManager.categorizeProperty("Text", "outlet");
	}
	
	public FigValdatec() {
		super();
		marker = new FigCircle(-5, -5, 10, 10, Color.magenta, Color.white);

		// The value label starts 32 below the origin; subclasses move it to suit their shape.
		valueText = new OwnerLabelFig(0, 32, 0, 10);
		valueText.setLineWidth(0);
		valueText.setJustification(2);
		valueText.setEditable(true);
		nameText = new EditableTextFig(+22, -30, 0, 10);
		nameText.setLineWidth(0);
		nameText.setJustification(0);
		nameText.setEditable(true);
		addFig(valueText);
		addFig(nameText);
		
	}
	

	
	public final String getLabel() {
		// The cached text is refreshed from the label on each call, so edits made in the label are
		// returned.
		text = valueText.getText();
		return text;
	}

	public final void setLabel( String ls) {
		valueText.setText(ls);
		text = ls; 
	}

	public final void setTitle(String s) {
		nameText.setText(s);
		title = s;
	}

	public void setColor(Color c) {
		body.setFillColor(c);
		if (accent != null)
			accent.setFillColor(c);

	}

	public String getTipString(MouseEvent me) {
		// The owner must be a ValdatecNode, otherwise the cast throws.
		return ((ValdatecNode) getOwner()).getKindName();
	}

	public void updateLayout(boolean f) {
	}

	public boolean isResizable() {
		return false;
	}

	public void mousePressed(MouseEvent me) {
		int x = me.getX();
		int y = me.getY();
		Rectangle rect = valueText.getBounds() ;
		if(x >=(int)rect.getX() && x <=(int)(rect.getX()+rect.getWidth()) && y >=(int)rect.getY() && y <=(int)(rect.getY() + rect.getHeight()))
			((EditableTextFig) valueText).mousePressed(me);
		// This runs on every press, inside the label or not, so the cached text always follows the
		// label's editedText.
		text = ((EditableTextFig) valueText).editedText ;
	}
	
	public void mouseClicked(MouseEvent me) {
		int cnt = me.getClickCount();
		// Any multiple click, not only a double click, opens the editor.
		if(cnt > 1) {
			openEditor(false);
		}
	} 

	public void openEditor(boolean f) {
				
		ValdatecNode mn = (ValdatecNode) getOwner();
		Projet project = AppState.project;

		ExergyBalanceFrame b = null  ;
		// Frames are matched by name against the current label; the first match is shown and
		// reused, and each element is assumed to be an ExergyBalanceFrame.
		for( int i = 0 ; i < AppState.blocks.size() ; i++ ) {
			ExergyBalanceFrame balF = (ExergyBalanceFrame)AppState.blocks.elementAt(i) ;
			if(balF.getName().equals(getLabel())) {
				b = balF ;
				balF.show() ;
				break ;
				}
		}
		if(b==null) {
			// A new frame is registered in AppState.blocks, so a later double-click on a figure
			// with the same label finds and shows it instead.
			b = new ExergyBalanceFrame(getLabel(),(ValdatecNode) getOwner()) ;
			AppState.blocks.addElement(b) ;
			b.show();
		}	
	}

	public final TransfoFrame2 resolveTransfo(ValdatecNode mn, ProjetDemo demo) {
		TransfoFrame2 d = demo.findTransfo(mn.getName());

		// Both streams are resolved, and therefore recalculated, before the branch, even when the
		// frame already exists.
		Stream inStream = resolveCalculation(mn.inletPort);

		Stream outStream = resolveCalculation(mn.outletPort);

		if (d == null)
		{
			d = demo.createTransfo(mn.getKindName(), demo, true, mn.getName(),
					inStream, outStream);
			// A new frame takes its flow rate text from the outlet port's quantity.
			d.setFlowRateText(((ValdatecPort)mn.outletPort).getQuantity());
		}
		else
		{
			String kind = mn.getKindName();
			// For TPNode the expected kind is the bundle's "echange" string, not the node's own
			// kind name.
			if (mn instanceof TPNode)
				kind = bundle.getString("echange");
			if (d.getUnitTitle().equals(kind))
			{
				
				// Streams are compared by reference; an end is detached and re-set only when the
				// port's stream is a different object.
				if (d.inletStream != inStream)
				{
					d.detachInlet();
					d.setInletStream(inStream);
				}
				if (d.outletStream != outStream)
				{
					d.detachOutlet();
					d.setOutletStream(outStream);
				}
			}
			else {
				// When the kinds do not match, only a message is shown and the existing frame is
				// still returned unchanged.
				String message = bundle.getString("transfo_existe")+mn.getName()+bundle.getString("et_type")+
				 d.getUnitTitle() ;
				 JOptionPane.showMessageDialog(AppState.frame,message) ;
			}
		}
		return d;
	}

	/**
	 * Obtains the stream of the given port from the current project, creating
	 * it if it does not exist yet.
	 */
	private Stream resolveCalculation(ValdatecPort port) {
		ProjetDemo demo = AppState.project;
		String streamName = port.getName();
		String corpsName = port.getLabel();
		Stream stream = demo.findPipe(streamName);
		
		// The corps is found or created before the stream check, so this runs even when the stream
		// already exists with the same fluid.
		Corps corps = demo.findOrCreateCorps(corpsName);

		if (stream == null)
			stream = demo.addPipe(streamName, corps, null);
		else if (stream.fluid.nom.equals(corpsName) == false) 
		{
			// A temporary Frame is used as the dialog parent and disposed right after the answer.
			Frame frame = new Frame();
			String message = bundle.getString("mess_311") +
				stream.getName() + bundle.getString("mess_311a") +
				stream.fluid.nom + 
				bundle.getString("mess_311b") + 
				corpsName + 
				bundle.getString("mess_311c" );
			boolean proceed = NumberUtil.confirm(frame, bundle.getString("mess_312"), 
					bundle.getString("Annuler"), bundle.getString("ATTENTION"), message);
			frame.dispose();
			// If the user cancels, the stream keeps its old fluid but is still calculated below.
			if (proceed) 
			{
				// reassignCorps returns the stream to use from here on, and then the neighbouring
				// ports' labels are brought into line with the new fluid name.
				stream = ProjetDemo.reassignCorps(stream, corps);
				propagateCorpsName(port, corpsName);
			}
		}

		// Recalculated in every case, then marked as computed.
		stream.Calculate();
		stream.markComputed(true);

		return stream;
	}

	/**
	 * Ensures that all ports connected to the given port, in its direction
	 * (in or out), display the given corps name.
	 */
	private static void propagateCorpsName(ValdatecPort port, String corpsName) {
		// A source port relabels the destinations of its edges, and any other port relabels the
		// sources; only direct neighbours change.
		if (port.isSource)
		{
			Vector edges = port.getEdges();
			for (int i = 0; i < edges.size(); i++)
			{
				NetEdge e = (NetEdge)edges.elementAt(i);
				ValdatecPort destination = (ValdatecPort) e.getDestPort();
				destination.setLabel(corpsName);
			}
		}
		else
		{
			Vector edges = port.getEdges();
			for (int i = 0; i < edges.size(); i++)
			{
				NetEdge e = (NetEdge)edges.elementAt(i);
				ValdatecPort source = (ValdatecPort) e.getSourcePort();
				source.setLabel(corpsName);
			}			
		}
		
	}

	/**
	 * Hides the marker.
	 */
	public final void unhighlight() {
		// The change is bracketed by startTrans and endTrans so it is repainted as one update.
		startTrans();
		marker.setLineWidth(0);
		marker.setFilled(false);
		endTrans();
	}

	/**
	 * Shows the marker.
	 */
	public final void highlight() {
		startTrans();
		marker.setLineWidth(1);
		marker.setFilled(true);
		endTrans();
	}

	public void mouseEntered(MouseEvent me) {
		// Entering always highlights, but leaving unhighlights only when highlightable is set, so
		// a non-highlightable figure keeps its marker after the first hover.
		this.highlight();
	}

	public void mouseExited(MouseEvent me) {
		if (highlightable)
			unhighlight();
	}
	
}
