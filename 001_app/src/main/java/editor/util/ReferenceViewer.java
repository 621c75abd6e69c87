/*
 * Shows the text from a reader as a read-only window of tabs, one per section, and makes the
 * window visible on construction. The input starts with a tab title. Each line reading && ends the
 * current section, and the line after it titles the next one.
 */
package editor.util;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public final class  ReferenceViewer extends JFrame {
private BufferedReader reader;

public ReferenceViewer(BufferedReader reader, String title) {
super(title);
try {
this.reader = reader;
setSize(350,550);
// When the reader has nothing ready at once, the frame is shown empty, with no tabs.
if (this.reader.ready()) {
   String line, tabTitle;
   TextArea textArea = new TextArea("",0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
   JTabbedPane tabs = new JTabbedPane();
   Panel panel = new Panel(new BorderLayout());
   textArea.setEditable(false);
   try {
   	// the first line is a tab title; a line "&&" closes the tab and is followed by the next title
   	tabTitle = this.reader.readLine();
    while (this.reader.ready()) {
       line = this.reader.readLine();
       if (line.equals("&&")) {
       	panel.add("Center", textArea);
       	tabs.addTab(tabTitle, panel);
       		
       	panel = new Panel(new BorderLayout());
       	textArea = new TextArea("",0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
        textArea.setEditable(false);
        tabTitle = this.reader.readLine();
       }
       else textArea.append(line+"\n");
    }
    // The last section needs no closing && line, because it is added after the loop ends.
    panel.add("Center", textArea);
    tabs.addTab(tabTitle, panel);
    this.getContentPane().add(tabs);
   } catch(IOException e) {
   	 JOptionPane.showMessageDialog(this,"Error accessing reference file.");
   }
}
this.setVisible(true);
}
catch (Throwable throwable) {
  // Any throwable, checked or not, leaves the constructor unchanged through rethrow, which casts
  // it to an unchecked type parameter.
  throw rethrow(throwable);
}
}

/** Rethrows any throwable without declaring it. */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
  throw (T) thrown;
}
}
