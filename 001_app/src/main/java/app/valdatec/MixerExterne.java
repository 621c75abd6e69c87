/*
 * Runs an external mixer node whose component type is either a BasicExternalDivider or a plug-in
 * ExtMixer, created by reflection from NumberUtil's type tables and wrapped in a MixExterne. The
 * constructors build the window, initDefaults installs the basic type, and onNameChanged or
 * onTypeClick can swap it; each swap goes through setupPanel. Plug-ins push results through
 * updateMixer and updateThermoCouplers into linked processes, pipes, the global fields and
 * label-indexed arrays that getScale reads back.
 */
package app.valdatec;

import cyveVia.ExtMixer;
import cyveVia.MixExterne;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JOptionPane;

import editor.util.ChoiceDialog;
import editor.util.NumberUtil;

public class MixerExterne extends MixerNode implements DataSource {
	String[] componentNames;
	/**
	 * Choices offered by onTypeClick: index 0 is "basic external mixer", then each
	 * NumberUtil.typeNames entry in order; filled by initDefaults.
	 */
	private String[] typeNames;


	public MixerExterne() {
		setTitle("Node");
		getContentPane().setLayout(null);
		setSize(700,549);
		setVisible(false);
		addWindowListener(new ExternalMixerCloseListener(this));
		
		setTitle(messages.getString("melangeur_externe"));
		classType="ExtMixer";
		title ="external mixer";
		fluidField.setText(title);
		getContentPane().remove(typeHint);
		panel.add(typeHint);
		panel.add(hintPanel);
		hintPanel.setBounds(270,276,252,36);
		canvas.setBounds(524,376,156,72);
		typeHint.setText(title);
		typeHint.setToolTipText(" double-click to select another type ");
		panel.add(typeHint);
	}
	
	@Override
	public final String[] getOptionLabels() {
		return componentNames;
	}

	@Override
	public final double[] createResultArray(String[] names) {
		return componentType.getExergyBalance(names);
	}

	/**
	 * The mixer's parameters (a plug-in's start with its type_comp=), read back by onNameChanged.
	 */
	@Override
	public final String describe() {
		return columnSeparator + componentType.saveCaract();
	}

	public final boolean isExternal() {
		return true;
	}
	
	/**
	 * type is passed to setNodeByName; the component type still starts as the basic external mixer
	 * from initDefaults.
	 */
	public MixerExterne(String name, ProjetDemo project, String type){
		this();
		this.name = name;
		this.project = project;
		branches = new Vector();
		nameField.setText(name);
		setNodeByName(type);
		initDefaults();
	}
	public MixerExterne(ProjetDemo project){
		this();
		this.project = project;
		branches = new Vector();
		initDefaults();
	}
	/**
	 * Applies the saved characteristics after the defaults, so a type_comp= entry can replace the
	 * basic type before the parameters are read.
	 */
	public MixerExterne(String name, ProjetDemo project, String type, String characteristics){
		this(name, project, type);
		onNameChanged(characteristics);
	}
	/**
	 * Returns the heat updateThermoCouplers last stored for name; an unknown name leaves i at -1
	 * and throws ArrayIndexOutOfBoundsException.
	 */
	public final double getScale(String name){
		int i = -1;
		for (int j = 0; j < labels.length; j++) {
			if (labels[j].equals(name)) {
				i = j;
				break;
			}
		}
        return firstValues[i];
    }

