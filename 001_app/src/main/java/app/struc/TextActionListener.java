/*
 * Action listener tied to one TextPropsPanel; its handler is empty, so every action event it gets
 * is dropped.
 */
package app.struc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextActionListener implements ActionListener {
    private TextPropsPanel panel;

    TextActionListener(TextPropsPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
    }
}
