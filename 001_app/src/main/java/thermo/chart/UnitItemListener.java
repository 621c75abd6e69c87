/*
 * Handles item events from a ThermoDiagram's menus. The item text can select a fluid, switch the
 * temperature unit between "C" and "K", or pick the diagram whose axis label matches. The unit
 * switch first asks to close an open cycle editor, and it reverts the check marks if the user
 * refuses. Whatever the item, the handler ends by rereading the data file, saving the fluid
 * settings, reinitializing, closing any open corps window and repainting. It does not check
 * whether the event is a selection or a deselection.
 */
package thermo.chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

import editor.util.NumberUtil;

final class UnitItemListener implements ItemListener {
    private ThermoDiagram owner;

    UnitItemListener(ThermoDiagram diagram) {
        this.owner = diagram;
    }

    public final void itemStateChanged(ItemEvent event) {
        Object item = event.getItem();
        event.getItemSelectable();
        boolean flag = NumberUtil.debug;
        int selectedState = -1;
        // Compares the item with the localized label of each field name. If several match, the
        // last one wins; -1 means the item names no fluid.
        for (int i = 0; i < this.owner.fluidCount; i++) {
            if (item.equals(ThermoDiagram.labelBundle.getString(this.owner.fieldNames[i]))) {
                selectedState = i;
            }
        }
        if (selectedState != -1) {
            this.owner.crosshairVisible = false;
            // Keeps exactly one fluid item checked, and records and loads the pressure of the
            // chosen one.
            for (int i = 0; i < this.owner.fluidCount; i++) {
                if (i != selectedState) {
                    this.owner.corpsItems[i].setState(false);
                } else {
                    this.owner.corpsItems[i].setState(true);
                    this.owner.fluidInfo.selectedBody = this.owner.fieldNames[i];
                    this.owner.clearCursor();
                    this.owner.getPressure(i);
                }
            }
        }
        if (item.equals("C")) {
            if (this.owner.cycleEditorOpen) {
                // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE. The first
                // option (index 0) closes the editor, while another choice or closing the dialog
                // keeps it open.
                this.owner.editorIndex = JOptionPane.showOptionDialog(this.owner, this.owner.closedMessage, this.owner.warningTitle, 0, 3, null, this.owner.optionLabels, this.owner.firstLabel);
                if (this.owner.editorIndex == 0) {
                    this.owner.cycleFrame.setVisible(false);
                    this.owner.saveColumnOrder();
                    this.owner.cycleFrame.dispose();
                    this.owner.cycleEditorOpen = false;
                    // -2 is the value that lets the unit change go ahead, either after closing the
                    // editor or when none was open.
                    this.owner.editorIndex = -2;
                }
            } else {
                this.owner.editorIndex = -2;
            }
            if (this.owner.editorIndex == -2) {
                this.owner.kelvinItem.setState(false);
                this.owner.celsiusItem.setState(true);
                this.owner.readDataFile(this.owner.paramFile);
                this.owner.fluidInfo.unitSymbol = "C";
                // Celsius sets the offset to 273.15; kelvin below sets it to 0.
                this.owner.fluidInfo.offset = 273.15;
                this.owner.fluidInfo.save();
                this.owner.onInit();
                // The last click is replayed in the new unit only when neither cursor coordinate
                // is zero.
                if (this.owner.cursorX * this.owner.cursorY != 0.0) {
                    this.owner.onPlotClicked(this.owner.cursorX, this.owner.cursorY);
                }
                this.owner.repaint();
            } else {
                // A refused change restores the previous check marks, because the menu has already
                // toggled them.
                this.owner.kelvinItem.setState(true);
                this.owner.celsiusItem.setState(false);
            }
        } else if (item.equals("K")) {
            if (this.owner.cycleEditorOpen) {
                this.owner.editorIndex = JOptionPane.showOptionDialog(this.owner, this.owner.closedMessage, this.owner.warningTitle, 0, 3, null, this.owner.optionLabels, this.owner.firstLabel);
                if (this.owner.editorIndex == 0) {
                    this.owner.cycleFrame.setVisible(false);
                    this.owner.saveColumnOrder();
                    this.owner.cycleFrame.dispose();
                    this.owner.cycleEditorOpen = false;
                    this.owner.editorIndex = -2;
                }
            } else {
                this.owner.editorIndex = -2;
            }
            if (this.owner.editorIndex == -2) {
                this.owner.celsiusItem.setState(false);
                this.owner.kelvinItem.setState(true);
                this.owner.readDataFile(this.owner.paramFile);
                this.owner.fluidInfo.unitSymbol = "K";
                this.owner.fluidInfo.offset = 0.0;
                this.owner.fluidInfo.save();
                this.owner.onInit();
                if (this.owner.cursorX * this.owner.cursorY != 0.0) {
                    this.owner.onPlotClicked(this.owner.cursorX, this.owner.cursorY);
                }
                this.owner.repaint();
            } else {
                this.owner.celsiusItem.setState(true);
                this.owner.kelvinItem.setState(false);
            }
        }
        // Runs for every item, whatever was matched above.
        this.owner.selectCurve(item);
        for (int i = 0; i < this.owner.curves.length; i++) {
            // A diagram is chosen by its axis label, such as "(T,s)" for GasDiagram. Its menu
            // entry is checked, it becomes the active curve and is refreshed, then every other
            // entry is unchecked.
            if (item.equals(this.owner.curves[i].getAxisLabel())) {
                this.owner.cycleMenuItems[i].setState(true);
                this.owner.activeCurve = this.owner.curves[i];
                this.owner.activeCurve.refresh();
                this.owner.updateCheckLabels();
                this.owner.computeXRange();
                for (int j = 0; j < this.owner.curves.length; j++) {
                    if (j != i) {
                        this.owner.cycleMenuItems[j].setState(false);
                    }
                }
                break;
            }
        }
        // These closing steps run after every event, so the data and saved settings are brought up
        // to date whatever was selected.
        this.owner.readDataFile(this.owner.paramFile);
        this.owner.fluidInfo.save();
        this.owner.onInit();
        if (this.owner.corpsWindow != null) {
            this.owner.corpsWindow.dispose();
        }
        this.owner.repaint();
    }
}
