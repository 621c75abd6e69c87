package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import thermo.corps.Water;
import editor.util.DoubleChamp;
import editor.util.Inversable;
import editor.util.NumberUtil;

/**
 * classe mère des transformations de gaz humides, comme
 * {@link HeatingProcessFrame}. Implémente l'interface {@link Inversable} afin
 * de permettre le calcul inverse des processeurs qui en héritent.
 *
 * @see TransfoFrame2
 **/
@SuppressWarnings("serial")
public class MoistProcessFrame extends TransfoFrame2 implements Inversable {
	/**
	 * Nom du type de transformation.
	 **/
	String typeName = "";
	/**
	 * Propriétés utilisées par la résolution par dichotomie.
	 **/
	double inletEnthalpy;
	/**
	 * Together with inletEnthalpy, these hold the state that f_dicho reads. Callers must set them
	 * before starting a dichotomy.
	 */
	double inletHumidity;
	double outletHumidity;

	/**
	 * Groupe des radio bouttons gérant le calcul direct ou inverse de cette
	 * transformation.
	 **/
	private ButtonGroup modeGroup = new ButtonGroup();
	/**
	 * Interrupteur de calcul direct.
	 **/
	JRadioButton directRadio = new JRadioButton();
	/**
	 * Interrupteur de calcul inverse.
	 **/
	JRadioButton inverseRadio = new JRadioButton();

	/**
	 * libellé du rapport de pente.
	 **/
	private JLabel ratioLabel = new JLabel();
	/**
	 * libellé du rapport sensible/total.
	 **/
	private JLabel shrLabel = new JLabel();
	/**
	 * affichage du rapport de pente.
	 **/
	DoubleChamp shrField = new DoubleChamp();
	/**
	 * affichage du rapport sensible/total (SHR).
	 **/
	DoubleChamp ratioField = new DoubleChamp();

	private JLabel typeLabel = new JLabel();
	JTextField typeField2 = new JTextField();

	/**
	 * Construit un MoistProcessFrame. Ici le constructeur n'incorpore que les
	 * IHMs.
	 **/
	public MoistProcessFrame() {
		getContentPane().setLayout(null);
		setSize(720, 580);
		setVisible(false);
		// direct and inverse calculation mode definition
		directRadio.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		directRadio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		directRadio.setText("calculate the outlet point");
		directRadio.setActionCommand("direct calculation");
		// The selection is made before the item listener is attached below, so it fires no event
		// and does not set processMode.
		directRadio.setSelected(true);
		mainPanel.add(directRadio);
		directRadio.setBounds(180, 372, 492, 24);
		inverseRadio.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		inverseRadio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		inverseRadio
				.setText("inverse calculation, the outlet point being known");
		inverseRadio.setActionCommand("inverse calculation");
		mainPanel.add(inverseRadio);
		inverseRadio.setBounds(180, 396, 492, 24);
		ratioLabel.setText("sensible/total heat ratio");
		mainPanel.add(ratioLabel);
		ratioLabel.setBounds(276, 168, 192, 24);
		shrField.setSelectionColor(new Color(204, 204, 255));
		shrField.setSelectedTextColor(Color.black);
		shrField.setCaretColor(Color.black);
		shrField.setDisabledTextColor(new Color(153, 153, 153));
		shrField.setEditable(false);
		mainPanel.add(shrField);
		shrField.setForeground(Color.red);
		shrField.setBounds(480, 168, 120, 24);
		mainPanel.add(shrLabel);
		shrLabel.setBounds(276, 192, 192, 24);
		ratioField.setSelectionColor(new Color(204, 204, 255));
		ratioField.setSelectedTextColor(Color.black);
		ratioField.setCaretColor(Color.black);
		ratioField.setDisabledTextColor(new Color(153, 153, 153));
		ratioField.setEditable(false);
		mainPanel.add(ratioField);
		ratioField.setForeground(Color.red);
		ratioField.setBounds(480, 192, 120, 24);
		typeLabel.setText("type");
		mainPanel.add(typeLabel);
		typeLabel.setBounds(312, 132, 36, 24);
		typeField2.setEditable(false);
		mainPanel.add(typeField2);
		typeField2.setBounds(348, 132, 192, 24);

		setTitle("moist gas process");
		addWindowListener(new ProcessFrameCloser(this));
		title = messages.getString("humides");
		typeField.setText(title);
		classType = "MoistProcess";

		massFlowLabel.setText(messages.getString("debit_gaz_sec"));
		ratioLabel.setText(messages.getString("rapport_pente"));
		shrLabel.setText("SHR");	// SensibleHeatRatio
		typeLabel.setText(messages.getString("type"));
		setTitle(messages.getString("Transfo_hum"));
		// groupement des deux boutons de calcul direct ou inverse
		ProcessItemListener moistProcessItemListener = new ProcessItemListener(this);
		directRadio.addItemListener(moistProcessItemListener);
		inverseRadio.addItemListener(moistProcessItemListener);

		// The group keeps the two radios exclusive, so exactly one calculation mode is shown as
		// selected.
		modeGroup.add(directRadio);
		modeGroup.add(inverseRadio);
	}

