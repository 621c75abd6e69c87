/*
 * On "OK_Message" it updates the gas dialog's selection and copies the chosen body name and kind
 * to the chart. On the localized cancel label it marks the chart as cancelled and clears the text.
 */
package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/***
 *  Listener des boutons OK_Message et Annuler
 *   objet PsychroChart
*/
final class MessageActionListener implements ActionListener
{  private PsychroChart owner;

MessageActionListener(PsychroChart b)
{  owner = b;
}
public final void actionPerformed(ActionEvent c)
{
	String commande = c.getActionCommand();
	if (commande.equals("OK_Message"))
	{
	owner.gasDialog.updateSelection();
	// With no node selected, lastText keeps its previous value, but tempIndex is still
	// overwritten.
	if (owner.gasDialog.treePanel.corpsNode != null)
		owner.lastText = owner.gasDialog.treePanel.corpsNode.toString();
	owner.tempIndex = owner.gasDialog.kind;
	}
if (commande.equals(PsychroChart.labelBundle.getString("Annuler")) )
{
owner.cancelled = true;
	owner.lastText = "";
return;
}
}
}
