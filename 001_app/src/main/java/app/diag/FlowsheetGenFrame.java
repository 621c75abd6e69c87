/*
 * Shows a five-column table that compares the project's simulator elements (processes, nodes and
 * heat exchangers) with the nodes of the shared diagram model, and writes that diagram as an SVG
 * flowsheet. buildTableRows gathers both sides into tableRows, sorts them into groups, copies them
 * into tableData and warns when the two sides disagree. The toggle and selection methods then use
 * the same table row index in tableRows and tableData. generateSvg rebuilds the rows first and
 * reuses componentRows to draw heat exchanger links, while the checkboxes decide what each drawing
 * call outputs. Components are placed by absolute bounds, and addNotify shifts them once by the
 * window insets.
 */
package app.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.NetEdge;

import app.valdatec.CombustionTransfo;
import app.valdatec.HeatEx;
import app.valdatec.HeatExchangerEditor;
import app.valdatec.UnitFrame;
import app.valdatec.PointWindow;
import app.valdatec.NodeFrame;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.SmallProcessDialog;
import app.valdatec.ThermoCouplerWindow;
import app.valdatec.TransfoFrame2;
import editor.util.NumberUtil;

// table display of chart elements
public final class FlowsheetGenFrame extends JFrame {

   private ProjetDemo project;
   /**
    * Each element is an Object[6]: name, type or title, "1"/"0" for presence in the simulator,
    * "1"/"0" for presence in the diagram, "1"/"0" for the select checkbox, and a sort category
    * "0", "1" or "2". Its order matches the rows of the table.
    */
   private Vector tableRows; // rows of the table
   /**
    * buildTableRows fills it with one Object[6] per project node, holding the node's main transfo
    * in slot 1 and its branches in slot 2.
    */
   private Vector streamRows;
   /**
    * One Object[3] per heat exchanger: its name, the first stream name and the second stream name,
    * which is "" for a thermocoupler. generateSvg reads it to draw the exchanger links.
    */
   private Vector componentRows;
   /**
    * Receives slots 1 and 2 of each componentRows entry, so it holds two names per heat exchanger,
    * including "" for couplers.
    */
   private Vector portValues;
   /**
    * Taken from DiagramContext.graphModel once, in the constructor, so later lookups through this
    * field use that model instance.
    */
   private ValdatecGraphModel diagram; 
   /**
    * Set to tableRows.size() once the rows are built, and used to size tableData.
    */
   private int rowCount; //For JTables
   /**
    * One row per tableRows element, with five cells: name, type, simulator mark, diagram mark and
    * a Boolean for the select column. It has zero rows until buildTableRows runs.
    */
   protected Object tableData[][];
   protected Object columnNames[];
   private ResultTableModel tableModel;
   private JScrollPane scrollPane;
   private JTableHeader tableHeader;
   private JTable table;
   private String osName = System.getProperty("os.name");		   
   private SvgWriter svgWriter;

