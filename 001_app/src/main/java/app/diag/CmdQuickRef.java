/*
 * Shows a quick reference text window read from a UTF-8 file in the data directory under the
 * working directory. The window is built once per command instance and later only made visible
 * again. The current language's file is used when it exists; otherwise the default language's file
 * is used.
 */
package app.diag;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Cmd;

import editor.util.NumberUtil;
import editor.util.ReferenceViewer;

//***

//

//  CmdQuickRef : affichage de la frame de reference rapide

//

//***

final public class CmdQuickRef extends Cmd {

	private ReferenceViewer quickRefWindow = null;
	/**
	 * With language code "en" the file name is quickrefDiag_en.txt.
	 */
	private String baseName = "quickrefDiag";
    private static ResourceBundle bundle = 
        ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
    
    public CmdQuickRef() {

        super(bundle.getString("ref_rap"));

    }

    final public void doIt() {
		String dn = System.getProperty("user.dir") + File.separator + "data" +File.separator;
		if (quickRefWindow!=null) quickRefWindow.setVisible(true);
		else {
			String language = NumberUtil.defaultLanguage; 
			String fileName = baseName + "_"+ NumberUtil.language + ".txt";
			// si le fichier de la langue courante manque, on prend celui de la langue par defaut
			try {
				// Opening and closing the file here only tests that it exists. A
				// FileNotFoundException switches fileName to the default language.
				InputStreamReader irspec 
					= new InputStreamReader(new FileInputStream( new File(dn, fileName)), 
						"UTF-8");			
				irspec.close();
			}
			catch(FileNotFoundException fe) {
				fileName = baseName + "_"+ language + ".txt";
			}
			catch(UnsupportedEncodingException ude) {
				ude.printStackTrace();
			}
			catch(IOException ioe) {
				ioe.printStackTrace();
			}
			try {
				InputStreamReader irnorm 
					= new InputStreamReader(new FileInputStream( new File(dn, fileName)), 
						"UTF-8");
				BufferedReader quickRefReader = new BufferedReader(irnorm);
				quickRefWindow = new ReferenceViewer(quickRefReader, bundle.getString("ref_rap"));
				quickRefWindow.setBounds(350, 0, 400, 550);
		        quickRefWindow.setVisible(true); 
		        quickRefReader.close();
		        irnorm.close();
			}
			catch(Exception e) {
				// A read or build failure reports the file name. If the viewer was never created,
				// quickRefWindow stays null and the next call tries again.
				String errormes = "Error accessing reference file : " + fileName;
				JOptionPane.showMessageDialog(quickRefWindow, errormes);
			}
		}
    }

    final public void undoIt() { System.out.println("Undo does not make sense for CmdQuickRef"); }
    
}
