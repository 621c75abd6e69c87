package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FrameMouseListener extends MouseAdapter {

    private ComponentSizingFrame      frame;

    FrameMouseListener( ComponentSizingFrame adapt) {
        frame = adapt;
    }

    @Override
    public final void mousePressed( MouseEvent e) {

        Object source;

        if( (source = e.getSource()) == frame.nameLabel ) {

            Object screen = e.getSource();
            int clickCount = e.getClickCount();


            // Only double or further clicks on the name label open the process frame, and only
            // when one is attached.
            if( clickCount >= 2 ) {


                if( frame.process != null )
                    frame.process.setVisible( true );
            }
            return;
        }
    }

}
