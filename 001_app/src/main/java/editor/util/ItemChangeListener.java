/*
 * Applies global-setting choices from the properties frame as soon as they change. Display flags
 * and accuracies are written straight into NumberUtil, and the exergy field is converted between
 * kelvin and degrees Celsius when the unit box changes. The frame's save later reads those globals
 * back.
 */
package editor.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.diag.DiagramContext;
import app.valdatec.Projet;

/** Listens to item changes in the combo boxes and check boxes
 */
final class ItemChangeListener implements ItemListener {
private GlobalPropertiesFrame adaptee;

/** Constructor */
ItemChangeListener (GlobalPropertiesFrame adaptee) {
   this.adaptee = adaptee;
}

public final void itemStateChanged (ItemEvent event) {
 Object object = event.getSource();
 double value;
 String unit;
     
     if (object == adaptee.unitBox) {
         if (event.getStateChange() != ItemEvent.DESELECTED) return;
         // By the deselection event the box already reports the new unit, so switching from °C to
         // K turns 20 in the field into 293.15.
         unit = (String)adaptee.unitBox.getSelectedItem();
         value = adaptee.exergyField.getValue();
         // 273.15 once per change, on the deselection event: the first selection sends no deselection
         if (unit.equals("K")) adaptee.exergyField.setValue(value
           + 273.15);
         else adaptee.exergyField.setValue(value
           - 273.15);
     }
     else if (object == adaptee.recalcInfoBox) {
     	NumberUtil.displayDetails = adaptee.recalcInfoBox.isSelected();
     	// Besides storing the flag, this branch tells the project held in DiagramContext.project
     	// to show or hide its tools.
     	Projet app = DiagramContext.project;
     	app.setToolsVisible(NumberUtil.displayDetails);
     }
     else if (object == adaptee.volumicFlowsBox) {
    	NumberUtil.displayVolumicFlows = adaptee.volumicFlowsBox.isSelected();
     }
     else if (object == adaptee.energyAccuracyBox){ 
     	// The selected index, 0 to 4, is stored as the accuracy itself.
     	NumberUtil.precision = adaptee.energyAccuracyBox.getSelectedIndex();
     }
     else if (object == adaptee.efficiencyAccuracyBox){ 
     	NumberUtil.effDisplayAccuracy = adaptee.efficiencyAccuracyBox.getSelectedIndex();
     }
     else if (object == adaptee.designToolsBox){ 
     }
     else if (object == adaptee.hpGasChartBox){ 
     }
     else if (object == adaptee.specificUnitsBox){ 
     	NumberUtil.displaySpecificUnits = adaptee.specificUnitsBox.isSelected();
     }
}
}
