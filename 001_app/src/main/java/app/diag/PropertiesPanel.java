/*
 * The three-argument constructor places labels and fields at fixed positions, then removes the
 * body, flow and point widgets so only the component name and type remain, and loads them from the
 * node. apply writes the component name to the node and its figure. Only when edited is true does
 * it also write the point name, body and flow to both ports and the presentation's outlet. A
 * double click on the body field opens a gas selection dialog whose GasSelectionListener leaves
 * the chosen or previous name in gasName for the field.
 */
package app.diag;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import editor.util.NumberUtil;

/** Panel showing and editing the name and port data of a diagram node. */

public class PropertiesPanel extends JPanel {

/**
 * Also read by GasSelectionListener, which compares the action command with this bundle's cancel
 * text.
 */
static ResourceBundle resources = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
thermo.corps.MessageDialog gasDialog;


	public PropertiesPanel() {
		super();

	}

	
    /**
     * Set by GasSelectionListener while the gas dialog runs and copied into the body field
     * afterwards.
     */
    String gasName="";

    
	private static ResourceBundle resources2 = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	
	/**
	 * When false, apply updates only the component name and leaves ports and presentation
	 * untouched.
	 */
	boolean edited=false;
	protected Object target = null;

	private Hashtable lookupA = new Hashtable();
	private Hashtable lookupB = new Hashtable();
	private Hashtable lookupC = new Hashtable();

	private boolean autoLayout = true;
	private boolean locked = false;
	protected String description = "Misc";

	protected Font textFont = new Font("Dialog", Font.PLAIN, 10);

	private long startTime = System.currentTimeMillis();

	protected Hashtable cacheA;
	protected Hashtable cacheB;
	protected Hashtable cacheC;
	protected Hashtable cacheD;
	protected Hashtable cacheE;

	protected String title = "Misc";

