package app.valdatec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * Load button of the pilot test window: each non-empty line of the text area names a component,
 * and the list is handed to the project (Projet.loadSelection).
 */
final class LoadListener implements ActionListener {
	private PilotageTestFrame frame;

	LoadListener(PilotageTestFrame parent) {
		frame = parent;
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() != frame.loadButton || frame.project == null)
			return;
		StringTokenizer lines = new StringTokenizer(frame.textArea.getText(), "\n");
		java.util.Vector names = new java.util.Vector();
		while (lines.hasMoreTokens()) {
			String name = lines.nextToken().trim();
			if (!name.equals(""))
				names.addElement(name);
		}
		String[] selection = new String[names.size()];
		names.copyInto(selection);
		frame.project.loadSelection(selection);
	}
}
