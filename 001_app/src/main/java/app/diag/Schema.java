package app.diag;

import java.awt.Dimension;

import org.tigris.gef.base.Globals;
import org.tigris.gef.base.LayerPerspective;

import app.valdatec.Projet;
import app.valdatec.ProjetDemo;

/**
 * Starts the diagram editor of a project: a 2000x1000 drawing, a new graph model, its editor and
 * frame, all registered in DiagramContext. The frame is shown.
 */
public class Schema {

  private SchemaFrame frame;

  private LayerPerspective perspective;

  private DiagramEditor editor;

  public Schema(ProjetDemo project) {
    DiagramContext.drawingSize = new Dimension(2000, 1000);

    ValdatecGraphModel graphModel = new ValdatecGraphModel();
    editor = new DiagramEditor(graphModel);
    DiagramContext.graphModel = graphModel;
    DiagramContext.diagramEditor = editor;
    DiagramContext.project = (Projet) project;

    frame = new SchemaFrame("", editor);
    DiagramContext.schemaFrame = frame;
    frame.addMouseMotionListener(frame.getGraph().getEditor());

    perspective = (LayerPerspective) frame.getGraph().getEditor().getLayerManager().getActiveLayer();
    DiagramContext.perspective = perspective;
    DiagramContext.savePath = "";
    Globals.setLastDirectory(project.directoryPath);

    frame.setBounds(150, 250, 750, 550);
    frame.setVisible(true);
  }

}
