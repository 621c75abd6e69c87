package editor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener des boutons du dialogue
 * */
final class LicenseButtonListener implements ActionListener
{
	/**
	 * Objet propiétaire du listener
	 * */
	private LicenseDialog dialog;
	
	/**
	 * Constructeur de la classe
	 * @param d <code>LicenseDialog</code> objet propiétaire du listener
	 * */
	LicenseButtonListener(final LicenseDialog d)
	{
		super();
		dialog = d;
	}
	
	/**
	 * Enregistre la licence et ferme le dialog si elle est acceptée, quitte
	 * l'application sinon
	 * @param ev <code>ActionEvent</code> avec l'évenement capturé
	 * */
	public final void actionPerformed(final ActionEvent ev)
	{
		Object src = ev.getSource();
		if (src == dialog.acceptButton)
		{
			LicenseDialog d = dialog;
			try
			{
				// If this file does not exist, lastModified returns 0 and the license file gets a
				// time of 5,000,000 ms after the epoch.
				java.io.File tmp = new java.io.File("data/eauhp.dat");
				long lastMod = tmp.lastModified();
				java.io.DataOutputStream out = 
					new java.io.DataOutputStream(
						new java.io.FileOutputStream(d.licenseFile));
				// licenseKey needs at least 3 characters. A shorter one throws
				// StringIndexOutOfBoundsException, which the IOException handler does not catch.
				String pt1 = d.licenseKey.substring(0, 1);
				out.writeUTF(pt1);
				// Characters 1 and 2 are parsed and divided by 100: if they parse to 25, 0.25 is
				// written.
				double nb = NumberUtil.parseDouble(d.licenseKey.substring(1, 3)) / 100.0;
				out.writeDouble(nb);
				out.writeUTF(d.licenseKey.substring(3, 
							d.licenseKey.length()));
				out.close();
				java.io.File licenceFile = new java.io.File(d.licenseFile);
				// The license file is stamped 5,000,000 ms (about 83 minutes) after the data file.
				licenceFile.setLastModified(lastMod + 5000000L);
				new java.io.File("data/eauhp.dat");
			}
			catch (java.io.IOException ioExc)
			{
				// A write failure is only printed, and the dialog is still disposed below.
				ioExc.printStackTrace();
			}
			d.dispose();
		}
		else if (src == dialog.quitButton)
		{
			LicenseDialog d = dialog;
			d.quit();
		}
	}
}
