/*
 * A diagram figure showing the localized "Bilan" heading with no name text. open does nothing, and
 * flip does not mirror the figure but rewrites the text as the heading followed by the project's
 * summary on a new line.
 */
package app.diag;

import app.valdatec.ProjetDemo;

public final class SummaryNode extends ValdatecFig {

  public SummaryNode() {
    super();
    // fill summary Node text
    outletText.setFontSize(12);
    String s = messages.getString("Bilan") ;
    removeFig(nameText);
    outletText.setEditable(false);
    outletText.setText(s);
    setOutlet(s);
  }

  public final void open(boolean edit) {
    // do nothing
  }

  public final void flip(boolean dir) {
    ProjetDemo project = DiagramContext.project;
    String s = messages.getString("Bilan") + "\n" + project.summaryText();
    outletText.setEditable(false);
    outletText.setText(s);
    setOutlet(s);
  }
}
