/*
 * Builds a list of diagram elements from the editor's current selection, lets the user reorder or
 * remove entries, and saves the list to a UTF-8 text file or loads one back to reselect the
 * matching figures. Each entry in rows is a four-slot array holding a name, a kind, a unit title
 * and a project object. refreshTable copies the first three slots into tableData, which
 * SelectionTableModel reads. collectSelection maps selected figures to project objects, while
 * deleteRow and loadFromFile go the other way through addNodeFor and hand the resulting figures to
 * the editor's SelectionManager. Only the Projet constructor sets project, diagram and
 * exportDirectory, which these methods read.
 */
package app.diag;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.base.SelectionManager;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

import app.valdatec.HeatExchangerEditor;
import app.valdatec.NodeFrame;
import app.valdatec.Projet;
import app.valdatec.Stream;
import app.valdatec.TransfoFrame2;
import app.valdatec.UnitFrame;
import editor.util.NumberUtil;

public final class DiagramSelectionFrame extends JFrame {
    /**
     * Both bundles use the same base name and locale, so labels and messages come from one source.
     */
    private static ResourceBundle labelBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    private static ResourceBundle messageBundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    private Projet project;
    /**
     * Entries are Object[4]: name, kind ("process", "node", "point" or "heat exchanger"), unit
     * title or empty string, and the project object. Their order is both the display order and the
     * save order.
     */
    private Vector rows;
    /**
     * Figures last read by collectSelection; toggleEdges iterates over them, so collectSelection
     * must have run first.
     */
    private Vector selectedItems;
    /**
     * Start folder for the file dialogs, replaced by whichever folder the user last chose.
     */
    private String exportDirectory;
    private ValdatecGraphModel diagram;
    private int selectedIndex;
    /**
     * Used only when writing; loadFromFile splits on a literal tab, so saved files stay readable
     * only while this stays a tab.
     */
    private String columnSeparator=new String("\t");
    private String lineSeparator=new String("\n");
    /**
     * Three-column mirror of rows that the table model reads; it starts with zero rows.
     */
    protected Object[][] tableData;
    protected Object[] columnNames;
    private SelectionTableModel tableModel;
    private JScrollPane scrollPane;
    private JTableHeader tableHeader;
    private JTable table;
    private String osName=System.getProperty("os.name");
	/**
	 * Lets addNotify apply its inset correction only once.
	 */
	private boolean sizeAdjusted=false;
	JButton quitButton=new JButton();
	JButton printButton=new JButton();
	JButton loadButton=new JButton();
	JButton updateSelectionButton=new JButton();
	JButton suppressButton=new JButton();
	JButton saveButton=new JButton();
	JButton moveUpButton=new JButton();
	JButton moveDownButton=new JButton();

