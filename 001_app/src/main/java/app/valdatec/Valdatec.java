/*
 * Startup runs in a fixed order. First NumberUtil.userDir is resolved. Next, output.txt and
 * error.txt there are deleted and reopened as stdout and stderr. The system look and feel is then
 * applied on macOS. Last, the Projet frame is built with its Schema and global properties.
 * ProjectDemoRef is created with null before everything else and with the frame at the end. A
 * missing Valdatec.ini or an unreadable first line is ignored; a missing resource ends the
 * program.
 */
package app.valdatec;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import app.diag.DiagramContext;
import app.diag.Schema;
import editor.util.NumberUtil;

/**
 * Desktop entry point. It finds the user directory from Valdatec.ini, sends stdout and stderr to log
 * files there, and then opens the main project frame.
 */
public class Valdatec {

    public static void main(String[] args) throws ClassNotFoundException {
         new ProjectDemoRef(null); 
         // startTxt stays empty unless diag.ini cannot be opened. It is printed only after stdout
         // is redirected, so the warning lands in output.txt.
         String startTxt= "";
         try {
                // Valdatec.ini is read from the working directory. If the file is absent, the
                // exception is swallowed and NumberUtil.userDir keeps its prior value.
                File fichIni = new File(System.getProperty("user.dir")+File.separator,"Valdatec.ini");
                FileReader ficher = new FileReader(fichIni);
            try {   BufferedReader lecteur = new BufferedReader( ficher );
                    // Only the first line is read, split on double quotes, and the first token is
                    // the directory; a quoted path therefore yields the path without its quotes.
                    // An empty file gives a null line, the tokenizer throws, and the catch below
                    // ignores it.
                    String line = lecteur.readLine();
                    StringTokenizer stoke = new StringTokenizer(line,"\"");
                    if(stoke.hasMoreTokens()){
                        String nomrep = stoke.nextToken();
                        try {   File f = new File(nomrep+File.separator+"thoptuser"+File.separator,"diag.ini");
                                // only checks that diag.ini can be opened
                                FileReader dummy = new FileReader(f);
                                String chemin=f.getCanonicalPath();
                                // drop the separator and "diag.ini" from the path
                                int end =chemin.length()-9;
                                // For /data/thoptuser/diag.ini this leaves /data/thoptuser.
                                NumberUtil.userDir=chemin.substring(0,end);
                                dummy.close();
                        }
                        catch (java.io.FileNotFoundException e) { startTxt="Watch out: impossible to access directory "+nomrep
                            +File.separator+"thoptuser\n\n"; }
                    }
            }
            catch (Exception e) {}
            finally { try { ficher.close(); } catch (IOException e) {} }
         }
         catch (java.io.FileNotFoundException e) {}
         // Deleting first gives each run new logs even though the streams below append. A failed
         // delete that raises no SecurityException goes unreported.
         try {   File f = new File(NumberUtil.userDir+File.separator+"output.txt");
                 f.delete();
                 f = new File(NumberUtil.userDir+File.separator+"error.txt");
                 f.delete();
         }
         catch(SecurityException e){ e.printStackTrace();
		String message ="Error deleting output or error file. Check your security privileges"
                +"\nor install the Thermoptim security access pack.";
		JOptionPane.showMessageDialog(new Frame(),  message);
	 }
         // If opening fails, the trace goes to the stream that was in place before.
         try {
             System.setOut(new PrintStream(new FileOutputStream(NumberUtil.userDir+File.separator+"output.txt",true)));
         } 
         catch (IOException e) { e.printStackTrace(); }
         try {
             System.setErr(new PrintStream(new FileOutputStream(NumberUtil.userDir+File.separator+"error.txt",true)));
         } 
         catch (IOException e) { e.printStackTrace(); } 
	 System.out.println(startTxt);
         try {
            // Only macOS gets the system look and feel and the screen menu bar properties; other
            // systems keep the default look and feel.
            String osName = System.getProperty("os.name").toLowerCase();
            boolean isMacOS = osName.startsWith("mac os x");
            if (isMacOS) {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                System.setProperty("apple.laf.useScreenMenuBar", "true");
                System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Thermoptim");
            }
         }
         catch (InstantiationException e) { e.printStackTrace(); }
         catch (IllegalAccessException e) { e.printStackTrace(); }
         catch (UnsupportedLookAndFeelException e) { e.printStackTrace(); }	
         // The frame is shown before its Schema and global properties are attached.
         // DiagramContext.schemaDir is set after loadGlobalProperties, and the frame reaches
         // ProjectDemoRef only at the end.
         try {   Projet frame = new Projet();
                 frame.setBounds(0, 0, 793, 565);
                 frame.setVisible(true);
                 frame.diagSchema=new Schema(frame);                 
                 frame.loadGlobalProperties();
                 DiagramContext.schemaDir=NumberUtil.rootPath+File.separator+"schema";
                 new ProjectDemoRef(frame);
         } 
         catch (MissingResourceException e) { e.getStackTrace();
            // The missing key is printed to output.txt before the message and exit. An initializer
            // error only prints its cause and lets main return.
            System.out.println(e.getKey());
            JOptionPane.showMessageDialog(new Frame(),
                    "Error accessing international resource file. Check your inth2.zip file version");
                System.exit(0);
         }
         catch (java.lang.ExceptionInInitializerError e) { System.out.println(e.getException());}
    }

}
