/*
 * A sizing frame whose design area shows either the default Editor2 screen or a plug-in
 * ExtTechnoDesign wrapped in a TechDesignExterne. The project constructor registers the frame in
 * projet.cycleList and lists the project's techno designs as type choices. On a double-click,
 * handleMouseClick removes the current designPanel and lays out the chosen one through
 * layoutDesign.
 */
package app.valdatec;

import cyveVia.ExtTechnoDesign;
import cyveVia.TechDesignExterne;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import editor.util.ChoiceDialog;

public class TechnoDesignExterne extends ComponentSizingFrame{
	/**
	 * The active design screen; whoever replaces it removes the old one from contentPanel first,
	 * then calls layoutDesign.
	 */
	TechnoComponent designPanel;
	/**
	 * Type choices: index 0 is "default techno screen", then element 0 of each project techno
	 * design entry.
	 */
	private String[] typeNames;
	private ProjetDemo projet;
	/**
	 * Element 2 of the chosen techno design entry.
	 */
	String designName2;
	JLabel typeLabel = new JLabel();
	public TechnoDesignExterne() {
		setTitle("Component sizing frame");
		getContentPane().setLayout(null);
		setVisible(false);
		typeLabel.setText("type");
        typeLabel.setToolTipText(" double-click to select another type ");
		typeLabel.setBounds(250,12,240,24);
		addWindowListener(new DesignCloseListener(this));
		DesignMouseListener comp5 = new DesignMouseListener(this);
		typeLabel.addMouseListener(comp5);
		designKey = "External";
		designName = resources.getString("ext");
		contentPanel.add(typeLabel);
	}
	public TechnoDesignExterne(ProjetDemo pres,UnitFrame sub){
		this ();
		projet=pres;
		process=sub;
		// registered with the project's sizing frames, which the techno screens list and < > browse
		index = projet.cycleList.size();
		projet.cycleList.addElement(this);
		designPanel = (TechnoComponent)new Editor2(this);
		layoutDesign();
		typeLabel.setText(resources.getString("default_techno_screen"));
		// With 2 techno designs the list has 3 choices, the default first.
		typeNames = new String [projet.getTechnoDesigns().size()+1];
		typeNames[0]="default techno screen";
		for (int i=0;i<projet.getTechnoDesigns().size();i++){
			Object[] n= new Object[5];
			n = (Object[]) projet.getTechnoDesigns().elementAt(i);
			typeNames[i+1]=(String) n[0];
		}
	}
	
	/**
	 * The name of the unit this frame sizes (its designs are bound to the unit of that name).
	 */
	@Override
	public String getName() {
		return process == null ? super.getName() : process.getName();
	}

	/**
	 * Fixed 1200x1500 bounds at the origin, with no layout manager.
	 */
	final void layoutDesign() {
		designPanel.setLayout(null);
		contentPanel.add(designPanel);
		designPanel.setBounds(0,0,1200,1500);
		designPanel.setVisible(true);
	}
	
	final void handleMouseClick(MouseEvent evt) {
		evt.getSource();

	      int count = evt.getClickCount();
	      if (count >= 2) 
	         {
	         // A cancelled dialog returns null and changes nothing.
	         String selectedType = ChoiceDialog.choose(this, resources.getString("Choisir_le_type"), typeNames);
	         
	         if (selectedType != null) {
	           if(selectedType.equals("default techno screen")){
	           contentPanel.remove(designPanel); 
	           designPanel=new Editor2(this);
	           typeLabel.setText(selectedType);
	           layoutDesign();
	           }
	           else{
	        	  Object designObject = null;
	        	  String selectedType2 = selectedType;
	        	  try{
	        		  
	        		  projet.getTechnoDesigns();
	        	  
	        			// Each entry is an Object[] read as name, ExtTechnoDesign, designName2,
	        			// label text; a matching name builds a TechDesignExterne on it.
	        			for (int i=0;i<projet.getTechnoDesigns().size();i++){
	        			Object[] n=  new Object[5];
	        			n = (Object[]) projet.getTechnoDesigns().elementAt(i);
	        			if(selectedType2.equals(n[0])){
	        				designObject = n[1];
	        				// An entry whose element 1 isn't an ExtTechnoDesign throws here and
	        				// ends in the mess_310 message.
	        				ExtTechnoDesign extDesign = (ExtTechnoDesign)designObject;
	        				this.contentPanel.remove(designPanel);
			                designPanel = new TechDesignExterne((Projet)projet, extDesign, this);
			                this.designName2 =(String) n[2];
			                this.setNameLabel((String)n[0]);
			                typeLabel.setText((String)n[3]);
			                layoutDesign();
	        		}
	        	  }	
	           // The label ends up showing the chosen name.
	           this.typeLabel.setText(selectedType2);
	           
	           // Changing the size and back forces a resize, so the new panel is laid out even if
	           // the frame was already 800x650.
	           this.setSize(801,651);
	       	   this.setSize(800,650);
	              }  
	           catch (Exception e) {
	              String str =  resources.getString("mess_310") + selectedType2;
	              JOptionPane.showMessageDialog(this, str+resources.getString("mess_310a"));
	              e.printStackTrace();
	           }
	           }
	     }
	    } 
	    this.repaint(); 

	}

	private boolean sizeAdjusted = false;
	public void addNotify(){
		Dimension size = getSize();
		super.addNotify();

		if(sizeAdjusted) return;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

		Component[] components = getContentPane().getComponents();
		for(int i = 0;i < components.length;i++){
			Point location = components[i].getLocation();
			location.translate(insets.left, insets.top);
			components[i].setLocation(location);
		}
		sizeAdjusted = true;
	}
	public void setVisible(boolean b) {
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}

}
