/*
 * Keeps two pairs of toggles exclusive: parallel with series, and upper constraint with lower
 * constraint. Selecting one clears its partner, but clearing one leaves the partner as it is, so
 * both can be off.
 */
package rg.valdatec.blockeditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxItemListener implements ItemListener {  
    
    private HxBlockFrame owner;

    CheckBoxItemListener (HxBlockFrame frame) {
        owner = frame;
    }

    public final void itemStateChanged(ItemEvent e) {
        Object o = e.getSource();    
        if (o == owner.parallelRadio) {
            // Clearing the partner fires a second event for it, and that event ends at once
            // because the partner is no longer selected. The handler therefore does not loop.
            if (owner.parallelRadio.isSelected()) 
                owner.seriesRadio.setSelected(false); 
        }else if (o == owner.seriesRadio) { 
            if (owner.seriesRadio.isSelected()) 
                owner.parallelRadio.setSelected(false); 
        }else if (o == owner.upperConstraintRadio) {
            if( owner.upperConstraintRadio.isSelected()) 
                owner.lowerConstraintRadio.setSelected(false);
        }else if (o == owner.lowerConstraintRadio) {
            if( owner.lowerConstraintRadio.isSelected()) 
                owner.upperConstraintRadio.setSelected(false);
        }
    }
}
