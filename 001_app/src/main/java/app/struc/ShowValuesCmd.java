package app.struc;

import java.awt.Cursor;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Globals;

import editor.util.NumberUtil;

/**
 * enseña los valores 
 * 
 */
public final class ShowValuesCmd extends Cmd {

	  private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName,
			  NumberUtil.locale);

	  public ShowValuesCmd() {
	    super(bundle.getString("Affiche_val"));
	  }

	  public final void doIt() {

		  AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    
	    // Each run flips AppState.locked, so two runs restore the previous state; undoIt relies on
	    // this.
	    if (AppState.locked == false) {
	      AppState.locked = true;
	    }
	    else {
	      AppState.locked = false;

	    }
	    
	    
	    
	    Vector nodos = AppState.graphModel.getNodes();

	    for (int i = 0; i < nodos.size(); i++) {
	      ValdatecNode node = (ValdatecNode) nodos.elementAt(i);
	      // Every node must have a FigValdatec in the current perspective, or the cast fails.
	      FigValdatec fig = (FigValdatec) node.presentationFor(AppState.perspective);
	      // mueve la figura y la devuelve a su sitio para que se redibuje
	      fig.translate(1,1);
	      // Moving by one pixel and back leaves the position unchanged but forces a redraw.
	      fig.translate(-1,-1);
	    }
	    
	    Globals.curEditor().damageAll();
	    
	    AppState.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	  }

	  public final void undoIt() {
	      doIt();
	  }

	}
