/*
 * Maps a HeatExchangerEditor's toolbar button actions to editor operations and handles stepping
 * between the editors held in the project's heatExchangers list. The editor's modeFlag serves as
 * its position in that list: previous and next dispose the current editor, show its neighbour and
 * set the neighbour's modeFlag to the neighbour's own index, so navigation keeps working from
 * there.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToolbarActionListener implements ActionListener {
    private HeatExchangerEditor panel;

    ToolbarActionListener(HeatExchangerEditor client) {
        panel = client;
    }

    public final void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == panel.hotDisplayButton)
            panel.showHotStream();
        else if (obj == panel.coldDisplayButton)
            panel.showColdStream();
        else if (obj == panel.duplicateButton) {
            // nothing to do for this button
        }
        else if (obj == panel.suppressButton)
            panel.deleteEditor();
        else if (obj == panel.saveButton)
            panel.saveAction();
        else if (obj == panel.quitButton)
            panel.dispose();
        else if (obj == panel.calculateButton)
            panel.calculateEditor();
        else if (obj == panel.previousButton) {
            HeatExchangerEditor parent = panel;
            // Only when not first: with modeFlag 2 the editor at index 1 is shown and given
            // modeFlag 1; at 0 nothing happens.
            if (parent.modeFlag > 0) {
               parent.dispose();
               ProjetDemo superior = parent.project;
               HeatExchangerEditor toNextEditor = (HeatExchangerEditor)superior.heatExchangers.elementAt(parent.modeFlag-1);
               toNextEditor.modeFlag = (parent.modeFlag - 1);
               toNextEditor.setVisible(true);
            }
        }
        else if (obj == panel.nextButton) {
            HeatExchangerEditor parent = panel;
            ProjetDemo superior = parent.project;
            // Only when not last: with three editors and modeFlag 1, index 2 is shown and given
            // modeFlag 2; at modeFlag 2 the button does nothing.
            if (parent.modeFlag < (superior.heatExchangers.size() -1)) {
               parent.dispose();
               HeatExchangerEditor toNextEditor = (HeatExchangerEditor)superior.heatExchangers.elementAt(parent.modeFlag+1);
               toNextEditor.modeFlag = (parent.modeFlag + 1);
               toNextEditor.setVisible(true);
            }
        }
    }
}
