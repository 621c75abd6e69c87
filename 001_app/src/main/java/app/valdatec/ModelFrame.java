/*
 * Shows a read-only text summary of a project. Each unit's name and type are listed, a marker is
 * added for units not yet calculated, and the project's energy balance follows. refresh rebuilds
 * the whole text from the project, and it runs on construction, on the button and whenever the
 * frame is shown.
 */
package app.valdatec;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The project's model at a glance: each unit with its type and whether it is calculated, then the
 * energy balance. Refresh reads the project again.
 */
public final class ModelFrame extends JFrame implements ActionListener {
	private ProjetDemo project;
	private JTextArea textArea = new JTextArea(25, 60);
	private JButton refreshButton = new JButton();

	public ModelFrame(ProjetDemo owner) {
		project = owner;
		setTitle(ProjetDemo.messages.getString("pd_modele"));
		textArea.setEditable(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
		refreshButton.setText(ProjetDemo.messages.getString("pd_rafraichir"));
		refreshButton.addActionListener(this);
		getContentPane().add(refreshButton, BorderLayout.SOUTH);
		pack();
		// The text is filled once before the frame is first shown.
		refresh();
	}

	public void actionPerformed(ActionEvent event) {
		refresh();
	}

	final void refresh() {
		StringBuffer sb = new StringBuffer(project.getName()).append("\n\n");
		java.util.Vector all = project.allUnits();
		for (int i = 0; i < all.size(); i++) {
			UnitFrame u = (UnitFrame) all.elementAt(i);
			// Validated units get an empty string, so only uncalculated ones carry the marker.
			sb.append(u.getName()).append("\t").append(u.classType).append("\t")
				.append(u.isValidated() ? "" : ProjetDemo.messages.getString("pd_non_calcules")).append("\n");
		}
		sb.append("\n").append(project.summaryText());
		textArea.setText(sb.toString());
	}

	@Override
	public void setVisible(boolean b) {
		// Each time the frame is shown, the project is read again and the frame moves back to
		// 50,50; hiding it does neither.
		if (b) {
			refresh();
			setLocation(50, 50);
		}
		super.setVisible(b);
	}
}
