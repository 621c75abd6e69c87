// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.presentation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

/**
 * A text of one or more lines (split on newlines). Its bounds follow the text: a figure made with
 * width 0 takes the width of its longest line and keeps its anchor (the left edge, the centre or
 * the right edge, after the justification); the height is that of the lines, at least the height
 * it was made with.
 */
public class FigText extends Fig {
	public static final int JUSTIFY_LEFT = 0;
	static final int JUSTIFY_RIGHT = 1;
	static final int JUSTIFY_CENTER = 2;
	/** Space between the box and the text. */
	private static final int MARGIN = 2;
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private String text = "";
	private String fontFamily = "Dialog";
	private int fontSize = 10;
	private Color textColor = Color.black;
	private boolean textFilled = false;
	private boolean editable = true;
	private int justification = JUSTIFY_LEFT;
	/** Width 0 at construction: the width follows the text. */
	private final boolean autoWidth;
	/** The x the box keeps when its width follows the text, read after the justification. */
	private int anchorX;
	private final int minHeight;

	public FigText(int x, int y, int w, int h) {
		super(x, y, w, h, Color.black, Color.white);
		autoWidth = w <= 0;
		anchorX = x;
		minHeight = h;
		layoutText();
	}

	public void setText(String s) {
		text = s == null ? "" : s;
		layoutText();
		endTrans();
	}

	public String getText() {
		return text;
	}

	public void setTextColor(Color c) {
		textColor = c;
	}

	public Color getTextColor() {
		return textColor;
	}

	/** Whether the box behind the text is painted with the fill colour. */
	public void setTextFilled(boolean f) {
		textFilled = f;
	}

	/** Recorded only: in-place editing is up to the program. */
	public void setEditable(boolean e) {
		editable = e;
	}

	/** 0 left, 1 right, 2 centred. */
	public void setJustification(int j) {
		justification = j;
		layoutText();
	}

	public void setFontSize(int size) {
		fontSize = size;
		layoutText();
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontFamily(String family) {
		fontFamily = family;
		layoutText();
	}

	public String getFontFamily() {
		return fontFamily;
	}

	private Font font() {
		return new Font(fontFamily, Font.PLAIN, fontSize);
	}

	private String[] lines() {
		return text.split("\n", -1);
	}

	private int lineWidth(Font f, String line) {
		return (int) Math.ceil(f.getStringBounds(line, FRC).getWidth());
	}

	private int lineHeight(Font f) {
		return (int) Math.ceil(f.getLineMetrics("Ag", FRC).getHeight());
	}

	/** Sets the bounds from the text, keeping the anchor. */
	private void layoutText() {
		Font f = font();
		String[] ls = lines();
		int textW = 0;
		for (String l : ls) {
			textW = Math.max(textW, lineWidth(f, l));
		}
		int textH = ls.length * lineHeight(f) + 2 * MARGIN;
		Rectangle b = super.getBounds();
		int nw = b.width;
		int nx = b.x;
		if (autoWidth) {
			nw = textW + 2 * MARGIN;
			if (justification == JUSTIFY_CENTER) {
				nx = anchorX - nw / 2;
			} else if (justification == JUSTIFY_RIGHT) {
				nx = anchorX - nw;
			} else {
				nx = anchorX;
			}
		}
		super.setBoundsImpl(nx, b.y, nw, Math.max(minHeight, textH));
	}

	void setBoundsImpl(int nx, int ny, int nw, int nh) {
		Rectangle b = super.getBounds();
		anchorX += nx - b.x;
		super.setBoundsImpl(nx, ny, autoWidth ? b.width : nw, nh);
		layoutText();
	}

	public void paint(Graphics g) {
		Rectangle b = getBounds();
		if (filled && textFilled && fillColor != null) {
			g.setColor(fillColor);
			g.fillRect(b.x, b.y, b.width, b.height);
		}
		if (prepareLine(g)) {
			g.drawRect(b.x, b.y, b.width, b.height);
			resetStroke(g);
		}
		Font f = font();
		LineMetrics lm = f.getLineMetrics("Ag", FRC);
		int lh = lineHeight(f);
		g.setFont(f);
		g.setColor(textColor == null ? Color.black : textColor);
		String[] ls = lines();
		for (int i = 0; i < ls.length; i++) {
			int lw = lineWidth(f, ls[i]);
			int tx = b.x + MARGIN;
			if (justification == JUSTIFY_CENTER) {
				tx = b.x + (b.width - lw) / 2;
			} else if (justification == JUSTIFY_RIGHT) {
				tx = b.x + b.width - MARGIN - lw;
			}
			g.drawString(ls[i], tx, b.y + MARGIN + (int) Math.ceil(lm.getAscent()) + i * lh);
		}
	}
}
