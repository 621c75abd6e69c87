/*
 * A dialog that moves to 50,50 whenever it is shown. Its static block looks up the IntTh bundle
 * for the default locale twice when the class loads, keeping neither result.
 */
package app.valdatec;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JDialog;

public final class IntThDialog extends JDialog {

    static {
        ResourceBundle.getBundle("IntTh", Locale.getDefault());
        ResourceBundle.getBundle("IntTh", Locale.getDefault());
    }

    /**
     * setVisible
     *
     * @param b boolean
     */
    public final void setVisible(boolean b) {
        if (b)
            setLocation(50, 50);
        super.setVisible(b);
    }

    public final void addNotify() {
        getSize();

        super.addNotify();
    }
}