	// Langue
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale); 

	static {
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	}

    /**
     * Shared buffer filled by thermoValuesOf. Index 0 holds the temperature in Celsius, 1 the
     * pressure, 2 the enthalpy, 3 the flow rate set by generateSvg, and 4 the quality. Every call
     * returns this same array.
     */
    private double thermoValues[] = new double[5];
    /**
     * Fluid name of the link being drawn. It is reset to "" when substance names are not
     * displayed.
     */
    private String substanceName = "";
    JButton quitButton = new JButton();
	JButton updateTableButton = new JButton(); // Pour MAJ des noeuds de THOPTIM
	JButton updateChartButton = new JButton(); // mise a jour du schema
	JCheckBox displayComponentsBox = new JCheckBox(); // affichage des composants
	JCheckBox displaySubstNamesBox = new JCheckBox(); // affichage des noms de substances
	JButton printButton = new JButton(); // pour generation du fichier svg
	JCheckBox displayCompNamesBox = new JCheckBox(); // affichage des noms de composants
	JCheckBox thermoOnlyBox = new JCheckBox(); // display only thermo values
	JCheckBox noThermoBox = new JCheckBox(); // do not display thermo values
	/**
	 * Set by addNotify after the first inset adjustment, so that components are not shifted twice.
	 */
	private boolean layoutDone = false;

  /**
   * Creation of frame
   */
  public FlowsheetGenFrame() {
    super();
    tableData = new Object[0][5];  
    // With a null layout, each component below is positioned only by its setBounds call. addNotify
    // later shifts these bounds by the window insets.
    getContentPane().setLayout(null); // creation du layout null
    setSize(780,439); // dimensions de la feuille de resultats
    setVisible(false);
	// The English texts set in this block are replaced further down by bundle strings; the action
	// commands are kept.
	quitButton.setText("Quit");
	quitButton.setActionCommand("connexions");
    getContentPane().add(quitButton);
    quitButton.setForeground(Color.black);
    quitButton.setBounds(600,0,96,24);
    printButton.setText("Print");
    printButton.setActionCommand("Print");
    getContentPane().add(printButton);
    printButton.setBounds(420,0,180,24);    
    displaySubstNamesBox.setText("Display substance names");
    displaySubstNamesBox.setActionCommand("Uncheck all elements");
    getContentPane().add(displaySubstNamesBox);
	updateTableButton.setText("Update the point table");
	updateTableButton.setActionCommand("Update the point table");
	getContentPane().add(updateTableButton);
	updateTableButton.setBounds(420,80,328,36);	
	updateChartButton.setText("Update the chart from the simulator");
	updateChartButton.setActionCommand("Update the chart from the simulator");
	updateChartButton.setBounds(420,40,328,36);	
    displaySubstNamesBox.setBounds(420,120,250,36);
    displayComponentsBox.setText("Display components");
    displayComponentsBox.setActionCommand("Update the simulator from the chart");
    getContentPane().add(displayComponentsBox);
    displayComponentsBox.setBounds(420,160,328,36);
    displayCompNamesBox.setText("Display component names");
    displayCompNamesBox.setActionCommand("Update Thermoptim from the chart");
    getContentPane().add(displayCompNamesBox);
    displayCompNamesBox.setBounds(420,200,328,36);
    thermoOnlyBox.setText("Display only thermo values");
    thermoOnlyBox.setActionCommand("Display only thermo values");
    getContentPane().add(thermoOnlyBox);    
    thermoOnlyBox.setBounds(420,260,328,36);
    noThermoBox.setText("Do not display thermo values");
    noThermoBox.setActionCommand("Do not display thermo values");
    getContentPane().add(noThermoBox);
    noThermoBox.setBounds(420,300,328,36);

	// A single action listener instance and a single mouse listener instance serve all the
	// controls, and each receives this frame.
	addWindowListener(new ResultsWindowListener(this));
    ResultsActionListener fdDial = new ResultsActionListener(this);
	quitButton.addActionListener(fdDial);
	ResultsMouseListener v = new ResultsMouseListener(this);
	updateTableButton.addActionListener(fdDial);
	updateChartButton.addActionListener(fdDial);
	displayComponentsBox.addActionListener(fdDial);
	displayCompNamesBox.addActionListener(fdDial);
	thermoOnlyBox.addActionListener(fdDial);
	noThermoBox.addActionListener(fdDial);
	displaySubstNamesBox.addActionListener(fdDial);	
	printButton.addActionListener(fdDial);
	
	//===========================  Language for this window
	quitButton.setText(bundle.getString("Quitter"));	
	setTitle(bundle.getString("FlowsheetGenScreen"));	
	updateTableButton.setText(bundle.getString("MAJ_noeuds"));
	updateChartButton.setText(bundle.getString("MAJ_schem"));
	printButton.setText("Generate svg file");
	displaySubstNamesBox.setText(bundle.getString("DisplaySubstNames"));
	displayComponentsBox.setText(bundle.getString("DisplayComponents"));
	displayCompNamesBox.setText(bundle.getString("DisplayCompNames"));
	thermoOnlyBox.setText(bundle.getString("DisplayThermoValues"));	
	noThermoBox.setText(bundle.getString("DisplayNoThermoValues"));	
	printButton.setText(bundle.getString("GenerateSvgFile"));	
	
	// Starts empty, so the table shows no rows until buildTableRows is called through refresh or
	// generateSvg.
	tableRows = new Vector(); // Contiendra titres des elements
	columnNames = new Object[5]; // Positionnement des titres des colonnes			
	columnNames[0] = bundle.getString("composant");
	columnNames[1] = bundle.getString("type");	
	columnNames[2] = bundle.getString("simulateur");
	columnNames[3] = bundle.getString("schema");	
	columnNames[4] = bundle.getString("select");		
	tableModel =
           new ResultTableModel(this);
	table = new JTable(tableModel);
	tableHeader = table.getTableHeader();
	// rendering of the checkboxes via a cell renderer
	TableColumn metricColumn = table.getColumnModel().getColumn(4);
	// Column 4 holds the Boolean select values, and ResultCellRenderer draws them.
	metricColumn.setCellRenderer(new ResultCellRenderer(this));
	scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(400, 200));
	getContentPane().add(scrollPane);	
    scrollPane.setBounds(0,50,400,300);
    scrollPane.setBackground(getBackground());
	table.setBounds(0,50,400,290);	
	// The mouse listener is attached to the frame, the table and its header.
	// toggleRowOnDoubleClick acts only on events whose source is the table.
	addMouseListener(v);
	table.addMouseListener(v);
	tableHeader.addMouseListener(v);
	// buildTableRows and selectInDiagram look nodes up in this model by name and title.
	diagram = DiagramContext.graphModel;
	// Chart update stays disabled until refresh has built the table.
	updateChartButton.setEnabled(false);
	displayComponentsBox.setEnabled(true);
	displayComponentsBox.setSelected(true);
	displayCompNamesBox.setEnabled(true);
	displayCompNamesBox.setSelected(true);
	displaySubstNamesBox.setEnabled(true);
	displaySubstNamesBox.setSelected(true);
	noThermoBox.setEnabled(true);
  }

	/**
   * Display of diagram elements, which are stocked in the table 
   * @param as3 the project
   */
    public FlowsheetGenFrame(Projet as3) {
      // Delegates all widget setup to the no-argument constructor, then keeps the project. The
      // cast accepts only a ProjetDemo; any other Projet throws ClassCastException.
      this();
      project = (ProjetDemo)as3;
    } 

    /**
   * Filling table with elements of diagram
   */
  private void buildTableRows()  {
    // The rows are rebuilt from scratch on each call, so repeated calls never duplicate them.
    tableRows = new Vector();
    // Streams
    for (int i = 0; i < project.processes.size(); i++) {
		// Each process gives a category "0" row marked present in the simulator. Its diagram mark
		// is "1" only if a node matches both its name and its displayName title.
		TransfoFrame2 p = (TransfoFrame2)project.processes.elementAt(i);
	  	Object data[] = new Object[6]; // two more used for hidden flags
        data[0] = p.getName(); // element name
        String title = displayName(p);
        data[1] = title; // element title
        data[2] = "1"; // existence in simulator
        if (diagram.findNodeByLabel(p.getName(), title) == null) { // existence in diagram
        	data[3] = "0"; 		
        }
        else {
        	data[3] = "1"; 
        }
        data[4] = "1"; // copy to chart checkbox value
        data[5] = "0"; // sort category
        tableRows.addElement(data);
    }
    // Columns
    for (int i = 0; i < project.nodes.size(); i++) {
		// Each project node gives a category "1" row, matched in the diagram by name and unit
		// title.
		NodeFrame p = (NodeFrame)project.nodes.elementAt(i);
	  	Object data[] = new Object[6];
        data[0] = p.getName(); // element name
        data[1] = p.getUnitTitle(); // element type
        data[2] = "1"; // existence in simulator
        if (diagram.findNodeByLabel(p.getName(), p.getUnitTitle()) == null) { // existence in diagram
        	data[3] = "0"; 		
        }
        else {
        	data[3] = "1"; 
        }
        data[4] = "1"; // copy to chart checkbox value
        data[5] = "1"; // sort category
        tableRows.addElement(data);
    }
    streamRows = new Vector();
    // Nodes with their main transfo and branches
    for (int i = 0; i < project.nodes.size(); i++) {
		// Same diagram lookup as for the node rows, but slots 1 and 2 carry the main transfo and
		// the branch list instead of text.
		NodeFrame p = (NodeFrame)project.nodes.elementAt(i);
	  	Object data[] = new Object[6];
        data[0] = p.getName(); // element name
        data[1] = p.getNode(); // main transfo
        data[2] = p.branches; 
        if (diagram.findNodeByLabel(p.getName(), p.getUnitTitle()) == null) { // existence in diagram
        	data[3] = "0"; 		
        }
        else {
        	data[3] = "1"; 
        }
        data[4] = "1"; // copy to chart checkbox value
        data[5] = "1"; // sort category
        streamRows.addElement(data);
    }
    // Components
    componentRows = new Vector();
    // Holds two names per heat exchanger, appended in the same order as componentRows.
    portValues = new Vector(); // stream names of the heat exchangers
   	for (int i = 0; i < project.heatExchangers.size(); i++) {
		Object d[]; 	
		HeatExchangerEditor he = (HeatExchangerEditor)project.heatExchangers.elementAt(i);
		d = new Object[3];
		d[0] = he.getName();
		// A HeatEx lists its cold stream first and its hot stream second. Any other exchanger is
		// cast to ThermoCouplerWindow and lists its exchanger name with an empty second stream.
		if (he instanceof HeatEx) {
			d[1] = he.coldStream.name;
			d[2] = he.hotStream.name;
			componentRows.addElement(d);			
		}
		else {
			d[1] = ((ThermoCouplerWindow)project.heatExchangers.elementAt(i)).getExchanger().name;
			d[2] = ""; // no second stream
			componentRows.addElement(d);			
		}
		portValues.addElement(d[1]); 
		portValues.addElement(d[2]); 
    }
    // diagram elements without a simulator element (mixing nodes and text are filtered below)
    Vector nodes = diagram.getNodes();
    for (int i = 0; i < nodes.size(); i++) {
    	ValdatecNode p = (ValdatecNode)nodes.elementAt(i);
    	if (project.findDhByNameAndLabel(p.getName(), p.getDescription()) == null &&
			project.findBvByNameAndLabel(p.getName(), p.getTypeName()) == null) {
    		Object data[] = new Object[6];
        	data[0] = p.getName(); // element name
        	data[1] = p.getTypeName(); 
        	data[2] = "0"; 
        	data[3] = "1"; 		
        	data[4] = "1"; // copy to chart checkbox value
			if (p instanceof MixerNode || p instanceof DividerNode
				|| p instanceof SeparatorNode) {
				data[5] = "1";
			}
			else {
				data[5] = "0";
			}
    		if (!(p instanceof TextNode))
	        	tableRows.addElement(data);
    	}
    }    

    rowCount = tableRows.size();
    // Reorder: usual components, combustion elements, then columns
    Vector currentRows = (Vector)tableRows.clone();
    Vector formerPart = new Vector(); // usual components
    Vector latterPart = new Vector(); // combustion elements
    Vector remainingPart = new Vector(); // columns
    Object data[] = new Object[5];
    for (int i = 0; i < currentRows.size(); i++) {
    	data = (Object[])currentRows.elementAt(i);
    	if ((((String)data[5]).equals("0"))) {
    		if ((((String)data[2]).equals("1"))) { // the element is in simulator
    			// Simulator elements are classified by their transfo type, and diagram-only
    			// elements by their node type.
    			TransfoFrame2 d = project.findTransfo((String)data[0]);
    			if (d instanceof CombustionTransfo) {
    				latterPart.addElement(data);
    			}
    			else {
    				formerPart.addElement(data);
    			}
    		}
    		else { // the element is not in simulator
    			ValdatecNode n = diagram.findNodeByLabel((String)data[0], (String)data[1]);
    			if (n instanceof CombNode) {
    				latterPart.addElement(data);
    			}
    			else {
    				formerPart.addElement(data);
    			}
    		}		
    	}
    	else {
    		remainingPart.addElement(data);
    	}
    }
    tableRows = new Vector();
    for (int i = 0; i < formerPart.size(); i++) {
		data = (Object[])formerPart.elementAt(i);
    	tableRows.addElement(data);
    }
    for (int i = 0; i < latterPart.size(); i++) {
		data = (Object[])latterPart.elementAt(i);
    	tableRows.addElement(data);
    }
    for (int i = 0; i < remainingPart.size(); i++) {
		data = (Object[])remainingPart.elementAt(i);
    	tableRows.addElement(data);
    }

	// finally, the heat exchangers are added
	for (int i = 0; i < project.heatExchangers.size(); i++) {
		HeatExchangerEditor he = (HeatExchangerEditor)project.heatExchangers.elementAt(i);
			data = new Object[6];
			data[0] = he.getName(); // element name
			data[1] = he.getUnitTitle(); // element type
			data[2] = "1"; 
			// data[3] tells whether the port of the first stream is linked to this heat exchanger
			UnitFrame nd;
			if (he instanceof HeatEx) {
				nd = he.coldStream; // first stream
			}
			else {
				nd = ((ThermoCouplerWindow)project.heatExchangers.elementAt(i)).getExchanger();
 			}
			data[3] = "0";
			// The first stream's node is found by its name and displayName title. If no node
			// matches, the mark stays "0".
			ValdatecNode p =  diagram.findNodeByLabel(nd.name, displayName((TransfoFrame2) nd));
			if (p != null) {
				// Each selected port overwrites data[3], so when several are selected the last one
				// in the port list decides. For example, a linked port whose label3 equals the
				// exchanger name gives "1", but a later selected port with no edges resets the
				// mark to "0".
				for (int j = 0; j < (p.getPorts()).size(); j++) {
					ValdatecPort po = (ValdatecPort)(p.getPorts()).get(j);
					if (po.selected) {
						Vector v = po.getEdges();
						if (v.size() > 0) {
							// A selected port with edges is cast to HxPort, so such ports must be
							// of that type or a ClassCastException follows.
							HxPort hxp = (HxPort)po;
							ValdatecNode stream = (ValdatecNode)hxp.getParentNode();
							ValdatecFig fig = (ValdatecFig)stream.presentation;
							if (he.getName().equals(hxp.label3)) {
								data[3] = "1"; // boolean for first stream of component
							}
							else {
								data[3] = "0"; 		
							}
						}
						else {
							data[3] = "0"; 		
						}				
					}
				}
			}
			else {
					data[3] = "0"; 		
			}					
			data[4] = "1"; 
			data[5] = "2";
			tableRows.addElement(data);
    }

    rowCount = tableRows.size();
    // Copies only the first five slots; the sort category stays in tableRows. The index i runs
    // from 1 to rowCount, so i - 1 covers rows 0 to rowCount - 1.
    tableData = new Object[rowCount][5];
    for (int i = 1; i < rowCount + 1; i++) {
		data = (Object[])tableRows.elementAt(i - 1);
		tableData[i - 1][0] = data[0];
		tableData[i - 1][1] = data[1];
		// The presence flags become "   X" or "", and the select flag becomes a Boolean. Each of
		// these slots must therefore hold a non-null String.
		tableData[i - 1][2] = checkMark((String)data[2]);
		tableData[i - 1][3] = checkMark((String)data[3]);
		tableData[i - 1][4] = toBoolean((String)data[4]);
    }
    
    table.revalidate();
    repaint();
    // rows whose element is only in the simulator or only in the diagram
    Vector differences = new Vector();
    for (int i = 0; i < rowCount; i++) {
		data = (Object[])tableRows.elementAt(i);
		if (!data[2].equals(data[3])) differences.addElement(data);
    }

   // The warning is shown at most once per build, however many rows differ.
   if (differences.size() > 0) {
   		 // indicates unmatching elements between chart and simulator
   		JOptionPane.showMessageDialog(
           	this, "Please note: there are differences between the diagram and simulator elements.\n"
            	+ "Verify model consistency before generating the svg file.");
   }
  }

  
    /** Convertit "1" en "   X" et toute autre valeur en ""
  * @param aString the boolean value as a string
  * @return String the corresponding checkbox mark
  */
    private static String checkMark (String aString) {
  	// equals is called on the argument, so null throws NullPointerException. Only the exact string
  	// "1" gets the padded mark.
  	if (aString.equals("1"))
  		return "   X";
  	else 
  		return "";
    }

    /** Convertit "1" en true et toute autre valeur en false
  * @param aString the boolean value as a string
  * @return Boolean the corresponding Boolean object
  */
    private static Boolean toBoolean (String aString) {
  	// Returns the shared Boolean constants. Only the exact string "1" is true, so "true" or " 1"
  	// give false.
  	if (aString.equals("1"))
  		return Boolean.TRUE;
  	else 
  		return Boolean.FALSE;
    }

    
   /**
    * Returns the name to be displayed : depends on language of transfo
    * @param c the transfo
    * @return the String name
    */
   private static String displayName(TransfoFrame2 c) {
       // The default is the unit title. A SmallProcessDialog whose inlet and outlet are the same
       // stream object (compared by identity, not equals) gets the localized point label instead.
       // Diagram lookups in this class pass this title to findNodeByLabel.
       String name = c.getUnitTitle();
       if (c instanceof SmallProcessDialog) {
           if (c.inletStream == c.outletStream)
               name = bundle.getString("transfoPoint");
       }
       return name;
   } 

	/**
	 * Returns the thermo values of a point: T (in C), P, H and Q
	 * (index 3, the flow rate, is set by the caller)
	 * @param s the point name
	 * @return the thermo values
	 */
    private double[] thermoValuesOf(String s) {
       		// The point must exist in the project, because its fields are read without a null
       		// check. The temperature is shifted from kelvin to Celsius: 300 K gives 26.85. Index 3
       		// is left as the caller set it.
       		PointWindow p = project.findPipe(s);
			thermoValues[0] = p.temperature - 273.15;
			thermoValues[1] = p.pressure; 
			thermoValues[2] = p.enthalpy; 
			thermoValues[4] = p.quality; 
		return thermoValues;
    }

	/**
	 * Display of frame
	 * @param visible the boolean
	 */
  @Override
  public final void setVisible(boolean visible) {
  	// The window is moved to 50, 50 each time it is shown, replacing any position it had before.
  	if (visible) {
      	setLocation(50, 50); // position de la fenetre sur l'ecran
    }
    super.setVisible(visible);
  }

  /**
   * The size is read before super.addNotify, because the insets are known only once the native
   * peer exists. The frame then grows by the insets: for example, insets of 4 left, 4 right, 30
   * top and 4 bottom turn 780 by 439 into 788 by 473.
   */
  @Override
  public final void addNotify() {
    Dimension d = getSize();
    super.addNotify();
    // enlarge by the insets only once
    if (layoutDone)
      return;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    // translates all components by the insets
    Component components[] = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }
    layoutDone = true;
  }

    /** Toggle value on Double-clic  on a JTable
    * @param e the MouseEvent
  */
    final void toggleRowOnDoubleClick (MouseEvent e) {
  	// Only double (or more) clicks on the table toggle a row. The row index is used directly in
  	// both tableRows and tableData, which buildTableRows keeps aligned.
  	Object o = e.getSource();
  	int n = e.getClickCount();
      if ( n >= 2) {
  		if (o == table) {
  			int r = table.getSelectedRow();
  			Object d[] = (Object[])tableRows.elementAt(r);
  			String t = (String)d[4];
  			// Both the string flag and the Boolean cell are flipped so they stay in agreement: for
  			// example, "1"/TRUE becomes "0"/FALSE.
  			if (t.equals("1")) {
  	        	d[4] = "0";
  			}
  			else {
  	        	d[4] = "1";
  			}
  			tableRows.setElementAt(d, r);
			tableData[r][4] = toBoolean((String)d[4]);
  			table.revalidate();
  			repaint();
    	}			
      }
    }

    /** Rebuilds the table and enables the chart actions
    */
    final void refresh() {
    	// Rebuilding may show the difference warning before the chart controls are enabled.
    	buildTableRows();
		updateChartButton.setEnabled(true);
		displayComponentsBox.setEnabled(true);
		displayCompNamesBox.setEnabled(true);
    }


	/** Selection of the item in the diagram
    */
	final void selectInDiagram() {
     	int row = table.getSelectedRow(); // selected row
     	// Returns quietly when no row is selected.
     	if (row < 0) return; // no row selected
      	Object data[];
      	data = (Object[])tableRows.elementAt(row);
      	String flag = (String)data[4];
        String name = (String)data[0];
        String title = (String)data[1];
        // Rows with no matching diagram node, such as simulator-only elements, change nothing.
        ValdatecNode pn = diagram.findNodeByLabel(name, title);
        if (pn != null) {
			ValdatecFig f = (ValdatecFig)pn.presentation;
			// scroll the diagram to the node
        	DiagramGraph graph = (DiagramGraph)DiagramContext.schemaFrame.getGraph();
        	JScrollBar xScrollBar = graph.getScrollPane().getHorizontalScrollBar();
        	JScrollBar yScrollBar = graph.getScrollPane().getVerticalScrollBar();
        	// Scrolls so the figure sits about 50 diagram units from the top-left corner,
        	// converted to view pixels by the scale. For example, x 300 at scale 1.5 gives a
        	// scroll value of 375.
        	int newXPos = (int)((f.getX() - 50) * DiagramContext.scaleX); 
        	int newYPos = (int)((f.getY() - 50) * DiagramContext.scaleY); 
        	xScrollBar.setValue(newXPos);
        	yScrollBar.setValue(newYPos);
			// The figure replaces any current selection in the current editor.
			SelectionManager sm = Globals.curEditor().getSelectionManager();
	  		Vector pjFigSelect = new Vector();
	  	    pjFigSelect.addElement(f);
	    		sm.deselectAll();
	    		sm.select(pjFigSelect);
			DiagramContext.schemaFrame.repaint();
		}
    }
   

    /** Write svg file
	* Draws the diagram components, then the links with their thermo values,
	* then the links of the heat exchangers
	*/
	final void generateSvg() {
			// A copy is iterated, so the set of nodes drawn is fixed for this run.
			Vector diagramNodes = new Vector(DiagramContext.graphModel.getNodes()); // copy of the diagram nodes
			// Generation runs only when the diagram holds fewer nodes than project.mode; otherwise
			// the message in the else branch quotes that number.
			if (diagramNodes.size() < project.mode) {
				// Rebuilding first refreshes componentRows, which the heat exchanger pass reads.
				// It may also show the difference warning before the file is written.
				buildTableRows();
				try {
					// The path is relative to the working directory. The finally block closes the
					// writer whether or not drawing succeeds.
					svgWriter = new SvgWriter("./svg/flowsheet.svg");
					rowCount = tableRows.size();
					Object d[] = new Object[6];
					Vector okStreamNames = new Vector();
					Vector connectedBv = new Vector();
					HashMap hmSnv = new HashMap();
					HashMap processedStreamCouplers = new HashMap();
					Editor e = Globals.curEditor();
					// components
					for (int k = 0; k < diagramNodes.size(); k++) {
						ValdatecNode pn = (ValdatecNode)diagramNodes.elementAt(k);
						// Each position is the centre of the node's figure in the active layer:
						// its top-left location plus half its width and height.
						ValdatecFig f = (ValdatecFig)pn.presentationFor((LayerPerspective)e.getLayerManager().getActiveLayer()); 
						Point p = f.getLocation();
						int x = p.x + f.getHalfWidth(); 
						int y = p.y + f.getHalfHeight();
						boolean verticalFig = f.flipped;
						String type = pn.getDisplayName();
						// Summary, title and utility figures are not drawn.
						if (!(f instanceof SummaryNode)
							&& !(f instanceof TitleFig)
							&& !(f instanceof UtilityNodeFig))  {
							String title = f.nameText.getText();
							// Tabs and line breaks in the label become spaces, so the SVG label
							// stays on one line.
							if (title.indexOf("\n") != -1 | title.indexOf("\t") != -1) {
								title = title.replace('\t', ' ');
								title = title.replace('\n', ' ');
							}
							// reads the values of the unconnected ports
							int size = pn.getPorts().size();
							for (int i = 0; i < size; i++) {
								ValdatecPort po = (ValdatecPort)pn.getPorts().get(i);
								// if not connected
								if (po.filled || po.selected)
									continue;
								String min = po.getName();
								if (min != null && min.trim().equals(""))
									min = null;
								String max = po.getLabel();
								if (max != null && max.trim().equals(""))
									max = null;
								max = po.getCount();
								if (max != null && !max.trim().equals("")) {
									double value = NumberUtil.parseDouble(max, NumberUtil.locale);
									String s1 = NumberUtil.format(value, 8, NumberUtil.outputFormat);
								}  
							}
							// When only thermo values are wanted, no component is drawn. Otherwise
							// mixers and dividers get a bare mark and other nodes their type
							// symbol, or just their name when components are hidden. The name is
							// blank when component names are unchecked.
							if (!thermoOnlyBox.isSelected()) {
								String compName = title;
								if (!displayCompNamesBox.isSelected()) {
									compName = ""; // just display the mark or the icon
								}
								if (displayComponentsBox.isSelected()) {
									if (type.equals("Mixer") || type.equals("Divider")) 
										svgWriter.drawLabel("", x, y); // just display the mark
									else 
										svgWriter.drawComponent(type, compName, x, y, verticalFig); 
								}
								else
									svgWriter.drawLabel(compName, x, y);
							}
						}
					}
					// pipes (links) follow
					Vector chartLinks = new Vector(DiagramContext.graphModel.getEdges());
					// Each edge is drawn between the centres of the figures at its two ends.
					for (int i = 0; i < chartLinks.size(); i++) {
						NetEdge edge = (NetEdge)chartLinks.elementAt(i);
						ValdatecPort sp = (ValdatecPort)edge.getSourcePort();
						ValdatecPort dp = (ValdatecPort)edge.getDestPort();
						ValdatecNode itsSourceNode = (ValdatecNode)sp.getParent();
						ValdatecNode itsDestNode = (ValdatecNode)dp.getParent();
						// Links leaving a utility node or a port named "hX" are skipped here; heat
						// exchanger links are drawn in the last pass.
						if (itsSourceNode.getDisplayName().equals("Utility") || itsSourceNode.portName(sp).equals("hX"))
							continue;
						ValdatecFig srcFig = (ValdatecFig)itsSourceNode.presentationFor((LayerPerspective)e.getLayerManager().getActiveLayer()); 
						Point srcPoint = srcFig.getLocation();
						int sx = srcPoint.x + srcFig.getHalfWidth(); 
						int sy = srcPoint.y + srcFig.getHalfHeight();
						ValdatecFig destFig = (ValdatecFig)itsDestNode.presentationFor((LayerPerspective)e.getLayerManager().getActiveLayer());
						Point destPoint = destFig.getLocation();
						int sx2 = destPoint.x + destFig.getHalfWidth(); 
						int sy2 = destPoint.y + destFig.getHalfHeight();
						ValdatecNode owner = (ValdatecNode)destFig.getOwner(); 
						String s2 = srcFig.nameText.getText();
						if (s2 == null) {
							s2 = itsSourceNode.getName();
						}
						String s1 = destFig.nameText.getText();
						if (s1 == null) {
							s1 = itsDestNode.getName();			
						}
						if (!thermoOnlyBox.isSelected())
						  svgWriter.drawLink(sx, sy, sx2, sy2, true);
						// The point name comes from the source port, or from the destination port
						// when the source port name is null.
						s1 = sp.getName();
						String n2 = null;
						if (s1 == null) {
							s1 = dp.getName();
						}
						UnitFrame p4 = project.findPipe(s1);
						// When that name is a project pipe, the values shown are that point's
						// state, with the flow rate and inlet fluid of the transfo named like the
						// source node. That transfo must exist.
						if (p4 != null) { // it is a pipe
							n2 = p4.name;		
						}
						if (n2 != null) {  // point found
							TransfoFrame2 dh1 = project.findTransfo(itsSourceNode.getName());
							substanceName = dh1.inletStream.fluid.nom;
 							// The flow rate must be stored before thermoValuesOf runs, because
 							// that call fills the other slots of the same buffer and returns it.
 							thermoValues[3] = dh1.getFlowRate();
							if (!displaySubstNamesBox.isSelected())
							  	substanceName = "";
     						if (!noThermoBox.isSelected()) 
								svgWriter.drawThermoValues(sx, sy, sx2, sy2, thermoValuesOf(n2), substanceName);
							// Records each point whose values were drawn.
							hmSnv.put(n2, Boolean.TRUE);							
						}
						else { // check if it is a mixing or dividing node
							// Otherwise the source node is looked up as a project node. A source
							// that is neither a pipe link nor a project node draws no values.
							NodeFrame p5 = project.findNode(itsSourceNode.getName());
							if (p5 != null) {
								// For a mixer, when the destination is not the main transfo, the
								// values come from the outlet of the branch transfo named like the
								// source node. When the destination is the main transfo, they come
								// from its inlet. Slot 0 of each branch entry holds its transfo.
								if (p5 instanceof app.valdatec.MixerNode) {
									TransfoFrame2 p6 = p5.getNode();
									if (!p6.name.equals(itsDestNode.getName())) {
										for (int o = 0; o < p5.branches.size(); o++) {
											TransfoFrame2 p7 = ((TransfoFrame2)((Object[])p5.branches.elementAt(o))[0]);
											if (p7.name.equals(itsSourceNode.getName())) {				
												String n4 = p7.outletStream.name;
												substanceName = p7.outletStream.fluid.nom;
												if (!displaySubstNamesBox.isSelected())
												    substanceName = "";
 												thermoValues[3] = p7.getFlowRate();
												if (!noThermoBox.isSelected()) 
													svgWriter.drawThermoValues(sx, sy, sx2, sy2, thermoValuesOf(n4), substanceName);
										   	}	
										}
									}
									else {
										String n4 = p6.inletStream.name;
										substanceName = p6.inletStream.fluid.nom;
										if (!displaySubstNamesBox.isSelected())
										    substanceName = "";
 										thermoValues[3] = p6.getFlowRate();
										if (!noThermoBox.isSelected()) 
											svgWriter.drawThermoValues(sx, sy, sx2, sy2, thermoValuesOf(n4), substanceName);
									}
								}
								else { // dividing node
									// For any other node the roles swap. When the source is not
									// the main transfo, the branch named like the destination
									// supplies its inlet stream; otherwise the main transfo's
									// outlet stream is used.
									TransfoFrame2 p6 = p5.getNode();
									if (!p6.name.equals(itsSourceNode.getName())) {
										for (int o = 0; o < p5.branches.size(); o++) {
											TransfoFrame2 p7 = ((TransfoFrame2)((Object[])p5.branches.elementAt(o))[0]);
											if (p7.name.equals(itsDestNode.getName())) {				
												String n4 = p7.inletStream.name;
												substanceName = p7.inletStream.fluid.nom;
												if (!displaySubstNamesBox.isSelected())
												    substanceName = "";
 												thermoValues[3] = p7.getFlowRate();
												if (!noThermoBox.isSelected()) 
													svgWriter.drawThermoValues(sx, sy, sx2, sy2, thermoValuesOf(n4), substanceName);
										   	}	
										}
									}
									else {
										String n4 = p6.outletStream.name;
										substanceName = p6.outletStream.fluid.nom;
										if (!displaySubstNamesBox.isSelected())
										    substanceName = "";
 										thermoValues[3] = p6.getFlowRate();
										if (!noThermoBox.isSelected()) 
											svgWriter.drawThermoValues(sx, sy, sx2, sy2, thermoValuesOf(n4), substanceName);
									}
								}
							}
						}
					}
					// links of the heat exchangers
					for (int i = 0; i < componentRows.size(); i++) {
						Object row[] = (Object[])componentRows.elementAt(i);
						String heName = (String)row[0];
						String firstStream = (String)row[1];
						String secondStream = (String)row[2];
						HeatExchangerEditor he = project.findHeatExchanger(heName);
						if (he != null) {
							if (he instanceof ThermoCouplerWindow) {
								ThermoCouplerWindow coupler = (ThermoCouplerWindow)he;
								// A thermocoupler links its first stream's node to the node of its
								// coupled process. That process is looked up first as a project
								// node, then as a transfo.
								TransfoFrame2 first = project.findTransfo(firstStream);
								if (first != null) {
									double flow = first.flowRate;
									String firstTitle = displayName(first);
									ValdatecNode firstNode = diagram.findNodeByLabel(firstStream, firstTitle);
									if (firstNode != null) {
										ValdatecFig firstFig = (ValdatecFig)firstNode.presentation;
										Point firstPoint = firstFig.getLocation();
										int hx1 = firstPoint.x + firstFig.getHalfWidth();
										int hy1 = firstPoint.y + firstFig.getHalfHeight();
										String pairedName = coupler.process.getName();
										ValdatecNode pairedNode = null;
										NodeFrame pairedBv = project.findNode(pairedName);
										if (pairedBv != null) {
											pairedNode = diagram.findNodeByLabel(pairedName, pairedBv.getUnitTitle());
										}
										else {
											TransfoFrame2 pairedDh = project.findTransfo(pairedName);
											if (pairedDh != null) {
												pairedNode = diagram.findNodeByLabel(pairedName, displayName(pairedDh));
											}
										}
										if (pairedNode != null) {
											ValdatecFig pairedFig = (ValdatecFig)pairedNode.presentation;
											Point pairedPoint = pairedFig.getLocation();
											int hx2 = pairedPoint.x + pairedFig.getHalfWidth();
											int hy2 = pairedPoint.y + pairedFig.getHalfHeight();
											if (!thermoOnlyBox.isSelected()) {
												// The point with the smaller y is passed first, so
												// the exchanger is drawn from the upper node down.
												// For example, hy1 200 and hy2 120 draw from
												// (hx2,120) to (hx1,200). With only thermo values
												// checked, just the flow value is written.
												if (hy2 < hy1)
													svgWriter.drawHeatExchanger(hx2, hy2, hx1, hy1, heName, flow, noThermoBox.isSelected());
												else
													svgWriter.drawHeatExchanger(hx1, hy1, hx2, hy2, heName, flow, noThermoBox.isSelected());
											}
											else
												svgWriter.drawValue(hx1, hy1, hx2, hy2, flow);
										}
									}
								}
							}
							else {
								// For a HeatEx the first (cold) stream must exist, since its flow
								// rate is read without a null check. If either stream's diagram
								// node is absent, continue skips this exchanger.
								TransfoFrame2 first = project.findTransfo(firstStream);
								double flow = first.flowRate;
								String firstTitle = displayName(first);
								first.refreshInletFields();
								first.refreshOutletFields();
								ValdatecNode firstNode = diagram.findNodeByLabel(firstStream, firstTitle);
								if (firstNode == null)
									continue;
								ValdatecFig firstFig = (ValdatecFig)firstNode.presentation;
								Point firstPoint = firstFig.getLocation();
								int hx1 = firstPoint.x + firstFig.getHalfWidth();
								int hy1 = firstPoint.y + firstFig.getHalfHeight();
								TransfoFrame2 second = project.findTransfo(secondStream);
								if (second != null) {
									String secondTitle = displayName(second);
									second.refreshInletFields();
									second.refreshOutletFields();
									ValdatecNode secondNode = diagram.findNodeByLabel(secondStream, secondTitle);
									if (secondNode == null)
										continue;
									ValdatecFig secondFig = (ValdatecFig)secondNode.presentation;
									Point secondPoint = secondFig.getLocation();
									int hx2 = secondPoint.x + secondFig.getHalfWidth();
									int hy2 = secondPoint.y + secondFig.getHalfHeight();
									if (!thermoOnlyBox.isSelected()) {
										if (hy2 < hy1)
											svgWriter.drawHeatExchanger(hx2, hy2, hx1, hy1, heName, flow, noThermoBox.isSelected());
										else
											svgWriter.drawHeatExchanger(hx1, hy1, hx2, hy2, heName, flow, noThermoBox.isSelected());
									}
									else
										svgWriter.drawValue(hx1, hy1, hx2, hy2, flow);
								}
							}
						}
					}
				}
 				catch (Exception ex) { 
 					// Any failure stops the drawing and is only logged. The partly written file is
 					// still closed below.
 					System.err.println("ERREUR dans generate(): " + ex.getMessage());
          			ex.printStackTrace();
				}
				finally { // closes the svg file
					if (svgWriter != null) {
						try {
							svgWriter.close();
						}
						catch (Exception ex) {
							System.err.println("ERREUR dans close(): " + ex.getMessage());
							ex.printStackTrace();
						}
					}					
				}	   
			}
			else {
					// The message quotes project.mode as the component count.
					JOptionPane.showMessageDialog(
						this, 
						bundle.getString("Please_note")
						+ bundle.getString("svg_file_")
						+ bundle.getString("project_including")
						+ project.mode
						+ bundle.getString("_components"));
			}
	}	    
}
