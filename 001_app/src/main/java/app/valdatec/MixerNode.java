/*
 * Mixer node window that combines the outlet streams of several branch frames into the inlet
 * stream of one downstream frame. attachNode and detachNode subscribe to branch changes, and link
 * and unlink tie the window to the downstream stream. prepare does the mixing: it sums flows,
 * merges species into resultRows, rewrites the downstream composition when the fluids differ, and
 * solves the downstream temperature. describe and onNameChanged save and restore the open or
 * closed choice, and getOutputs emits the balance as equation text.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.ExternalLibraryMixture;
import thermo.corps.ModifiableCorps;
import editor.util.NumberUtil;

public class MixerNode extends NodeFrame implements Connector {
/**
 * Reset to false by each prepare, and raised only when the branches carry different fluids and a
 * differing state was detected.
 */
private boolean multiPhase;
/**
 * Specific enthalpy per branch, indexed like branches; for condensable fluids prepare may
 * overwrite a slot with the catalog ideal value plus the R term.
 */
private double[] enthalpies;
/**
 * Despite the name, holds each branch's outlet internal energy, or the catalog ideal enthalpy in
 * the condensable case; it feeds the closed-system balance.
 */
private double[] entropies;
private double condensingFlag;
/**
 * Rows of {species name, molar mass text, mass flow text} built by prepare; the numbers are kept
 * as formatted strings and parsed back when rows merge.
 */
private Vector resultRows;
/**
 * Mixed enthalpy (kJ/kg) and the downstream temperature (K) found by prepare.
 */
private double flow;
/**
 * Passed to setTemperature on the downstream stream and displayed minus NumberUtil.kelvinOffset.
 */
private double pressure;

/**
 * The content pane uses absolute positions, which addNotify later shifts by the insets. The item
 * listener is added before radioOne is selected, so that selection already runs SystemTypeListener
 * and sets open-system mode.
 */
public MixerNode() {
	getContentPane().setLayout(null);
	setTitle("Mixer Node");
	addWindowListener(new MixerCloseListener(this));
	panel.remove(flowSettingButton);
	setTitle(messages.getString("Noeud_melangeur"));
	title = messages.getString("melangeur");
	fluidField.setText(title);
	classType = "Mixer";
	SystemTypeListener listener = new SystemTypeListener(this);
	radioOne.addItemListener(listener);
	radioTwo.addItemListener(listener);
	radioOne.setSelected(true);
	systemGroup.add(radioOne);
	systemGroup.add(radioTwo);
	radioOne.setText("open system");
	radioOne.setActionCommand("systeme_ouvert");
	panel.add(radioOne);
	radioOne.setBounds(426, 72, 130, 24);
	radioTwo.setText("closed system");
	radioTwo.setActionCommand("systeme_ferme");
	panel.add(radioTwo);
	radioTwo.setBounds(556, 72, 130, 24);
	radioOne.setText(messages.getString("systeme_ouvert"));
	radioTwo.setText(messages.getString("systeme_ferme"));
}

/**
 * Field initializers run before the constructor body, so this group already exists when the
 * constructor adds the radio buttons.
 */
private ButtonGroup systemGroup = new ButtonGroup();

@Override
public void onNameChanged(String name) {
	// Expects a tab-separated description: the first two tokens are skipped, and the open_syst=
	// value written by describe picks the radio button.
	tokenizer = new StringTokenizer(name, "\t");
	tokenizer.nextToken();
	tokenizer.nextToken();
	boolean flag = NumberUtil.parseBoolean(NumberUtil.extractValue(name, "open_syst="));
	radioOne.setSelected(flag);
	radioTwo.setSelected(!flag);
}

public MixerNode(ProjetDemo projet) {
	this();
	this.project = projet;
	branches = new Vector();
}

public MixerNode(String projet, ProjetDemo chemin, String string) {
	this();
	name = projet;
	project = chemin;
	branches = new Vector();
	nameField.setText(projet);
	setNodeByName(string);
}

