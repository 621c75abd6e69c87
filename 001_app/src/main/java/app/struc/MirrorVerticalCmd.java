/*
 * Command that flips each selected FigValdatec by passing the negated flipped flag to
 * updateLayout, then repaints the current editor. A second run restores the original layout, which
 * is why undoIt just runs doIt again.
 */
package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

public final class MirrorVerticalCmd extends Cmd {

  private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName,
		  NumberUtil.locale);

  public MirrorVerticalCmd() {
    super(bundle.getString("Mir_vert"));
  }

  public final void doIt() {
    Editor ce = Globals.curEditor();
    // With no current editor, nothing is flipped or repainted.
    if (ce == null) return;
    Vector tousTargets = AppState.getSelectedFigs();
    for (int i = 0; i < tousTargets.size(); i++) {
      // Only FigValdatec selections are flipped; other figures are skipped.
      if (tousTargets.elementAt(i) instanceof FigValdatec) {

        FigValdatec fig = (FigValdatec) tousTargets.elementAt(i);
        fig.updateLayout(!fig.flipped);

          // inserta un truquillo para redibujar la figura.
      fig.translate(1,1);
      fig.translate(-1,-1);
      }

    }
    ce.damageAll();
  }

  public final void undoIt() {
      doIt();
  }
}
