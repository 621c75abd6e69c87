/*
 * Base Swing panel for a component type: a hidden, absolutely positioned 319x251 panel whose type,
 * name, calculation, parameter read/save and exergy-balance methods return fixed defaults that
 * subclasses override. The protected fields hold the linked external transformation, divider or
 * mixer and the panel and External instance that subclasses set.
 */
package app.valdatec;

import cyveVia.External;

import java.util.ResourceBundle;

import javax.swing.JPanel;

public abstract class ComponentType extends JPanel {
	private static final long serialVersionUID = -548958718218435219L;
	protected static ResourceBundle resIntTh_fr = ResourceBundle
			.getBundle(editor.util.NumberUtil.bundleName, editor.util.NumberUtil.locale);

	protected String tab = new String("\t");
	protected String ligne = new String("\n");

	public ComponentType() {
		setLayout(null);
		setSize(319, 251);
		setVisible(false);
	}

	public String getType() {
		return "ComponentType";
	}

	@Override
	public String getName() {
		return "dummy";
	}

	public void calcProcess() {
	}

	public void readCaract(String caract) {
	}

	public String saveCaract() {
		return "";
	}

	public double[] getExergyBalance(String[] flowName) {
		double exergyBal[] = new double[1]; // pas d'échanges avec l'extérieur
		exergyBal[0] = 0.;
		return exergyBal;

	}

	protected TransfoExterne tfe;
	protected DividerExterne de;
	protected MixerExterne me;
	protected UnitFrame extPt;
	protected External externalInstance;
	protected JPanel panExt;

	/**
	 * Runs the no-argument constructor first, so layout and size are set before the transformation
	 * is stored.
	 */
	public ComponentType(TransfoExterne m) {
		this();
		tfe = m;
	}
}
