package app.struc;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * Ports pour la structure d'un schéma valdatec
 */

public final class HxPort extends ValdatecPort  implements Serializable {


    /**
     * utilisé pour renommer les edge dans le diagramme.
     */
    String name = "";

    /**
     * Constructeur d'un HxPort: un port thermique pour les échangeurs
     * thermiques dans la vue structure de valdatec.
     */
    public HxPort(ValdatecNode aNode) {
        super(aNode);
        // HxPort is marked. An unsuitable node only produces a console warning and the port is
        // still created.
        super.isMarked = true;
        if (!(aNode instanceof ExchNode)
             && !(aNode instanceof ComponentInterface))
            System.out.println
            ("HxPort are only to be used on "
             + "ExchNodes or ThermallyConnectableNodes");
    }

    /**
     * Type des élements connectables au HxPort par des HxEdge.
     * @param destPort
     * @return la classe HxEdge
     */
    @Override
    protected final Class defaultEdgeClass(NetPort destPort) {
        return HxEdge.class;
    }

    /**
     * Indique que le HxPort est complet.
     * @return booléen
     */
    @Override
    public final boolean isComplete() {
        // Always true; an HxPort needs no further data to count as complete.
        return true;
    }

    /**
     * Indique qu'un Hxport ne peut se connecter qu'a un autre Hxport,
     * à savoir un échangeur.
     *
     * @param g
     * @param destPort
     * @return booléen : vrai si les deux ports sont de la même classe,
     * sinon faux.
     */
    @Override
    public final boolean canConnectTo(GraphModel g, Object destPort) {
        // The inherited checks run first. The exact class comparison then limits links to
        // HxPort-to-HxPort.
        if (!super.canConnectTo(g, destPort))
            return false;
        return destPort.getClass() == this.getClass();
    }

}
