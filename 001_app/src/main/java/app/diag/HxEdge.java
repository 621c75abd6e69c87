/*
 * A net edge whose ThermoEdgeFig is created on the first makePresentation call and reused
 * afterwards whatever the layer. Its id is always empty.
 */
package app.diag;

import org.tigris.gef.base.Layer;
import org.tigris.gef.graph.presentation.NetEdge;
import org.tigris.gef.presentation.FigEdge;

public class HxEdge extends NetEdge {
  ThermoEdgeFig presentation;
  public HxEdge() {
    super();
  }

  public String getId(){
    return "";
  }

  public FigEdge makePresentation(Layer lay) {
    if(presentation != null){
      return presentation;
    }
    presentation = new ThermoEdgeFig();
    return presentation;
  }

  public final ThermoEdgeFig getPresentation() {
    return presentation;
  }
}
