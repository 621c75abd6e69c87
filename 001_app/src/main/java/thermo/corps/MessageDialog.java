/*
 * Shows a modal dialog with a substance tree from a CorpsTreePanel and OK, Cancel and, optionally,
 * Delete buttons. The constructors chain down to a private one that builds the layout. Callers'
 * title arguments are ignored: both the window title and the heading come from the bundle's
 * "Message" entry. OK and Cancel go through DialogActionListener, which closes the dialog and
 * notifies listeners added with addListener. Delete goes through SuppressActionListener to
 * deleteSelected, which first calls updateSelection to find the selected item's category and kind
 * code, then removes the item from the catalog file and the tree.
 */
package thermo.corps;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import editor.util.NumberUtil;

/**
 * Gestion de la fenetre ouverte
 */
public final class MessageDialog extends JDialog {

  /**
   * m and r come from the same bundle name and locale; m supplies button and prompt texts, r the
   * category labels matched in updateSelection.
   */
  static private ResourceBundle m = ResourceBundle.getBundle(NumberUtil.bundleName,
      NumberUtil.locale);
  static private ResourceBundle r = ResourceBundle.getBundle(NumberUtil.bundleName,
      NumberUtil.locale);
  public CorpsTreePanel treePanel;
  /**
   * Set by updateSelection from the label of the selected item's parent: 1 for water, 2 for other
   * condensable vapours, 3 for pure gases, 4 for either compound-gas category, 5 for external
   * substances, 6 for external mixtures, and 0 otherwise.
   */
  public int kind;
  /**
   * Set by updateSelection to the selected item's index plus one, or to the category's child count
   * when nothing is selected.
   */
  private int iFils;
  protected ActionListener listener = null;
  /**
   * true only for non-prot compound gases and external mixtures; deleteSelected deletes only when
   * it is true.
   */
  private boolean nonprot;
  private Frame frame;

  /**
   * Passes the caller's message flag on as hors_eau and its hors_eau flag as amelange; mixext is
   * true, so the Delete button is shown.
   */
  public MessageDialog(Frame parent, String titre, boolean message,
                       boolean hors_eau, Vector vcorps) {
    this(parent, (String[]) null, message, hors_eau, vcorps, true);
  }

  /**
   * Uses only parent and vcorps: hors_eau and amelange are both true and mixext is false, so the
   * Delete button is hidden.
   */
  public MessageDialog(Frame parent, String titre, boolean message,
                       boolean hors_eau, Vector vcorps, boolean mixext) {
    this(parent, (String[]) null, true, true, vcorps, false);
  }

  private MessageDialog(Frame parent, String message[], boolean hors_eau,
                        boolean amelange, Vector vcorps, boolean mixext) {
    this(parent, m.getString("Message"), hors_eau, amelange, true, vcorps,
         mixext);
  }

  private MessageDialog(Frame parent, String titre, boolean hors_eau,
                        boolean amelange, boolean eau, Vector vcorps,
                        boolean mixext) {
    super(parent, m.getString("Message"), true);
    frame = parent;
    // The window's close box does nothing; only OK and Cancel close the dialog.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The font size follows the screen width, for example 1920 / 66.66 = 28.8, truncated to 28.
    int font_numb = (int) ( (screenSize.width) / 66.66);
    Font font = new Font("sansserif", Font.PLAIN, font_numb);
    getContentPane().setFont(font);
    getContentPane().setLayout(new BorderLayout(15, 15));
    JLabel my_label = new JLabel(titre);
    getContentPane().add("North", my_label);
    ActionListener lisDialog = new DialogActionListener(this);
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
    // The second CorpsTreePanel argument is true when either flag is set; the other arguments are
    // the same in both branches.
    if (hors_eau || amelange) {
      treePanel = new CorpsTreePanel(hors_eau, true, amelange, true, vcorps);
    }
    else {
      treePanel = new CorpsTreePanel(hors_eau, false, amelange, true, vcorps);
    }
    mainPanel.add(treePanel.panel);
    getContentPane().add("Center", mainPanel);
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
    JButton okButton = new JButton("OK");
    okButton.setActionCommand("OK_Message");
    okButton.addActionListener(lisDialog);
    buttonPanel.add(okButton);
    // The Delete button is always created and wired, but it is added to the panel only when mixext
    // is true.
    JButton supprButton = new JButton(m.getString("Suppr"));
    supprButton.setActionCommand("Supprimer");
    supprButton.addActionListener(new SuppressActionListener(this));
    if (mixext) {
      buttonPanel.add(supprButton);
    }
    JButton annulButton = new JButton(m.getString("Annuler"));
    annulButton.setActionCommand("Annuler");
    annulButton.addActionListener(lisDialog);
    buttonPanel.add(annulButton);
    getContentPane().add("South", buttonPanel);
    JRootPane rootPane = getRootPane();
    // Pressing Enter triggers OK.
    rootPane.setDefaultButton(okButton);
    pack();
  }

