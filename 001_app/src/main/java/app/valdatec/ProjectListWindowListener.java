package app.valdatec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**Receives window events for the project list frame
 */

final class                         ProjectListWindowListener
                                                      extends WindowAdapter
 {
  private                             ProjectListFrame owner;
  /**
   * construct a WindowListener
   * @param parent  the project list frame
   */
  ProjectListWindowListener (ProjectListFrame parent)
   {  super();
     owner=parent;
   }
  /**
   * dispose the project list frame when it is closed
   */
  @Override
  public void                          windowClosing (WindowEvent event)
    {  Object object = event.getSource();
       // Only closing events from the owning frame dispose it. Events from any other window this
       // listener is added to are ignored.
       if (object == owner)
         {
         owner.dispose();
         }
    }
  }       // end handler class
