/*
 * Routes button presses from a ComponentSizingFrame: quit disposes the frame, and previous or next
 * dispose it and show the neighbouring frame from the project's cycleList, setting that frame's
 * index to its new position.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import editor.util.NumberUtil;

final class FrameActionListener implements ActionListener {

    private ComponentSizingFrame      frame;


    FrameActionListener(ComponentSizingFrame adapt) {
        frame = adapt;
    }

    public final void actionPerformed(ActionEvent e) {
        Object source;

        if( (source = e.getSource()) == frame.designButton ) {
            return;
        }



    if( source == frame.quitButton ) {

            frame.dispose();
            return;
        }

        if( source == frame.previousButton ) {
            ComponentSizingFrame thisFrame = frame;
            // NumberUtil.parentFrame must be a Projet, or this cast throws ClassCastException.
            Projet project = (Projet) NumberUtil.parentFrame;
            ProjetDemo projetDemo = project;
            int indexFrame = thisFrame.index;

            // At index 0 the press does nothing; otherwise the current frame is disposed before
            // the frame at index-1 is shown.
            if(  indexFrame > 0 ) {
                thisFrame.dispose();

                // The list element must be a ComponentSizingFrame; its index is overwritten before
                // it is shown.
                thisFrame = (ComponentSizingFrame) projetDemo.cycleList.
                    elementAt( indexFrame - 1 );
                thisFrame.index = indexFrame - 1;
                thisFrame.setVisible( true );
            }
            return;
        }

    if( source == frame.nextButton ) {
            ComponentSizingFrame thisFrame = frame;
            Projet project = (Projet) NumberUtil.parentFrame;
            ProjetDemo projetDemo = project;

            int indexFrame = thisFrame.index;
            // Example: with three frames in the list, index 2 is the last, so next does nothing
            // there.
            if(  indexFrame < projetDemo.cycleList.size() - 1 ) {

                thisFrame.dispose();

                thisFrame = (ComponentSizingFrame) projetDemo.cycleList.
                    elementAt( indexFrame + 1 );
                thisFrame.index = indexFrame + 1;
                thisFrame.setVisible( true );
            }
        }

    }
}