    /**
     * Places every control with absolute bounds on a null layout, and shares one action listener
     * and one mouse adapter that dispatch on the event source.
     */
    public DiagramSelectionFrame() {
        tableData=new Object[0][3];
        getContentPane().setLayout(null);
        setSize(780,439);
        setVisible(false);
        quitButton.setText("Quit");
        quitButton.setActionCommand("connexions");
        getContentPane().add(quitButton);
        quitButton.setForeground(Color.red);
        quitButton.setBounds(648,348,96,36);
        printButton.setText("Print");
        printButton.setActionCommand("Print");
        getContentPane().add(printButton);
        printButton.setBounds(420,0,100,24);
        loadButton.setText("Load a selection from a file");
        loadButton.setActionCommand("Uncheck all elements");
        getContentPane().add(loadButton);
        loadButton.setBounds(420,42,324,30);
        updateSelectionButton.setText("Update the selection from the editor");
        updateSelectionButton.setActionCommand("Update the point table");
        getContentPane().add(updateSelectionButton);
        updateSelectionButton.setBounds(420,84,328,36);
        suppressButton.setText("suppress the element");
        suppressButton.setActionCommand("Update the chart from the simulator");
        getContentPane().add(suppressButton);
        suppressButton.setBounds(420,204,328,36);
        saveButton.setText("Save the selection");
        saveButton.setActionCommand("Update the simulator from the chart");
        getContentPane().add(saveButton);
        saveButton.setBounds(420,144,328,36);
		moveUpButton.setText("^");
        moveUpButton.setActionCommand("Update Thermoptim from the chart");
        getContentPane().add(moveUpButton);
        moveUpButton.setBounds(552,264,52,36);
        moveDownButton.setText("v");
        moveDownButton.setActionCommand("Update Thermoptim from the chart");
        getContentPane().add(moveDownButton);
        moveDownButton.setBounds(552,300,52,36);
        addWindowListener(new SelectionWindowAdapter(this));
        SelectionActionListener lSymAction = new SelectionActionListener(this);
		quitButton.addActionListener(lSymAction);
		SelectionMouseAdapter lSymMouse=new SelectionMouseAdapter(this);
		updateSelectionButton.addActionListener(lSymAction);
		suppressButton.addActionListener(lSymAction);
		saveButton.addActionListener(lSymAction);
		moveUpButton.addActionListener(lSymAction);
		loadButton.addActionListener(lSymAction);
		printButton.addActionListener(lSymAction);
		moveDownButton.addActionListener(lSymAction);
        // These localized texts replace the plain labels set above; getString throws
        // MissingResourceException for a missing key.
        quitButton.setText(labelBundle.getString("Quitter"));
        setTitle(labelBundle.getString("gest_sel_mult"));
        loadButton.setText(labelBundle.getString("charge_sel_mult"));
        suppressButton.setText(labelBundle.getString("Suppr"));
        saveButton.setText(labelBundle.getString("Sauver"));
        updateSelectionButton.setText(labelBundle.getString("MAJ_sel_diag"));
        printButton.setText(labelBundle.getString("Exporter"));
		// The print button keeps its listener but is taken out of the content pane, so it is not
		// shown.
		this.getContentPane().remove(printButton);
		
		rows=new Vector(); 
		columnNames =new Object[3];
		columnNames[0] = labelBundle.getString("nom");
        columnNames[1] = labelBundle.getString("type_elem");
        columnNames[2] = labelBundle.getString("type");
		// The model reads columnNames and tableData through this frame, so both must exist before
		// the table first queries it.
		tableModel = new SelectionTableModel(this);
		table = new JTable(tableModel);

    	tableHeader = table.getTableHeader();
    	scrollPane = new JScrollPane(table);
    	scrollPane.setPreferredSize(new Dimension(400, 200));
    	
        this.getContentPane().add(scrollPane);
        scrollPane.setBounds(0,50,400,300);
        scrollPane.setBackground(this.getBackground());
		table.setBounds(0,50,400,290);
		// Frame, table and header share the adapter; onMouseClick acts only on events whose source
		// is the table.
		this.addMouseListener(lSymMouse);
		table.addMouseListener(lSymMouse);
	    tableHeader.addMouseListener(lSymMouse);
    }

    public DiagramSelectionFrame(Projet projet) {
    	this();
        project=projet;
        // The graph model is captured once here for addNodeFor, whereas addConnectedEdges,
        // toggleEdges and redrawAll read DiagramContext.graphModel on each call.
        diagram=DiagramContext.graphModel;
	    exportDirectory=NumberUtil.rootPath+File.separator+"res"+File.separator;
    }

