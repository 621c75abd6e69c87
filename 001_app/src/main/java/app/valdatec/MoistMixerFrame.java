package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

/**
 * classe héritant de la classe {@link MixerNode}, elle représente un nœud de
 * mélange de flux de gaz humides.
 *
 * @see MixerNode
 **/
@SuppressWarnings("serial")
public final class MoistMixerFrame extends MixerNode {
	/**
	 * drapeau testé avant validation des paramètres de fonctionnement lors de
	 * l'initialisation.
	 **/
	private boolean valid = true;

	/**
	 * Construit un MoistMixerFrame; ici le constructeur n'incorpore que les
	 * IHMs.
	 **/
	public MoistMixerFrame() {
		getContentPane().setLayout(null);
		setSize(681, 450);
		setVisible(false);
		waterLabel.setText("water involved");
		panel.add(waterLabel);
		waterLabel.setBounds(12, 108, 108, 24);
		waterField.setSelectionColor(new Color(204, 204, 255));
		waterField.setSelectedTextColor(Color.black);
		waterField.setCaretColor(Color.black);
		waterField.setDisabledTextColor(new Color(153, 153, 153));
		panel.add(waterField);
		waterField.setForeground(Color.red);
		waterField.setBounds(120, 108, 96, 24);

		setTitle("moist gas mixer");
		addWindowListener(new MixerFrameCloser(this));
	}

	/**
	 * Effectue la mise en place standard des principaux composants et
	 * fonctions.
	 **/
	private void initLayout() {
		// The projet constructors go through super rather than this(), so this method repeats the
		// widget setup. It also adds the localized texts and the MoistMixer type.
		getContentPane().setLayout(null);
		setSize(681, 450);
		setVisible(false);
		// position des labels
		waterLabel.setText("water involved");
		panel.add(waterLabel);
		waterLabel.setBounds(12, 108, 108, 24);
		waterField.setSelectionColor(new Color(204, 204, 255));
		waterField.setSelectedTextColor(Color.black);
		waterField.setCaretColor(Color.black);
		waterField.setDisabledTextColor(new Color(153, 153, 153));
		panel.add(waterField);
		waterField.setForeground(Color.red);
		waterField.setBounds(120, 108, 96, 24);
		setTitle(messages.getString("melangeur_hum"));
		waterLabel.setText(messages.getString("eau_mise_en_jeu"));
		// initialisation des données pour la fenêtre de projet
		title = messages.getString("melangeur_hum");
		fluidField.setText(title);
		classType = "MoistMixer";
	}

	/**
	 * Construit un MoistMixerFrame associé au projet <I>projet</I>.
	 **/
	public MoistMixerFrame(ProjetDemo projet) {
		super(projet);
		initLayout();
	}

	/**
	 * Construit un MoistMixerFrame à partir d'une ligne du fichier de projet.
	 * Avertit si la transformation aval n'est pas humide.
	 **/
	public MoistMixerFrame(String nom, ProjetDemo projet, String ligne) {
		super(nom, projet, ligne);
		String type;
		initLayout();
		// The first five characters must read "Moist". A classType shorter than five characters
		// makes substring throw. When the outlet is not moist, valid becomes false and prepare
		// skips the moist balance.
		type = this.node.classType.substring(0, 5);
		if (!type.equals("Moist")) {
			JOptionPane
					.showMessageDialog(this, messages.getString("transfo_non_humide"));
			valid = false;
		}
	}

	/**
	 * retourne le débit massique d'air sec.
	 **/
	@Override
	protected final double getBranchFlow(TransfoFrame2 t) {
		double flowRate = t.flowRate;
		String type;
		type = t.classType.substring(0, 5);
		if (type.equals("Moist")) {
			// For a moist process with flowRate 1.02 and outlet humidity 0.02, this returns 1.0.
			flowRate = t.flowRate / (1.0 + t.outletStream.humidity);
		}
		return flowRate;
	}

	/**
	 * retourne l'enthalpie du gaz humide rapportée au gaz sec.
	 **/
	@Override
	protected final double getEnthalpy(TransfoFrame2 t) {
		double enthalpy = t.outletStream.enthalpy;
		String type;
		type = t.classType.substring(0, 5);
		if (type.equals("Moist")) {
			// Same scaling as getFlowRate, so the enthalpy matches the dry-gas flow.
			enthalpy = t.outletStream.enthalpy / (1.0 + t.outletStream.humidity);
		}
		return enthalpy;
	}	// getEnthalpy

