/*
 * Modal dialog that edits the temperature and pressure limits of a GasChart and three mutually
 * exclusive gas options, and hands them to the chart as pending values. The constructor copies the
 * chart's limits into its own fields and pushes them straight back with pushToDiagram. It then
 * builds the OK/Cancel buttons and a two-column grid of labels, number fields and checkboxes.
 * GasOptionListener handles the checkboxes and SettingsButtonListener the buttons; both write into
 * this dialog's package-visible fields and then call pushToDiagram. Listeners added through
 * addOkListener run only after OK passes validateInputs(true).
 */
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

/**
 * Options pour les parametres du graphique
 */
public final class ChartSettingsDialog extends JDialog {

  /**
   * Package-visible so GasOptionListener and SettingsButtonListener can read the widgets directly.
   */
  JCheckBox gasCheck;
  JCheckBox newGasCheck;
  JCheckBox compositionCheck;
  DoubleChamp tMinField;
  DoubleChamp tMaxField;
  DoubleChamp pMinField;
  DoubleChamp pMaxField;
  private DoubleChamp stageField;
  private GasChart diagram;
  private JButton okButton;
  private JButton cancelButton;

  /**
   * Working copies of the settings; pushToDiagram writes them to the chart's pending fields,
   * adding diagram.extraValue back to the temperatures.
   */
  boolean chargeGas;
  boolean defineNewGas;
  boolean showComposition;
  double tMin;
  double tMax;
  double pMin;
  double pMax;
  private int stageCount;

  private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  /**
   * Chain built by addOkListener; it stays null until a listener is added, and
   * SettingsButtonListener checks for null before firing it.
   */
  protected ActionListener listener = null;

