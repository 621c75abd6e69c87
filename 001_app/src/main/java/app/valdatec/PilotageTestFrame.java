/*
 * Window with a title label, an editable word-wrapping text area in a scroll pane, and a load
 * button whose clicks go to a LoadListener built with this frame. The second constructor keeps the
 * given Projet in a package-visible field next to the text area and the button. Closing is handled
 * by a WindowCloseAdapter.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class PilotageTestFrame extends JFrame {

	Projet project;

    public PilotageTestFrame() {
			
		this.setTitle("License");
		getContentPane().setLayout(null);
		setSize(642,459);
		setVisible(false);
		titleLabel.setText("jlabel");
		getContentPane().add(titleLabel);
		titleLabel.setBounds(12,0,588,24);
		scrollPane.setOpaque(true);
		getContentPane().add(scrollPane);
		scrollPane.setBounds(12,40,576,200);
		scrollPane.getViewport().add(textArea);
		textArea.setBounds(0,0,573,197);
		loadButton.setText("load");
		getContentPane().add(loadButton);
		loadButton.setBounds(108,288,156,48);
		
			
		WindowCloseAdapter a = new WindowCloseAdapter(this);
		this.addWindowListener(a);
		
		LoadListener loadListener = new LoadListener(this);
		loadButton.addActionListener(loadListener);
			
			
		// This title replaces the one set at the start of the constructor.
		this.setTitle("tests de pilotage");
			
			
		textArea.setEditable(true);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
	
    	}
    
    public PilotageTestFrame(Projet prj) {
		
		this();
		project = prj;
    }

    /**
     * Every time the frame is shown, it is moved to 50,50.
     */
    public final void setVisible(boolean value) {
		if (value)
			setLocation(50, 50);
		
		super.setVisible(value);
	
    }

    private boolean sizeAdjusted = false;
	
    private JLabel titleLabel = new JLabel();
    private JScrollPane scrollPane = new JScrollPane();
    JTextArea textArea = new JTextArea();
    JButton loadButton = new JButton();
    
 
    /**
     * Grows the frame once by its insets, which are read after super.addNotify creates the peer,
     * and shifts every content component by the top and left insets. For example, the button at
     * (108,288) with insets of 4 left and 30 top lands at (112,318). sizeAdjusted prevents the
     * shift from repeating.
     */
    public final void addNotify() {
	
		Dimension size = getSize();
	
		super.addNotify();
	
		if (sizeAdjusted) {
	    
	    	return;
		}
	
		Insets insets = getInsets();
	      
		setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height);
	
		Component components[] = getContentPane().getComponents();
		Point point;
	
		for (int i = 0; i < components.length; i++) {
	    
			point = components[i].getLocation();
			point.translate(insets.left, insets.top);
			components[i].setLocation(point);
		}
				
		sizeAdjusted = true;
    }
}
