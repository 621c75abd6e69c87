/*
 * Models a text node. It is drawn with a TextFig, and placing it on the diagram opens a properties
 * dialog for the new figure. Creating it with a name enables the inlet, while the no-argument
 * constructor leaves the inlet disabled.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Layer;
import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class TextNode extends CompoundValdatecNode implements Serializable {

  public TextNode(String name) {
    super(name);
    inletEnabled = true;
  }

  public TextNode() {
    super("");
    inletEnabled = false;
  }

  @Override
  public final String getKindName() {
    return bundle.getString("texte");
  }

  @Override
  public final String getTypeLabel() {
    // Below version 1.4 the localized kind name is used, and otherwise the fixed "Text".
    return NumberUtil.version < 1.4 ? getKindName() : "Text";
  }

  @Override
  public FigNode makePresentation(Layer layer) {
    return attachFig(new TextFig(), this);
  }

  @Override
  public void postPlacement(Editor ce) {

    // The figure comes from the current editor's active layer and must be a FigValdatec.
    FigValdatec fig = (FigValdatec) presentationFor((LayerPerspective) Globals.curEditor()
        .getLayerManager().getActiveLayer());
    PropertiesDialog conduiteprop;

    // The plain properties dialog is opened straight after placement, with no extra flags set, so
    // the text can be edited at once.
    conduiteprop = new PropertiesDialog(AppState.frame, "", fig, null);
    conduiteprop.show();

  }

}
