/*
 * Modal dialog for one chart axis. The constructor copies the chart's live axis settings into its
 * own fields, writes them straight to the chart's saved settings, and builds the check boxes and
 * four number fields. AxisItemListener pushes each check-box change through applySettings, and
 * AxisActionListener reads the fields on OK, then applies and validates them. The dialog is built
 * hidden, so the caller must show it, and callers learn of an accepted OK through addOkListener.
 */
package thermo.chart;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public final class AxisDialog extends JDialog {

	static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	/**
	 * When reading values and in applySettings, anything but "X" counts as the y axis, while the
	 * field set-up treats anything but "Y" as the x axis.
	 */
	String axisKind;

	JCheckBox graduationsBox;
	JCheckBox autoScaleBox;
	JCheckBox logScaleBox;
	JCheckBox autoMajorBox;
	JCheckBox autoMinorBox;
	DoubleChamp minField;
	DoubleChamp maxField;
	DoubleChamp majorStepField;
	DoubleChamp minorStepField;
	/**
	 * The chart whose settings are read and written; the constructor's first chart argument only
	 * serves as the owner window.
	 */
	DiagramWindow chart;
	private JButton okButton;
	private JButton cancelButton;
	boolean showGraduations;
	boolean autoScale;
	boolean logScale;
	boolean autoMajor;
	boolean autoMinor;
	/**
	 * Read from the chart's saved origin flag and written back unchanged; no control edits it.
	 */
	private boolean sharedFlag;
	/**
	 * Axis values as the chart stores them: natural logarithms when logScale is set, and, on a gas
	 * diagram's y axis, min and max shifted by the temperature offset.
	 */
	double minValue;
	double maxValue;
	double majorStep;
	double minorStep;
	/**
	 * The other axis' origin, which applySettings carries back unchanged.
	 */
	private double offsetValue;
	private JLabel axisLabel;
	/**
	 * Chain built by addOkListener; null until the first listener is added.
	 */
	protected ActionListener okListener = null;
	/**
	 * Set by AxisActionListener when a log-scale field held a non-positive value.
	 */
	boolean negativeLogFound = false;

    public AxisDialog(DiagramWindow chart,String title,DiagramWindow chart2,String axisKind,String okLabel,String cancelLabel) {
		super(chart, title, true);

		this.chart = chart2;
		this.axisKind=axisKind;	
		// Set font
		setFont(chart2.menuFont);
			
		ItemListener itemListener=new AxisItemListener(this);
		ActionListener actionListener=new AxisActionListener(this);
					
		// On a gas diagram the y range is shown minus the offset from fluidInfo, or from
		// extraValue when there is no fluidInfo, and applySettings adds the same offset back. For
		// example, yMin 300 with offset 273.15 is shown as 26.85.
		if (axisKind!="X") {
				if (chart2.activeCurve instanceof GasDiagram) {
					double extra;

					if (chart2.fluidInfo != null) {
						extra = chart2.fluidInfo.offset;
					} else {
						extra = chart2.extraValue;
					}

					minValue = chart2.yMin - extra;
					maxValue = chart2.yMax - extra;
				} else {
					minValue = chart2.yMin;
					maxValue = chart2.yMax;
				}

				showGraduations = chart2.showYGrid;
				majorStep = chart2.yStep;
				minorStep = chart2.yGridStep;
				offsetValue = chart2.xOrigin;
				autoScale = chart2.needYRange;

				logScale = chart2.logY;

				// The auto flags start from the live need* settings, as do the check boxes below.
				autoMajor = chart2.needYStep;
				autoMinor = chart2.needYGridStep;
				sharedFlag = chart2.savedNeedYOrigin;

			} else {

				minValue = chart2.xMin;
				maxValue = chart2.xMax;
				showGraduations = chart2.showXGrid;
				majorStep = chart2.xStep;
				minorStep = chart2.xGridStep;
				offsetValue = chart2.yOrigin;
				autoScale = chart2.needXRange;
				logScale = chart2.logX;

				autoMajor = chart2.needXStep;
				autoMinor = chart2.needXGridStep;
				sharedFlag = chart2.savedNeedXOrigin;

			}


			// Writes the values just read to the saved settings at once, so opening the dialog
			// already sets them; it beeps if they fail validation.
			applySettings();

			// Set layout
			getContentPane().setLayout(new BorderLayout(15, 15));

			// Create control panel
			JPanel panel=new JPanel();
			panel.setFont(chart2.menuFont);
			panel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
			getContentPane().add("South", panel);
			okButton=new JButton(okLabel);
			okButton.setActionCommand("OK");
			okButton.addActionListener(actionListener);
			panel.add(okButton);

			if (cancelLabel != null) {
				cancelButton=new JButton(cancelLabel);
				cancelButton.setActionCommand("Annuler");
				cancelButton.addActionListener(actionListener);
				panel.add(cancelButton);
			}

			// Create minimum/maximum panel
			JPanel panel2=new JPanel();
			panel2.setFont(chart2.menuFont);
			panel2.setLayout(new GridLayout(5, 1, 5, 5));
			getContentPane().add("West", panel2);

			// Create text fields
			if (axisKind!="Y") {
				// Log-scale fields show exp of the stored values; a stored 4.605, for example,
				// shows as about 100.
				axisLabel = new JLabel(bundle.getString("ordonnee_de_l'axe"));
				if (!logScale) {

					minField=new DoubleChamp(chart2.xMin, 8);
					maxField=new DoubleChamp(chart2.xMax, 8);
					majorStepField=new DoubleChamp(chart2.xStep, 8);
					minorStepField=new DoubleChamp(chart2.xGridStep, 8);
				} else {
					minField=new DoubleChamp(Math.exp(chart2.xMin), 8);
					maxField=new DoubleChamp(Math.exp(chart2.xMax), 8);
					majorStepField=new DoubleChamp(Math.exp(chart2.xStep), 8);
					minorStepField=new DoubleChamp(Math.exp(chart2.xGridStep), 8);

				}
			} else {

				axisLabel = new JLabel(bundle.getString("abscisse_de_l'axe"));

				if (!logScale) {
					// Gas diagram : temperature is treated in
					// specific units
					if (chart2.activeCurve instanceof GasDiagram) {
						double extra;

						if (chart2.fluidInfo != null) {
							extra = chart2.fluidInfo.offset;
						} else {
							extra = chart2.extraValue;
						}

						double xmin = chart2.yMin - extra;
						double xmax = chart2.yMax - extra;
						minField=new DoubleChamp(xmin, 8);
						maxField=new DoubleChamp(xmax, 8);
					} else {

						minField=new DoubleChamp(chart2.yMin, 8);
						maxField=new DoubleChamp(chart2.yMax, 8);
					}
	
					majorStepField=new DoubleChamp(chart2.yStep, 8);
					minorStepField=new DoubleChamp(chart2.yGridStep, 8);

				} else {

					minField=new DoubleChamp(Math.exp(chart2.yMin), 8);
					maxField=new DoubleChamp(Math.exp(chart2.yMax), 8);
					majorStepField=new DoubleChamp(Math.exp(chart2.yStep), 8);
					minorStepField=new DoubleChamp(Math.exp(chart2.yGridStep), 8);
				}
			}

			autoMajorBox=new JCheckBox(bundle.getString("Auto"));
			autoMinorBox=new JCheckBox(bundle.getString("Auto"));

			// Dummy labels to make things look nicer
			JLabel prob1=new JLabel("");
			JLabel prob2=new JLabel("");

			panel2.add(new JLabel(bundle.getString("Minimum")));
			panel2.add(minField);
			panel2.add(prob1);
			panel2.add(new JLabel(bundle.getString("Maximum")));
			panel2.add(maxField);
			panel2.add(prob2);
			panel2.add(new JLabel(bundle.getString("Pas_principal")));
			panel2.add(majorStepField);
			panel2.add(autoMajorBox);
			panel2.add(new JLabel(bundle.getString("Pas_secondaire")));
			panel2.add(minorStepField);
			panel2.add(autoMinorBox);

			// Create options panel
			JPanel choicePanel=new JPanel();
			choicePanel.setFont(chart2.menuFont);
			choicePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
			getContentPane().add("North", choicePanel);

			graduationsBox=new JCheckBox(bundle.getString("Graduations"));
			autoScaleBox=new JCheckBox(bundle.getString("Echelle_automatique"));
			logScaleBox=new JCheckBox(bundle.getString("Echelle_logarithmique"));

			graduationsBox.addItemListener(itemListener);
			logScaleBox.addItemListener(itemListener);
			autoScaleBox.addItemListener(itemListener);
			autoMajorBox.addItemListener(itemListener);
			autoMinorBox.addItemListener(itemListener);

			// The boxes are set after their listener is attached, so each state change here fires
			// AxisItemListener and applySettings.
			if (axisKind!="Y") {
				graduationsBox.setSelected(chart2.showXGrid);
				logScaleBox.setSelected(chart2.logX);
				autoScaleBox.setSelected(chart2.needXRange);
				autoMajorBox.setSelected(chart2.needXStep);
				autoMinorBox.setSelected(chart2.needXGridStep);
			} else {
				graduationsBox.setSelected(chart2.showYGrid);
				logScaleBox.setSelected(chart2.logY);
				autoScaleBox.setSelected(chart2.needYRange);
				autoMajorBox.setSelected(chart2.needYStep);
				autoMinorBox.setSelected(chart2.needYGridStep);
			}

			choicePanel.add(graduationsBox);
			choicePanel.add(autoScaleBox);
			choicePanel.add(logScaleBox);

			// Default button and size
			JRootPane rootPane=getRootPane();
			// Pressing Enter activates OK.
			rootPane.setDefaultButton(okButton);
			pack();

			chart2.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			// pack has already placed the components; with no layout manager they keep those
			// bounds.
			getContentPane().setLayout(null);
			
			setVisible(false);
			
	}
		
	public final void addOkListener(ActionListener l) {

		// AWTEventMulticaster chains the listeners. Adding to null returns the new listener
		// itself, and a later OK calls every listener in the order added.
		okListener = AWTEventMulticaster.add(okListener, l);

	}


	// Copy the edited values to the chart's saved settings
	public final void applySettings() {

		// The y settings are taken from the dialog as edited, with the gas offset added back to
		// min and max, which reverses the constructor's subtraction.
		if (axisKind!="X") {
			chart.savedShowYGrid = showGraduations;
			chart.savedNeedYRange = autoScale;
			chart.savedLogY = logScale;

			if (chart.activeCurve instanceof GasDiagram) {
				double extra;

				if (chart.fluidInfo != null) {
					extra = chart.fluidInfo.offset;
				} else {
					extra = chart.extraValue;
				}

				chart.savedYMin = minValue + extra;
				chart.savedYMax = maxValue + extra;
			} else {
				chart.savedYMin = minValue;
				chart.savedYMax = maxValue;
			}

			chart.savedYStep = majorStep;
			chart.savedYGridStep = minorStep;
			// The other axis' origin and auto-origin flag go back exactly as they were read.
			chart.savedXOrigin = offsetValue;

			chart.savedNeedYStep = autoMajor;
			chart.savedNeedYGridStep = autoMinor;
			chart.savedNeedYOrigin = sharedFlag;
		} else {
			chart.savedShowXGrid = showGraduations;
			chart.savedNeedXRange = autoScale;
			chart.savedLogX = logScale;

			chart.savedXMin = minValue;
			chart.savedXMax = maxValue;

			chart.savedXStep = majorStep;
			chart.savedXGridStep = minorStep;
			chart.savedYOrigin = offsetValue;

			chart.savedNeedXStep = autoMajor;
			chart.savedNeedXGridStep = autoMinor;
			chart.savedNeedXOrigin = sharedFlag;

		}

		// Validation here only beeps; it cannot refuse the values, which have already been
		// written.
		validateInput(false);
		}

	// Input validation
	boolean validateInput(boolean msgBox) {
		// The checks run in order and stop at the first failure, and each is skipped while its
		// Auto option is set; msgBox chooses between a message and a beep. For example, min 0, max
		// 10 and a major step of 10 fail the second check, since 10 >= 10 - 0.
		if (minValue >= maxValue && !autoScale) {
		
			String message = bundle.getString("min>max");
		
			if (msgBox)
				JOptionPane.showMessageDialog(this, message);
			else
				Toolkit.getDefaultToolkit().beep();

			return false;

		}

		// On a log axis these compare logarithms: min 1, max 100 and step 10 give 0, 4.605 and
		// 2.303, which passes.
		if (majorStep >= (maxValue - minValue) && !autoMajor) {

			String message = bundle.getString("Grad>max-min");

			if (msgBox)
				JOptionPane.showMessageDialog(this, message);
			else
				Toolkit.getDefaultToolkit().beep();

			return false;

		}

		if (majorStep <= 0 && !autoMajor) {

			String message = bundle.getString("Grad<=0");

			if (msgBox)
				JOptionPane.showMessageDialog(this, message);
			else
				Toolkit.getDefaultToolkit().beep();

			return false;

		}

		// A minor step equal to the major step is allowed.
		if (minorStep > majorStep && !autoMinor) {

			String message = bundle.getString("Gradsec>Gradprinc");

			if (msgBox)
				JOptionPane.showMessageDialog(this, message);
			else
				Toolkit.getDefaultToolkit().beep();

			return false;

		}

		if (minorStep <= 0 && !autoMinor) {

			String message = bundle.getString("Gradsec<=0");

			if (msgBox)
				JOptionPane.showMessageDialog(this, message);
			else
				Toolkit.getDefaultToolkit().beep();

			return false;

		}

		return true;
	}

}
