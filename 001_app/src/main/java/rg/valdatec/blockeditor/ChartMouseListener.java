/*
 * Handles mouse presses on a PsychroChart, looking only at events whose source is the chart passed
 * to the constructor.
 */
package rg.valdatec.blockeditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ChartMouseListener extends MouseAdapter {

    private PsychroChart owner;

    ChartMouseListener(PsychroChart frame){
        owner = frame;
    }
    
    @Override
    public final void mousePressed(MouseEvent e){
        Object o = e.getSource();
        if (o == owner){
            PsychroChart chart = owner;
        }
    }
}