    /**
     * Rebuilds rows from scratch out of the editor's selection, discarding any reordering or
     * deletions made in the list, then refreshes the table.
     */
    public final void collectSelection(){
		UnitFrame processus;
	    rows=new Vector();
	    Editor editor=Globals.curEditor();
	    selectedItems=DiagramContext.selectedFigs();
	    int nb=selectedItems.size();
		Vector uniqueRows=new Vector();
		Object[] DataRow=new Object[4];
		for (int i=0;i < nb;i++){
			DataRow=new Object[4];
			processus=null;
        	// A node figure becomes a "process" row when its node is editable and a "node" row
        	// otherwise; the title slot is filled only for processes.
        	if (selectedItems.elementAt(i) instanceof ValdatecFig) {
				ValdatecFig fig=(ValdatecFig)selectedItems.elementAt(i);
				ValdatecNode node=(ValdatecNode)fig.getOwner();
				if(node.canEdit()){
					// If the project has no object of that name, DataRow stays all null and the
					// null check below drops the figure.
					processus = project.findTransfo(node.getName());
					if (processus != null) {
						DataRow[0]=processus.getName();
						DataRow[1]="process";
						DataRow[2]=processus.getUnitTitle();
						DataRow[3]=processus;
					}
				}
				else {
					NodeFrame noeud=project.findNode(node.getName());
					if (noeud!= null) {
						DataRow[0]=noeud.getName();
						DataRow[1]="node";
						DataRow[2]="";
						DataRow[3]=noeud;
					}
				}
			}
			else {
				// A pipe edge is looked up by the name of its source node's outlet port; when the
				// project has no stream by that name, the destination node's inlet port name is
				// tried instead.
				if (selectedItems.elementAt(i) instanceof PipeEdgeFig) {
					PipeEdgeFig arc=(PipeEdgeFig)selectedItems.elementAt(i);
					ValdatecFig srcFig=(ValdatecFig)arc.getSourceFigNode();
					ValdatecNode srcNode=(ValdatecNode)srcFig.getOwner();
					PipePort pipe=(PipePort)(srcNode.outlet);
					String pipename=pipe.getName();
					Stream com=project.findPipe(pipename);
					if (com!= null) {
						DataRow[0]=com.getName();
						DataRow[1]="point";
						DataRow[2]="";
						DataRow[3]=com;
					}
					else {
						ValdatecFig destFig=(ValdatecFig)arc.getDestFigNode();
						ValdatecNode destNode=(ValdatecNode)destFig.getOwner();
						pipe=(PipePort)(destNode.inlet);
						pipename=pipe.getName();
						com=project.findPipe(pipename);
						if (com!= null) {
							DataRow[0]=com.getName();
							DataRow[1]="point";
							DataRow[2]="";
							DataRow[3]=com;
						}
					}
				}
				else {
					// A thermal edge takes its heat exchanger name from the source node's port, or
					// from the destination's port when the source node is a PortOwner.
					if (selectedItems.elementAt(i) instanceof ThermoEdgeFig) {
						ThermoEdgeFig arc = (ThermoEdgeFig) selectedItems.elementAt(i);
						ValdatecFig srcFig = (ValdatecFig) arc.getSourceFigNode();
						ValdatecNode srcNode = (ValdatecNode) srcFig.getOwner();
						HxPort hx = (HxPort) srcNode.heatExchange;
						String hxname = hx.label3;
						if (srcNode instanceof PortOwner) {
							ValdatecFig destFig = (ValdatecFig) arc.getDestFigNode();
							ValdatecNode destNode = (ValdatecNode) destFig.getOwner();
							hx = (HxPort) destNode.heatExchange;
							hxname = hx.label3;
						}
						HeatExchangerEditor ech = project.findHeatExchanger(hxname);
						if (ech != null) {
							DataRow[0] = ech.getName();
							DataRow[1] = "heat exchanger";
							DataRow[2] = "";
							DataRow[3] = ech;
						}							
					}
				}
			}
			// Duplicates match on name, kind and title with equals, and the first one is kept. For
			// example, two edges that both resolve to stream S1 give {S1, point, ""} twice and
			// yield one row.
			boolean doublon=false;
			if (DataRow[0]!=null){
				if (uniqueRows.size()>0){
					for(int j=0;j<uniqueRows.size();j++){
						Object [] elt=(Object[])uniqueRows.elementAt(j);
						if(elt[0].equals(DataRow[0])&&(elt[1].equals(DataRow[1]))&&(elt[2].equals(DataRow[2]))){
							doublon=true;
							break;
						}
					}
					if (!doublon){
						uniqueRows.addElement(DataRow);
					}
				}
				else {
					uniqueRows.addElement(DataRow);
				}
			}
		
	    }
    	// Copies the unique rows into rows, keeping selection order.
    	for(int i=0;i<uniqueRows.size();i++){
    		Object [] compareRows=new Object[4];
    	    DataRow=new Object[4];
    	    DataRow=(Object[])uniqueRows.elementAt(i);
			rows.addElement(DataRow);
    	}
        refreshTable();
    }

