package thermo.chart;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import editor.util.NumberUtil;

/**
 * The start folder the charts read (a copy, since the charts write their files), and an answer to
 * the file dialog a chart opens to save a cycle.
 */
final class ChartTestSupport {
    private static String userDir;
    private static String libraryRoot;
    private static String rootPath;

    private ChartTestSupport() {
    }

    /** Copies 001_app/run to dir and starts the program's paths there. */
    static void startIn(Path dir) throws IOException {
        Path run = new File(System.getProperty("user.dir"), "run").toPath();
        try (Stream<Path> files = Files.walk(run)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = dir.resolve(run.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        userDir = System.getProperty("user.dir");
        libraryRoot = NumberUtil.libraryRoot;
        rootPath = NumberUtil.rootPath;
        System.setProperty("user.dir", dir.toString());
        NumberUtil.libraryRoot = dir.toString();
        NumberUtil.rootPath = dir.toString();
    }

    static void restore() {
        System.setProperty("user.dir", userDir);
        NumberUtil.libraryRoot = libraryRoot;
        NumberUtil.rootPath = rootPath;
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Answers the next file dialog with the file dir/name, as a user picking it; a message box
     * shown meanwhile is closed (and counted as a failure by the caller through the result).
     */
    static Thread answerFileDialog(final File dir, final String name, final StringBuilder messages) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof FileDialog && w.isShowing()) {
                        final FileDialog fd = (FileDialog) w;
                        SwingUtilities.invokeLater(() -> {
                            fd.setDirectory(dir.getPath() + File.separator);
                            fd.setFile(name);
                            fd.setVisible(false);
                        });
                        return;
                    }
                    if (w instanceof JDialog && w.isShowing()) {
                        messages.append(((JDialog) w).getTitle()).append(';');
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }
}
