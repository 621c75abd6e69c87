package app.valdatec;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filtre des fichiers images (gif, jpg, jpeg, png) du cadre des schemas blocs.
 */
final class ImageFileFilter implements FilenameFilter {

  private DiagramFrame frame;

  ImageFileFilter(DiagramFrame parent) {
    frame = parent;
  }

  public final boolean accept(File dir, String name) {
    String lower = name.toLowerCase();
    return lower.endsWith(".gif") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
  }
}
