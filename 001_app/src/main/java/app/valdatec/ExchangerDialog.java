/*
 * Runs an exchange transformation between an inlet and an outlet stream. It lays out mode and flow
 * controls on the inherited main panel, reads and writes them as extra columns of the element's
 * project line, and derives the flow rate and Delta H. In direct mode (processMode false),
 * resetState computes Delta H from both stream states; in inverse mode it takes Delta H from its
 * field and recomputes the outlet. The enabled flag, set by applyHEnergy and applyUEnergy, picks
 * enthalpy or internal energy, and getOutputs turns the same choices into solver equations.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import thermo.corps.Corps;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public class ExchangerDialog extends TransfoFrame2 {
	public double dtMin; // Minimum pinch DT
	private double deltaHValue = 0.0;
	/**
	 * Follows pinchFluidCheck through ModeItemListener; it turns true in the constructor because
	 * the checkbox is selected after the listener is attached.
	 */
	public boolean pinchFluid = false;
	/**
	 * When true, getOutputs writes only a comment for a two-point exchange, skipping both the
	 * given Delta H equations and the enthalpy balance.
	 */
	public boolean connectedToExchanger = false;
	private ButtonGroup modeGroup = new ButtonGroup();

	private boolean layoutDone2 = false;
	public JRadioButton directCalcButton = new JRadioButton();
	public JRadioButton inverseCalcButton = new JRadioButton();
	private JLabel minPinchLabel = new JLabel();
	public DoubleChamp dtMinField = new DoubleChamp();
	public JCheckBox pinchFluidCheck = new JCheckBox();
	private JLabel inletVolumeLabel = new JLabel();
	JCheckBox setVolumeFlowCheck = new JCheckBox();
	private JLabel molarFlowLabel = new JLabel();
	JCheckBox setMolarFlowCheck = new JCheckBox();
	public JCheckBox isobaricCheck = new JCheckBox();

	/**
	 * Places every control at fixed pixel bounds on a null layout, then overwrites the placeholder
	 * texts with strings from messages. Listeners are attached before
	 * pinchFluidCheck.setSelected(true), so that call fires ModeItemListener and sets pinchFluid.
	 * The earlier setSelected calls on directCalcButton and isobaricCheck happen before any
	 * listener exists.
	 */
	public ExchangerDialog()
	{
		setTitle("Transfo");
		getContentPane().setLayout(null);
		setSize(700, 549);
		setVisible(false);
		directCalcButton.setText("Calculate Delta H, the outlet point being known"); // NOI18N
		directCalcButton.setActionCommand("direct calculation");
		directCalcButton.setSelected(true);
		mainPanel.add(directCalcButton);
		directCalcButton.setBounds(360, 360, 288, 24);
		inverseCalcButton.setText("set Delta H and modify the outlet point"); // NOI18N
		inverseCalcButton.setActionCommand("inverse calculation");
		mainPanel.add(inverseCalcButton);
		inverseCalcButton.setBounds(360, 384, 276, 24);
		minPinchLabel.setText("minimum pinch");
		mainPanel.add(minPinchLabel);
		minPinchLabel.setBounds(370, 204, 162, 24);

		mainPanel.add(dtMinField);
		dtMinField.setForeground(Color.blue);
		dtMinField.setBounds(522, 204, 150, 24);
		pinchFluidCheck.setText("pinch method fluid"); // NOI18N
		pinchFluidCheck.setActionCommand("pinch method fluid");
		mainPanel.add(pinchFluidCheck);
		pinchFluidCheck.setBounds(360, 228, 156, 28);
		inletVolumeLabel.setText("inlet volume flow");
		mainPanel.add(inletVolumeLabel);
		inletVolumeLabel.setBounds(370, 154, 150, 24);

		// enthalpyField sits beside the inlet volume flow label; resetState, loadFromLine and
		// toLine all treat its value as the inlet volume flow.
		mainPanel.add(enthalpyField);
		enthalpyField.setForeground(Color.blue);
		enthalpyField.setBounds(522, 154, 150, 24);
		setVolumeFlowCheck.setText("set volume flow");
		setVolumeFlowCheck.setActionCommand("set volumic flow");
		mainPanel.add(setVolumeFlowCheck);
		setVolumeFlowCheck.setBounds(200, 152, 160, 28);
		molarFlowLabel.setText("molar flow");
		mainPanel.add(molarFlowLabel);
		molarFlowLabel.setBounds(370, 179, 150, 24);

		mainPanel.add(flowField);
		flowField.setForeground(Color.blue);
		flowField.setBounds(522, 179, 150, 24);
		setMolarFlowCheck.setText("set molar flow");
		setMolarFlowCheck.setActionCommand("set molar flow");
		mainPanel.add(setMolarFlowCheck);
		setMolarFlowCheck.setBounds(200, 177, 160, 28);

		isobaricCheck.setText("isobaric");
		mainPanel.add(isobaricCheck);
		isobaricCheck.setBounds(200, 204, 120, 24);
		isobaricCheck.setSelected(true);
		addWindowListener(new ExchangerCloseListener(this));
		// One listener serves all six toggles and tells them apart by event source.
		ModeItemListener lComboBox = new ModeItemListener(this);
		directCalcButton.addItemListener(lComboBox);
		inverseCalcButton.addItemListener(lComboBox);
		pinchFluidCheck.addItemListener(lComboBox);
		setVolumeFlowCheck.addItemListener(lComboBox);
		setMolarFlowCheck.addItemListener(lComboBox);
		isobaricCheck.addItemListener(lComboBox);
		calculateButton.setText(messages.getString("Calculer"));
		directCalcButton.setText(messages.getString("Calcul_DeltaH"));
		inverseCalcButton.setText(messages.getString("Calcul_Outlet"));
		minPinchLabel.setText(messages.getString("pinct_min"));
		pinchFluidCheck.setText(messages.getString("fluide_pinct"));
		pinchFluidCheck.setSelected(true);
		dtMinField.setMinimum("DTmin", 0.);
		processMode = false;
		setTitle(messages.getString("Transfo_Echange"));
		title = messages.getString("echange");
		typeField.setText(title);
		classType = "Exchange";
		deltaHField.setEditable(true);
		// Group the radio buttons.
		modeGroup.add(inverseCalcButton);
		modeGroup.add(directCalcButton);
		// The six flow controls were already added above. Re-adding keeps them in the panel and
		// removing hides them, so showFlowOptions alone decides whether they appear.
		if (NumberUtil.showFlowOptions)
		{
			mainPanel.add(inletVolumeLabel);
			mainPanel.add(enthalpyField);
			mainPanel.add(setVolumeFlowCheck);
			mainPanel.add(molarFlowLabel);
			mainPanel.add(flowField);
			mainPanel.add(setMolarFlowCheck);
		} else
		{
			mainPanel.remove(inletVolumeLabel);
			mainPanel.remove(enthalpyField);
			mainPanel.remove(setVolumeFlowCheck);
			mainPanel.remove(molarFlowLabel);
			mainPanel.remove(flowField);
			mainPanel.remove(setMolarFlowCheck);
		}
		inletVolumeLabel.setText(messages.getString("inlet_vol_flow"));
		setVolumeFlowCheck.setText(messages.getString("set_vol_flow"));
		molarFlowLabel.setText(messages.getString("mol_flow"));
		setMolarFlowCheck.setText(messages.getString("set_mol_flow"));
		isobaricCheck.setText(messages.getString("isobare"));
		// Without isobaricEnabled the checkbox is removed, and resetState, getOutputs and
		// ModeItemListener test the same flag, so its selected state then has no effect.
		if (!NumberUtil.isobaricEnabled)
		{
			mainPanel.remove(isobaricCheck);
		}
		streamsB = new ParameterElement[5];
		for (int k = 0; k < 5; k++)
		{
			streamsB[k] = new ParameterElement(this);
			streamsB[k].enabled = true;
		}
		streamsB[0].label = "flow-rate";
		streamsB[1].label = "m deltaH";
		streamsB[2].label = "min pinch DT";
		streamsB[2].description = "min pinch DT";
		streamsB[3].label = "volume flow";
		streamsB[4].label = "molar flow";
		streamsA = streamsB;
		devices = new TransfoConfig[9];
		for (int k = 0; k < 9; k++)
		{
			devices[k] = new TransfoConfig(this);
			devices[k].enabled = false;
		}
		devices[0].label = "open system";
		devices[1].label = "set flow";
		devices[2].label = "type_ener";
		devices[3].label = "pinch fluid";
		devices[4].label = "isobaric";
		devices[5].label = "observed";
		devices[6].label = "set volume flow";
		devices[7].label = "set molar flow";
		devices[8].label = "direct calc.";
		pipes = new StructureComponent[4];
		for (int j = 0; j < 4; j++)
		{
			pipes[j] = new StructureComponent(this);
			pipes[j].enabled = false;
		}
		pipes[0].label = "inletStrConnected";
		pipes[1].label = "inletProc";
		pipes[2].label = "outletStrConnected";
		pipes[3].label = "outletProc";
	}

	/**
	 * Builds a seven-slot exergy result: 1 exergy in, 2 valuable exergy, 4 exergy loss, 5
	 * efficiency, 6 irreversibility, with slots 0 and 3 left at zero. devices[0] selects inlet,
	 * outlet or exchange accounting, and any other value returns all zeros. The parameter hides
	 * the devices field.
	 */
	@Override
	public final double[] createResultArray(String[] devices)
	{
		PointWindow wcfrom = outletStream;
		double exergyIn = 0.0;double valuableExergy = 0.0;
		double eff = 0.0;double irrev = 0.0;double exergyLoss = 0.0;
		double exx_flow = getFlowRate() * wcfrom.exergy();
		if (devices[0].equals("inlet"))
		{
			// Per unit flow, humid exergy is divided by (1 + humidity) before chemical exergy is
			// added: humidExergy 50, humidity 0.25 and chemical exergy 10 give 50 / 1.25 + 10 =
			// 50, then times the flow rate.
			exergyIn = getFlowRate() * (wcfrom.humidExergy() / (1. + wcfrom.humidity) + wcfrom.fluid.getChemicalExergy());
		} else if (devices[0].equals("outlet"))
		{
			// An outlet with devices[1] "false" books its whole exergy as irreversibility;
			// otherwise the same amount counts as both exergy in and exergy loss, with no
			// irreversibility.
			if (devices[1].equals("false"))
			{
				irrev = getFlowRate() * (wcfrom.humidExergy() / (1. + wcfrom.humidity) + wcfrom.fluid.getChemicalExergy());
				exergyLoss = 0.0;
				exergyIn = 0.0;
			} else
			{
				irrev = 0.0;
				exergyIn = exergyLoss = getFlowRate() * (wcfrom.humidExergy() / (1. + wcfrom.humidity) + wcfrom.fluid.getChemicalExergy());
			}
		} else if (devices[0].equals("exchange"))
		{
			Stream outletPoint = (Stream) wcfrom;
			Corps cps = this.project.findCorps(wcfrom.fluid.nom);
			double PCI = cps.getPCI();
			double extracted = PCI * getFlowRate();
			if (devices[1].equals("true"))
			{
				// Exchange with an external source
				double T0 = NumberUtil.parseDouble(devices[3]);
				double valuableExergy0 = deltaH * (1. - NumberUtil.referenceTemperature / T0);
				double deltaExergy0 = deltaEnergy();
				// A positive deltaEnergy is booked as loss, and efficiency is its ratio to
				// valuable exergy only when that is positive; otherwise its negation is exergy in.
				// Valuable 50 and deltaEnergy 40 give efficiency 0.8 and irreversibility 10.
				if (deltaExergy0 > 0)
				{
					if (valuableExergy0 > 0)
					{
						valuableExergy = valuableExergy0;
					}
					if (valuableExergy0 > 0)
					{
						eff = deltaExergy0 / valuableExergy0;
					}
					exergyLoss = deltaExergy0;
				} else
				{
					exergyIn = -deltaExergy0;
					exergyLoss = -valuableExergy0;
					eff = valuableExergy0 / deltaExergy0;
				}
				irrev = valuableExergy0 - deltaExergy0;
			} else if (devices[2].equals("true"))
			{
				// For an internal exchange, the sign of deltaEnergy decides whether it is exergy
				// in (negative) or exergy loss (positive); irreversibility is set to its negation
				// in both branches.
				double deltaExergy0 = deltaEnergy();
				if (deltaExergy0 < 0)
				{
					exergyIn = -deltaExergy0;
					{
						irrev = -deltaExergy0;
					}
				} else
				{
					exergyLoss = deltaExergy0;
					{
						irrev = -deltaExergy0;
					}
				}
			} else
			{
				// With neither option, devices[3] "true" books the outlet exergy flow as loss and
				// irreversibility, and devices[4] "true" books it as exergy in; both flags may
				// apply at once.
				if (devices[3].equals("true"))
				{
					exergyLoss = exx_flow;
					{
						irrev = exx_flow;
					}
				}
				if (devices[4].equals("true"))
				{
					exergyIn = exx_flow;
				}
			}
		}
		double[] results = new double[7];
		results[0] = 0.0;
		results[1] = exergyIn;
		results[2] = valuableExergy;
		results[3] = 0.0;
		results[4] = exergyLoss;
		results[5] = eff;
		results[6] = irrev;
		return results;
	}

	/**
	 * Returns a fixed nine-entry array: four option names, each followed by "true", then the
	 * source temperature label.
	 */
	@Override
	public final String[] getOptionLabels()
	{
		String[] labels = new String[9];
		labels[0] = "reductor";
		labels[1] = "true";
		labels[2] = "External source";
		labels[3] = "true";
		labels[4] = "Internal exchange";
		labels[5] = "true";
		labels[6] = "Valuable exergy";
		labels[7] = "true";
		labels[8] = "Source T (°C)";
		return labels;
	}

	public ExchangerDialog(ProjetDemo project1)
	{
		this();
		project = project1;
		outletPointField.setText("");
		inletPointField.setText("");
	}

	/**
	 * Goes through the four-argument constructor, so the streams are attached before loadFromLine
	 * applies the saved columns.
	 */
	public ExchangerDialog(String title, ProjetDemo project, Stream in, Stream out, String line)
	{
		this(title, project, in, out);
		loadFromLine(line);
	}

	public ExchangerDialog(String title, ProjetDemo project1, Stream in, Stream out)
	{
		this();
		initialize(title, project1);
		setInletStream(in);
		setOutletStream(out);
	}

	/**
	 * Reads the exchange columns one by one after the base class has read its own. Every column is
	 * optional, so a short line leaves later controls as they were. The exception is isobaric,
	 * which then falls back to unchecked rather than the constructor's checked default.
	 */
	@Override
	public final void loadFromLine(String ligne)
	{
		super.loadFromLine(ligne);
		// Calculation mode
		if (tokenizer.hasMoreTokens())
		{
			String result = NumberUtil.extractValue(tokenizer.nextToken());
			processMode = NumberUtil.parseBoolean(result);
			// Selecting a button whose state changes fires ModeItemListener, which sets
			// processMode again and passes the outlet stream to attachStream.
			inverseCalcButton.setSelected(processMode);
			directCalcButton.setSelected(!processMode);
		}
		// DT min
		if (tokenizer.hasMoreTokens())
		{
			String temp = NumberUtil.extractValue(tokenizer.nextToken());
			dtMin = NumberUtil.parseDouble(temp, NumberUtil.numberFormat);
			dtMinField.setValue(dtMin, 8);
		}
		// Pinch fluid
		if (tokenizer.hasMoreTokens())
		{
			String result = NumberUtil.extractValue(tokenizer.nextToken());
			pinchFluidCheck.setSelected(NumberUtil.parseBoolean(result));
		}
		if (tokenizer.hasMoreTokens())
		{
			String temp = NumberUtil.extractValue(tokenizer.nextToken());
			diagramPanel.loadValue(temp);
		}
		// Upstream linked
		if (tokenizer.hasMoreTokens())
		{
			String result = NumberUtil.extractValue(tokenizer.nextToken());
			upstreamLinked = NumberUtil.parseBoolean(result);
		}
		// Upstream name
		if (tokenizer.hasMoreTokens())
		{
			upstreamName = NumberUtil.extractValue(tokenizer.nextToken());
		}
		// Downstream linked
		if (tokenizer.hasMoreTokens())
		{
			String result = NumberUtil.extractValue(tokenizer.nextToken());
			downstreamLinked = NumberUtil.parseBoolean(result);
		}
		// Downstream name
		if (tokenizer.hasMoreTokens())
		{
			downstreamName = NumberUtil.extractValue(tokenizer.nextToken());
		}
		// Observed
		if (tokenizer.hasMoreTokens())
		{
			String result = NumberUtil.extractValue(tokenizer.nextToken());
			observedCheck.setSelected(NumberUtil.parseBoolean(result));
		}
		// Set inlet volume flow
		if (tokenizer.hasMoreTokens())
		{
			String result = NumberUtil.extractValue(tokenizer.nextToken());
			// Checking either flow box fires its toggle method, which forces setFlowCheck on and
			// first shows mess_318 if that box was off.
			setVolumeFlowCheck.setSelected(NumberUtil.parseBoolean(result));
		}
		// Inlet volume flow
		if (tokenizer.hasMoreTokens())
		{
			String vector = NumberUtil.extractValue(tokenizer.nextToken());
			enthalpyField.setValue(NumberUtil.parseDouble(vector, NumberUtil.numberFormat));
		}
		// Set molar flow
		if (tokenizer.hasMoreTokens())
		{
			String result = NumberUtil.extractValue(tokenizer.nextToken());
			setMolarFlowCheck.setSelected(NumberUtil.parseBoolean(result));
		}
		// Molar flow
		if (tokenizer.hasMoreTokens())
		{
			String vector = NumberUtil.extractValue(tokenizer.nextToken());
			flowField.setValue(NumberUtil.parseDouble(vector, NumberUtil.numberFormat));
		}
		// isobaric
		if (tokenizer.hasMoreTokens())
		{
			String temp = NumberUtil.extractValue(tokenizer.nextToken());
			if (temp != null)
			{
				isobaricCheck.setSelected(NumberUtil.parseBoolean(temp));
			} else
			{
				isobaricCheck.setSelected(false);
			}
		} else
		{
			isobaricCheck.setSelected(false);
		}
	}

	/**
	 * The exchange's line in the project file: the process line, then the columns loadFromLine
	 * reads in order, each as key=value.
	 */
	@Override
	public String toLine()
	{
		String sep = columnSeparator;
		return super.toLine()
				+ sep + "inverse=" + NumberUtil.format(processMode)
				+ sep + "DTmin=" + NumberUtil.format(dtMinField.getValue(), 8, NumberUtil.fileLocale)
				+ sep + "pinchFluid=" + NumberUtil.format(pinchFluidCheck.isSelected())
				+ linkColumns()
				+ sep + "setVolFlow=" + NumberUtil.format(setVolumeFlowCheck.isSelected())
				+ sep + "volFlow=" + NumberUtil.format(enthalpyField.getValue(), 8, NumberUtil.fileLocale)
				+ sep + "setMolFlow=" + NumberUtil.format(setMolarFlowCheck.isSelected())
				+ sep + "molFlow=" + NumberUtil.format(flowField.getValue(), 8, NumberUtil.fileLocale)
				+ sep + "isobaric=" + NumberUtil.format(isobaricCheck.isSelected());
	}

	// Layout this frame
	@Override
	public void addNotify()
	{
		// The size is read before super.addNotify. Once the peer exists the insets are known, so
		// the frame grows by them and each content-pane child moves by the top-left inset. For
		// example, 700 x 549 with insets of 31 top and 8 elsewhere becomes 716 x 588.
		Dimension d = getSize();
		super.addNotify();
		if (layoutDone2) return;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
		Component jComponents[] = getContentPane().getComponents();
		for (int i = 0; i < jComponents.length; ++i)
		{
			Point p = jComponents[i].getLocation();
			p.translate(insets.left, insets.top);
			jComponents[i].setLocation(p);
		}
		layoutDone2 = true;
	}

	@Override
	final void resetState()
	{
		// Marks the dialog validated and clean, then recomputes in order: flow rate, then Delta H
		// (direct) or the outlet point (inverse), then heatDuty.
		setTitle(messages.getString("Transfo_Echange") + " - " + getName());
		validated = true;
		dirty = false;
		PointWindow wcfrom = outletStream;
		// This runs before any enthalpy is read, so Delta H uses the outlet recalculated with the
		// inlet's pressure.
		if (isobaricCheck.isSelected())
		{
			if (NumberUtil.isobaricEnabled)
			{
				wcfrom.setPressure(inletStream.pressure);
				wcfrom.Calculate();
			}
		}
		// The mass flow comes from whichever flow drives it, and the other fields are refilled
		// from it. Volume flow 2 with inlet specific volume 0.5 gives mass flow 4, and with M of 2
		// a molar flow of 2.
		flowRate = massFlowField.getValue();
		if (enthalpyDriven)
		{
			flowRate = enthalpyField.getValue() / inletStream.volume;
			massFlowField.setValue(flowRate);
			flowField.setValue(flowRate / inletStream.fluid.M);
		} else if (flowDriven)
		{
			flowRate = flowField.getValue() * inletStream.fluid.M;
			massFlowField.setValue(flowRate);
			enthalpyField.setValue(flowRate * inletStream.volume);
		} else
		{
			enthalpyField.setValue(flowRate * inletStream.volume);
			flowField.setValue(flowRate / inletStream.fluid.M);
		}
		dtMin = dtMinField.getValue();
		double h;
		// Direct mode: Delta H is the flow times the outlet value minus the inlet value, using
		// enthalpy, or internal energy when enabled is false. Flow 2, outlet 300 and inlet 250
		// give 100.
		if (!processMode)
		{
			if (enabled)
			{
				double hf = outletStream.enthalpy;
				h = inletStream.enthalpy;
				deltaH = flowRate * (hf - h);
				deltaHField.setValue(deltaH, 2);
			} else
			{
				double hf = outletStream.internalEnergy;
				h = inletStream.internalEnergy;
				deltaH = flowRate * (hf - h);
				deltaHField.setValue(deltaH, 2);
			}
		} else
		{
			// Inverse mode: the outlet's specific value is the inlet value plus Delta H over flow,
			// so inlet 250, Delta H 100 and flow 2 give 300. Temperature is found from (h, P) or
			// from (u, v), then the outlet state is rebuilt at its own pressure and quality.
			if (enabled)
			{
				h = inletStream.enthalpy + deltaHField.getValue() / flowRate;
				double t = outletStream.computeTFromHP(h, outletStream.pressure);
				outletStream.computeState(outletStream.pressure, t, outletStream.quality);
				deltaH = deltaHField.getValue();
			} else
			{
				h = inletStream.internalEnergy + deltaHField.getValue() / flowRate;
				double t = outletStream.computeTFromUV(h, outletStream.volume);
				outletStream.computeState(outletStream.pressure, t, outletStream.quality);
				deltaH = deltaHField.getValue();
			}
			outletStream.markComputed(true);
			outletStream.notifyConnections();
		}
		// heatDuty gets the flow times outlet minus inlet entropy, taken after any outlet update
		// above.
		double ex = inletStream.entropy;
		double exClos = outletStream.entropy;
		heatDuty = flowRate * (exClos - ex);
	}

	@Override
	final void preCalculate()
	{
		setTitle(messages.getString("Transfo_Echange") + " - " + getName());
	}

	@Override
	final void applyUEnergy()
	{
		// Closed system: enabled false makes resetState use internal energy. The null checks
		// matter if this runs before the field initializers, as it would from a superclass
		// constructor.
		if (closedSystemButton.isSelected())
		{
			openSystemButton.setSelected(false);
			enabled = false;
			deltaHLabel.setText(messages.getString("Delta_U"));
			if (directCalcButton != null) directCalcButton.setText(messages.getString("Calcul_DeltaU"));
			if (inverseCalcButton != null) inverseCalcButton.setText(messages.getString("Calcul_OutletU"));
		}
	}

	@Override
	final void applyHEnergy()
	{
		if (openSystemButton.isSelected())
		{
			closedSystemButton.setSelected(false);
			enabled = true;
			deltaHLabel.setText(messages.getString("Delta_H"));
			if (directCalcButton != null) directCalcButton.setText(messages.getString("Calcul_DeltaH"));
			if (inverseCalcButton != null) inverseCalcButton.setText(messages.getString("Calcul_Outlet"));
		}
	}

	// The frame is always shown at the top left corner
	@Override
	public void setVisible(boolean b)
	{
		if (b) setLocation(0, 0);
		super.setVisible(b);
	}

	/**
	 * Makes volume flow and molar flow exclusive drivers of the flow rate. Checking this box
	 * unchecks the molar box, whose listener clears flowDriven, then forces setFlowCheck on and
	 * disabled. Unchecking re-enables setFlowCheck only when the molar box is also off.
	 */
	final void onVolumeFlowToggled()
	{
		if (setVolumeFlowCheck.isSelected())
		{
			enthalpyDriven = true;
			setMolarFlowCheck.setSelected(false);
			if (!setFlowCheck.isSelected())
			{
				JOptionPane.showMessageDialog(this, messages.getString("mess_318"));
			}
			setFlowCheck.setSelected(true);
			setFlowCheck.setEnabled(false);
		} else
		{
			enthalpyDriven = false;
			if (!setMolarFlowCheck.isSelected())
			{
				setFlowCheck.setEnabled(true);
			}
		}
	}

	final void onMolarFlowToggled()
	{
		if (setMolarFlowCheck.isSelected())
		{
			flowDriven = true;
			setVolumeFlowCheck.setSelected(false);
			if (!setFlowCheck.isSelected())
			{
				JOptionPane.showMessageDialog(this, messages.getString("mess_318"));
			}
			setFlowCheck.setSelected(true);
			setFlowCheck.setEnabled(false);
		} else
		{
			flowDriven = false;
			if (!setVolumeFlowCheck.isSelected())
			{
				setFlowCheck.setEnabled(true);
			}
		}
	}

	/**
	 * Adds this exchange's equations to the base list as name and expression pairs. Two distinct
	 * points get an optional isobaric pressure link, then either the given Delta H set, the
	 * enthalpy balance, or only a comment when connected to an exchanger. A single point fixes the
	 * flow and, if linked downstream, the outlet state.
	 */
	@Override
	public final List getOutputs()
	{
		List result = super.getOutputs();
		// Distinct inlet and outlet points
		if (inletStream != outletStream)
		{
			if (isobaricCheck.isSelected())
			{
				if (NumberUtil.isobaricEnabled)
				{
					result.add(new Equation("Comment", "isobaricExchange", true));
					result.add(new Equation(//
							"p_" + NumberUtil.toIdentifier(outletStream.name), //
							"p_" + NumberUtil.toIdentifier(inletStream.name) + " // Upstream point - " + inletStream.name + " - Downstream point - " + outletStream.name));
				}
			}
			// Delta H is given
			if (processMode && !connectedToExchanger)
			{
				// The outlet enthalpy is the inlet enthalpy plus Q over m, so Q_dot 100 and m_dot
				// 2 add 50. The outlet temperature follows from pressure and enthalpy, and Q_dot
				// is fixed to the Delta H field.
				result.add(new Equation("Comment", "mDeltaH set", true));
				result.add(new Equation(//
						"h_" + NumberUtil.toIdentifier(outletStream.name), //
						"h_" + NumberUtil.toIdentifier(inletStream.name) + " + Q_dot_" + NumberUtil.toIdentifier(name) + "/m_dot_" + NumberUtil.toIdentifier(name) + " // Upstream point - " + inletStream.name + " - Downstream point - " + outletStream.name + " - DeltaH/flow"));
				result.add(new Equation(//
						"T_" + NumberUtil.toIdentifier(outletStream.name), //
						"calcT_PH(\"" + outletStream.fluid.nom + "\";P = p_" + NumberUtil.toIdentifier(outletStream.name) + " ;H = h_" + NumberUtil.toIdentifier(outletStream.name) + ")" + " // Downstream point - " + outletStream.name));
				result.add(new Equation(//
						"Q_dot_" + NumberUtil.toIdentifier(name), NumberUtil.format(deltaHField.getValue()) + " // DeltaH given value"));
			} else
			{ // if PROCESSMODE == FALSE AND NOT CONNECTED TO AN EXCHANGER
				// Because the outer test failed, this holds whenever processMode is false and no
				// exchanger is connected. The else is therefore reached only when
				// connectedToExchanger is true, in either mode.
				if (!processMode && !connectedToExchanger)
				{ // Mass/enthalpy balance
					result.add(new Equation("Comment", "mDeltaH not set", true));
					if (!outletStream.tsatRadio.isSelected())
					{
						result.add(new Equation(//
								"h_" + NumberUtil.toIdentifier(outletStream.name), //
								" calcH_TP(\"" + outletStream.fluid.nom + "\";T = T_" + NumberUtil.toIdentifier(outletStream.name) + ";P = p_" + NumberUtil.toIdentifier(outletStream.name) + ")// Enthalpy"));
					}
					result.add(new Equation(//
							"Q_dot_" + NumberUtil.toIdentifier(name), //
							"m_dot_" + NumberUtil.toIdentifier(name) + "*(h_" + NumberUtil.toIdentifier(outletStream.name) + " - h_" + NumberUtil.toIdentifier(inletStream.name) + ") // Upstream point - " + inletStream.name + " - Downstream point - " + outletStream.name + " - DeltaH/flow"));
				} else
				{
					// That's because of a heat exchanger
					result.add(new Equation("Comment", "//Exchange process connected to a heat exchanger", true));
				}
			}
		} else
		{ // In case of a process with only one stream
			result.add(new Equation("m_dot_" + NumberUtil.toIdentifier(name), NumberUtil.format(getFlowRate()) + " // Given value"));
			if (isDownstreamLinked())
			{
				// Temperature is written in Celsius (kelvin minus 273.15, so 300 K becomes 26.85),
				// pressure unchanged in bar, and the outlet enthalpy is computed from both.
				result.add(new Equation("T_" + NumberUtil.toIdentifier(outletStream.name), NumberUtil.format(inletStream.temperature - 273.15) + "// Given value (Celsius)"));
				result.add(new Equation("p_" + NumberUtil.toIdentifier(outletStream.name), NumberUtil.format(inletStream.pressure) + "// Given value (bar)"));
				result.add(new Equation("h_" + NumberUtil.toIdentifier(outletStream.name), "calcH_TP(\"" + outletStream.fluid.nom + "\";T = T_" + NumberUtil.toIdentifier(outletStream.name) + " ;P = p_" + NumberUtil.toIdentifier(outletStream.name) + ")" + " // Downstream point - " + outletStream.name));
				String downstream = getDownstreamName();
				TransfoFrame2 downstreamDialog = project.findTransfo(downstream);
				// Flow is propagated to the downstream element unless that element is a
				// CombustionTransfo whose fuelTransfo is this dialog.
				boolean combustionRedirect = false;
				if (downstreamDialog instanceof CombustionTransfo)
				{
					if (this == ((CombustionTransfo) downstreamDialog).fuelTransfo)
					{
						combustionRedirect = true;
					}
				}
				if (!combustionRedirect)
				{
					result.add(new Equation(//
							"m_dot_" + NumberUtil.toIdentifier(downstream), //
							"m_dot_" + NumberUtil.toIdentifier(name) + " //Flow propagation"));
				}
			}
		}
		return result;
	}
}
