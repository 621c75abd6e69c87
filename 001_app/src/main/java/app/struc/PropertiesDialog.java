package app.struc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import editor.util.NumberUtil;

/**
 * dialogo de propiedades.
 * 
 */
public final class PropertiesDialog extends JDialog {

	/**
	 * Shared by every dialog. The keys used below (appliquer, Annuler, General, Descriptif) must
	 * exist in this bundle, or getString throws MissingResourceException.
	 */
	private static ResourceBundle bundle = ResourceBundle
			.getBundle(NumberUtil.bundleName, NumberUtil.locale);

	/**
	 * Holds the panels in the order they were added as tabs, so element i matches tab i.
	 */
	private Vector tabPanels;
	/**
	 * Stays -1 until showSelectedTab has run for a ValdatecPropsPanel tab.
	 */
	private int selectedIndex;
	/**
	 * The panel whose target was set last. Its target is cleared when a different panel is shown.
	 */
	private ValdatecPropsPanel currentPanel;
	
	/**
	 * Package-private because DialogButtonListener and TabChangeListener read these fields
	 * directly.
	 */
	JTabbedPane tabbedPane;
	private JPanel buttonPanel;
	JButton applyButton;
	JButton applyAllButton;
	JButton closeButton;
	
	/** ventana pa introducir mensaje **/
	private DescriptionPanel infoPanel;
	
	/** ventana pa introducir propiedades de forma general **/
	public ValdatecPropsPanel valdatecPanel; 
	
	/** ventana pa introducir propiedades de los pipes **/
	private PointPropsPanel portPanel;

	private Frame owner;

	private Object value;

	/**
	 * nuevo dialogue con iniciacion
	 * 
	 * @param owner
	 *            ventana usada como base
	 * @param title
	 *            el titulo
	 */
	private PropertiesDialog(Frame owner, String title) {

		// The dialog is modal, so showing it blocks the caller until it is hidden.
		super(owner, title, true);
		this.currentPanel = null;
		this.selectedIndex = -1;
		this.tabPanels = new Vector();
		this.tabbedPane = new JTabbedPane();
		this.buttonPanel = new JPanel();
		this.applyButton = new JButton();
		this.applyAllButton = new JButton();
		this.closeButton = new JButton();
		this.value = null;

		this.owner = owner;
		
		getContentPane().setLayout(new BorderLayout(0, 0));

		// The bounds below describe a 352x420 window: a 385-pixel tab area plus a 35-pixel button
		// strip (385 + 35 = 420). BorderLayout recomputes them when laying out.
		setSize(352, 420);
		// This goes through the overridden setVisible, which also moves the dialog to (50, 50).
		setVisible(false);

		getContentPane().add("Center", tabbedPane);
		tabbedPane.setBounds(0, 0, 352, 385);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 385, 352, 35);

		applyButton.setText("Apply this");
		applyButton.setActionCommand("Apply");
		buttonPanel.add(applyButton);
		applyButton.setBounds(52, 5, 89, 25);
		applyAllButton.setText("Apply all");
		applyAllButton.setActionCommand("Apply all");
		buttonPanel.add(applyAllButton);
		applyAllButton.setBounds(146, 5, 81, 25);
		closeButton.setText("Close");
		closeButton.setActionCommand("Close");
		buttonPanel.add(closeButton);
		closeButton.setBounds(232, 5, 67, 25);

		// orden de los botones (listener)
		DialogButtonListener buttonListener = new DialogButtonListener(this);
		// One listener serves all three buttons. It tells them apart by event source, not by
		// action command.
		applyAllButton.addActionListener(buttonListener);
		applyButton.addActionListener(buttonListener);
		closeButton.addActionListener(buttonListener);

		// para cuando cambia la pestanya (listener)
		TabChangeListener tabChangeListener = new TabChangeListener(this);
		// Registered before any tab is added, so adding the first tab, which selects it, already
		// triggers showSelectedTab.
		tabbedPane.addChangeListener(tabChangeListener);

