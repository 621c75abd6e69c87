/*
 * Accepts file names ending in .txt, .prj or .TXT when a directory is listed, ignoring the
 * directory argument; endsWith compares case exactly, so names such as a.Prj or b.PRJ are
 * rejected.
 */
package app.valdatec;

import java.io.File;
import java.io.FilenameFilter;

final class                         ProjectFileFilter
                                                      implements FilenameFilter 
{  

   private                             ProjectListFrame owner;
                                                  
 ProjectFileFilter(ProjectListFrame  parent)
  {
   super();
   owner=parent;     
  }
 

 public boolean                       accept (  File dir, 
                                                String name )
 {
  if (name.endsWith (".txt")) {return true;} 
  if (name.endsWith (".prj")) {return true;}  
  if (name.endsWith (".TXT")) {return true;}          
  else {return false;}
 }  
}  //end class