  public final void addListener(ActionListener lis) {
    // Listeners are chained; when none was set before, the result is lis itself.
    listener = AWTEventMulticaster.add(listener, lis);
  }

  public final void updateSelection() {
    TreePath path;
    treePanel.corpsNode = ( (path = (treePanel.tree.getSelectionPath())) !=
                           null)
        ? (DefaultMutableTreeNode) path.getLastPathComponent() : null;
    // Reset so that a category not matched below leaves kind at 0.
    kind = 0;
    if (treePanel.corpsNode != null)
      treePanel.gazNode = (DefaultMutableTreeNode) treePanel.corpsNode.
          getParent();
    else
      treePanel.gazNode = (DefaultMutableTreeNode) treePanel.treeModel.
          getRoot();
    if (treePanel.corpsNode == null) {
      iFils = treePanel.treeModel.getChildCount(treePanel.gazNode);
    }
    else {
      // For example, a selected third child has index 2, so iFils becomes 3.
      iFils = treePanel.gazNode.getIndex(treePanel.corpsNode) + 1;
    }
    // This local shadows the static bundle r, which is why the tests below name MessageDialog.r
    // explicitly.
    final boolean r = NumberUtil.enabled;
    if (treePanel.gazNode.toString().equals(MessageDialog.r.getString("Gaz_composes_prot"))) {
      nonprot = false;
      kind = 4;
    }
    else if (treePanel.gazNode.toString().equals(MessageDialog.r.getString("Gaz_composes_nonprot"))) {
      nonprot = true;
      kind = 4;
    }
    else if (treePanel.gazNode.toString().equals(MessageDialog.r.getString("Vapeurs_condensables"))) {
      nonprot = false;
      kind = 2;
      // Inside the condensable vapours, only the item labelled with the bundle's "eau" text gets
      // kind 1.
      if (treePanel.corpsNode.toString().equals(MessageDialog.r.getString("eau"))) {
        kind = 1;
      }
    }
    else if (treePanel.gazNode.toString().equals(MessageDialog.r.getString("Gaz_purs"))) {
      nonprot = false;
      kind = 3;
    }
    else if (treePanel.gazNode.toString().equals(MessageDialog.r.getString("Corps_externes"))) {
      nonprot = false;
      kind = 5;
    }
    else if (treePanel.gazNode.toString().equals(MessageDialog.r.getString("Mel_externes"))) {
      nonprot = true;
      kind = 6;

    }
    else {
      nonprot = false;
    }
  }

  /**
   * Deletes the selected tree item after confirmation, but only for non-prot compound gases and
   * external mixtures. Any other selection only shows a message.
   */
  public final void deleteSelected() {
    boolean rep;
    updateSelection();
    if (nonprot) {
      rep = NumberUtil.confirm(NumberUtil.parentFrame, m.getString("Suppr"), m.
                           getString("Annuler"), m.
                           getString("ATTENTION"), m.
                           getString("Conf_suppr_gaz"));
      if (rep) {
        // A new catalog is built for each deletion, changed, and saved to its file right away.
        CorpsCatalog c = new CorpsCatalog();
        if (kind == 4) {
          // The node's label is used as the key, and a compound gas is removed from both allCorps
          // and secondaryGases before saving.
          c.allCorps.remove(treePanel.corpsNode.toString());
          c.secondaryGases.remove(treePanel.corpsNode.toString());
          c.refreshKeys();
          c.saveGasComposes(c.gazFile);
        }
        else if (kind == 6) {
          c.externalMixtures.remove(treePanel.corpsNode.toString());
          c.refreshKeys();
          c.saveMixtures(c.melExtFile);
        }
        // The tree node is removed only after the catalog has been saved, for both kinds.
        treePanel.treeModel.removeNodeFromParent(treePanel.corpsNode);
      }
    }
    else {
      JOptionPane.showMessageDialog(frame,
                                    r.getString("Cliquez_gaz_nonprot"));
    }
  }

}
