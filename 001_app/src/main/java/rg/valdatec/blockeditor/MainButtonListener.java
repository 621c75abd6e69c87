/*
 * Dispatches OptimizationFrame menu items and buttons to its actions by comparing the event source
 * by identity. Two independent if-chains are tested for every event: the first covers calculation
 * and model-update items, the second covers charts, exports, quit, minimization control and
 * selection refresh. A source listed in both chains would trigger two actions. Several controls
 * share one action: the composite curves and grand composite items both call showCompositeCurves,
 * and each export has both a menu item and a button.
 */
package rg.valdatec.blockeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MainButtonListener implements ActionListener {

    private OptimizationFrame owner;

    MainButtonListener(OptimizationFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        Object source;

        source = e.getSource();
        if (source == owner.targetMinimizationItem) {
            owner.recalculate();
        } else if (source == owner.compositeCurvesItem) {
            owner.showCompositeCurves();
        } else if (source == owner.carnotItem) {
            owner.fullCalculate();
        } else if (source == owner.updateItem) {
            owner.resetModel();
        } else if (source == owner.mixedCurvesItem) {
            owner.applySelections();
        } else if (source == owner.updateMinimizeItem) {
            owner.computeUtilities();
        }

        // This chain is not an else of the one above, so it is evaluated even after a first-chain
        // match.
        if (source == owner.cfdcItem) {
            owner.showCarnotFactorChart();
        } else if (source == owner.grandCompositeItem) {
            owner.showCompositeCurves();
        } else if (source == owner.exportIntervalsItem) {
            owner.exportIntervals();
        } else if (source == owner.exportBlocksItem) {
            owner.exportBlocks();
        } else if (source == owner.quitButton) {
            owner.dispose();
        } else if (source == owner.exportIntervalsButton) {
            owner.exportIntervals();
        } else if (source == owner.exportBlocksButton) {
            owner.exportBlocks();
        } else if (source == owner.exportFluidsButton) {
            // The fluids export button and the fluids export menu item both export the fluids.
            owner.exportFluids();
        } else if (source == owner.exportFluidsItem) {
            owner.exportFluids();
        } else if (source == owner.iterateButton) {
            owner.startMinimization();
        } else if (source == owner.stopButton) {
            // Stop only sets the stopRequested flag on the frame. Whatever code reads that flag
            // decides when the minimization actually ends.
            owner.stopRequested = true;
        } else if (source == owner.observedTypesButton) {
            owner.refreshSelection();
        }

    }
}
