/*
 * Node for a mixer: its outlet is enabled at construction, and initialize marks the inlet port as
 * linked. validate requires only a non-empty name; when the name is missing it colours the figure
 * yellow and may show a message. The node reports no separate outlet ports, a localized kind name,
 * and a type label that depends on NumberUtil.version. Its presentation is a MixerFig attached
 * through attachFig.
 */
package app.struc;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

/**
 * Basic ValdatecNode that models a simple mixer.
 * 
 */
public class MixerNode extends AbstractValdatecNode implements Serializable
{
	public MixerNode(String text)
	{
		super(text);
		outletEnabled = true; 
	}
	
	public MixerNode()
	{
		super("");
		outletEnabled = true; 
	}
 
    public void initialize(Hashtable args)
	{
    	super.initialize(args) ;
    	((ValdatecPort)inletPort).isLinked = true;
    }
	
	// Checks that the component has a name
	public final boolean validate(boolean f)
	{	
		boolean result = true;

		// A null or empty name fails; with f true the message is suppressed, so callers can
		// validate silently.
		boolean ok = (getName() != null && !getName().equals(""));
		if(!ok)
		{
			fig.setColor(Color.yellow.brighter());
			if(!f)
			{
				String message = bundle.getString("comp_non_def")+getName()+"\n" +
				bundle.getString("Entrez_nom_comp");
				JOptionPane.showMessageDialog(AppState.frame,message) ;
			}
			result = false;
		}
		else
		{
			fig.setColor(Color.white);

		}
		return result ;
	}
    
	/**
     * A mixer has no separate outlet ports.
     *
     * @return an empty array
     */
    public final ValdatecPort [] getOutletPorts()
    {
	    ValdatecPort[] result;
	    result = new ValdatecPort [0] ;
	    return result;
   	}

    public String getKindName() {
		return bundle.getString("melangeur") ;
	}

	/**
	 * @see ValdatecNode#getTypeLabel()
	 */
	public String getTypeLabel()
	{
		// Versions below 1.4 get the localized kind name, and all other versions get the fixed
		// "Mixer".
		if(NumberUtil.version < 1.4) return getKindName();
		return "Mixer";
	}

    public FigNode makePresentation(Layer lay)
    {
    	return(attachFig(new MixerFig(),this)) ;
    }
}
