/*
 * Modal dialog for choosing a colour with three sliders, one each for red, green and blue. The
 * swatch panel holds the sliders at its top and the OK and cancel buttons at its bottom. Each
 * slider move is sent to adjustmentValueChanged, which stores the new value in rouge, vert or bleu
 * and repaints. The buttons go to a separate ColorButtonListener, and callers register for the
 * result through addColorListener.
 */
package thermo.chart;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Scrollbar;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import editor.util.NumberUtil;

/***
 * Boite de dialogue de choix de couleur (composantes rouge, verte et bleue).
 */
public final class ColorDialog extends JDialog implements AdjustmentListener
{ static ResourceBundle bundle=ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
 /**
  * Both button captions come from the resource bundle when the dialog is built, so a missing key
  * makes the constructor throw MissingResourceException.
  */
 private String okLabel=bundle.getString("OK");
 private String cancelLabel=bundle.getString("Annuler");
 private WideScrollBar redSlider;
 private WideScrollBar blueSlider;
 private WideScrollBar greenSlider;
 /**
	 * Listener de la boite de choix de couleur.
     */
 protected ActionListener actionListener = null;

 /**
  * Set once from the constructor argument; the sliders change only rouge, vert and bleu, never
  * this field.
  */
 java.awt.Color couleur;
 /**
  * Current channel values: they give each slider its starting position and are overwritten as
  * sliders move.
  */
 int rouge, vert, bleu;

 private ColorSwatchPanel cp;
 /**
  * Modal dialog owned by f. The swatch panel, built first, copies c into rouge, vert and bleu,
  * so the sliders start from c.
  */
 public ColorDialog(CycleManagerFrame f, Color c, String n)
 { super(f, n, true);
  couleur=c;
  Container contentPane = getContentPane();
  // A single listener serves both buttons; it tells them apart by the action commands "yes" and
  // "cancel".
  ColorButtonListener mListener = new ColorButtonListener(this);
  this.addWindowListener(new WindowCloseHandler(this));
  cp = new ColorSwatchPanel(this);
  contentPane.add(cp, BorderLayout.CENTER);
  JPanel buttonsPanel = new JPanel();
  buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
  // The button row sits inside the swatch panel rather than directly in the content pane.
  cp.add(BorderLayout.SOUTH, buttonsPanel);
  JButton mYesButton = new JButton(okLabel);
  mYesButton.setActionCommand("yes");
  mYesButton.addActionListener(mListener);
  buttonsPanel.add(mYesButton);
  JButton mNoButton = new JButton(cancelLabel);
  mNoButton.setActionCommand("cancel");
  mNoButton.addActionListener(mListener);
  buttonsPanel.add(mNoButton);
  JPanel scrollPanel = new JPanel();
  // Zero rows with three columns lets rows grow as needed, so the three labels fill the first row
  // and the three sliders the second; the order of the add calls keeps each slider under its
  // label.
  scrollPanel.setLayout(new GridLayout(0, 3, 25, 15));
  cp.add(BorderLayout.NORTH, scrollPanel);
  Font barFont = new Font("Times New Roman", Font.BOLD, 12);
  JLabel redLabel = new JLabel(bundle.getString("Rouge"), JLabel.CENTER);
  scrollPanel.add(redLabel);
  redLabel.setForeground(Color.red);
  redLabel.setFont(barFont);
  JLabel greenLabel = new JLabel(bundle.getString("Vert"),	JLabel.CENTER);
  scrollPanel.add(greenLabel);
  greenLabel.setForeground(Color.green);
  greenLabel.setFont(barFont);
  JLabel blueLabel = new JLabel(bundle.getString("Bleu"), JLabel.CENTER);
  blueLabel.setForeground(Color.blue);
  blueLabel.setFont(barFont);
  scrollPanel.add(blueLabel);
  // rouge is read here, so the swatch panel must already have filled it; that is why cp is built
  // before any slider.
  redSlider = new WideScrollBar(this, Scrollbar.HORIZONTAL, rouge, 20, 0, 275);
  redSlider.addAdjustmentListener(this);
  redSlider.setBackground(Color.red);
  scrollPanel.add(redSlider);
  greenSlider = new WideScrollBar(this, Scrollbar.HORIZONTAL, vert, 20, 0, 275);
  greenSlider.addAdjustmentListener(this);
  greenSlider.setBackground(Color.green);
  scrollPanel.add(greenSlider);
  blueSlider = new WideScrollBar(this, Scrollbar.HORIZONTAL, bleu, 20, 0, 275);
  blueSlider.addAdjustmentListener(this);
  blueSlider.setBackground(Color.blue);
  scrollPanel.add(blueSlider);
  JRootPane rootPane = getRootPane();
  // Pressing Enter triggers the OK button.
  rootPane.setDefaultButton(mYesButton);
  pack();
 }
 /**
  * The event source is compared by identity against each slider, and only the matching channel
  * changes. For example, moving the green slider to 128 sets vert to 128 and leaves rouge and bleu
  * as they were; repaint then redraws with the new values.
  */
 public final void adjustmentValueChanged(AdjustmentEvent evt)
 {
Adjustable src=evt.getAdjustable();
if (src==redSlider) rouge=redSlider.getValue();
if (src==greenSlider) vert=greenSlider.getValue();
if (src==blueSlider) bleu=blueSlider.getValue();
  repaint();
 }
 /**
	 * Installe le listener de la boite de choix de couleur.
*/
 public final void addColorListener(ColorChooseListener listener)
 {  actionListener = AWTEventMulticaster.add(actionListener, listener);
 }
}
