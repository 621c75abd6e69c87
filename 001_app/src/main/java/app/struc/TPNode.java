/*
 * Models a process point node. It is drawn with a TurbineFig, and placing it on the diagram opens
 * a properties dialog flagged as a process point. Creating it with a name enables the inlet, while
 * the no-argument constructor leaves the inlet disabled.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class TPNode extends ComponentNode implements Serializable {

  public TPNode(String name) {
    super(name);
    inletEnabled = true;
  }

  public TPNode() {
    super("");
    inletEnabled = false;
  }

  @Override
  public final String getKindName() {
    return bundle.getString("transfoPoint");
  }

  @Override
  public final String getTypeLabel() {
    // Below version 1.4 the localized kind name is used, and otherwise the fixed "ProcessPoint".
    return NumberUtil.version < 1.4 ? getKindName() : "ProcessPoint";
  }

  @Override
  public FigNode makePresentation(Layer layer) {
    return attachFig(new TurbineFig(), this);
  }

  @Override
  public void postPlacement(Editor ce) {

    // The figure comes from the current editor's active layer and must be a FigValdatec.
    FigValdatec fig = (FigValdatec) presentationFor((LayerPerspective) Globals.curEditor()
        .getLayerManager().getActiveLayer());
    PropertiesDialog turbineDial;

    // The dialog receives the newly placed figure. The processPoint flag is set before show so the
    // panel can act on it when it appears.
    turbineDial = new PropertiesDialog(AppState.frame, "", fig, null);
    turbineDial.valdatecPanel.processPoint = true;
    turbineDial.show();

  }

}
