/*
 * A frame that moves to 50,50 whenever it is shown. Its static block loads the application bundle
 * for the configured locale when the class loads, without keeping it.
 */
package app.valdatec;

import java.util.ResourceBundle;

import javax.swing.JFrame;

import editor.util.NumberUtil;

public final class BundleFrame extends JFrame {

    public final void setVisible(boolean visible) {
		if (visible) setLocation(50,50);
        super.setVisible(visible);
    }
    
    public final void addNotify()
    {
        getSize();

        super.addNotify();
    }

    static {
	ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
    }
}
