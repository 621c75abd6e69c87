/*
 * Dispatches clicks by comparing the event source with each of the frame's buttons. Quit disposes
 * the frame, and other buttons refresh tables, recalculate, read or save parameters, or start and
 * stop the pilot calculation thread. With distinct buttons, each click runs one action.
 */
package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TechnoScreensButtonListener implements ActionListener {
   private TechnoScreensFrame owner;

   TechnoScreensButtonListener(TechnoScreensFrame frame) {
      this.owner = frame;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      Object source;
      if ((source = event.getSource()) == this.owner.quitButton) {
         this.owner.dispose();
      } else if (source == this.owner.techFramesButton) {
         this.owner.refreshExternalTable();
      } else if (source == this.owner.observedTypesButton) {
         this.owner.updateObservedItems();
      }

      if (source == this.owner.recalcButton) {
         this.owner.recalculateAndUpdate();
      } else {
         if (source == this.owner.calculatePilotButton) {
            TechnoScreensFrame frame;
            (frame = this.owner).calculator = new ActionThread(frame);
            frame.calculator.start();
         } else if (source == this.owner.stopButton) {
            TechnoScreensFrame frame;
            (frame = this.owner).calculationStopped = true;
            frame.project.pilotFrame.stopPilotCalculations();
            frame.calculatePilotButton.setEnabled(true);
            frame.calculator.stop();
         } else if (source == this.owner.readButton) {
            this.owner.readParameters();
         } else if (source == this.owner.saveButton) {
            this.owner.saveParameters();
         }
      }
   }
}
