package editor.util;

import app.valdatec.Refreshable;

/**
 * A window that a LinkLabel refreshes when its link is clicked.
 */
public interface ClickAction extends Refreshable {
}
