/*
 * Exchange component node with both inlet and outlet enabled in either constructor. Its labels
 * follow the version rule: localized below 1.4, "Exchange" otherwise. It is drawn with an
 * ExchangeFig.
 */
package app.struc;

import java.io.Serializable;
import java.util.Hashtable;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class ExchNode extends ComponentNode implements Serializable {

  public ExchNode(String s) {
    super(s);
    
    inletEnabled = true;
    outletEnabled = true;
  }


  public ExchNode(){
    super("");
    
    inletEnabled = true;
    outletEnabled = true;
  }


  @Override
  public String getKindName() {
    return bundle.getString("echange");
  }


  @Override
  public String getTypeLabel() {

    if (NumberUtil.version < 1.4){
      return getKindName();
    }
    else{
      return "Exchange";
    }
  }

  @Override
  public void initialize(Hashtable args) {
    super.initialize(args);

	}

  @Override
  public FigNode makePresentation(Layer l) {
    FigValdatec fn = new ExchangeFig();
    return attachFig(fn, this);
  }

}
