/*
 * A frame for editing the diagram panel size, laid out with absolute bounds in a null layout. Its
 * fields start from DiagramContext.drawingSize. Its buttons go to DialogActionListener and its
 * close box to DialogWindowListener. Bundle strings replace the literal English texts set earlier
 * in the constructor. The first addNotify enlarges the frame by its insets, and each time it is
 * shown it moves to (50,50).
 */
package app.diag;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import editor.util.NumberUtil;

/**
 * Dialog permettant de changer les dimensions du panneau de diagramme
 */

public final class PanelDimensionDialog extends JFrame {
  /**
   * Loaded by the static initializer when the class initializes, so it is ready before any
   * constructor calls getString.
   */
  private static ResourceBundle bundle;
  public PanelDimensionDialog() {
    this.setTitle("A Simple Frame");
    getContentPane().setLayout(null);
    // set size
    setSize(487, 352);
    // hide (don't show)
    setVisible(false);
    // add children
    okButton.setText("OK");
    okButton.setActionCommand("OK");
    getContentPane().add(okButton);
    okButton.setBounds(132, 276, 84, 24);
    cancelButton.setText("Cancel");
    cancelButton.setActionCommand("Cancel");
    getContentPane().add(cancelButton);
    cancelButton.setBounds(252, 276, 96, 24);
    widthLabel.setText("Panel width");
    getContentPane().add(widthLabel);
    widthLabel.setBounds(36, 96, 192, 24);
    heightLabel.setText("Panel height");
    getContentPane().add(heightLabel);
    heightLabel.setBounds(36, 144, 192, 24);
    getContentPane().add(widthField);
    widthField.setBounds(228, 96, 108, 24);
    getContentPane().add(heightField);
    heightField.setBounds(228, 144, 108, 24);
    instructionLabel.setHorizontalAlignment(0);
    instructionLabel.setText("Enter the panel dimensions and click on OK");
    getContentPane().add(instructionLabel);
    instructionLabel.setBounds(24, 36, 444, 24);

    addWindowListener(new DialogWindowListener(this));
    DialogActionListener al =new DialogActionListener(this);
    okButton.addActionListener(al);
    cancelButton.addActionListener(al);

    // These bundle lookups override the literal labels set above, so what the user sees comes from
    // NumberUtil.bundleName and NumberUtil.locale.
    okButton.setText(bundle.getString("OK"));
    cancelButton.setText(bundle.getString("Annuler"));
    widthLabel.setText(bundle.getString("larg_plan"));
    heightLabel.setText(bundle.getString("haut_plan"));
    instructionLabel.setText(bundle.getString("Entr_dim"));
    // The fields show the current drawing size formatted by NumberUtil.
    widthField.setText(NumberUtil.format(DiagramContext.drawingSize.width));
    heightField.setText(NumberUtil.format(DiagramContext.drawingSize.height));
  }

  public PanelDimensionDialog(String title) {
    this();
    this.setTitle(title);
  }

  /** Places the window at a fixed position when it is shown. */
  public final void setVisible(boolean b){
    if(b){
      setLocation(50, 50);
    }
    super.setVisible(b);
  }

  public final void addNotify () {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();
    super.addNotify();
    // The packed flag makes the enlargement and shift happen only once, even if addNotify runs
    // again.
    if (packed) return;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    Component[] components = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++) {
      Point p = components[i].getLocation();
      p.translate(insets.left, insets.top);
      components[i].setLocation(p);
    }
    packed = true;
  }

  private boolean packed = false;
  /**
   * Instance initializers run before the constructor body, so these widgets already exist when the
   * constructor configures them.
   */
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  private JLabel widthLabel = new JLabel();
  private JLabel heightLabel = new JLabel();
  JTextField widthField = new JTextField();
  JTextField heightField = new JTextField();
  private JLabel instructionLabel = new JLabel();
  static {
    bundle = ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
  }

}
