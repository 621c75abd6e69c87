package editor.util;

import java.awt.Font;
import java.awt.MenuItem;
import java.awt.MenuShortcut;

/**
 * A menu item shown in a given font, with or without a shortcut.
 */
public class FontMenuItem extends MenuItem {

	public FontMenuItem(String label, Font font) {
		super(label);
		setFont(font);
	}

	public FontMenuItem(String label, MenuShortcut shortcut, Font font) {
		super(label, shortcut);
		setFont(font);
	}
}
