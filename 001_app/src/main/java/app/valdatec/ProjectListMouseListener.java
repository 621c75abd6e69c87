/*
 * Forwards every mouse press on the project list frame, its table or its header to the frame's
 * handleMouseClick, which acts only on a double press in the table.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class                         ProjectListMouseListener
                                                      extends MouseAdapter
{
 private                              ProjectListFrame owner;
 ProjectListMouseListener (ProjectListFrame parent)
   {
   super();
   owner=parent;
   }
  @Override
  public  void                         mousePressed (    MouseEvent event)
   {  owner.handleMouseClick(event); }//end mousePressed
 }
