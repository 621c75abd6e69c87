package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Maps each check box and radio button of the editor to its handler. An ItemEvent fires on both
 * selection and deselection, so every handler sees both changes.
 */
final class ItemStateListener implements ItemListener {
    private HeatExchangerEditor panel;

    ItemStateListener(HeatExchangerEditor client) {
        panel = client;
    }

    public final void itemStateChanged(ItemEvent e) {
        Object obj = e.getSource();
        if (obj == panel.counterflowRadio)
            panel.hotTempAtSetFlag();
        else if (obj == panel.coflowRadio)
            panel.coldTempAtSetFlag();
        else if (obj == panel.hotEffSetBox)
            panel.hotEffSetFlag();
        else if (obj == panel.coldEffSetBox)
            panel.coldEffSetFlag();
        else if (obj == panel.ntuBox)
            panel.toggleNtu();
        else if (obj == panel.hotCapBox)
            panel.toggleHotCapacity();
        else if (obj == panel.coldCapBox)
            panel.toggleColdCapacity();
        else if (obj == panel.hotDutyBox)
            panel.toggleHotDuty();
        else if (obj == panel.coldDutyBox)
            panel.toggleColdDuty();
        else if (obj == panel.uaBox)
            panel.toggleUa();
        else if (obj == panel.lmtdBox)
            panel.toggleLmtd();
        else if (obj == panel.ratioBox)
            panel.toggleRatio();
        else if (obj == panel.counterflowCheck)
            panel.selectCounterflow();
        else if (obj == panel.minPinchCheck)
            panel.selectMinPinch();
        else if (obj == panel.efficiencyCheck)
            panel.selectEfficiency();
        else if (obj == panel.hotSolveBox) {
             panel.hotSolveBox.isSelected();
        } else if (obj == panel.coldSolveBox) {
             panel.coldSolveBox.isSelected();
        }
    }
}
