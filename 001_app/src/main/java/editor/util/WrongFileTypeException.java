package editor.util;

import java.util.ResourceBundle;

/**  Exception signalling a file whose type is not the expected one.
 */

public final class WrongFileTypeException extends Exception{
/**
 * The bundle is loaded once, at class initialization; a missing bundle fails that initialization.
 */
private static ResourceBundle bundle = ResourceBundle.getBundle(
  NumberUtil.bundleName, NumberUtil.locale);
private String expected, type, fileName;
/**
 * @param expected expected file type
 * @param type actual file type
 * @param fileName file name
 */
public WrongFileTypeException (String expected, String type, String fileName) {
   this.expected = expected;
   this.type = type;
   this.fileName = fileName;
}

@Override
public final String toString() {
   // The message alternates bundle fragments with the file name, the actual type and the expected
   // type, in that order.
   return bundle.getString("Le_fichier")+fileName+
          bundle.getString("est_type")+type+bundle.getString("et_pas")+
          expected;
}
}
