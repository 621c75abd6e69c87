// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.base;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.util.Vector;

/** The layers of an editor: here one, the active layer. */
public class LayerManager {
	private final Editor editor;
	private final Layer active;

	LayerManager(Editor ed, Layer lay) {
		editor = ed;
		active = lay;
	}

	public Layer getActiveLayer() {
		return active;
	}

	/** The figures of the active layer, bottom first (a copy). */
	public Vector getContents() {
		return active.contents();
	}

	/**
	 * Paints the layer. The editor learns here the scale at which it draws (the zoom it set on g),
	 * so that its modes read mouse positions in drawing units.
	 */
	public void paint(Graphics g) {
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			GraphicsConfiguration gc = g2.getDeviceConfiguration();
			double device = gc == null ? 1 : gc.getDefaultTransform().getScaleX();
			double s = g2.getTransform().getScaleX() / (device == 0 ? 1 : device);
			if (s > 0) {
				editor.scale = s;
			}
		}
		active.paint(g);
	}

	void paintContents(Graphics g) {
		active.paint(g);
	}
}
