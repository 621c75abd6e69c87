/*
 * Paints, inside a ColorDialog, the dialog's starting color next to the color built from its
 * rouge, vert and bleu fields, and labels each swatch with its three components. The constructor
 * seeds those three fields from the starting color. paintComponent reads them again on every
 * repaint, so anything that changes them and then repaints the panel updates the right-hand
 * swatch.
 */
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
      // Seeding from couleur makes both swatches equal at first, so confirming without a change
      // hands ColorChooseListener, which builds the cycle color from these fields, the same color
      // back.
      dialog.rouge = dialog.couleur.getRed ();
      dialog.vert = dialog.couleur.getGreen ();
      dialog.bleu = dialog.couleur.getBlue ();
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
    g.setColor (dialog.couleur);
    g.fillRect (125, 90, 100, 20);
    g.setColor (Color.black);
    g.drawRect (125, 90, 100, 21);
    // Text baselines at y 105 sit level with the swatches, which span y 90 to 110.
    g.drawString (
      dialog.bundle.getString ("R_") + (NumberUtil.format (
      dialog.couleur.getRed ())), 5, 105);
    g.drawString (
      dialog.bundle.getString ("V_") + (NumberUtil.format (
      dialog.couleur.getGreen ())), 45, 105);
    g.drawString (
      dialog.bundle.getString ("B_") + (NumberUtil.format (
      dialog.couleur.getBlue ())), 85, 105);
    // The Color constructor throws IllegalArgumentException if any of the three fields lies
    // outside 0 to 255.
    g.setColor (new Color (dialog.rouge, dialog.vert, dialog.bleu));
    g.fillRect (250, 90, 100, 20);
    g.setColor (Color.black);
    g.drawRect (250, 90, 100, 21);
    g.drawString (
      dialog.bundle.getString ("R_") + (NumberUtil.format (
      dialog.rouge)), 380, 105);
    g.drawString (
      dialog.bundle.getString ("V_") + (NumberUtil.format (
      dialog.vert)), 420, 105);
    g.drawString (
      dialog.bundle.getString ("B_") + (NumberUtil.format (
      dialog.bleu)), 460, 105);
  }
}
