package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Disposes the chart manager when its window is closed; an open chart stays open.
 */
final class FrameWindowListener extends WindowAdapter {
    private DiagramFrame2 owner;

    FrameWindowListener(DiagramFrame2 frame) {
        owner = frame;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        if (event.getSource() == owner)
            owner.dispose();
    }
}
