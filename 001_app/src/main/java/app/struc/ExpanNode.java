/*
 * Expansion component node whose label is always "Expansion", whatever the version, and which is
 * drawn with an ExpanFig.
 */
package app.struc;

import java.io.Serializable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

public class ExpanNode extends ComponentNode implements Serializable {

  public ExpanNode(){
    super("");
  }

  @Override
  public final String getKindName() {
    return bundle.getString("detente");
  }

  @Override
  public final String getTypeLabel() {
    return "Expansion";
  }

  @Override
  public FigNode makePresentation(Layer l) {
    FigValdatec fn = new ExpanFig();
    return attachFig(fn, this);
  }

}
