package app.struc;

import app.diag.EditableTextFig;

/**
 * Label of a structure figure, edited in place as the labels of the diagram editor are.
 */
public class LabelFigBase extends EditableTextFig {

    public LabelFigBase(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

}
