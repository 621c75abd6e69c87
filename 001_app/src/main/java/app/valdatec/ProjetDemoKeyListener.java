/*
 * Passes key presses to ProjetDemo.handleKeyPressed only when the frame itself is the event
 * source; every press, forwarded or not, first prints a trace line to standard output.
 */
package app.valdatec;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class                         ProjetDemoKeyListener
                                                      extends KeyAdapter
{
 private                             ProjetDemo owner;
 ProjetDemoKeyListener (ProjetDemo parent)
 {
  super ();
  owner=parent;
 }  
 @Override
 public final void                   keyPressed(KeyEvent event)
 { System.out.println ("keyPressed 0");
   Object object = event.getSource();
   if (object == owner)
   {
    owner.handleKeyPressed(event);
   }
  }
 } //end class
