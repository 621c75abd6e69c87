package thermo.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;

import editor.util.NumberUtil;

//-------------------------------------------------------------------------
  //Class   : ColorSwatchPanel
  //-------------------------------------------------------------------------
  /**Color swatch panel.
  */

  final class ColorSwatchPanel extends javax.swing.JPanel {

//Variables :
    private ColorDialog dialog;

//Constructors :
    /**Sets the internal 'dialog' field, the layout manager and the
    * initial color components of the dialog.
    */

    public ColorSwatchPanel (ColorDialog d) {
      super ();
      dialog = d;
      setOpaque (false);
      setLayout (new BorderLayout ());
      setBorder (BorderFactory.createLineBorder (Color.black));
      // Copies the starting color into the dialog's pending components, so both swatches look the
      // same until red, green or blue change.
      dialog.red = dialog.color.getRed ();
      dialog.green = dialog.color.getGreen ();
      dialog.blue = dialog.color.getBlue ();
      return;
  }
  //---------------------------------------------------------------------
  //Method  : getPreferredSize
  //---------------------------------------------------------------------
  /**Returns the prefered size of the swatch panel.
  */

  @Override
  public final Dimension getPreferredSize () {
    return new Dimension (500, 200);
  }
  //---------------------------------------------------------------------
  //Method  : paintComponent
  //---------------------------------------------------------------------
  /**Paints the current and selected color.
  */

  @Override
  public final void paintComponent (Graphics g) {
    // Left swatch shows the color before the change, with its components written at x 5, 45 and
    // 85.
    g.setColor (dialog.color);
    g.fillRect (125, 90, 100, 20);
    g.setColor (Color.black);
    g.drawRect (125, 90, 100, 21);
    g.drawString (
      dialog.bundle.getString ("R_") + (NumberUtil.format (
      dialog.color.getRed ())), 5, 105);
    g.drawString (
      dialog.bundle.getString ("V_") + (NumberUtil.format (
      dialog.color.getGreen ())), 45, 105);
    g.drawString (
      dialog.bundle.getString ("B_") + (NumberUtil.format (
      dialog.color.getBlue ())), 85, 105);
    // Right swatch shows the pending color; new Color throws IllegalArgumentException if red,
    // green or blue falls outside 0 to 255.
    g.setColor (new Color (dialog.red, dialog.green, dialog.blue));
    g.fillRect (250, 90, 100, 20);
    g.setColor (Color.black);
    g.drawRect (250, 90, 100, 21);
    g.drawString (
      dialog.bundle.getString ("R_") + (NumberUtil.format (
      dialog.red)), 380, 105);
    g.drawString (
      dialog.bundle.getString ("V_") + (NumberUtil.format (
      dialog.green)), 420, 105);
    g.drawString (
      dialog.bundle.getString ("B_") + (NumberUtil.format (
      dialog.blue)), 460, 105);
  }
}
