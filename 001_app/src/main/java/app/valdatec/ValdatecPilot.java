/*
 * Control runs straight through main. userDir comes from Valdatec.ini, and the append-mode logs
 * are cleared and reopened. A Projet frame is then built with its Schema and a PilotageTestFrame,
 * and finally the project is passed to ProjectDemoRef. Unlike Valdatec, it sets no bounds on the
 * frame, loads no global properties and sets no schema directory.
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

import app.diag.Schema;
import editor.util.NumberUtil;

/**
 * Variant entry point that also opens a PilotageTestFrame. It uses the same Valdatec.ini lookup and
 * log redirection as Valdatec, but leaves the look and feel alone and never writes a warning.
 */
public class ValdatecPilot {

    public static void main(String[] args) {
         new ProjectDemoRef(null);   
         try {   File fichIni = new File(System.getProperty("user.dir")+File.separator,"Valdatec.ini");
                FileReader ficher = new FileReader(fichIni);
            try {   BufferedReader lecteur = new BufferedReader( ficher );
                    // Only the first line counts; its first token between double quotes, or the
                    // whole line if it has none, names the directory. A null line from an empty
                    // file makes the tokenizer throw, and the outer catch ignores it.
                    String line = lecteur.readLine();
                    StringTokenizer stoke = new StringTokenizer(line,"\"");
                    if(stoke.hasMoreTokens()){
                        String nomrep = stoke.nextToken();
                        try {   File f = new File(nomrep+File.separator+"thoptuser"+File.separator,"diag.ini");
                                // only checks that diag.ini can be opened
                                FileReader dummy = new FileReader(f);
                                // The reader is closed before the path is resolved, so it is not
                                // left open if getCanonicalPath throws.
                                dummy.close();
                                String chemin=f.getCanonicalPath();
                                // drop the separator and "diag.ini" from the path
                                int end =chemin.length()-9;
                                // For /data/thoptuser/diag.ini this leaves /data/thoptuser; if
                                // diag.ini cannot be opened, userDir keeps its prior value.
                                NumberUtil.userDir=chemin.substring(0,end);
                        }
                        catch (java.io.FileNotFoundException e) { }
                    }
            }
            catch (Exception e) {}
            finally { try { ficher.close(); } catch (IOException e) {} }
         }
         catch (java.io.FileNotFoundException e) {}
         // Old logs are deleted so the append-mode streams below start empty on each run.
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
         try {
             System.setOut(new PrintStream(new FileOutputStream(NumberUtil.userDir+File.separator+"output.txt",true)));
         } catch (IOException e) { e.printStackTrace(); }
         try {
             System.setErr(new PrintStream(new FileOutputStream(NumberUtil.userDir+File.separator+"error.txt",true)));
         } catch (IOException e) { e.printStackTrace(); }        
         // The PilotageTestFrame receives the project only after its Schema is attached.
         try {   Projet project = new Projet();
                 project.setVisible(true);
                 project.diagSchema=new Schema(project);
                 PilotageTestFrame ouButoir=new PilotageTestFrame(project);
                 ouButoir.setVisible(true);         
                 new ProjectDemoRef(project);
         } 
         catch (MissingResourceException e) { 
            // Unlike Valdatec, the missing key is not printed before the program exits.
            JOptionPane.showMessageDialog(new Frame(),
                    "Error accessing international resource file. Check your inth.zip file version");
                System.exit(0);
         }
         catch (java.lang.ExceptionInInitializerError e) { System.out.println(e.getException());}
    }

}
