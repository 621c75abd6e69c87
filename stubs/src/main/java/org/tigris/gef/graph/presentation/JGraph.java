// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.graph.presentation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.tigris.gef.base.Cmd;
import org.tigris.gef.base.Editor;
import org.tigris.gef.event.ModeChangeListener;
import org.tigris.gef.graph.GraphModel;
import org.tigris.gef.presentation.Fig;

/**
 * Shows an editor: a white canvas of the drawing size in a scroll pane. The canvas paints the
 * editor, hands it its mouse and key events, takes the focus when pressed and shows the tooltip
 * of the figure under the mouse. A key bound with bindKey runs its command while the canvas has
 * the focus.
 */
public class JGraph extends JPanel {
	protected JScrollPane _scroll;
	private final Editor editor;
	private final Canvas canvas;
	/** Pixels per drawing unit at the last paint. */
	private double scale = 1;

	public JGraph() {
		this(new Editor(null, null, null));
	}

	public JGraph(Editor ed) {
		super(new BorderLayout());
		editor = ed;
		canvas = new Canvas();
		_scroll = new JScrollPane(canvas);
		add(_scroll, BorderLayout.CENTER);
		ed.setJComponent(canvas);
	}

	public Editor getEditor() {
		return editor;
	}

	/** The key, with the modifiers, runs the command while the canvas has the focus. */
	public void bindKey(Cmd cmd, int keyCode, int modifiers) {
		canvas.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, modifiers), cmd);
		canvas.getActionMap().put(cmd, cmd);
	}

	public void setDrawingSize(int width, int height) {
		canvas.setPreferredSize(new Dimension(width, height));
		canvas.revalidate();
	}

	public void addModeChangeListener(ModeChangeListener l) {
		editor.addModeChangeListener(l);
	}

	public GraphModel getGraphModel() {
		return editor.getGraphModel();
	}

	public void setGraphModel(GraphModel gm) {
		editor.setGraphModel(gm);
	}

	private final class Canvas extends JPanel {
		/** No layout: a component put on the canvas (an in-place text editor) keeps its bounds. */
		Canvas() {
			super(null);
			setBackground(Color.white);
			setFocusable(true);
			setToolTipText("");
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
				}
			});
			addMouseListener(editor);
			addMouseMotionListener(editor);
			addKeyListener(editor);
		}

		protected void paintComponent(Graphics g) {
			g.setColor(Color.white);
			g.fillRect(0, 0, getWidth(), getHeight());
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				double before = g2.getTransform().getScaleX();
				editor.paint(g2);
				double after = g2.getTransform().getScaleX();
				if (before > 0 && after > 0) {
					scale = after / before;
				}
			} finally {
				g2.dispose();
			}
		}

		public String getToolTipText(MouseEvent me) {
			Fig f = editor.hit(new Point((int) (me.getX() / scale), (int) (me.getY() / scale)));
			return f == null ? null : f.getTipString(me);
		}
	}
}
