/*
 * A process frame for an external transformation whose working part is a swappable component,
 * either a SourceSinkComponent or a TransfExterne that wraps an ExtProcess plug-in built by
 * reflection from NumberUtil.externalClasses. Every constructor runs the layout constructor first.
 * Three of them then call updateFromUpstream, which installs the source/sink component and the
 * list of type choices. The component is replaced when handleTypeClick gets a double click or when
 * loadFromLine finds a type_comp value. toLine and loadFromLine store the process line followed by
 * the component's parameters. resetState recalculates the component and derives deltaH and
 * heatDuty from the inlet and outlet streams.
 */
package app.valdatec;

import cyveVia.ExtProcess;
import cyveVia.TransfExterne;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import editor.util.ChoiceDialog;
import editor.util.NumberUtil;


public class TransfoExterne extends TransfoFrame2 implements DataSource {
             /**
              * The panel currently shown in mainPanel. It is replaced whole on a type change, and
              * each replacement removes the old one from mainPanel first.
              */
             ComponentType component;
   /**
    * Holds the source/sink label at index 0, followed by every external type name in NumberUtil
    * order. It is rebuilt by updateFromUpstream and offered by handleTypeClick.
    */
   private String[] choices;
   String[] typeNames;
   JLabel typeLabel2 = new JLabel();
   JPanel statusPanel = new JPanel();
public final boolean isExternal() {return true;}
/**
 * nom must be in labels. Otherwise index stays -1 and the array access throws.
 */
public final double getScale(String nom) {  int index=-1;
    // The first matching label wins, so duplicate labels always read the earlier scale.
    for (int i=0; i<labels.length; i++) {if (labels[i].equals(nom)) {index=i; break;} } 
   return firstValues[index]; }
  
@Override
public final void updateCategoryTotals() { }
@Override
public final String[] getOptionLabels() { return typeNames; }
@Override
public final double[] createResultArray(String[] params) { return component.getExergyBalance(params); }
/**
 * thc holds, in order, a name and four Doubles: a temperature, a pressure, the scale and a fifth
 * value. At the index of the first label equal to the name, these go to secondValues, thirdValues,
 * firstValues and fourthValues. An unknown name changes nothing.
 */
public void updateThermoCouplers(Vector thc){ String nom=(String)thc.elementAt(0); 
 double temp_tref=((Double)thc.elementAt(1)).doubleValue();
 double pres_pref=((Double)thc.elementAt(2)).doubleValue();
 double scal=((Double)thc.elementAt(3)).doubleValue();
 double ech =((Double)thc.elementAt(4)).doubleValue();
 int i=-1; for (int k=0; k<labels.length; k++) { if(labels[k].equals(nom)){ i=k; break; } }   
 if(i!=-1){firstValues[i]=scal; secondValues[i]=temp_tref; thirdValues[i]=pres_pref; fourthValues[i]=ech; } }
/**
 * Returns a Vector with the values entry for the first matching label, or an empty Vector when no
 * label matches.
 */
public Vector getThermoCouplerData(String nom){ 
 int i=-1; for (int k=0; k<labels.length; k++) { if(labels[k].equals(nom)){ i=k; break; } }
 Vector data=new Vector();
 if(i!=-1){ data.addElement(values[i]); }
 return data; }
    
/**
 * typeLabel2 gets its mouse listener and is then moved from the content pane into mainPanel, which
 * also keeps it out of the inset shift in addNotify.
 */
public TransfoExterne() { super();
   this.setTitle("Process");
   getContentPane().setLayout(null);
   setSize(700,549);
   setVisible(false);
   typeLabel2.setText("type");
   typeLabel2.setToolTipText(" double-click to select another type ");
   getContentPane().add(typeLabel2);
   typeLabel2.setBounds(312,132,240,24);
   addWindowListener(new TransfoExterneWindowCloseListener(this));
   TransfoExterneMouseListener aTransfoExterneMouseListener = new TransfoExterneMouseListener(this);
   typeLabel2.addMouseListener(aTransfoExterneMouseListener);
   setTitle(messages.getString("Transfo"));
   classType="External";
   title=messages.getString("ext");
   typeField.setText(title);
   getContentPane().remove(typeLabel2);
   mainPanel.add(typeLabel2);
   diagramPanel.setBounds(228, 400, 156, 72);
   mainPanel.add(statusPanel);
   statusPanel.setBounds(385,400,252,36);
            }
            
            
public TransfoExterne(String s, ProjetDemo demo,
                      Stream inStream, Stream out) { this();
  initialize(s,demo);
  setInletStream(inStream);
  setOutletStream(out);
  updateFromUpstream();
   }
public TransfoExterne(ProjetDemo demo) {
    this();
    project=demo;
	outletPointField.setText("");inletPointField.setText("");
	updateFromUpstream();		
}



/**
 * loadFromLine runs last, so the saved type and parameters replace the source/sink default
 * installed by the delegated constructor.
 */
public TransfoExterne(String s, ProjetDemo demo,
                      Stream inStream, Stream out, String line) {
  this(s, demo, inStream, out);
  loadFromLine(line);
}
/**
 * With three external type names, choices gets four entries: the source/sink label at 0 and the
 * names at 1 to 3.
 */
private void updateFromUpstream () { component = new SourceSinkComponent(this); resetValues();
  typeLabel2.setText(messages.getString("source_puits"));
  choices=new String[NumberUtil.externalTypeNames.length+1]; 
  choices[0]=messages.getString("source_puits");
  for (int j=0; j<NumberUtil.externalTypeNames.length; j++) { choices[j+1]=NumberUtil.externalTypeNames[j]; }
}
/**
 * Places the current component at a fixed 400 by 300 area in mainPanel; callers remove any
 * previous component before calling this.
 */
private void resetValues() { component.setLayout(null);
  mainPanel.add(component); component.setBounds(330,170,400,300);
  component.setVisible(true);
}

/**
 * Matches item against NumberUtil.externalTypeNames and instantiates the class at the same index
 * of externalClasses through its no-argument constructor, so the two arrays must line up. The
 * label takes item even when no name matches, and the component is then left unchanged. Any
 * exception shows a message and prints the trace.
 */
private void setProcessType (String item) {
   try  { for (int j=0; j<NumberUtil.externalClasses.length; j++) {
       if (item.equals(NumberUtil.externalTypeNames[j])) { Class cls = NumberUtil.externalClasses[j];
		    Constructor ct = cls.getConstructor(null);
            ExtProcess ep=(ExtProcess)ct.newInstance(null);
	        mainPanel.remove(component);
	        component=new TransfExterne((Projet)project, ep, this);
	        resetValues(); } }
   this.typeLabel2.setText(item); }
   catch(Exception ex){ String message =messages.getString("mess_310")+item;
	   JOptionPane.showMessageDialog(this,  message+messages.getString("mess_310a"));
       ex.printStackTrace(); }
}

@Override
public final void loadFromLine(String s) {super.loadFromLine(s);
    String key="type_comp";
    String typ=NumberUtil.extractValue(s, key);
 	if (typ != null)  {  try{ setProcessType(typ);}
        catch (ClassCastException cce) { }
        }
    component.readCaract(s);
}

/**
 * The process line followed by the component's parameters (a plug-in's start with its
 * type_comp=), as loadFromLine reads them back.
 */
@Override
public final String toLine() { return super.toLine() + columnSeparator + component.saveCaract(); }

@Override
public final void resetState() { setTitle(messages.getString("Transfo") +" - " + getName());
  // Inlet fields are refreshed before calcProcess. deltaH is flow rate times the outlet minus
  // inlet enthalpy: a flow of 2 with enthalpies 300 and 250 gives 100, shown with two decimals.
  // heatDuty uses the entropy difference in the same way.
  refreshInletFields(); component.calcProcess();
  flowRate=massFlowField.getValue();
  deltaH=flowRate*  (outletStream.enthalpy-inletStream.enthalpy);
  deltaHField.setValue(deltaH, 2);
  heatDuty=flowRate*  (outletStream.entropy-inletStream.entropy);
}

/**
 * Ensures addNotify grows the frame and shifts the content pane components only once.
 */
private boolean sizeAdjusted=false;
@Override
public void addNotify() {
    // The size is taken before super.addNotify and then grown by the insets, so 700 wide with
    // 8-pixel left and right insets becomes 716. Content pane components move by the left and top
    // insets.
    Dimension size = getSize();
    super.addNotify();
    if (sizeAdjusted) return;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    Component components[] = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++) { Point p = components[i].getLocation();
      p.translate(insets.left, insets.top); components[i].setLocation(p); }
    sizeAdjusted = true;
}
@Override
public void setVisible(boolean visible) { if (visible) {this.setLocation(50, 50);}
        super.setVisible(visible);
}

/**
 * Only a click count of two or more opens the chooser, and a null choice changes nothing. The
 * source/sink entry is rebuilt here because setProcessType only matches external names. repaint
 * runs for every click.
 */
final void handleTypeClick(MouseEvent evt) {
    int clickCount = evt.getClickCount();
    if (clickCount >= 2) {
        String choice = ChoiceDialog.choose(this,messages.getString("Choisir_le_type"),choices); 
        if (choice !=null)
         { if (choice.equals(messages.getString("source_puits"))) 
                        {  mainPanel.remove(component); component = new SourceSinkComponent(this);
                           typeLabel2.setText(choice); resetValues(); }
           else { setProcessType(choice); } }
    }
    repaint();
}
@Override
public final List getOutputs() { return null;}
}
