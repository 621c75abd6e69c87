/*
 * Checked exception for a body name that was not found; toString builds its text by wrapping the
 * stored name between two localized bundle messages.
 */
package thermo.corps;

import java.util.ResourceBundle;

import editor.util.NumberUtil;

public final class CorpsNotFoundException
   extends Exception {
    private static ResourceBundle messages = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

    private String corpsName;
    public CorpsNotFoundException(String str) {
        corpsName = str;
    }

    public final String toString() {
        String exceptionName;
        // The name is joined with no separator, so any spacing has to come from the bundle strings
        // themselves.
        exceptionName = messages.getString("Le_corps") + corpsName + messages.getString("existe_pas");
        return exceptionName;
    }
}
