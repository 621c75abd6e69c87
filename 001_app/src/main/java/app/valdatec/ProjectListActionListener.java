/*
 * Routes button clicks from the project list frame back to it by comparing the event source with
 * its button fields: quit disposes the frame, the two sort buttons reload the directory in date or
 * name order, and suppress deletes the selected file.
 */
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
  /** A label of the program's bundle (the element links window takes its labels here). */
  static String                        getString (String key)
   {
      // Looks the key up in the bundle named by NumberUtil.bundleName for NumberUtil.locale; an
      // absent key throws MissingResourceException.
      return java.util.ResourceBundle.getBundle (editor.util.NumberUtil.bundleName, editor.util.NumberUtil.locale).getString (key);
   }
  public void                          actionPerformed (ActionEvent event)
   {
      Object eventSource = event.getSource ();
      if (eventSource == owner.quitButton)
      {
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
