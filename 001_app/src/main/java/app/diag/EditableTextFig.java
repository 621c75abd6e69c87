package app.diag;

import java.awt.Container;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.tigris.gef.base.Editor;
import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.Fig;
import org.tigris.gef.presentation.FigText;

/**
 * Text figure edited in place: a press on it while its node is selected puts a text field over it;
 * Enter or leaving the field keeps the typed text, Escape drops it. editedText is the text last
 * set or typed. The labels of both diagram editors (app.diag and app.struc) are of this kind.
 */
public class EditableTextFig extends FigText {

  public String editedText = "";

  private boolean editable = true;

  public EditableTextFig(int x, int y, int w, int h) {
    super(x, y, w, h);
  }

  public void setText(String text) {
    super.setText(text);
    editedText = getText();
  }

  public void setEditable(boolean editable) {
    super.setEditable(editable);
    this.editable = editable;
  }

  /**
   * Starts editing on a single press when the figure of the same owner is selected, so a first
   * press still selects and moves the node.
   */
  public void mousePressed(MouseEvent me) {
    Editor ce = Globals.curEditor();
    if (!editable || ce == null || me.getClickCount() != 1 || !ownerSelected(ce)) {
      return;
    }
    JRootPane root = SwingUtilities.getRootPane(me.getComponent());
    if (root == null) {
      return;
    }
    JLayeredPane pane = root.getLayeredPane();
    Point p = MouseInfo.getPointerInfo().getLocation();
    SwingUtilities.convertPointFromScreen(p, pane);
    Editing field = new Editing(ce);
    field.setText(getText());
    field.setBounds(p.x - 10, p.y - 10, Math.max(80, getBounds().width + 20), 20);
    pane.add(field, JLayeredPane.POPUP_LAYER);
    ce.setActiveTextEditor(field);
    field.requestFocusInWindow();
    field.selectAll();
    me.consume();
  }

  private boolean ownerSelected(Editor ce) {
    Object owner = getOwner();
    if (owner == null) {
      return false;
    }
    Vector figs = ce.getSelectionManager().getFigs();
    for (int i = 0; i < figs.size(); i++) {
      if (((Fig) figs.elementAt(i)).getOwner() == owner) {
        return true;
      }
    }
    return false;
  }

  /** The field over the text; it goes away once, keeping or dropping what was typed. */
  private final class Editing extends JTextField {
    private final Editor editor;
    private boolean done = false;

    Editing(Editor editor) {
      this.editor = editor;
      addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          finish(true);
        }
      });
      addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          finish(true);
        }
      });
      addKeyListener(new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            finish(false);
          }
        }
      });
    }

    private void finish(boolean keep) {
      if (done) {
        return;
      }
      done = true;
      String typed = getText();
      Container parent = getParent();
      if (parent != null) {
        parent.remove(this);
        parent.repaint();
      }
      if (keep) {
        EditableTextFig.this.setText(typed);
      }
      editor.damageAll();
    }
  }
}
