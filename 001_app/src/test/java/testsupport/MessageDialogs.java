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
import javax.swing.Timer;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Closes the program's message boxes (the JOptionPane dialogs) as they open while a test class
 * runs, so that a job that warns does not wait for a click, and keeps their texts. It is a listener
 * on the opening of windows, not a thread: it is taken off when the class ends, and closes no
 * dialog of a later class. Use: {@code @ExtendWith(MessageDialogs.class)}.
 * <p>
 * A box shown off the event thread can open, and be closed, before the thread that shows it has
 * entered its wait (Dialog.show sets up its secondary loop after the window is shown, and a dispose
 * before that releases nothing): each box closed is disposed again every 100 ms until the class
 * ends, which releases a thread that has entered the wait since.
 */
public final class MessageDialogs implements BeforeAllCallback, AfterAllCallback {

	/** The texts of the message boxes shown since the class began, in order. */
	public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

	/** The boxes closed while the class runs (used on the event thread only). */
	private static final List<JDialog> closed = new ArrayList<JDialog>();

	private static final AWTEventListener CLOSER = event -> {
		if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog) {
			JDialog dialog = (JDialog) event.getSource();
			JOptionPane pane = Dialogs.find(dialog.getContentPane(), JOptionPane.class);
			if (pane != null) {
				shown.add(String.valueOf(pane.getMessage()));
				closed.add(dialog);
				EventQueue.invokeLater(dialog::dispose);
			}
		}
	};

	private static final Timer AGAIN = new Timer(100, e -> closed.forEach(JDialog::dispose));

	@Override
	public void beforeAll(ExtensionContext context) throws Exception {
		shown.clear();
		EventQueue.invokeAndWait(closed::clear);
		Toolkit.getDefaultToolkit().addAWTEventListener(CLOSER, AWTEvent.WINDOW_EVENT_MASK);
		AGAIN.start();
	}

	@Override
	public void afterAll(ExtensionContext context) {
		Toolkit.getDefaultToolkit().removeAWTEventListener(CLOSER);
		AGAIN.stop();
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
