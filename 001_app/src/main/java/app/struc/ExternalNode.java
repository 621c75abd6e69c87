/*
 * External component node with its outlet disabled and fuel enabled in the constructor. initialize
 * then enables the inlet and adds an HxPort, which getExternalPort returns. Labels follow the
 * version rule: localized below 1.4, "External" otherwise.
 */
package app.struc;

import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ExternalNode extends ComponentNode implements ComponentInterface {


  public ExternalNode(){
    super("");
    outletEnabled = false;
    fuelEnabled = true;
  }


	@Override
	public void initialize(Hashtable args) {
	 super.initialize(args);
	 inletEnabled = true;
	 addPort(hxPort = new HxPort(this));
	}


	public final ValdatecPort getExternalPort() {
		return hxPort;
	}


  @Override
  public final String getKindName() {
    return bundle.getString("ext");
  }


  @Override
  public final String getTypeLabel(){

    if (NumberUtil.version < 1.4){
      return getKindName();
    }
    else{
      return "External";
    }
  }


  @Override
  public FigNode makePresentation(Layer l) {
    FigValdatec fn = new ExternalFig();
    return attachFig(fn, this);
  }

}
