/*
 * Forwards mouse presses on a ProcessTree's tree to the owning viewer's recordClick; presses from
 * any other component are ignored.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final
class ProcessTreeMouseHandler extends MouseAdapter {

    private ProcessTree processTree = null;

    ProcessTreeMouseHandler(ProcessTree client){
        super();
        processTree = client;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        Object obj = e.getSource();
        if (obj == processTree.tree)
            processTree.window.recordClick(e);
    }
}
