package thermo.chart;

import java.awt.Color;
import java.util.ResourceBundle;

import editor.util.NumberUtil;

//-------------------------------------------------------------------------
  //Class   : Cycle
  //-------------------------------------------------------------------------
  /**Cycle data.
  */

  public final class Cycle {

//Static variables
    //Loads the localized resource bundle.
    static {ResourceBundle.getBundle (NumberUtil.bundleName, NumberUtil.locale);}


//Variables :
    public double values [][] = new double [100][6];
    /**
     * Fixed capacity: 100 rows of 6 values and 100 labels, and nothing here grows them.
     */
    public String labels [] = new String [100];
    public int index;
    /**<TT>true</TT> when the cycle is selected.*/
    public boolean selected = true;
    /**Color of the cycle.*/
    Color color = Color.black;
    /**
     * Matches the first line style in the cycle manager's unit combo.
     */
    public String unit = "____";
    public String name;
    /**
     * Empty rather than null, because the cycle manager lowercases 'code' when matching names.
     */
    public String code = "", description = "", notes = "";
    private DiagramWindow simulator;

//Constructors :
    /**inits the internal 'simulator' field.
    */

    public Cycle (DiagramWindow recip) {simulator = recip; }
  /**Default constructor.
  */

  public Cycle () {}
}
