/*
 * A frame where the user enters the panel width and height. The constructor places each component
 * at fixed pixel bounds in a layout-free content pane and attaches a DialogWindowListener, which
 * disposes the frame on close. It also attaches one PanelSizeDialogButtonListener that both
 * buttons share and that reads the two fields back. It then swaps in the bundle texts and fills
 * the fields from AppState.drawingSize. Once the native peer exists, addNotify grows the frame by
 * its insets and shifts every component by the left and top insets.
 */
package app.struc;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import editor.util.NumberUtil;

/**
 * Sets the panel dimension.
 */
final public class PanelSizeDialog extends JFrame {

  // Resources.
  private static ResourceBundle resources = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);


  /**
   * Creates a new instance.
   */
  public PanelSizeDialog() {
    // The button and label texts set in this block are replaced by bundle strings near the end of
    // this constructor, and the String constructor replaces this title.
    setTitle("A Simple Frame");
    // With no layout manager, every setBounds call below gives absolute coordinates that nothing
    // recomputes, except the one shift made in addNotify.
    getContentPane().setLayout(null);
    setSize(487,352);
    // This call goes through the overridden setVisible, which changes the location only when the
    // argument is true.
    setVisible(false);
    okButton.setText("OK");
    okButton.setActionCommand("OK");
    getContentPane().add(okButton);
    okButton.setBounds(132,276,84,24);
    cancelButton.setText("Cancel");
    cancelButton.setActionCommand("Cancel");
    getContentPane().add(cancelButton);
    cancelButton.setBounds(252,276,96,24);
    widthLabel.setText("Panel width");
    getContentPane().add(widthLabel);
    widthLabel.setBounds(36,96,192,24);
    heightLabel.setText("Panel height");
    getContentPane().add(heightLabel);
    heightLabel.setBounds(36,144,192,24);
    getContentPane().add(widthField);
    widthField.setBounds(228,96,108,24);
    getContentPane().add(heightField);
    heightField.setBounds(228,144,108,24);
    messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
    messageLabel.setText("Enter the panel dimensions and click on OK");
    getContentPane().add(messageLabel);
    messageLabel.setBounds(24,36,444,24);

    // Window listener
    this.addWindowListener (new DialogWindowListener(this));

    // the actionListener
    PanelSizeDialogButtonListener lisAction = new PanelSizeDialogButtonListener(this);
    // The same listener instance serves both buttons and tells them apart by comparing the event
    // source with each button.
    okButton.addActionListener(lisAction);
    cancelButton.addActionListener(lisAction);

    // Set the labels
    okButton.setText(resources.getString("OK"));
    // ResourceBundle.getString throws MissingResourceException when a key is absent, so each of
    // these keys must exist in the bundle named by NumberUtil.bundleName.
    cancelButton.setText(resources.getString("Annuler"));
    widthLabel.setText(resources.getString("larg_plan"));
    heightLabel.setText(resources.getString("haut_plan"));
    messageLabel.setText(resources.getString("Entr_dim"));
    // The fields start with the current drawing size, so pressing OK without editing submits those
    // same values.
    widthField.setText(NumberUtil.format(AppState.drawingSize.width));
    heightField.setText(NumberUtil.format(AppState.drawingSize.height));
  }


  /**
   * Creates a new instance.
   */
  public PanelSizeDialog(String title) {
    // this() performs the whole setup first, so the title given here overrides the one set in the
    // no-argument constructor.
    this();
    setTitle(title);
  }


  /**
   * Shows the panel.
   */
  public final void setVisible(boolean visible) {
    if(visible) {
      // Each time the frame is shown it is moved back to screen position 50,50, even if the user
      // moved it earlier.
      setLocation(50, 50);
    }
    super.setVisible(visible);
  }


  /**
   * Enlarges the frame by its insets and shifts the components, once.
   */
  public final void addNotify() {
    // The requested size is read before super.addNotify creates the peer, because the insets
    // needed below are only known once the peer exists.
    Dimension dimension = getSize();
    super.addNotify();
    // The flag limits the enlargement and the shift to the first call. Without it, showing the
    // frame again after dispose would grow it and move the components a second time.
    if(sized) return;
    Insets insets = getInsets();
    // The frame is enlarged so that its content keeps the requested size. With insets of 4 left, 4
    // right, 23 top and 4 bottom, 487x352 becomes 495x379.
    setSize(insets.left + insets.right + dimension.width, insets.top + insets.bottom + dimension.height);
    Component components[] = getContentPane().getComponents();
    // Each component is moved right by insets.left and down by insets.top. With left 4 and top 23,
    // the OK button moves from 132,276 to 136,299.
    for(int i=0; i<components.length; i++) {
      Point location = components[i].getLocation();
      location.translate(insets.left, insets.top);
      components[i].setLocation(location);
    }
    sized = true;
  }


  // Sizing
  private boolean sized = false;

  // Graphical components
  JButton okButton     = new JButton();
  /**
   * These buttons and fields have no access modifier so that PanelSizeDialogButtonListener, in the
   * same package, can compare event sources and read the fields' text.
   */
  JButton cancelButton = new JButton();
  private JLabel     widthLabel  = new JLabel();
  private JLabel     heightLabel = new JLabel();
  JTextField widthField  = new JTextField();
  JTextField heightField = new JTextField();
  private JLabel     messageLabel = new JLabel();

}
