/*
 * Opens the project list window for the current schema, pointing it at the proj directory under
 * the application root. The window title carries the schema name. A wait cursor shows on the
 * schema frame while the window is built and shown, and the default cursor is restored afterwards.
 */
package app.diag;

import java.awt.Cursor;
import java.io.File;
import java.util.ResourceBundle;

import org.tigris.gef.base.Cmd;

import app.valdatec.ProjectListFrame;
import editor.util.NumberUtil;

//***

//

//  CmdProjectLibrary : bibliotheque des projets associes au schema

//

//***

final public class CmdProjectLibrary extends Cmd {

    private static ResourceBundle bundle = 
        ResourceBundle.getBundle(NumberUtil.bundleName,
                                 NumberUtil.locale);
        
    public CmdProjectLibrary() {
        super(bundle.getString("LibProjAss"));
    }

    final public void doIt() {
               
        DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
		// For root path R this gives R/proj/, using the platform separator and keeping the
		// trailing separator.
		String dn = NumberUtil.rootPath + File.separator + "proj" + File.separator;
        ProjectListFrame pld = new ProjectListFrame(DiagramContext.project, dn, true, DiagramContext.diagramName);
        pld.setTitle(bundle.getString("LibProjAss") + ". " + bundle.getString("schema") + " : " + DiagramContext.diagramName); 
        pld.show();
        
        DiagramContext.schemaFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       
    }

    final public void undoIt() { System.out.println("Undo does not make sense for CmdProjLib"); }
    
}
