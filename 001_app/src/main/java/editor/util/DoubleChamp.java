package editor.util;

import java.awt.Insets;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** A restricted to numeric text field, using Swing JTextField,
 * with default language and value setting "setValue(value)" using
 * default precision (10). Lower and upper
 * limits can be set, with user dialogs (protected edition).
 */

public class DoubleChamp extends JTextField {
/** Bundle Strings */
private static ResourceBundle bundle = ResourceBundle.
		getBundle(NumberUtil.bundleName,NumberUtil.locale);
/** Value contained in the text field */
private double value;
/**
 * Limits are only checked when inf or sup is set.
 */
private double inf_limit, sup_limit;
/** True if using a minimum/maximum limit for the value edited */
private boolean inf, sup;
/** A titel to be displayed wenn limit is violated */
private String titel;


/** Default constructor */
public DoubleChamp () {
super();
this.setLayout(null);
// The size is 100 by 30 plus the field's own insets.
Insets insets = this.getInsets() ;
this.setSize(insets.left+insets.right+100, insets.top+ insets.bottom+30);
}

/** Constructor with default precision initialization.
@param value numeric value to edit @param precision */
public DoubleChamp(double value, int precision) {
this();
this.inf = false;
this.sup = false;
// Only the text is set here; getValue parses it back from the text.
setText(formatValue(value, precision, Locale.getDefault()));
}
/** Sets the value of the field, using a default accuracy
of 10 significant digits.
*/
public final void setValue (double value) {
   setValue(value, 10);
}

/** Sets the value of the field,
with a given accuracy (number of significant digits).
If a limit is violated, a warning window is displayed and
the value is set to that limit.
*/
public final void setValue (double value, int precision) {
   boolean updatValue=true;

   // On a violation, only the stored value is clamped to the limit; the text keeps its previous
   // content.
   if (inf && (value < inf_limit)) {
   	  updatValue = false;
      JOptionPane.showMessageDialog(null,
          bundle.getString("inf_limite")+titel);
      this.value = inf_limit;
   }
   if (sup && (value > sup_limit)) {
   	  updatValue = false;
      JOptionPane.showMessageDialog(null,
          bundle.getString("sup_limite")+titel);
      this.value = sup_limit;
   }
   if (updatValue) {
      this.value = value;
      setText(formatValue(value, precision, Locale.getDefault()));
   }
}

/** Only sets the minimum display value to testedValue. */
public final void setMinimum(String titel, double testedValue) {

this.inf=true;
this.titel = titel;
this.inf_limit = testedValue;
}


/** Sets the minimum/maximum display values to, respectively, minimumValue
    and maximumValue. */
public final void setLimits(String titel, double minimumValue, double maximumValue) {
this.inf=true;
this.sup=true;
this.titel = titel;
this.inf_limit = minimumValue;
this.sup_limit = maximumValue;
}

/** Returns the current value verified between the eventual minimum/maximum.
The value is always reset to it so that it is well displayed. */
public final double getValue() {
/** Reading the displayed string */
String stringInput = getText().trim();
/** Parsed number from string */
Number number;
/** Parsed string length */
int len;
/** Parsing position within string */
ParsePosition position = new ParsePosition(0);
/** Decimal format to parse and format values */
NumberFormat numberFormat;
String local = stringInput;

// This uses the same default locale as formatValue, so text written by setValue parses back,
// including the decimal separator.
numberFormat = NumberFormat.getInstance(Locale.getDefault());
number = numberFormat.parse(local, position);

// Parsing stops at the first unusable character. The parsed prefix is still used, e.g. "12abc"
// gives 12 after the warning.
if ((len=position.getIndex()) < local.length()) {
String iMesg = bundle.getString("format_nombre")+local;
JOptionPane.showMessageDialog(null,
   iMesg+bundle.getString("format_inval")+number);
}
/* if invalid input I check first the inf limits */
value = (number != null ? number.doubleValue() : 0.);
if (inf && (value < inf_limit)) {
   JOptionPane.showMessageDialog(null,
      bundle.getString("inf_limite")+titel);
   // This rewrites the text as the limit, with 10 significant digits.
   setValue(inf_limit);
   return inf_limit;
}
if (sup && (value > sup_limit)) {
   JOptionPane.showMessageDialog(null,
      bundle.getString("sup_limite")+titel);
   setValue(sup_limit);
   return sup_limit;
}
// This rewrites the text in the normalized 10-digit format.
setValue(value);
return value;
}

/** Internal method converting a double to a String,
with a given precision (number of significant digits).
*/
private static String formatValue (double x, int precision, Locale locale) {
   int exponent, minDecs;
   int maxDecs;
   double mantissa;
   Double numberObject;
   NumberFormat numberFormat;

   // Any magnitude below 1e-8 is shown as "0".
   if (Math.abs(x) < 1e-8) return "0";

   mantissa = mantissa(x);
   // A negative exponent adds fraction digits, e.g. 0.00123 has exponent -3, so minDecs is 3 and
   // maxDecs is 3+precision.
   if ((exponent=exponent(x)) < 0) minDecs = -exponent;
   else minDecs = 0;
   maxDecs = minDecs + precision;
   /** rounding definitive value at precision */
   numberObject = new Double(Math.floor((x + .5/(Math.pow(10,maxDecs)))*Math.pow(10,maxDecs))/Math.pow(10,maxDecs));
   numberFormat = NumberFormat.getInstance(locale);
   numberFormat.setMinimumFractionDigits(minDecs);
   numberFormat.setMaximumFractionDigits(maxDecs);
   return numberFormat.format(numberObject.doubleValue());
}

/** Internal method to return the mantissa of a number
(with one integer digit, unlike mathematical notation) */
private static double mantissa (double x) {
   if (x == 0) return 0;
   // E.g. 1234 gives 1234/10^3 = 1.234.
   return x/(Math.pow(10,exponent(x)));
}

/** Internal method to return the exponent of a number */
private static int exponent (double x) {
   int ex;
   double mantissa;

   // Zero never reaches here from formatValue, because of its 1e-8 guard.
   if (x == 0) return 1;
   ex = (int)(Math.floor(Math.log(Math.abs(x))/Math.log(10)));
   mantissa = Math.abs(x)/(Math.pow(10,ex));
   // Corrects floating error in the logarithm. For 1000, a ratio of 2.9999… gives ex 2 and
   // mantissa 10, so ex becomes 3.
   if (mantissa >= 10) ++ex;
   return ex;
}

public static void main (String [] args) {

}
}
