package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/***
 *  Listener du bouton OK de la boite de saisie des parametres du gaz
*/
final class OkActionListener implements ActionListener
{  private PsychroChart owner;

  OkActionListener(PsychroChart b)
  {  owner = b;
  }
  public final void actionPerformed(ActionEvent c)
  {  String commande=c.getActionCommand();
	  if (commande.equals("OK"))
	  {
		  // Only the x range is computed under the owner's lock. The reload, rescale and repaint
		  // run outside it.
		  synchronized(owner.lock)
	  {  owner.saveComposition();
	  }
	  owner.onFileLoaded(owner.cycleFile);
	  owner.recomputeScales();
	  owner.repaint();
	  }
  }
}
