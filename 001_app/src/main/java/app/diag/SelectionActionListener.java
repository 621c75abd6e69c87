/*
 * Routes button clicks of a DiagramSelectionFrame to its methods by comparing the event source
 * with the frame's package-visible button fields. The quit button disposes the frame, and a source
 * matching no button is ignored.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionActionListener implements ActionListener {
    private DiagramSelectionFrame owner;
    SelectionActionListener(DiagramSelectionFrame frame) {
      owner=frame;
    }
    public final void actionPerformed(ActionEvent event) {
        Object object = event.getSource();
        if (object == owner.quitButton)         { owner.dispose(); }
        else if (object == owner.updateSelectionButton)     { owner.reloadSelection(); }
        else if (object == owner.suppressButton)           { owner.deleteRow(); }
        else if (object == owner.saveButton)                { owner.saveToFile(); }
        else if (object == owner.moveUpButton)              { owner.moveUp(); }
        else if (object == owner.loadButton)               { owner.loadFromFile(); }
        else if (object == owner.printButton)             { /* the print button does nothing */ }
        else if (object == owner.moveDownButton)          { owner.moveDown(); }
    }
}
