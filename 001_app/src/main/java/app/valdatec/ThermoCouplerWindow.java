/*
 * Edits a thermo coupler that ties a hot exchanger, a SmallProcessDialog, to one named parameter
 * of a cold-side process or node found in the project. The no-argument constructor rebuilds and
 * relabels the inherited exchanger layout; the other constructors chain to it, resolve both sides,
 * settle the parameter name in typeName and register the coupler as observer, dependent and stream
 * connector on each side. Calculate runs calculateEditor, which derives stream capacities, picks a
 * duty, writes the outlet states back into the exchanger and process streams, then lets
 * solveForUnknowns derive effectiveness, NTU, UA and LMTD. onSaved and onDeleted call
 * process.setValue on typeName with the coupler name and true or false, and the creating
 * constructor offers only parameters for which hasParameter is false.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import editor.util.ChoiceDialog;
import editor.util.NumberUtil;
import editor.util.ThermocouplerException;

public final class ThermoCouplerWindow extends HeatExchangerEditor {
	/**
	 * Converts the inherited exchanger form for a coupler: it relabels the fields for the thermal
	 * fluid and process sides, removes the flow-direction, hot capacity, cold inlet and cold
	 * capacity radios, and adds typeLabel to show the chosen parameter.
	 */
	public ThermoCouplerWindow() {

		getContentPane().setLayout(null);
		setSize(704,528);
		setTitle("Thermo coupler");

		// OwnerCloseListener disposes the frame only when the closing event's source is this
		// window.
		addWindowListener(new OwnerCloseListener(this));

		displayOnly = true;

		hotFluidLabel.setText("thermal fluid");
		coldFluidLabel.setText("process");

		minDtLabel.setText("alpha");
		hotInLabel.setText("Te");
		coldInLabel.setText("Te");
		hotOutLabel.setText("Ts");
		coldOutLabel.setText("Ts");
		hotCpLabel.setText("m");
		coldCapacityLabel.setText("m");
		hotCapacityRatioLabel.setText("Cp");
		coldCpLabel.setText("Cp");
		hotDeltaHLabel.setText("m \u0394H");
		coldDeltaHLabel.setText("m \u0394H");

		// The direction radios leave the hot panel, but the loading constructor still sets their
		// selection from the saved line.
		hotPanel.remove(counterflowRadio);
		hotPanel.remove(coflowRadio);

		hotOutSetRadio.setBounds(204,144,96,12);
		hotOutSetRadio.setText(messages.getString("calcule"));
		hotPanel.remove(hotCapacitySetRadio);
		hotPanel.remove(hotCapacityCalcRadio);
		coldPanel.remove(coldInSetRadio);
		coldPanel.remove(coldInCalcRadio);
		coldOutSetRadio.setBounds(204,96,156,12);
		coldPanel.setBounds(312,60,360,228);

		coldOutSetRadio.setText(messages.getString("fluide_pinct"));
		coldOutCalcRadio.setText("");

		// These localized texts replace the literal Te and Ts labels set above; only the last
		// setText is shown.
		hotInLabel.setText(messages.getString("Te"));
		coldInLabel.setText(messages.getString("Te"));
		hotOutLabel.setText(messages.getString("Ts"));
		coldOutLabel.setText(messages.getString("Ts"));

		// Adding a component to coldPanel takes it out of any earlier container, so the alpha
		// label and epsilon field end up inside the cold panel.
		coldPanel.add(minDtLabel);
		minDtLabel.setBounds(204,144,120,20);
		minDtLabel.setText(messages.getString("pinct_min"));
		coldPanel.add(epsilonField);
		epsilonField.setBounds(324,144,36,20);

		coldPanel.remove(coldCapacitySetRadio);
		coldPanel.remove(coldCapacityCalcRadio);
		optionsPanel.remove(nonNominalRadio);

		sizingRadio.setText("calculate process");
		sizingRadio.setBounds(0,0,140,24);
		minPinchRadio.setText("calculate exchange");
		minPinchRadio.setBounds(0,26,140,24);
		unconstrainedRadio.setText("set UA");
		unconstrainedRadio.setBounds(0,52,140,24);
		// Removing and re-adding sizingRadio moves it to the end of optionsPanel's component list.
		optionsPanel.remove(sizingRadio);
		optionsPanel.add(sizingRadio);
		typeLabel.setText("basic type");
		typeLabel.setBounds(228,30,220,24);
		getContentPane().add(typeLabel);
	}

	/*
	 Creates a new counter-current thermo coupler for a project
	 */
	public ThermoCouplerWindow(ProjetDemo projet) {

		// Sets only the project and a counter-current flow type; exchanger, process and typeName
		// are left unset.
		this();
		project = projet;
		flowType = messages.getString("contre_courant");
		typeField.setText(flowType);
	}

	/*
	 creates a new thermocoupler between an exchanger and a process or a node
	 */
	public ThermoCouplerWindow(String thermoCouplerName, ProjetDemo projet,
			String exchangerName, String elementName, boolean isProcess)
			throws ThermocouplerException {

		// Resolves the exchanger and the cold element by name, then picks the parameter. Exactly
		// one free parameter is taken without asking, several open a ChoiceDialog, and none throws
		// ThermocouplerException.
		this();
		try {
			name = thermoCouplerName;
			project = projet;
			processName = elementName;
			exchanger = (SmallProcessDialog) project.findTransfo(exchangerName);
			// A process also fills the cold fields from its streams through initFromProcess; a
			// node's cold values come later from the parameter's minimum, maximum and default.
			if (isProcess) {
				processModel = project.findTransfo(elementName);
				process = (DataSource) processModel;
				initFromProcess();
				refreshColdFields();
				nodeMode = false;
			} else {
				nodeMode = true;
				nodeModel = project.findNode(elementName);
				process = (DataSource) nodeModel;
			}
			// the process must still have at least one parameter
			// candidate for being chosen for the thermocoupler

			String[] typeNames = process.getParameterNames();

			// Keeps the names for which hasParameter is false. For example, names a, b and c with
			// b already used give choices a and c, and the user is asked.
			Vector candidates = new Vector();
			for (int i = 0; i < typeNames.length; i++) {
				if (!process.hasParameter(typeNames[i])) {
					candidates.addElement(typeNames[i]);
				}
			}
			String[] choiceTab = new String[(candidates.size())];
			for (int i = 0; i < candidates.size(); i++) {
				choiceTab[i] = (String) candidates.elementAt(i);
			}
			// With a single candidate, typeName is set and onSaved marks it on the process
			// straight away.
			if (choiceTab.length == 1) {
				//we do not ask directly
				typeName = choiceTab[0];
				typeLabel.setText(choiceTab[0]);
				onSaved();
			} else if (choiceTab.length > 1) {
				//we ask
				String oneType = null;
				synchronized (" ") {
					oneType = ChoiceDialog.choose(this, "select the thermocoupler type", choiceTab);
				}
				// A cancelled or empty choice stops construction.
				if (oneType == null || oneType.equals("")) {
					throw new ThermocouplerException("no thermoCoupler type selected for: " + process.getName());
				}
				// The returned name is matched against choiceTab, so only a listed candidate can
				// become typeName.
				int toKeep = -1;
				for (int i = 0; i < choiceTab.length; i++) {
					if (choiceTab[i].equals(oneType)) {
						toKeep = i;
						break;
					}
				}
				if (toKeep == -1) {
					throw new ThermocouplerException("impossible to build the thermoCoupler for: " + process.getName());
				}
				typeName = choiceTab[toKeep];
				typeLabel.setText(choiceTab[toKeep]);
				onSaved();
			} else {
				throw new ThermocouplerException("no more thermoCoupler type available for: " + process.getName());
			}
			nameField.setText(thermoCouplerName);
			flowType = messages.getString("contre_courant");
			typeField.setText(flowType);
			// initFromExchanger runs once typeName is settled. refreshModes then leaves
			// calculate-exchange as the selected mode.
			initFromExchanger();
			refreshHotFields();
			refreshModes();
		} catch (Throwable thrown) {
			// sneakyThrow throws the original Throwable itself, unwrapped, so even the checked
			// ThermocouplerException escapes as it was. The throw keyword here is never reached
			// and only marks the end of the path.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The thermocoupler's line in the project file, in the order the loading constructor reads
	 * it; the node flag rides in the column that constructor skips. The second flag is "hot flow
	 * calculated", that is, the hot outlet not calculated (calculateEditor).
	 */
	@Override
	public final String toLine() {
		// The loader finds isNode by key anywhere in the line and inverts it into isProcess;
		// typeName is read back from a later column.
		return toLine(exchanger.getName(), process.getName(), !hotOutCalcRadio.isSelected(),
			columnSeparator + "isNode=" + NumberUtil.format(nodeMode) + columnSeparator + typeName);
	}

	@Override
	public final String getName() {
		// Returns the coupler name, which the window title and the warning message use.
		return name;
	}

	public final TransfoFrame2 getProcessModel() {
		return processModel;
	}

	public final SmallProcessDialog getExchanger() {
		return exchanger;
	}

	// deactivate all the solving
	private void refreshModes() {
		// After the sizing, UA and efficiency radios are taken out, minPinchRadio is selected
		// below, so the next calculateEditor on a process sets calculateExchange.
		optionsPanel.remove(sizingRadio);
		optionsPanel.remove(unconstrainedRadio);
		optionsPanel.remove(efficiencyRadio);
		optionsPanel.remove(minDtLabel);
		optionsPanel.remove(epsilonField);

		minPinchRadio.setSelected(true);

	}

	/*
	 * Creates a thermo coupler from its description string.
	 */
	public ThermoCouplerWindow(String thermoCouplerName, ProjetDemo projet,
			String exchangerName, String elementName, String thermoCoupler)
			throws ThermocouplerException {

		// Parses a saved tab-separated line: isNode is looked up by key, then the columns fill the
		// fields in a fixed order.
		this();

		String isProcessClone = NumberUtil.extractValue(thermoCoupler, "isNode");
		boolean isProcess = true;

		// A missing or empty isNode entry leaves isProcess true, so a line without the key loads
		// as a process coupler.
		if (isProcessClone != null && !isProcessClone.equals("")) {
			isProcess = !(NumberUtil.parseBoolean(isProcessClone));
		}
		name = thermoCouplerName;
		project = projet;

		exchanger = (SmallProcessDialog) project.findTransfo(exchangerName);

		if (isProcess) {
			processModel = project.findTransfo(elementName);
			process = (DataSource) processModel;
			initFromProcess();
			refreshColdFields();
			nodeMode = false;
		} else {
			nodeMode = true;
			nodeModel = project.findNode(elementName);
			process = (DataSource) nodeModel;
			nodeModel.Calculate();
		}

		// The first fifteen columns are mandatory; with fewer of them, StringTokenizer.nextToken
		// throws NoSuchElementException.
		tokenizer = new StringTokenizer(thermoCoupler, "\t");

		nameField.setText(tokenizer.nextToken());
		hotFluidField.setText(tokenizer.nextToken());
		coldFluidField.setText(tokenizer.nextToken());

		setFlowType(tokenizer.nextToken());
		// Each flag cell goes through extractValue and parseBoolean, then selects one radio of a
		// set/calculate pair and clears the other.
		boolean counterFlow = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		counterflowRadio.setSelected(counterFlow);
		coflowRadio.setSelected(!counterFlow);

		boolean calcBoolean = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		hotOutSetRadio.setSelected(calcBoolean);
		hotOutCalcRadio.setSelected(!calcBoolean);

		boolean pinchBoolean = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		hotCapacitySetRadio.setSelected(pinchBoolean);
		hotCapacityCalcRadio.setSelected(!pinchBoolean);

		boolean fluidBoolean = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		coldInSetRadio.setSelected(fluidBoolean);
		coldInCalcRadio.setSelected(!fluidBoolean);

		boolean fluidPinctCheck = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		coldOutSetRadio.setSelected(fluidPinctCheck);
		coldOutCalcRadio.setSelected(!fluidPinctCheck);

		boolean pressureBoolean = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		coldCapacitySetRadio.setSelected(pressureBoolean);
		coldCapacityCalcRadio.setSelected(!pressureBoolean);

		boolean calcExchange = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		minPinchRadio.setSelected(calcExchange);

		boolean calcAlt = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		efficiencyRadio.setSelected(calcAlt);
		// If neither calculate-exchange nor the alternate mode was saved, the UA mode is selected.
		if (!calcExchange && !calcAlt) {
			unconstrainedRadio.setSelected(true);
		}
		effectiveness = NumberUtil.parseDouble(NumberUtil.extractValue(tokenizer.nextToken()), NumberUtil.locale);

		pinchFlag = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));

		boolean calcProcess = NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		sizingRadio.setSelected(calcProcess);
		nonNominalRadio.setSelected(!calcProcess);

		// The remaining columns are optional and read only while tokens remain: UA, epsilon, one
		// more flag, typeName and the comment.
		if (tokenizer.hasMoreTokens() == true) {
			ua = NumberUtil.parseDouble(NumberUtil.extractValue(tokenizer.nextToken()), NumberUtil.locale);
		}
		if (tokenizer.hasMoreTokens() == true) {
			epsilonField.setValue(NumberUtil.parseDouble(NumberUtil.extractValue(tokenizer.nextToken()), NumberUtil.locale), 3);
		}
		if (tokenizer.hasMoreTokens() == true) {
			NumberUtil.parseBoolean(NumberUtil.extractValue(tokenizer.nextToken()));
		}

		// A stored typeName must match one of the process's parameter names; a match is marked
		// again through onSaved, and no match throws.
		if (tokenizer.hasMoreTokens() == true) {
			typeName = NumberUtil.extractValue(tokenizer.nextToken());
			typeLabel.setText(typeName);
			// the stored type name must be one of the process parameters
			String[] typeNames = process.getParameterNames();
			int index = -1;
			for (int i = 0; i < typeNames.length; i++) {
				if (typeNames[i].equals(typeName)) {
					index = i;
					onSaved();
					break;
				}
			}
			if (index == -1) {
				throw new ThermocouplerException("no thermoCoupler type selected or available:" + process.getName());
			}
		} else {
			//default mode
			if (process.getParameterNames().length == 1) {
				typeName = process.getParameterNames()[0];
				typeLabel.setText(process.getParameterNames()[0]);

			}
		}

		if (tokenizer.hasMoreTokens() == true) {
			commentPanel.setComment(tokenizer.nextToken());
		}

		initFromExchanger();
		// For a single-parameter process, effectiveness is rebuilt from the loaded UA, with NTU
		// based on the smaller capacity. For example, UA 500 with capacities 100 and 250 gives NTU
		// 5 and ratio 0.4.
		if (process.getParameterNames().length == 1 && isProcess) {
			if (capacityHot < capacityCold) {
				ntu = ua / capacityHot;
				ratioC = capacityHot / capacityCold;
			} else {
				ntu = ua / capacityCold;
				ratioC = capacityCold / capacityHot;
			}
			effectiveness = effectivenessFromNtu(ntu, ratioC, flowType);

		}
		refreshHotFields();
		refreshAllFields();
		refreshModes();
		// A node coupler runs Calculate at once, which writes the hot outlet into the exchanger.
		if (nodeMode) {
			Calculate();
		}
	}

	/**
	 * Uses the parameter's current value as the duty and falls back to the process model's deltaH
	 * when that value is infinite.
	 */
	private double solveCountercurrentMin() {
		Double value = process.getValue(typeName);
		if (value.isInfinite()) {
			return processModel.deltaH;
		} else {
			return value.doubleValue();
		}

	}

	// returns true if the parameter has a finite minimum, otherwise false
	private boolean hasFiniteMinimum() {
		Double value = process.getMinimum(typeName);
		if (value.isInfinite()) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Applies the same infinite-value fallback as solveCountercurrentMin, but starts from the
	 * parameter's scale.
	 */
	private double solveFromUa() {
		Double value = process.getScale(typeName);
		if (value.isInfinite()) {
			return processModel.deltaH;
		} else {
			return value.doubleValue();
		}

	}

	@Override
	public final void Calculate() {
		// calculateEditor updates the exchanger and process outlet streams before the inherited
		// Calculate runs.
		calculateEditor();
		super.Calculate();
	}

	@Override
	protected final void onSaved() {
		// onDeleted sends false for the same parameter, releasing what this call marks.
		process.setValue(typeName, name, true);
	}

	@Override
	protected final void onDeleted() {
		process.setValue(typeName, name, false);
	}

	@Override
	public final void computeStreamParams() {
		// The hot capacity ratio is the enthalpy change per degree across the exchanger; for
		// example, enthalpies 300 and 200 at 80 and 60 degrees give 5. Equal temperatures use a
		// 0.1 step instead and put the outlet 0.1 lower, so the division never hits zero.
		if (exchanger.inletStream.temperature != exchanger.outletStream.temperature) {
			hotCapacityRatio = Math.abs((exchanger.inletStream.enthalpy - exchanger.outletStream.enthalpy) / (exchanger.inletStream.temperature - exchanger.outletStream.temperature));
			hotOutTemp = exchanger.outletStream.temperature;
		} else {
			hotCapacityRatio = Math.abs(exchanger.deltaH / exchanger.flowRate / 0.1);
			hotOutTemp = (exchanger.outletStream.temperature - 0.1);
		}
		exchanger.refreshInletFields(); exchanger.refreshOutletFields();
		// hotCp holds the exchanger flow rate, and capacityHot is that rate times the per-degree
		// ratio.
		hotCp = exchanger.flowRate;
		capacityHot = hotCapacityRatio * exchanger.flowRate;
		hotInTemp = (exchanger.inletStream.temperature);
		// Nodes, processes with more than one parameter, and parameters with a finite minimum take
		// the cold side from the parameter's limits. Otherwise the cold side comes from the
		// process model's streams.
		if (nodeMode || process.getParameterNames().length != 1 || hasFiniteMinimum()) {

			if (process.getMinimum(typeName) != process.getMaximum(typeName)) {
				// Spreads the duty over the parameter range. For example, duty 1000, default 2,
				// minimum 20 and maximum 70 give |1000/2/(-50)| = 10.
				coldCapacityRatio = Math.abs(solveCountercurrentMin() / process.getDefault(typeName) / (process.getMinimum(typeName) - process.getMaximum(typeName)));
				coldOutTemp = (process.getMaximum(typeName));
			} else {
				// Equal limits use a 0.1 spread; the outlet sits 0.1 above the maximum, or 0.1
				// below it when the duty is negative.
				coldCapacityRatio = Math.abs(solveCountercurrentMin()
						/ process.getDefault(typeName) / 0.1);

				coldOutTemp = (process.getMaximum(typeName)) + 0.1;
				if (solveCountercurrentMin() < 0.0) {
					coldOutTemp = (coldOutTemp) - 0.2;
				}

			}
			coldOutField.setValue(coldOutTemp);

			coldCp = (process.getDefault(typeName));
			capacityCold = coldCapacityRatio * coldCp;
			coldInTemp = (process.getMinimum(typeName));
			coldInField.setValue(coldInTemp);
			coldCpField.setValue(coldCp);

		} else {
			if (processModel.inletStream.temperature != processModel.outletStream.temperature) {
				// Uses the same per-degree ratio as the hot side, but the duty comes from
				// solveFromUa.
				coldCapacityRatio = Math.abs(solveFromUa() / processModel.flowRate / (processModel.inletStream.temperature - processModel.outletStream.temperature));
				coldOutTemp = processModel.outletStream.temperature;
			} else {
				coldCapacityRatio = Math.abs(solveFromUa() / processModel.flowRate / 0.1);
				coldOutTemp = (processModel.outletStream.temperature) + 0.1;
			}
			processModel.refreshInletFields(); processModel.refreshOutletFields();
			coldCp = processModel.flowRate;
			capacityCold = coldCapacityRatio * processModel.flowRate;
			coldInTemp = processModel.inletStream.temperature;

		}
	}

	@Override
	public final void calculateEditor() {
		// Refreshes the capacities first, so every branch below works from the current stream
		// states.
		setTitle(messages.getString("thermocoupleur") + " - " + this.getName());
		computeStreamParams();
		// This condition must match the one in computeStreamParams, so that the cold values used
		// here come from the same source.
		if (nodeMode || process.getParameterNames().length != 1 || hasFiniteMinimum()) {

			duty = solveCountercurrentMin();
			if (hotOutCalcRadio.isSelected()) {
				// Solves the hot outlet temperature from an enthalpy of inlet enthalpy minus duty
				// per unit flow, at the outlet pressure. For example, 300 minus 200/4 gives 250.
				hotOutTemp = (exchanger.outletStream.computeTFromHP(exchanger.inletStream.enthalpy - duty / hotCp, exchanger.outletStream.pressure));
			} else {
				// With the outlet temperature fixed, the flow becomes duty over the enthalpy
				// change, made positive; for example, 500 over -100 gives 5. propagateFlow then
				// pushes it out, starting from a fresh dependentStreams list.
				hotCp = (duty / (exchanger.outletStream.enthalpy - exchanger.inletStream.enthalpy));
				if (hotCp < 0.0) {
					hotCp = (-hotCp);
				}
				hotOutTemp = exchanger.outletStream.temperature;
				dependentStreams = new Vector();
				propagateFlow(exchanger, hotCp);
				capacityHot = hotCapacityRatio * hotCp;
			}
			double processDeltaH = solveCountercurrentMin() / coldCp;
		} else {
			// Every branch whose radio is selected runs, in this order, and a later branch
			// overwrites the duty and temperatures set by an earlier one.
			calculateProcess = sizingRadio.isSelected();
			calculateExchange = minPinchRadio.isSelected();
			calculateAlt = efficiencyRadio.isSelected();
			setUA = unconstrainedRadio.isSelected();
			if (calculateProcess) {

				duty = exchanger.deltaH;
				// In sizing mode, the process outlet is solved from the exchanger's deltaH taken
				// as the duty.
				coldOutTemp = processModel.outletStream.computeTFromHP(processModel.inletStream.enthalpy - duty / coldCp, processModel.outletStream.pressure);
			}
			if (calculateExchange) {
				duty = solveCountercurrentMin();
				if (hotOutCalcRadio.isSelected()) {
					hotOutTemp = (exchanger.outletStream.computeTFromHP(exchanger.inletStream.enthalpy - duty / hotCp, exchanger.outletStream.pressure));
				} else {
					hotCp = (duty / (exchanger.outletStream.enthalpy - exchanger.inletStream.enthalpy));
					if (hotCp < 0.0) {
						hotCp = (-hotCp);
					}
					hotOutTemp = exchanger.outletStream.temperature;
					dependentStreams = new Vector();
					propagateFlow(exchanger, hotCp);
					capacityHot = hotCapacityRatio * hotCp;
				}
			}
			if (setUA || calculateAlt) {

				// Both modes start from the field values. UA mode then replaces effectiveness with
				// one computed from NTU on the smaller capacity.
				effectiveness = effectivenessField.getValue();
				ua = uaField.getValue();
				if (!calculateAlt) {
					if (capacityHot < capacityCold) {
						ntu = ua / capacityHot;
						ratioC = capacityHot / capacityCold;
					} else {
						ntu = ua / capacityCold;
						ratioC = capacityCold / capacityHot;
					}

					effectiveness = effectivenessFromNtu(ntu, ratioC, flowType);
				}

				// The side with the smaller capacity gets the effectiveness-scaled temperature
				// change, and the other side follows from the duty. For example, hot inlet 90,
				// cold inlet 30 and effectiveness 0.5 give a hot outlet of 60.
				if (capacityHot < capacityCold) {
					hotOutTemp = exchanger.inletStream.temperature - effectiveness * (exchanger.inletStream.temperature - processModel.inletStream.temperature);
					duty = capacityHot * (hotOutTemp - hotInTemp);
					coldOutTemp = processModel.outletStream.computeTFromHP(processModel.inletStream.enthalpy - duty / coldCp, processModel.outletStream.pressure);
				} else {
					coldOutTemp = processModel.inletStream.temperature + effectiveness * (exchanger.inletStream.temperature - processModel.inletStream.temperature);
					duty = capacityCold * (coldOutTemp - coldInTemp);
					hotOutTemp = exchanger.outletStream.computeTFromHP(exchanger.inletStream.enthalpy - duty / hotCp, exchanger.outletStream.pressure);
				}

			}

			DataSource curTrans = process;
			String val = typeName;
			// The process outlet is written back only when the process is enabled. Its deltaH is
			// then coldCp times the enthalpy rise, and dependents are notified.
			if (curTrans.isEnabled()) {
				processModel.outletStream.temperature = coldOutTemp;
				processModel.outletStream.computeState(processModel.outletStream.pressure, processModel.outletStream.temperature, processModel.outletStream.quality);
				processModel.outletStream.recalculate();
				processModel.outletStream.notifyDependents(true);
				processModel.deltaH = coldCp * (processModel.outletStream.enthalpy - processModel.inletStream.enthalpy);
				processModel.deltaHField.setValue(processModel.deltaH);
			}
			double coldInEnthalpy = processModel.inletStream.enthalpy;
			double coldOutEnthalpy = processModel.outletStream.enthalpy;

		}
		// In every mode the exchanger outlet takes hotOutTemp, its state is recomputed at the
		// current pressure and quality, and deltaH is rebuilt from hotCp. The cold duty is the
		// negative of that deltaH.
		exchanger.outletStream.temperature = hotOutTemp;
		exchanger.outletStream.computeState(exchanger.outletStream.pressure, exchanger.outletStream.temperature, exchanger.outletStream.quality);
		exchanger.outletStream.recalculate();
		exchanger.outletStream.notifyDependents(true);
		exchanger.deltaH = hotCp * (exchanger.outletStream.enthalpy - exchanger.inletStream.enthalpy);
		exchanger.deltaHField.setValue(exchanger.deltaH);
		hotDuty = exchanger.deltaH;
		coldDuty = -exchanger.deltaH;

		// solveForUnknowns reads the temperatures just written, so it must follow them; the
		// exchanger's dependents are notified last.
		solveForUnknowns();
		refreshColdFields();
		refreshAllFields();
		exchanger.notifyDependents(true);
	}

	@Override
	public final void solveForUnknowns() {
		double coldMin, coldMax;
		// Orders the cold temperature range: a process uses the sign of duty times deltaH, and a
		// node uses the parameter's limits.
		if (!nodeMode) {
			if (duty * processModel.deltaH > 0.0) {
				coldMin = coldInTemp;
				coldMax = coldOutTemp;
			} else {
				coldMin = coldOutTemp;
				coldMax = coldInTemp;
			}
		} else {
			double minimum = process.getMinimum(typeName);
			double maximum = process.getMaximum(typeName);
			if (minimum < maximum) {
				coldMin = minimum;
				coldMax = maximum;
			} else {
				coldMin = maximum;
				coldMax = minimum;
			}

		}
		// Effectiveness is measured on the side with the smaller capacity against the cold
		// minimum, and again against the cold maximum if it comes out above 1. For example, cold
		// 30 to 60 with hot inlet 90 and cold minimum 30 gives 0.5.
		if (capacityHot > capacityCold) {
			effectiveness = Math.abs((coldOutTemp - coldInTemp) / (coldMin - hotInTemp));
			if (effectiveness > 1.0) {
				effectiveness = Math.abs((coldOutTemp - coldInTemp) / (coldMax - hotInTemp));
			}
			ratioC = capacityCold / capacityHot;
			ntu = ntuFromEffectiveness(effectiveness, ratioC, flowType);
			ua = capacityCold * ntu;
		} else {
			effectiveness = Math.abs((hotOutTemp - hotInTemp) / (coldMin - hotInTemp));
			if (effectiveness > 1.0) {
				effectiveness = Math.abs((hotOutTemp - hotInTemp) / (coldMax - hotInTemp));
			}

			ratioC = capacityHot / capacityCold;
			ntu = ntuFromEffectiveness(effectiveness, ratioC, flowType);
			ua = capacityHot * ntu;
		}

		double epeK = 0.0;
		// Compares the squared terminal differences. Above 1e-6, the log-mean formula applies; for
		// example, gaps of 30 and 20 give 10/ln 1.5, about 24.7. Otherwise the gaps are treated as
		// equal, which keeps ln 1 = 0 out of the divisor.
		epeK = (hotInTemp - coldOutTemp) * (hotInTemp - coldOutTemp) - (hotOutTemp - coldInTemp) * (hotOutTemp - coldInTemp);
		if (epeK < 0.0) {
			epeK = (-epeK);
		}
		if (epeK > 1.0e-6) {
			lmtd = (hotInTemp - coldOutTemp + coldInTemp - hotOutTemp) / Math.log((hotInTemp - coldOutTemp) / (hotOutTemp - coldInTemp));
		} else {
			lmtd = hotInTemp - coldOutTemp;
		}
		if (lmtd < 0.0) {
			lmtd = (-lmtd);
		}
		// Out-of-range results only show a modal warning naming the coupler; the computed values
		// are kept.
		if (effectiveness > 1.0 || effectiveness < 0.0 || ratioC < 0.0 || ntu < 0.0 || lmtd < 0.0) {
			String msg = "Watch out : the design of the thermocoupler is dissatisfactory: " + this.getName();
			JOptionPane.showMessageDialog(this, msg);
		}
	}

	/**
	 * Links the coupler both ways with the exchanger as observer, dependent and HX connector on
	 * both streams, then seeds the hot capacity. onHotDoubleClick calls detachHotStream before
	 * calling this for a new exchanger.
	 */
	private void initFromExchanger() {
		hotFluidField.setText(exchanger.name);

		exchanger.addObserver(this);
		addDependent(exchanger, "process", "true");
		addObserver((UnitFrame) exchanger);

		exchanger.addDependent(this, "HX", "true");
		exchanger.inletStream.attachConnector((Connector) this, "HX");
		exchanger.outletStream.attachConnector((Connector) this, "HX");

		// Here the ratio uses deltaH over flowRate per degree, while computeStreamParams uses the
		// stream enthalpies.
		if (exchanger.inletStream.temperature != exchanger.outletStream.temperature) {
			hotCapacityRatio = Math.abs(exchanger.deltaH / exchanger.flowRate / (exchanger.inletStream.temperature - exchanger.outletStream.temperature));
			hotOutTemp = exchanger.outletStream.temperature;
		} else {
			hotCapacityRatio = Math.abs(exchanger.deltaH / exchanger.flowRate / 0.1);
			hotOutTemp = (exchanger.outletStream.temperature - 0.1);
		}

		hotCp = exchanger.flowRate;
		capacityHot = hotCapacityRatio * exchanger.flowRate;
		hotInTemp = (exchanger.inletStream.temperature);
	}

	/**
	 * Mirrors initFromExchanger for the cold side, except that equal temperatures put the outlet
	 * 0.1 higher instead of lower.
	 */
	private void initFromProcess() {
		coldFluidField.setText(processModel.name);

		processModel.addObserver(this);
		addDependent(processModel, "process", "true");
		addObserver((UnitFrame) processModel);

		processModel.addDependent(this, "HX", "true");
		processModel.inletStream.attachConnector((Connector) this, "HX");
		processModel.outletStream.attachConnector((Connector) this, "HX");

		if (processModel.inletStream.temperature != processModel.outletStream.temperature) {
			coldCapacityRatio = Math.abs(processModel.deltaH / processModel.flowRate / (processModel.inletStream.temperature - processModel.outletStream.temperature));
			coldOutTemp = processModel.outletStream.temperature;
		} else {
			coldCapacityRatio = Math.abs(processModel.deltaH / processModel.flowRate / 0.1);
			coldOutTemp = (processModel.outletStream.temperature + 0.1);
		}

		coldCp = processModel.flowRate;
		capacityCold = coldCapacityRatio * processModel.flowRate;
		coldInTemp = processModel.inletStream.temperature;
		// the process can only be calculated when it is enabled
		DataSource curTrans = process;
		String val = typeName;
		if (curTrans.isEnabled() == false) {

			// A disabled process cannot be sized, so the sizing radio is disabled and a selected
			// sizing mode falls back to non-nominal.
			sizingRadio.setEnabled(false);
			if (sizingRadio.isSelected() == true) {
				nonNominalRadio.setSelected(true);

			}

		}

	}

	@Override
	public final void onEvent(ConnectionVisitor source) {
	}

	/**
	 * Make main thermocoupler frame visible.
	 */
	@Override
	public final void setVisible(boolean value) {
		if (value) {
			// Each time the frame is shown, it moves to position 50,50 first.
			setLocation(50, 50);
		}
		super.setVisible(value);
	}

	@Override
	public final void addNotify() {
		// The size is read before addNotify because insets are only known once the native peer
		// exists. The frame then grows by the insets and each child shifts by them, only once, as
		// guarded by laidOut.
		Dimension size = getSize();
		super.addNotify();

		if (laidOut)
			return;

		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}

		laidOut = true;
	}

	@Override
	final void onHotDoubleClick(MouseEvent evt) {
		// A double click refreshes the project, offers its names and rebinds the hot side to the
		// chosen exchanger. A null choice changes nothing, and an empty one only clears the label.
		int nbclicks = evt.getClickCount();

		if (nbclicks >= 2) {
			project.refreshAll();
			String name = ChoiceDialog.choose(this, messages.getString("Choisir_la_transfo"), project.names);
			if (name != null)
				hotFluidField.setText(name);

			if (name != null && !name.equals("")) {
				exchanger = (SmallProcessDialog) project.findTransfo(name);
				// An unknown name leaves the current exchanger links untouched.
				if (exchanger != null) {
					detachHotStream();
					initFromExchanger();
					refreshHotFields();
				}
			}
		}
	}

	private boolean laidOut = false;

	@Override
	final void onColdDoubleClick(MouseEvent evt) {
		int nbclicks = evt.getClickCount();

		if (nbclicks >= 2) {
			// The cold side is fixed for the coupler's lifetime, so the only way to change it is
			// to delete the coupler and create a new one.
			JOptionPane.showMessageDialog(this, "You cannot modify this element of the thermocoupler."
					+ "\nIf necessary you should suppress the thermocoupler and " + "build a new one.");
		}
	}

	/**
	 * Display hot stream details.
	 */
	@Override
	final void showHotStream() {
		if (exchanger != null) {
			exchanger.setVisible(true);
		} else
			JOptionPane.showMessageDialog(this, messages.getString("imp_aff_trsf"));
	}

	/**
	 * Display cold stream details.
	 */
	@Override
	final void showColdStream() {
		UnitFrame dataSource;
		// A null process shows the error message instead of a window.
		if ((dataSource = (UnitFrame) process) != null) {
			dataSource.setVisible(true);

		} else {
			JOptionPane.showMessageDialog(this, messages.getString("imp_aff_trsf"));
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private String[] kinds = { "processes", "nodes" };
	/**
	 * Holds the cold element name passed to the creating constructor; the loading constructor does
	 * not set it.
	 */
	String processName;
	/**
	 * Cold side seen through its parameters: the same object as processModel or nodeModel,
	 * depending on nodeMode.
	 */
	public DataSource process;
	SmallProcessDialog exchanger;
	/**
	 * Set only for a process coupler; it stays null in node mode.
	 */
	private TransfoFrame2 processModel;
	private NodeFrame nodeModel;
	/**
	 * Holds the duty chosen in calculateEditor; solveForUnknowns uses its sign with
	 * processModel.deltaH to order the cold range.
	 */
	private double duty;

	private boolean calculateProcess = false;
	private boolean calculateExchange = false;
	private boolean calculateAlt = false;

	/**
	 * True when the cold side is a NodeFrame; the constructors set it and toLine saves it as
	 * isNode.
	 */
	private boolean nodeMode = false;

	private boolean setUA = true;

	/**
	 * Key passed to getValue, getMinimum, getMaximum, getDefault, getScale and setValue on
	 * process.
	 */
	public String typeName;
	private JLabel typeLabel = new JLabel();

}
