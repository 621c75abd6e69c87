package testsupport;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import app.diag.Schema;
import app.valdatec.Projet;
import editor.util.NumberUtil;

/**
 * The folder the program is started in (001_app/run), copied for a test class, since the program
 * writes into it: while the class runs, user.dir and NumberUtil's folders (libraryRoot, rootPath)
 * point at the copy; after it, the windows the class left open are disposed, the folders are put
 * back and the copy is deleted. Use: {@code @ExtendWith(StartFolder.class)}, before the class's own
 * {@code @BeforeAll}.
 */
public final class StartFolder implements BeforeAllCallback, AfterAllCallback {

	private static Path copy;
	private static String userDir, libraryRoot, rootPath;
	private static Set<Window> before;

	/** The copy of the start folder the running test class works in. */
	public static Path path() {
		return copy;
	}

	@Override
	public void beforeAll(ExtensionContext context) throws IOException {
		userDir = System.getProperty("user.dir");
		libraryRoot = NumberUtil.libraryRoot;
		rootPath = NumberUtil.rootPath;
		before = new HashSet<>(Arrays.asList(Window.getWindows()));
		// relative to the folder the test JVM runs in (001_app), whatever user.dir says now
		Path run = Paths.get("run").toAbsolutePath();
		copy = Files.createTempDirectory("start-folder");
		try (Stream<Path> files = Files.walk(run)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path target = copy.resolve(run.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(target);
				else
					Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		System.setProperty("user.dir", copy.toString());
		NumberUtil.libraryRoot = copy.toString();
		NumberUtil.rootPath = copy.toString();
	}

	@Override
	public void afterAll(ExtensionContext context) throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				if (w.isDisplayable() && !before.contains(w))
					w.dispose();
		});
		System.setProperty("user.dir", userDir);
		NumberUtil.libraryRoot = libraryRoot;
		NumberUtil.rootPath = rootPath;
		try (Stream<Path> files = Files.walk(copy)) {
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	/**
	 * The main window as Valdatec.main builds it (without the log files), with its diagram editor or
	 * without.
	 */
	public static Projet mainWindow(boolean diagramEditor) throws Exception {
		Projet[] frame = new Projet[1];
		EventQueue.invokeAndWait(() -> {
			frame[0] = new Projet();
			frame[0].setBounds(0, 0, 793, 565);
			frame[0].setVisible(true);
			if (diagramEditor)
				frame[0].diagSchema = new Schema(frame[0]);
			frame[0].loadGlobalProperties();
		});
		return frame[0];
	}

	/** The sample project proj/name of the start folder. */
	public static File project(String name) {
		return copy.resolve("proj").resolve(name).toFile();
	}
}
