/*
 * Shows one component's exergy balance: resource terms (τ+, ΔXh+, xq+), product terms (τ, ΔXh),
 * exergy efficiency and irreversibilities. The two-argument constructor binds the frame to a named
 * node, asks the project's matching unit for option labels and removes option controls the unit
 * does not offer. checkConnections runs when the calculate button is pressed. It turns the
 * checkbox and temperature settings into a five-slot option array, passes that array to the unit's
 * result calculation and writes the returned numbers into the fields, recording status, activity
 * and scaling factors along the way.
 */
package app.struc;

import java.awt.Color;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import app.valdatec.DividerExterne;
import app.valdatec.MixerExterne;
import app.valdatec.NodeFrame;
import app.valdatec.ProjetDemo;
import app.valdatec.SmallProcessDialog;
import app.valdatec.TransfoElement;
import app.valdatec.TransfoExterne;
import app.valdatec.TransfoFrame2;
import app.valdatec.UnitFrame;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public final class ExergyBalanceFrame extends JFrame {
	static {
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
		// Every label that the no-argument constructor localizes comes from this bundle.
		bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	}

	private JLabel resourceLabel;
	private JLabel productLabel;
	private JLabel exergyEffLabel;
	private JLabel irreversibilitiesLabel;

	private JLabel tauPlusLabel;
	private JLabel deltaXhPlusLabel;
	private JLabel xqPlusLabel;
	private JLabel tauLabel;
	private JLabel deltaXhLabel;
	private JLabel componentLabel;

	DoubleChamp tauPlusField;
	DoubleChamp deltaXhPlusField;
	DoubleChamp xqPlusField;

	DoubleChamp tauField;
	DoubleChamp deltaXhField;
	DoubleChamp exergyEfficiencyField;
	DoubleChamp irreversibilitiesField;
	JButton displayButton;
	JButton calculateButton;
	JButton quitButton;

	JCheckBox externalSourceBox;
	JCheckBox internalExchangeBox;
	JCheckBox valuableExergyBox;
	private JLabel sourceTempField;
	DoubleChamp sourceTempField2;

	/**
	 * Set by the two-argument constructor, which also registers this frame as the node's dialog;
	 * checkConnections reads the node's class and its power and heat-exchange flags.
	 */
	ValdatecNode node;
	/**
	 * exchangeDefault and exchangeHeat both start false and are sent as option slots 4 and 3 for
	 * an exchange unit when neither checkbox is ticked.
	 */
	boolean exchangeDefault;
	boolean exchangeHeat;
	boolean isExchange;
	/**
	 * Set by checkConnections to "loss", "compr", "?", a source-temperature text or empty,
	 * depending on the unit kind and the options chosen.
	 */
	String statusText;
	private boolean hasSource;
	/**
	 * Becomes true once checkConnections finds a matching transformation or node.
	 */
	boolean isActive;
	private String componentName;

	/**
	 * Both factors start at 1.0 and change only when a unit returns nine results.
	 */
	double factorI;
	double factorH;
	/**
	 * Taken from entry 0 of the matching unit's option labels.
	 */
	String componentType;
	private static ResourceBundle bundle;

	/**
	 * Expects at least seven results in a fixed order: τ+, ΔXh+, xq+, τ, ΔXh, efficiency,
	 * irreversibilities. Efficiency is shown with five decimals and the rest with three; an array
	 * of fewer than seven values throws.
	 */
	private void fillResults(final UnitFrame unit, String options[]) {
		double results[] = unit.createResultArray(options);
		tauPlusField.setValue(results[0], 3);
		deltaXhPlusField.setValue(results[1], 3);
		xqPlusField.setValue(results[2], 3);
		tauField.setValue(results[3], 3);
		deltaXhField.setValue(results[4], 3);
		exergyEfficiencyField.setValue(results[5], 5);
		irreversibilitiesField.setValue(results[6], 3);

		// Nine-element results also carry the two scaling factors
		if (results.length == 9) { 
			factorI = results[7];
		}
		if (results.length == 9) { 
			factorH = results[8];
		}
	}

	/**
	 * Looks the component up by name among transformations and then among nodes, and computes
	 * results for each match. If a name is in both lists, the fields are filled twice and the
	 * node's values remain.
	 */
	public final void checkConnections() {
		String options[];
		// The warning does not stop the calculation, which continues with both flags set.
		if (internalExchangeBox.isSelected() && externalSourceBox.isSelected()) {
			JOptionPane.showMessageDialog(this, String.valueOf(new StringBuilder(
					"Watch out! Component ").append(getName()).append(
					" cannot be connected at the same time to an internal"
							+ " exchange process and an external source")));
		}
		ProjetDemo project = AppState.project;
		// Both lookups share this array, so slots set for the transformation carry into the node's
		// call unless they are overwritten. Unset slots stay null, and slot 0 defaults to empty.
		options = new String[5];
		options[0] = "";
		TransfoFrame2 unit;
		if ((unit = project.findTransfo(getName())) != null) {

			isActive = true;
			// When both inlet and outlet power are enabled, the later outlet check wins. The
			// valuable-exergy flag and the loss status are set only in the outlet case.
			if ( node instanceof TPNode) {
				if (node.inletPowerEnabled) {
					options[0] = "inlet";
				}
				if (node.outletPowerEnabled) {
					options[0] = "outlet";
					options[1] = NumberUtil.format(valuableExergyBox
							.isSelected());
					if (!valuableExergyBox.isSelected()) {
						statusText = "loss";
					} else
						statusText = "";
				}
			} else if (unit instanceof SmallProcessDialog) {
				isExchange = true;
				options[0] = "exchange";
				options[1] = NumberUtil.format(externalSourceBox
						.isSelected());
				options[2] = NumberUtil.format(internalExchangeBox
						.isSelected());
				if (externalSourceBox.isSelected()) {
					// The temperature is entered in °C and sent in kelvin, so 25 °C becomes
					// 298.15.
					options[3] = NumberUtil.format(sourceTempField2
							.getValue() + 273.15D);
					statusText = String.valueOf(new StringBuilder("Tk = ")
							.append(
									NumberUtil.format(sourceTempField2
											.getValue(), 2)).append(
									" \u00b0C"));
				} else if (!internalExchangeBox.isSelected()) {
					// Reached only when neither box is ticked; with internal exchange alone, slots
					// 3 and 4 stay unset.
					options[3] = NumberUtil.format(exchangeHeat);
					options[4] = NumberUtil.format(exchangeDefault);
					statusText = "?";
				}
			} else if (unit instanceof TransfoElement) {
				if (!node.hxEnabled) {
					// A transformation element without heat exchange is tagged as compression.
					statusText = "compr";
				} else
					statusText = "";
			}
			// This check stands outside the chain above, so for an external transformation it
			// overwrites slots 0–4 after any branch that ran. Here the temperature is sent as
			// entered, without the kelvin offset.
			if (unit instanceof TransfoExterne) {
				options[0] = "external";
				options[1] = NumberUtil.format(externalSourceBox
						.isSelected());
				options[2] = NumberUtil.format(internalExchangeBox
						.isSelected());
				options[3] = NumberUtil.format(valuableExergyBox
						.isSelected());
				options[4] = NumberUtil.format(sourceTempField2
						.getValue());

			}

			fillResults(unit, options);

		}
		NodeFrame unit2;
		if ((unit2 = project.findNode(getName())) != null) {
			isActive = true;
			// External mixers and dividers use the same five-slot layout as external
			// transformations, with the temperature also left in °C.
			if (unit2 instanceof MixerExterne || unit2 instanceof DividerExterne) {
				options[0] = "external";
				options[1] = NumberUtil.format(externalSourceBox
						.isSelected());
				options[2] = NumberUtil.format(internalExchangeBox
						.isSelected());
				options[3] = NumberUtil.format(valuableExergyBox
						.isSelected());
				options[4] = NumberUtil.format(sourceTempField2
						.getValue());

			}
			fillResults(unit2, options);
		}
	}

	/**
	 * Builds the whole layout with English placeholder texts, then replaces those texts with Greek
	 * symbols and localized strings; the frame starts hidden and has no component name.
	 */
	public ExergyBalanceFrame() {
		resourceLabel = new JLabel();
		productLabel = new JLabel();
		exergyEffLabel = new JLabel();
		irreversibilitiesLabel = new JLabel();
		tauPlusField = new DoubleChamp();
		deltaXhPlusField = new DoubleChamp();
		xqPlusField = new DoubleChamp();
		tauField = new DoubleChamp();
		deltaXhField = new DoubleChamp();
		exergyEfficiencyField = new DoubleChamp();
		irreversibilitiesField = new DoubleChamp();
		displayButton = new JButton();
		quitButton = new JButton();
		componentLabel = new JLabel();
		calculateButton = new JButton();
		tauPlusLabel = new JLabel();
		deltaXhPlusLabel = new JLabel();
		xqPlusLabel = new JLabel();
		tauLabel = new JLabel();
		deltaXhLabel = new JLabel();
		externalSourceBox = new JCheckBox();
		internalExchangeBox = new JCheckBox();
		valuableExergyBox = new JCheckBox();
		sourceTempField = new JLabel();
		sourceTempField2 = new DoubleChamp();
		hasSource = false;
		exchangeDefault = false;
		exchangeHeat = false;
		isExchange = false;
		isActive = false;
		statusText = "";
		// Neutral factors of 1.0 remain whenever a unit returns only seven results.
		factorI = 1.0D;
		factorH = 1.0D;

		setTitle("Component exergy balance");
		// With no layout manager, every component needs the explicit setBounds call that follows
		// it.
		getContentPane().setLayout(null);

		setSize(659, 422);
		setVisible(false);
		resourceLabel.setText("Resource");
		getContentPane().add(resourceLabel);
		resourceLabel.setBounds(12, 42, 120, 36);

		productLabel.setText("Product");
		getContentPane().add(productLabel);
		productLabel.setBounds(12, 156, 108, 36);

		exergyEffLabel.setText("Exergy efficiency");
		getContentPane().add(exergyEffLabel);
		exergyEffLabel.setBounds(12, 228, 144, 48);

		irreversibilitiesLabel.setText("Irreversibilities");
		getContentPane().add(irreversibilitiesLabel);
		irreversibilitiesLabel.setBounds(12, 294, 144, 36);

		getContentPane().add(tauPlusField);
		tauPlusField.setBounds(180, 12, 108, 24);

		getContentPane().add(deltaXhPlusField);
		deltaXhPlusField.setBounds(180, 48, 108, 24);

		getContentPane().add(xqPlusField);
		xqPlusField.setBounds(180, 84, 108, 24);

		getContentPane().add(tauField);
		tauField.setBounds(180, 144, 108, 24);

		getContentPane().add(deltaXhField);
		deltaXhField.setBounds(180, 180, 108, 24);

		getContentPane().add(exergyEfficiencyField);
		exergyEfficiencyField.setBounds(180, 240, 108, 24);

		getContentPane().add(irreversibilitiesField);
		irreversibilitiesField.setBounds(180, 300, 108, 24);

		displayButton.setText("display");
		// Display and calculate share the same action command, so the listener tells the buttons
		// apart by event source.
		displayButton.setActionCommand("Calculer");
		getContentPane().add(displayButton);
		displayButton.setForeground(Color.red);
		displayButton.setFont(new Font("Dialog", 1, 10));
		displayButton.setBounds(306, 12, 72, 24);

		quitButton.setText("Quit");
		quitButton.setActionCommand("connexions");
		getContentPane().add(quitButton);
		quitButton.setForeground(Color.black);
		quitButton.setBounds(528, 360, 96, 24);

		componentLabel.setText("component");
		getContentPane().add(componentLabel);
		componentLabel.setBounds(384, 12, 252, 24);

		calculateButton.setText("Calculate");
		calculateButton.setActionCommand("Calculer");
		getContentPane().add(calculateButton);
		calculateButton.setBounds(432, 216, 142, 33);

		tauPlusLabel.setText("tau+");
		getContentPane().add(tauPlusLabel);
		tauPlusLabel.setBounds(132, 12, 96, 24);

		deltaXhPlusLabel.setText("Delta xh+");
		getContentPane().add(deltaXhPlusLabel);
		deltaXhPlusLabel.setBounds(132, 48, 96, 24);

		xqPlusLabel.setText("xq+");
		getContentPane().add(xqPlusLabel);
		xqPlusLabel.setBounds(132, 84, 96, 24);

		tauLabel.setText("tau");
		getContentPane().add(tauLabel);
		tauLabel.setBounds(132, 144, 96, 24);

		deltaXhLabel.setText("Delta xh");
		getContentPane().add(deltaXhLabel);
		deltaXhLabel.setBounds(132, 180, 96, 24);

		externalSourceBox.setText("External source");
		getContentPane().add(externalSourceBox);
		externalSourceBox.setBounds(396, 108, 156, 24);

		internalExchangeBox.setText("Internal exchange");
		getContentPane().add(internalExchangeBox);
		internalExchangeBox.setBounds(396, 80, 156, 24);

		valuableExergyBox.setText("Valuable exergy");
		getContentPane().add(valuableExergyBox);
		valuableExergyBox.setBounds(396, 52, 156, 24);

		sourceTempField.setText("Source T (\u00b0C)");
		getContentPane().add(sourceTempField);
		sourceTempField.setBounds(336, 144, 144, 48);

		getContentPane().add(sourceTempField2);
		sourceTempField2.setBounds(504, 156, 108, 24);

		// One listener serves all three buttons and keeps a reference to this frame.
		final BalanceButtonListener listener = new BalanceButtonListener(this);
		displayButton.addActionListener(listener);
		quitButton.addActionListener(listener);
		calculateButton.addActionListener(listener);

		// Greek symbols replace the ASCII placeholders set above.
		tauPlusLabel.setText("\u03c4+");
		deltaXhPlusLabel.setText("\u0394Xh+");
		tauLabel.setText("\u03c4");
		deltaXhLabel.setText("\u0394Xh");

		setTitle(bundle.getString("comp_exer_balance"));
		resourceLabel.setText(bundle.getString("Resource"));
		productLabel.setText(bundle.getString("Product"));
		exergyEffLabel.setText(bundle.getString("exer_eff"));
		irreversibilitiesLabel.setText(bundle.getString("irrev"));
		displayButton.setText(bundle.getString("afficher"));
		quitButton.setText(bundle.getString("Quitter"));
		componentLabel.setText(bundle.getString("composant"));
		calculateButton.setText(bundle.getString("Calculer"));
		externalSourceBox.setText(bundle.getString("ext_source"));
		internalExchangeBox.setText(bundle.getString("int_exch"));
		valuableExergyBox.setText(bundle.getString("valuable_exergy"));
		sourceTempField.setText(bundle.getString("source_T"));

	}

	/**
	 * The option labels hold at least nine entries. Entry 0 is the component type, followed by
	 * flag-and-text pairs for external source, internal exchange, valuable exergy and source
	 * temperature. A flag that parses false removes the matching control, or both temperature
	 * controls.
	 */
	public ExergyBalanceFrame(final String name, final ValdatecNode node) {
		this();

		componentName = name;
		this.node = node;
		node.dialog = this;
		componentLabel.setText(name);
		// The node's inletEnabled is recorded here as hasSource.
		hasSource = node.inletEnabled;

		UnitFrame unit;
		// With no project loaded, the frame keeps every option control and leaves componentType
		// unset.
		if (AppState.project != null && (unit = AppState.project.findTransfo(name)) != null) {
			final String labels[] = unit.getOptionLabels();
			componentType = labels[0]; 

			externalSourceBox.setText(labels[2]);
			internalExchangeBox.setText(labels[4]);
			valuableExergyBox.setText(labels[6]);
			sourceTempField.setText(labels[8]);

			// Options the unit does not support are taken off the frame
			if (!NumberUtil.parseBoolean(labels[1])) {
				getContentPane().remove(externalSourceBox);
			}
			if (!NumberUtil.parseBoolean(labels[3])) {
				getContentPane().remove(internalExchangeBox);
			}
			if (!NumberUtil.parseBoolean(labels[5])) {
				getContentPane().remove(valuableExergyBox);
			}
			if (!NumberUtil.parseBoolean(labels[7])) {
				getContentPane().remove(sourceTempField);
				getContentPane().remove(sourceTempField2);
			}

		}
		UnitFrame unit2;
		// getName returns the componentName assigned above, so this lookup uses the same name as
		// the transformation lookup.
		if (AppState.project != null && (unit2 = AppState.project.findNode(getName())) != null) {
			final String labels[] = unit2.getOptionLabels();
			componentType = labels[0]; 

			externalSourceBox.setText(labels[2]);
			internalExchangeBox.setText(labels[4]);
			valuableExergyBox.setText(labels[6]);
			sourceTempField.setText(labels[8]);

			if (!NumberUtil.parseBoolean(labels[1])) {
				getContentPane().remove(externalSourceBox);
			}
			if (!NumberUtil.parseBoolean(labels[3])) {
				getContentPane().remove(internalExchangeBox);
			}
			if (!NumberUtil.parseBoolean(labels[5])) {
				getContentPane().remove(valuableExergyBox);
			}
			if (!NumberUtil.parseBoolean(labels[7])) {
				getContentPane().remove(sourceTempField);
				getContentPane().remove(sourceTempField2);
			}
		}
	}

	@Override
	public final String getName() {
		return componentName;
	}
}
