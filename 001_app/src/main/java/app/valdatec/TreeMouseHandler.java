/*
 * Forwards mouse presses on a MixtureTreePanel's tree to handleMouseClick on the panel's
 * ProjectDialog; the panel registers this handler after building its tree.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TreeMouseHandler extends MouseAdapter {

  
private MixtureTreePanel treePanel;

  
TreeMouseHandler(MixtureTreePanel panel) {
  super();
  this.treePanel = panel;
}

  
  @Override
  final public void mousePressed(MouseEvent
evenement) {
Object candidat;

   if ((candidat = evenement.getSource()) == this.treePanel.tree) {
    this.treePanel.frame.handleMouseClick(evenement);
   }
}
}
