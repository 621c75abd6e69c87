/*
 * Builds the diagram editing window and publishes its pieces through shared AppState fields that
 * the figures and nodes read later. The no-argument constructor must run first, as the project
 * constructor does through this().
 */
package app.struc;

import java.awt.Dimension;
import java.util.Vector;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerManager;
import org.tigris.gef.base.LayerPerspective;

import app.valdatec.Projet;
import app.valdatec.ProjetDemo;

public class Schema {

  private StructFrame frame;

  private LayerPerspective perspective;
  private LayerManager layerManager;

  private Projet project;

  private DiagramEditor editor;

  /**
   * Sets shared AppState: a 2000x1000 drawing, a new graph model, editor, active perspective,
   * frame and an empty block list. The saved and export paths are reset to empty.
   */
  public Schema() {
    AppState.drawingSize = new Dimension(2000, 1000);

    ValdatecGraphModel graphModel = new ValdatecGraphModel();

    editor = new DiagramEditor(graphModel);
    AppState.graphModel = graphModel;

    AppState.drawing = editor;

    frame = new StructFrame("essai", editor);

    layerManager = frame.getGraph().getEditor().getLayerManager();

    frame.addMouseMotionListener(frame.getGraph().getEditor());

    frame.setVisible(true);
    // The bounds are set after the frame becomes visible, so the window is resized and moved once
    // it is already shown.
    frame.setBounds(150, 250, 750, 550);
    // The active layer must be a LayerPerspective for this cast to succeed.
    perspective = (LayerPerspective) layerManager.getActiveLayer();
    AppState.perspective = perspective;

    AppState.lastSavedPath = "";
    AppState.lastExportPath = "";
    AppState.frame = frame;
    AppState.blocks = new Vector();
  }

  /**
   * Same setup as the plain constructor, plus the project stored both here and in AppState.
   * Pointing the GEF last directory at the project folder makes file dialogs open there.
   */
  public Schema(ProjetDemo project) {
    this();
    this.project = (Projet) project;
    AppState.project = (Projet) project;
    Globals.setLastDirectory(project.directoryPath);
    frame.setVisible(true);
  }

  /**
   * Starts an editor with no project, so AppState.project is left as it was.
   */
  public static void main(String args[]) {
    new Schema();
  }

}
