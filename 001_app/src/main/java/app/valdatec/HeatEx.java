/*
 * Thin subclass of HeatExchangerEditor: the no-argument constructor lays out a hidden 405x305
 * window with absolute positioning, and the others pass their arguments to the matching superclass
 * constructor.
 */
package app.valdatec;

public class HeatEx extends HeatExchangerEditor {

  public HeatEx() {
    getContentPane().setLayout(null);
    setSize(405, 305);
    setVisible(false);
  }

  public HeatEx(ProjetDemo project) {
    super(project);
  }

  public HeatEx(String name, ProjetDemo project, String model, String hourglass) {
    super(name, project, model, hourglass);
  }

  public HeatEx(String name, ProjetDemo project, String model, String hourglass, String wall) {
    super(name, project, model, hourglass, wall);
  }

} // class HeatEx
