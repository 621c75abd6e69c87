package app.struc;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

/**
 * Runs an action of the editor on the event thread, as a menu or a click does, and answers the
 * modal dialogs it opens, in order. An answer "a|b|c>Label" types a, b, c in the dialog's editable
 * text fields (in their order) and presses the button labelled Label; ">Label" only presses it;
 * no answer left closes the dialog. Returns the titles of the dialogs met.
 */
final class Dialogs {
  private Dialogs() {
  }

  static List<String> answer(Runnable action, String... answers) throws Exception {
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
    Set<Window> met = new HashSet<>();
    long end = System.currentTimeMillis() + 60000;
    while (!done.await(100, TimeUnit.MILLISECONDS)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("the action did not end; dialogs met: " + titles);
      }
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing() && met.add(w)) {
          String answer = titles.size() < answers.length ? answers[titles.size()] : null;
          titles.add(((JDialog) w).getTitle());
          EventQueue.invokeLater(() -> answer((JDialog) w, answer));
        }
      }
    }
    if (failure[0] != null) {
      throw new AssertionError("the action failed", failure[0]);
    }
    return titles;
  }

  private static void answer(JDialog dialog, String answer) {
    if (answer == null) {
      dialog.dispose();
      return;
    }
    List<Component> parts = new ArrayList<>();
    collect(dialog.getContentPane(), parts);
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
      if (c instanceof AbstractButton && c.isShowing() && label.equals(((AbstractButton) c).getText())) {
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
}
