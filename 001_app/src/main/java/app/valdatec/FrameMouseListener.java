/*
 * Mouse handler with two modes, picked by the constructor used. Built for a DiagramFrame2, it
 * passes every press to that manager. Built for a ComponentSizingFrame, it opens the frame's
 * process when the name label is double-clicked.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FrameMouseListener extends MouseAdapter {

    private ComponentSizingFrame      frame;
    private DiagramFrame2             chartManager;

    FrameMouseListener( ComponentSizingFrame adapt) {
        frame = adapt;
    }

    FrameMouseListener( DiagramFrame2 manager) {
        chartManager = manager;
    }

    @Override
    public final void mousePressed( MouseEvent e) {

        Object source;

        // The chart manager handles its own presses (table rows, chart field).
        if( chartManager != null ) {
            chartManager.handleMouse(e);
            return;
        }

        if( (source = e.getSource()) == frame.nameLabel ) {

            Object screen = e.getSource();
            int clickCount = e.getClickCount();


            // mousePressed sees the running click count, so the second press of a double-click
            // opens process; a null process is ignored.
            if( clickCount >= 2 ) {


                if( frame.process != null )
                    frame.process.setVisible( true );
            }
            return;
        }
    }

}