	/**
	 * Initialise ou réinitialise les champs d'affichage selon le contenu d'une
	 * ligne dans le fichier de projet. Les données sont classées par colonne
	 * correspondant à leur place dans le fichier de projet.
	 * 
	 * @param ligne
	 *            chaîne de caractères tabulées relatives au projet
	 **/
	@Override
	public void loadFromLine(String ligne) {
		// Tab-separated columns: the first four are skipped, then deltaH, one skipped column,
		// flowRate, type key, open-system flag, set-flow flag and direct flag. tokenizer stays a
		// field so that subclasses read the columns that follow. A missing column makes nextToken
		// throw.
		tokenizer = new StringTokenizer(ligne, "\t");
		tokenizer.nextToken();
		tokenizer.nextToken();
		tokenizer.nextToken();
		tokenizer.nextToken();
		deltaH = NumberUtil.parseDouble(tokenizer.nextToken(),
				NumberUtil.fileLocale);
		deltaHField.setValue(deltaH, 2);
		tokenizer.nextToken();
		flowRate = NumberUtil.parseDouble(tokenizer.nextToken(),
				NumberUtil.fileLocale);
		massFlowField.setValue(flowRate, 5);
		// Unknown type keys are shown as stored in the file.
		String type = tokenizer.nextToken();
		String sType = type;
		switch (sType) {
			case "Heating":
				type = messages.getString("chauffage");
				break;
			case "Cooling":
				type = messages.getString("refroidissement");
				break;
			case "Supply":
				type = messages.getString("soufflage");
				break;
			case "WatHumid":
				type = messages.getString("humid_eau_vap");
				break;
			case "AdiabHumid":
				type = messages.getString("humid_adiab");
				break;
			case "Dessiccation":
				type = messages.getString("dessication");
				break;
			default:
				break;
		}
		typeField2.setText(type);
		// The open and closed system buttons are always set as opposites.
		boolean aTemporaryFlag = NumberUtil.parseBoolean(
				NumberUtil.extractValue(tokenizer.nextToken()));
		openSystemButton.setSelected(aTemporaryFlag);
		closedSystemButton
				.setSelected(!aTemporaryFlag);
		setFlowCheck
				.setSelected(NumberUtil.parseBoolean(
						NumberUtil.extractValue(tokenizer.nextToken())));
		// direct and inverse calculation mode definition
		aTemporaryFlag = NumberUtil.parseBoolean(NumberUtil
				.extractValue(tokenizer.nextToken()));
		// A selection change fires ProcessItemListener, which sets processMode and reattaches the
		// outlet stream.
		inverseRadio.setSelected(!aTemporaryFlag);
		directRadio.setSelected(aTemporaryFlag);
	}

