/*
 * Compares a simulation project with the diagram graph model and lets the user push one into the
 * other. refreshRows and refreshDiscrepancies rebuild the shared rows vector from the project
 * lists and the graph nodes, then copy it into tableData, which the table shows through
 * ValueTableModel; table row i is rows element i. applyChanges reads the selected rows to create
 * and connect diagram nodes, markSelectedFigures opens their figures so the project gets matching
 * units, and suppressDiscrepancies removes selected rows from the project and the diagram. The
 * project comes from the Projet constructor, and every action works on whatever rows the last
 * refresh left, with the buttons enabled to match that order.
 */
package app.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.NetEdge;

import thermo.corps.Corps;
import app.valdatec.CombustionTransfo;
import app.valdatec.EfficiencySeparatorFrame;
import app.valdatec.HeatEx;
import app.valdatec.HeatExchangerEditor;
import app.valdatec.NodeFrame;
import app.valdatec.Projet;
import app.valdatec.ProjetDemo;
import app.valdatec.SmallProcessDialog;
import app.valdatec.Stream;
import app.valdatec.ThermoCouplerWindow;
import app.valdatec.TransfoFrame2;
import app.valdatec.UnitFrame;
import editor.util.NumberUtil;

/**
 * Row flags in columns 2 to 4 are the strings "1" or "0". Category values are "0" for a process,
 * "1" for a project node frame or a diagram mixer, divider or separator, "2" for a heat exchanger
 * or an unused point, and "3" for an unused substance.
 */
public final class SchemaSyncFrame extends JFrame
{
	/**
	 * Loaded once per class from NumberUtil's bundle name and locale; every visible text and
	 * confirm dialog takes its strings from it, so a missing key throws MissingResourceException
	 * while the frame is being built.
	 */
	private static ResourceBundle labels        = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	/**
	 * Same bundle name and locale as labels; suppressDiscrepancies takes its dialog button texts
	 * and title from it.
	 */
	private static ResourceBundle suppressLabels = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	/**
	 * Stays null when only the no-argument constructor runs; the refresh, apply, mark and suppress
	 * methods all dereference it.
	 */
	private ProjetDemo schema;
	// each row: name, type label, in simulator, in diagram, selected, category
	private Vector     rows;
	/**
	 * Holds the model that DiagramContext.graphModel referred to at construction; reassigning that
	 * static later does not change this field, and every name-and-label node lookup goes through
	 * it.
	 */
	private ValdatecGraphModel  graph;
	/**
	 * Scratch count reset from rows.size() at the start of most methods; it carries nothing
	 * between calls.
	 */
	private int        rowCount;
	/**
	 * Display copy of rows with five columns: name, label, an "   X" mark or empty string for each
	 * presence flag, and a Boolean for the selected flag. onTableClick and uncheckAll update
	 * column 4 here in step with rows.
	 */
	protected Object[][] tableData;
	protected Object[]   columnNames;
	private ValueTableModel  tableModel;
	private JScrollPane      scrollPane;
	private JTableHeader     tableHeader;
	private JTable           table;	
				
    private String     osName = System.getProperty("os.name");
    /**
     * Set by the first addNotify so the insets adjustment runs once.
     */
    private boolean    sizeAdjusted = false;
    
    JButton           quitButton = new JButton();
    JButton           updatePointsButton = new JButton();
    JButton           updateChartButton = new JButton();
    JButton           updateSimulatorButton = new JButton();
    JButton           uncheckAllButton = new JButton();
    JButton           printButton = new JButton();
    JButton           locateButton = new JButton();
    JButton           lookDiscrepanciesButton = new JButton();
    JButton           suppressDiscrepanciesButton = new JButton();
                 
    public SchemaSyncFrame()
    {
        super();
        // Starts with zero rows so the table can be drawn before any refresh.
        tableData = new Object[0][5];
        // With no layout manager each component sits where its setBounds call puts it; addNotify
        // later shifts them all by the window insets.
        getContentPane().setLayout(null);
        setSize(780, 439);
        this.setVisible(false);

        // The English texts set on the buttons here are replaced by bundle strings further down;
        // the action commands keep the values set here.
        quitButton.setText("Quit");
        quitButton.setActionCommand("connexions");
        getContentPane().add(quitButton);
        quitButton.setForeground(Color.black);
        quitButton.setBounds(536, 0, 96, 24);
        
        printButton.setText("Print");
        printButton.setActionCommand("Print");
        getContentPane().add(printButton);
        printButton.setBounds(420, 0, 100, 24);
        
        uncheckAllButton.setText("Uncheck all elements");
        uncheckAllButton.setActionCommand("Uncheck all elements");
        getContentPane().add(uncheckAllButton);
        uncheckAllButton.setBounds(420, 40, 250, 24);
        
        updatePointsButton.setText("Update the point table");
        updatePointsButton.setActionCommand("Update the point table");
        getContentPane().add(updatePointsButton);
        updatePointsButton.setBounds(420, 80, 328, 36);
        
        updateChartButton.setText("Update the chart from the simulator");
        updateChartButton.setActionCommand("Update the chart from the simulator");
        getContentPane().add(updateChartButton);
        updateChartButton.setBounds(420, 120, 328, 36);
        
        updateSimulatorButton.setText("Update the simulator from the chart");
        updateSimulatorButton.setActionCommand("Update the simulator from the chart");
        getContentPane().add(updateSimulatorButton);
        updateSimulatorButton.setBounds(420, 160, 328, 36);
        
        locateButton.setText("Locate the component");
        locateButton.setActionCommand("Update Thermoptim from the chart");
        getContentPane().add(locateButton);
        locateButton.setBounds(420, 200, 328, 36);
        
        lookDiscrepanciesButton.setText("Look for discrepancies");
        lookDiscrepanciesButton.setActionCommand("Look for discrepancies");
        getContentPane().add(lookDiscrepanciesButton);
        lookDiscrepanciesButton.setBounds(420, 260, 328, 36);
        lookDiscrepanciesButton.setForeground(Color.red);
        
        suppressDiscrepanciesButton.setText("Suppress discrepancies");
        suppressDiscrepanciesButton.setActionCommand("Look for discrepancies");
        getContentPane().add(suppressDiscrepanciesButton);
        suppressDiscrepanciesButton.setBounds(420, 300, 328, 36);
        suppressDiscrepanciesButton.setForeground(Color.red);

        // Window events, button actions and mouse clicks each go to a listener object that is
        // handed this frame.
        addWindowListener(new ResultWindowListener(this)); 
		
		ResultActionListener actionListener = new ResultActionListener(this);
        quitButton.addActionListener(actionListener);
        ResultMouseListener mouseListener = new ResultMouseListener(this);
                
        updatePointsButton.addActionListener(actionListener);
        updateChartButton.addActionListener(actionListener);
        updateSimulatorButton.addActionListener(actionListener);
        locateButton.addActionListener(actionListener);
        lookDiscrepanciesButton.addActionListener(actionListener);
        suppressDiscrepanciesButton.addActionListener(actionListener);
        
        uncheckAllButton.addActionListener(actionListener);
        printButton.addActionListener(actionListener);
		    
        quitButton.setText(labels.getString("Quitter"));
		this.setTitle(labels.getString("GestSchem"));
		updatePointsButton.setText(labels.getString("MAJ_noeuds"));
		updateChartButton.setText(labels.getString("MAJ_schem"));
		updateSimulatorButton.setText(labels.getString("MAJ_Valdatec_schem"));
		locateButton.setText(labels.getString("LocaliserComposant"));
		uncheckAllButton.setText(labels.getString("Desel_tout"));
		printButton.setText(labels.getString("Exporter"));
		lookDiscrepanciesButton.setText(labels.getString("cherche_diff"));
		suppressDiscrepanciesButton.setText(labels.getString("suppr_diff"));
 		        
 		// rows starts empty, so an action run before the first refresh finds no rows to work on.
 		rows = new Vector();
        // Five headers for the five tableData columns; the category in row[5] is not shown.
        columnNames = new Object[5];
        columnNames[0] = labels.getString("composant");
        columnNames[1] = labels.getString("type");
        columnNames[2] = labels.getString("simulateur");
        columnNames[3] = labels.getString("schema");
        columnNames[4] = labels.getString("select");
		// Initialize the JTable tables
	    tableModel = new ValueTableModel(this);
	    table = new JTable(tableModel);
	    tableHeader = table.getTableHeader();
	    // The selected column holds Booleans and is drawn by FlagCellRenderer.
	    TableColumn column = table.getColumnModel().getColumn(4);
	    column.setCellRenderer(new FlagCellRenderer(this));
	    
	    scrollPane = new JScrollPane(table);
	    scrollPane.setPreferredSize(new Dimension(400, 200));
	   	this.getContentPane().add(scrollPane);
	   	// Table area on the left; the buttons start at x = 420 on the right.
	   	scrollPane.setBounds(0, 50, 400, 300);
	   	scrollPane.setBackground(this.getBackground());	    
		table.setBounds(0, 50, 400, 290);
		
		// One ResultMouseListener serves the frame, the table and its header; onTableClick checks
		// the event source and acts only on the table.
		this.addMouseListener(mouseListener);
        table.addMouseListener(mouseListener);
		tableHeader.addMouseListener(mouseListener);
		
		graph                = DiagramContext.graphModel;
		// These stay disabled until refreshRows enables them; refreshDiscrepancies turns them off
		// again and enables suppressDiscrepanciesButton instead.
		updateChartButton.setEnabled(false);
		updateSimulatorButton.setEnabled(false);
		this.locateButton.setEnabled(false);
		suppressDiscrepanciesButton.setEnabled(false);
	}
	
