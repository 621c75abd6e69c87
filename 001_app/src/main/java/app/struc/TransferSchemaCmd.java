/*
 * Builds a productive-structure diagram from the schema diagram held in DiagramContext. doIt first
 * creates a node for each schema node at a scaled position, adding a "j_" mixer or a "b_" divider
 * beside most of them. It then links each fuel node to the fuel port of its combustor. Finally it
 * turns each schema edge into connections between the new nodes, routed through those helpers. The
 * new figures, gathered in selection, serve both as the final selection and as the lookup table of
 * findFig, so the node pass must finish before either linking pass. Last, it opens a StructFrame
 * on the result and updates the AppState title and save flags.
 */
package app.struc;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Diagram;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.graph.presentation.NetEdge;

import app.diag.DiagramContext;
import app.diag.ValdatecPort;
import app.valdatec.CombustionTransfo;
import app.valdatec.TransfoFrame2;
import app.valdatec.UnitFrame;
import editor.util.NumberUtil;

final public class TransferSchemaCmd extends Cmd {

  // Resources.
  private static ResourceBundle resources = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

  // Different objects needed
  private app.diag.Schema diagSchema;   // Contient les infos sur le graphe de base
  private Schema schema;
  private Vector selection;
  private LayerPerspective layer;       // Sert à transmettre aux nouvelles figures
  private ValdatecGraphModel graphModel;
  private Editor editor;
  /**
   * This is read once, when the command is created, so a zoom change made later does not alter the
   * scale used by this instance.
   */
  private double scale = AppState.initialZoom;


  /**
   * Creates a new command transferring the schema into a productive structure.
   */
  public TransferSchemaCmd() {
    super(resources.getString("diag_transfer"));
  }


  // ================
  // Execution method
  // ================

