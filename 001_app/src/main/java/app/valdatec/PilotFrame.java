/*
 * A hidden frame that holds a project and offers empty pilot hooks; reading or transferring
 * parameters routes to readCompParameters and saving to saveCompParameters, whose defaults do
 * nothing and return a single space. addNotify grows the window by its insets once, keeping the
 * content area at its set size.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import app.diag.DiagramContext;

public class PilotFrame extends JFrame
{
  private static final long serialVersionUID = -7328224824210790756L;
  
  Projet proj;

  /**
   * Null layout at 642x459, hidden until setVisible(true), which places it at (50,50).
   */
  public PilotFrame()
  {
    setTitle("Pilot frame");
    getContentPane().setLayout(null);
    setSize(642, 459);
    setVisible(false);
  }

  public PilotFrame(Projet proj)
  {
    this();
    this.proj = proj; }

  /**
   * The project the pilot was given (constructor or ProjetDemo.choosePilot), else the diagram
   * editor's project.
   */
  public Projet getProjet() { return proj != null ? proj : DiagramContext.project; }

  public void calculatePilot()
  {
  }

  public void stopPilotCalculations() {
  }

  public void transferTechnoData(String parameters) {
    readCompParameters(parameters);
  }
  public void readCaract(String parameters) {
    readCompParameters(parameters);
  }
  public String saveCaract() {
    return saveCompParameters();
  }
  public void readCompParameters(String parameters) {
  }
  public String saveCompParameters() {
    // The default saved form is a single space, not an empty string.
    return " ";
  }
  public void setVisible(boolean visible) {
    if (visible)
      setLocation(50, 50);
    super.setVisible(visible);
  }
  boolean fComponentsAdjusted = false;

  public void addNotify()
  {
    Dimension size = getSize();
    super.addNotify();

    // The flag keeps a second addNotify from adding the insets again.
    if (this.fComponentsAdjusted)
      return;

    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);

    Component[] components = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++)
    {
      Point location = components[i].getLocation();
      location.translate(insets.left, insets.top);
      components[i].setLocation(location);
    }
    this.fComponentsAdjusted = true;
  }

  void PilotFrame_WindowClosing(WindowEvent event)
  {
    dispose();
  }
}