@Override
public double[] createResultArray(String[] variables) {
	// q_1 is the downstream flow times its inlet exergy, and psi is the summed
	// flow-times-outlet-exergy of the branches. Example: psi 600 and q_1 500 give yield 0.833 and
	// dp_1 100. A psi of zero makes yield infinite or NaN.
	double[] results = new double[7];
	Stream cD = node.inletStream;
	double q_1 = node.getFlowRate() * cD.exergy();
	double psi = 0;
	for (int i = 0; i < branches.size(); i++) {
		Object[] ds = (Object[]) branches.elementAt(i);
		TransfoFrame2 node = (TransfoFrame2) ds[0];
		cD = node.outletStream;
		psi += node.getFlowRate() * cD.exergy();
	}
	double dp_1 = psi - q_1;
	double qsi = psi;
	double qo = q_1;
	double yield = qo / qsi;
	results[0] = 0;
	results[1] = qsi;
	results[2] = 0;
	results[3] = 0;
	results[4] = qo;
	results[5] = yield;
	results[6] = dp_1;
	return results;
}

@Override
public final void attachNode(TransfoFrame2 element) {
	// Subscribes to both the branch's outlet stream and the branch itself, so a change in either
	// reaches this mixer.
	addDependent(element.outletStream, "node", "true");
	element.outletStream.addObserver(this);
	addDependent(element, "node", "true");
	element.addObserver(this);
}

@Override
public final void detachNode(TransfoFrame2 element) {
	// Unsubscribes only when no other branch shares this element's outlet stream; a shared stream
	// still feeds the mixer.
	boolean flag = true;
	TransfoFrame2 other;
	for (int i = 0; i < branches.size(); i++) {
		Object[] ds = (Object[]) branches.elementAt(i);
		other = ((TransfoFrame2) ds[0]);
		if ((other != element) && (other.outletStream == element.outletStream)) {
			flag = false;
		}
	}
	if (flag) {
		removeDependent(element.outletStream, "node");
		element.outletStream.removeObserver(this);
		removeDependent(element, "node");
		element.removeObserver(this);
	}
}

@Override
final void link(TransfoFrame2 element) {
	// Null is ignored. The downstream inlet stream, when present, becomes a dependent of this
	// mixer so that results propagate; unlink reverses exactly this.
	if (element != null) {
		node = element;
		nodeField.setText(element.name);
		if (element.inletStream != null) {
			element.inletStream.addDependent(this, "node", "true");
			addObserver(element.inletStream);
		}
	}
}

@Override
final void unlink() {
	if ((node != null) && (node.inletStream != null)) {
		node.inletStream.removeDependent(this, "node");
		removeObserver(node.inletStream);
	}
}

protected double getBranchFlow(TransfoFrame2 element) {
	return element.flowRate;
}

protected double getEnthalpy(TransfoFrame2 element) {
	return element.outletStream.enthalpy;
}

