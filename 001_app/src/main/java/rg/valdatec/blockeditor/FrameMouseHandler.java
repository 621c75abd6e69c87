/*
 * Forwards every mouse press on the components it is registered with to
 * NodeFrame.handleTableClick. That method receives the whole event, including position and click
 * count.
 */
package rg.valdatec.blockeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FrameMouseHandler extends MouseAdapter {

    private NodeFrame owner;

    FrameMouseHandler(NodeFrame graphRecipient) {
        super();
        this.owner = graphRecipient;
    }

    public final void mousePressed(MouseEvent me) {
        me.getSource();
        owner.handleTableClick(me);
    }
}
