package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
* ItemStateChanged listener
*
*/
final class SelectionListener implements ItemListener {
	private DetenteTransfoFrame adaptee;
	SelectionListener(DetenteTransfoFrame adapt) {adaptee = adapt;}

	/**
	* Boolean select event handler for the mechBalanceBox field
	* Applies the transfo named in balanceTransfoField when selected,
	* removes the balance otherwise
	* @param e ItemEvent -- event triggering the handler call
	*/
    public final void itemStateChanged(ItemEvent e) {
		Object o_source = e.getSource();
		// Events from any other component are ignored.
		if (o_source == adaptee.mechBalanceBox)
		{
            if (adaptee.mechBalanceBox.isSelected()) {
				// An empty name leaves the current balance as it is.
				if (!adaptee.balanceTransfoField.getText().equals(""))
				{
                    adaptee.balancedTransfo = (CompressionWindow) adaptee.project.findTransfo(adaptee.balanceTransfoField.getText());
                    adaptee.setBalanced(adaptee.balancedTransfo);
				}
			}
            else adaptee.removeBalance();
		}
	}

}