	protected JDialog dialog;
	ValdatecNode node;
	ValdatecFig figNode;
	public PropertiesPanel(PropertiesDialog des,
			ValdatecNode noeud,
			ValdatecFig figNoeud) {
		this.node = noeud;
		this.figNode=figNoeud;
		this.dialog = des;
		setDescription("no key");
		setLayout(new PropsGridLayout(4, 4));
		setFont(getTextFont());
		cacheA = new Hashtable(20);
		cacheB = new Hashtable(20);
		cacheD = new Hashtable(20);
		cacheC = new Hashtable(20);
		cacheE = new Hashtable(20);


		setDescription("");
		// title starts as "Misc", so this call is not skipped by the identity check in setTitle.
		setTitle("");

		// No layout manager: each component is placed by its setBounds coordinates.
		setLayout(null);
		setBackground(new Color(12632256));
		setForeground(new Color(0));
		setSize(352, 339);
		componentLabel.setText("nom composant");
		add(componentLabel);
		componentLabel.setBounds(24, 36, 144, 24);
		add(componentNameField);
		componentNameField.setBounds(168, 36, 168, 24);
		typeLabel.setText("type");
		add(typeLabel);
		typeLabel.setBounds(24, 0, 240, 24);
		bodyLabel.setText("nom corps");
		add(bodyLabel);
		bodyLabel.setBounds(24, 72, 108, 24);
		add(bodyNameField);
		bodyNameField.setBounds(168, 72, 168, 24);

		add(flowField);
		flowField.setBounds(168, 108, 168, 24);
		flowLabel.setText("debit");
		add(flowLabel);
		flowLabel.setBounds(24, 108, 108, 24);
		pointLabel.setText("nom Point");
		add(pointLabel);
		pointLabel.setBounds(24, 216, 132, 24);
		add(pointNameField);
		pointNameField.setBounds(168, 216, 168, 24);

		// Only the click handler is registered, on the body field, where a double click opens the
		// gas selector.
		final ActionHandler action = new ActionHandler(this);
		final ItemHandler item = new ItemHandler(this);
		final ClickHandler click = new ClickHandler(this);
		bodyNameField.addMouseListener(click);

		componentLabel.setText(resources2.getString("nom_comp"));
		typeLabel.setText(resources2.getString("type"));
		bodyLabel.setText("nom corps");
		bodyLabel.setText(resources2.getString("nom_corps"));
		flowLabel.setText(resources2.getString("debit"));
		pointLabel.setText(resources2.getString("nom_point"));

		// These widgets are created and labelled but then taken off the panel, leaving only
		// component name and type visible.
		remove(bodyLabel);
		remove(bodyNameField);
		remove(flowField);
		remove(flowLabel);
		remove(pointLabel);
		remove(pointNameField);

		refreshFields();
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void apply() {

			PropertiesPanel desc=this;

					node.setName(desc.componentNameField.getText());
					figNode.setName(node.getName());

					if (desc.edited) {
						String s=desc.pointNameField.getText();
						// A blank point name falls back to the node name, e.g. "  " becomes the
						// node's name; both ports get the same name, body label and flow text.
						if (s.trim().equals("")) s=node.getName();
						((ValdatecPort)node.outlet).setName(s);
						((ValdatecPort)node.outlet).setLabel(desc.bodyNameField.getText());

						((ValdatecPort)node.outlet).setCount(desc.flowField.getText());
						((ValdatecPort)node.inlet).setName(s);
						((ValdatecPort)node.inlet).setLabel(desc.bodyNameField.getText());
						((ValdatecPort)node.inlet).setCount(desc.flowField.getText());
						node.presentation.setOutlet(s);

					}
	}
	public final void setTarget(Object target) {
		this.target = target;

		// A null target is stored without refreshing the fields.
		if (this.target != null)
			refreshFields();
	}
	/**
	 * Reads node, so it needs the three-argument constructor to have set it.
	 */
	private void refreshFields() {
		componentNameField.setText(node.getName());
		typeLabel.setText(node.getTypeName());
		int nume=((ValdatecPort)node.inlet).getEdges().size();



	}
	public void setTitle(String title) {
		if (title == this.title)
			return;
		this.title = title;
		setDescription(title);
		if (target != null) {
			repaint();
		}
	}

	public Font getTextFont() {
		return textFont;
	}

	public Dimension getMinimumSize() {
		return new Dimension(100, 100);
	}
	public Dimension getPreferredSize() {
		return new Dimension(300, 400);
	}
	public Dimension getSize() {
		return new Dimension(300, 400);
	}

	private boolean loaded = false;
	public void addNotify() {
		if (cacheA != null) {
			super.addNotify();
		}
	}

	private JLabel componentLabel = new JLabel();
	private JTextField componentNameField = new JTextField();
	JLabel typeLabel = new JLabel();
	JLabel bodyLabel = new JLabel();
	JTextField bodyNameField = new JTextField();
	JTextField flowField = new JTextField();
	JLabel flowLabel = new JLabel();
	JLabel pointLabel = new JLabel();
	JTextField pointNameField = new JTextField();
	/** Extra sections a node may add to its General tab (TPNode.postPlacement). */
	JPanel generalPanel = new JPanel();
	JPanel colorPanel = new JPanel();
	JPanel fontPanel = new JPanel();
	JPanel sizePanel = new JPanel();
	boolean expanded = false;
	void openGasSelector(MouseEvent e){
		Object obj=e.getSource();
		int nb=e.getClickCount();
		// Only two to four clicks open the selector; single clicks and longer bursts are ignored.
		if ((nb>=2)&&(nb<=4)){

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String chaine=new String(resources.getString("Select_gaz"));

			String ancienGaz;
			synchronized(gasName) {
				// The current field text is captured so the listener can restore it on cancel or
				// when the dialog's kind is zero or less.
				ancienGaz=this.bodyNameField.getText();
				gasDialog = new thermo.corps.MessageDialog(DiagramContext.schemaFrame,
						chaine,true,true,DiagramContext.project.corpsList,false);
				gasDialog.addListener(new GasSelectionListener(this,ancienGaz));
				gasDialog.show();
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// gasName is read once show returns, holding either the dialog's selection or the
			// captured previous name.
			bodyNameField.setText(gasName);

		}


	}

}
