/*
 * Builds a fixed-position window that shows the program's global settings, held in static
 * NumberUtil fields, and writes them back. The constructor lays out every control by absolute
 * bounds, attaches the package-level listeners, fills the boxes and only then loads the current
 * values, so the item listener already reacts while values are being set. While the frame is open,
 * the item listener copies some choices into NumberUtil at once. Save copies the rest, converts
 * the reference temperature back to Kelvin and writes everything to globprop.txt under the
 * library's data directory.
 */
package editor.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**  Window to edit global parameters
 */
public final class GlobalPropertiesFrame extends JFrame {
/** Bundle strings */
private static ResourceBundle bundle = ResourceBundle.
	    getBundle(NumberUtil.bundleName,NumberUtil.locale);
/** Temperature unit when the frame was built */
private String initialUnit;
/** Set once the components have been shifted by the insets.
 */
private boolean layoutDone = false;
/**
 * Holds every control, and it is the only component placed directly on the content pane, so
 * addNotify's inset shift moves the whole form at once.
 */
private JPanel panel = new JPanel();
private JLabel rootLabel = new JLabel();
/**
 * Fields without private are read by the listener classes, which tell events apart by comparing
 * the event source against them.
 */
JTextField rootField = new JTextField();
private JLabel unitLabel = new JLabel();
JComboBox unitBox = new JComboBox();
JButton cancelButton = new JButton();
JButton okButton = new JButton();
private JLabel exergyLabel = new JLabel();
DoubleChamp exergyField = new DoubleChamp();
private JCheckBox recalcBox = new JCheckBox();
private JCheckBox flowPropagationBox = new JCheckBox();
JCheckBox volumicFlowsBox = new JCheckBox();
JCheckBox recalcInfoBox = new JCheckBox();
JComboBox energyAccuracyBox = new JComboBox();
private JLabel energyAccuracyLabel = new JLabel();
private JLabel efficiencyAccuracyLabel = new JLabel();
JComboBox efficiencyAccuracyBox = new JComboBox();
private JLabel docLanguageLabel = new JLabel();
private JComboBox docLanguageBox = new JComboBox();
private JLabel spareLabel = new JLabel();
private JTextField spareField = new JTextField();
private JCheckBox isobaricBox = new JCheckBox();
JCheckBox designToolsBox = new JCheckBox();
JCheckBox specificUnitsBox = new JCheckBox();
JCheckBox hpGasChartBox =  new JCheckBox();

/** Default constructor */
public GlobalPropertiesFrame() {
// A null layout means each setBounds below fixes a component's place and size in pixels; nothing
// resizes with the window.
getContentPane().setLayout(null);
setSize(782,584);
setVisible(false);
panel.setLayout(null);
getContentPane().add(panel);
panel.setBounds(24,48,732,480);
rootLabel.setText("root directory");
panel.add(rootLabel);
rootLabel.setBounds(0,0,216,24);
rootField.setSelectionColor(new Color(204,204,255));
rootField.setSelectedTextColor(Color.black);
rootField.setCaretColor(Color.black);
rootField.setDisabledTextColor(new Color(153,153,153));
panel.add(rootField);
rootField.setBounds(216, 0, 252, 24);
unitLabel.setText("temperature unit");
panel.add(unitLabel);
unitLabel.setBounds(0,96,216,24);
panel.add(unitBox);
unitBox.setBounds(216,96,108,24);
cancelButton.setText("Cancel");
cancelButton.setActionCommand("Quit");
panel.add(cancelButton);
cancelButton.setBounds(456,420,84,36);
okButton.setText("OK");
okButton.setActionCommand("OK");
panel.add(okButton);
okButton.setBounds(324,420,84,36);
exergyLabel.setText("T0 exergy");
panel.add(exergyLabel);
exergyLabel.setBounds(0,132,216,24);
exergyField.setSelectionColor(new Color(204,204,255));
exergyField.setSelectedTextColor(Color.black);
exergyField.setCaretColor(Color.black);
exergyField.setDisabledTextColor(new Color(153,153,153));
panel.add(exergyField);
exergyField.setBounds(216,132,104,22);
recalcBox.setText("Recalculation Engine");
recalcBox.setActionCommand("Recalculation Engine");
panel.add(recalcBox);
recalcBox.setBounds(324,180,240,24);
flowPropagationBox.setText("Flow propagation");
flowPropagationBox.setActionCommand("Flow propagation");
panel.add(flowPropagationBox);
flowPropagationBox.setBounds(0,252,240,24);
recalcInfoBox.setText("Display recalculation informations");
recalcInfoBox.setActionCommand("Display details");
panel.add(recalcInfoBox);
recalcInfoBox.setBounds(324,216,300,24);
volumicFlowsBox.setText("Display volumic flows");
volumicFlowsBox.setActionCommand("Display volumic flows");
panel.add(volumicFlowsBox);
volumicFlowsBox.setBounds(0,216,300,24);
panel.add(energyAccuracyBox);
energyAccuracyBox.setBounds(600,96,72,24);
energyAccuracyLabel.setText("energy display accuracy");
panel.add(energyAccuracyLabel);
energyAccuracyLabel.setBounds(348,96,252,24);
efficiencyAccuracyLabel.setText("efficiency display accuracy");
panel.add(efficiencyAccuracyLabel);
efficiencyAccuracyLabel.setBounds(348,132,252,24);
panel.add(efficiencyAccuracyBox);
efficiencyAccuracyBox.setBounds(600,132,72,24);
docLanguageLabel.setText("documentation language");
panel.add(docLanguageLabel);
docLanguageLabel.setBounds(0,48,216,24);
panel.add(docLanguageBox);
docLanguageBox.setBounds(216,48,108,24);

isobaricBox.setText("Isobaric exchange processes");
isobaricBox.setActionCommand("Isobaric exchange processes");
panel.add(isobaricBox);
isobaricBox.setBounds(0,180,276,24);
specificUnitsBox.setText("Display specific units");
specificUnitsBox.setActionCommand("Display specific units");
panel.add(specificUnitsBox);
specificUnitsBox.setBounds(324,252,348,24);
designToolsBox.setText("Display technological design tools");
designToolsBox.setActionCommand("Display technological design tools");
panel.add(designToolsBox);
designToolsBox.setBounds(324,300,348,24);
hpGasChartBox.setText("Display HP gas charts");
hpGasChartBox.setActionCommand("Display HP gas charts");
panel.add(hpGasChartBox);
hpGasChartBox.setBounds(0,300,300,24);

       
setTitle("A Simple Frame");
// Closing the window disposes it, whereas Cancel only hides it; neither path touches NumberUtil
// beyond what the item listener has already written.
WindowCloseListener myCloseListener = new WindowCloseListener(this);
this.addWindowListener(myCloseListener);

DirectoryBrowseListener dirListener = new DirectoryBrowseListener(this);
rootField.addMouseListener(dirListener);

ButtonListener buttonListener = new ButtonListener(this);
okButton.addActionListener(buttonListener);
cancelButton.addActionListener(buttonListener);
// Listeners are attached before the boxes are filled, so the addItem and setSelected calls below
// already fire item events that write into NumberUtil.
ItemChangeListener itemListener = new ItemChangeListener(this);
// "temperature" combo box
unitBox.addItemListener(itemListener);
recalcInfoBox.addItemListener(itemListener);

volumicFlowsBox.addItemListener(itemListener);
energyAccuracyBox.addItemListener(itemListener); 
efficiencyAccuracyBox.addItemListener(itemListener); 

designToolsBox.addItemListener(itemListener);
hpGasChartBox.addItemListener(itemListener);
specificUnitsBox.addItemListener(itemListener);

// The first addItem selects "K" with no deselection, so the unit listener leaves the still-empty
// exergy field alone.
unitBox.addItem("K");
unitBox.addItem("°C");
        
docLanguageBox.addItem("Fr");
docLanguageBox.addItem("En");


// Bundle texts replace the English placeholders set during layout; the exergy label also shows the
// temperature unit in force when the frame is built.
rootLabel.setText(bundle.getString("Rep_racine"));
unitLabel.setText(bundle.getString("unite_T"));
cancelButton.setText(bundle.getString("Annuler"));
recalcBox.setText(bundle.getString("ActivRecalc"));
flowPropagationBox.setText(bundle.getString("Prop_debit"));
okButton.setText(bundle.getString("OK"));
exergyLabel.setText(bundle.getString("T0_exer")+" ("+NumberUtil.tempUnit+")");
this.setTitle(bundle.getString("PropriGlob"));

GlobalPropertiesFrame gpf = this;
gpf.rootField.setText(NumberUtil.rootPath);
// A change to "°C" here makes the unit listener shift the exergy field. That is why the exergy
// value is set only after this line.
gpf.unitBox.setSelectedItem(NumberUtil.tempUnit);
gpf.docLanguageBox.setSelectedItem(NumberUtil.docLanguage);
gpf.exergyField.setValue(NumberUtil.referenceTemperature - NumberUtil.kelvinOffset);
// The recalculation, flow propagation and isobaric boxes have no item listener, and save only
// writes their state to the file.
gpf.recalcBox.setSelected(NumberUtil.recalcEngine);
gpf.flowPropagationBox.setSelected(NumberUtil.autoFlow);
gpf.isobaricBox.setSelected(NumberUtil.isobaricEnabled);
// Kept so that save can tell whether the unit changed since construction and show a notice in that
// case.
gpf.initialUnit = NumberUtil.tempUnit;
gpf.recalcInfoBox.setSelected(NumberUtil.displayDetails);
gpf.volumicFlowsBox.setSelected(NumberUtil.displayVolumicFlows);
gpf.designToolsBox.setSelected(NumberUtil.displayDesignTools);
gpf.specificUnitsBox.setSelected(NumberUtil.displaySpecificUnits);
gpf.hpGasChartBox.setSelected(NumberUtil.displayHPgasChart);

// The current accuracies are read before the boxes are filled, because the first addItem into each
// box selects index 0. The item listener would then overwrite NumberUtil.precision or
// effDisplayAccuracy with 0.
int energyAcc = NumberUtil.precision;
int efficAcc = NumberUtil.effDisplayAccuracy;

for (int i=0; i<5; i++) 
	energyAccuracyBox.addItem(NumberUtil.format(i));
for (int i=0; i<5; i++)	
	efficiencyAccuracyBox.addItem(NumberUtil.format(i));

// Both boxes offer indices 0 to 4, and selecting the saved index fires the listener again, which
// restores the global. An index outside that range makes JComboBox throw IllegalArgumentException.
energyAccuracyBox.setSelectedIndex(energyAcc);
efficiencyAccuracyBox.setSelectedIndex(efficAcc);

       
       
recalcInfoBox.setText(bundle.getString("disp_recalc_info"));
volumicFlowsBox.setText(bundle.getString("disp_volum_flow"));
energyAccuracyLabel.setText(bundle.getString("ener_disp_acc"));
efficiencyAccuracyLabel.setText(bundle.getString("eff_disp_acc"));
docLanguageLabel.setText(bundle.getString("doc_lang"));

isobaricBox.setText(bundle.getString("exch_isobares"));

designToolsBox.setText(bundle.getString("Aff_techno"));
specificUnitsBox.setText(bundle.getString("Aff_spec_values"));

hpGasChartBox.setText(bundle.getString("titre_diag_hp")+bundle.getString("gaz"));
}

/** Places the frame at (50, 50) before making it visible. */
@Override
public final void setVisible(boolean b) {
// Each showing moves the frame back to (50, 50), even if the user dragged it elsewhere before
// hiding it.
if (b) setLocation(50, 50);
super.setVisible(b);
}

/** Enlarges the window by its insets and shifts its components
 * accordingly, only once.
 */
@Override
public final void addNotify() {
	//Record the size of the window prior to calling parent's addNotify.
	Dimension size = getSize();

	// The peer created here provides the real insets, so the size is recorded first and grown
	// afterwards. Because of the guard, a second addNotify after dispose neither grows the window
	// nor shifts the panel again.
	super.addNotify();
 	if (layoutDone) return;
  
	// Adjust components according to the insets
	Insets insets = getInsets();
	// Example: with insets of 8 left, 8 right, 31 top and 8 bottom, the 782 by 584 frame becomes
	// 798 by 623, leaving the original area for content.
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	Component components[] = getContentPane().getComponents();
	for (int i = 0; i < components.length; i++) {
	Point p = components[i].getLocation();
    // Only the content pane's direct children move, and here that is just the panel placed at (24,
    // 48).
    p.translate(insets.left, insets.top);
    components[i].setLocation(p);
	}
	layoutDone = true;
}

final void chooseDirectory() {
FileDialog dirFileDialog;
String dirString;
int i;

dirFileDialog = new FileDialog(this, bundle.
  getString("Choisissez_repertoire"), FileDialog.LOAD);
// The chooser starts in the current global root path, not in whatever text the field shows.
dirFileDialog.setDirectory(NumberUtil.rootPath);
dirFileDialog.setVisible(true);
dirString = dirFileDialog.getDirectory();
// dialog cancelled
if (dirString == null) return;
i = dirString.length();
// Drops the final character, so a directory string such as data/models/ is stored as data/models
// without its trailing separator.
dirString = dirString.substring(0, i-1);
rootField.setText(dirString);
}

final void save() {
	// The root path and both languages are copied to NumberUtil before the file is written, so
	// they take effect even if writing fails.
	NumberUtil.rootPath = rootField.getText();
	String s1 = (String)docLanguageBox.getSelectedItem();
	NumberUtil.docLanguage = s1;
	// The reference language is the lower-case form of the choice, so Fr becomes fr.
	NumberUtil.refLanguage = s1.toLowerCase();
	String unit = (String)unitBox.getSelectedItem();
	// getValue may show limit or format dialogs. The value read is in the unit chosen in the box,
	// so that unit's offset brings it back.
	NumberUtil.referenceTemperature = exergyField.getValue()+(unit.equals("K") ? 0.0 : NumberUtil.KELVIN); 
	// The file always goes under libraryRoot's data directory, whichever root directory the user
	// chose.
	String s = NumberUtil.libraryRoot +File.separator + "data" + File.separator;
	File tempFile = new File(s, "globprop.txt");
	try {
       /* globprop.txt written in UTF-8 */
	   OutputStreamWriter globValuesW = 
	     new OutputStreamWriter(new FileOutputStream(tempFile), "UTF-8");
	   char[] out = new char[400];
	   String glProps = new String();
	   String rootdir = NumberUtil.rootPath;
	   // A root equal to the library root is written as the word system instead of the path.
	   if (NumberUtil.rootPath.equals(NumberUtil.libraryRoot)) rootdir = "system";
	   // Any unit other than K, here °C, is written as the plain letter C.
	   if (!unit.equals("K")) unit = "C";
	   // The file holds a title line, then key=value pairs separated by tabs over several lines.
	   // T0_exer is the field value in the selected unit, not the Kelvin value kept in NumberUtil,
	   // and getValue runs again here, so its dialogs may appear twice. Details, volumic flows and
	   // both accuracies come from the NumberUtil fields that the item listener keeps. The other
	   // flags are read from their boxes.
	   glProps = bundle.getString("PropriGlob")+"\n"+"rootdir="+rootdir+
		"\n"+"unit T="+unit+"\n"+
	"T0_exer="+NumberUtil.format(exergyField.getValue())+"\t"+"RecalcEngine="+
					 NumberUtil.format(recalcBox.isSelected())+
					 "\t"+"AutoFlow="+NumberUtil.format(flowPropagationBox.
	isSelected())+
	"\t"+"\n"+"langRef="+NumberUtil.refLanguage+"\t"+"langDoc="+
				  (String)docLanguageBox.getSelectedItem()+"\n"+
	"DisplayDetails="+NumberUtil.format(NumberUtil.displayDetails)+"\t"+"DisplayVolumicFlows="+ 
					  NumberUtil.format(NumberUtil.displayVolumicFlows)+"\t"+
	"DisplayAccuracy="+ NumberUtil.format(NumberUtil.precision)+"\t"+	//ener
	"EffDisplayAccuracy="+ NumberUtil.format(NumberUtil.effDisplayAccuracy)+"\t"+	//effic
	"TransfosEchangeIsobares="+ NumberUtil.format(isobaricBox.isSelected())+"\t" +
	"displayDesignTools="+ NumberUtil.format(designToolsBox.isSelected()) +
	"\t"+ "displayHPgasChart="+ NumberUtil.format(hpGasChartBox.isSelected()) +
	"\t" + "displaySpecificUnits="+ 
	NumberUtil.format(specificUnitsBox.isSelected()) + "\t";
	   globValuesW.write(glProps.toCharArray(), 0, glProps.length());
	   globValuesW.flush();
	   globValuesW.close();
	   // The notice appears only when the selected unit differs from the one present when the
	   // frame was built, and only after a successful write.
	   if (!unitBox.getSelectedItem().equals(initialUnit)) {
	   JOptionPane.showMessageDialog(this, bundle.getString("mess_313"));
	   }
	} catch (Exception e1) {
		// Any failure is printed and shown; the frame stays open.
		System.out.println(e1+" saving globprop.txt");
		JOptionPane.showMessageDialog(this, e1+" saving globprop.txt",
		  this.getTitle(), JOptionPane.ERROR_MESSAGE);
		return;
	}
	// The frame is hidden rather than disposed, so showing it again keeps the control states from
	// this session.
	this.setVisible(false);
}




}