	/**
	 * Calcule l'humidité du mélange à partir des flux entrants, met à jour le
	 * débit et l'entrée de la transformation aval, puis déshumidifie jusqu'à
	 * saturation si nécessaire.
	 **/
	@Override
	public final void prepare() {
		this.setTitle(this.messages.getString("melangeur_hum") + " - " + this.getName());

		super.prepare();

		if (valid) {
			double flowRate, moistH;
			Stream es;
			TransfoFrame2 tsf;
			double qprimesat, gaz;

			double flowRateDry = 0.0;
			double moistHMoyen = 0.0;
			double qPrimeMoyen = 0.0;

			// For moist inlets this product gives back t.flowRate; for other inlets it scales the
			// flow by 1 + w. The loop builds a flow-weighted humidity and q'.
			for (int i = 0; i < branches.size(); i++) {
				Object vi[] = (Object[]) branches.elementAt(i);
				tsf = (TransfoFrame2) vi[0];
				es = tsf.outletStream;

				flowRate = getBranchFlow(tsf) * (1.0 + es.humidity);

				flowRateDry += flowRate;
				moistHMoyen += flowRate * es.humidity;
				qPrimeMoyen += flowRate * es.qPrimeField.getValue();
			}

			// Inlets of 1.0 at 0.01 and 3.0 at 0.02 give 0.07 / 4 = 0.0175. With no inlets this is
			// 0/0, which is NaN.
			moistH = moistHMoyen / flowRateDry;
			this.node.inletStream.setHumidityRatio(moistH);
			// The wet-gas values of the mixed point follow its new humidity.
			this.node.inletStream.recalculate();
			// The downstream flow is the sum of the branches' flows, in the moist processes' own
			// convention (dry gas, as their flow field says).
			this.node.flowRate = flowRateDry;
			node.massFlowField.setValue(this.node.flowRate, 6);
			// mettre à jour les données enthalpy et humidity de l'entrée
			MoistProcessFrame mff;
			// This cast requires the downstream process to be a MoistProcessFrame. Only the file
			// constructor clears valid when it is not one.
			mff = ((MoistProcessFrame) node);
			mff.inletStream.markComputed(true);

			// These must be set before the dichotomy, because f_dicho reads them rather than
			// taking arguments. The mix's q' is the branches' flow-weighted q'.
			mff.inletEnthalpy = qPrimeMoyen / flowRateDry;
			mff.inletHumidity = mff.inletStream.humidity;
			// The saturated temperature at the mix's q', searched between 233.0 and the boiling
			// temperature of water at the mix's pressure, to 0.0001: for a supersaturated mix it lies
			// above the mix's temperature, since the condensing water gives up its heat.
			qprimesat = NumberUtil.dichoSecond(mff, 0., 0., "qprimesat", 233.0,
					project.water.Tsat_exact(mff.inletStream.pressure), 0.0001);
			// humidité de saturation
			gaz = mff.inletStream.computeHumidityRatio(qprimesat);
			//dehumidifying if necessary
			if (moistH > gaz) {
				//water mass to be brought to the gas
				waterField
						.setValue((gaz - moistH) * this.node.flowRate, 5);
				// The dry gas flow stays as it is: only water leaves.
				mff.inletStream.setHumidityRatio(gaz);
				// The temperature and humidity are set first, then recalculate runs, and only then
				// are dependents notified and the display refreshed.
				mff.inletStream.setTemperature(qprimesat);
				mff.inletStream.recalculate();
				mff.inletStream.markComputed(true);
				mff.inletStream.notifyDependents(true);
				mff.inletStream.recalculate();
				JOptionPane.showMessageDialog(this, messages.getString("mess_113"));
			}
		}
	}	// prepare

	/**
	 * contrôle l'affichage à l'écran. Si <I>visible</I> est vrai, positionne la
	 * frame en (50,50).
	 * 
	 * @param visible
	 *            vrai pour un affichage, faux sinon
	 **/
	@Override
	public final void setVisible(boolean visible) {
		if (visible) {
			setLocation(50, 50);
		}
		super.setVisible(visible);
	}

	/**
	 * Ajuste la taille de la frame aux propriétés des composants.
	 **/
	@Override
	public final void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		super.addNotify();
		if (notified) {
			return;
		}
		Insets insets = getInsets();
		setSize(
				insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point pos = components[i].getLocation();
			pos.translate(insets.left, insets.top);
			components[i].setLocation(pos);
		}
		notified = true;
	}
	private boolean notified = false;
	private JLabel waterLabel = new JLabel();
	private DoubleChamp waterField = new DoubleChamp();
}
