package app.diag;

import java.awt.Cursor;
import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

//***

//

//  CmdToggleHighlight : Commande menu permettant d'afficher ou non sur le schema les valeurs

//

//***

final public class CmdToggleHighlight extends Cmd {

    private static ResourceBundle bundle = 
        ResourceBundle.getBundle(NumberUtil.bundleName,
                                 NumberUtil.locale);
            
    public CmdToggleHighlight() {

		super(bundle.getString("Affiche_val")); 
    
    }

    final public void doIt() {

        // The wait cursor is reset only at the end, so an exception in the loop leaves it set.
        DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                   
        // inverser l'affichage des valeurs (locked) puis redessiner chaque pave du graphe
		if (!DiagramContext.locked) DiagramContext.locked = true; else DiagramContext.locked = false;
		
		// Every node must be a ValdatecNode and its figure a ValdatecFig, or the cast throws. Only
		// SummaryNode figures are flipped.
		for (int i=0; i<DiagramContext.graphModel.getNodes().size();i++) {
			ValdatecNode currentNode = (ValdatecNode)DiagramContext.graphModel.getNodes().elementAt(i);
			ValdatecFig f = (ValdatecFig) currentNode.presentationFor(DiagramContext.perspective);
			if (f instanceof SummaryNode) f.flip(true);
			
			// The net move is zero and the figure keeps its place. The pair makes it refresh with
			// the new state.
			f.translate(1,1); // deplace le pave courant d'un pixel
			f.translate(-1,-1); // puis de nouveau a sa place
    	}
        
        Globals.curEditor().damageAll();        
        DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    
    }

    final public void undoIt() {
    	doIt(); // rebascule l'affichage
    }
    
}
