/*
 * Handles item events from the diagram menu. The isovalues item sets NumberUtil.hideIsovalues to
 * the opposite of its check state and reloads the curves and scales. Every item, the isovalues
 * item included, then goes to selectCurve.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import editor.util.NumberUtil;

/***
 *  Listener des items du menu Diagramme
*/
final class DiagramItemListener implements ItemListener
{  private PsychroChart owner;

  DiagramItemListener(PsychroChart b)
  {  owner = b;
  }
  public final void itemStateChanged(ItemEvent c)
  {
	  Object item = c.getItem();	  
	  c.getItemSelectable();
	  if (item.equals(PsychroChart.labelBundle.getString("isovaleurs")))
	  {  NumberUtil.hideIsovalues = !owner.isovalItem.getState();
		  // Showing isovalues calls onDispose on the owner, while hiding them recomputes the x
		  // step.
		  if(!NumberUtil.hideIsovalues)
		  {  owner.onDispose();
		  }
		  else if (NumberUtil.hideIsovalues)
		  {  owner.computeXStep();
		  }
			  owner.activeCurve.loadParamCurves();
			  owner.recomputeScales();
			  owner.repaint();
	  }
	  owner.selectCurve(item);
	  }
}
