package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

//***

//

//  CmdMirrorVertical : miroir vertical des pave et figs selectionnes (editeur courant)

//

//***

public final class CmdMirrorVertical extends Cmd {
	
    private static ResourceBundle bundle = 
        ResourceBundle.getBundle(NumberUtil.bundleName,
                                 NumberUtil.locale);

    public CmdMirrorVertical() {

		super(bundle.getString("Mir_vert"));

    }

    public final void doIt() {	

        Editor ce = Globals.curEditor();
        // Without a current editor nothing happens.
        if (ce==null) return;			
        Vector figs = DiagramContext.selectedFigs();
        // An empty selection only repaints.
        if (figs.size()==0) {
        	ce.damageAll();	
        	return;
        }
        int i;
        for (i=0; i<figs.size(); i++) {
        	// Selected figures that are not ValdatecFig are left unmirrored.
        	if (figs.elementAt(i) instanceof ValdatecFig) {
	        	ValdatecFig tfig = (ValdatecFig)figs.elementAt(i);
				tfig.flip(!tfig.flipped);
				// The move pair leaves the position unchanged and makes the flipped figure
				// refresh.
				tfig.translate(1,1); // deplace le pave courant d'un pixel
				tfig.translate(-1,-1); // puis de nouveau a sa place
        	}
        }
        ce.damageAll();
        
    }

    public final void undoIt() {
		doIt(); // un second miroir retablit l'etat initial
    }
    
}
