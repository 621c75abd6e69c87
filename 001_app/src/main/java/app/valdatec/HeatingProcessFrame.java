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
 * classe héritant de la classe {@link MoistProcessFrame}, elle représente le
 * chauffage d'un gaz humide.
 *
 * @see MoistProcessFrame
 **/
@SuppressWarnings("serial")
public final class HeatingProcessFrame extends MoistProcessFrame {
	/**
	 * Construit un HeatingProcessFrame. ici le constructeur n'incorpore que les
	 * IHMs.
	 **/
	public HeatingProcessFrame() {
		// Sets the same size and null layout as MoistProcessFrame; this must stay null so the
		// fixed bounds below hold.
		getContentPane().setLayout(null);
		setSize(720, 580);
		setVisible(false);
		waterLabel.setText("water involved");
		mainPanel.add(waterLabel);
		waterLabel.setBounds(348, 228, 144, 24);
		waterField.setSelectionColor(new Color(204, 204, 255));
		waterField.setSelectedTextColor(Color.black);
		waterField.setCaretColor(Color.black);
		waterField.setDisabledTextColor(new Color(153, 153, 153));
		mainPanel.add(waterField);
		waterField.setForeground(Color.red);
		waterField.setBounds(492, 228, 120, 24);

		setTitle("Moist gas heating process");
		addWindowListener(new HeatingFrameCloser(this));
		// The English texts set above are replaced by the localized bundle texts. typeName keeps
		// the localized heating label.
		typeName = messages.getString("chauffage");
		typeField2.setText(typeName);
		directRadio.setText(messages.getString("mess_194"));
		inverseRadio.setText(messages.getString("mess_213"));
		waterLabel.setText(messages.getString("eau_mise_en_jeu"));
		setTitle(messages.getString("Transfo_hum_chauf"));
	}

	/**
	 * Constructeur de HeatingProcessFrame avec renseignement du projet
	 * associé. Les points en entrée et sortie sont à réaffecter.
	 **/
	public HeatingProcessFrame(ProjetDemo projet) {
		// this() builds the widgets once. The point names are cleared, so the inlet and outlet
		// must be reassigned before use.
		this();
		this.project = projet;
		outletPointField.setText("");
		inletPointField.setText("");
	}

	/**
	 * Construit un HeatingProcessFrame. Ici le constructeur incorpore les IHMs
	 * et les liens entre objets, puis initialise les champs à partir d'une
	 * ligne du fichier de projet.
	 **/
	public HeatingProcessFrame(String name, ProjetDemo projet, Stream en, Stream s, String ligne) {
		// Chains through the four-argument constructor, so the widgets and stream links exist
		// before the file line is parsed.
		this(name, projet, en, s);
		loadFromLine(ligne);
		deltaHLabel.setText("m " + '\u0394' + "Q'");
	}

	/**
	 * Construit un HeatingProcessFrame. Ici le constructeur incorpore les IHMs
	 * et les liens entre objets.
	 **/
	public HeatingProcessFrame(String nom, ProjetDemo projet, Stream en, Stream s) {
		this();
		initialize(nom, projet);
		setInletStream(en);
		setOutletStream(s);
		deltaHLabel.setText("m " + '\u0394' + "Q'");
	}

	/**
	 * Initialise les champs d'affichage par les données d'un fichier de projet.
	 **/
	@Override
	public final void loadFromLine(String ligne) {
		super.loadFromLine(ligne);
		// super.loadFromLine leaves tokenizer after the mode flag. The water and diagram tokens are
		// optional; when absent, the field and the diagram keep their values.
		if (tokenizer.hasMoreTokens()) {
			// The water token goes through extractValue, is parsed in the file locale and is shown
			// with 8 decimals.
			waterField.setValue(NumberUtil.parseDouble(
					NumberUtil.extractValue(tokenizer.nextToken()), NumberUtil.fileLocale), 8);
		}
		if (tokenizer.hasMoreTokens()) {
			diagramPanel.load(tokenizer.nextToken());
		}
		deltaHLabel.setText("m " + '\u0394' + "Q'");
	}	// loadFromLine

	/**
	 * La ligne du fichier de projet avec l'eau mise en jeu et le schéma, relue par loadFromLine.
	 **/
	@Override
	public final String toLine() {
		String line = super.toLine() + columnSeparator + "water="
				+ NumberUtil.format(waterField.getValue(), 8, NumberUtil.fileLocale);
		if (!diagramPanel.getText().equals("")) {
			line += columnSeparator + diagramPanel.getText();
		}
		return line;
	}

