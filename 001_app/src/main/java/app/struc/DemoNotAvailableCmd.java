/*
 * Command that shows a single message dialog in place of a feature. It reuses SaveCmdBase's bundle
 * and constructors, and SaveProjectCmd builds on it.
 */
package app.struc;

import java.util.MissingResourceException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DemoNotAvailableCmd extends SaveCmdBase {

    public DemoNotAvailableCmd() {
        super();
    }

    public DemoNotAvailableCmd(String arg) {
        super(arg);
    }

    public void doIt() {
        String message = "This feature is not available in the demo version.";

        try {
            // The English text above stays when the bundle has no not_avail_demo key.
            message = bundle.getString("not_avail_demo");
        } catch (MissingResourceException MRE) {

        }

         JOptionPane.showMessageDialog(new JFrame(), message);
    }
}
