package app.struc;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.SelectionManager;

import app.valdatec.Projet;
import editor.util.NumberUtil;

/**
 * Deletes the selected figures after the user confirms, along with their exergy balance blocks.
 */
public final class CmdDeleteFromDiagram extends Cmd {
    
 private static ResourceBundle bundle = ResourceBundle.getBundle (NumberUtil.bundleName, NumberUtil.locale);
 
 public CmdDeleteFromDiagram() { super("Delete from Diagram"); }
 public CmdDeleteFromDiagram(String arg) {   super(arg); }

 @Override
 public final void doIt() 
 {
  Editor ce = Globals.curEditor();
  Vector figs = AppState.getSelectedFigs();
  Projet runProj = AppState.project;
  String mess = bundle.getString("Conf_suppr_el");
  String btn1 =  bundle.getString("Suppr");
  String btn2 =  bundle.getString("Annuler");
  String title = bundle.getString("ATTENTION");
  // Nothing is removed unless the user confirms.
  boolean delete = NumberUtil.confirm(AppState.frame, btn1, btn2, title, mess);
  if (!delete) return; 
  SelectionManager sm = ce.getSelectionManager();
  Vector v = sm.getFigs();
  for (int i=0;i<v.size();i++)
   {
    if (!(v.elementAt(i) instanceof FigValdatec)) continue;
    FigValdatec figNode = (FigValdatec) v.elementAt(i);
    String name = figNode.getLabel();
    // the matching exergy balance block is removed along with its figure
    for (int j=0;j<AppState.blocks.size();j++)
     {
      ExergyBalanceFrame ebf = (ExergyBalanceFrame) AppState.blocks.elementAt(j);
      // Blocks are matched by name against the figure's label (its node's name). Only the first
      // block with that name is removed.
      if(ebf.getName().equals(name))
       { 
        AppState.blocks.removeElementAt(j);
        break;
       }
     }
   }
  // The figures are deleted after the block loop, while their labels can still be read.
  sm.delete();
  // The whole drawing is repainted because the deleted figures may lie anywhere on it.
  AppState.drawing.damageAll();  
 }

 /**
  * Undo does nothing.
  */
 public final void undoIt() { }
    
}