  /**
   * creates dialog window for diagram options
   */
  public ChartSettingsDialog(GasChart owner, String title, GasChart diagram,
                          	String caption1, String caption2) {
    super(owner, title, true);
    this.diagram = diagram;

    setFont(diagram.menuFont);
    showComposition = false;

    // sets font based on screen width
    Dimension screenSize = null;
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Font size scales with screen width, e.g. a 1920-pixel screen gives (int)(1920 / 66.66) = 28;
    // this replaces the menu font set just above.
    int fontSize = (int) (screenSize.width / 66.66);
    setFont(new Font("sansserif", 0, fontSize));



    GasOptionListener gasOptionListener = new GasOptionListener(this);
    SettingsButtonListener settingsListener = new SettingsButtonListener(this);

    // gets numeric settings
    tMin = diagram.tMin - diagram.extraValue;
    tMax = diagram.tMax - diagram.extraValue;
    pMin = diagram.pMin;
    pMax = diagram.pMax;
    stageCount = diagram.divisions;

    // Runs before any widget exists, so validateInputs(false) can only beep; it sends the chart's
    // own limits back as pending values, with all three option flags false.
    pushToDiagram();

    getContentPane().setLayout(new BorderLayout(15, 15));

    // makes button pannel
    JPanel buttonPanel = null;
    buttonPanel = new JPanel();
    buttonPanel.setFont(diagram.menuFont);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
    getContentPane().add("South", buttonPanel);

		// adds buttons (Ok, Cancel)
		okButton = new JButton(caption1);
		okButton.setActionCommand("OK");
		okButton.addActionListener(settingsListener);
		buttonPanel.add(okButton);
		// The cancel button exists only when a second caption is given; SettingsButtonListener
		// treats any command other than "OK" as dismiss.
		if (caption2 != null) {
			cancelButton = new JButton(caption2);
			cancelButton.setActionCommand("Annuler");
			cancelButton.addActionListener(settingsListener);
			buttonPanel.add(cancelButton);
		}

    // makes field pannel
    JPanel fieldPanel = null;
    fieldPanel = new JPanel();
    fieldPanel.setFont(diagram.menuFont);
    // Zero rows and two columns: components fill left cell then right cell, so each label sits
    // beside its field and an empty label takes the left cell of each checkbox row.
    fieldPanel.setLayout(new GridLayout(0, 2, 5, 5));
    getContentPane().add("West", fieldPanel);

    tMinField = new DoubleChamp(diagram.tMin - diagram.extraValue, 8);
    tMaxField = new DoubleChamp(diagram.tMax - diagram.extraValue, 8);
    pMinField = new DoubleChamp(diagram.pMin, 8);
    pMaxField = new DoubleChamp(diagram.pMax, 8);
		stageField = new DoubleChamp(diagram.divisions, 0);

		fieldPanel.add(new JLabel(bundle.getString("T_min") + diagram.footnote));
		fieldPanel.add(tMinField);
		fieldPanel.add(new JLabel(bundle.getString("T_max") + diagram.footnote));
		fieldPanel.add(tMaxField);
		fieldPanel.add(new JLabel(bundle.getString("Pmin_(bar)")));
		fieldPanel.add(pMinField);
		fieldPanel.add(new JLabel(bundle.getString("Pmax_(bar)")));
		fieldPanel.add(pMaxField);

    // dummy label for spacing
    JLabel dummy;
    dummy = new JLabel("");

    gasCheck = new JCheckBox(bundle.getString("Charge_gaz_base"));
		gasCheck.setSelected(false);
		// All three boxes share one GasOptionListener, which keeps at most one of them selected.
		gasCheck.addActionListener(gasOptionListener);
    fieldPanel.add(new JLabel(""));
    fieldPanel.add(gasCheck);

    newGasCheck = new JCheckBox(bundle.getString("Definir_nouv_gaz"));
		newGasCheck.setSelected(false);
		newGasCheck.addActionListener(gasOptionListener);
    fieldPanel.add(dummy);
    fieldPanel.add(newGasCheck);

    compositionCheck = new JCheckBox(bundle.getString("Afficher_la_composition_du"));
		compositionCheck.setSelected(false);
		compositionCheck.addActionListener(gasOptionListener);
    fieldPanel.add(new JLabel(""));
    fieldPanel.add(compositionCheck);


    pack();
    diagram.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * adds a listener notified when the settings are accepted with OK
   */

	 public final void addOkListener(RefreshActionListener listener1) {
		 // AWTEventMulticaster.add returns listener1 alone when the chain is null, and otherwise a
		 // multicaster that calls both, so repeated calls stack listeners.
		 listener = AWTEventMulticaster.add(listener, listener1);
	 }

  /**
   * propogates changes in temporary option settings to the diagram
   */
  public final void pushToDiagram() {
    // Undoes the display shift made in the constructor: a displayed tMin of 300 with extraValue
    // 100 becomes pendingTMin 400.
    diagram.pendingTMin = tMin + diagram.extraValue;
    diagram.pendingTMax = tMax + diagram.extraValue;
    diagram.pendingPMin = pMin;
    diagram.pendingPMax = pMax;
    diagram.pendingDivisions = stageCount;
    diagram.needSelect = chargeGas;
    diagram.needNewGas = defineNewGas;
		diagram.needOpen = showComposition;
		// needOpen is a one-shot request: once it has been passed on, the flag is cleared, so the
		// next push (e.g. the one on OK) sends false unless the checkbox handler has set it again.
		if (showComposition) showComposition = false;

		// Passive check: bad values only beep here, the result is ignored, and the values have
		// already been pushed.
		validateInputs(false);
	}


  /**
   * ensures that the input values are sane
   */
	boolean validateInputs(boolean activeContext) {
		// Tests pMin, then pMax, then the temperatures, and stops at the first failure; with
		// activeContext true the message appears in a dialog, otherwise the toolkit beeps.
		String message = "";

		// Zero counts as invalid; both pressure checks share one message key.
		if (pMin <= 0) {
			message = bundle.getString("press<=0");
			if (activeContext) {
				JOptionPane.showMessageDialog(this, message);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
			return false;
		}

		if (pMax <= 0) {
			message = bundle.getString("press<=0");
			if (activeContext) {
				JOptionPane.showMessageDialog(this, message);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
			return false;
		}

		// Equal limits also fail, e.g. tMin 100 and tMax 100; the shifted display values keep the
		// order of the chart values because both had the same constant subtracted.
		if (tMin >= tMax) {
			message = bundle.getString("Tmin>Tmax");
			if (activeContext) {
				JOptionPane.showMessageDialog(this, message);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
			return false;
		}

		return true;
	}
}
