package app.valdatec;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import editor.util.DoubleChamp;
import editor.util.NumberUtil;

/**
 * External Divider class
 */
public final class BasicExternalDivider extends ComponentType {
    /**
     * Sets up a hidden, fixed-size panel with no components added.
     */
    public BasicExternalDivider() {



        setLayout(null);
        setSize(521, 427);
        setVisible(false);

        panel.setLayout(null);


    }

    /**
     * The argument is ignored; this builds the same panel as the no-argument constructor.
     */
    public BasicExternalDivider(byte frame)
    {
        this();
    }

    public BasicExternalDivider(char c)
    {
        this();
    }

    /**
     * Override default type of component
     * Return the internal type s of the module
     * @return s the type of the module
     */
    public final String getType() {
        String s = "Basic External Divider";
        return s;
    }

    /**
     * empty calcProcess.
     * There's no real process inside the module
     */
    public final void calcProcess() {

    }


    /**
     * readCaract
     *
     * @param s String
     */
    public final void readCaract(String s) {
        String s1;

        // Keys absent from s leave the current field values unchanged.
        if ((s1 = NumberUtil.extractValue(s, 
        "Power_value")) != null)
            powerValue.setValue(NumberUtil.parseDouble(
            s1));

        if ((s1 = NumberUtil.extractValue(s, "compRef")) != null)
            compRefField.setText(s1);
    }

    /**
     * saveCaract
     *
     * @return String
     */
    public final String saveCaract() {
        // Writes the same keys readCaract looks for, each followed by tab, so the output reads
        // back.
        String s = "Power_value=" + NumberUtil.format(powerValue.getValue()) + tab
                + "compRef=" + compRefField.getText() + tab;
        return s;
    }

    private JPanel panel = new JPanel();
    private JLabel label = new JLabel();
    private DoubleChamp powerValue = new DoubleChamp();
    private JLabel unitLabel = new JLabel();
    private JTextField compRefField = new JTextField();
}
