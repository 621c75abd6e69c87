/*
 * Mirrors three checkboxes of the owning frame into other state: the auto-flow and locked boxes
 * copy their selection onto checkboxes held by the frame's project, and the activated box sets the
 * static NumberUtil.activated flag. Sources are matched by identity, so events from other
 * components do nothing.
 */
package app.valdatec;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import editor.util.NumberUtil;

final class CheckBoxItemListener implements ItemListener {
   private TechnoScreensFrame owner;

   CheckBoxItemListener(TechnoScreensFrame frame) {
      this.owner = frame;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      Object source;
      if ((source = event.getSource()) == this.owner.autoFlowBox) {
         TechnoScreensFrame frame;
         (frame = this.owner).project.autoFlowCheck.setSelected(frame.autoFlowBox.isSelected());
      } else if (source == this.owner.lockedBox) {
         TechnoScreensFrame frame;
         (frame = this.owner).project.calcDirectBox.setSelected(frame.lockedBox.isSelected());
      } else if (source == this.owner.activatedBox) {
         TechnoScreensFrame frame;
         // The flag is global, so it affects every user of NumberUtil and not just this frame.
         if ((frame = this.owner).activatedBox.isSelected()) {
            NumberUtil.activated = true;
         } else {
            NumberUtil.activated = false;
         }
      }
   }
}
