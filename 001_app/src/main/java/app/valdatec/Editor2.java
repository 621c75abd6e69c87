/*
 * Editing panel for a default technology design: a power value field and a reference text field on
 * an absolutely positioned container, with labels and the default reference taken from the
 * resource bundle. readCaract and saveCaract move both values to and from tab-separated key=value
 * text.
 */
package app.valdatec;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public final class Editor2 extends TechnoComponent {

	private JPanel container = new JPanel();

	// fenêtre pour puissance
	private JLabel powerLabel = new JLabel();
	private DoubleChamp powerValue = new DoubleChamp();

	// fenêtre pour name
	private JLabel referenceLabel = new JLabel();
	private JTextField referenceField = new JTextField();

	public Editor2() {
		setLayout(null);
		setSize(521, 427);
		setVisible(false);
		container.setLayout(null);
		add(container);
		container.setBounds(0, 0, 492, 372);

		powerLabel.setText("Power generated or extracted");
		container.add(powerLabel);
		powerLabel.setBounds(0, 96, 240, 24);

		powerValue.setText("1");
		powerValue.setValue(1.0);
		container.add(powerValue);
		powerValue.setBounds(240, 96, 120, 24);

		referenceLabel.setText("reference");
		container.add(referenceLabel);
		referenceLabel.setBounds(0, 30, 108, 24);

		container.add(referenceField);
		referenceField.setBounds(108, 30, 192, 24);
		// The bundle texts replace the hard-coded power label and give the reference field its
		// default screen name.
		referenceField.setText(resIntTh_fr.getString("default_techno_screen"));
		powerLabel.setText(resIntTh_fr.getString("puissance_en_jeu"));
	}

	/**
	 * this() builds the widgets first; the design link is stored afterwards.
	 */
	public Editor2(TechnoDesignExterne tde) {
		this();
		this.tde = tde;
	}

	@Override
	public final String getType() {
		return "DefaultTechnoDesign";
	}

	@Override
	public final void makeDesign() {
	}

	/**
	 * Uses the same keys that saveCaract writes; a key for which extractValue returns null leaves
	 * its field unchanged.
	 */
	@Override
	public final void readCaract(String caract) {
		String s;
		if ((s = NumberUtil.extractValue(caract, "Power_value")) != null) {
			powerValue.setValue(NumberUtil.parseDouble(s));
		}
		if ((s = NumberUtil.extractValue(caract, "compRef")) != null) {
			referenceField.setText(s);
		}
	}

	@Override
	public final String saveCaract() {
		// Each pair ends with the tab from ComponentType, giving Power_value=<formatted power>, a
		// tab, compRef=<reference>, a tab.
		return "Power_value=" + NumberUtil.format(powerValue.getValue()) + tab + "compRef=" + referenceField.getText() + tab;
	}

}
