/*
 * Keeps the balance table filling the frame when it is resized. The scroll pane and table start at
 * y 70 and are 50 narrower than the frame, and the quit button stays near the bottom-right corner.
 * For a 780x439 frame the scroll pane becomes 730x299 and the button moves to (680, 372).
 */
package app.struc;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeAdapter extends ComponentAdapter {

  private BalanceFrame frame;

  ResizeAdapter(BalanceFrame bf) {

    this.frame = bf;

  }


  @Override
  public final void componentResized(ComponentEvent ce) {

    BalanceFrame bf = frame;
    Dimension z = new Dimension();
    z = bf.getSize();
    int newWidth = z.width;
    int newHeight = z.height;
    bf.scrollPane.setBounds(0,70,newWidth-50,newHeight-140);
    bf.table.setBounds(0,70,newWidth-50,newHeight-130);
    bf.quitButton.setBounds(newWidth-100,newHeight-67,80,36);
    bf.validate();

  }


}
