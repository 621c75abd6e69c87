package thermo.chart;

import java.awt.Dimension;

//-------------------------------------------------------------------------
  //Class   : WideScrollBar
  //-------------------------------------------------------------------------
  /**Scroll bar with a larger size.
  */
  
  final class WideScrollBar extends javax.swing.JScrollBar {

//Variables :
    private ColorDialog owner;

//Constructors :
    /**Sets the internal 'owner' field; only 'value' is used, the scroll
    * bar is horizontal with an extent of 20 and a range of 0 to 275.
    */

    public WideScrollBar (ColorDialog o, int orientation, int value, int extent, int minimum, int maximum){
      // Maximum 275 minus extent 20 leaves values 0 to 255, one color component. Orientation 0 is
      // HORIZONTAL, and the orientation, extent, minimum and maximum arguments are ignored.
      super (0, value, 20, 0, 275);
      owner = o;
      return;
    }

//Methods
    //---------------------------------------------------------------------
    //Method  : getPreferredSize
    //---------------------------------------------------------------------
    /**Returns the prefered size for the scrollbar.
    */

    @Override
    public final Dimension getPreferredSize () {
      return new Dimension (150, 20);
  }
}
