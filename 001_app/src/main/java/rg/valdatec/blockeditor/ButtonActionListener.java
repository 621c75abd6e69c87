/*
 * Routes button clicks in an HxBlockFrame to the owner's matching action. Each click goes to the
 * first branch whose button is the event source, and each branch calls one owner method.
 */
package rg.valdatec.blockeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonActionListener implements ActionListener{

    private HxBlockFrame owner;

    ButtonActionListener (HxBlockFrame frame) {
        owner = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        Object o = e.getSource();
        // Buttons are matched by identity, so the owner's fields must hold the very instances this
        // listener was registered on. A click from any other component matches no branch and does
        // nothing.
        if (o == owner.testButton) { 
            owner.recalculateAll();
        }else if (o == owner.saveButton) { 
            owner.saveBlock();
        }else if (o == owner.duplicateButton) { 
            owner.duplicate();
        }else if (o == owner.addElementButton) { 
            owner.addBlockRow();
        }else if (o == owner.suppressElementButton) { 
            owner.removeSelectedRow();
        }else if (o == owner.adjustMainButton) { 
            owner.recalculate();
        }else if (o == owner.suppressButton) {
            owner.suppressBlock();
        }else if (o == owner.quitButton) { 
            owner.dispose();
        }else if (o == owner.displayButton) { 
            owner.showBlock();
        }else if (o == owner.nextButton) { 
            owner.showNext();
        }else if (o == owner.previousButton) { 
            owner.showPrevious();
        }else if (o == owner.divideMainButton) { 
            owner.divideMainProcess();
        }else if (o == owner.moveUpButton) { 
            owner.moveRowUp();
        }else if (o == owner.moveDownButton) { 
            owner.moveRowDown();
        }else if (o == owner.createExchangerButton) { 
            owner.createExchanger();
        }
    }
}