    /**
     * With n = branches.size(), mi holds n+1 [link, flow] entries, then n+1 [pipe, T, p, x]
     * entries, then one [T, h, optional enabled] entry, as DividerExterne.updateDivider. For
     * example, 2 branches gives links at 0-2, pipes at 3-5 and the state at 6.
     */
    public void updateMixer(Vector  mi){
        Double b;
        TransfoFrame2 processLink;

        // Link entries: each named TransfoFrame2 gets the flow rate; names the project doesn't
        // find are skipped.
        for(int i = 0;i < (this.branches.size()+1);i++){
           Vector mj;
           String x = (String)(mj=(Vector)mi.elementAt(i)).elementAt(0);
           b = (Double)mj.elementAt(1);
           double dG = b.doubleValue();
           if((processLink = project.findTransfo(x)) != null)processLink.setFlowRate(dG);
        }
        for(int i = (this.branches.size()+1);i < 2*(this.branches.size()+1);i++){
           PointWindow pipe;
           Vector mj;
           String x = (String)(mj=(Vector)mi.elementAt(i)).elementAt(0);
           b = (Double)mj.elementAt(1);
           double dG = b.doubleValue();
           b = (Double)mj.elementAt(2);
           double dN = b.doubleValue();
           b = (Double)mj.elementAt(3);
           double dT = b.doubleValue();
           // The vector holds T, p, x; computeState takes p first.
           if((pipe = project.findPipe(x)) != null)pipe.computeState(dN, dG, dT);
        }
        Vector mj;
        double temperature = (Double)(mj=(Vector)mi.elementAt(2*(this.branches.size()+1))).elementAt(0);
        double enthalpy = (Double)mj.elementAt(1);
        // The global flow shown is the node's own flowRate, not a value from mi.
        this.massFlow  = node.flowRate;
		this.mGlobalField.setValue(this.massFlow,8);
        this.hGlobalField.setValue(enthalpy,8);
        // The field shows the temperature minus NumberUtil.kelvinOffset, not the raw value.
        this.tGlobalField.setValue((temperature - 
        		  NumberUtil.kelvinOffset),8);
        // The enabled flag is optional; when present it is applied to both points alike.
        if (mj.size() == 3)
        {
           String sUseTemp = (String)mj.elementAt(2);
           boolean fUseTemp = NumberUtil.parseBoolean(sUseTemp);
           node.inletStream.enabled = fUseTemp;
           node.outletStream.enabled = fUseTemp;
        }
      }

    /**
     * Layout: [main process name, class type, mixer type, formatted flow, branch count, then one
     * process name per branch]. Each branch is an Object[] whose element 0 is a TransfoFrame2.
     */
    public Vector getMixerData() {
    	Vector d;
    	 (d = new Vector()).addElement(node.getName());
    	 d.addElement(this.getClassType());
         d.addElement(typeHint.getText());
         d.addElement(NumberUtil.format(massFlow));
         // The count tells a reader how many names follow: with 2 branches the vector has 5 + 2 =
         // 7 entries.
         d.addElement(new Integer(branches.size()));
         for(int i = 0;i < branches.size();i++){
             Object[] entry;
             d.addElement(((TransfoFrame2)(entry=(Object[])branches.elementAt(i))[0]).getName());
         }
        return d;
     }

    /**
     * n is [label, T in, T out, heat, flow] as the plug-ins send it; the heat goes to firstValues,
     * T in to secondValues, T out to thirdValues and the flow to fourthValues, as in
     * DividerExterne. An unknown label is ignored.
     */
    public void updateThermoCouplers(Vector n){
    	Double b;
        String x = (String)n.elementAt(0);
        b = (Double)n.elementAt(1);
        double dG = b.doubleValue();
        b = (Double)n.elementAt(2);
        double dN = b.doubleValue();
        b = (Double)n.elementAt(3);
        double dT = b.doubleValue();
        b = (Double)n.elementAt(4);
        double pSTGas = b.doubleValue();
        // First matching label wins, so a duplicate label later in labels is never written.
        int i = -1;
		for (int j = 0; j < labels.length; j++) {
			if (labels[j].equals(x)) {
				i = j;
				break;
			}
		}
        if(i != -1){
           firstValues[i] = dT;
           secondValues[i] = dG;
           thirdValues[i] = dN;
           fourthValues[i] = pSTGas;
        }
      }
    
    /**
     * Returns values[i] for label Name in a Vector, or an empty Vector when Name isn't in labels.
     */
    public Vector getThermoCouplerData(String Name) {
        int i =-1;
		for (int j = 0; j < labels.length; j++) {
			if (labels[j].equals(Name)) {
				i = j;
				break;
			}
		}
        Vector Args = new Vector();
        if (i != -1)
            Args.addElement(values[i]);

    	return Args;
     }


