/*
 * Text-only figure with left-justified size-14 value text, no name text, and an editor that never
 * opens.
 */
package app.struc;

public final class TextFig 
  extends FigValdatec {

public TextFig() {
super();
valueText.setFontSize(14);
valueText.setLineWidth(1);
// 0 : justification a gauche
valueText.setJustification(0);
removeFig(nameText);
}

@Override
public final void openEditor(boolean v) {
}
}
