package editor.util;

import java.util.ResourceBundle;

/**  Exception thrown by the thermocoupler configurator.
 */
public final class ThermocouplerException extends Exception {
static {
   // The bundle is loaded when the class is initialized; a missing bundle fails that
   // initialization.
   ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
}
private String detail;
/**
 * @detail explanatory text
 */
public ThermocouplerException(String detail) {
   this.detail = detail;
}

@Override
public final String toString() {
   // Always starts with the fixed prefix; a null detail prints as "null".
   return "Thermocoupler exception: "+detail;
}
}
