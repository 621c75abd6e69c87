/*
 * Routes item changes from the exchange dialog's six toggles into its state. Selecting direct or
 * inverse calculation clears the other button, sets processMode to false or true and passes the
 * outlet stream with that mode to attachStream. Deselection events do nothing there. The pinch
 * checkbox is mirrored into pinchFluid, and the two flow boxes call the dialog's toggle methods.
 * Checking isobaric copies the inlet pressure to the outlet and recalculates it.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import editor.util.NumberUtil;

final class ModeItemListener implements ItemListener
{
	private ExchangerDialog adaptee;

	ModeItemListener(ExchangerDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public final void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		if (source == adaptee.directCalcButton)
		{
			ExchangerDialog dlg = adaptee;
			if (dlg.directCalcButton.isSelected())
			{
				dlg.inverseCalcButton.setSelected(false);
				dlg.processMode = false;
				dlg.attachStream(dlg.outletStream, dlg.processMode);
			}
		} else if (source == adaptee.inverseCalcButton)
		{
			ExchangerDialog dlg = adaptee;
			if (dlg.inverseCalcButton.isSelected())
			{
				dlg.directCalcButton.setSelected(false);
				dlg.processMode = true;
				dlg.attachStream(dlg.outletStream, dlg.processMode);
			}
		} else if (source == adaptee.pinchFluidCheck)
		{
			ExchangerDialog dlg = adaptee;
			if (dlg.pinchFluidCheck.isSelected())
			{
				dlg.pinchFluid = true;
			} else
			{
				dlg.pinchFluid = false;
			}
		} else if (source == adaptee.setVolumeFlowCheck)
		{
			adaptee.onVolumeFlowToggled();
		} else if (source == adaptee.setMolarFlowCheck)
		{
			adaptee.onMolarFlowToggled();
		} else if (source == adaptee.isobaricCheck)
		{
			ExchangerDialog dlg = adaptee;
			TransfoFrame2 frm = dlg;
			// Only checking the box copies the inlet's pressure to the outlet; unchecking
			// leaves the outlet as it is.
			if (dlg.isobaricCheck.isSelected())
			{
				if (NumberUtil.isobaricEnabled)
				{
					frm.outletStream.setPressure(frm.inletStream.pressure);
					frm.outletStream.Calculate();
				}
			}
		}
	}
}