	/**
	 * La ligne du fichier de projet, relue par loadFromLine : les colonnes d'une transformation,
	 * la clé du sous-type après le débit et le mode direct après le débit imposé. Les
	 * sous-classes ajoutent les leurs.
	 **/
	@Override
	public String toLine() {
		String[] keys = {"Heating", "Cooling", "Supply", "WatHumid", "AdiabHumid", "Dessiccation"};
		String[] names = {"chauffage", "refroidissement", "soufflage", "humid_eau_vap", "humid_adiab", "dessication"};
		String subType = typeName;
		for (int i = 0; i < keys.length; i++) {
			if (typeName.equals(messages.getString(names[i]))) {
				subType = keys[i];
			}
		}
		return processLine(columnSeparator + subType) + columnSeparator + "direct=" + directRadio.isSelected();
	}

	/**
	 * Remplit la fiche signalétique de l'entrant.
	 **/
	@Override
	public final void refreshInletFields() {
		inletPointField.setText(inletStream.name);
		inletHField.setValue(inletStream.enthalpy, 2);
		inletPField.setValue(inletStream.pressure, 4);
		inletQualityField.setValue(inletStream.humidity, 6);
		inletTField.setValue(inletStream.temperature - NumberUtil.kelvinOffset, 2);
		qualityLabel.setText("w (kg/kg)");
	}

	/**
	 * Remplit la fiche signalétique du sortant.
	 **/
	@Override
	public final void refreshOutletFields() {
		outletPointField.setText(outletStream.name);
		outletHField.setValue(outletStream.enthalpy, 2);
		outletPField.setValue(outletStream.pressure, 4);
		outletQualityField.setValue(outletStream.humidity, 6);
		outletTField.setValue(outletStream.temperature - NumberUtil.kelvinOffset, 2);
		outletQualityLabel.setText("w (kg/kg)");
	}

	/**
	 * Appose un lien de <i>s</i> sur l'entrant. Réaffecte la source des
	 * données. Avertit si les masses molaires du gaz sec de l'entrant et du
	 * sortant diffèrent.
	 * 
	 * @param s
	 *            nouveau fluide source
	 **/
	@Override
	public final void setInletStream(Stream s) {
		super.setInletStream(s);
		// This only warns and the link is kept. The molar masses are compared exactly, so any
		// difference at all triggers the message.
		if (outletStream != null && s != null && s.humidFluid.M_sec != outletStream.humidFluid.M_sec) {
			JOptionPane.showMessageDialog(this, dialogMessages.getString("mess_114"));
		}
	}

	/**
	 * Appose un lien de <i>s</i> sur le sortant. Réaffecte la source des
	 * données. Avertit si les masses molaires du gaz sec de l'entrant et du
	 * sortant diffèrent.
	 * 
	 * @param s
	 *            nouveau fluide destination
	 **/
	@Override
	public final void setOutletStream(Stream s) {
		super.setOutletStream(s);
		if (s != null && inletStream != null && inletStream.humidFluid.M_sec != s.humidFluid.M_sec) {
			JOptionPane.showMessageDialog(this, dialogMessages.getString("mess_114"));
		}
	}

	/**
	 * retourne le rapport sensible/total (SHR) déduit du rapport de pente.
	 * 
	 * @param quotient
	 *            rapport de pente à analyser
	 * @return 1 - 2501 / quotient
	 **/
	protected static double sensibleFactor(double quotient) {
		// A quotient of 5002 gives 0.5 and one of 2501 gives 0. A quotient of 0 gives negative
		// infinity.
		return 1.0 - 2501.0 / quotient;
	}	// sensibleFactor

	/**
	 * retourne le nom de la transformation.
	 **/
	public String getNom() {
		return name;
	}

