/*
 * Opens a properties dialog for the one selected FigValdatec in the current editor. It does
 * nothing without an editor, shows a localized message unless exactly one figure is selected, and
 * ignores a single selected figure of another type; undo only prints a notice.
 */
package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.CmdShowProperties;
import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.Fig;

import editor.util.NumberUtil;

/**
 * Opens the properties dialog for a single selected FigValdatec.
 */
public final class CmdShowPropValdatec extends CmdShowProperties 
{
 private static ResourceBundle bundle = ResourceBundle.getBundle (NumberUtil.bundleName, NumberUtil.locale);
 private static PropertiesDialog propertiesDialog;


 @Override
 public final void doIt() 
 {
  if (Globals.curEditor() == null) return;
  Vector figs = AppState.getSelectedFigs();
  // Zero and several selected figures both get the same message.
  if (figs.size() != 1) 
  {
     String mess = bundle.getString ("Select_comp");
     JOptionPane.showMessageDialog (AppState.frame, mess);
     return;
  }
  Fig select = (Fig) figs.elementAt (0);
  if (select instanceof FigValdatec)
  {
   FigValdatec valdatec = (FigValdatec) select;
   valdatec.showValue = false;
   propertiesDialog = new PropertiesDialog(AppState.frame,"",valdatec);
   if (propertiesDialog.isVisible ()) 
   {
    propertiesDialog.toFront();
   }
   else propertiesDialog.show();
  }
 }

 public final void undoIt() 
 {
  System.out.println ("undo CmdShowPropValdatec is not supported");
 }
 
}
