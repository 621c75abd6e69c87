/*
 * A ThermoptimFrame whose constructor sets up the shared cursors: it loads curseur.gif from the
 * class's package and builds a custom cursor with hotspot (4,3) for both DiagramContext and
 * NumberUtil, falling back to the default system cursor when the image is missing or loading
 * fails. Most other methods pass straight to ThermoptimFrame; closeEditor, setControls,
 * getInternalClasses, getPilotFrame and getFlowConfigClasses do not delegate.
 */
package app.valdatec;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.util.Vector;

import app.diag.DiagramContext;
import editor.util.NumberUtil;

/**
 * Creating a Projet registers it as NumberUtil.parentFrame.
 */
public class Projet extends ThermoptimFrame
{
  public Projet()
  {
	  NumberUtil.parentFrame=this;
    try
    {
    	// getResource resolves the name against this class's package and returns null when the
    	// file isn't there.
    	URL resource = getClass().getResource("curseur.gif");
    	if (resource != null) {
    		DiagramContext.icon = createImage((ImageProducer)resource.getContent());
    		DiagramContext.cursor = Toolkit.getDefaultToolkit().createCustomCursor(DiagramContext.icon, new Point(4, 3), "curseur");
    		// NumberUtil gets its own image and cursor, built from the resource the same way.
    		NumberUtil.cursorImage = this.createImage((ImageProducer)resource.getContent());
    		NumberUtil.defaultCursor = Toolkit.getDefaultToolkit().createCustomCursor(NumberUtil.cursorImage, new Point(4, 3), "curseur");
    	} else {
    		// Predefined cursor 0 is Cursor.DEFAULT_CURSOR, used when the image can't be found.
    		DiagramContext.cursor = Cursor.getPredefinedCursor(0);
    		NumberUtil.defaultCursor = Cursor.getPredefinedCursor(0);
    	}
    }
    catch (Exception e)
    {
      // Any loading error leaves both cursors at the default, so neither is left unset.
      e.printStackTrace();
      DiagramContext.cursor = Cursor.getPredefinedCursor(0);
      NumberUtil.defaultCursor = Cursor.getPredefinedCursor(0);
    }
  }

  public java.util.Vector getProperties(String[] names)
  {
    return super.getProperties(names);
  }
  public void calcValdatec() {
    super.calcValdatec();
  }
  public void loadSelection(String[] names) {
    super.loadSelection(names);
  }
  public int getConnectionCode(String[] names) {
    return super.getConnectionCode(names);
  }
  public String[] getEditorComponentList() {
    return super.getEditorComponentList();
  }
  public String[] getProcessList() {
    return super.getProcessList();
  }
  public String[] getPointList() {
    return super.getPointList();
  }
  public String[] getNodeList() {
    return super.getNodeList();
  }
  public String[] getSubstanceList() {
    return super.getSubstanceList();
  }
  public String[] getHxList() {
    return super.getHxList();
  }
  public void setupValdatec() {
    super.setupValdatec();
  }
  public void openEditor() {
    super.openEditor();
  }
  public void closeEditor() {
    // Closes the diagram editor's window that openEditor shows.
    DiagramContext.schemaFrame.dispose();
  }
  public void updatePoint(java.util.Vector data) {
    super.updatePoint(data);
  }
  public void updateProcess(java.util.Vector data) {
    super.updateProcess(data);
  }
  public void updateHX(java.util.Vector data) {
    super.updateHX(data);
  }
  public void updateNode(java.util.Vector data) {
    super.updateNode(data);
  }
  public void updateSetPressure(java.util.Vector data) {
    super.updateSetPressure(data);
  }
  public void setupChart(java.util.Vector data) {
    super.setupChart(data);
  }
  public void setControls() {
  }
  public void displayComponent(java.util.Vector data) {
    super.displayComponent(data);
  }
  public PilotFrame getPilotFrame() {
    return this.pilotFrame;
  }
  /**
   * Returns a new empty Vector on each call rather than delegating.
   */
  public java.util.Vector getInternalClasses() {
    return new java.util.Vector();
  }
  public java.util.Vector getExternalClassInstances() {
    return super.getExternalClassInstances();
  }
  public void bindTechnoDesigns(java.util.Vector data) {
    super.bindTechnoDesigns(data);
  }
  public void setUpstreamFlow(String name,double mass) {
    super.setUpstreamFlow(name,mass);
  }
  /**
   * Returns the inherited componentRegistry Vector itself.
   */
  public Vector getFlowConfigClasses() {
    return componentRegistry;
  }
}
