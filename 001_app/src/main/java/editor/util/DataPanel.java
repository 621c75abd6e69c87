package editor.util;

/**
 * The small text panel of the point window, showing the mixture data (see GraphPanel).
 */
public class DataPanel extends GraphPanel {

	public void setData(String data) {
		setText(data);
	}
}
