package app.struc;

import java.io.Serializable;

import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.graph.presentation.NetPort;

/**
 * Port de tuyauterie dans la vue structure du schéma valdatec.
 */

public final class PipePort extends ValdatecPort implements Serializable {

    /**
     * Constructeur pour un port de tuyau
     */
    public PipePort(ValdatecNode aNode) {
        super(aNode);
    }


    /**
     * Cette classe est le type des arêtes qui peuvent
     * se connecter à ce port.
     *
     * @param destPort le port où arrive l'arête de classe EdgeClass
     * @return la classe à laquelle ce port peut lier.
     */
    @Override
    protected final Class defaultEdgeClass(NetPort destPort) {
        // GEF uses this class when it creates an edge that starts from this port.
        return PipeEdge.class;//PipeEdge est une classe dérivé d'arêtes
    }

    /**
     * Un port de Plomberie ne peut se connecter qu'à un autre de sa classe.
     *
     * @param g le graphe où la connection doit être faite.
     * @param destPort vers le port où part la connection.
     */
    @Override
    public final boolean canConnectTo(GraphModel g, Object destPort) {
        // The inherited checks run first. The exact class match keeps pipes from connecting to
        // thermal or other port types.
        if (!super.canConnectTo(g, destPort))
            return false;
        return destPort.getClass() == this.getClass();
    }

}
