package app.valdatec;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The main window as Valdatec.main builds it, in a temporary copy of the start folder; message
 * dialogs are recorded and closed as they open.
 */
final class CoreTestSupport {

	static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
	private static String userDir;
	/** The running dialog closer; stop() clears it, and the closer ends when it is no longer this. */
	private static volatile Thread closer;

	private CoreTestSupport() {
	}

	/** Copies the start folder, makes it the working directory and starts the dialog closer. */
	static Path startFolder() throws IOException {
		userDir = System.getProperty("user.dir");
		Path run = new File(userDir, "run").toPath();
		Path copy = Files.createTempDirectory("core-run");
		try (java.util.stream.Stream<Path> files = Files.walk(run)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path target = copy.resolve(run.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(target);
				else
					Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		System.setProperty("user.dir", copy.toString());
		closer = new Thread(CoreTestSupport::closeDialogs);
		closer.setDaemon(true);
		closer.start();
		return copy;
	}

	/**
	 * The working directory back, and the dialog closer stopped (other tests see their dialogs): it
	 * ends on its cleared field, since Window.dispose swallows an interrupt that lands inside it,
	 * and it is joined so that no dialog of a later test class is closed.
	 */
	static void stop() throws InterruptedException {
		if (userDir != null)
			System.setProperty("user.dir", userDir);
		Thread c = closer;
		closer = null;
		if (c != null) {
			c.interrupt();
			c.join();
		}
	}

	/** The main window as Valdatec.main builds it (without the log files and the diagram editor). */
	static Projet mainWindow() throws Exception {
		Projet[] frame = new Projet[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new Projet();
			frame[0].setBounds(0, 0, 793, 565);
			frame[0].setVisible(true);
			frame[0].loadGlobalProperties();
		});
		return frame[0];
	}

	/** A point of the project at p (bar) and t (degrees C). */
	static Stream point(ProjetDemo project, String name, String substance, double p, double t) {
		Stream s = project.addPipe(name, project.findOrCreateCorps(substance), null);
		s.setPressure(p);
		s.setTemperature(t + 273.15);
		s.pressureField.setValue(p, 8);
		s.tempField.setValue(t, 8);
		return s;
	}

	private static void closeDialogs() {
		while (closer == Thread.currentThread()) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = optionPane((JDialog) w);
					if (pane != null) {
						shown.add(String.valueOf(pane.getMessage()));
						w.dispose();
					}
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static JOptionPane optionPane(java.awt.Container c) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof JOptionPane)
				return (JOptionPane) k;
			if (k instanceof java.awt.Container) {
				JOptionPane p = optionPane((java.awt.Container) k);
				if (p != null)
					return p;
			}
		}
		return null;
	}
}
