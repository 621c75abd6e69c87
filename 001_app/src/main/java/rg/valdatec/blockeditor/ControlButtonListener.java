/*
 * Routes button clicks from a NodeFrame: quit disposes the frame, and next and previous move its
 * view. Each source is matched by identity against the owner's button fields.
 */
package rg.valdatec.blockeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControlButtonListener implements ActionListener {

    private NodeFrame owner;

    ControlButtonListener(NodeFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        Object source;

        source = e.getSource();
        // Quit is tested outside the next/previous chain, so after disposing, the later checks
        // still run but cannot match the same button.
        if (source == owner.quitButton) {
            owner.dispose();
        }
        if (source == owner.nextButton) {
            owner.showNext();
        } else if (source == owner.previousButton) {
            owner.showPrevious();
        }
    }
}
