/*
 * Base save command that, by itself, only shows the localized menuNonAccess message over the main
 * frame. Subclasses share its static bundle and the sourceName and targetName paths. After
 * running, SaveProjectCmd copies those paths into AppState. The class also serves as a
 * FilenameFilter.
 */
package app.struc;

import java.awt.Color;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;

import editor.util.NumberUtil;

public class SaveCmdBase extends Cmd implements FilenameFilter {

    /** bundle para los mensajes */
    protected static ResourceBundle bundle = ResourceBundle.getBundle(
            NumberUtil.bundleName, NumberUtil.locale);
    
    /** cadena saltos de linea y tabulaciones **/
    private String tabString = new String("\t");
    private String newlineString = new String("\n");
    
    /**
     * Null here; SaveProjectCmd copies each one into AppState only when it has been set.
     */
    protected String sourceName;
    protected String targetName;
    
    /** colores basicos */
    private Color colors[] = { Color.black, Color.blue, Color.red, Color.green, Color.magenta,
            Color.cyan, Color.orange, Color.yellow, Color.pink, Color.lightGray };

    /** tamanyos de letra */
    private String fontSizes[] = { "10", "12", "14", "18", "20", "24" };

    public SaveCmdBase() {
        // Names the command with the localized Sauver_le_projet text.
        super(bundle.getString("Sauver_le_projet"));
    }

    public SaveCmdBase(String arg) {
        super(arg);

    }

    /**
     * Subclasses such as DemoNotAvailableCmd replace this message with their own behaviour.
     */
    public void doIt() {
        String message = bundle.getString("menuNonAccess");
        JOptionPane.showMessageDialog(AppState.frame, message);
    }

    /**
     * Logs each check and accepts every name, whether or not a filterPattern argument is set.
     */
    public boolean accept(File dir, String name) {
        System.out.println("checking: " + dir + " " + name);
        if (containsArg("filterPattern")) {
            return true;
        }
        return true;
    }/*filter*/
    
    
    public void undoIt() {
        System.out.println("Undo does not make sense for CmdSave");
    }

}