	/**
	 * Rebuilds tableData from rows; the model reads the new array directly, so revalidate and
	 * repaint are enough to show the change.
	 */
	private void refreshTable() {
    	Object DataRow[]=new Object[4];
		tableData=new Object[rows.size()][3];
    	for(int i=0;i<rows.size();i++){
    	    DataRow=new Object[4];
    	    DataRow=(Object[])rows.elementAt(i);
    	    tableData[i][0]=DataRow[0];
    	    tableData[i][1]=DataRow[1];
    	    tableData[i][2]=DataRow[2];
    	}
    	table.revalidate();
        repaint();
	}
    
    /**
     * Grows the frame by its border insets and shifts every child by the left and top insets, so
     * the bounds set in the constructor count from inside the border. For example, with insets
     * left 8 and top 30, the quit button at (648,348) moves to (656,378).
     */
    public final void addNotify() {
        Dimension size = getSize();
        // Insets are only known once the native peer exists, which is why the size is read before
        // this call.
        super.addNotify();
        if (sizeAdjusted) {return;}
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,
            insets.top + insets.bottom + size.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i< components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        sizeAdjusted = true;
    }

    /**
     * A press with a click count of two or more on the table opens the object stored for the
     * selected row.
     */
    final void onMouseClick(java.awt.event.MouseEvent event) {
        Object object = event.getSource();
        int clickcount=event.getClickCount();
        if((clickcount>=2)&&(object==this.table)){
        	int index=0;
    	    int selectedRows=0;
    		selectedRows=this.table.getSelectedRowCount();
    		// Exactly one row must be selected; otherwise a message is shown and the frame is
    		// brought back to the front.
    		if(selectedRows!=1){
    			JOptionPane.showMessageDialog(this,messageBundle.getString("Select_lign"));
    			this.show();
    			return;
    		}
    		index=this.table.getSelectedRow();
    		Object [] selectedRow=new Object[4];
    		UnitFrame unit=null;
    	    // The table row index maps straight into rows because tableData is built from rows in
    	    // the same order.
    	    selectedRow=(Object[])rows.elementAt(index);
    	    unit=(UnitFrame)selectedRow[3];
		    unit.show();
        }
    }
    
    final void reloadSelection() {
    	collectSelection();
	}
    
    /**
     * After confirmation, removes the selected row and makes the editor select the figures of the
     * rows that remain.
     */
    final void deleteRow() {
    	boolean yes=false;
    	int index=0;
	    int selectedRows=0;
		selectedRows=table.getSelectedRowCount();
		if(selectedRows!=1){
			JOptionPane.showMessageDialog(this,messageBundle.getString("Select_lign"));
	        	this.show();
			return;
		}
    	//confirmation de la suppression
        yes= NumberUtil.confirm(this,messageBundle.getString("Suppr"),messageBundle.getString("Annuler"),messageBundle.getString("ATTENTION"),labelBundle.getString("Conf_suppr_el"));
        if(yes==true){
		    //reców•ration de l'index de la ligne selectionnée
		    selectedIndex=table.getSelectedRow();
		    
		    rows.removeElementAt(selectedIndex);
		    DiagramSelectionFrame instance=this;
		    Vector nodeCollection=new Vector();
		    String name="";
		    String type="";
		    Object [] row=new Object[4];
			for(int i=0;i<instance.rows.size();i++){
				row=new Object[4];
				row=(Object[])instance.rows.elementAt(i);
				name=(String)row[0];
				type=(String)row[1];
				// Name and kind are enough for addNodeFor to find the figures again.
				instance.addNodeFor(name,type,nodeCollection);
			}
			SelectionManager manager=Globals.curEditor().getSelectionManager();
			manager.select(nodeCollection);
		    refreshTable();
		}	
	}

