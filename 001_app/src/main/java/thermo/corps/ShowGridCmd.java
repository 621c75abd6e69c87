package thermo.corps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Bouton OK de la fenetre de proprietes d'un corps : la ferme
 */
final class ShowGridCmd implements ActionListener {
  ShowGridCmd(CorpsFrame f) {
    frame = f;
  }

  public final void actionPerformed(ActionEvent ev) {
    frame.dispose();
  }

  private CorpsFrame frame;
}
