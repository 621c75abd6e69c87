/*
 * Edits the diagram-wide name and description kept in static DiagramContext fields. The
 * constructor places labels, a name field and a word-wrapping text area at fixed pixel positions
 * and loads both values from DiagramContext. apply writes them back as single-line text and sets
 * DiagramContext.dirty. The caches are created in the constructor, and addNotify forwards to Swing
 * only once cacheA exists.
 */
package app.diag;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.tigris.gef.properties.ui.PropsGridLayout;

import editor.util.NumberUtil;

final public class DescriptionPanel extends PropertiesPanel {
	private static ResourceBundle resources3 = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	
	private boolean modified = false;

	static {
		ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	}

	public DescriptionPanel(PropertiesDialog dialog) {
		super();
		this.dialog = dialog;
		setDescription(resources3.getString("Descriptif"));
		setLayout(new PropsGridLayout(4, 4));
		setFont(getTextFont());
		cacheA = new Hashtable(20);
		cacheB = new Hashtable(20);
		cacheD = new Hashtable(20);
		cacheC = new Hashtable(20);
		cacheE = new Hashtable(20);

		// Replacing the grid layout with none lets the setBounds calls below place each component
		// at exact pixel coordinates.
		setLayout(null);
		setSize(352, 339);
		descriptionLabel.setText("Description");
		add(descriptionLabel);
		descriptionLabel.setBounds(24, 156, 192, 24);
		nameLabel.setText("name");
		add(nameLabel);
		nameLabel.setBounds(24, 84, 192, 24);

		add(nameField);
		nameField.setBounds(24, 120, 180, 24);
		messageLabel.setText("message");
		add(messageLabel);
		messageLabel.setBounds(12, 12, 312, 36);
		add(scrollPane);
		scrollPane.setBounds(36, 204, 300, 108);
		// The text area is the viewport's view, so long descriptions scroll inside the 300 by 108
		// pane.
		scrollPane.getViewport().add(textArea);
		textArea.setBounds(0, 0, 297, 105);
		
		descriptionLabel.setText(resources3.getString("Descriptif"));
		nameLabel.setText(resources3.getString("nom"));
		
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		
		nameField.setText(DiagramContext.diagramName);
		textArea.setText(DiagramContext.description);
	}

	private JLabel descriptionLabel = new JLabel();
	private JLabel nameLabel = new JLabel();
	private JTextField nameField = new JTextField();


	JLabel messageLabel = new JLabel();
	private JScrollPane scrollPane = new JScrollPane();
	private JTextArea textArea = new JTextArea();


	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	// apply the value of the fields to the 'target'
	public void apply() {

			DescriptionPanel desc=this;
			String s=desc.textArea.getText();
			
			// Tabs and newlines become spaces, e.g. "a\tb\nc" is stored as "a b c"; the
			// non-short-circuit | evaluates both searches.
			if ((s.indexOf("\n")!=-1)|(s.indexOf("\t")!=-1)){
				s=s.replace('\t',' ');
				s=s.replace('\n',' ');
			}
			DiagramContext.description=s;
			s=desc.nameField.getText();
			
			if ((s.indexOf("\n")!=-1)|(s.indexOf("\t")!=-1)){
				s=s.replace('\t',' ');
				s=s.replace('\n',' ');
			}
			DiagramContext.diagramName=s;
			// Marks the diagram as changed even when neither value differs from before.
			DiagramContext.dirty = true;
	};

	public void setTitle(String title) {
		// Compares references, not text: only the same String instance returns early, and
		// description is assigned directly rather than through setDescription.
		if (title == this.title)
			return;
		this.title = title;
		description = title;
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
	/**
	 * Always reports 300 by 400, whatever size was set in the constructor.
	 */
	public Dimension getSize() {
		return new Dimension(300, 400);
	}
	public void addNotify() {
		if (cacheA != null) {
			super.addNotify();
		}
	}
	
}
