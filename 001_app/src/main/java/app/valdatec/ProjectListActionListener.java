package app.valdatec;

import java.awt.event.ActionEvent;

final class                         ProjectListActionListener
                                                      implements java.awt.event.ActionListener
 {
 private                              ProjectListFrame owner;
 ProjectListActionListener (ProjectListFrame parent)
 {
          super ();
          owner=parent;
 }
  /**
   * Buttons are told apart by source identity, not action command, so two buttons with the same
   * command string still act differently.
   */
  public void                          actionPerformed (ActionEvent event)
   {
      Object eventSource = event.getSource ();
      if (eventSource == owner.quitButton)
      {
       // Quit disposes the list frame, as closing the window does.
       owner.dispose();
      } 
      else if (eventSource == owner.sortByDateButton)
      {
       owner.sortByDate ();
      } 
      else if (eventSource == owner.sortByNameButton)
      {
       owner.sortByName ();
      } 
       else if (eventSource == owner.suppressButton)
      {
       owner.deleteSelected();
      }
    };
 }//end class
