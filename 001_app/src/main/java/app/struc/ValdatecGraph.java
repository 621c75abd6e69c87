package app.struc;

import java.awt.event.KeyEvent;

import org.tigris.gef.base.Editor;
import org.tigris.gef.graph.presentation.JGraph;

/**
 * Graphe de la vue structure ; la touche Suppr efface la sélection
 * du diagramme.
 */


public final class ValdatecGraph extends JGraph {

    /**
    *  Constructeur avec un éditeur donné.
    */
    public ValdatecGraph(Editor ed) {
        super(ed);
        // Delete with no modifier keys removes the diagram selection. Both constructors bind it,
        // so every graph has the key.
        bindKey(new CmdDeleteFromDiagram(), KeyEvent.VK_DELETE, 0);

    }

    /**
     *  Constructeur par défaut.
     */
    public ValdatecGraph() {
        bindKey(new CmdDeleteFromDiagram(), KeyEvent.VK_DELETE, 0);
    }

}
