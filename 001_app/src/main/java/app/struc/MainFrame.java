/*
 * A JFrame whose static block looks up the NumberUtil resource bundle when the class loads, and
 * whose addNotify calls getSize before the base addNotify makes the frame displayable.
 */
package app.struc;

import java.util.ResourceBundle;

import javax.swing.JFrame;

import editor.util.NumberUtil;

/**
 * Fenêtre de l'application.
 */

public final class MainFrame extends JFrame {

    static {
        ResourceBundle.getBundle(NumberUtil.bundleName,
              NumberUtil.locale);
        ResourceBundle.getBundle(NumberUtil.bundleName,
             NumberUtil.locale);
    }

  /**
   * Appelée quand la fenêtre devient affichable.
   */
  @Override
  public final void addNotify() {
    getSize();
    super.addNotify();
  }

}//class