	/**
	 * Reads the layout written by saveToFile: a comment line, a label line, a line starting with
	 * the count, then one name-tab-kind line per element.
	 */
	final void loadFromFile() {
        File selectedFile=null;
        InputStreamReader in=null;
        FileDialog fd;
        fd=new FileDialog(this,labelBundle.getString("lit_sel_mult"),FileDialog.LOAD);
		fd.setDirectory(exportDirectory);
    	fd.show();
		String nomFichier=fd.getFile();
		// The dialog returns null for the file when the user cancels.
		if (nomFichier==null) return;
		exportDirectory=fd.getDirectory();
		String fileName=null;
		Vector nodeCollection=new Vector();
    	try{
			selectedFile=new File(exportDirectory,nomFichier);
			fileName=selectedFile.getAbsolutePath();
	   		in = new InputStreamReader(new FileInputStream(selectedFile),"UTF-8");
	   		
	   		BufferedReader bufferedReader= new BufferedReader(in);
	   		String texte="";  
	        
	   		String commentaires=bufferedReader.readLine();
	   		// The second read skips the label line; the third holds the count as its first
	   		// tab-separated token.
	   		texte=bufferedReader.readLine();
	      	texte=bufferedReader.readLine();
	      	StringTokenizer stok=new StringTokenizer(texte,"\t");
		
	   		int	nbElt=NumberUtil.parseInt(stok.nextToken());
	   		
	   		String nom="";
	   		String nomType="";
	   		Vector nomEtType=new Vector(); 
		    Object[] line;
	   		//boucle sur le nombre d'élément
	   		for(int i=0;i<nbElt;i++){
	   			// Exactly the stated count of lines is read; a shorter file makes readLine return
	   			// null, the tokenizer then throws, and the generic catch reports it.
	   			texte=bufferedReader.readLine();
	   			stok=new StringTokenizer(texte,"\t");
	   			//récupération du nom 
	   			nom=stok.nextToken();
	   			nomType=stok.nextToken();
	   			line=new Object[2];
	   			line[0]=nom;
	   			line[1]=nomType;
	   			nomEtType.addElement(line);
	   			addNodeFor(nom,nomType,nodeCollection);
		    	 } // for element
	   		bufferedReader.close();
	   		in.close();
	   				
    	} 
	    catch (FileNotFoundException ex){
			String texte=messageBundle.getString("Le_fichier");
			texte+=" "+fileName;
			texte+=messageBundle.getString("mess_54");
    		JOptionPane.showMessageDialog(NumberUtil.parentFrame,texte);
			ex.printStackTrace();
    	}

    	catch (Exception e2){
			String mess_317 = labelBundle.getString("mess_317");
    		    JOptionPane.showMessageDialog(this, mess_317 + "\n" + e2.toString());
    		    e2.printStackTrace();
        }
    	finally {
    		if (in!=null) {
    			try {
    				in.close();
    			} catch (IOException e3) {
    				e3.printStackTrace();
    			}
    		}
    	}
    	// This runs even after an error, selecting whatever was collected up to that point.
    	// collectSelection then rebuilds the list from the editor's new selection, so the list
    	// shows what the diagram could match rather than the raw file contents.
    	SelectionManager manager=Globals.curEditor().getSelectionManager();
		manager.select(nodeCollection);
		this.collectSelection();
	}
        
     /**
      * Adds to nodeCollection the active layer's figure for every edge in the graph model whose
      * source and destination port names both equal name.
      */
     private static void addConnectedEdges(String name, Vector nodeCollection){
	    NetEdge edge=null;
		ValdatecPort début=null;
		ValdatecPort fin=null;
		Editor editor=Globals.curEditor();
     	Vector edgeCollection=(Vector)DiagramContext.graphModel.getEdges();
			for(int i=0;i<edgeCollection.size();i++){
		      	edge=(NetEdge)edgeCollection.elementAt(i);
		    	début=(ValdatecPort)edge.getSourcePort();
			  	fin=(ValdatecPort)edge.getDestPort();
		    	FigEdge figEdge=edge.presentationFor((LayerPerspective) editor.getLayerManager().getActiveLayer());
		    	String nomBegin=début.getName();
		    	String nomEnd=fin.getName();
		    	if(name.equals(nomBegin)&&(name.equals(nomEnd))){
		    		nodeCollection.addElement(figEdge);
		    	}
			}
     }

