package editor.util;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A small framed panel, 150 by 70, that shows a short text, one line per line of the text.
 * CanvasPanel, CommentPanel, DataPanel and LayoutPanel are this panel under the names their
 * windows give it.
 */
public class GraphPanel extends JPanel {

	private String text = "";

	public GraphPanel() {
		setSize(150, 70);
		setBorder(BorderFactory.createEtchedBorder());
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		repaint();
	}

	public String getText() {
		return text;
	}

	public void loadSettings(String text) {
		setText(text);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		FontMetrics fm = g.getFontMetrics();
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], 5, 5 + fm.getAscent() + i * fm.getHeight());
	}
}
