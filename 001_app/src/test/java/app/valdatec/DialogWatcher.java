package app.valdatec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: closes the message dialogs that the program opens while a test runs and keeps
 * their texts, so a calculation that warns does not wait for a click.
 */
final class DialogWatcher implements AutoCloseable {

	final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	private volatile boolean running = true;
	private final Map<Window, Boolean> seen = new IdentityHashMap<Window, Boolean>();
	private final Thread thread;

	DialogWatcher() {
		thread = new Thread(() -> {
			while (running) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && !seen.containsKey(w)) {
						JOptionPane pane = find(((JDialog) w).getContentPane());
						if (pane != null) {
							seen.put(w, Boolean.TRUE);
							messages.add(String.valueOf(pane.getMessage()));
							SwingUtilities.invokeLater(w::dispose);
						}
					}
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static JOptionPane find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane p = find((Container) child);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	/** Stops the watcher and waits for it, so that it closes no dialog of a later test class. */
	@Override
	public void close() throws InterruptedException {
		running = false;
		thread.interrupt();
		thread.join();
	}
}
