/*
 * Transfo window without a specific type. The no-argument constructor adds a closing adapter that
 * disposes the window and sets a localized title, and the second constructor passes its text,
 * project and two streams to TransfoFrame2 along with two empty strings. addNotify grows the
 * window once by its insets, and setVisible places it at 50,50.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.List;

/**
 * A transfo frame with no specific type.
 */

public final class TransfoFrame extends TransfoFrame2 {


	private boolean sizeAdjusted = false;
	
	public TransfoFrame() {
		
			/* blank Transfo */
			
		TransfoCloseAdapter adapter = new TransfoCloseAdapter(this);
		this.addWindowListener(adapter);
		this.setTitle(messages.getString("Transfo_sans_type"));
	}
    
	public TransfoFrame(String text, ProjetDemo run, Stream is, Stream os) {
		
		super(text, run, is, os, "", "");
	}
    
    
	   /**
	 * Enlarges the frame by its insets once and shifts the
	 * components accordingly.
	 */
	public final void addNotify() {
		
		Dimension size = getSize();
	
		super.addNotify();
	
		if (sizeAdjusted)
		{
			return;
		}
	
		Insets insets = getInsets();
	      
		setSize(insets.left + insets.right + size.width,
		insets.top + insets.bottom + size.height);
		
		Component components[] = getContentPane().getComponents();
		Point point;
		
		for (int i = 0; i < components.length; i++) {
			
		{
			point = components[i].getLocation();
			point.translate(insets.left, insets.top);
			components[i].setLocation(point);
		}
		}
				
		sizeAdjusted = true;
	
	}

	public final void setVisible(boolean value) {
		
		if (value)
		setLocation(50, 50);
	
		super.setVisible(value);
	}
  
	/**
	 * No outputs are reported for an untyped transfo.
	 */
	public final List getOutputs() {

		return null;
	}
}
