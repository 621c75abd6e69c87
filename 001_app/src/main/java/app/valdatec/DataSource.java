/*
 * Declares a named source of numeric parameters: each parameter name has a value, minimum,
 * maximum, default and scale, and a value can be set from a string.
 */
package app.valdatec;

/** <p>An interface that allows access to parameters.</p>
*/
public
interface DataSource {
    boolean isEnabled();
    double getValue(String s);
    double getMinimum( String s );
    double getMaximum( String s );
    double getDefault( String s );
    double getScale( String s );
    String[] getParameterNames();
    String getName();
    boolean hasParameter( String s );
    void setValue( String name, String value, boolean repaint );
}
