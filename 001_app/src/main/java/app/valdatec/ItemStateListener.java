/*
 * Routes item-state changes from a HeatExchangerEditor's radio buttons to the editor method paired
 * with each button. The source is compared by identity against the editor's button fields, and the
 * first match wins, so each event triggers at most one call. Sources not in the chain are ignored.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemStateListener implements ItemListener {
    private HeatExchangerEditor panel;

    ItemStateListener(HeatExchangerEditor client) {
        panel = client;
    }

    public final void itemStateChanged(ItemEvent e) {
        Object obj = e.getSource();
        // No check of ItemEvent.getStateChange is made, so the paired method runs when a button is
        // selected and again when it is deselected, as Swing fires an item event for both
        // transitions.
        if (obj == panel.counterflowRadio)
            panel.hotTempAtSetFlag();
        else if (obj == panel.coflowRadio)
            panel.coldTempAtSetFlag();
        else if (obj == panel.hotOutSetRadio)
            panel.hotEffSetFlag();
        else if (obj == panel.hotOutCalcRadio)
            panel.coldEffSetFlag();
        else if (obj == panel.hotCapacitySetRadio)
            panel.hotCapacitySetAt();
        else if (obj == panel.hotCapacityCalcRadio)
            panel.hotCapacityCalcAt();
        else if (obj == panel.coldInSetRadio)
            panel.coldInSetAt();
        else if (obj == panel.coldInCalcRadio)
            panel.coldInCalcAt();
        else if (obj == panel.coldOutSetRadio)
            panel.coldOutSetAt();
        else if (obj == panel.coldOutCalcRadio)
            panel.coldOutCalcAt();
        else if (obj == panel.coldCapacitySetRadio)
            panel.coldCapacitySetAt();
        else if (obj == panel.coldCapacityCalcRadio)
            panel.coldCapacityCalcAt();
        else if (obj == panel.unconstrainedRadio)
            panel.selectCounterflow();
        else if (obj == panel.minPinchRadio)
            panel.selectMinPinch();
        else if (obj == panel.efficiencyRadio)
            panel.selectEfficiency();
        else if (obj == panel.sizingRadio) {
             // For the sizing and non-nominal buttons no editor method is called; their selection
             // state is only read.
             panel.sizingRadio.isSelected();
        } else if (obj == panel.nonNominalRadio) {
             panel.nonNominalRadio.isSelected();
        }
    }
}
