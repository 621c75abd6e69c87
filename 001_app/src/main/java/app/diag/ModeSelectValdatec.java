package app.diag;

/**
 * Selection mode of the diagram editor: the structure editor's selection mode (a press selects the
 * figure under the mouse, Shift toggles it, and moves the selection; a drag on the background
 * draws a rubber band whose figures are selected on release), with mouse positions divided by
 * the diagram editor's zoom.
 */
public class ModeSelectValdatec extends app.struc.ModeSelectValdatec {

  public ModeSelectValdatec(DiagramEditor host) {
    super(host);
  }

  public ModeSelectValdatec() {
    super();
  }

  protected double zoomX() {
    return DiagramContext.scaleX;
  }

  protected double zoomY() {
    return DiagramContext.scaleY;
  }
}
