package app.valdatec;

/**
 * Component labelled {@code "causality"}, attached to a {@code PointWindow}.
 */
public final class CausalityNode extends ToolTipItem {

  /**
   * Calls the super constructor and sets the label.
   * @param  seat  the point this {@code CausalityNode} belongs to
   */
  public CausalityNode(PointWindow seat) {
    super(seat);
    // Assigned after super(seat), so it replaces any value the base constructor set.
    label = "causality";
  }

} // class CausalityNode
