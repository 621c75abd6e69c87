/*
 * Dispatches clicks from a SchemaSyncFrame's buttons by comparing the event source, by identity,
 * with each button field in turn. quit disposes the frame. The other buttons refresh rows, apply
 * changes, mark the selected figures, locate the selected node, refresh or suppress discrepancies,
 * uncheck all rows, or print the table. Only the first matching button acts, and unknown sources
 * are ignored.
 */
package app.diag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResultActionListener implements ActionListener {

    private SchemaSyncFrame frame;

    ResultActionListener(SchemaSyncFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        Object src = event.getSource();
        if (src == frame.quitButton) {
            frame.dispose();
        } else if (src == frame.updatePointsButton) {
            frame.refreshRows();
        } else if (src == frame.updateChartButton) {
            frame.applyChanges();
        } else if (src == frame.updateSimulatorButton) {
            frame.markSelectedFigures();
        } else if(src == frame.locateButton){
            frame.locateSelectedNode();
        }else if(src == frame.lookDiscrepanciesButton){
            frame.refreshDiscrepancies();
        }else if(src == frame.suppressDiscrepanciesButton){            
            frame.suppressDiscrepancies();
        } else if(src == frame.uncheckAllButton){
            frame.uncheckAll();
        } else if (src == frame.printButton) {
            frame.printTable();
        }
    }
}
