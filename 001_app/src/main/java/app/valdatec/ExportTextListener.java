/*
 * Button listener that exports the owning NamedFig's tree as indented text, reading root at click
 * time.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportTextListener implements ActionListener {

    private NamedFig owner;

    ExportTextListener(NamedFig v) {
        this.owner = v;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        owner.exportText(owner.root);
    }

}
