/*
 * Handles the PinchFrame buttons. Quit closes the frame, next and previous step through the owning
 * OptimizationFrame's exchangers list by disposing the current frame and showing its neighbour,
 * and display shows the linked unit window. Navigation relies on each frame's index matching its
 * position in that list, so every step writes the new frame's index before showing it.
 */
package rg.valdatec.blockeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameNavListener implements ActionListener {

    private PinchFrame owner;

    FrameNavListener(PinchFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        Object source;
        PinchFrame newExchanger;

        source = e.getSource();
        if (source == owner.quitButton) {
            owner.dispose();
        } else if (source == owner.nextButton) {
            PinchFrame current;
            OptimizationFrame parent;

            current = owner;
            parent = current.owner;
            // The step stops at the last entry: with 3 frames and index 2, the test 2 < 2 fails
            // and nothing happens. Every element is cast to PinchFrame, so the list must hold only
            // those.
            if (current.index < parent.exchangers.size() - 1) {
                current.dispose();
                newExchanger = (PinchFrame) parent.exchangers.elementAt(current.index + 1);
                newExchanger.index = current.index + 1;
                newExchanger.show();
            }
        } else if (source == owner.prevButton) {
            PinchFrame current;
            OptimizationFrame parent;

            current = owner;
            parent = current.owner;
            // At index 0 the previous button does nothing; the current frame stays open.
            if (current.index > 0) {
                current.dispose();
                newExchanger = (PinchFrame) parent.exchangers.elementAt(current.index - 1);
                newExchanger.index = current.index - 1;
                newExchanger.show();
            }
        } else if (source == owner.displayButton) {
            // A frame without a display target simply ignores the display button.
            if (owner.displayTarget != null) {
                owner.displayTarget.show();
            }
        }
    }
}
