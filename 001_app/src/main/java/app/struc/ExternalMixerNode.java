/*
 * Mixer node that also exposes an external heat-exchange port. initialize runs the mixer setup,
 * marks the outlet linked, enables the inlet and adds an HxPort. getExternalPort returns that port
 * once initialize has run.
 */
package app.struc;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ExternalMixerNode extends MixerNode implements ComponentInterface {

  public ExternalMixerNode() {
    super("");
    outletEnabled = true;
  }

  @Override
  public void initialize(Hashtable args) {
    super.initialize(args);
    ((ValdatecPort)outletPort).isLinked = true;
	  inletEnabled = true;
	  addPort(hxPort = new HxPort(this));
	}

  public final ValdatecPort getExternalPort() {
	  return hxPort;
  }

  @Override
  public final String getKindName() {
	  return "external mixer";
  }
	
	
  @Override
  public final String getTypeLabel() {
		
    if (NumberUtil.version < 1.4){
      return getKindName();
    }
    else{
  	  return "ExtMixer";
    }
	}
	

  @Override
  public FigNode makePresentation(Layer l) {
    FigValdatec fn = new ExternalMixerFig();
    return attachFig(fn, this);
  }

}
