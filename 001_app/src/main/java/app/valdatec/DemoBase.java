/*
 * DemoBase adds no members of its own; it is simply a subclass of ProjetDemo that others can
 * extend.
 */
package app.valdatec;

public class DemoBase
	extends	ProjetDemo { }
