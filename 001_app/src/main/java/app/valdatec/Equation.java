package app.valdatec;

/**
 * Keeps the {@code key} and {@code value} of an equation, together
 * with a flag that is set when the three-argument constructor is used
 * (as for the {@code Comment} entry).
 */
final class Equation {

  private String key;
  private String value;
  private boolean isComment = false;

  /**
   * Constructor.
   */
  public Equation(String key, String value) {
    this.key   = key;
    this.value = value;
    isComment = false;
  }

  /**
   * Constructor.
   */
  public Equation(String type, String value, boolean isComment) {
    this.key   = type;
    this.value = value;
    // Always true, whatever isComment argument is passed.
    this.isComment = true;
  }

  @Override
  public final String toString() {
    // isComment is not used here, so the comment entry prints as "Comment = Divider".
    return key + " = " + value;
  }

} // class Equation
