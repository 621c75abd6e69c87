package thermo.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK ("yes") and cancel ("cancel") of the colour dialog: the command goes on to the listeners the
 * dialog was given (addColorListener), which apply or drop the colour and close it.
 */
final class ColorButtonListener implements ActionListener {
    private ColorDialog dialog;

    ColorButtonListener(ColorDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        if (dialog.actionListener != null) {
            dialog.actionListener.actionPerformed(new ActionEvent(dialog, e.getID(), e.getActionCommand()));
        } else {
            dialog.dispose();
        }
    }
}