    /**
     * Turns a name and kind into diagram figures. The kind is replaced by the project object's
     * unit title, the node is looked up by name and title, and its presentation figure, if any, is
     * added. The name must be known to the project for that kind, since the lookup result is used
     * without a null check. Any other kind string reaches the lookup unchanged.
     */
    private void addNodeFor(String name,String type,Vector nodeCollection) {
    	if (type.equals("process")) {
    		TransfoFrame2 transformation = project.findTransfo(name);
    		type=transformation.getUnitTitle();
    	}
    	else {
    		if (type.equals("node")){
				NodeFrame noeud=project.findNode(name);
				type=noeud.getUnitTitle();
			}
			else {
	    		if (type.equals("point")){
					Stream point=project.findPipe(name);
					type=point.getUnitTitle();
					// Points and heat exchangers also bring in their matching edge figures.
					addConnectedEdges(name,nodeCollection);
				}
				else {
		    		if (type.equals("heat exchanger")){
						HeatExchangerEditor echangeur =project.findHeatExchanger(name);
						type=echangeur.getUnitTitle();
						addConnectedEdges(name,nodeCollection);
					}
				}
			}
    	}
    	ValdatecNode model=null;
    	// Uses the model captured by the Projet constructor.
    	model=diagram.findNodeByLabel(name,type);
    	if((model!=null)){
    		ValdatecNode rnode=model;
	   		ValdatecFig fig=rnode.presentation;
	   		if(fig!=null){
	   			nodeCollection.addElement(fig);
			}
		}
		else {//si c'est un points de permutation
			// When no node matches and the title equals the bundle's "echange" label, the lookup
			// is retried with the "transfoPoint" label as title.
			if(type.equals(labelBundle.getString("echange"))){
		    	model=diagram.findNodeByLabel(name,labelBundle.getString("transfoPoint"));
		    	if((model!=null)){
		    		ValdatecNode rnode=model;
			   		ValdatecFig fig=rnode.presentation;
			   		if(fig!=null){
			   			nodeCollection.addElement(fig);
					}
		        }
		    }
		}
    		
	}

    /**
     * Writes rows as UTF-8 text in the layout loadFromFile expects: two header lines, the count
     * formatted by NumberUtil.format, then one line per row such as P1, a tab, and process. Only
     * name and kind are stored; titles and objects are found again on load.
     */
    final void saveToFile() {
    	FileDialog fd;
	    fd=new FileDialog(this,labelBundle.getString("sauv_sel_mult"),FileDialog.SAVE);
		fd.setDirectory(exportDirectory);
    	fd.show();
		String nomFichier=fd.getFile();
		if (nomFichier==null) return;
		exportDirectory=fd.getDirectory();
	    OutputStreamWriter sortie=null;
	    try {
		  	File fichier= new File(exportDirectory,nomFichier);
          	sortie=new OutputStreamWriter(new FileOutputStream(fichier),"UTF-8");
          	// The initial buffer size does not limit output, because the array is replaced by
          	// texte.toCharArray() and the whole length is written.
          	int taille=1000;
			char donnees[]=new char[taille];
			String texte=new String();
	  		texte="fichier de sauvegarde de selection"+this.lineSeparator;
	  		texte+="nombre d'elements"+this.lineSeparator;
		    texte+=NumberUtil.format(rows.size())+this.lineSeparator;
		    Object [] DataRow=new Object[4];
			for(int i=0;i<rows.size();i++){
				//remplissage du tableau
			    DataRow=new Object[4];
			    DataRow=(Object[])rows.elementAt(i);
			    // tableData has one row per entry of rows, so the indices line up here.
			    tableData[i][0]=DataRow[0];
			    tableData[i][1]=DataRow[1];
			    texte+=DataRow[0]+this.columnSeparator+DataRow[1];
				texte+=this.lineSeparator;
			}
      		sortie.write(donnees=texte.toCharArray(),0,texte.length());
      		sortie.flush ();
     	    sortie.close ();
	    }
	    catch (Exception ex){
			// On failure the error goes to standard output and a message is shown; the target file
			// may be left partly written.
			System.out.println(ex);
			JOptionPane.showMessageDialog(this,labelBundle.getString("mess_317_a"));
    	}
	    finally {
	    	if (sortie!=null) {
	    		try {
	    			sortie.close();
	    		} catch (IOException e3) {
	    			e3.printStackTrace();
	    		}
	    	}
	    }
           
    }
    