    /**
     * Adds componentType to panel at (0,300), 600x150, with no layout manager; callers that
     * replace it remove the old one first.
     */
    private void setupPanel() {
		componentType.setLayout(null);
		panel.add(componentType);
		componentType.setBounds(0,300,600,150);
		componentType.setVisible(true);
	}
    
    /**
     * Installs the basic type and builds typeNames; with 3 plug-in names in NumberUtil.typeNames
     * the array gets 4 entries, basic first.
     */
    private void initDefaults() {
		componentType = new BasicExternalDivider((char)00);
		this.setupPanel();  
		typeHint.setText("basic external mixer");
		typeNames = new String[(NumberUtil.typeNames.length + (1))];
		typeNames[0] = "basic external mixer";

		for (int i = 0; i < NumberUtil.typeNames.length; i++)
			typeNames[(i + 1)] = NumberUtil.typeNames[i];
	}
    
    /**
     * Reads NumberUtil.typeNames and typeClasses as parallel arrays: the class whose name matches
     * is built with its no-argument constructor, cast to ExtMixer and wrapped in a MixExterne.
     */
    private void loadMixerType(String selectedType) {
		try {
			for (int i = 0; i < NumberUtil.typeClasses.length; i++) 
			      if (selectedType.equals(NumberUtil.typeNames[i])) {
			            Class c =  NumberUtil.typeClasses[i];
			            Constructor con = c.getConstructor(null);
			            ExtMixer extmixer = ((ExtMixer) (con.newInstance(null)));
			            this.panel.remove(componentType);
			            componentType = new MixExterne((Projet)project,extmixer,this);
			            this.setupPanel();
			      }
			this.typeHint.setText(selectedType);
		}
		catch (Exception e) {
			String str =  messages.getString("mess_310") + selectedType;
			JOptionPane.showMessageDialog(this, str+messages.getString("mess_310a"));
			e.printStackTrace();
		}
	}
    
    @Override
    public final void onNameChanged(String name) {
		// The characteristics string may carry type_comp=; loading that type first lets the new
		// component read the same string below.
		String selectedType = (NumberUtil.extractValue(name, "type_comp"));
		
		if(selectedType != null )
			try{
				loadMixerType(selectedType);
			}catch(ClassCastException cC){
				// a type that is not an external mixer is ignored
			}
		componentType.readCaract(name);
	}
      
    @Override
    public final void prepare() {
		// Puts the node's name in the title, then notifies dependents before the component type
		// computes its process.
		setTitle(messages.getString("melangeur_externe") + " - " + getName());
		notifyDependents(true);
		componentType.calcProcess();
	}
    
    private boolean sizeAdjusted = false;
    @Override
    public void addNotify(){
		// Size is read before the peer exists; after super.addNotify the window grows by its
		// insets, e.g. 8,8,31,8 turn 700x549 into 716x588, and children shift by left and top.
		Dimension size = getSize();
		super.addNotify();

		// Only the first addNotify adjusts, since a later one, after the peer is removed and
		// rebuilt, would add the insets again.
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

	@Override
	public void setVisible(boolean b) {
		if (b)
			setLocation(50, 50);
		super.setVisible(b);
	}
	
	@Override
	final void onTypeClick(MouseEvent evt) {
      int count = evt.getClickCount();
      // Only a double-click opens the chooser; a cancelled choice (null) leaves the type as it is.
      if (count >= 2) 
         {
         String selectedType = ChoiceDialog.choose(this, messages.getString("Choisir_le_type"), typeNames);
         
         if (selectedType != null) 
          {
           // The basic type isn't in NumberUtil's tables, so it is built directly instead of
           // through loadMixerType.
           if(selectedType.equals("basic external mixer")){
           this.panel.remove(componentType); 
           componentType=new BasicExternalDivider((char)0);
           typeHint.setText(selectedType);
           setupPanel();
           }
           else{
        	   loadMixerType(selectedType);
           }
          }
        } 
      this.repaint(); 
	} 
}
