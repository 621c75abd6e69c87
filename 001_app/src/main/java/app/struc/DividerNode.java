/*
 * Diagram node for a flow divider. The outlet is enabled in both constructors, and after
 * initialization the outlet port is marked linked, while getOutletPorts reports an empty array.
 * validate accepts only a non-empty name and colours the figure yellow or white to match.
 */
package app.struc;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class DividerNode extends AbstractValdatecNode implements Serializable {

  public DividerNode(String s) {
    super(s);
    outletEnabled = true;
  }


  public DividerNode() {
    super("");
    outletEnabled = true;
  }


  @Override
  public void initialize(Hashtable args) {
    // Ports exist only after super.initialize, so isLinked is set afterwards.
    super.initialize(args);
    ((ValdatecPort)outletPort).isLinked = true;
  }


  @Override
  public final boolean validate(boolean warnings) {

    // A null or empty name fails validation.
    boolean isOk = (getName() == null || getName().equals("")) ? false : true;

    if (!isOk){
      // The dialog appears only when warnings is false; the yellow colour is applied either way.
      if (!warnings) {
        String fs = bundle.getString("comp_non_def")
                    + getName() + '\n'
                    + bundle.getString("Entrez_nom_comp");
        JOptionPane.showMessageDialog(AppState.frame, fs);
      }
      this.fig.setColor(Color.yellow.brighter());
      return false;
    }
    else{
      this.fig.setColor(Color.white);
      return true;
    }

  }


  @Override
  public final ValdatecPort [] getOutletPorts() {
    ValdatecPort tp [] = new ValdatecPort [0];
    return tp;
  }


  @Override
  public String getKindName() {
    return bundle.getString("diviseur");
  }


  @Override
  public String getTypeLabel() {

    // Below version 1.4 the label is the localized kind name; from 1.4 on it is a fixed English
    // label.
    if (NumberUtil.version < 1.4){
      return getKindName();
    }
    else{
      return "Divider";
    }

  }


  @Override
  public FigNode makePresentation(Layer l) {
    FigValdatec fn = new DividerFig();
    return attachFig(fn, this);
  }

}
