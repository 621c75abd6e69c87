/*
 * Opens a dialog for entering the schema description, owned by the schema frame and prompting with
 * a localized message. Each call creates a new dialog and stores it in a static field that all
 * instances share.
 */
package app.diag;

import java.util.ResourceBundle;

import org.tigris.gef.base.CmdShowProperties;

import editor.util.NumberUtil;

//***
//
//  CmdEditDescription : Description du schema
//
//***
final public class CmdEditDescription extends CmdShowProperties {
    
	/**
	 * Replaced by a new PropertiesDialog on every doIt call.
	 */
	private static PropertiesDialog descriptionDialog;
	private static ResourceBundle bundle = 
		ResourceBundle.getBundle(NumberUtil.bundleName,
				NumberUtil.locale);

	final public void doIt() {
        
        String message = 
        	bundle.getString("Entrez_descr_schem");
        
        SchemaFrame sf = DiagramContext.schemaFrame;
        
        ValdatecGraphModel tgm = DiagramContext.graphModel;

        // Creation du JDialog descriptionDialog
        descriptionDialog = new PropertiesDialog(sf, "", message);
        
        if (descriptionDialog.isVisible()) descriptionDialog.toFront();
        else 
			descriptionDialog.show();

    }

    final public void undoIt() { System.out.println("Undo does not make sense for CmdDescr"); }
    
}
