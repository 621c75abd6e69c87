/*
 * Node figure that shows only its name text at size 14, with the outlet text removed and open
 * ignored.
 */
package app.diag;

public final class TitleFig extends ValdatecFig {

    public TitleFig() {
        nameText.setFontSize(14);
        nameText.setLineWidth(1);
        nameText.setJustification(0);
        removeFig(outletText);
    }

    @Override
    public final void open(boolean flag) {
    }
}
