/*
 * Handles the input dialog's buttons. OK copies the four fields into the dialog and validates them
 * with messages shown. On success it closes the dialog and forwards a new event, whose source is
 * this listener, to the registered listener.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/***
 * Listener des boutons OK et Annuler de la boite de saisie des entrees
 */
final class GasInputActionListener implements ActionListener
{  private GasInputDialog dialog;

  GasInputActionListener(GasInputDialog f)
  {  dialog=f;
  }
  public final void actionPerformed(ActionEvent event)
  {  
	  String commande=event.getActionCommand();
	  // Any command other than "OK" just closes the dialog without reading the fields.
	  if (commande.equals("OK"))
	  {  dialog.pressure=dialog.pressureField.getValue();
		  dialog.precision=(int)dialog.intField.getValue();
		  dialog.tmax=dialog.tempMaxField.getValue();
		  dialog.tmin=dialog.tempMinField.getValue();
		  dialog.applyValues();
		  if(dialog.validateInputs(true))
		{ dialog.dispose();
		if (dialog.actionListener != null) 
			dialog.actionListener.actionPerformed
		( new ActionEvent(this,event.getID(),event.getActionCommand()) );
		return;
		}
		  // When validation fails, the dialog stays up so the entered values can be corrected.
		  dialog.show();
		  return;
	  }
	  dialog.dispose();
  }
}
