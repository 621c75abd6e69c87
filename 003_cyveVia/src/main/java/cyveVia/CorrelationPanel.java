package cyveVia;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The correlation panel of one side of a heat exchanger: the coefficients of its flow
 * configuration (FlowConfig.C1, a_Re, b_Pr, c_Visc, laminarNu), which a configuration may relabel
 * for its own parameters, and the pressure-drop correlation's name.
 */
public class CorrelationPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	public JLabel title = new JLabel();
	public JLabel JLabel4 = new JLabel("Re exponent");
	public JLabel JLabel5 = new JLabel("C1");
	public JLabel JLabel6 = new JLabel("Pr exponent");
	public JLabel JLabel7 = new JLabel("laminar Nu");
	public JLabel JLabel8 = new JLabel("viscosity exponent");
	public JTextField C1_value = new JTextField();
	public JTextField Re_value = new JTextField();
	public JTextField Pr_value = new JTextField();
	public JTextField Viscosity_value = new JTextField();
	public JTextField laminarNu_value = new JTextField();
	public JLabel pdcLabel = new JLabel("pressure drop correlation");
	public JLabel pdcCorrel_value = new JLabel();

	public CorrelationPanel() {
		setLayout(null);
		add(title);
		title.setBounds(0, 0, 400, 20);
		int y = 22;
		JLabel[] labels = { JLabel5, JLabel4, JLabel6, JLabel8, JLabel7 };
		JTextField[] fields = { C1_value, Re_value, Pr_value, Viscosity_value, laminarNu_value };
		for (int i = 0; i < labels.length; i++, y += 22) {
			add(labels[i]);
			labels[i].setBounds(0, y, 180, 20);
			add(fields[i]);
			fields[i].setBounds(180, y, 100, 20);
		}
		add(pdcLabel);
		pdcLabel.setBounds(0, y, 180, 20);
		add(pdcCorrel_value);
		pdcCorrel_value.setBounds(180, y, 200, 20);
	}

	/**
	 * Hides the pressure-drop correlation, for a configuration that computes its own.
	 */
	public void maskPdcCorrel() {
		pdcLabel.setVisible(false);
		pdcCorrel_value.setVisible(false);
	}
}
