package editor.util;

/**
 * The small text panel of the process windows, showing the text their project line stores
 * (see GraphPanel); each setter below sets that text.
 */
public class LayoutPanel extends GraphPanel {

	public void setValue(String value) {
		setText(value);
	}

	public void restoreState(String state) {
		setText(state);
	}

	public void load(String value) {
		setText(value);
	}

	public void loadValue(String value) {
		setText(value);
	}

	public void setFromString(String value) {
		setText(value);
	}
}