	public SchemaSyncFrame(Projet schema)
	{
	    // Builds the whole window first, then attaches the project that every refresh and action
	    // reads.
	    this();
		this.schema = schema;
	}
	
	/**
	 * Turns a "1" flag into the "   X" mark shown in the presence columns and any other string
	 * into an empty cell; a null flag throws NullPointerException from equals.
	 */
	private static String toMark(String flag)
	{
	    if (flag.equals("1")) 
	        return "   X";
	        else return "";
	}
	
	/**
	 * Maps "1" to Boolean.TRUE and any other string to Boolean.FALSE for the selected column.
	 */
	private static Boolean toBoolean(String flag)
	{
	    if (flag.equals("1")) 
	        return Boolean.TRUE;
	        else return Boolean.FALSE;
	}
	
	/**
	 * Gives the label half of the name-and-label key used to match processes with graph nodes. It
	 * is the unit title, except for a SmallProcessDialog whose inlet and outlet are the same
	 * Stream object, which gets the transfoPoint text; because the test uses ==, two distinct
	 * streams with equal contents keep the unit title.
	 */
	private static String nodeLabel(TransfoFrame2 tf)
	{
	    String name = tf.getUnitTitle();

	    if (tf instanceof SmallProcessDialog)
	    {
	        if (tf.inletStream == tf.outletStream) name = labels.getString("transfoPoint");
	    }
	    return name;		
	}

	/**
	 * Looks for a process row (category "0") carrying the process's name and nodeLabel, so
	 * applyChanges draws heat exchange links only to partners listed by the last refresh; the
	 * selected flag is not checked. Overwrites rowCount as a side effect.
	 */
	private boolean hasMatchingRow(TransfoFrame2 transfo)
	{
		 rowCount = rows.size();
		 Object[] row  = new Object[6];    
		 for (int i = 0; i < rowCount; i++) 
		 {
		     row = (Object[]) rows.elementAt(i); 
		     String category = (String) row[5];
		     String name  = (String) row[0];
		     String label = (String) row[1];
		     if (category.equals("0") && transfo.getName().equals(name) && nodeLabel(transfo).equals(label)) return true;		 
		 }
		 return false;
	}

	/**
	 * Returns true when any row, whatever its category, has the node's name, the node's type name
	 * as label and a selected flag of "1"; markSelectedFigures uses it to pick which heat exchange
	 * links to open.
	 */
	private boolean isNodeFlagged(ValdatecNode node)
	{
		 rowCount = rows.size();
		 Object[] row  = new Object[6];    
		 for (int i = 0; i < rowCount; i++) 
		 {
		     row = (Object[]) rows.elementAt(i); 
		     String category = (String) row[5];
		     String name  = (String) row[0];
		     String label = (String) row[1];
		     String selected = (String) row[4];
		     if (node.getName().equals(name) && node.getTypeName().equals(label) && selected.equals("1")) return true;		 
		 }
		 return false;
	}
	
	/**
	 * Each time the frame is shown it is first moved back to (50, 50); hiding it leaves the
	 * location unchanged.
	 */
	public final void setVisible(boolean b)
    {
        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }
    