	/**
	 * fonction résolue par dichotomie.
	 * 
	 * @param T
	 *            température d'approche
	 * @param qp
	 *            grandeur recherchée
	 * @param adsorb
	 *            choix de l'équation : "qprime2", "qprimesat" ou "adsorbant"
	 * @return valeur de la fonction, 0 pour un choix inconnu
	 **/
	public double f_dicho(double T, double qp, String adsorb) {
		// Only "qprime2", "qprimesat" and "adsorbant" select an equation. Any other choice returns
		// 0 for every T. Each q' branch is zero when the outlet enthalpy equals inletEnthalpy plus
		// qp times the added water.
		if (adsorb == "qprime2") {
			// résolution du Qprime complet à humidité de sortie fixée
			return (outletStream.humidFluid.mixtureEnthalpyMass(T) - outletStream.refEnthalpy + outletHumidity * (Water.idealEnthalpy(T)
					- Water.s0Offset + outletStream.latentHeat))
					- inletEnthalpy
					- qp * (outletHumidity - inletHumidity);
		} else if (adsorb == "qprimesat") {
			// résolution du Qprime complet à saturation
			double w = outletStream.computeHumidityRatio(T);
			return (outletStream.humidFluid.mixtureEnthalpyMass(T) - outletStream.refEnthalpy + w * (Water.idealEnthalpy(T)
					- Water.s0Offset + outletStream.latentHeat))
					- inletEnthalpy
					- qp * (w - inletHumidity);
		} else if (adsorb == "adsorbant") {
			return inletStream.humidFluid.mixtureEnthalpyMass(T) + outletHumidity * Water.idealEnthalpy(T) + qp;
		} else {
			return 0.0;
		}
	}	// f de dichotomie

	/**
	 * Enregistre l'unité et marque le projet comme calculé.
	 **/
	@Override
	public final void registerUnit() {
		super.registerUnit();
		// The project is marked calculated only after the parent registration has run.
		project.calculated = true;
	}	// registerUnit

	/**
	 * calcule la température de sortie pour un mélange, de proportion
	 * <I>B_TEMP_</I>, entre l'état saturé à <I>temperature</I> et l'état
	 * d'entrée.
	 * 
	 * @return température obtenue par dichotomie
	 **/
	public final double solveQprime(double temperature, double outletPressure, double B_TEMP_) {
		// With B_TEMP_ 0.25, saturation humidity 0.02 and inlet 0.008, the humidity is 0.011.
		// B_TEMP_ 0 reproduces the inlet and 1 the saturated state.
		double waterPermeating = outletStream.computeHumidityRatio(temperature);
		double humidity = B_TEMP_ * waterPermeating + (1 - B_TEMP_) * inletStream.humidity;
		double enthalpy = B_TEMP_ * outletStream.humidEnthalpyAt(temperature, waterPermeating)
				+ (1 - B_TEMP_) * inletStream.qPrimeField.getValue();
		// The temperature is searched between 149.3 and the saturation temperature at
		// outletPressure, to 1e-05.
		double Tagf = project.water.Tsat_exact(outletPressure);
		return NumberUtil.dichoSecond(outletStream, enthalpy, humidity, "qprime",
				149.3, Tagf, 1e-05);
	}	// solveQprime

	/**
	 * contrôle l'affichage à l'écran. Si <I>visible</I> est vrai, positionne la
	 * frame en (50,50).
	 * 
	 * @param visible
	 *            vrai pour un affichage, faux sinon
	 **/
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			setLocation(50, 50);
		}
		super.setVisible(visible);
	}

	/**
	 * Ajuste la taille de la frame aux propriétés des composants.
	 **/
	@Override
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		super.addNotify();
		// The insets are applied only once, even if addNotify runs again after dispose.
		if (laidOut) {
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
		laidOut = true;
	}

	private boolean laidOut = false;

	@Override
	public final List getOutputs() {
		// Callers receive null rather than an empty list.
		return null;
	}
}
