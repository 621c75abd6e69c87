/*
 * Shows one stream's pinch-analysis data in a small fixed-layout window: temperature range,
 * enthalpy change, mCp slope, direction sign and minimum approach value. A frame is built either
 * from a SmallProcessDialog exchanger, read by loadExchange, or from a ThermoCouplerWindow
 * session, read by loadSession. Both loaders fill the same fields (tMin, tMax, deltaH, slope,
 * sign, flowRate) and write them to read-only fields, with temperatures shifted by
 * NumberUtil.kelvinOffset. Exchanger frames register on their inlet and outlet streams, so onEvent
 * reloads the data on each change. FrameNavListener uses the package-visible buttons, index and
 * owner to move between frames in OptimizationFrame.exchangers.
 */
package rg.valdatec.blockeditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.valdatec.SmallProcessDialog;
import app.valdatec.DataSource;
import app.valdatec.Connector;
import app.valdatec.ConnectionVisitor;
import app.valdatec.UnitFrame;
import app.valdatec.ThermoCouplerWindow;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public final class PinchFrame extends JFrame implements Connector {

	String fluid;
	String type;
	/**
	 * tMin and tMax are stored in Kelvin; only the displayed copies have kelvinOffset subtracted.
	 */
	double tMin;
	double tMax;
	double deltaH;
	double slope;
	/**
	 * -1 when the stream cools (its start value is above its end value) and 1 when it heats, as
	 * set by both loaders.
	 */
	double sign;
	/**
	 * Holds exchanger.dtMin or the session's epsilonField value, and is shown in pinchField.
	 */
	double flowRate;
	/**
	 * Position of this frame in owner.exchangers; FrameNavListener writes it before showing a
	 * frame.
	 */
	int index;
	OptimizationFrame owner;
	SmallProcessDialog exchanger;
	private ThermoCouplerWindow session;
	private DataSource model;
	/**
	 * The window the display button shows; it is null unless one of the owner-taking constructors
	 * set it.
	 */
	UnitFrame displayTarget;
	private static ResourceBundle messages = ResourceBundle.getBundle(
			NumberUtil.bundleName, NumberUtil.locale);

	/**
	 * Uses a null layout with absolute bounds. The sizes are content sizes, and addNotify later
	 * widens the window by the frame insets.
	 */
	public PinchFrame() {
		getContentPane().setLayout(null);
		setSize(605, 336);
		setVisible(false);
		fluidLabel.setText("fluid");
		getContentPane().add(fluidLabel);
		fluidLabel.setBounds(0, 0, 60, 24);
		fluidField.setEditable(false);
		getContentPane().add(fluidField);
		fluidField.setBounds(48, 0, 120, 24);
		tsupLabel.setText("Tsup");
		getContentPane().add(tsupLabel);
		tsupLabel.setBounds(24, 36, 60, 24);
		tsupField.setEditable(false);
		getContentPane().add(tsupField);
		tsupField.setBounds(84, 36, 120, 24);
		tinfLabel.setText("Tinf");
		getContentPane().add(tinfLabel);
		tinfLabel.setBounds(24, 72, 60, 24);
		tinfField.setEditable(false);
		getContentPane().add(tinfField);
		tinfField.setBounds(84, 72, 120, 24);
		mcpField.setEditable(false);
		getContentPane().add(mcpField);
		mcpField.setBounds(276, 72, 120, 24);
		// The labels sit crossed with the field names: the mCp label at y=36 stands beside
		// dhField, which shows |slope|, and the m ΔH label at y=72 stands beside mcpField, which
		// shows deltaH.
		dhLabel.setText("m \u0394H");
		getContentPane().add(dhLabel);
		dhLabel.setBounds(216, 72, 60, 24);
		mcpLabel.setText("mCp");
		getContentPane().add(mcpLabel);
		mcpLabel.setBounds(216, 36, 60, 24);
		dhField.setEditable(false);
		getContentPane().add(dhField);
		dhField.setBounds(276, 36, 120, 24);
		prevButton.setText("<");
		prevButton.setActionCommand("<");
		getContentPane().add(prevButton);
		prevButton.setBounds(444, 12, 48, 24);
		nextButton.setText(">");
		nextButton.setActionCommand(">");
		getContentPane().add(nextButton);
		nextButton.setBounds(492, 12, 48, 24);
		quitButton.setText("Quit");
		quitButton.setActionCommand("connexions");
		getContentPane().add(quitButton);
		quitButton.setForeground(Color.black);
		quitButton.setBounds(492, 72, 96, 24);
		typeLabel.setText("type");
		getContentPane().add(typeLabel);
		typeLabel.setBounds(24, 120, 60, 24);
		typeField.setEditable(false);
		getContentPane().add(typeField);
		typeField.setBounds(84, 120, 120, 24);
		pinchLabel.setText("minimum pinch");
		getContentPane().add(pinchLabel);
		pinchLabel.setBounds(276, 120, 132, 24);
		pinchField.setEditable(false);
		getContentPane().add(pinchField);
		pinchField.setForeground(Color.blue);
		pinchField.setBounds(408, 120, 120, 24);
		displayButton.setText("display");
		displayButton.setActionCommand("Calculer");
		getContentPane().add(displayButton);
		displayButton.setForeground(Color.red);
		displayButton.setFont(new Font("Dialog", Font.BOLD, 10));
		displayButton.setBounds(180, 0, 72, 24);
		setTitle("Pinch method fluid");

		addWindowListener(new PinchCloseHandler(this));

		FrameNavListener navListener;

		navListener = new FrameNavListener(this);
		quitButton.addActionListener(navListener);
		nextButton.addActionListener(navListener);
		prevButton.addActionListener(navListener);
		displayButton.addActionListener(navListener);
		// These bundle lookups replace the literal texts set above, and each one throws
		// MissingResourceException if its key is absent.
		fluidLabel.setText(messages.getString("fluide"));
		quitButton.setText(messages.getString("Fermer"));
		pinchLabel.setText(messages.getString("pinct_min"));
		displayButton.setText(messages.getString("afficher"));
		setTitle(messages.getString("fluide_pinct"));
		tsupLabel.setText("Tsup (" + NumberUtil.tempUnit + ")");
		tinfLabel.setText("Tinf (" + NumberUtil.tempUnit + ")");
	}

	/**
	 * These field initializers run before the constructor body, even though they are declared
	 * after it, so the components exist when the constructor lays them out.
	 */
	private JLabel fluidLabel = new JLabel();
	private JTextField fluidField = new JTextField();
	private JLabel tsupLabel = new JLabel();
	private DoubleChamp tsupField = new DoubleChamp();
	private JLabel tinfLabel = new JLabel();
	private DoubleChamp tinfField = new DoubleChamp();
	private DoubleChamp mcpField = new DoubleChamp();
	private JLabel dhLabel = new JLabel();
	private JLabel mcpLabel = new JLabel();
	private DoubleChamp dhField = new DoubleChamp();
	JButton prevButton = new JButton();
	JButton nextButton = new JButton();
	JButton quitButton = new JButton();
	private JLabel typeLabel = new JLabel();
	private DoubleChamp typeField = new DoubleChamp();
	private JLabel pinchLabel = new JLabel();
	private DoubleChamp pinchField = new DoubleChamp();
	JButton displayButton = new JButton();

	/**
	 * The exchanger must be stored before loadExchange runs, because that method reads every value
	 * from it. Registering as a "pinch" connection on both streams is what makes onEvent fire when
	 * they change.
	 */
	public PinchFrame(OptimizationFrame owner, SmallProcessDialog exchanger) {
		this();
		this.owner = owner;
		this.exchanger = exchanger;
		this.displayTarget = exchanger;
		this.fluid = exchanger.name;
		exchanger.outletStream.addConnection(this, "pinch");
		exchanger.inletStream.addConnection(this, "pinch");

		loadExchange();
	}

	/**
	 * The model must be set before loadSession, since that method queries it by session.typeName.
	 * No stream registration is made here, so this frame is not refreshed through onEvent.
	 */
	public PinchFrame(OptimizationFrame owner, ThermoCouplerWindow session) {
		this();
		this.owner = owner;
		this.session = session;
		this.model = session.process;
		this.displayTarget = (UnitFrame) this.model;
		this.fluid = session.typeName;

		loadSession(session);
	}

	public final void loadSession(ThermoCouplerWindow session) {
		type = "thermocoupler";
		flowRate = session.epsilonField.getValue();

		double minValue;
		double maxValue;
		double value;

		minValue = model.getMinimum(session.typeName);
		maxValue = model.getMaximum(session.typeName);
		value = model.getValue(session.typeName);
		model.getDefault(session.typeName);

		// A falling range gives sign -1 and a negative slope. For example, min 400, max 350 and
		// value 50 give the range 350 to 400 and slope 50/(350-400) = -1.
		if (minValue > maxValue) {
			tMin = maxValue;
			tMax = minValue;
			slope = Math.abs(value) / (maxValue - minValue);
			deltaH = Math.abs(value);
			sign = -1;
		} else {

			if (minValue < maxValue) {
				tMax = maxValue;
				tMin = minValue;
				slope = Math.abs(value) / (maxValue - minValue);
				deltaH = Math.abs(value);
				sign = 1;
			} else {
				// Equal bounds are widened by 0.1 K so the range is not empty, and the slope
				// 10*value equals value divided by that 0.1 width. For example, 300 and 300 with
				// value 5 give the range 300 to 300.1, slope 50 and sign 1. A value of zero or
				// below takes the lower branch and gives sign -1.
				slope = 10 * value;
				deltaH = Math.abs(value);
				if (value > 0) {
					tMin = maxValue;
					tMax = minValue + 0.1;
					sign = 1;
				} else {
					tMin = maxValue - 0.1;
					tMax = minValue;
					sign = -1;
				}
			}
		}

		fluidField.setText(fluid);
		// Only the slope's magnitude is shown; the direction appears in typeField as the sign.
		// Temperatures use 2 decimals and deltaH uses 3.
		tsupField.setValue(tMax - NumberUtil.kelvinOffset, 2);
		tinfField.setValue(tMin - NumberUtil.kelvinOffset, 2);
		mcpField.setValue(deltaH, 3);
		dhField.setValue(Math.abs(slope), 3);
		typeField.setValue(sign);
		pinchField.setValue(flowRate, 2);
	}

	public final void loadExchange() {
		type = "exchange";
		flowRate = exchanger.dtMin;

		// An inlet hotter than the outlet (a hot fluid) gives sign -1 and a negative slope: inlet
		// 420, outlet 380, deltaH 80 gives the range 380 to 420 and slope 80/(380-420) = -2, shown
		// as 2.
		if (exchanger.inletStream.temperature > exchanger.outletStream.temperature) {
			tMin = exchanger.outletStream.temperature;
			tMax = exchanger.inletStream.temperature;
			slope = Math.abs(exchanger.deltaH)
					/ (exchanger.outletStream.temperature - exchanger.inletStream.temperature);
			deltaH = Math.abs(exchanger.deltaH);
			sign = -1;
		} else if (exchanger.inletStream.temperature < exchanger.outletStream.temperature) {
			tMax = exchanger.outletStream.temperature;
			tMin = exchanger.inletStream.temperature;
			slope = Math.abs(exchanger.deltaH)
					/ (exchanger.outletStream.temperature - exchanger.inletStream.temperature);
			deltaH = Math.abs(exchanger.deltaH);
			sign = 1;
		} else {
			// Equal inlet and outlet temperatures widen the range by 0.1 K on one side, chosen by
			// the sign of deltaH, and set the slope to 10*deltaH.
			slope = 10 * exchanger.deltaH;
			deltaH = Math.abs(exchanger.deltaH);
			if (exchanger.deltaH > 0) {
				tMin = exchanger.outletStream.temperature;
				tMax = exchanger.inletStream.temperature + 0.1;
				sign = 1;
			} else {
				tMin = exchanger.outletStream.temperature - 0.1;
				tMax = exchanger.inletStream.temperature;
				sign = -1;
			}
		}

		fluidField.setText(fluid);
		tsupField.setValue(tMax - NumberUtil.kelvinOffset, 2);
		tinfField.setValue(tMin - NumberUtil.kelvinOffset, 2);
		mcpField.setValue(deltaH, 3);
		dhField.setValue(Math.abs(slope), 3);
		typeField.setValue(sign);
		pinchField.setValue(flowRate, 2);
	}

	/**
	 * Called by the exchange's inlet and outlet points on each change. Requires a frame built
	 * with an exchanger, since loadExchange reads it.
	 */
	public final void onEvent(ConnectionVisitor sender) {
		this.loadExchange();
	}

	public final double getExchangeLimit() {
		// Reads exchanger.flowRate, not the exchanger.dtMin value shown in pinchField.
		return exchanger.flowRate;
	}

	/**
	 * Every time the frame is shown it moves back to (50, 50), so a frame reopened through
	 * navigation does not keep a moved position.
	 */
	public final void setVisible(boolean b) {
		if (b) {
			setLocation(50, 50);
		}
		super.setVisible(b);
	}

	/**
	 * The size is captured before super.addNotify because insets are only known once the native
	 * peer exists. For example, 605x336 with insets of 30 at the top and 5 on the other sides
	 * becomes 615x371, and each content component is shifted by (5, 30). The packed flag stops a
	 * second addNotify, such as after dispose and show, from growing the window again.
	 */
	public final void addNotify() {
		Dimension size;

		size = getSize();
		super.addNotify();
		if (packed) {
			return;
		}
		Insets insets;

		insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);

		Component[] components;

		components = getContentPane().getComponents();

		Point location;

		for (int i = 0; i < components.length; i++) {
			location = components[i].getLocation();
			location.translate(insets.left, insets.top);
			components[i].setLocation(location);
		}
		packed = true;
	}

	private boolean packed = false;

}
