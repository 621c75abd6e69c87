/*
 * Shows one element's neighbourhood as four read-only tables: prerequisites taken from its
 * dependents list, subordinates taken from its observers, and the chains reached by following
 * linked streams upstream and downstream. The constructor walks the element once and fills a rows
 * array for each table, and the table models are built around this frame. Double-clicking a row in
 * any table opens or re-shows the frame for that element, so a user can browse from element to
 * element. collectUpstream and collectDownstream gather the two chains into the vectors v and w,
 * and getUpstream and getDownstream report the stream at the far end of each chain.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import editor.util.NumberUtil;

public final class ElementFrame extends UnitFrame {
	
    /**
     * Row and column data for the four tables. SubordinateTableModel reads rows2 and columns2 on
     * every call, so assigning a new array to rows2 takes effect once the table revalidates.
     */
    Object rows[][], rows2[][], rows3[][], rows4[][], columns[], columns2[],
		columns3[], columns4[];
    private DataTableModel model;
    private SubordinateTableModel model2;
    private SecondDataTableModel model3;
    private ThirdDataTableModel model4;
    private JScrollPane sp, sp2, sp3, sp4;
    private JTableHeader header, header2, header3, header4;
    private JTable table, table2, table3, table4;

    /**
     * v holds the upstream chain and w the downstream chain, each in the order its elements were
     * reached from the element.
     */
    Vector v, w;

    /**
     * The element whose neighbourhood is shown. It stays null when only the no-argument
     * constructor runs.
     */
    UnitFrame element;
    
    private boolean sizeAdjusted = false;
       
    private JTextField jTextField1 = new JTextField();
    
    private JLabel nameTypeLabel = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    
    JButton quitButton = new JButton();

    private JLabel jLabel6 = new JLabel();
    private JLabel jLabel7 = new JLabel();
    
    
    /** Creates an empty element frame. */
    public ElementFrame() {
	
	getContentPane().setLayout(null);
	setSize(702,420);
	setVisible(false);
			
	getContentPane().add(jTextField1);
	jTextField1.setBounds(84,12,200,24);
	
	nameTypeLabel.setText("name / type");
	getContentPane().add(nameTypeLabel);
	nameTypeLabel.setBounds(0,12,108,24);
	

	jLabel2.setText("Prerequisite elements");
	getContentPane().add(jLabel2);
	jLabel2.setForeground(Color.red);
	jLabel2.setBounds(0,36,300,22);
	
	jLabel3.setText("Subordinate elements");
	getContentPane().add(jLabel3);
	jLabel3.setForeground(Color.red);
	jLabel3.setBounds(0,180,300,24);
		
	quitButton.setText("Quit");
	quitButton.setActionCommand("Quit");
	getContentPane().add(quitButton);
	quitButton.setBounds(600,320,84,30);
	
	jLabel6.setText("upstream elements");
	getContentPane().add(jLabel6);
	jLabel6.setForeground(Color.red);
	jLabel6.setBounds(400,48,192,24);
	
	jLabel7.setText("downstream elements");
	getContentPane().add(jLabel7);
	jLabel7.setForeground(Color.red);
	jLabel7.setBounds(400,180,192,24);
	 

	ResultsCloseListener resultsCloseListener = new ResultsCloseListener(this);
	this.addWindowListener(resultsCloseListener);
			
	CloseButtonListener closeButtonListener = new CloseButtonListener(this);	
	quitButton.addActionListener(closeButtonListener);		
	

	// Empty arrays let the tables be built and painted before the two-argument constructor fills
	// in real rows.
	rows = new Object[0][4];
	
	rows2 = new Object[0][4];
	
	rows3 = new Object[0][2];

	rows4 = new Object[0][2];
	
	// Five headers for the prerequisite table. The fifth shows the code held in the first slot of
	// each dependent pair.
	columns = new Object[5];
	columns[0] = ProjectListActionListener.getString("nom");
	columns[1] = ProjectListActionListener.getString("type");
	columns[2] = ProjectListActionListener.getString("valide");
	columns[3] = ProjectListActionListener.getString("calculable");
	columns[4] = ProjectListActionListener.getString("code");

	model = new DataTableModel(this);

	table = new JTable(model);

	header = table.getTableHeader();
	sp = new JScrollPane(table);
	sp.setPreferredSize(new Dimension(400, 150));
	
	columns2 = new Object[4];
	columns2[0] = ProjectListActionListener.getString("nom");
	columns2[1] = ProjectListActionListener.getString("type");
	columns2[2] = ProjectListActionListener.getString("valide");
	columns2[3] = ProjectListActionListener.getString("calculable");

	model2 = new SubordinateTableModel(this);

	table2 = new JTable(model2);

	header2 = table2.getTableHeader();
	sp2 = new JScrollPane(table2);
	sp2.setPreferredSize(new Dimension(400, 150));
	
	columns3 = new Object[2];
	columns3[0] = ProjectListActionListener.getString("nom");
	columns3[1] = ProjectListActionListener.getString("type");
	
	model3= new SecondDataTableModel(this);

	table3 = new JTable(model3);

	header3 = table3.getTableHeader();
	sp3 = new JScrollPane(table3);
	sp3.setPreferredSize(new Dimension(200, 100));
	
	columns4 = new Object[2];
	columns4[0] = ProjectListActionListener.getString("nom");
	columns4[1] = ProjectListActionListener.getString("type");
	
	model4= new ThirdDataTableModel(this);

	table4 = new JTable(model4);

	header4 = table4.getTableHeader();
	sp4 = new JScrollPane(table4);
	sp4.setPreferredSize(new Dimension(200, 100));

	
	getContentPane().add(sp);
	sp.setBounds(0, 70, 380, 110);
	sp.setBackground(this.getBackground());  // cosmetics
	table.setBounds(0, 70,	380, 100);
	
	getContentPane().add(sp2);
	sp2.setBounds(0, 210, 380, 110);
	sp2.setBackground(this.getBackground());  // cosmetics
	table2.setBounds(0, 210,	380, 100);
	
	getContentPane().add(sp4);
	sp4.setBounds(400, 70, 200, 110);
	sp4.setBackground(this.getBackground());  // cosmetics
	table4.setBounds(400, 70,	200, 100);
	
	
	sp3.setBounds(400, 210, 200, 110);
	sp3.setBackground(this.getBackground());  // cosmetics
	getContentPane().add(sp3);
	table3.setBounds(400, 210,	200, 100);
	
				
	// Listen to mouse presses
	MousePressListener mouseListener = new MousePressListener(this);
	// One listener is attached to the frame and to all four tables, and mousePressed tells them
	// apart by the event source.
	addMouseListener(mouseListener);
	table.addMouseListener(mouseListener);
	table2.addMouseListener(mouseListener);
	table4.addMouseListener(mouseListener);	
	table3.addMouseListener(mouseListener);
	
    
	nameTypeLabel.setText
	    (ProjectListActionListener.getString("nom_type"));
	jLabel2.setText
	    (ProjectListActionListener.getString("prerequis"));
	jLabel3.setText
	    (ProjectListActionListener.getString("subordonnes"));
	jLabel6.setText
	    (ProjectListActionListener.getString("elem_amont"));
	jLabel7.setText
	    (ProjectListActionListener.getString("elem_aval"));
	quitButton.setText(ProjectListActionListener.getString("Fermer"));
	
	// linksButton and techDesignButton are taken out of the content pane, so this frame shows
	// neither.
	getContentPane().remove(linksButton);
	getContentPane().remove(techDesignButton);

    }
    

  
    
    public ElementFrame(UnitFrame element) {
	
		// Builds the empty frame first, and the rows arrays are then replaced section by section.
		this();
	
		this.element=element;
		
		this.project = element.project; // project under edition
	
		
		String name = element.name + " / " + element.classType;
		jTextField1.setText(name);
		this.setTitle(name);

		v = new Vector();
		w = new Vector();
		
		// Both chains are gathered before any rows are built, because the upstream and downstream
		// sections size their arrays from v and w.
		collectUpstream(element);
		collectDownstream(element);
		
		// The first pass only counts dependents whose second slot holds a UnitFrame; any other
		// entry is skipped through the ClassCastException. This sizes rows exactly, and the second
		// pass fills it in the same order.
		int totelem = element.dependents.size();
		int nbelem = 0;
		for (int i=1; i<(totelem+1); i++) {
		    {
			Object unelement[] = 
			    (Object[]) element.dependents.elementAt(i-1);
		    
			try {
			    UnitFrame el = (UnitFrame) unelement[1];
			    nbelem++;
			}
			catch (ClassCastException e) {}
		    }
		}

		
		/* prerequisite elements */
		
		rows = new Object[nbelem][5];
		int k = -1;
		
		for (int i=1; i<(totelem+1); i++) {
		    {
			Object unelement[] = 
			    (Object[]) element.dependents.elementAt(i-1);
		    
			try {
			    UnitFrame el = (UnitFrame) unelement[1];
			    k++;
			    rows[k][0] = el.name;
			    rows[k][1] = el.classType;
			    rows[k][2] = NumberUtil.format(el.isValidated());
			    rows[k][3] = NumberUtil.format(el.isCalculable());
			    // Column 4 takes the dependent's first slot, which is paired with the element in
			    // its second slot.
			    rows[k][4] = unelement[0];
			}
			catch (ClassCastException e) {}
		    }
		}
		
		
		table.revalidate();
		// Each section ends by hiding and re-showing the frame so the newly filled table is
		// painted, and setVisible also moves the frame back to 50,50.
		setVisible(false); // cosmetics
		setVisible(true);
		
		
		/* subordinate elements */
		
		
		int totelem2 = element.observers.size();
		
		// Sized to every observer first, then trimmed below to the UnitFrame observers filled in.
		rows2 = new Object[totelem2][4];
		k = -1;
		
		for (int i=1; i<(totelem2+1); i++) {
		    {
			try {
			    UnitFrame el = (UnitFrame) element.observers.elementAt(i-1);
			    k++;
			    rows2[k][0] = el.name;
			    rows2[k][1] = el.classType;
			    rows2[k][2] = NumberUtil.format(el.isValidated());
			    rows2[k][3] = NumberUtil.format(el.isCalculable());
			}
			catch (ClassCastException e) {}
		    }
		}
		// k ends at the last filled index. With three observers of which two are UnitFrames, k is
		// 1 and two rows remain; with none, k is -1 and the table is empty.
		rows2 = Arrays.copyOf(rows2, k + 1);
		
		table2.revalidate();
		setVisible(false); // cosmetics
		setVisible(true);
	
		
		/* upstream elements */
		
		int totelem4 = v.size();
		
		rows4 = new Object[totelem4][2];
		
		
		// Filled back to front, so the last element collected, at the far end of the upstream
		// chain, becomes the first row. For example, v = [a, b, c] gives rows c, b, a.
		for (int i=totelem4; i>0; i--) {
		    
		    UnitFrame el = (UnitFrame) v.elementAt(i-1);
		    rows4[totelem4-i][0] = el.name;
		    rows4[totelem4-i][1] = el.classType;
		}
		    
		table4.revalidate();
		setVisible(false); // cosmetics
		setVisible(true);
		    
		
		/* downstream elements */

		int totelem3 = w.size();
		
		rows3 = new Object[totelem3][2];
		
		
		    // Downstream rows keep the order of w, starting with the element collected first.
		    for (int i=1; i<(totelem3+1); i++) {
			
			UnitFrame el = (UnitFrame) w.elementAt(i-1);
			rows3[i-1][0] = el.name;
			rows3[i-1][1] = el.classType;
		    }
		
		table3.revalidate();
		setVisible(false); // cosmetics
		setVisible(true);
		
	}
    
    
    
	    
	    
	  // upstream elements

   private void collectUpstream(UnitFrame el) {
				
	// Walks from el towards its inputs. A linked PointCorps adds its outlet and recurses from it,
	// while a TransfoFrame2 with a linked inlet stream adds that stream and continues the loop
	// from it. The contains checks end the walk when an element is met again, so a looped network
	// does not cycle. Any other element, or an unlinked stream, ends the loop.
	while (true) {
		
	    if (el.classType.equals("PointCorps")) {
			
		// A classType of "PointCorps" is taken to mean the element is a PointWindow, and this cast
		// relies on that.
		PointWindow p = (PointWindow) el;
			
		if (p.linked) {
		    
		    UnitFrame el0 = (UnitFrame) p.outlet;
				
		    if (!v.contains(el0)) {
					
			v.addElement(el0); 
				    
			collectUpstream(el0);
		    }
		}
	    }
		
	    if (el instanceof TransfoFrame2) {
		
		TransfoFrame2 r;
	
		r = (TransfoFrame2) el;
		
		if (r.inletStream.linked) {
		    
		    if (!v.contains(r.inletStream)) {
			
			v.addElement(r.inletStream);
			
			// Continues the loop from the stream instead of recursing.
			el = r.inletStream;
		    }
		    else break;
		}
		else break;
	    }
	    else break;
	}
    }

    /**
     * Looks at the last element collected upstream. It returns null when v is empty or that
     * element's classType is PointCorps; otherwise it casts the element to TransfoFrame2 and
     * returns its inlet stream.
     */
    public final PointWindow getUpstream() {
	
	UnitFrame el0;
	
	PointWindow strm;

	if (v.size()>0) {
	    
	    el0 = (UnitFrame) v.elementAt(v.size()-1);
	    
	    if (el0.classType.equals("PointCorps")) {
		
		return null;
	    }
	    else {
		
		TransfoFrame2 el = (TransfoFrame2) el0;
		
		strm = el.inletStream; 
		
		return strm;
	    }
	}
	
	return null;
    }
    
      
	    
     // downstream elements

    private void collectDownstream(UnitFrame el) {

	// Mirrors collectUpstream. A linked PointCorps leads to its inlet and recurses from it, a
	// TransfoFrame2 leads to its linked outlet stream, and each new element is added to w.
	while (true) {
	    
	    if (el.classType.equals("PointCorps")) {
		
		PointWindow p = (PointWindow) el;
		
		if (p.linked) {
		    
		    UnitFrame el0 = (UnitFrame) p.inlet;
		    
		    if (!w.contains(el0)) {
			w.addElement(el0); 
			
			collectDownstream(el0);
		    }
		}
	    }

	    if (el instanceof TransfoFrame2) {
		
		TransfoFrame2 r;
		
		r =(TransfoFrame2) el;
		if (r.outletStream.linked) {
				
		    if (!w.contains(r.outletStream)) {
			
			w.addElement(r.outletStream);
			
			el = r.outletStream;
		    }
		    else break;
		}
		else break;
	    }
	    else break;	
	}
    }

    /**
     * Applies the same rule as getUpstream to w, returning the outlet stream of the last
     * downstream element.
     */
    public final PointWindow getDownstream() {
	
	UnitFrame el0;
	
	PointWindow strm;

	if (w.size()>0) {
	    
	    el0 = (UnitFrame) w.elementAt(w.size()-1);
	  
	    if(el0.classType.equals("PointCorps")) {
		
		return null;
	    }
	    else {
		
		TransfoFrame2 el = (TransfoFrame2) el0;
		
		strm = el.outletStream; 
		
		return strm;
	    }
	}
	
	return null;
    }

    public final void setVisible(boolean value) {
	
	if (value)
	    setLocation(50, 50);
	
	super.setVisible(value);
    }

    /**
     * The size is read before super.addNotify, while the insets are still unknown. On the first
     * call, with insets of 4 left, 4 right, 30 top and 4 bottom, a 702x420 frame becomes 710x454
     * and the text field at (84,12) moves to (88,42). sizeAdjusted stops any later call from
     * shifting again.
     */
    public final void addNotify() {
	
	Dimension size = getSize();
	
	super.addNotify();
	
	if (sizeAdjusted)
	{
	    return;
	}
	
	Insets insets = getInsets();
	      
	setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height);
	
	Component components[] = getContentPane().getComponents();
	Point point;
	
	for (int i = 0; i < components.length; i++) { 
	    {
		point = components[i].getLocation();
		point.translate(insets.left, insets.top);
		components[i].setLocation(point);
	    }
	}
				
	sizeAdjusted = true;
	
    }
    
 	    
     /**
      * Acts only on a click count of two or more. The selected row gives a name, which is looked
      * up in the matching source: dependents, observers, v or w. If the project already has a
      * frame for that element it is shown; otherwise a new ElementFrame is created, registered in
      * project.elementFrames and shown.
      */
     final void mousePressed(MouseEvent  event) {
         
         Object obj = event.getSource();

         UnitFrame un;
         
         
         int nbClicks = event.getClickCount();
         
		 if (nbClicks >= 2) {
		     
		     if (obj == table) {
		         
		         int selectedRow = table.getSelectedRow();
		         // Rows are matched by name, so if two elements share a name, the first match in
		         // the source list is the one opened.
		         String name = (String) rows[selectedRow][0];
		             
		         un = findPrerequisite(name);

				 UnitFrame ef;
				 if ((ef = project.findElementFrame(un)) != null)
				 	ef.setVisible(true);
				 else {
				 	ef = new ElementFrame(un);
					project.elementFrames.addElement(ef);
					ef.setVisible(true);
				 }
		         
		     }
		     
		     if (obj == table2) {
		         
		         int selectedRow = table2.getSelectedRow();
		         String name = (String) rows2[selectedRow][0];
		         
		         int totelem2 = element.observers.size();
		         
		         un = null;
		         // Subordinates are searched directly in the observers list, skipping entries that
		         // are not UnitFrames, just as when rows2 was filled.
		         for (int i=0; i<totelem2; i++) {
		            
		             if (!(element.observers.elementAt(i) instanceof UnitFrame)) continue;
		             UnitFrame candidate = (UnitFrame) element.observers.elementAt(i);
					 if (candidate.name.equals(name)) {
					 	un = candidate;
					 	break;
					 }
		         }

				 UnitFrame ef;
				 if ((ef = project.findElementFrame(un)) != null)
				 	ef.setVisible(true);
				 else {
				 	ef = new ElementFrame(un);
					project.elementFrames.addElement(ef);
					ef.setVisible(true);
				 }
		         
		     }
		     
		     if (obj == table4) {
		         
		         int selectedRow = table4.getSelectedRow();
		         String name = (String) rows4[selectedRow][0];
		             
		         un = findUpstream(name);

				 UnitFrame ef;
				 if ((ef = project.findElementFrame(un)) != null)
				 	ef.setVisible(true);
				 else {
				 	ef = new ElementFrame(un);
					project.elementFrames.addElement(ef);
					ef.setVisible(true);
				 }
		     }
		     
		     if (obj == table3) {
		         
		         int selectedRow = table3.getSelectedRow();
				 String name = (String) rows3[selectedRow][0];
		         
		         un = findDownstream(name);

				 UnitFrame ef;
				 if ((ef = project.findElementFrame(un)) != null)
				 	ef.setVisible(true);
				 else {
				 	ef = new ElementFrame(un);
					project.elementFrames.addElement(ef);
					ef.setVisible(true);
				 }
		     }
		 }
         
         
     }    
     
     
     /**
      * Searches v in order by name and returns the first match, or null. Entries that are not
      * UnitFrames are skipped through the ClassCastException.
      */
     private UnitFrame findUpstream(String name) {
		
		UnitFrame un;
		
		int totelem = v.size();
		
		for (int i=0; i<totelem; i++) {
		    
		    try {
				un = (UnitFrame) v.elementAt(i);
				
				if (un.name.equals(name)) return un;
					
		    }
				catch (ClassCastException e) {}
		}
		
		return null;
    }
     
     
          /**
           * Runs the same search as findUpstream, over w.
           */
          private UnitFrame findDownstream(String name) {
		
		UnitFrame un;
		
		int totelem = w.size();
		
		for (int i=0; i<totelem; i++) {
		    
		    try {
				un = (UnitFrame) w.elementAt(i);
				
				if (un.name.equals(name)) return un;
					
		    }
				catch (ClassCastException e) {}
		}
		
		return null;
    }
     
     
          /**
           * Searches the element slot of each dependent pair in order and returns the first name
           * match, or null.
           */
          private UnitFrame findPrerequisite(String name) {
		
		UnitFrame un;
		
		int totelem = element.dependents.size();
		
		for (int i=0; i<totelem; i++) {
			
		    Object[] unorigin = (Object[]) element.dependents.elementAt(i);
		    
		    try {
				un = (UnitFrame) unorigin[1];
				
				if (un.name.equals(name)) return un;
					
		    }
				catch (ClassCastException e) {}
		}
		
		return null;
    }
     
     
     
      public final List getOutputs() {
		
			/* not applicable for this class */
			
	return null;
    }

}
