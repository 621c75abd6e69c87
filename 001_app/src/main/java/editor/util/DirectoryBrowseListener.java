/*
 * A mouse press on the frame's root field opens its directory chooser; presses on any other
 * component this listener is attached to are ignored.
 */
package editor.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Listens to the directory browse fields
 */
final class DirectoryBrowseListener extends MouseAdapter {
private GlobalPropertiesFrame adaptee;

/** Constructor */
DirectoryBrowseListener (GlobalPropertiesFrame adaptee) {
   this.adaptee = adaptee;
}

@Override
public final  void mousePressed (MouseEvent event) {
 Object object = event.getSource();
  if (object == adaptee.rootField)
     adaptee.chooseDirectory();
}
}