		// Replaces the English button texts set above with localized ones.
		applyAllButton.setText(bundle.getString("appliquer"));
		closeButton.setText(bundle.getString("Annuler"));

	}

	/**
	 * nuevo dialogue con mensage de descripcion
	 * 
	 * @param owner
	 *            ventana padre
	 * @param title
	 *            titulo
	 * @param message
	 *            mensaje a introducir
	 */
	public PropertiesDialog(StructFrame owner, String title, String message) {
		this(owner, title);

		infoPanel = new DescriptionPanel(this);
		this.addPage(infoPanel);
		this.tabbedPane.setSelectedIndex(0);
		setTitle(bundle.getString("Descriptif"));

		infoPanel.messageLabel.setText(message);

		updateApplyLabel();

	}

	/**
	 * Resets the apply-all button to the localized label set in the constructor.
	 */
	private void updateApplyLabel() {
		applyAllButton.setText(bundle.getString("appliquer"));
	}

	/**
	 * nuevo dialogue con ventana de propiedades generales
	 * 
	 * @param owner
	 *            ventana padre
	 * @param title
	 *            titulo ventana
	 * @param figthopt
	 *            nueva forma a editar
	 */
	public PropertiesDialog(StructFrame owner, String title,
			FigValdatec figthopt) {
		this(owner, title);
		// The figure's owner must be a ValdatecNode, or the cast throws ClassCastException.
		ValdatecNode licObj = (ValdatecNode) figthopt
				.getOwner();

		// Text figures get a TextPropsPanel and the node's kind name as title. Other figures keep
		// the title passed in.
		if (figthopt instanceof TextFig) {
			this.valdatecPanel = new TextPropsPanel(this, licObj, figthopt);
			valdatecPanel.setKey(bundle.getString("General"));
			addPage(valdatecPanel);
			setTitle(licObj.getKindName());

		} else {
			this.valdatecPanel = new ValdatecPropsPanel(this, licObj,
					figthopt);
			valdatecPanel.setKey(bundle.getString("General"));
			addPage(valdatecPanel);
		}

		if (tabbedPane.getTabCount() == 1) {
			updateApplyLabel();
		}
		// The apply button shows the node's inletEnabled flag. DialogButtonListener toggles the
		// flag and this text together.
		if (licObj.inletEnabled)
			applyButton.setText("HX set");
		else
			applyButton.setText("HX not set");

	}/*
	 * dialogue(ventana propiedades generales)
	 */

	/**
	 * dialogue con propiedades de los puertos
	 * 
	 * @param owner
	 *            ventana padre
	 * @param title
	 *            titulo
	 * @param figthopt
	 *            forma a editar
	 * @param ports
	 *            puertos
	 */
	public PropertiesDialog(StructFrame owner, String title,
			FigValdatec figthopt, ValdatecPort[] ports) {
		this(owner, title);
		ValdatecNode licObj = (ValdatecNode) figthopt
				.getOwner();

		// Port tabs are only added for figures that are not TextFig.
		if (!(figthopt instanceof TextFig)) {
			this.valdatecPanel = new ValdatecPropsPanel(this, licObj,figthopt);
			valdatecPanel.setKey(bundle.getString("General"));
			addPage(valdatecPanel);

			// A port gets a tab only if it belongs to the node and also appears in ports, compared
			// by identity. Tabs follow the node's port order, and a null ports array gives no port
			// tabs.
			for (int i = 0; i < (licObj.getPorts().size()); i++) {
				ValdatecPort current_port = (ValdatecPort) licObj
						.getPorts().elementAt(i);

				if (ports != null) {
					for (int j = 0; j < (ports.length); j++) {
						if (current_port == ports[j]) {

							// If several ports match, this field ends up holding the last panel
							// added.
							this.portPanel = new PointPropsPanel(this,
									current_port, figthopt);
							PointPropsPanel portPanel = this.portPanel;
							PointPropsPanel panel = portPanel;
							if (this.tabbedPane != null) {
								int index = this.tabbedPane.getTabCount();
								this.tabbedPane.addTab(panel.getType(),
										panel);
								this.tabbedPane.setEnabledAt(index, true);
								String panelKey = panel.getType();
								// Keeps tabPanels parallel to the tabs, the same way addPage does.
								this.tabPanels.addElement(panel);
							}

						}// compara con puertos seleccionados
					}
				}// hay algun puerto seleccionado
			}// compara todos los puertos.

		} else {
			this.valdatecPanel = new TextPropsPanel(this, licObj, figthopt);
			valdatecPanel.setKey(bundle.getString("General"));
			addPage(valdatecPanel);
		}

		this.tabbedPane.setSelectedIndex(0);
		// The title combines the node's kind name and name, for example "kind : name".
		setTitle(licObj.getKindName() + " : " + licObj.getName());
		if (this.tabbedPane.getTabCount() == 1) {
			updateApplyLabel();
		}

	}// dialogue(ventana propiedades de puertos)

	// mete panel como pestanya de la ventana
	private void addPage(ValdatecPropsPanel valdatecPanel) {
		// Adds the panel as the next tab and records it in tabPanels at the same index.
		if (tabbedPane == null)
			return;
		int index = tabbedPane.getTabCount();
		tabbedPane.addTab(valdatecPanel.getCategory(), valdatecPanel);
		tabbedPane.setEnabledAt(index, true);
		String panelKey = valdatecPanel.getCategory();
		tabPanels.addElement(valdatecPanel);
	}

	/**
	 * Every show or hide places the dialog at screen position (50, 50).
	 */
	public final synchronized void setVisible(boolean vis) {
		setLocation(50, 50);
		super.setVisible(vis);
	}

	/**
	 * Hiding first ends the modal wait of whoever opened the dialog; dispose then frees its window
	 * resources.
	 */
	final void close() {
		setVisible(false);
		dispose();
	}

	/**
	 * Points the newly selected panel at value and sets the previous panel's target to null. Tabs
	 * whose component is not a ValdatecPropsPanel leave selectedIndex and currentPanel unchanged.
	 */
	final void showSelectedTab() {
		int tab = this.tabbedPane.getSelectedIndex();
		Component component = this.tabbedPane.getSelectedComponent();
		if (component instanceof ValdatecPropsPanel) {
			ValdatecPropsPanel panel = (ValdatecPropsPanel) component;
			// aqui se pondria el panel a vacio (sin editar nada)
			panel.setTarget(this.value);
			if (this.currentPanel != panel) {
				if (this.currentPanel != null) {
					this.currentPanel.setTarget(null);
				}
			}
			this.selectedIndex = tab;
			this.currentPanel = panel;
		}
	}

}
