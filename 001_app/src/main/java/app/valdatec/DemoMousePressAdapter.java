/*
 * Forwards every mouse press it receives, unchanged, to the ProjetDemo given at construction by
 * calling that demo's handleMousePressed.
 */
package app.valdatec;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DemoMousePressAdapter
		extends	MouseAdapter
{
	private ProjetDemo	demo;

	DemoMousePressAdapter (final ProjetDemo initDemo)
	{
		super ();
		demo = initDemo;
	}

      @Override
      public final void mousePressed (final MouseEvent e)
      {
      	demo.handleMousePressed (e);
      }
}
