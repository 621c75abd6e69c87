package app.struc;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import org.tigris.gef.base.LayerPerspective;
import org.tigris.gef.base.SelectionManager;

import app.valdatec.Projet;
import editor.util.NumberUtil;

/**
 * Static editor state shared by the structure classes. The methods below need perspective, frame,
 * drawing or blocks to be set beforehand.
 */
public abstract class AppState {
	/**
	 * resource bundle
	 */
	private static ResourceBundle bundle = ResourceBundle
			.getBundle(NumberUtil.bundleName,
					NumberUtil.locale);
	
	public static Projet project;

	static LayerPerspective perspective;
	public static DiagramEditor drawing;

	public static ValdatecGraphModel graphModel;
	public static StructFrame frame;
	public static MainFrame activeMode;

	static boolean locked = false;

	static boolean dirty=false;

	public static boolean visible = false;
	
	static boolean modified=false;

	public static String structDir = NumberUtil.rootPath + File.separator
			+ "struc";

	public static String lastOpenedPath;
	public static String lastSavedPath;
	public static String lastExportPath;

	static Dimension drawingSize;

	public static Vector blocks ;
	public static  double initialZoom;



	public static  double zoomX;
	public static  double zoomY;

	static {
		new Rectangle(10, 10, 200, 200);
		// Initial zoom is 75 %. The X and Y factors start at 1, meaning no scaling.
		initialZoom = .75;
		zoomX = 1;
		zoomY = 1;
	}
	

	/**
	 * Creates a new node with the given label, and
	 * using the given rectangle as bounding box.
	 * 
	 * @param label
	 *            The label of the node.
	 * @param kind
	 *            localized node kind.
	 * @param rectangle
	 *            the new size of the node
	 * @return ValdatecNode, the new ValdatecNode, null if the kind is unknown
	 */
	public static ValdatecNode createNodeByLabel(String label, String kind,
			Rectangle rectangle) {

		// The kind is compared with localized bundle strings, so it must be given in the current
		// locale. An unknown kind returns null and registers no region. Each match records the
		// rectangle for that node class in the perspective.
		ValdatecNode node = null;
		if (kind.equals(bundle.getString("echange"))) {
			node = new ExchNode(label);
			perspective.addNodeTypeRegion(ExchNode.class, rectangle);
		}

		else if (kind.equals(bundle.getString("transfoPoint"))) {
			node = new TPNode(label);
			perspective.addNodeTypeRegion(TPNode.class, rectangle);
		}

		else if (kind.equals(bundle.getString("melangeur"))) {
			node = new MixerNode(label);
			perspective.addNodeTypeRegion(MixerNode.class, rectangle);
		}

		else if (kind.equals(bundle.getString("diviseur"))) {
			node = new DividerNode(label);
			perspective.addNodeTypeRegion(DividerNode.class, rectangle);
		} else if (kind.equals(bundle.getString("texte"))) {
			node = new TextNode(label);
			perspective.addNodeTypeRegion(TextNode.class, rectangle);
		}

		return node;
	}
	
	
	
	/**
	 * Same as createNodeByLabel, but it uses fixed codes that do not depend on the locale.
	 */
	public static ValdatecNode createNodeByCode(String label, String kind,
			Rectangle rectangle) {

		ValdatecNode node = null;
		if (kind.equals("Exchange")) {
			node = new ExchNode(label);
			perspective.addNodeTypeRegion(ExchNode.class, rectangle);
		}

		else if (kind.equals("ProcessPoint")) {
			node = new TPNode(label);
			perspective.addNodeTypeRegion(TPNode.class, rectangle);
		}

		else if (kind.equals("Mixer")) {
			node = new MixerNode(label);
			perspective.addNodeTypeRegion(MixerNode.class, rectangle);
		}

		else if (kind.equals("Divider")) {
			node = new DividerNode(label);
			perspective.addNodeTypeRegion(DividerNode.class, rectangle);
		} else if (kind.equals("Text")) {
			node = new TextNode(label);
			perspective.addNodeTypeRegion(TextNode.class, rectangle);
		}

		return node;
	}

	/**
	 * resizes the drawing area of the frame
	 * 
	 * @param width
	 *            int
	 * @param height
	 *            int
	 */
	public final static void setDrawingSize3(int width, int height) {
		// The size is stored so that StructFrames built later start with it. Calling setSize with
		// the current size forces a relayout before the repaint.
		frame.getGraph().setDrawingSize(width, height);
		drawingSize = new Dimension(width, height);
		frame.setSize(frame.getSize());
		ValdatecGraph gr = (ValdatecGraph) frame.getGraph();
		frame.repaint();

	}
	
	
	




	/**
	 * retrieves all selected objects from the working graph frame
	 * 
	 * @return Collection
	 */
	public static Vector getSelectedFigs() {
		// drawing must be set.
		SelectionManager sm = drawing.getSelectionManager();
		return sm.getFigs();
	}
	
	
	
	/**
	 * Every element of blocks must be an ExergyBalanceFrame. A name that no block has gives null.
	 */
	public static ExergyBalanceFrame findByName(String name) {
		
		ExergyBalanceFrame block = null;
		
		for (int i=0;i<blocks.size();i++){
			 block = (ExergyBalanceFrame)  blocks.elementAt(i);
			Object[] args = new Object[6];
			if(block.getName().equals(name)){	
				return block;
			}


		}
		// not found
		return null;


	}

}