  public final void doIt() {
  	Vector nodes;
  	Vector edges;
  	int i, delta;
  	FigValdatec newFig, theFig, newMixer, newDivider, fig1, fig2;
  	ValdatecPort outPort, inPort;
  	ValdatecNode source, dest, newNode, newMixerNode, newDividerNode;
  	app.diag.ValdatecNode node, sourceNode, destNode;
  	app.diag.ValdatecFig fig, sourceFigNode, destFigNode;
  	ExergyBalanceFrame bnet;
    Rectangle rec;
    Point pos;
  	String name1, name2;
  	double facteur=1.7;
  	double facteurDose;
  	boolean transportedUp;
  	TransfoFrame2 currentTransfo, transfo1, transfo2;
  	int intX2, intY2;
  	app.diag.HxEdge he;
  	app.diag.ThermoEdgeFig tef;
  	app.diag.HxPort hxPort;
  	String hxLabel;

		UnitFrame nodeFrame;
		String nodeType;
		String label;

    String newFigName;
    StructFrame currentFrame;
    StructFrame newFrame;
    
    Object object;

  	Vector fuelFig;
  	
  	boolean turbine;
  	
  	boolean inlet, outlet;

  	NetEdge edge;

		// New nodes are added to the graph model of the current editor, while the source nodes and
		// edges are read from DiagramContext.graphModel.
		this.editor = Globals.curEditor();
		this.graphModel = (ValdatecGraphModel)this.editor.getGraphModel();
  	
  	
    // Set wait cursor
    AppState.frame.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

    // Chargement dans les variables
    diagSchema = AppState.project.diagSchema;
  	schema = AppState.project.schema;
  	layer = AppState.perspective;
  	// A new vector on each run, so findFig only sees figures created by this call.
  	selection = new Vector();
  	  	
  	// Début de la transformation
  	
  	nodes = DiagramContext.graphModel.getNodes();
  	edges = DiagramContext.graphModel.getEdges();
  	AppState.lastSavedPath = DiagramContext.diagramName;
  	
  	// The scaling factor is 1.7 times the zoom. With scale 1.0, a schema node at 100,50 lands at
  	// 170,85 and an 800-pixel-wide drawing becomes 1360 wide. The int casts below truncate.
  	facteurDose = facteur*scale;
  	
  	AppState.drawingSize.width  = (int)(facteurDose*DiagramContext.drawingSize.width);
  	AppState.drawingSize.height = (int)(facteurDose*DiagramContext.drawingSize.height);      	
  	
  	// Replaces any earlier balance frames; the node loop adds one ExergyBalanceFrame for each node
  	// it creates.
  	AppState.blocks = new Vector();
  	fuelFig = new Vector();
  	
  	
  	// Création des figures
  	for (i=0; i<nodes.size(); i++) {
  		turbine=false;
  		node = (app.diag.ValdatecNode)nodes.elementAt(i);
  		fig = (app.diag.ValdatecFig)node.presentationFor((LayerPerspective)editor.getLayerManager().getActiveLayer()); 
  		
  		pos = fig.getLocation();
  		intX2 = (int)(pos.x*facteurDose);
  		intY2 = (int)(pos.y*facteurDose);
  		
  		name1 = fig.getName();
  		// Tabs and newlines become spaces, because the name is used as a lookup key in
  		// findTransfo, findNode and findFig. The edge loop normalizes names in the same way so
  		// that they match.
  		if (name1.indexOf("\n")!=-1|name1.indexOf("\t")!=-1) {
	  		name1 = name1.replace('\t',' ');
	  		name1 = name1.replace('\n',' ');
  		}
  		// A figure with an empty name is keyed by its node number instead.
  		if (name1.equals("")) name1 = NumberUtil.format(node.getNumber());
  		
  		// Divider and Separator both map to Divider. Balance and Utility map to an empty label and
  		// get no new node, so edges touching them find no figure later. Any type not listed maps
  		// to Exchange.
  		nodeType = node.getDisplayName();
  		if (nodeType.equals("Divider")) label="Divider";
  		else if (nodeType.equals("Separator")) label="Divider";
  		else 
  		if (nodeType.equals("Mixer")) label="Mixer";
  		else 
  		if (nodeType.equals("Balance")) label="";
  		else 
  		if (nodeType.equals("Utility")) label="";
  		else 
  		if (nodeType.equals("ProcessPoint")) label="ProcessPoint";
  		else 
  		if (nodeType.equals("Text")) label="Text";  
  		else label="Exchange";

      inlet=false;
      outlet=false;
  		
  		if (!label.equals("")) {
  			
        // transportedUp marks a node that is drawn on the other side and fed through a "b_"
        // divider rather than draining into a "j_" mixer.
        transportedUp=false;
  			
  			// These default offsets are not multiplied by scale, unlike the offsets set below for
  			// transported nodes.
  			delta = -30;
        if (fig.flipped) delta=80;
        
  			if (nodeType.equals("Exchange") || nodeType.equals("ProcessPoint")) {
	  			currentTransfo = AppState.project.findTransfo(name1);
		  		nodeFrame = currentTransfo.getDownstreamUnit();
		  				
		  		if (node.inletPowerEnabled) inlet=true;
		  		if (node.outletPowerEnabled) outlet=true;
	  				
	  			// The node is treated as fuel (turbine) when its downstream unit is a
	  			// CombustionTransfo whose fuel transfo is this very transfo.
	  			if (nodeFrame instanceof CombustionTransfo) {
		  			CombustionTransfo combustor = (CombustionTransfo) nodeFrame;
		  			if(combustor.getFuelTransfo() == currentTransfo) turbine=true;
	  			}
	  				
	  			// A negative energy change marks the node as transported up. At scale 1.0 the
	  			// offset becomes 80 for an unflipped figure and -30 for a flipped one.
	  			if (currentTransfo.deltaEnergy()<0) { 
	  				transportedUp=true;
	  				if (fig.flipped==false)
	  				  delta = (int)(80*scale);
	  				else
	  				  delta = (int)(-30*scale);
	  			}
  			}
  			if (nodeType.equals("Expansion") || nodeType.equals("Throttle")) {
  	  		transportedUp=true;
  	  		if (fig.flipped==false)
  	  			delta = (int)(80*scale);
  	  		else
  	  		  delta = (int)(-30*scale);
  			}
  			// External nodes are transported when the first option label is "reductor". A transfo
  			// match and a node match are checked one after the other, and either one can set the
  			// flag.
  			if (nodeType.equals("External")
  			|| nodeType.equals("ExtDivider")
  			|| nodeType.equals("ExtMixer")) {
		  			nodeFrame = AppState.project.findTransfo(name1);
	  				
		  			if (nodeFrame!=null) {	  				
		  				String[] options = nodeFrame.getOptionLabels();
		  				
		  				String option = options[0];
	  					if (option.equals("reductor")) transportedUp=true;
	  					
	  					if (transportedUp){
			  				if (fig.flipped==false)
			  					delta = (int)(80*scale);
			  				else
			  				  delta = (int)(-30*scale);	  						
	  					}
	  				}

		  			nodeFrame = AppState.project.findNode(name1);
	  				
		  			if (nodeFrame!=null) {	  				
		  				String[] options = nodeFrame.getOptionLabels();
	  					
		  				String option = options[0];
	  					if (option.equals("reductor")) transportedUp=true;
	  					
	  					if (transportedUp){
			  				if (fig.flipped==false)
			  					delta = (int)(80*scale);
			  				else
			  				  delta = (int)(-30*scale);	  						
	  					}
	  				}
  			}

	  			// With intX2 170 and the default delta of -30, the new 100x100 node is placed at
	  			// 140,85.
	  			newNode = AppState.createNodeByCode(name1, label, new Rectangle(intX2+delta,intY2,100,100));
  				newFig = null;
	  			// When createNodeByCode returns null, the node gets no figure, no balance frame
	  			// and no helper, and findFig later returns null for its name.
	  			if (newNode!=null) {
	  				// On récupère l'objet correspondant à la figure
	  				newNode.setInstanceNumber(node.getNumber());
	  				
	  				newNode.initialize(null);
	  				
	  				newFig = (FigValdatec)newNode.presentationFor((LayerPerspective)editor.getLayerManager().getActiveLayer());
	  				newFig.valueText.setText(name1);
	  				// The flip state is taken from the schema figure; the node's own flipped field
	  				// is overwritten below.
	  				newFig.updateLayout(fig.flipped);
	  				
	  				bnet = new ExergyBalanceFrame(name1, newNode);
	  				AppState.blocks.addElement(bnet);
     				
	  				graphModel.addNode(newNode);
	
	  				// Adding the figure here is what makes it findable by name in the fuel and
	  				// edge passes.
	  				selection.addElement(newNode.fig);
	
	  				layer.putInPosition(newNode.fig);


            // When the outlet port has a name, that name is shown as the name text of the figure.
            if ((newFigName = newNode.getPortByName("outlet").getName())!=null) {
            	((FigValdatec)newNode.makePresentation(layer)).nameText.setText(newFigName);
            }

   				// These fields carry state to the later passes. selected marks fuel nodes, and the
   				// figure's fixedSize, set to the same transportedUp value, tells the edge pass
   				// whether this node's helper is "b_" or "j_".
   				newNode.flipped = transportedUp;
   				newNode.selected = turbine;
   				
   				if (turbine)
   					fuelFig.addElement(newNode);
   				   				
	  				newFig.fixedSize = transportedUp;
	  				newFig.pending = true;
	  				
	  			}
	  			
  			// Every ordinary node is marked highlighted, which makes the edge pass route its flows
  			// through a helper. Text, Mixer, Divider and fuel nodes are left unmarked.
  			if (newNode!=null && !label.equals("Text") && !label.equals("Mixer") && !label.equals("Divider") && !turbine) {
					
					newNode.highlighted=true;
		  				// The else pairs with the inner if. A node with inlet or outlet power
		  				// stays highlighted but gets no helper, so the edge pass finds no "j_" or
		  				// "b_" figure and falls back to the node itself.
		  				if (inlet==false && outlet==false)
		  				if (transportedUp==false) {
	  							// The mixer sits at intX2-delta, 90 pixels lower; with intX2 170
	  							// and delta -30 that is 200,175. Its inlet is fed from the node's
	  							// outlet, so the node's outgoing flows leave through it.
	  							rec = new Rectangle(intX2-delta,intY2+90,100,100);
	  							newMixerNode = AppState.createNodeByCode("j_"+name1, "Mixer", rec);
	  								
	  							newMixerNode.initialize(null);
	  								
	  							newMixer = (FigValdatec)newMixerNode.presentationFor((LayerPerspective)editor.getLayerManager().getActiveLayer());
	  							newMixer.valueText.setText("j_"+name1);
	  							newMixer.updateLayout(fig.flipped);
    						
	  							graphModel.addNode(newMixerNode);
	
	  							selection.addElement(newMixerNode.fig);
	
	  							layer.putInPosition(newMixerNode.fig);
  								
	  							graphModel.connect(newNode.getPortByName("outlet"), newMixerNode.getPortByName("inlet"));
		  				}
		  				else {  					
	  							// The divider sits 120 pixels lower, and its outlet feeds the
	  							// node's inlet, so incoming flows reach the node through it.
	  							rec = new Rectangle(intX2-delta,intY2+120,100,100);
	  							newDividerNode = AppState.createNodeByCode("b_"+name1, "Divider", rec);
	  							newDividerNode.initialize(null);
	  								
	  							newDivider = (FigValdatec)newDividerNode.presentationFor((LayerPerspective)editor.getLayerManager().getActiveLayer());
	  							newDivider.valueText.setText("b_"+name1);
	  							newDivider.updateLayout(fig.flipped);
    							
	  							graphModel.addNode(newDividerNode);
	
	  							selection.addElement(newDividerNode.fig);
	
	  							layer.putInPosition(newDividerNode.fig);
  								
	  							graphModel.connect(newDividerNode.getPortByName("outlet"), newNode.getPortByName("inlet"));
		  				}	  				

				// Stored on the new node so that the edge pass can read the power flags from
				// source and dest.
				newNode.inletPowerEnabled = inlet;
     		newNode.outletPowerEnabled = outlet;
			}
  			else if (newFig!=null) {
  				// Nodes that get no highlight copy the color, size and font family of the schema
  				// figure's name text.
  				newFig.valueText.setTextColor(fig.nameText.getTextColor());
  				newFig.valueText.setFontSize(fig.nameText.getFontSize());
  				newFig.valueText.setFontFamily(fig.nameText.getFontFamily());
  			}
  			
  		} 
  	}
  	
  	
  	// Résolution du problème de la combustion ....
  	
  	for (i=0; i<fuelFig.size(); i++) {
  		// The combustor is looked up by the name of the downstream unit, so its figure must
  		// already be in selection, which the finished node pass guarantees.
  		source = (ValdatecNode)fuelFig.elementAt(i);
  		name1 = source.getName();
  		currentTransfo = AppState.project.findTransfo(name1);
  		name2 = currentTransfo.getDownstreamUnit().getName();
  		theFig = findFig(name2);
  		dest = (ValdatecNode)theFig.getOwner();
  		graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("fuel"));	  			
  		source.inletPowerEnabled=true;
  	}
    
