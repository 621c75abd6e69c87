/*
 * Shows a read-only label holding the bundle's "Bilan" text; updateLayout appends the current
 * project's summary text on a new line, and the empty openEditor ignores double-clicks.
 */
package app.struc;

import app.valdatec.ProjetDemo;

public final class BilanFig extends FigValdatec {

	public BilanFig() {
		super();

		nameText.setFontSize(12);
		removeFig(valueText);
		String s = bundle.getString("Bilan");

		nameText.setEditable(false);
		nameText.setText(s);
		setTitle(s);
	}

	public final void openEditor(boolean f) {
	}

	public final void updateLayout(boolean f) {
		ProjetDemo project = AppState.project;
		String s = bundle.getString("Bilan") + "\n" + project.summaryText();

		nameText.setEditable(false);
		nameText.setText(s);
		setTitle(s);
	}
}