@Override
public void prepare() {
	setTitle(messages.getString("Noeud_melangeur") + " - " + getName());
	double total = 0;
	double totalEnthalpy = 0;
	condensingFlag = 0;
	// Requires link to have set node; its inlet stream receives the mixed state.
	Stream downstream = node.inletStream;
	enthalpies = new double[branches.size()];
	entropies = new double[branches.size()];
	Vector vector = new Vector();
	for (int i = 0; i < branches.size(); i++) {
		Object[] ds = (Object[]) branches.elementAt(i);
		TransfoFrame2 node = (TransfoFrame2) ds[0];
		// Formatted flow of each branch; repartition[0] later selects the branch whose volume is
		// used for a closed system.
		vector.add(NumberUtil.format(node.getFlowRate()));
		Stream cD = node.outletStream;
		// A name clash with the downstream stream is only reported in a dialog; the calculation
		// continues.
		if (cD.getName().equals(downstream.getName())) {
			JOptionPane
					.showMessageDialog(this,
							messages.getString("mess_320a")
									+ downstream.getName()
									+ messages.getString("mess_320b")
									+ getName());
		}
		enthalpies[i] = getEnthalpy(node);
		entropies[i] = node.outletStream.internalEnergy;
		if (!(node.outletStream.fluid.type_corps.equals("cond"))
				|| node.outletStream.fluid.type_corps.equals("ext")) {
			condensingFlag = 1;
		}
	}
	double repartition[] = NumberUtil.toDoubleArray(vector, false);
	double totalMolar = 0;
	boolean differentFluids = false;
	boolean differentState = false;
	boolean condensable = false;
	boolean external = false;
	String mixtureName = "";
	String corpsName = "";
	multiPhase = false;
	Object obj[] = new Object[2];
	// An empty mixer stops here, after the resets above, and the downstream stream is left
	// untouched.
	if (branches.isEmpty()) {
		return;
	}
	Object obj2[] = (Object[]) branches.elementAt(0);
	TransfoFrame2 branch = (TransfoFrame2) obj2[0];
	String comparer = branch.outletStream.fluid.nom;
	if ((branch.outletStream.fluid.type_corps.equals("cond"))
			|| branch.outletStream.fluid.type_corps.equals("ext")) {
		condensable = true;
	}
	String comparer2 = comparer;
	double moleculeOne = branch.outletStream.fluid.M;
	resultRows = new Vector();
	Object[] dataRow = new Object[3];
	// Component count of the first fluid: nonzero means a mixture, and zero means a pure substance
	// stored as one row with its own molar mass and the whole branch flow.
	int scale = branch.outletStream.fluid.vGazComp.size();
	if ((scale != 0) && !branch.outletStream.fluid.type_corps.equals("ext")) {
		// mixture whose components are read from the substance catalog
		for (int i = 0; i < scale; i++) {
			Object obj3[] = (Object[]) branch.outletStream.fluid.vGazComp
					.elementAt(i);
			String nomCorps = (String) obj3[0];
			try {
				ModifiableCorps G_corps = new ModifiableCorps(nomCorps, true);
				// If the catalog lookup fails, totalMolar keeps its previous value and that value
				// goes into the row.
				totalMolar = G_corps.M;
				if ((condensingFlag == 1)
						&& (branch.outletStream.fluid.type_corps.equals("cond")
								|| branch.outletStream.fluid.type_corps.equals("ext"))) {
					double temperature = branch.outletStream.temperature;
					enthalpies[0] = G_corps.idealEnthalpyPlusRMass(temperature);
					entropies[0] = G_corps.idealEnthalpyMass(temperature);
				}
			} catch (CorpsNotFoundException ex) {
			}
			double repartitionLiquide = NumberUtil.parseDouble((String) obj3[1]);
			Object data[] = new Object[3];
			data[0] = nomCorps;
			data[1] = NumberUtil.format(totalMolar);
			// Component mass flow = fraction * branch flow / mixture molar mass * component molar
			// mass; e.g. 0.5 * 2 / 30 * 32 = 1.0667.
			data[2] = NumberUtil.format(repartitionLiquide * getBranchFlow(branch)
					/ moleculeOne * totalMolar);
			resultRows.addElement(data);
		}
	} else if (scale != 0) {
		// the mixture is external
		ExternalLibraryMixture externalMixture = (ExternalLibraryMixture) branch.outletStream.fluid;
		external = true;
		mixtureName = externalMixture.mixtureName;
		corpsName = externalMixture.corpsName;
		for (int i = 0; i < scale; i++) {
			Object obj3[] = (Object[]) branch.outletStream.fluid.vGazComp
					.elementAt(i);
			String nomCorps = (String) obj3[0];
			// An external mixture takes its molar masses from molarWeights, indexed like its
			// components, not from the catalog.
			totalMolar = externalMixture.molarWeights[i];
			double repartitionLiquide = NumberUtil.parseDouble((String) obj3[1]);
			Object data[] = new Object[3];
			data[0] = nomCorps;
			data[1] = NumberUtil.format(totalMolar);
			data[2] = NumberUtil.format(repartitionLiquide * getBranchFlow(branch)
					/ moleculeOne * totalMolar);
			resultRows.addElement(data);
		}
	} else {
		// pure substance
		Object[] dataRowtwo = new Object[3];
		dataRowtwo[0] = comparer2;
		dataRowtwo[1] = NumberUtil.format(moleculeOne);
		dataRowtwo[2] = NumberUtil.format(getBranchFlow(branch));
		resultRows.addElement(dataRowtwo);
		scale = 1;
	}
	// Merges branches 1 onwards. A species found by getScale has the flow added to its row, so two
	// branches carrying 1.0 each give one row of 2.0; a new species gets a new row.
	for (int i = 1; i < branches.size(); i++) {
		Object obj2Bis[] = (Object[]) branches.elementAt(i);
		branch = (TransfoFrame2) obj2Bis[0];
		String nomCorps = branch.outletStream.fluid.nom;
		// condensation
		if ((branch.outletStream.fluid.type_corps.equals("cond"))
				|| branch.outletStream.fluid.type_corps.equals("ext")) {
			condensable = true;
		}
		moleculeOne = branch.outletStream.fluid.M;
		if (!nomCorps.equals(comparer)) {
			differentFluids = true;
		}
		if (!condensable) { // condensation
			if ((branch.outletStream.fluid.type_corps.equals("cond"))
					|| branch.outletStream.fluid.type_corps.equals("ext")) {
				differentState = true;
			}
		} else {
			if (!nomCorps.equals(comparer2)) {
				differentState = true;
			}
		}
		int varNumber = branch.outletStream.fluid.vGazComp.size();
		if ((varNumber != 0)
				&& !branch.outletStream.fluid.type_corps.equals("ext")) {
			// mixture whose components are read from the substance catalog
			if (external) {
				// Joining a catalog mixture to an external one is only reported; its components
				// are still merged.
				String nameTxt = "Watch out! attempt to connect substance: "
						+ branch.outletStream.fluid
						+ " to an external mixture";
				JOptionPane.showMessageDialog(this, nameTxt);
			}
			for (int j = 0; j < varNumber; j++) {
				Object obj3[] = (Object[]) branch.outletStream.fluid.vGazComp
						.elementAt(j);
				String nomCorps2 = (String) obj3[0];
				if (!branch.outletStream.fluid.type_corps.equals("ext")) {
					try {
						ModifiableCorps G_corps = new ModifiableCorps(nomCorps2,
								true);
						totalMolar = G_corps.M;
						if ((condensingFlag == 1)
								&& (branch.outletStream.fluid.type_corps
										.equals("cond") || branch.outletStream.fluid.type_corps
										.equals("ext"))) {
							double temperature = branch.outletStream.temperature;
							enthalpies[i] = G_corps.idealEnthalpyPlusRMass(temperature);
							entropies[i] = G_corps.idealEnthalpyMass(temperature);
						}
					} catch (CorpsNotFoundException ex) {
					}
				}
				int identical = getScale(nomCorps2);
				if (identical == -1) {
					double repartitionLiquide = NumberUtil.parseDouble((String) obj3[1]);
					Object data[] = new Object[3];
					data[0] = nomCorps2;
					data[1] = NumberUtil.format(totalMolar);
					data[2] = NumberUtil.format(repartitionLiquide
							* getBranchFlow(branch) / moleculeOne * totalMolar);
					resultRows.addElement(data);
				} else {
					Object dataBis[] = new Object[3];
					Object dataTer[] = (Object[]) resultRows
							.elementAt(identical);
					String dataTerTer = NumberUtil
							.format(NumberUtil.parseDouble((String) dataTer[2])
									+ NumberUtil.parseDouble((String) obj3[1])
									* getBranchFlow(branch) / moleculeOne
									* totalMolar);
					dataTer[2] = dataTerTer;
					resultRows.setElementAt(dataTer, identical);
				}
			}
		} else if (varNumber != 0) {
			// the mixture is external
			ExternalLibraryMixture externalMixture = (ExternalLibraryMixture) branch.outletStream.fluid;
			// Mismatched external mixtures are reported in a dialog; merging goes on and external
			// becomes true.
			if (!external) {
				String nameTxt = "Watch out! attempt to connect external mixture: "
						+ branch.outletStream.fluid
						+ " to another type of substance";
				JOptionPane.showMessageDialog(this, nameTxt);
			} else {
				if ((!externalMixture.mixtureName.equals(mixtureName))
						|| (!externalMixture.corpsName.equals(corpsName))) {
					String nameTxt = "Watch out! attempt to connect two different external mixtures";
					JOptionPane.showMessageDialog(this, nameTxt);
				}
			}
			external = true;
			for (int j = 0; j < varNumber; j++) {
				Object obj3[] = (Object[]) branch.outletStream.fluid.vGazComp
						.elementAt(j);
				int identical = getScale((String) obj3[0]);
				// For external mixtures a component absent from the rows is reported, and its flow
				// is not added.
				if (identical == -1) {
					String nameTxt = "Watch out! attempt to connect two different external mixtures";
					JOptionPane.showMessageDialog(this, nameTxt);
				} else {
					Object dataBis[] = new Object[3];
					Object dataTer[] = (Object[]) resultRows
							.elementAt(identical);
					double b = NumberUtil.parseDouble((String) dataTer[2]);
					double repartitionLiquide = NumberUtil.parseDouble((String) obj3[1]);
					totalMolar = externalMixture.molarWeights[j];
					dataTer[2] = NumberUtil.format(b + repartitionLiquide
							* getBranchFlow(branch) / moleculeOne * totalMolar);
					resultRows.setElementAt(dataTer, identical);
				}
			}
		} else {
			if (external) {
				String nameTxt = "Watch out! attempt to connect substance: "
						+ branch.outletStream.fluid
						+ " to an external mixture";
				JOptionPane.showMessageDialog(this, nameTxt);
			}
			// pure substance
			int identical = getScale(nomCorps);
			if (identical == -1) {
				Object[] dataRowtwo = new Object[3];
				dataRowtwo[0] = nomCorps;
				dataRowtwo[1] = NumberUtil.format(moleculeOne);
				dataRowtwo[2] = NumberUtil.format(getBranchFlow(branch));
				resultRows.addElement(dataRowtwo);
			} else {
				Object dataBis[] = new Object[3];
				Object dataTer[] = (Object[]) resultRows
						.elementAt(identical);
				double b = NumberUtil.parseDouble((String) dataTer[2]);
				String dataTerTer = NumberUtil.format(b + getBranchFlow(branch));
				dataTer[2] = dataTerTer;
				resultRows.setElementAt(dataTer, identical);
			}
		}
	}
	// the downstream fluid becomes the mixture of the incoming species
	if (differentFluids) {
		// Converts mass rows to mole fractions, titre_i = (mass_i / M_i) / total moles. Example: 2
		// at M 28 and 3 at M 44 give 0.0714 and 0.0682 moles, so 0.512 and 0.488.
		double nombreMolesTotal = 0;
		for (int i = 0; i < resultRows.size(); i++) {
			Object dataTer[] = new Object[3];
			dataTer = (Object[]) resultRows.elementAt(i);
			double molarMass = NumberUtil.parseDouble((String) dataTer[1]);
			nombreMolesTotal += NumberUtil.parseDouble((String) dataTer[2]) / molarMass;
		}
		double moleculeTer = (1 / nombreMolesTotal);
		String espece[] = new String[resultRows.size()];
		double titre[] = new double[resultRows.size()];
		for (int i = 0; i < resultRows.size(); i++) {
			Object dataTer[] = new Object[3];
			dataTer = (Object[]) resultRows.elementAt(i);
			espece[i] = (String) dataTer[0];
			double molarMass = NumberUtil.parseDouble((String) dataTer[1]);
			titre[i] = moleculeTer * NumberUtil.parseDouble((String) dataTer[2]) / molarMass;
		}
		if (differentState) {
			multiPhase = true;
		}
		// The composition is registered in the catalog under the downstream fluid's name, as a
		// gas, or with the external mixture identifiers; it is then applied to that fluid.
		CorpsCatalog GaseousStateDatabase = new CorpsCatalog();
		if (!external) {
			GaseousStateDatabase.addGas(node.inletStream.fluid.nom, espece,
					titre);
		} else {
			GaseousStateDatabase.addMixture(node.inletStream.fluid.nom,
					corpsName, mixtureName, espece, titre);
		}
		node.inletStream.fluid.updateSubstComp(espece, titre, null);
	}
	double totalEntropy = 0;
	double energyCorrection = 0;
	double volumeCommun = 0;
	double massCommun = 0;
	double sommeEntropiq = 0;
	for (int i = 0; i < branches.size(); i++) {
		Object[] ds = (Object[]) branches.elementAt(i);
		TransfoFrame2 node = (TransfoFrame2) ds[0];
		total += getBranchFlow(node);
		// Selects the branch whose formatted flow equals the first branch's; with several matches
		// the last one wins.
		if (NumberUtil.format(getBranchFlow(node)).equals(NumberUtil.format(repartition[0]))) {
			volumeCommun = node.outletStream.volume;
			massCommun = getBranchFlow(node);
		}
		totalEnthalpy += enthalpies[i] * getBranchFlow(node);
		sommeEntropiq += entropies[i] * getBranchFlow(node);
		// For a condensable branch below quality 1, adds flow * (actual enthalpy - enthalpies[i] -
		// (h0 + hid0)); totalEntropy holds this enthalpy correction.
		if ((node.outletStream.fluid.type_corps.equals("cond")
				|| node.outletStream.fluid.type_corps.equals("ext"))
				&& node.outletStream.quality != 1) {
			totalEntropy = totalEntropy + getEnthalpy(node) * getBranchFlow(node)
					- enthalpies[i] * getBranchFlow(node)
					- getBranchFlow(node)
					* (node.outletStream.fluid.h0 + node.outletStream.fluid.hid0);
		}
		// The matching internal-energy correction uses u0 + hid0 for every branch; both
		// corrections count only when condensingFlag is 1.
		energyCorrection = energyCorrection + node.outletStream.internalEnergy
				* getBranchFlow(node)
				- entropies[i]
				* getBranchFlow(node)
				- getBranchFlow(node)
				* (node.outletStream.fluid.u0 + node.outletStream.fluid.hid0);
	}
	massFlow = total;
	if (condensingFlag == 1) {
		totalEnthalpy += totalEntropy;
		sommeEntropiq += energyCorrection;
	}
	// Mass-weighted averages: 2 at h 100 and 3 at h 200 give 800 / 5 = 160. The volume is the
	// chosen branch's volume * flow / total, e.g. 0.5 * 2 / 5 = 0.2.
	flow = totalEnthalpy / total;
	double entropie = sommeEntropiq / total;
	double volume = volumeCommun * massCommun / total;
	// Open system: temperature from the mixed enthalpy at the stream's current pressure. Closed
	// system: temperature from internal energy and volume, and the volume is stored on the stream.
	if (radioOne.isSelected()) {
		pressure = node.inletStream.computeTFromHP(flow,
				node.inletStream.pressure);
	} else {
		pressure = node.inletStream.computeTFromUV(entropie, volume);
		node.inletStream.setVolume(volume);
	}
	// The temperature is set before recalculate, and the stream is marked modified before
	// notifyConnections, so connected parts see the new state.
	node.inletStream.setTemperature(pressure);
	node.inletStream.recalculate();
	node.inletStream.modified = true;
	node.inletStream.notifyConnections();
	node.flowRate = massFlow;
	node.validated = false;
	node.massFlowField.setValue(massFlow);
	mGlobalField.setValue(massFlow, 5);
	// Shows h for an open system and u for a closed one, matching the label set by
	// SystemTypeListener.
	if (radioOne.isSelected()) {
		hGlobalField.setValue(flow, 2);
	} else {
		hGlobalField.setValue(entropie, 2);
	}
	tGlobalField.setValue(pressure - NumberUtil.kelvinOffset, 2);
}

