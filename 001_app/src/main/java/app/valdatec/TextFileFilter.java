/*
 * Accepts file names ending in .txt, .prj or upper-case .TXT. Matching is case-sensitive, so
 * notes.Txt and plan.PRJ are rejected.
 */
package app.valdatec;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filtre de fichiers textes.
 *
 */

final class TextFileFilter implements FilenameFilter {

  private ProjectDialog demo;

  TextFileFilter(ProjectDialog parent){
	demo = parent;
  }

  public final boolean accept(File dir,String name){
    if (name.endsWith(".txt")) return true;
    if (name.endsWith(".prj")) return true;
    if (name.endsWith(".TXT")) return true;
    return false;
  }

}
