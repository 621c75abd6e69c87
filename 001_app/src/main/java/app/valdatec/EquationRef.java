/*
 * Pairs a right-hand side text with the number of its equation.
 */
package app.valdatec;

final class EquationRef {
	String name;
	int index;
	EquationRef(String name, int index) {
		this.name = name; this.index = index;
	}
}