@Override
protected final void fillRow(int row, Object[] branche) {
	TransfoFrame2 node = (TransfoFrame2) branche[0];
	// row is 1-based, so row 1 fills rows[0]; the columns are name, flow, temperature minus
	// kelvinOffset, and enthalpy.
	rows[row - 1][0] = node.name;
	rows[row - 1][1] = NumberUtil.format(this.getBranchFlow(node), 4,
			NumberUtil.defaultFormat);
	rows[row - 1][2] = NumberUtil.format(node.outletStream.temperature
			- NumberUtil.kelvinOffset, 2, NumberUtil.defaultFormat);
	rows[row - 1][3] = NumberUtil.format(this.getEnthalpy(node), 2,
			NumberUtil.defaultFormat);
}

public final void onEvent(ConnectionVisitor element) {
}

/**
 * The open/closed system flag, as onNameChanged reads it back.
 */
@Override
public String describe() {
	return columnSeparator + "open_syst=" + NumberUtil.format(radioOne.isSelected());
}

/**
 * Total mass flow from the last prepare.
 */
public final double getFlow() {
	return massFlow;
}

/**
 * Index of the first row whose species name equals nomCorps, or -1 when none does.
 */
private int getScale(String nomCorps) {
	Object data[] = new Object[3];
	int montant = 0;
	for (int i = 0; i < resultRows.size(); i++) {
		data = (Object[]) resultRows.elementAt(i);
		if (((String) data[0]).equals(nomCorps)) {
			montant = i;
			return montant;
		}
	}
	montant = -1;
	return montant;
}