	/**
	 * Voir MoistProcessFrame, calcule le point de sortie en direct.
	 **/
	@Override
	final void resetState() {
		this.setTitle(this.messages.getString("Transfo_hum_chauf") + " - " + this.getName());
		notifyDependents(true);
		// flowRate divides the water and deltaH below, so a zero flow gives infinite outlet
		// humidity and q'.
		flowRate = this.massFlowField.getValue();
		//direct and inverse calculations
		//Detecting qprime
		double wOutletEsti, QprimeHumEsti;
		inletStream.markComputed(true);
		// processMode is false when the inverse radio is selected: the outlet is given and only
		// marked updated. Otherwise the outlet is estimated from the inlet, the water and deltaH.
		if (!processMode) {
			outletStream.markComputed(true);
		} else {
			//ESTIMATING OUTLET HUMIDITY
			double inletHumidity, outletHumidity, outletTemperature, outletQprime;

			inletHumidity = inletStream.humidity;
			// température de saturation à la pression de sortie, borne de la dichotomie
			outletTemperature = project.water.Tsat_exact(outletStream.pressure);
			// With inlet humidity 0.01, water 0.5 and flowRate 100, the outlet humidity is 0.015.
			outletHumidity = inletHumidity + waterField.getValue() / flowRate;
			// le q' de sortie est augmenté de deltaH
			outletQprime = inletStream.qPrimeField.getValue() + deltaH / flowRate;
			// A negative outlet humidity only shows a message. The outlet stream is left
			// unchanged, but its dependents are still notified.
			if (outletHumidity >= 0.0) {
				//Passage par l'état saturé
				wOutletEsti = (outletHumidity / 18.01528) * inletStream.humidFluid.M_sec;
				QprimeHumEsti = outletStream.pressure * wOutletEsti / (wOutletEsti + 1.0);
				double TsatHumid = project.water.Tsat_exact(QprimeHumEsti);
				double qprimeSatOut = outletStream.computeHumidityRatio(TsatHumid);
				// The outlet state is written only if the target q' reaches the saturated q' at
				// TsatHumid. Otherwise the outlet stays as it was, yet it is still marked updated.
				if (outletQprime >= outletStream.humidEnthalpyAt(TsatHumid, qprimeSatOut)) {
					// Searched between 149.3 and the saturation temperature at outlet pressure, to
					// 1e-05.
					outletTemperature = NumberUtil.dichoSecond(outletStream, outletQprime, outletHumidity, "qprime",
							149.3, outletTemperature, 1e-05);
					this.outletStream.setTemperature(outletTemperature);
					this.outletStream.setHumidityRatio(outletHumidity);
					this.outletStream.computeState(this.outletStream.pressure, outletTemperature, 1.0);
				}
				this.outletStream.markComputed(true);
			} else {
				JOptionPane.showMessageDialog(this, messages.getString("mess_226"));
			}
			outletStream.notifyDependents(true);
			outletStream.recalculate();
		}

		// Recomputed from the final stream states in both modes, so deltaH and the water field
		// show results and overwrite typed values.
		deltaH = flowRate * (outletStream.qPrimeField.getValue() - inletStream.qPrimeField.getValue());
		deltaHField.setValue(deltaH, 2);
		double deltaE = flowRate * (outletStream.humidity - inletStream.humidity);
		waterField.setValue(deltaE, 2);
		// When the humidity does not change, deltaE is 0 and these double divisions give an
		// infinite or NaN ratio.
		double SensibleHeat = deltaH / deltaE;
		shrField.setValue(SensibleHeat, 2);
		ratioField.setValue(sensibleFactor(deltaH / deltaE),
				6);
	}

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
		// Insets are added only once. Without this flag, a later addNotify, after dispose and a
		// new display, would enlarge the window and shift the widgets again.
		if (laidOut) {
			return;
		}
		// With a 720x580 size, side insets of 8 and top plus bottom of 38, the frame becomes
		// 736x618, and a widget at (12,108) with top inset 30 moves to (20,138).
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
	private JLabel waterLabel = new JLabel();
	private DoubleChamp waterField = new DoubleChamp();
}
