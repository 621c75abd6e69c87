/*
 * Command that opens a PropertiesDialog over the application frame. The dialog's only tab is a
 * DescriptionPanel that shows the localized Entrez_descr_schem prompt.
 */
package app.struc;

import java.util.ResourceBundle;

import org.tigris.gef.base.CmdShowProperties;

import editor.util.NumberUtil;

public final class DescriptionCmd extends CmdShowProperties {

	private static PropertiesDialog motFacture;

	private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName,
			  NumberUtil.locale);
	
	
	
	  public final void doIt() {
	  
	      String message = bundle.getString("Entrez_descr_schem");
	      
	      StructFrame ptermax = AppState.frame;      
	      ValdatecGraphModel graphModel = AppState.graphModel;
	      
	      // A new dialog is built on every run and stored in the static field, replacing any
	      // earlier one.
	      motFacture = new PropertiesDialog(ptermax, "", message);
	      if (motFacture.isVisible()) {
	          motFacture.toFront(); 
	      } else {
	          // PropertiesDialog passes true for modality to JDialog, so show blocks until the
	          // dialog closes.
	          motFacture.show(); 
	      } 

	  }

	  public final void undoIt() {
	    System.out.println("Undo does not make sense for CmdDescr");
	  }

	} /* CmdDescription */