@Override
public void setVisible(boolean flag) {
	if (flag) {
		setLocation(50, 50);
	}
	super.setVisible(flag);
}

@Override
public void addNotify() {
	// The size is read before super.addNotify creates the peer that supplies insets. The frame
	// then grows by the insets and each component shifts by the top-left inset; positioned limits
	// this to the first call.
	Dimension dimension = getSize();
	super.addNotify();
	if (positioned) {
		return;
	}
	Insets insets = getInsets();
	setSize(insets.left + insets.right + dimension.width, insets.top
			+ insets.bottom + dimension.height);
	Component[] components = getContentPane().getComponents();
	for (int i = 0; i < components.length; i++) {
		Point point = components[i].getLocation();
		point.translate(insets.left, insets.top);
		components[i].setLocation(point);
	}
	positioned = true;
}

private boolean positioned = false;

@Override
public final List getOutputs() {
	List list = new ArrayList<>();
	String var = "";
	String first = "";
	// Needs at least one branch, because elementAt(0) throws on an empty list; minVolume tracks
	// the smallest branch outlet pressure.
	Object[] ds = (Object[]) branches.elementAt(0);
	TransfoFrame2 node = (TransfoFrame2) ds[0];
	Stream cD = node.outletStream;
	double minVolume = cD.pressure;
	for (int i = 0; i < branches.size(); i++) {
		ds = (Object[]) branches.elementAt(i);
		node = (TransfoFrame2) ds[0];
		cD = node.outletStream;
		if (cD.pressure < minVolume) {
			minVolume = cD.pressure;
		}
		// The last branch gets no trailing plus; branches A and B give var " m_dot_A +  m_dot_B".
		if (i < branches.size() - 1) {
			var += " m_dot_" + NumberUtil.toIdentifier(node.name) + " + ";
			first += " m_dot_" + NumberUtil.toIdentifier(node.name) + "*" + "h_"
					+ NumberUtil.toIdentifier(cD.name) + " + ";
		} else {
			var += " m_dot_" + NumberUtil.toIdentifier(node.name);
			first += " m_dot_" + NumberUtil.toIdentifier(node.name) + "*" + "h_"
					+ NumberUtil.toIdentifier(cD.name);
		}
	}
	// Emits a comment marker, the downstream mass balance, then h = (sum of m_dot*h) / m_dot for
	// the downstream point.
	list.add(new Equation("Comment", "Mixer", true));
	list.add(new Equation("m_dot_" + NumberUtil.toIdentifier(this.node.name),
			var + " // Downstream process" + " - " + this.node.name));
	list.add(new Equation("h_" + NumberUtil.toIdentifier(this.node.inletStream.name),
			"(" + first + ")/" + "m_dot_" + NumberUtil.toIdentifier(this.node.name)
					+ " // Downstream point" + " - "
					+ this.node.inletStream.name));
	// Only with autoCompute, the smallest branch outlet pressure is written as the p_ value
	// of the downstream point.
	if (autoCompute) {
		list.add(new Equation("p_" + NumberUtil.toIdentifier(this.node.inletStream.name),
				NumberUtil.format(minVolume) + " // Isobaric mixer "));
	}
	return list;
}
}