	public final void addNotify()
	{
	    // The size is read before super.addNotify because insets are only known once the native
	    // peer exists, and the stored size is treated as the content area.
	    Dimension d = getSize();
	    super.addNotify();
        
        // A later addNotify must not grow the window and shift the components a second time.
        if (sizeAdjusted) return;
        
        Insets insets = getInsets();
        
        // Grows the window by the border sizes. With insets left 8, right 8, top 31 and bottom 8,
        // 780 x 439 becomes 796 x 478, and the quit button at (536, 0) moves to (544, 31).
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) 
        {
            Point p;
            p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        };
        sizeAdjusted = true;
    }    
        
	/**
	 * Only a click count of two or more on the table changes anything; single clicks and clicks on
	 * the header or frame fall through. The selected table row is used directly as an index into
	 * rows, which matches because tableData is built from rows in order.
	 */
	final void onTableClick(MouseEvent e) 
    {
        Object target = e.getSource();
        int selRow;
        Object[] row  = new Object[6];

        int clickCount = e.getClickCount();
        if (clickCount >= 2)
        {
            if (target == table) 
            {
                selRow = table.getSelectedRow();
                row = (Object[]) rows.elementAt(selRow); 
                String selected = (String) row[4];

                // Flips the selected flag between "1" and "0" and writes it to both rows and
                // tableData, so the checkbox column and the rows read by later actions agree.
                if (selected.equals("1")) 
                    row[4] = "0";
                    else row[4] = "1";

                rows.setElementAt(row, selRow);
				tableData[selRow][4] = toBoolean((String) row[4]);
				table.revalidate();
				this.repaint();
            } 
        }
    } 

	/**
	 * Rebuilds rows as a full comparison of every project process and node, every diagram node
	 * with no project counterpart, and every heat exchanger. It then refreshes tableData and
	 * enables the chart, simulator and locate buttons. Every row starts selected.
	 */
	final void refreshRows()
	{
        UnitFrame         unit;
		HxPort             hxPort;
		String             label;
		Object[] row = new Object[6];
		rows = new Vector();
		// Project processes are always marked present in the simulator, and present in the diagram
		// when a graph node has the same name and nodeLabel.
		for (int i = 0; i < schema.processes.size(); i++)
		{
			TransfoFrame2 tf = (TransfoFrame2) schema.processes.elementAt(i);
			row = new Object[6];
			row[0] = tf.getName();
			label  = nodeLabel(tf);
			row[1] = label;
			row[2] = "1";
			if (graph.findNodeByLabel(tf.getName(), label) == null) row[3] = "0";
			else row[3] = "1";
			row[4] = "1";
			row[5] = "0";
			rows.addElement(row);
		}
		
		// Project nodes use their unit title as label and category "1".
		for (int i = 0; i < schema.nodes.size(); i++)
		{
			unit = (NodeFrame) schema.nodes.elementAt(i);
			row = new Object[6];
			row[0] = unit.getName();
			row[1] = unit.getUnitTitle();
			row[2] = "1";
			if (graph.findNodeByLabel(unit.getName(), unit.getUnitTitle()) == null) row[3] = "0";
			else row[3] = "1";
			row[4] = "1";
			row[5] = "1";
			rows.addElement(row);
		}
		
        ValdatecNode node;
        Vector     nodeList = graph.getNodes();
        
        for (int i = 0; i < nodeList.size(); i++)
        {
            node = (ValdatecNode) nodeList.elementAt(i);
		   
			// A diagram node counts as diagram-only when the project has no match under either
			// lookup: one by name and description, the other by name and type name.
			if ((schema.findDhByNameAndLabel(node.getName(), node.getDescription()) == null) && (schema.findBvByNameAndLabel(node.getName(), node.getTypeName()) == null))
			{
			    row = new Object[6];
			    row[0] = node.getName();
			    row[1] = node.getTypeName();
			    row[2] = "0";
			    row[3] = "1";
			    row[4] = "1";
				// Mixer, divider and separator figures join category "1" with the project nodes,
				// and any other kind gets category "0"; text nodes get no row at all.
				if ((node instanceof MixerNode) || (node instanceof DividerNode) || (node instanceof SeparatorNode)) row[5] = "1";
				else row[5] = "0";
				if (!(node instanceof TextNode)) rows.addElement(row);
			}
		}
				
		// Reorders rows into three buckets: non-combustion category "0" rows, then combustion
		// ones, then all other rows, each bucket keeping its order. A simulator row is judged by
		// its project transfo, a diagram-only row by its graph node being a CombNode. For example
		// pump(0), burner(0, combustion), mixer(1), compressor(0) come out as pump, compressor,
		// burner, mixer.
		rowCount = rows.size();
		Vector rows1 = (Vector) rows.clone();
		Vector rows2 = new Vector();
		Vector rows3 = new Vector();
		Vector rows4 = new Vector();
		row = new Object[5];
		for (int i = 0; i < rows1.size(); i++) 
		{
		     row = (Object[]) rows1.elementAt(i); 
		     String category = (String) row[5];
		     if (category.equals("0"))
		     {
		        if (row[2].equals("1")) 
				{
                    TransfoFrame2 transfo;
		            if ((transfo = schema.findTransfo((String) row[0])) instanceof CombustionTransfo) rows3.addElement(row);
		            else rows2.addElement(row);
				}
		        else
		        {
                    ValdatecNode comNode;
                    if ((comNode = graph.findNodeByLabel((String) row[0], (String) row[1])) instanceof CombNode) rows3.addElement(row);
		            else rows2.addElement(row);
		        }
			 }
		     else rows4.addElement(row);
		 }
		rows = new Vector();
		for (int i = 0; i < rows2.size(); i++) 
		{
		     row = (Object[]) rows2.elementAt(i); 
		     rows.addElement(row);
		 }
		for (int i = 0; i < rows3.size(); i++) 
		{
		     row = (Object[]) rows3.elementAt(i); 
		     rows.addElement(row);
		 }
		for (int i = 0; i < rows4.size(); i++) 
		{
		     row = (Object[]) rows4.elementAt(i); 
		     rows.addElement(row);
		 }

		 // Heat exchangers are appended after the reorder, so they end the list with category "2".
		 HeatEx                intEx;
		 
		 for (int i = 0; i < schema.heatExchangers.size(); i++)
		 {
            intEx = (HeatEx) schema.heatExchangers.elementAt(i);
		    row = new Object[6];
		    row[0] = intEx.getName();
		    row[1] = intEx.getUnitTitle();
		    row[2] = "1";
		    unit     = intEx.coldStream;
		    node = null;
            // The exchanger counts as drawn when its cold stream's graph node has a selected port
            // with at least one edge whose HxPort label3 equals the exchanger name. Each selected
            // port overwrites row[3], so the last one in port order decides, and a selected port
            // with no edges gives "0".
            if ((node = graph.findNodeByLabel(unit.name, nodeLabel((TransfoFrame2) unit))) != null)
            {
		    	int portNbr = node.getPorts().size(); 
                ValdatecPort port;
                for (int j = 0; j < portNbr; j++)
                {
                    port = (ValdatecPort) node.getPorts().get(j);
                    if (port.selected)
                    {
                        Vector edges = port.getEdges();
                        if (edges.size() > 0) 
                        {
							hxPort = (HxPort) port;
							ValdatecNode et2 = (ValdatecNode) hxPort.getParentNode();
							ValdatecFig efig  = (ValdatecFig) et2.presentation;
							if (intEx.getName().equals(hxPort.label3)) row[3] = "1";
							else row[3] = "0";		                    
						}
						else row[3] = "0";
                    }        
                }
            }
		    else row[3] = "0";
            row[4] = "1";
		    row[5] = "2";
			rows.addElement(row);
		 }
		
		rowCount = rows.size();
				
		// tableData is replaced, not resized, so its length equals rows.size(); the loop counts
		// from 1 and reads index i - 1.
		tableData = new Object[rowCount][5];
		
		for (int i = 1; i < rowCount + 1; i++) 
		{
			row = new Object[5];
		    row = (Object[]) rows.elementAt(i - 1); 
		    tableData[i - 1][0] = row[0]; 
		    tableData[i - 1][1] = row[1]; 
		    tableData[i - 1][2] = toMark((String) row[2]); 
		    tableData[i - 1][3] = toMark((String) row[3]); 
		    tableData[i - 1][4] = toBoolean((String) row[4]); 
		}
		table.revalidate();
		this.repaint();
		// Comparison rows allow the chart, simulator and locate actions; suppression is only
		// offered after refreshDiscrepancies.
		updateChartButton.setEnabled(true);
		updateSimulatorButton.setEnabled(true);
		this.locateButton.setEnabled(true);
		this.suppressDiscrepanciesButton.setEnabled(false);
	}

	/**
	 * After a confirm dialog, adds a diagram node for each selected row that has none and copies
	 * stream data from the project onto the process nodes. A second pass then wires the nodes that
	 * the project connects; links are only made after both end nodes exist. Rows of category "2"
	 * are never given a node.
	 */
	final void applyChanges()
	{
 	    boolean proceed = true;

        proceed = NumberUtil.confirm(this, labels.getString("MAJ_schem"), labels.getString("Annuler"), labels.getString("ATTENTION"), labels.getString("mess_316"));
        // Declining the dialog leaves both the diagram and the project untouched.
        if (!proceed) return;
		
		 rowCount = rows.size();
		 Object[] row  = new Object[6];
        
         // Registers the ValdatecNode region with the default bounds before any createNode call in
         // the loop below.
         DiagramContext.perspective.addNodeTypeRegion(ValdatecNode.class, DiagramContext.defaultBounds);
    
		 for (int i = 0; i < rowCount; i++) 
		 {
		     row = (Object[]) rows.elementAt(i); 
		     String selected = (String) row[4];
		     String category = (String) row[5];
		     String name  = (String) row[0];
		     String label = (String) row[1];
		     // Heat exchangers, points and substances (category "2") have no node of their own.
		     if (selected.equals("1") && !category.equals("2")) 
		     {
				ValdatecNode source;
				// An existing node with the same name and label is reused, so running the update
				// again does not add a second node for the same row.
				if ((source = graph.findNodeByLabel(name, label)) == null)
				{
					 source = DiagramContext.createNode(name, label, DiagramContext.defaultBounds);
					 // a label that names no node kind gives no node
					 if (source == null) continue;
                     // A new node is initialized and added to the graph before its ports are
                     // filled in below.
                     source.initialize(null);
					 graph.addNode(source);
				}
	           
	            if (category.equals("0"))
	            {
		            TransfoFrame2 tf;
	            
		            // Only rows naming a project process get port data; diagram-only process rows
		            // keep the node as found or created.
		            if ((tf = schema.findTransfo(name)) != null)
					{						
                        // The outlet port shows the process flow rate formatted by NumberUtil with
                        // the locale, plus the outlet fluid name and outlet stream name; the inlet
                        // port gets the inlet fluid and stream names but no count.
                        Stream   outlet = tf.outletStream;
												
						((ValdatecPort) source.outlet).setCount(NumberUtil.format(tf.getFlowRate(), 8, NumberUtil.locale));
						((ValdatecPort) source.outlet).setLabel(outlet.fluid.nom);
						((ValdatecPort) source.outlet).setName(outlet.getNom());

						Stream   inlet = tf.inletStream;
	                    ((ValdatecPort) source.inlet).setLabel(inlet.fluid.nom);
						((ValdatecPort) source.inlet).setName(inlet.getNom());
						
						String connectName = null;
						
						// When the outlet port now has a name, a presentation is made in the
						// perspective and its outlet text is set to that name.
						if ((connectName = source.getPortByName("outlet").getName()) != null)
						{						
                            ValdatecFig connectFig = (ValdatecFig) source.makePresentation(DiagramContext.perspective);
							connectFig.outletText.setText(connectName);
						}
				    }
			    }
            }
         }
 
		 // Second pass: links each selected process row that names a project process, then each
		 // selected category "1" row that names a project node.
		 for (int i1 = 0; i1 < rowCount; i1++)
		 {
			 row = (Object[]) rows.elementAt(i1); 
		     String category = (String) row[5];
		     String name  = (String) row[0];
		     String label = (String) row[1];
		     String selected = (String) row[4];
		     if (selected.equals("1") && category.equals("0") && (schema.findTransfo(name) != null))
			 {
				TransfoFrame2 tf = schema.findTransfo(name);
				ValdatecNode source           = graph.findNodeByLabel(name, label);
				
       			 Stream outlet = tf.outletStream;
       			 // Downstream links: every other process whose inlet is the very Stream object
       			 // this process outputs gets a link from this outlet to its inlet. The test skips
       			 // only the process whose name and label both equal this one's.
       			 for (int i2 = 0; i2 < schema.processes.size(); i2++)
       			 {
       				 TransfoFrame2 tf1 = (TransfoFrame2) schema.processes.elementAt(i2);
       				 String label1 = nodeLabel(tf1);
       				 if (!tf1.getName().equals(name) || !label1.equals(label))
       				 {
       					 ValdatecNode sink = graph.findNodeByLabel(tf1.getName(), label1);
       					 if (tf1.inletStream == outlet && sink != null)
       					 {
       						 graph.connect(source.outlet, sink.inlet);
       					 }
       				 }	 
       			 }

       			 // Upstream links use the same identity test the other way round, from the other
       			 // process's outlet to this inlet.
       			 Stream inlet = tf.inletStream;
       			 for (int i2 = 0; i2 < schema.processes.size(); i2++)
       			 {
       				 TransfoFrame2 tf1 = (TransfoFrame2) schema.processes.elementAt(i2);
       				 String label1 = nodeLabel(tf1);
       				 if (!tf1.getName().equals(name) || !label1.equals(label))
					 {
       					 ValdatecNode upNode = graph.findNodeByLabel(tf1.getName(), label1);
       					 if (tf1.outletStream == inlet && upNode != null)
       					 {
       						 graph.connect(upNode.outlet, source.inlet);
       					 }
       				 }
       				 // This check sits outside the self test: a combustion process also gets a
       				 // link from its fuel process's outlet to its fuel port, when that process has
       				 // a node.
       				 if (tf instanceof CombustionTransfo && tf1 == ((CombustionTransfo) tf).getFuelTransfo())
				     {
		                String label2 = nodeLabel(tf1);
       					ValdatecNode upNode = graph.findNodeByLabel(tf1.getName(), label2);
        			    if (upNode != null) graph.connect(upNode.outlet, source.fuel);
        			 }
       			 }
        		 
				 // Heat exchange links always run from the hot side's heatExchange port to the
				 // cold side's and are labelled with the exchanger name. A link is drawn only when
				 // the partner process has a process row (hasMatchingRow) and a graph node. When
				 // this process is the cold side, highlighting is turned off on its figure and, when
				 // the link is drawn, on the partner's.
				 for (int i3 = 0; i3 < schema.heatExchangers.size(); i3++)
				 {
					HeatExchangerEditor et = (HeatExchangerEditor) schema.heatExchangers.elementAt(i3);
					if (et instanceof HeatEx)
					{
						if ((tf == et.hotStream) && hasMatchingRow(et.coldStream))
						{
	                        String label2 = nodeLabel(tf);
                            ValdatecNode source1 = graph.findNodeByLabel(tf.getName(), label2);
							String label3 = nodeLabel(et.coldStream);
							ValdatecNode target = graph.findNodeByLabel(et.coldStream.getName(), label3);
							if (target != null) graph.connectLabeled(source1.heatExchange, target.heatExchange, et.getName());
						}
						if ((tf == et.coldStream) && hasMatchingRow(et.hotStream))
						{
							String label2 = nodeLabel(tf);
                            ValdatecNode source1      = graph.findNodeByLabel(tf.getName(), label2);
							ValdatecFig source1ValdatecFig = (ValdatecFig) source1.presentation;
							source1ValdatecFig.highlightable = false;
							String label3 = nodeLabel(et.hotStream);
							ValdatecNode target = graph.findNodeByLabel(et.hotStream.getName(), label3);
							if (target != null)
							{
								ValdatecFig targetValdatecFig = (ValdatecFig) target.presentation;
								targetValdatecFig.highlightable = false;
								graph.connectLabeled(target.heatExchange, source1.heatExchange, et.getName());
							}
						}
					}
					// A ThermoCouplerWindow is handled like HeatEx: the coupled process takes
					// the place of hotStream and the exchanger process the place of coldStream.
					if (et instanceof ThermoCouplerWindow)
					{
						ThermoCouplerWindow tc = (ThermoCouplerWindow) et;
						if ((tf == tc.getProcessModel()) && hasMatchingRow(tc.getExchanger()))
						{
                            String label2 = nodeLabel(tf);
							ValdatecNode source1         = graph.findNodeByLabel(tf.getName(), label2);
							String label3 = nodeLabel(tc.getExchanger());
							ValdatecNode target         = graph.findNodeByLabel(tc.getExchanger().getName(), label3);
							if (target != null) graph.connectLabeled(source1.heatExchange, target.heatExchange, et.getName());
						}
						if ((tf == tc.getExchanger()) && hasMatchingRow(tc.getProcessModel()))
						{
							String label2 = nodeLabel(tf);
                            ValdatecNode source1      = graph.findNodeByLabel(tf.getName(), label2);
							ValdatecFig source1ValdatecFig = (ValdatecFig) source1.presentation;
							source1ValdatecFig.highlightable = false;
							String label3 = nodeLabel(tc.getProcessModel());
							ValdatecNode target = graph.findNodeByLabel(tc.getProcessModel().getName(), label3);
							if (target != null)
							{
								ValdatecFig targetValdatecFig = (ValdatecFig) target.presentation;
								targetValdatecFig.highlightable = false;
								graph.connectLabeled(target.heatExchange, source1.heatExchange, et.getName());
							}
						}
					}
				}
			
			}
			else if (selected.equals("1") && category.equals("1") && (schema.findNode(name) != null))
			{
			    // How the node frame is wired depends on its subtype. Branch rows hold the arm
			    // process as element 0, and getNode gives the process on the node's single side.
			    NodeFrame bv = (NodeFrame) schema.findNode(name);
				ValdatecNode source = graph.findNodeByLabel(name, label);
				Object[] armRow = new Object[2];
			    // Mixer: its outlet feeds the inlet of the getNode process, and every process
			    // named as element 0 of a branch row feeds the mixer inlet.
			    if (bv instanceof app.valdatec.MixerNode)
			    {
                    app.valdatec.MixerNode mixer = (app.valdatec.MixerNode) bv;
					Vector mixerArms = mixer.branches;

					TransfoFrame2 transfo;
					String        label2;
					transfo       = bv.getNode();
					label2        = nodeLabel(transfo);
					ValdatecNode sink   = null;   
					if ((sink = graph.findNodeByLabel(transfo.getName(), label2)) != null)
					{
						graph.connect(source.outlet, sink.inlet);
					}

					for (int i2 = 0; i2 < schema.processes.size(); i2++)
					{
						TransfoFrame2 tf2 = (TransfoFrame2) schema.processes.elementAt(i2);
						String label3 = nodeLabel(tf2);
						ValdatecNode upNode = graph.findNodeByLabel(tf2.getName(), label3);    
						for (int i3 = 0; i3 < mixerArms.size(); i3++)
						{
							armRow = (Object[]) mixerArms.elementAt(i3);
							if ((tf2 == (TransfoFrame2) armRow[0]) && (upNode != null))
							{
								graph.connect(upNode.outlet, source.inlet);
							}
						}
					}
				}
				else if (bv instanceof EfficiencySeparatorFrame)
			    {
				    // Separator: the getNode process's outlet feeds the separator inlet.
				    EfficiencySeparatorFrame separator = (EfficiencySeparatorFrame) bv;

					Vector splitArms  = separator.branches;

					TransfoFrame2 transfo;
					String        label2;
					transfo      = bv.getNode();
					label2       = nodeLabel(transfo);
					ValdatecNode sink  = null;
					if ((sink = graph.findNodeByLabel(transfo.getName(), label2)) != null)
					{
						graph.connect(sink.outlet, source.inlet);
					}

                    TransfoFrame2 tf1;
           		    // A separator is read as exactly two arms, at indices 0 and 1, so branches
           		    // must hold at least two entries. An arm whose inlet stream has quality 0
           		    // (liquid) is fed from the liquid outlet rather than the outlet.
           		    armRow = (Object[]) splitArms.elementAt(0);
			        tf1 = (TransfoFrame2) armRow[0];
			        
					for (int i2 = 0; i2 < schema.processes.size(); i2++)
					{
						TransfoFrame2 tf2 = (TransfoFrame2) schema.processes.elementAt(i2);
						String label3 = nodeLabel(tf2);
						ValdatecNode upNode = graph.findNodeByLabel(tf2.getName(), label3);    
						if ((tf2 == tf1) && (upNode != null))
						{
					 	    if (tf1.inletStream.quality == 0) graph.connect(source.outletLiq, upNode.inlet);
					 	    else graph.connect(source.outlet, upNode.inlet);
						}
					}
           		    // Second arm, wired the same way as the first; any arms past index 1 are not
           		    // read.
           		    armRow = (Object[]) splitArms.elementAt(1);
			        tf1 = (TransfoFrame2) armRow[0];
			        
					for (int i2 = 0; i2 < schema.processes.size(); i2++)
					{
						TransfoFrame2 tf2 = (TransfoFrame2) schema.processes.elementAt(i2);
						String label3 = nodeLabel(tf2);
						ValdatecNode upNode = graph.findNodeByLabel(tf2.getName(), label3);    
						if ((tf2 == tf1) && (upNode != null))
						{
					 	    if (tf1.inletStream.quality == 0) graph.connect(source.outletLiq, upNode.inlet);
					 	    else graph.connect(source.outlet, upNode.inlet);
					 	}    
					}
			    }
			    else if (bv instanceof app.valdatec.DividerNode)
			    {
					// Divider: fed by the getNode process's outlet. Its outlet feeds the inlet of
					// every arm process; unlike the separator it reads all arms and has no liquid
					// outlet choice.
					app.valdatec.DividerNode divider = (app.valdatec.DividerNode) bv;
					Vector splitArms  = divider.branches;

					TransfoFrame2 transfo;
					String        label2;
					transfo      = bv.getNode();
					label2       = nodeLabel(transfo);
					ValdatecNode sink  = null;
					if ((sink = graph.findNodeByLabel(transfo.getName(), label2)) != null)
					{
						graph.connect(sink.outlet, source.inlet);
					}

					for (int i2 = 0; i2 < schema.processes.size(); i2++)
					{
						TransfoFrame2 tf2 = (TransfoFrame2) schema.processes.elementAt(i2);
						String label3 = nodeLabel(tf2);
						ValdatecNode upNode = graph.findNodeByLabel(tf2.getName(), label3);    
						for (int i3 = 0; i3 < splitArms.size(); i3++)
						{
							armRow = (Object[]) splitArms.elementAt(i3);
							if ((tf2 == (TransfoFrame2) armRow[0]) && (upNode != null))
							{
							    graph.connect(source.outlet, upNode.inlet);
							}
						}
					}
			    }
			 }
		 }
	}

	/**
	 * An empty project name gets a default, and an empty diagram name takes the current one. When
	 * the two names differ, confirming keeps the project's name and declining replaces it with the
	 * current diagram name. The project's diagram name must be non-null because trim is called on
	 * it. Then the project takes the selected rows from the diagram.
	 */
	final void markSelectedFigures()
	{
		 rowCount = rows.size();
		 Object[] row  = new Object[6];

		 if ((schema.getName() == null) || schema.getName().equals("")) schema.assignDefaultName();
		 // trim runs before the emptiness check, so a name made only of spaces also takes the
		 // current diagram name.
		 if (schema.getDiagramName().trim().equals("")) schema.setDiagramName(DiagramContext.diagramName);
		 if (!schema.getDiagramName().equals(DiagramContext.diagramName))
		 {
			 String message = labels.getString("mess_260") + schema.getDiagramName() + labels.getString("mess_260a") + DiagramContext.diagramName + labels.getString("mess_260b");
			 boolean keepCurrent = NumberUtil.confirm(this, labels.getString("mess_260d"), labels.getString("mess_260e"), labels.getString("ATTENTION"), message);
			 if (!keepCurrent) schema.setDiagramName(DiagramContext.diagramName);
		 }

		 for (int i = 1; i < rowCount + 1; i++) 
		 {
		     row = (Object[]) rows.elementAt(i - 1); 
		     String selected = (String) row[4];
		     String name  = (String) row[0];
		     String label = (String) row[1];
		     // Each selected row that has a graph node makes (or relinks) its project unit, as a
		     // double click in automatic mode does.
		     ValdatecNode node = graph.findNodeByLabel(name, label);
		     if (selected.equals("1") && node != null)
		     {
		         ValdatecFig nodeFig = (ValdatecFig) node.presentation;
		         nodeFig.open(true);
		     }
		 }

		 Globals.curEditor();
		 // Only HxEdge links are considered; both of their ports are HxPort and their parent nodes
		 // are ValdatecNode.
		 Vector edges = DiagramContext.graphModel.getEdges();
		 for (int i = 0; i < edges.size(); i++)
		 {
		     NetEdge edge = (NetEdge) edges.elementAt(i);
		     if (edge instanceof HxEdge)
		     {
		         HxEdge hxEdge = (HxEdge) edge;
		         ValdatecNode sourceNode = (ValdatecNode) ((HxPort) edge.getSourcePort()).getParentNode();
		         ValdatecNode destNode   = (ValdatecNode) ((HxPort) edge.getDestPort()).getParentNode();
		         // heat exchange links touching a selected component make their exchanger, without
		         // showing windows that already exist
		         if (isNodeFlagged(sourceNode) || isNodeFlagged(destNode)) hxEdge.presentation.openEditor(false);
		     }
		 }
	}

	/**
	 * Scrolls the diagram so the selected row's figure sits near the top-left corner and makes it
	 * the only selection. Nothing happens when no table row is selected or the row has no graph
	 * node. Scroll values are model coordinates less a 50-unit margin, times the view scale: a
	 * figure at x = 300 with scaleX 1.5 gives (300 - 50) * 1.5 = 375.
	 */
	final void locateSelectedNode()
	{
			int selRow = table.getSelectedRow();
			if (selRow < 0) return;
			 
			Object[] row  = new Object[6];
			row = (Object[]) rows.elementAt(selRow); 
		    String selected = (String) row[4];
		    String name  = (String) row[0];
		    String label = (String) row[1];
		    ValdatecNode node;											
		    if ((node = graph.findNodeByLabel(name, label)) != null)
		    {
				ValdatecFig nodeFig = (ValdatecFig) node.presentation;						
		        DiagramGraph pad = (DiagramGraph) DiagramContext.schemaFrame.getGraph();
		        pad.getScrollPane().getHorizontalScrollBar().setValue((int) ((nodeFig.getX() - 50) * DiagramContext.scaleX));
		        pad.getScrollPane().getVerticalScrollBar().setValue((int) ((nodeFig.getY() - 50) * DiagramContext.scaleY));
			    Editor ce = Globals.curEditor();
				SelectionManager sm = ce.getSelectionManager();
		     	Vector v = new Vector();
		     	v.addElement(nodeFig);
		    	sm.deselectAll();
			    sm.select(v);
			    DiagramContext.schemaFrame.repaint();			    
			}
	}
	
	/**
	 * Builds the same comparison as refreshRows, then keeps only rows whose simulator and diagram
	 * flags differ and adds unused points and substances. Simulator-only rows get a generic label
	 * that suppressDiscrepancies reads to choose the project list to remove from. Of the four
	 * buttons it sets, only suppress ends up enabled.
	 */
	final void refreshDiscrepancies()
	{
				 HeatExchangerEditor et;
				 UnitFrame        unit;
				 HxPort           hxPort;
				 String           label;

				 Object[] row = new Object[6];
				 rows = new Vector();
				 for (int i = 0; i < schema.processes.size(); i++)
				 {
					var tf = (TransfoFrame2) schema.processes.elementAt(i);
					row = new Object[6];
					row[0] = tf.getName();
					label  = nodeLabel(tf);
					row[1] = label;
					row[2] = "1";
					if (graph.findNodeByLabel(tf.getName(), label) == null) row[3] = "0";
					else row[3] = "1";
					row[4] = "1";
					row[5] = "0";
					rows.addElement(row);
				 }
				
				 for (int i = 0; i < schema.nodes.size(); i++)
				 {
					unit = (NodeFrame) schema.nodes.elementAt(i);
					row = new Object[6];
					row[0] = unit.getName();
					row[1] = unit.getUnitTitle();
					row[2] = "1";
					if (graph.findNodeByLabel(unit.getName(), unit.getUnitTitle()) == null) row[3] = "0";
					else row[3] = "1";
					row[4] = "1";
					row[5] = "1";
					rows.addElement(row);
				 }
				
		        ValdatecNode node;
		        var     nodeList = graph.getNodes();
        
		        for (int i = 0; i < nodeList.size(); i++)
		        {
		            node = (ValdatecNode) nodeList.elementAt(i);
		   
					// Unlike refreshRows, BaseNode and UtilityNode figures are never reported as
					// diagram-only.
					if ((schema.findDhByNameAndLabel(node.getName(), node.getDescription()) == null) &&
					(schema.findBvByNameAndLabel(node.getName(), node.getTypeName()) == null) &&
					!(node instanceof BaseNode) &&
					!(node instanceof UtilityNode))
					{
					    row = new Object[6];
					    row[0] = node.getName();
					    row[1] = node.getTypeName();
					    row[2] = "0";
					    row[3] = "1";
					    row[4] = "1";
						if ((node instanceof MixerNode) || (node instanceof DividerNode) || (node instanceof SeparatorNode)) row[5] = "1";
						else row[5] = "0";
						if (!(node instanceof TextNode)) rows.addElement(row);
					}
				}

				 for (int i = 0; i < schema.heatExchangers.size(); i++)
				 {
					et = (HeatExchangerEditor) schema.heatExchangers.elementAt(i);
					row = new Object[6];
					row[0] = et.getName();
					row[1] = et.getUnitTitle();
					row[2] = "1";
					// A HeatEx is checked through its cold stream; any other exchanger kind is
					// cast to ThermoCouplerWindow and checked through its exchanger process.
					if (et instanceof HeatEx)
					{
                        var intEx = (HeatEx) et;
					    unit     = intEx.coldStream;
					}
					else 
					{
				    	var tc = (ThermoCouplerWindow) schema.heatExchangers.elementAt(i);
				    	unit   = tc.getExchanger();
				    }
					node = null;
		            if ((node = graph.findNodeByLabel(unit.name, nodeLabel((TransfoFrame2) unit))) != null)
		            {
				    	int portNbr = node.getPorts().size(); 
		                ValdatecPort port;
		                for (int j = 0; j < portNbr; j++)
		                {
		                    port = (ValdatecPort) node.getPorts().get(j);
		                    if (port.selected)
		                    {
		                        Vector edges = port.getEdges();
		                        if (edges.size() > 0) 
		                        {
									hxPort = (HxPort) port;
									ValdatecNode et2 = (ValdatecNode) hxPort.getParentNode();
									ValdatecFig efig  = (ValdatecFig) et2.presentation;
									if (et.getName().equals(hxPort.label3)) row[3] = "1";
									else row[3] = "0";	
								}
								else row[3] = "0";
		                    }
		                } 
		            }
				    else row[3] = "0";
		            row[4] = "1";
				    row[5] = "2";
					// Heat exchangers are kept only when not drawn; their simulator flag is "1",
					// so all of them pass the mismatch filter below.
					if (row[3].equals("0")) rows.addElement(row);
				}
				
				rowCount = rows.size();

				// Rows are bucketed as in refreshRows, except that categories "1" and "2" get
				// separate buckets, giving processes, combustion processes, nodes, then heat
				// exchangers.
				Vector rows1 = (Vector) rows.clone();
				Vector rows2 = new Vector();
				Vector rows3 = new Vector();
				Vector rows4 = new Vector();
				Vector rows5 = new Vector();
				row = new Object[5];
				for (int i = 0; i < rows1.size(); i++) 
				{
				     row = (Object[]) rows1.elementAt(i); 
				     String category = (String) row[5];
				     if (category.equals("0"))
				     {
				        if (row[2].equals("1")) 
						{
		                    TransfoFrame2 transfo;
				            if ((transfo = schema.findTransfo((String) row[0])) instanceof CombustionTransfo) rows3.addElement(row);
				            else rows2.addElement(row);
						}
				        else
				        {
		                    ValdatecNode comNode;
		                    if ((comNode = graph.findNodeByLabel((String) row[0], (String) row[1])) instanceof CombNode) rows3.addElement(row);
				            else rows2.addElement(row);
				        }
				    }
				    else if (row[5].equals("1")) rows4.addElement(row);
				    else rows5.addElement(row);
				 }
				 
				// Each bucket keeps only rows whose two presence flags differ. A simulator-only
				// row has its label overwritten with process, node or hx, while diagram-only rows
				// keep their type name. For example a project process P1 with no node goes from
				// [P1, its title, 1, 0] to [P1, process, 1, 0].
				rows = new Vector();
				for (int i = 0; i < rows2.size(); i++) 
				{
				     row = (Object[]) rows2.elementAt(i); 
				     if (!row[2].equals(row[3]))
				     {
				     	if (row[2].equals("1")) row[1] = "process";
				     	rows.addElement(row);
                    }
				}
				for (int i = 0; i < rows3.size(); i++) 
				{
				     row = (Object[]) rows3.elementAt(i); 
				     if (!row[2].equals(row[3]))
				     {
				     	if (row[2].equals("1")) row[1] = "process";
				     	rows.addElement(row);
                    }
				}
				for (int i = 0; i < rows4.size(); i++) 
				{
				     row = (Object[]) rows4.elementAt(i); 
				     if (!row[2].equals(row[3]))
				     {
				     	if (row[2].equals("1")) row[1] = "node";
				     	rows.addElement(row);
                    }
				}
				for (int i = 0; i < rows5.size(); i++) 
				{
				     row = (Object[]) rows5.elementAt(i); 
				     if (!row[2].equals(row[3]))
				     {
				     	if (row[2].equals("1")) row[1] = "hx";
					    rows.addElement(row);
                    }
				}
		        // Points that no process uses (checkTransfers(false) is false), and substances that no point references
		        // (compared by identity), are added after the mismatch filter. They are marked
		        // simulator-only with labels "point" and "substance", which makes them removal
		        // candidates.
		        int pointNbr = schema.points.size();
				for (int i = 0; i < pointNbr; i++) 
				{
					row = new Object[6];
					var point = (Stream) schema.points.elementAt(i);
					var inletIsOk = point.checkTransfers(false);
					if (!inletIsOk) 
					{
						row[0] = point.getName();
						row[1] = "point";
			    		row[2] = "1";
						row[3] = "0";
			    		row[4] = "1";
						row[5] = "2";
	 				    rows.addElement(row);
 				    }
				}
		       	// A substance counts as unused when no point's fluid is that same object; pointNbr
		       	// still holds the point count from above.
		       	int corpsNbr = schema.corpsList.size();
				for (int i = 0; i < corpsNbr; i++) 
				{
					row = new Object[6];
					var corps      = (Corps) schema.corpsList.elementAt(i);
					boolean found  = false;
					for (int k = 0; k < pointNbr; k++)
					{
						var point = (Stream) schema.points.elementAt(k);
						if (point.fluid == corps) found = true;
					}
					if (!found) 
					{
						row[0] = corps.getNom();
						row[1] = "substance";
			    		row[2] = "1";
						row[3] = "0";
			    		row[4] = "1";
						row[5] = "3";
	 				    rows.addElement(row);
 				    }
				}									
		        rowCount = rows.size();

				// tableData is rebuilt again to match rows index for index.
				tableData = new Object[rowCount][5];
		
				for (int i = 1; i < rowCount + 1; i++) 
				{
					row = new Object[5];
				    row = (Object[]) rows.elementAt(i - 1); 
				    tableData[i - 1][0] = row[0]; 
				    tableData[i - 1][1] = row[1]; 
				    tableData[i - 1][2] = toMark((String) row[2]); 
				    tableData[i - 1][3] = toMark((String) row[3]); 
				    tableData[i - 1][4] = toBoolean((String) row[4]); 
				}
				table.revalidate();
				this.repaint();
				// Discrepancy rows carry generic labels, so the chart, simulator and locate
				// actions are switched off until the next refreshRows.
				updateChartButton.setEnabled(false);
				updateSimulatorButton.setEnabled(false);
				this.locateButton.setEnabled(false);
				this.suppressDiscrepanciesButton.setEnabled(true);
	}

	/**
	 * After a confirm dialog, walks the discrepancy rows. A selected simulator-only row is removed
	 * from the project list its label names, and a selected diagram-only row has its figure
	 * deleted through the current editor's selection manager. The project is refreshed, reindexed
	 * and redrawn once after the loop. It expects rows from refreshDiscrepancies, which writes the
	 * point, substance, process, node and hx labels.
	 */
	final void suppressDiscrepancies()
	{
 	    boolean proceed = true;

        proceed = NumberUtil.confirm(this, suppressLabels.getString("Suppr"), suppressLabels.getString("Annuler"), suppressLabels.getString("ATTENTION"), labels.getString("Conf_suppr_elts"));
        if (!proceed) return;
		
		 Object[] row  = new Object[6];
		 rowCount = rows.size();

		 for (int i = 1; i < rowCount + 1; i++) 
		 {
		     row = (Object[]) rows.elementAt(i - 1); 
		     String selected = (String) row[4];
		     String name  = (String) row[0];
		     String label = (String) row[1];
		     String oldVal = (String) row[2];
		     String newVal = (String) row[3];
		     // The labels are tested one after another and are all different, so at most one
		     // project list loses an element per row.
		     if (selected.equals("1") && oldVal.equals("1"))
		     {
		     	if (label.equals("substance"))
		   	   	{
					Corps  source;
					source = schema.findCorps(name);  
					schema.corpsList.removeElement(source);
				}
		   	    if (label.equals("point"))
		   	   	{
					Stream pipe;
					pipe = schema.findPipe(name);  
					schema.points.removeElement(pipe);
				}
		    	if (label.equals("process"))
		    	{
			 		TransfoFrame2 tf;
					tf = schema.findTransfo(name);  
					schema.processes.removeElement(tf);
				}
		    	if (label.equals("node"))
		    	{
			 		NodeFrame unit;
					unit = schema.findNode(name);  
					schema.nodes.removeElement(unit);
				}
		    	if (label.equals("hx"))
		    	{
	   				HeatExchangerEditor et;
					et = schema.findHeatExchanger(name);  
					schema.heatExchangers.removeElement(et);
				}
			}
            // The selection is cleared for every row, so delete acts only on this row's figure
            // when one is toggled in below.
            Editor ce = Globals.curEditor();
			SelectionManager sm = ce.getSelectionManager();
			sm.deselectAll();
		    ValdatecNode node;
		    // Diagram-only rows kept their type name as label, so findNodeByLabel finds their node
		    // here.
		    if (selected.equals("1") && newVal.equals("1") && ((node = graph.findNodeByLabel(name, label)) != null))
		    {
			    sm.toggle(node.presentation);
 			}
			sm.delete();
		 }
		 schema.refreshProject();
		 schema.rebuildIndex();
		 schema.redrawAll();
		 schema.refreshViews();
	}
	
	/**
	 * Clears the selected flag of every row in both rows and tableData, so a following apply, mark
	 * or suppress acts on no row until rows are ticked again by double click.
	 */
	final void uncheckAll()
	{
		 rowCount = rows.size();
		 Object[] row  = new Object[6];
		 
		 for (int i = 0; i < rowCount; i++) 
		 {
            row = (Object[]) rows.elementAt(i); 
			row[4] = "0";
			rows.setElementAt(row, i);
			tableData[i][4] = toBoolean((String) row[4]);
		 }
		table.revalidate();
		this.repaint();
	}
	
	/**
	 * Writes the rows to standard output as tab-separated text under a header from the bundle. The
	 * flags come first as the raw "1" or "0" strings, followed by name and label.
	 */
	final void printTable()
	{
		 rowCount = rows.size();
		 Object[] row  = new Object[6];
		 
		System.out.println("\n" + labels.getString("simulateur") + "\t" + labels.getString("schema") + "\t" + labels.getString("select") + "\t" + labels.getString("composant") + "\t" + labels.getString("type")); 
		 for (int i = 0; i < rowCount; i++) 
		 {
             row = (Object[]) rows.elementAt(i); 
		     System.out.println((String) row[2] + "\t" + (String) row[3] + "\t" + (String) row[4] + "\t" + (String) row[0] + "\t" + (String) row[1]);
		 }
	}
}
