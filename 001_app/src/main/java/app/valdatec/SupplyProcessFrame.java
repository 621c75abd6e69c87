/*
 * A moist-gas supply process window. It adds water-load and thermal-load inputs to the shared
 * MoistProcessFrame form, saves them as extra columns of the process line and recomputes the
 * outlet stream from them. Every constructor chains into the no-argument one, which builds the
 * widgets and localized texts. The other constructors then attach the project, the name and the
 * streams, and the five-argument form parses a saved line last. resetState either derives the
 * outlet humidity ratio and the dry-gas flow rate (direct mode) or the whole outlet state from a
 * given flow rate (inverse mode), then fills the heat-power and ratio fields.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Locale;

import javax.swing.JLabel;

import thermo.corps.Water;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public final class SupplyProcessFrame extends MoistProcessFrame
{
	private
	JLabel	 waterLoadLabel = new JLabel(), thermalLoadLabel = new JLabel();
	private
	DoubleChamp   waterLoadField = new DoubleChamp(),
				thermalLoadField = new DoubleChamp();

	/**
	 * Guards addNotify so that the inset enlargement and the shift of the children happen only
	 * once, even if addNotify runs again.
	 */
	private boolean laidOut2 = false;

	/**
	 * Runs the four-argument setup first, so the name, project and streams exist before the
	 * columns of the saved line are applied to them.
	 */
	public SupplyProcessFrame(String name, ProjetDemo p, Stream e, Stream s, String l)
	{
		this(name, p, e, s);
		this.loadFromLine(l);
		deltaHLabel.setText("m \u0394Q'");
	}

	/**
	 * Blanks both point fields so that no inlet or outlet point is preset.
	 */
	public SupplyProcessFrame(ProjetDemo p)
	{
		this();
		project = p;
		// empêche la définition des points d'entrée et de
		// sortie
		outletPointField.setText("");
		inletPointField.setText("");
		deltaHLabel.setText("m \u0394Q'");
	}

	public SupplyProcessFrame(String name, ProjetDemo p, Stream e, Stream s)
	{
		this();
		this.initialize(name, p);
		this.setInletStream(e);
		this.setOutletStream(s);
		deltaHLabel.setText("m \u0394Q'");
	}

	/**
	 * The content pane has no layout manager, so every extra widget sits at fixed pixel bounds on
	 * mainPanel. The English placeholder texts and the title are then replaced by strings from
	 * messages.
	 */
	public SupplyProcessFrame()
	{
		super();
		getContentPane().setLayout(null);
		setSize(720, 580);
		setVisible(false);
		waterLoadLabel.setText("water load");
		mainPanel.add(waterLoadLabel);
		waterLoadLabel.setBounds(396, 216, 132, 24);
		waterLoadField.setSelectionColor(new Color(204, 204, 255));
		waterLoadField.setSelectedTextColor(Color.black);
		waterLoadField.setCaretColor(Color.black);
		waterLoadField.setDisabledTextColor(new Color(153, 153, 153));
		mainPanel.add(waterLoadField);
		waterLoadField.setForeground(Color.red);
		waterLoadField.setBounds(552, 216, 120, 24);
		thermalLoadLabel.setText("thermal load");
		mainPanel.add(thermalLoadLabel);
		thermalLoadLabel.setBounds(396, 240, 144, 24);
		mainPanel.add(thermalLoadField);
		thermalLoadField.setForeground(Color.blue);
		thermalLoadField.setBounds(552, 240, 120, 24);

		// Titre
		setTitle("Moist gas supply process");

		addWindowListener(new SupplyFrameCloser(this));

		typeName=messages.getString("soufflage");
		typeField2.setText(typeName);
		massFlowLabel.setText(messages.getString("debit_gaz_sec"));
		setFlowCheck.setSelected(true);
		directRadio.setText(messages.getString("mess_200"));
		inverseRadio.setText(messages.getString("mess_201"));
		waterLoadLabel.setText(messages.getString("charge_hydr"));
		thermalLoadLabel.setText(messages.getString("charge_therm"));
		setTitle( messages.getString("Transfo_hum_souf"));
	}

	@Override
	public final void loadFromLine(String l)
	{
		// The superclass reads the common columns through the shared tokenizer, so the tokens left
		// are this class's columns in toLine order: water load, thermal load, then the optional
		// diagram text. A missing token leaves its field unchanged.
		super.loadFromLine(l);
		if (tokenizer.hasMoreTokens())
			waterLoadField.setValue(
					NumberUtil.convert(NumberUtil.parseDouble(tokenizer.nextToken()),
										NumberUtil.inputLocale), 8
										   );
		if (tokenizer.hasMoreTokens())
			thermalLoadField.setValue(
					  NumberUtil.convert(NumberUtil.parseDouble(tokenizer.nextToken()),
										 NumberUtil.inputLocale), 8
										   );
		if (tokenizer.hasMoreTokens()) diagramPanel.setFromString(tokenizer.nextToken());
	}

	/**
	 * The process line with the water load, the thermal load and the diagram, read back by
	 * loadFromLine.
	 */
	@Override
	public final String toLine()
	{
		String line = super.toLine()
			+ columnSeparator + NumberUtil.format(waterLoadField.getValue(), 8, NumberUtil.locale)
			+ columnSeparator + NumberUtil.format(thermalLoadField.getValue(), 8, NumberUtil.locale);
		// The diagram column is written only when it is non-empty, which is why loadFromLine
		// treats it as optional.
		if (!diagramPanel.getText().equals("")) line += columnSeparator + diagramPanel.getText();
		return line;
	}

	@Override
	final void resetState()
	{
		double
			   pEau = 0., fp = 0., p0 = 0.,
			   shth		= 0., sh0	= 0.,
			   hth, qi, qPrime2, qPrimeOut, h0;

		// titre de la fenêtre

		setTitle(messages.getString("Transfo_hum_souf") + " - " +
					   this.getName());
		notifyDependents(true);
		flowRate   = massFlowField.getValue();
		hth = waterLoadField.getValue();
		qPrime2 = thermalLoadField.getValue();

		inletStream.markComputed(true);

		// qi is the enthalpy term of the added water. Above 273.15 it comes from the project's
		// water model, otherwise from the closed-form expression in the inlet temperature.
		if (inletStream.temperature > 273.15)
			qi=project.water.enthalpyAt(
										  inletStream.pressure,
										  inletStream.temperature, 0.);
		else
			qi= (-262.49*(inletStream.temperature-273.15)+
					70.26*(inletStream.temperature*inletStream.temperature-
								 74610.92249999999))/18.015/1000.-334.6;
		if (!processMode)   // mode direct
		{ // détermination du point de sortie
			// Direct mode keeps the outlet temperature and solves the outlet humidity ratio h0
			// from an energy balance, with sh0 = thermal load / water load as the added enthalpy
			// per unit of water. A zero water load makes sh0 infinite or NaN.
			sh0 = qPrime2/hth;
			h0=  (inletStream.qPrimeField.getValue() - inletStream.humidity*(sh0+qi) -
						(inletStream.humidFluid.mixtureEnthalpyMass(outletStream.temperature)-
							 inletStream.refEnthalpy)) /
						(Water.idealEnthalpy(outletStream.temperature)-Water.s0Offset
							 +inletStream.latentHeat-sh0-qi);
			outletStream.setHumidityRatio(h0);
			outletStream.markComputed(true);
			// The flow rate follows from the water load. For example, a water load of 0.01 with
			// humidity rising from 0.007 to 0.012 gives 0.01 / 0.005 = 2, which is written back
			// into the flow field.
			flowRate = hth/(h0-inletStream.humidity);
			massFlowField.setValue(flowRate, 8);
		}
		else    // mode inverse
		{
			// Inverse mode takes the flow rate as given. For example, a water load of 0.01 at flow
			// 2 adds 0.005, so an inlet humidity of 0.005 becomes 0.010. A negative result is
			// clamped to 0.
			shth = hth/flowRate;
			sh0 = inletStream.humidity+shth;
			if (sh0<0.) sh0 = 0.;
			// fp is the target outlet enthalpy: the inlet enthalpy plus the thermal load and the
			// water enthalpy, each taken per unit of flow.
			fp = inletStream.qPrimeField.getValue()+qPrime2/flowRate+
				 qi*hth/flowRate;
			pEau = project.water.Tsat_exact(inletStream.pressure);
			// dichoSecond receives the outlet stream, the target fp, the humidity sh0, the bounds
			// 149.3 and pEau, and the tolerance 1e-5. Its result becomes the outlet enthalpy
			// before the outlet state is recomputed.
			qPrimeOut= NumberUtil.dichoSecond(outletStream, fp, sh0, "qprime", 149.3,
										 pEau, 1.e-5);
			outletStream.setEnthalpy(qPrimeOut);
			outletStream.setHumidityRatio(sh0);
			outletStream.computeState(outletStream.pressure,qPrimeOut,1.);
			outletStream.markComputed(true);
			outletStream.modified = true;
			outletStream.recalculate();
		}
		// calcul de la puissance thermique
		deltaH = flowRate*(outletStream.qPrimeField.getValue()-
								inletStream.qPrimeField.getValue());
		// Both modes reach this point with the flow rate they used, so deltaH is that flow rate
		// times the outlet-minus-inlet enthalpy.
		deltaHField.setValue(deltaH, 2);
		// The shr field gets deltaH per unit of water load, for example 20 / 0.01 = 2000, and
		// sensibleFactor of that same value goes to the ratio field.
		shth = deltaH/hth;
		shrField.setValue(shth, 6);
		pEau = deltaH/hth;
		Locale locale = NumberUtil.locale;
		p0 = sensibleFactor(pEau);
		ratioField.setValue(p0, 6);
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
		// The size was read before this call, so the size set in the constructor is treated as the
		// content size; the insets are only known once super.addNotify has run.
		super.addNotify();

		if (laidOut2) return;

		Insets insets = getInsets();
		// Grows the frame by its border insets and shifts every direct child of the content pane
		// by the left and top insets, so the fixed bounds stay inside the border.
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

		laidOut2 = true;
	}
}
