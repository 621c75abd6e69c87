/*
 * ItemListener tied to a PointListPanel; its itemStateChanged is empty, so item events it receives
 * do nothing.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PointItemListener
  implements ItemListener
{

  PointItemListener(PointListPanel propertypane)
  {
    owner = propertypane;
  }

  public final void itemStateChanged(ItemEvent itemevent)
  {
  }

  private PointListPanel owner;
}