    /**
     * Swaps the single selected row with the one above and keeps it selected; on the first row
     * nothing moves. For example, row 2 is removed, reinserted at 1, and the selection set to 1.
     */
    final void moveUp() {
    	int selectedRows=0;
		selectedRows=table.getSelectedRowCount();
		if(selectedRows!=1){
			JOptionPane.showMessageDialog(this,messageBundle.getString("Select_lign"));
	        this.show();
		return;
		}
    	selectedIndex=table.getSelectedRow();
    	if(selectedIndex>0){
		    Object DataRow[]=new Object[4];
		    DataRow=(Object[])rows.elementAt(selectedIndex);
		    rows.removeElementAt(selectedIndex);
		    rows.insertElementAt(DataRow,selectedIndex-1);
    		// The row count does not change, so the new selection index is valid before
    		// refreshTable runs.
    		table.setRowSelectionInterval(selectedIndex-1,selectedIndex-1);
	        refreshTable();
    	}
    }

    final void moveDown() {
    	int selectedRows=0;
		selectedRows=table.getSelectedRowCount();
		if(selectedRows!=1){
			JOptionPane.showMessageDialog(this,messageBundle.getString("Select_lign"));
	        this.show();
		return;
		}
    	selectedIndex=table.getSelectedRow();
    	// The last row cannot move down; after any refresh the table's row count equals
    	// rows.size().
    	if(selectedIndex<table.getRowCount()-1){
		    Object DataRow[]=new Object[4];
		    DataRow=(Object[])rows.elementAt(selectedIndex);
		    rows.removeElementAt(selectedIndex);
		    rows.insertElementAt(DataRow,selectedIndex+1);
    		table.setRowSelectionInterval(selectedIndex+1,selectedIndex+1);
	        refreshTable();
    	}
    
    }


    /**
     * Calls Calculate on each row's object in list order, then redraws the diagram; each stored
     * object must be a UnitFrame.
     */
    final void computeAll() {
    	UnitFrame processFrame;
    	for(int i=0;i<rows.size();i++){
    		Object [] compareRows=new Object[4];
    	    compareRows=(Object[])rows.elementAt(i);
    	    processFrame=(UnitFrame)compareRows[3];
    	    processFrame.Calculate();
    	}
        this.redrawAll();
    }

    /**
     * Uses the label state of the first selected pipe edge as the reference, turns labels off on
     * every pipe edge in the graph, then sets each selected pipe edge to the opposite of that
     * reference. If the reference was on, every label ends off; if it was off, only the selected
     * edges show labels. With no pipe edge selected, every label is simply cleared.
     */
    final void toggleEdges() {
		PipeEdgeFig edge=null;
		int size=selectedItems.size();
		boolean setit=false;
		for(int i=0;i < size;i++){
			if (selectedItems.elementAt(i) instanceof PipeEdgeFig) {
				edge=(PipeEdgeFig) selectedItems.elementAt(i);
				setit=edge.labelEnabled;
				break;
			}
		}
		Vector edges = DiagramContext.graphModel.getEdges();
		for (int i=0;i<edges.size();i++){
			FigEdge fig=((NetEdge) edges.elementAt(i)).presentationFor(DiagramContext.perspective);
			if (fig instanceof PipeEdgeFig) {
				edge=(PipeEdgeFig) fig;
				edge.labelEnabled=false;
			}
		}
		for(int i=0;i < size;i++){
			if (selectedItems.elementAt(i) instanceof PipeEdgeFig) {
				edge=(PipeEdgeFig)selectedItems.elementAt(i);
				edge.labelEnabled=!setit;
			}
		}
		redrawAll();
	}
    
	/**
	 * Walks every node of the graph model, flips summary-node figures and nudges each figure. It
	 * then damages the whole editor and resets the schema frame's cursor to the default.
	 */
	private static void redrawAll() {
		ValdatecFig fig;
		Vector figs = DiagramContext.graphModel.getNodes();
		for (int i=0;i<figs.size();i++){
			ValdatecNode node=(ValdatecNode)figs.elementAt(i);
			fig=(ValdatecFig)node.presentationFor(DiagramContext.perspective);
			if (fig instanceof SummaryNode){ 
	                 					fig.flip(true);
					}
			// move back and forth to force a repaint of the figure
			fig.translate(1, 1);
			fig.translate(-1, -1);
		}
		Globals.curEditor().damageAll();
		DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    
}
