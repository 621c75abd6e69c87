package editor.util;

/**
 * The small text panel of the heat exchanger windows, showing their comment (see GraphPanel).
 */
public class CommentPanel extends GraphPanel {

	public void setComment(String comment) {
		setText(comment);
	}
}
