/*
 * Turns the gas selection result into chart state.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/***
 * Listener des boutons OK_Message et Annuler de la boite de selection de gaz
*/
final class MessageResultListener implements ActionListener
{  private PsychroChart owner;

  MessageResultListener(PsychroChart b)
  {  owner = b;
  }
  public final void actionPerformed(ActionEvent c)
  {  
	  String commande = c.getActionCommand();
	  // Only "OK_Message" counts as acceptance; any other command is treated as cancel. With no
	  // node selected, OK also resets the text and the index to 0.
	  if (commande.equals("OK_Message"))
	  {  owner.gasDialog.updateSelection();
		  if (owner.gasDialog.treePanel.corpsNode != null)
		  {  owner.lastText=owner.gasDialog.treePanel.corpsNode.toString();
		  owner.tempIndex=owner.gasDialog.kind;}
		  else
		  {  owner.lastText = "";
			  owner.tempIndex = 0;
		  }
	  } else
	  {  owner.cancelled = true;
		  owner.lastText = "";
		  owner.tempIndex = 0;
	  }
  }
}
