/*
 * A moist-gas humidification window for added water or steam. It adds water quantity, efficiency,
 * water temperature (°C) and water pressure inputs to the shared MoistProcessFrame form, stores
 * them as extra columns of the process line and recomputes the outlet stream. Every constructor
 * chains into the no-argument one, which builds the widgets and localized texts, then attaches the
 * project, name and streams; the five-argument form parses a saved line last. resetState solves a
 * saturation humidity, then derives the efficiency from a given outlet humidity (direct mode) or
 * applies the given efficiency (inverse mode). It ends by filling the water, heat-power and ratio
 * fields.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public final class WaterSteamHumidFrame extends MoistProcessFrame
{
	private JLabel waterLabel = new JLabel(), efficiencyLabel = new JLabel();
	private DoubleChamp waterField = new DoubleChamp(),
				efficiencyField = new DoubleChamp();

	/**
	 * Guards addNotify so that the inset adjustment runs only once.
	 */
	private boolean
			laidOut3 = false;

	/**
	 * Working values of resetState: the water pressure, the water temperature converted to kelvin,
	 * and the efficiency. resetState first reads the efficiency from its field, and direct mode
	 * later overwrites it with a derived value.
	 */
	private double
			waterPressure, waterTemperature, waterFraction;

	private JLabel temperatureLabel = new JLabel(), pressureLabel = new JLabel();

	private DoubleChamp
			temperatureField = new DoubleChamp(),
			pressureField = new DoubleChamp();

	/**
	 * Applies the saved line only after the name, project and streams are attached by the
	 * four-argument setup.
	 */
	public WaterSteamHumidFrame(String name, ProjetDemo p, Stream e, Stream s, String l)
	{
		this(name, p, e, s);
		this.loadFromLine(l);
		deltaHLabel.setText("m \u0394Q'");
	}

	public WaterSteamHumidFrame(ProjetDemo p)
	{
		this();
		project = p;
		// empêche la définition des points d'entrée et de
		// sortie
		outletPointField.setText("");
		inletPointField.setText("");
		deltaHLabel.setText("m \u0394Q'");
	}

	public WaterSteamHumidFrame(String name, ProjetDemo p, Stream e, Stream s)
	{
		this();
		this.initialize(name, p);
		this.setInletStream(e);
		this.setOutletStream(s);
		deltaHLabel.setText("m \u0394Q'");
	}

	/**
	 * Places four extra label/field pairs in fixed pixel rows on mainPanel, since the content pane
	 * has no layout manager. It then swaps the English placeholders and the title for strings from
	 * messages.
	 */
	public WaterSteamHumidFrame()
	{
		super();
		getContentPane().setLayout(null);
		setSize(720, 580);
		setVisible(false);
		waterLabel.setText("water involved");
		mainPanel.add(waterLabel);
		waterLabel.setBounds(396, 216, 132, 24);
		waterField.setSelectionColor(new Color(204, 204, 255));
		waterField.setSelectedTextColor(Color.black);
		waterField.setCaretColor(Color.black);
		waterField.setDisabledTextColor(new Color(153, 153, 153));
		mainPanel.add(waterField);
		waterField.setForeground(Color.red);
		waterField.setBounds(552, 216, 120, 24);
		efficiencyLabel.setText("efficiency");
		mainPanel.add(efficiencyLabel);
		efficiencyLabel.setBounds(396, 240, 144, 24);
		mainPanel.add(efficiencyField);
		efficiencyField.setForeground(Color.blue);
		efficiencyField.setBounds(552, 240, 120, 24);
		temperatureLabel.setText("water temperature °C");
		mainPanel.add(temperatureLabel);
		temperatureLabel.setBounds(396, 264, 144, 24);
		mainPanel.add(temperatureField);
		temperatureField.setBounds(552, 264, 120, 24);
		pressureLabel.setText("water pressure");
		mainPanel.add(pressureLabel);
		pressureLabel.setBounds(396, 288, 132, 24);
		pressureField.setSelectionColor(new Color(204, 204, 255));
		pressureField.setSelectedTextColor(Color.black);
		pressureField.setCaretColor(Color.black);
		pressureField.setDisabledTextColor(new Color(153, 153, 153));
		mainPanel.add(pressureField);
		pressureField.setForeground(Color.red);
		pressureField.setBounds(552, 288, 120, 24);

		// Titre
		setTitle("Moist gas water or steam humidification process");

		addWindowListener(new WaterFrameCloser(this));

		typeName=messages.getString("humid_eau_vap");
		typeField2.setText(typeName);
		directRadio.setText(messages.getString("mess_195"));
		inverseRadio.setText(messages.getString("mess_196"));
		waterLabel.setText(messages.getString("eau_mise_en_jeu"));
		efficiencyLabel.setText(messages.getString("efficacite"));
		temperatureLabel.setText(messages.getString("temp_eau"));
		pressureLabel.setText(messages.getString("pression_eau"));
		setTitle(messages.getString("Transfo_hum_humidif"));
	}

	@Override
	public final void loadFromLine(String l)
	{
		// After the superclass columns, the remaining tokens are water, efficiency, water
		// temperature, water pressure and the optional diagram, in toLine order. Each missing
		// token leaves its field unchanged.
		super.loadFromLine(l);
		if (tokenizer.hasMoreTokens())
			waterField.setValue(
					NumberUtil.convert(NumberUtil.parseDouble(tokenizer.nextToken()), NumberUtil.inputLocale),
										 8);
		if (tokenizer.hasMoreTokens())
			efficiencyField.setValue(
										NumberUtil.convert(NumberUtil.parseDouble(tokenizer.nextToken()),
												NumberUtil.inputLocale), 8);
		if (tokenizer.hasMoreTokens())
			temperatureField.setValue(
										 NumberUtil.convert(
												 NumberUtil.parseDouble(tokenizer.nextToken()),
												 NumberUtil.inputLocale), 8);
		if (tokenizer.hasMoreTokens())
			pressureField.setValue(
									  NumberUtil.convert(
											  NumberUtil.parseDouble(tokenizer.nextToken()),
											  NumberUtil.inputLocale), 8);
		if (tokenizer.hasMoreTokens()) diagramPanel.setFromString(tokenizer.nextToken());
	}

	/**
	 * The process line with the water, the efficiency, the water temperature (°C) and pressure
	 * and the diagram, read back by loadFromLine.
	 */
	@Override
	public final String toLine()
	{
		String line = super.toLine()
			+ columnSeparator + NumberUtil.format(waterField.getValue(), 8, NumberUtil.locale)
			+ columnSeparator + NumberUtil.format(efficiencyField.getValue(), 8, NumberUtil.locale)
			+ columnSeparator + NumberUtil.format(temperatureField.getValue(), 8, NumberUtil.locale)
			+ columnSeparator + NumberUtil.format(pressureField.getValue(), 8, NumberUtil.locale);
		// The diagram is appended only when it is non-empty, matching the optional last token read
		// by loadFromLine.
		if (!diagramPanel.getText().equals("")) line += columnSeparator + diagramPanel.getText();
		return line;
	}

	@Override
	final void resetState()
	{
		double	p0		= 0., qPrme2	= 0., p2	  = 0., p3 = 1.,
			   qPrme4	= 0., sh_out	= 0.,
			   p3_sat=0., fp			 = 0., fp0;

		boolean endIter;

		// titre de la fenêtre

		setTitle(messages.getString("Transfo_hum_humidif") + " - " +
					   this.getName());
		notifyDependents(true);

		// Débit massique du gaz sec

		flowRate   = massFlowField.getValue();

		// Efficacité

		waterFraction = efficiencyField.getValue();

		// Point d'entrée

		inletStream.markComputed(true);

		// Calcul de l'humidité à saturation
		//--------------------

		// température de l'eau
		// La température est stockée en °C dans le champ correspondant

		waterPressure = pressureField.getValue();
		// The field holds °C, so adding 273.15 gives kelvin for the water model.
		waterTemperature   =  temperatureField.getValue()+273.15;
		//test bornage
		p0 = project.water.enthalpy(waterPressure, waterTemperature);
		// The water enthalpy p0 chooses the search bracket. Below 1000 the bracket runs from 233
		// up to the inlet temperature; otherwise it runs from the inlet temperature up to 373.15.
		if (p0<1000.)
		{
			p2 = 233.;
			p3 = inletStream.temperature;
		}
		else
		{
			p2 = inletStream.temperature;
			p3 = 373.15;
		}
		// calcul de p3_sat
		inletEnthalpy = inletStream.qPrimeField.getValue();
		inletHumidity = inletStream.humidity;
		// inletEnthalpy and inletHumidity are set on the frame just before dichoSecond receives
		// the frame itself, with key "qprimesat", bracket p2..p3 and tolerance 1e-4. The resulting
		// qPrme2 gives the saturation humidity p3_sat through the outlet stream.
		qPrme2 = NumberUtil.dichoSecond(this, 0.,p0, "qprimesat", p2, p3, 1.e-4);
		p3_sat = outletStream.computeHumidityRatio(qPrme2);

		if (!processMode)
		{
			endIter = true;
			outletStream.markComputed(true);
			// In direct mode, an outlet humidity above saturation is rejected. The user is shown
			// both values, and endIter false keeps the outlet from being recomputed.
			if (outletStream.humidity > p3_sat)
			{
				// humidité spécifiée trop grande
				JOptionPane.showMessageDialog(this,messages.getString("mess_108") +
							  NumberUtil.format(p3_sat, 5,NumberUtil.locale) +
							  messages.getString("mess_109") +
							  NumberUtil.format(outletStream.humidity, 5,NumberUtil.locale));
				endIter=false;
			}
			else
			{
				// Otherwise the efficiency is the fraction of the humidity gap that is closed. For
				// example, inlet 0.005, saturation 0.015 and outlet 0.010 give 0.005 / 0.010 =
				// 0.5.
				waterFraction = (outletStream.humidity-inletStream.humidity)/(p3_sat-
									   inletStream.humidity);
				efficiencyField.setValue(waterFraction, 8);
			}
		}
		else
		{
			// Inverse mode always recomputes the outlet, using the efficiency read from its field.
			endIter = true;
		}
		// Blends the saturation and inlet humidities by the efficiency: 0.5 with 0.015 and 0.005
		// gives 0.010. In the rejected direct case this value is computed but not used.
		sh_out = waterFraction*p3_sat+(1.-waterFraction)*inletStream.humidity;
		if (endIter)
		{
			// The frame's inlet and outlet humidity values are refreshed before the second solve,
			// which uses key "qprime2" with the same bracket and tolerance. Its result is the
			// outlet enthalpy from which the outlet state is recomputed.
			inletEnthalpy = inletStream.qPrimeField.getValue();
			inletHumidity = inletStream.humidity;
			outletHumidity = sh_out;
			qPrme4 = NumberUtil.dichoSecond(this,0, p0, "qprime2", p2, p3, 1.e-4);
			outletStream.setEnthalpy(qPrme4);
			outletStream.setHumidityRatio(sh_out);
			outletStream.computeState(outletStream.pressure,
				qPrme4, 1.);
			outletStream.markComputed(true);
		}
		if (!processMode)
		{
			// Direct mode recomputes the efficiency from the stored outlet humidity and from what
			// outletStream.computeHumidityRatio(qPrme2) returns after the outlet update.
			waterFraction = (outletStream.humidity-inletStream.humidity)/
							 (outletStream.computeHumidityRatio(qPrme2)-
							inletStream.humidity);
			efficiencyField.setValue(waterFraction, 8);
		}
		outletStream.modified = true;
		outletStream.recalculate();
		// calcul de la puissance thermique
		deltaH = flowRate*(outletStream.qPrimeField.getValue()-
								 inletStream.qPrimeField.getValue());
		// The heat power is the flow rate times the outlet-minus-inlet enthalpy of the
		// recalculated streams.
		deltaHField.setValue(deltaH, 2);
		// fp is the water actually added: the flow rate times the humidity rise, for example 2 ×
		// 0.005 = 0.01. deltaH / fp then goes to the shr field, and through sensibleFactor to the
		// ratio field.
		fp = flowRate*(outletStream.humidity-inletStream.humidity);
		waterField.setValue(fp, 6);
		fp0 = deltaH/fp;
		shrField.setValue(fp0, 6);
		fp0 = deltaH/fp;
		Locale locale = NumberUtil.locale;
		qPrme2 = sensibleFactor(fp0);
		ratioField.setValue(qPrme2, 6);
	}

	@Override
	public final void setVisible(boolean b)
	{
		// Every time the frame is shown, it is moved back to (50, 50).
		if (b) this.setLocation(50, 50);
		super.setVisible(b);
	}

	@Override
	public final void addNotify()
	{
		// Taille mémorisée avant super.addNotify()
		Dimension	d = getSize();
		// The size is read before this call, so the constructor's size is kept as the content size
		// once the insets are known.
		super.addNotify();

		if (laidOut3) return;

		Insets insets = getInsets();
		// Grows the frame by its insets and shifts every direct child of the content pane by the
		// left and top insets; laidOut3 prevents a second shift.
		setSize(insets.left + insets.right + d.width,
					  insets.top + insets.bottom + d.height);

		Component	 c[] = getContentPane().getComponents();
		Point		 p;

		for (int i = 0; i < c.length; ++i)
		{
			p = c[i].getLocation();
			p.translate(insets.left, insets.top);
			c[i].setLocation(p);
		}

		laidOut3 = true;
	}
}
