package thermo.chart;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

/***
 * Boite de dialogue d'entree des valeurs par defaut
 * Les valeurs de l'objet parent sont mises a jour lors de la validation des valeurs entrees
 */
public final class GasInputDialog extends JDialog
{
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	/**
	 * CheckBox pour le choix des actions apres fermeture de la boite de dialogue
*/
	JCheckBox chargeCheck;
	JCheckBox defineCheck;
	JCheckBox compositionCheck;

	/**
	 * Saisie de la valeur de temperature basse
*/
	DoubleChamp tempMinField;

	/**
	 * Saisie de la valeur de temperature haute
*/
	DoubleChamp tempMaxField;

	/**
	 * Saisie de la valeur de pression
*/
	DoubleChamp pressureField;

	/**
	 * Saisie du nombre d'intervalles
*/
	DoubleChamp intField;

	/**
	 * Reference a l'objet parent
*/
	private PsychroChart owner;

	/**
	 * Boutons Ok et cancel
*/
	private JButton okButton;

	private JButton cancelButton;

	boolean chargeSelected;

	boolean defineSelected;

	boolean compositionSelected;

	double tmin;

	double tmax;

	double pressure;
	int precision;

	/**
	 * Listener de la boite de dialogue d'entree des parametres.
*/
	protected ActionListener actionListener = null;
	/**
	 * p is the parent window and f is the chart whose values are edited. Both may be the same
	 * object.
	 */
	public GasInputDialog(PsychroChart p, String t, PsychroChart f, String OK, String cancel) 
	{	super(p, t, true);
	owner = f;
	this.setFont(f.menuFont);
	compositionSelected = false;
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// The font size scales with screen width, e.g. 1920 / 66.66 gives 28. This font replaces the
	// menu font set just above.
	int fontSize = (int) (d.width/66.66);
	this.setFont(new Font("sansserif", Font.PLAIN, fontSize));

	ExclusiveCheckListener checker= new ExclusiveCheckListener(this);
	GasInputActionListener boutonListener = new GasInputActionListener(this);

	// The chart's current values are copied in and pushed back at once as pending values. The
	// three flags are still false, so the pending gas actions are reset.
	tmin=f.minTempInput;
	tmax=f.maxTempInput;
	pressure=f.pressure;
	precision=f.gridSize;
		
	applyValues();
		
	this.getContentPane().setLayout(new BorderLayout(15, 15));
	JPanel ptemp;

	ptemp=new JPanel();
	ptemp.setFont(f.menuFont);
	ptemp.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
	this.getContentPane().add("South",ptemp);
	okButton=new JButton(OK);
	okButton.setActionCommand("OK");
	okButton.addActionListener(boutonListener);
	ptemp.add(okButton);
	// With a null cancel label the dialog has no cancel button.
	if(cancel!=null)
	{
		cancelButton=new JButton(cancel);
		cancelButton.setActionCommand("Annuler");
		cancelButton.addActionListener(boutonListener);
		ptemp.add(cancelButton);
	}

	ptemp=new JPanel();
	ptemp.setFont(f.menuFont);
	// Two columns of label/field pairs. The empty labels fill the left column so each check box
	// sits on the right.
	ptemp.setLayout(new GridLayout(0, 2, 5, 5));
	this.getContentPane().add("West",ptemp);
	tempMinField=new DoubleChamp(f.minTempInput,8);
	tempMaxField=new DoubleChamp(f.maxTempInput,8);
	pressureField=new DoubleChamp(f.pressure,8);
	intField=new DoubleChamp(f.gridSize,0);
	ptemp.add(new JLabel(bundle.getString("Temperature_minimale_(C)")));
	ptemp.add(tempMinField);
	ptemp.add(new JLabel(bundle.getString("Temperature_maximale_(C)")));
	ptemp.add(tempMaxField);
	ptemp.add(new JLabel(bundle.getString("Pression_(bar)")));
	ptemp.add(pressureField);
	JLabel fakeLabel = new JLabel("");
	chargeCheck=new JCheckBox(bundle.getString("Charge_gaz_base"));
	chargeCheck.setSelected(false);
	chargeCheck.addActionListener(checker);
	JLabel fakeLabel2 = new JLabel("");
	ptemp.add(fakeLabel2);
	ptemp.add(chargeCheck);

	defineCheck=new JCheckBox(bundle.getString("Definir_nouv_gaz"));
	defineCheck.setSelected(false);
	defineCheck.addActionListener(checker);
	ptemp.add(fakeLabel);
	ptemp.add(defineCheck);

	compositionCheck = new JCheckBox(bundle.getString("Afficher_la_composition_du"));
	compositionCheck.setSelected(false);
	compositionCheck.addActionListener(checker);
	JLabel fakeLabel3 = new JLabel("");
	ptemp.add(fakeLabel3);
	ptemp.add(compositionCheck);

	pack();
	f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Installe le listener de la boite de dialogue d'entree des parametres.
	 */
	public final void addActionListener(OkActionListener l)
	{
		// Chains listeners. A null initial value is accepted.
		actionListener = AWTEventMulticaster.add(actionListener, l);
	}
	/**
	 * Sauve les donnees dans le diagramme
*/
	public final void applyValues()
	{
		owner.pendingMinTemp = tmin;
		owner.pendingMaxTemp = tmax;
		owner.pendingPressure = pressure;
		owner.pendingGridSize = precision;
		owner.selectGasPending = chargeSelected;
		owner.newGasPending = defineSelected;

		owner.diagramPending = compositionSelected;

		// The composition request is one-shot. It is cleared once published, so the next call
		// sends false unless the box is clicked again.
		if ( compositionSelected) compositionSelected = false;
		validateInputs(false);
	}
	/**
	 * Verifie la pression et l'ordre des temperatures ;
	 * affiche un message ou emet un bip en cas d'erreur
*/
	boolean validateInputs(boolean affiche)
	{  String msg;
		// Zero or negative pressure fails.
		if (pressure<=0) 
	{  msg=bundle.getString("press<=0");
	if (affiche) JOptionPane.showMessageDialog(this,msg);
	else Toolkit.getDefaultToolkit().beep();
	return false;
	}	   
		// Equal temperatures are rejected as well.
		if (tmin>=tmax) 
		{  msg=bundle.getString("Tmin>Tmax");
		if (affiche) JOptionPane.showMessageDialog(this,msg);
		else Toolkit.getDefaultToolkit().beep();
		return false;
		}
		return true;
	}


}
