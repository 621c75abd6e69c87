/*
 * Mouse listener tied to one TextPropsPanel; it overrides mouseClicked with an empty body, so
 * clicks do nothing.
 */
package app.struc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TextMouseListener extends MouseAdapter {
    private TextPropsPanel panel;

    TextMouseListener(TextPropsPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }
}
