/*
 * Reads a binary license file in the constructor and enforces it. Fields are decoded in a fixed
 * order with DataInputStream, clamped, and turned into an expiry Calendar and a readable
 * licenseText. A key-length mismatch, a year above 2100 or an expiry not after today shows a
 * message and ends the process with System.exit. One fixed date instead leads to a key-file check
 * that opens a LicenseDialog on mismatch. Callers read licenseText, licenseKey and note once the
 * constructor returns.
 */
package app.valdatec;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import editor.util.LicenseDialog;
import editor.util.NumberUtil;

/**
 * Gere les certificats de licence de demonstration.<br>
 *
 */


public final class LicenseChecker {

  /**
   * Shared by all instances. Every key passed to getString below must exist in this bundle, or
   * getString throws MissingResourceException.
   */
  private static ResourceBundle messages = ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);

  /** Date courante. */
  private Calendar today = Calendar.getInstance();

  /** annee. */
  private int year = 1999;
  /** mois. */
  private int month = 1;
  /** jour. */
  private int day = 1;

  /**
   * Key length stored in the file. It is compared with licenseKey.length() to reject a key of the
   * wrong size.
   */
  private int expectedLength = 0;

  /**
   * Name read from the file. It is inserted into licenseText.
   */
  private String licensee;

  /** Key. */
  public String licenseKey;

  /** Description de la licence en clair. */
  public String licenseText;

  /**
   * Path opened by the constructor. It is also quoted in the error messages.
   */
  private String licenseFile;

  /** Calendar expiring. */
  private Calendar expiry = Calendar.getInstance();

  /**
   * Parent component for every JOptionPane that the checks show.
   */
  private JFrame frame;

  /** Note optionnelle dans la license. */
  public String note = "";

  /**
   * Constructeur.
   *
   * @param frame cadre parent des messages.
   * @param file fichier de licence.
   */
  public LicenseChecker(final JFrame frame, final String file) {
    // Delegates with a zero tag, which the three-argument constructor ignores.
    this(frame,file,(byte)0);
  }

  /**
   * Constructeur.
   *
   * @param frame cadre parent des messages.
   * @param file fichier de licence.
   * @param tag marqueur non utilise.
   */
  public LicenseChecker(final JFrame frame, final String file,byte tag) {

    this.frame = frame;
    this.licenseFile = file;


        // The read order must match the order the file was written in, because DataInputStream has
        // no field markers: two doubles, a UTF name, an int day, a UTF key, an int length, then an
        // optional UTF note.
        try {
          DataInputStream data = new DataInputStream(new FileInputStream(licenseFile));
          // The first double is divided by 0.34, passed through exp and rounded to the nearest
          // int. The month double uses exp without the divisor.
          year = (int)Math.rint(Math.exp(data.readDouble()/0.34));
          month = (int)Math.rint(Math.exp(data.readDouble()));
          licensee = data.readUTF();
          day = data.readInt();
          licenseKey = data.readUTF();
          expectedLength = data.readInt();
          // A file that ends before the note leaves note at its empty-string default.
          try {
            note = data.readUTF();
          } catch (Exception ex_) {}
          data.close();
        }


        catch (FileNotFoundException ex) {
          String msg = "";
          msg = msg + messages.getString("Le_fichier");
          msg = msg + " " + licenseFile;
          msg = msg + messages.getString("mess_54");
          JOptionPane.showMessageDialog(this.frame, msg);
          ex.printStackTrace();
        }
        catch (IOException ex) {
          String msg = "";
          msg = msg + messages.getString("Le_fichier");
          msg = msg + licenseFile;
          msg = msg + messages.getString("mess_54b");
          JOptionPane.showMessageDialog(this.frame, msg);
          ex.printStackTrace();
          System.exit(0);
        }

    // Clamps keep the values passed to Calendar.set bounded. For example, a decoded year of 1975
    // becomes 1980 and a month of 14 becomes 12.
    if (year<1980) year = 1980;
    if (month>12) month = 12;
    if (day>31) day = 31;

    // Calendar months are zero-based, so month 1 maps to January. Only the date fields are set, so
    // the time of day stays as it was when the object was created.
    expiry.set(year,month-1,day);

    licenseText = messages.getString("Licencie") + licensee + messages.getString("Lic_date");

    // French shows day/month/year. Every other language shows month/day/year.
    if (NumberUtil.language.equals("fr")) {

      licenseText += NumberUtil.format(day) + "/" + NumberUtil.format(month) + "/" + NumberUtil.format(year);

    } else {

      licenseText += NumberUtil.format(month) + "/" + NumberUtil.format(day) + "/" + NumberUtil.format(year);

    }

    // A key whose length differs from the stored length shows the invalid-license message and
    // exits.
    int obtainedLength = licenseKey.length();
    if (obtainedLength!=expectedLength) {
      String msg = "";
      msg = messages.getString("Lic_non_val");
      JOptionPane.showMessageDialog(frame, msg);
      System.exit(0);
    }

    // After the clamp above, any year reaching this point is at least 1980, so this test rejects
    // years after 2100.
    if (year>2100 || year<1950) {
      String msg = "";
      msg = messages.getString("Lic_non_val");
      JOptionPane.showMessageDialog(frame, msg);
      System.exit(0);
    }

    // Date particuliere : licence sans expiration, verifiee par fichier de cle

    if (year==1985 && month==4 && day==7) {

      // This branch drops the date from licenseText and returns before the expiry test, so no
      // expiry applies here.
      licenseText = messages.getString("Licencie") + licensee;
      String entryKey = "d29_U!!y5";

      try {
        String header;
        // The key file holds a UTF string, a double and another UTF string. The double is scaled
        // by 100, rounded by adding 0.5 and truncating (0.42 gives 42.5 and then 42), formatted,
        // and placed between the two strings before the result is compared with entryKey.
        DataInputStream datab = new DataInputStream(new FileInputStream("data/r43hp.dat"));
        header = datab.readUTF();
        double despaired = datab.readDouble();
        despaired = despaired*100+0.5;
        String ender = datab.readUTF();
        String key = header + NumberUtil.format((int)despaired) + ender;
        if (!key.equals(entryKey)) {
          // A mismatch, or an unreadable key file (next catch), opens a LicenseDialog with the
          // license key, the key-file path and the expected key. The constructor still returns
          // normally.
          LicenseDialog keyFrame = new LicenseDialog("",licenseKey,"data/r43hp.dat",entryKey);
          keyFrame.setVisible(true);
        }
        datab.close();
      } catch (IOException ex) {
        LicenseDialog keyFrame = new LicenseDialog("",licenseKey,"data/r43hp.dat",entryKey);
        keyFrame.setVisible(true);
      }

      return;
    }

    // The check is strict: the license counts as expired unless expiry is later than the Calendar
    // captured at construction. The user sees a message and the process exits.
    if (!expiry.after(today)) {
      String msg = "";
      msg = messages.getString("Lic_plus_val");
      JOptionPane.showMessageDialog(frame, msg);
      System.exit(0);
    }

  }

}
