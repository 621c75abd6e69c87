package editor.util;

import java.awt.Font;
import java.awt.Menu;

/**
 * A menu shown in a given font.
 */
public class FontMenu extends Menu {

	public FontMenu(String label, Font font) {
		super(label);
		setFont(font);
	}
}
