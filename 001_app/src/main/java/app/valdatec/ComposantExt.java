/*
 * Adapts an external component to the ComponentType panel. One of setCompFrame, setDivFrame or
 * setMixFrame receives a Vector holding frame, panel, labels, External instance and names, embeds
 * the panel and sizes the frame's value arrays to the label count. The setupPoint methods copy
 * thermodynamic values into the transformation's inlet or outlet stream and recompute it, and
 * updateProcess writes three values onto a named transformation of the project.
 */
package app.valdatec;

import cyveVia.External;

import java.util.Vector;

import javax.swing.JPanel;

public class ComposantExt extends ComponentType {
	private static final long serialVersionUID = 2462001387360289485L;

	/**
	 * Expects v[0] a TransfoExterne, v[1] the panel, v[2] the labels, v[3] the External and v[4]
	 * type names; another element type throws ClassCastException. extPt is set so that
	 * updateProcess can reach the project.
	 */
	public void setCompFrame(Object frmtr) {
		Vector v = (Vector) frmtr;
		tfe = (TransfoExterne) v.elementAt(0);
		extPt = tfe;
		panExt = (JPanel) v.elementAt(1);
		add(panExt);
		panExt.setBounds(0, 0, 400, 300);
		externalInstance = (External) v.elementAt(3);
		tfe.labels = (String[]) v.elementAt(2);
		// The five arrays and values all get labels.length entries before refreshList is called;
		// typeNames is assigned only after it.
		tfe.firstValues = new double[tfe.labels.length];
		tfe.secondValues = new double[tfe.labels.length];
		tfe.thirdValues = new double[tfe.labels.length];
		tfe.fourthValues = new double[tfe.labels.length];
		tfe.enabledFlags = new boolean[tfe.labels.length];
		tfe.values = new String[tfe.labels.length];
		tfe.refreshList();
		tfe.typeNames = (String[]) v.elementAt(4);
		repaint();
	}

	public void setDivFrame(Object frmtr) {
		Vector v = (Vector) frmtr;
		de = (DividerExterne) v.elementAt(0);
		extPt = de;
		panExt = (JPanel) v.elementAt(1);
		add(panExt);
		// Divider and mixer panels get 600x150 bounds, where a transformation panel gets 400x300.
		panExt.setBounds(0, 0, 600, 150);
		externalInstance = (External) v.elementAt(3);
		de.labels = (String[]) v.elementAt(2);
		de.firstValues = new double[de.labels.length];
		de.secondValues = new double[de.labels.length];
		de.thirdValues = new double[de.labels.length];
		de.fourthValues = new double[de.labels.length];
		de.enabledFlags = new boolean[de.labels.length];
		de.values = new String[de.labels.length];
		de.refreshList();
		de.names = (String[]) v.elementAt(4);
		repaint();
	}

	public void setMixFrame(Object frmtr) {
		Vector v = (Vector) frmtr;
		me = (MixerExterne) v.elementAt(0);
		extPt = me;
		panExt = (JPanel) v.elementAt(1);
		add(panExt);
		panExt.setBounds(0, 0, 600, 150);
		externalInstance = (External) v.elementAt(3);
		me.labels = (String[]) v.elementAt(2);
		me.firstValues = new double[me.labels.length];
		me.secondValues = new double[me.labels.length];
		me.thirdValues = new double[me.labels.length];
		me.fourthValues = new double[me.labels.length];
		me.enabledFlags = new boolean[me.labels.length];
		me.values = new String[me.labels.length];
		me.refreshList();
		me.componentNames = (String[]) v.elementAt(4);
		repaint();
	}

	/**
	 * Reads indices 2 to 7 as temperature, pressure, enthalpy, entropy, volume and quality, then
	 * recomputes the stream; it uses only tfe, so setCompFrame must have run first.
	 */
	public void setupPointAmont(Vector thParm) {
		Double dbt;
		dbt = (Double) (thParm.elementAt(2));
		tfe.inletStream.setTemperature(dbt.doubleValue());
		dbt = (Double) (thParm.elementAt(3));
		tfe.inletStream.setPressure(dbt.doubleValue());
		dbt = (Double) (thParm.elementAt(4));
		tfe.inletStream.setEnthalpy(dbt);
		dbt = (Double) (thParm.elementAt(5));
		tfe.inletStream.entropy = dbt.doubleValue();
		dbt = (Double) (thParm.elementAt(6));
		tfe.inletStream.setVolume(dbt.doubleValue());
		dbt = (Double) (thParm.elementAt(7));
		tfe.inletStream.setQuality(dbt.doubleValue());

		tfe.inletStream.Calculate();
	}

	/**
	 * Same index layout as setupPointAmont, applied to the outlet stream.
	 */
	public void setupPointAval(Vector thParm) {
		Double dbt;
		dbt = (Double) (thParm.elementAt(2));
		tfe.outletStream.setTemperature(dbt.doubleValue());
		dbt = (Double) (thParm.elementAt(3));
		tfe.outletStream.setPressure(dbt.doubleValue());
		dbt = (Double) (thParm.elementAt(4));
		tfe.outletStream.setEnthalpy(dbt);
		dbt = (Double) (thParm.elementAt(5));
		tfe.outletStream.entropy = dbt.doubleValue();
		dbt = (Double) (thParm.elementAt(6));
		tfe.outletStream.setVolume(dbt.doubleValue());
		dbt = (Double) (thParm.elementAt(7));
		tfe.outletStream.setQuality(dbt.doubleValue());

		tfe.outletStream.Calculate();
	}

	/**
	 * Null input is ignored. Index 0 names the transformation and indices 1 to 3 give its useful,
	 * purchased and other values; an unknown name changes nothing.
	 */
	public void updateProcess(Vector thParm) {
		if (thParm != null) {
			TransfoFrame2 lk;
			String nm = (String) thParm.elementAt(0);
			if ((lk = extPt.project.findTransfo(nm)) != null) {
				double useful = ((Double) (thParm.elementAt(1))).doubleValue();
				double purchased = ((Double) (thParm.elementAt(2))).doubleValue();
				double other = ((Double) (thParm.elementAt(3))).doubleValue();
				lk.usefulValue = useful;
				lk.purchasedValue = purchased;
				lk.otherValue = other;
			}
		}
	}

	public void setupFlow(double flowRate) {
		tfe.setFlowRate(flowRate);
	}

	/**
	 * Checks tfe, then de, then me, so the name comes from whichever frame method ran.
	 */
	public String getCompName() {
		if (tfe != null)
			return tfe.getName();
		else if (de != null)
			return de.getName();
		else
			return me.getName();
	}

	/**
	 * Each ComponentType override forwards to a matching hook below, so overriding the hook
	 * changes what callers see through ComponentType.
	 */
	@Override
	public void readCaract(String caract) {
		readCompParameters(caract);
	}

	@Override
	public String saveCaract() {
		return saveCompParameters();
	}

	@Override
	public String getType() {
		return getCompType();
	}

	@Override
	public void calcProcess() {
		calculateProcess();
	}

	@Override
	public double[] getExergyBalance(String[] flowName) {
		return getCompExergyBalance(flowName);
	}

	public double[] getCompExergyBalance(String[] flowName) {
		double exergyBal[] = new double[1]; // pas d'échanges avec l'extérieur
		exergyBal[0] = 0.;
		return exergyBal;

	}

	public void calculateProcess() {
	}

	public void readCompParameters(String caract) {
	}

	public String saveCompParameters() {
		return "";
	}

	public String getCompType() {
		return "source or sink";
	}
}
