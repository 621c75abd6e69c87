/*
 * Command that shows a quick-reference text in a ReferenceViewer, which is built on the first run
 * and only made visible again afterwards. The first run looks under the working directory for
 * data/quickrefStruc_<language>.txt. When that file is missing it falls back to the default
 * language's file, then reads the chosen file as UTF-8 into the viewer.
 */
package app.struc;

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

public final class QuickRefCmd extends Cmd {

	/**
	 * Assigned once a viewer has been built from the file; later runs reuse it.
	 */
	private ReferenceViewer refViewer = null;
	
	private String baseName = "quickrefStruc";

	private static ResourceBundle bundle = ResourceBundle
			.getBundle(NumberUtil.bundleName, NumberUtil.locale);

	public QuickRefCmd() {
		super(bundle.getString("ref_rap"));
	}

	public final void doIt() {

	    
	    QuickRefCmd qrCmd = this;
		if (refViewer != null) {
			qrCmd.refViewer.setVisible(true);
		} else {
			String defLang = NumberUtil.defaultLanguage;
			// Example: a language value of fr gives quickrefStruc_fr.txt.
			String htmlFile = new StringBuilder(String.valueOf(qrCmd.baseName)).append
					 ("_").append(NumberUtil.language).append(".txt").toString();

			// si no existe el fichero en el idioma actual, se usa el de por defecto
			try
			{
			File input = new File(new StringBuilder(String.valueOf(System.getProperty
					 ("user.dir"))).append(File.separator).append((String)"data").append
					 (File.separator).toString(), htmlFile);
			try
				{
				// Opening the stream only tests that the file exists, and it is closed at once. A
				// FileNotFoundException switches to the default-language name below.
				InputStreamReader in = new InputStreamReader ( new FileInputStream(input),"UTF-8");
				try { in.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			catch (UnsupportedEncodingException e)
				{
				e.printStackTrace();
				}
			}
			catch(FileNotFoundException e)
				{
				htmlFile = new StringBuilder(String.valueOf(qrCmd.baseName)).append
						 ( "_").append(defLang).append(".txt").toString();
				}
		    // The chosen name is opened again, this time for reading. A missing default-language
		    // file is caught by the handler below.
		    try { 
			File input = new File(new StringBuilder(String.valueOf(System.getProperty
					 ("user.dir"))).append(File.separator).append((String)"data").append
					 (File.separator).toString(), htmlFile);
			InputStreamReader in = new InputStreamReader ( new FileInputStream(input),"UTF-8");
			BufferedReader breader = new BufferedReader(in);

			qrCmd.refViewer = new ReferenceViewer(breader, bundle.getString
					 ("ref_rap"));
			qrCmd.refViewer.setBounds(350, 0, 400, 550);
			qrCmd.refViewer.show();
			breader.close();
			in.close();
			}
			    /* try */
			
			catch (Exception e) {
				
				String erMsg = "Error accessing reference file : " + htmlFile;
				
				// Any failure, including a missing fallback file, reports the file name that was
				// tried. refViewer is still null on a first-run failure, so the dialog then has no
				// parent.
				JOptionPane.showMessageDialog(qrCmd.refViewer, erMsg);
				
			}
		}
	}

	public final void undoIt() {
		System.out.println("Undo does not make sense for CmdQuickRef");
	}

} /* CmdQuickRef */
