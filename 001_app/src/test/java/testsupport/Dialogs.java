package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

/**
 * Runs an action on the event thread, as a menu or a click does, and answers the modal dialogs it
 * opens, in order. An answer "a|b|c>Label" types a, b, c in the dialog's editable text fields (in
 * their order) and presses the button labelled Label (the first button where Label is empty);
 * ">Label" only presses it; "file:path" picks that file in a file dialog; no answer left (or a file
 * where the dialog asks none, or the reverse) closes the dialog. Returns the titles of the dialogs
 * met.
 */
public final class Dialogs {
  private Dialogs() {
  }

  public static List<String> answer(Runnable action, String... answers) throws Exception {
    // windows already open (left by other tests) are not this action's
    Set<Window> met = new HashSet<>(Arrays.asList(Window.getWindows()));
    CountDownLatch done = new CountDownLatch(1);
    Throwable[] failure = new Throwable[1];
    EventQueue.invokeLater(() -> {
      try {
        action.run();
      } catch (Throwable t) {
        failure[0] = t;
      } finally {
        done.countDown();
      }
    });
    List<String> titles = new ArrayList<>();
    long end = System.currentTimeMillis() + 60000;
    while (!done.await(100, TimeUnit.MILLISECONDS)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("the action did not end; dialogs met: " + titles);
      }
      for (Window w : Window.getWindows()) {
        if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() && met.add(w)) {
          String answer = titles.size() < answers.length ? answers[titles.size()] : null;
          titles.add(((Dialog) w).getTitle());
          EventQueue.invokeLater(() -> answer((Dialog) w, answer));
        }
      }
    }
    if (failure[0] != null) {
      throw new AssertionError("the action failed", failure[0]);
    }
    return titles;
  }

  private static void answer(Dialog dialog, String answer) {
    if (answer == null || answer.startsWith("file:") != dialog instanceof FileDialog) {
      dialog.dispose();
      return;
    }
    if (answer.startsWith("file:")) {
      File f = new File(answer.substring(5));
      ((FileDialog) dialog).setDirectory(f.getParent() + File.separator);
      ((FileDialog) dialog).setFile(f.getName());
      dialog.setVisible(false);
      return;
    }
    List<Component> parts = new ArrayList<>();
    collect(dialog, parts);
    String[] typed = answer.substring(0, answer.indexOf('>')).split("\\|", -1);
    int next = 0;
    for (Component c : parts) {
      if (next < typed.length && !typed[0].isEmpty() && c instanceof JTextComponent && c.isShowing()
          && ((JTextComponent) c).isEditable()) {
        ((JTextComponent) c).setText(typed[next++]);
      }
    }
    String label = answer.substring(answer.indexOf('>') + 1);
    for (Component c : parts) {
      if (c instanceof AbstractButton && c.isShowing()
          && (label.isEmpty() || label.equals(((AbstractButton) c).getText()))) {
        ((AbstractButton) c).doClick();
        return;
      }
    }
    dialog.dispose();
    throw new AssertionError("no button " + label + " in " + dialog.getTitle());
  }

  private static void collect(Container c, List<Component> parts) {
    for (Component child : c.getComponents()) {
      parts.add(child);
      if (child instanceof Container) {
        collect((Container) child, parts);
      }
    }
  }

  /** The first component of that kind in c, depth first. */
  public static <T> T find(Container c, Class<T> kind) {
    for (Component child : c.getComponents()) {
      if (kind.isInstance(child)) {
        return kind.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, kind);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
