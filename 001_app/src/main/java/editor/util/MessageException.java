package editor.util;

import java.util.ResourceBundle;

/** Generic exception carrying a message title and an explanatory text.
 */
public final class MessageException extends Exception {
static {
   // The bundle is looked up once, when the class is first initialized; a missing bundle makes
   // that initialization fail.
   ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
}
private String detail, title;
/** Constructor specifying
 * @detail an explanatory text
 * @title a generic title for the message
 */
public MessageException(String detail, String title) {
   this.detail = detail;
   this.title = title;
}

@Override
public final String toString() {
   // The title is on the first line and the detail on the second; a null part prints as "null".
   return title+"\n"+detail;
}

}
