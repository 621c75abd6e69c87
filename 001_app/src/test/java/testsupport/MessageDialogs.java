package testsupport;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Closes the program's message boxes (the JOptionPane dialogs) as they open while a test class
 * runs, so that a job that warns does not wait for a click, and keeps their texts. It is a listener
 * on the opening of windows, not a thread: it is taken off when the class ends, and closes no
 * dialog of a later class. Use: {@code @ExtendWith(MessageDialogs.class)}.
 */
public final class MessageDialogs implements BeforeAllCallback, AfterAllCallback {

	/** The texts of the message boxes shown since the class began, in order. */
	public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

	private static final AWTEventListener CLOSER = event -> {
		if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog) {
			JDialog dialog = (JDialog) event.getSource();
			JOptionPane pane = Dialogs.find(dialog.getContentPane(), JOptionPane.class);
			if (pane != null) {
				shown.add(String.valueOf(pane.getMessage()));
				EventQueue.invokeLater(dialog::dispose);
			}
		}
	};

	@Override
	public void beforeAll(ExtensionContext context) {
		shown.clear();
		Toolkit.getDefaultToolkit().addAWTEventListener(CLOSER, AWTEvent.WINDOW_EVENT_MASK);
	}

	@Override
	public void afterAll(ExtensionContext context) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(CLOSER);
	}

	/** True when a message box has shown that text (or a text holding it). */
	public static boolean wasShown(String text) {
		synchronized (shown) {
			for (String s : shown)
				if (s.contains(text))
					return true;
		}
		return false;
	}
}
