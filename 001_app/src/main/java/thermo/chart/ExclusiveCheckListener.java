/*
 * Keeps the three action check boxes mutually exclusive. The dialog's selection flags are copied
 * from the boxes, and applyValues pushes them to the chart.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/***
 * Listener des checkBox charge gaz de base, definir nouveau gaz, composition
 * du gaz de base
 * 
 * Selection multiple interdite
 */
final class ExclusiveCheckListener implements ActionListener
{  private GasInputDialog dialog;

	ExclusiveCheckListener(GasInputDialog owner)
	{  dialog = owner;
	}
	public final void actionPerformed(ActionEvent evt)
	{  Object source = evt.getSource();
		// A box clears the other two only when the click has just selected it. Unchecking a box
		// leaves every box clear; for example, checking define while charge is on turns charge
		// off.
		if ((source == dialog.chargeCheck) && (dialog.chargeCheck.isSelected()))
		{  dialog.defineCheck.setSelected(false);
			dialog.compositionCheck.setSelected(false);
		}
		if ((source == dialog.defineCheck) && (dialog.defineCheck.isSelected()))
		{  dialog.chargeCheck.setSelected(false);
			dialog.compositionCheck.setSelected(false);
		}
		if ((source == dialog.compositionCheck) && (dialog.compositionCheck.isSelected()))
		{  dialog.chargeCheck.setSelected(false);
			dialog.defineCheck.setSelected(false);
		}
		// The flags are copied after the exclusivity step so that applyValues sees at most one of
		// them set.
		dialog.chargeSelected = dialog.chargeCheck.isSelected();
		dialog.defineSelected = dialog.defineCheck.isSelected();
		dialog.compositionSelected = dialog.compositionCheck.isSelected();
		dialog.applyValues();
	}
}
