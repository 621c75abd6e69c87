/*
 * Fits the diagram label to its frame on each resize and rescales the frame's icon to match.
 */
package app.valdatec;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentResizeListener extends ComponentAdapter {
  private DiagramFrame adaptee;
  ComponentResizeListener(DiagramFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e) {
    Object source = e.getSource();
    if (source == adaptee) {
      final DiagramFrame diagram = adaptee;
      // Bounds are set before the icon so getWidth and getHeight return the new size; an 800×600
      // frame gives a 795×550 label.
      diagram.imageLabel.setBounds(0, 0, diagram.getBounds().width - 5,
                        diagram.getBounds().height - 50);
      diagram.imageLabel.setIcon(new ScaledIcon(diagram.imageLabel, diagram.icon, diagram.imageLabel.getWidth(),
                                                      diagram.imageLabel.getHeight()));
    }
  }
}
