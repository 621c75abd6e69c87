/*
 * MouseAdapter tied to a PointListPanel; its mouseClicked body is empty, so clicks it receives
 * have no effect.
 */
package thermo.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PointMouseAdapter extends MouseAdapter {


  PointMouseAdapter(PointListPanel propertypane) {
    owner = propertypane;
  }

  @Override
  public final void mouseClicked(MouseEvent mouseevent) {
  }

  private PointListPanel owner;
}