  	// Création des branchements  	
  	for (i=0; i<edges.size(); i++) {
  		edge = (NetEdge)edges.elementAt(i);
  		outPort = (ValdatecPort)edge.getSourcePort();
  		inPort = (ValdatecPort)edge.getDestPort();
  		sourceNode = (app.diag.ValdatecNode)outPort.getParent();
  		destNode = (app.diag.ValdatecNode)inPort.getParent();
  		sourceFigNode = (app.diag.ValdatecFig)sourceNode.presentationFor((LayerPerspective)editor.getLayerManager().getActiveLayer());
  		destFigNode = (app.diag.ValdatecFig)destNode.presentationFor((LayerPerspective)editor.getLayerManager().getActiveLayer());
  		
  		// The source name goes through the same fallback and normalization as in the node pass, so
  		// that findFig sees identical keys.
  		name1 = sourceFigNode.getName(); 
  		// Falls back to the node name when the figure has no name, and is then normalized just as
  		// the naming loop did.
  		if (name1==null) name1 = sourceNode.getName();
  		name1 = name1.replace('\t',' ').replace('\n',' ');
  		if (name1.equals("")) name1 = NumberUtil.format(sourceNode.getNumber());
 		
  		name2 = destFigNode.getName(); 
  		if (name2==null) name2 = destNode.getName(); 
  		name2 = name2.replace('\t',' ').replace('\n',' ');
  		if (name2.equals("")) name2 = NumberUtil.format(destNode.getNumber());
  		
  		fig1 = findFig(name1);
  		fig2 = findFig(name2);
  		// A null figure means that end was skipped or could not be created. For a heat-exchange
  		// edge, the end that does exist is switched to an external source. Any other edge with a
  		// missing end adds nothing.
  		if (fig1==null || fig2==null) {
  			if (fig1!=null && edge instanceof app.diag.HxEdge) {
      		source = (ValdatecNode)fig1.getOwner();
      		
      		source.dialog.internalExchangeBox.setSelected(false);
      		source.dialog.externalSourceBox.setSelected(true);
  			}
  			else if (fig2!=null && edge instanceof app.diag.HxEdge) {
      		dest = (ValdatecNode)fig2.getOwner();
      		
      		dest.dialog.internalExchangeBox.setSelected(false);
      		dest.dialog.externalSourceBox.setSelected(true);
  			}    			
  		}
  		else {
    		source = (ValdatecNode)fig1.getOwner();
    		dest = (ValdatecNode)fig2.getOwner();
    	  		
	    	// For a heat-exchange edge, both dialogs are set to internal exchange with a shared
	    	// label, and heat flows from the side with negative deltaH. If the source has -5 and
	    	// the dest has +3, the source's outlet is connected to the dest's inlet. After this
	    	// block the edge still goes through the flow cases below.
	    	if (edge instanceof app.diag.HxEdge) {     	
	    		he = (app.diag.HxEdge)edge;
	    		tef = he.getPresentation();
	    		sourceFigNode = (app.diag.ValdatecFig)tef.getSourceFigNode();
	    		sourceNode = (app.diag.ValdatecNode)sourceFigNode.getOwner();
	
	    		destFigNode = (app.diag.ValdatecFig)tef.getDestFigNode();
	    		destNode = (app.diag.ValdatecNode)destFigNode.getOwner();
	
	    		hxPort = (app.diag.HxPort)sourceNode.heatExchange;

	    		hxLabel="";
	    		  
   		    // The source port's second label is used when it is non-empty; otherwise the dest
   		    // port's second label is taken, even if empty.
   		    if (hxPort.getLabel2()!=null && !hxPort.getLabel2().equals("")) {
   		      hxLabel = hxPort.getLabel2();	    		      	
	    		}
	    		else {
		    		hxPort = (app.diag.HxPort)destNode.heatExchange;
		    		if (hxPort.getLabel2()!=null) {
	   					hxLabel = hxPort.getLabel2();
	    		  } 		    		
	    		}
	    		
    			source.dialog.internalExchangeBox.setSelected(true);
    			dest.dialog.internalExchangeBox.setSelected(true);

    			source.dialog.statusText= hxLabel;
    			dest.dialog.statusText= hxLabel;

    			source.dialog.externalSourceBox.setSelected(false);
    			dest.dialog.externalSourceBox.setSelected(false);
    			
	    		if (sourceNode.canEdit() && destNode.canEdit()) {
		    		transfo1 = AppState.project.findTransfo(sourceFigNode.getName());
		    		transfo2 = AppState.project.findTransfo(destFigNode.getName());
		    		if (transfo1!=null && transfo2!=null) {
		    			if (transfo1.deltaH<0 && transfo2.deltaH>0) graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));
		    			else graphModel.connect(dest.getPortByName("outlet"), source.getPortByName("inlet"));
		    		}
	    		}
	    		else if (sourceNode.canEdit()) {
			    		transfo1 = AppState.project.findTransfo(sourceFigNode.getName());
			    		nodeFrame = AppState.project.findNode(destFigNode.getName());
			    		if (transfo1!=null && nodeFrame!=null) {
			    			if (transfo1.deltaH<0) graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));
			    			else graphModel.connect(dest.getPortByName("outlet"), source.getPortByName("inlet"));
			    		}
	    		}
	    		else {
		    			transfo2 = AppState.project.findTransfo(destFigNode.getName());
		    			nodeFrame = AppState.project.findNode(sourceFigNode.getName());
			    		if (nodeFrame!=null && transfo2!=null) {
			    			if (transfo2.deltaH>0) graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));
			    			else graphModel.connect(dest.getPortByName("outlet"), source.getPortByName("inlet"));
			    		}
	    		}	    			    		
	    	}

    	// Le cas du combustible
    	turbine=false;
    	if (source.selected) turbine=true;

    	// A source with inlet power connects to the dest's helper, which is "b_" when the dest
    	// figure has fixedSize and "j_" otherwise, falling back to the dest itself.
    	if (source.inletPowerEnabled && turbine==false) {
	      	if (fig2.fixedSize) fig2 = findFig("b_"+name2);
      		else fig2 = findFig("j_"+name2);
      		if (fig2==null) fig2 = findFig(name2);
      		dest = (ValdatecNode)fig2.getOwner();   			
      		graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));	
      		turbine=true;
    	}

    	// A dest with outlet power is fed from the source's helper, chosen in the same way.
    	if (turbine==false && dest.outletPowerEnabled) {
	      	if (fig1.fixedSize) fig1 = findFig("b_"+name1);
      		else fig1 = findFig("j_"+name1);
      		if (fig1==null) fig1 = findFig(name1);
      		source = (ValdatecNode)fig1.getOwner();   			
      		graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));   			
      		turbine=true;
    	}    	

  		// Le cas standard
  		if (turbine==false && source.highlighted==false) {
  			if (dest.highlighted==false) {
  				graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));  				
  			}
  			else {
	      		if (fig2.fixedSize) fig2 = findFig("b_"+name2);
      			else fig2 = findFig("j_"+name2);
      			if (fig2==null) fig2 = findFig(name2);
      			dest = (ValdatecNode)fig2.getOwner();
      			   			
      			graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));  				
  			}
  			
  			turbine=true;
  		}
  		// A highlighted source whose dest is not highlighted sends its flow from its own helper.
  		if (turbine==false && dest.highlighted==false && source.highlighted) {
	      if (fig1.fixedSize) fig1 = findFig("b_"+name1);
      	else fig1 = findFig("j_"+name1);
      	if (fig1==null) fig1 = findFig(name1);
      	source = (ValdatecNode)fig1.getOwner();
      	graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));  				      	
  			turbine=true;  			
  		}
  		// When both ends are highlighted, helper connects to helper. If A is not transported and B
  		// is, the mixer "j_A" outlet feeds the divider "b_B" inlet.
  		if (turbine==false && fig1!=null && fig2!=null) {
	      if (fig1.fixedSize) fig1 = findFig("b_"+name1);
      	else fig1 = findFig("j_"+name1);      	
        if (fig2.fixedSize) fig2 = findFig("b_"+name2);
      	else fig2 = findFig("j_"+name2);      	
      	if (fig1==null) fig1 = findFig(name1);
      	source = (ValdatecNode)fig1.getOwner();
      	if (fig2==null) fig2 = findFig(name2);
      	dest = (ValdatecNode)fig2.getOwner();
      	   			
      	graphModel.connect(source.getPortByName("outlet"), dest.getPortByName("inlet"));  				      			
  		}
    }
  	}

	  // Raffichage de l'ensemble
	
	  // On construit le nouveau diagramme
	  Diagram d2 = new Diagram("bidon", graphModel, layer);
	
	  // The editor wraps a diagram over the same graph model and layer, so it shows the nodes and
	  // connections just created.
	  DiagramEditor p = new DiagramEditor(d2);
	
	  // On crée la frame du nouveau diagramme
	  Globals.showStatus("Transferring");
	  currentFrame = (StructFrame)editor.findFrame();
	  newFrame = new StructFrame("Diagramme transf\u00e9r\u00e9 de l'\u00e9diteur de sch\u00e9mas", p);

	  newFrame.setToolBar(new ValdatecPalette());
	  newFrame.setBounds(10, 10, 750, 550);	
	  // Transmission de la dimension de la fenêtre
	  object = getArg("dimension");
	  if (object instanceof Dimension) {
	    newFrame.setSize((Dimension)object);
	  }

    AppState.dirty = true;
	  
	  AppState.frame.enableSaveItem();
	
	  // All new figures are selected in the editor that was current when doIt started.
	  editor.getSelectionManager().select(selection);
	
	  // Update menu and title
	  AppState.modified = false;
	  AppState.frame.setTitle(resources.getString("transf_prod_struct"));

	  // Commençons par désactiver le menu 'Saved file"
	
	  AppState.frame.saveItem.setEnabled(false);

 		// The loops below call updateLayout with the negated flipped value and move each figure
 		// one pixel and back, so each figure ends at its starting position.
 		Globals.showStatus("Productive structure transferred");
 		
 		// Refresh the layout of the new figures
	    for (i=0;i<selection.size();i++) {
	    ((FigValdatec)selection.elementAt(i)).updateLayout(!((FigValdatec)selection.elementAt(i)).flipped);
	    ((FigValdatec)selection.elementAt(i)).translate(1,1);
	    ((FigValdatec)selection.elementAt(i)).translate(-1,-1);

      }
      
      // Runs the same refresh a second time for every new figure.
      for (i=0;i<selection.size();i++) {
      	((FigValdatec)selection.elementAt(i)).updateLayout(!((FigValdatec)selection.elementAt(i)).flipped);
      	((FigValdatec)selection.elementAt(i)).translate(1,1);
      	((FigValdatec)selection.elementAt(i)).translate(-1,-1);
      	
      	source = (ValdatecNode)((FigValdatec)selection.elementAt(i)).getOwner();
		}

	  // Reset cursor
	  AppState.frame.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));

  }



  /**
   * A linear search over the figures created in this run. It returns the first one whose
   * getLabel() equals the name exactly, or null if none does, so duplicate names resolve to the
   * earliest figure.
   */
  private FigValdatec findFig(String newName) {
    int i ;
    FigValdatec fig;
    
    String existingName;
    
    for (i=0; i<selection.size(); i++) {
      fig = (FigValdatec)selection.elementAt(i);
      existingName = fig.getLabel();
      if (existingName.equals(newName)) return fig;
    }
    return null;
  }


  /**
   * Undo is not supported.
   */
  public final void undoIt() {
	// Only prints a message; the transferred diagram and the AppState changes remain.
	System.out.println("Undo does not make sense for CmdTransferSchema");
  }

}
