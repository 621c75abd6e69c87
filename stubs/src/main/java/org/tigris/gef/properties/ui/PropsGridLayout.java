// Stand-in for org.tigris.gef, written from the program's use of it (see README.md, "Stand-ins").
package org.tigris.gef.properties.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a property sheet: the components go by pairs into rows, a label on the left at the
 * width of the widest label and its editor on the right taking the rest of the width.
 */
public class PropsGridLayout implements LayoutManager {
	private final int hgap;
	private final int vgap;

	public PropsGridLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/** Widest label, widest editor, and the height of all rows. */
	private Dimension[] measure(Container parent) {
		int labelW = 0;
		int editorW = 0;
		int height = 0;
		Component[] cs = parent.getComponents();
		for (int i = 0; i < cs.length; i += 2) {
			Dimension l = cs[i].getPreferredSize();
			Dimension e = i + 1 < cs.length ? cs[i + 1].getPreferredSize() : new Dimension();
			labelW = Math.max(labelW, l.width);
			editorW = Math.max(editorW, e.width);
			height += Math.max(l.height, e.height) + (i > 0 ? vgap : 0);
		}
		return new Dimension[] {new Dimension(labelW, height), new Dimension(editorW, height)};
	}

	public Dimension preferredLayoutSize(Container parent) {
		Dimension[] m = measure(parent);
		Insets in = parent.getInsets();
		return new Dimension(in.left + m[0].width + hgap + m[1].width + in.right, in.top + m[0].height + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Dimension[] m = measure(parent);
		Insets in = parent.getInsets();
		int labelW = m[0].width;
		int editorX = in.left + labelW + hgap;
		int editorW = Math.max(0, parent.getWidth() - in.right - editorX);
		int y = in.top;
		Component[] cs = parent.getComponents();
		for (int i = 0; i < cs.length; i += 2) {
			Dimension l = cs[i].getPreferredSize();
			Dimension e = i + 1 < cs.length ? cs[i + 1].getPreferredSize() : new Dimension();
			int h = Math.max(l.height, e.height);
			cs[i].setBounds(in.left, y, labelW, h);
			if (i + 1 < cs.length) {
				cs[i + 1].setBounds(editorX, y, editorW, h);
			}
			y += h + vgap;
		}
	}
}
