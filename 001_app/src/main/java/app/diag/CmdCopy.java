/*
 * Copies the current editor's selection to the shared clipboard as clones, so a later paste works
 * from separate copies of the selected figures. Each copy replaces the previous clipboard contents
 * instead of adding to them.
 */
package app.diag;

import java.util.Enumeration;
import java.util.Vector;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.base.Selection;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigEdge;

final public class CmdCopy extends Cmd {

    public CmdCopy() {

        super("Copy");
        
    }

    final public void doIt() {

        Editor ce = Globals.curEditor();
        Vector v = ce.getSelectionManager().selections();
        Vector figs = new Vector();
        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            Selection s = (Selection) e.nextElement();
            Fig f = s.getContent();
            // Edge figures are skipped, so only node figures reach the clipboard and connections
            // between copied nodes are not copied.
            if (f instanceof FigEdge) continue;
            Fig clone = (Fig) f.clone();
            figs.addElement(clone);
        }
        Globals.clipBoard = figs;
        
    }

    final public void undoIt() { System.out.println("Undo does not make sense for CmdCopy"); }
}
