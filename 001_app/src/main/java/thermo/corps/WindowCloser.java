package thermo.corps;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Classe pour fermer les fenetres auxiliaires
 */
final class WindowCloser extends WindowAdapter {
  /**
   * Constructeur d'objet WindowCloser
   */
  WindowCloser(CorpsFrame f) {
    super();
    frame = f;
  }
  /**
   * Evenement fermeture de fenetre
   */
  @Override
  public final void windowClosing(WindowEvent ev) {
    Object obj = ev.getSource();
    // Only the frame given to the constructor is disposed; other sources are ignored.
    if (obj == frame) {
      frame.dispose();
    }
  }
  /**
   * Variable
   */
  private CorpsFrame frame;

}
