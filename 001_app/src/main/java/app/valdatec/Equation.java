package app.valdatec;

/**
 * Keeps the {@code key} and {@code value} of an equation, or, built with
 * isComment true (as for the {@code Comment} entry), a comment whose text is the value.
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
    this.isComment = isComment;
  }

  @Override
  public final String toString() {
    // A comment prints as a "//" line, which the equation processor does not read as an equation.
    if (isComment) return "// " + value;
    return key + " = " + value;
  }

} // class Equation
