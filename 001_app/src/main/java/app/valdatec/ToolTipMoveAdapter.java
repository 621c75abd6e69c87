/*
 * Shows a double-click hint as the output area's tooltip while the pointer is over a line from
 * EquationProcessor.redundancyStart to redundancyEnd, both included, and clears the tooltip on any
 * other line.
 */
package app.valdatec;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToolTipMoveAdapter extends MouseAdapter { 
     private EquationProcessor parentFrame;
 
    ToolTipMoveAdapter(EquationProcessor parent)   { super(); parentFrame=parent; }
 
    @Override
    public final void mouseMoved(MouseEvent evt)  { Point p = evt.getPoint();
        // viewToModel turns the pointer into a character offset, and lineNumber turns that into a
        // line; if either fails, the trace is printed and the tooltip is left as it was.
        int pos = EquationProcessor.outputArea.viewToModel( p );  
        try {
            int ln = EquationProcessor.lineNumber(EquationProcessor.outputArea,pos);
            if(ln >= EquationProcessor.redundancyStart && ln <= EquationProcessor.redundancyEnd)
                { EquationProcessor.outputArea.setToolTipText(EquationProcessor.bundle.getString("Double_click_activate_deactivate"));   } 
            else { EquationProcessor.outputArea.setToolTipText(null);  }
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }
}
