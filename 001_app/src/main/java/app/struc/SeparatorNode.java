/*
 * Models a separator node. It adds a liquid outlet port to the ports set up by the superclass,
 * validates that the node has a name, and creates a SeparatorFig as its presentation. The regular
 * outlet is disabled, and getOutletPorts reports no outlets.
 */
package app.struc;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

public class SeparatorNode extends AbstractValdatecNode implements Serializable {

  public SeparatorNode() {
    super("");
    // The regular outlet is disabled. The liquid outlet is added separately in initialize.
    outletEnabled = false;
  }

  @Override
  public void initialize(Hashtable args) {
    super.initialize(args);
    PipePort genericPort;
    // The extra port is created after the superclass ports exist and is marked as a source, so
    // edges leave from it.
    outletLiqPort = genericPort = new PipePort(this);
    addPort(genericPort);
    ((ValdatecPort) outletLiqPort).isSource = true;
  }

  @Override
  public final boolean validate(boolean quiet) {
    // A name counts as valid only when it is neither null nor empty. An invalid node turns its
    // figure pale yellow even in quiet mode. Quiet mode only suppresses the dialog.
    boolean result = getName() != null && !getName().equals("");
    if (!result) {
      fig.setColor(Color.yellow.brighter());
      if (!quiet) {
        String nodeName = getName();
        String message = bundle.getString("comp_non_def");
        message += nodeName + "\n"
            + bundle.getString("Entrez_nom_comp");

        JOptionPane.showMessageDialog(AppState.frame, message);
      }
    } else {
      fig.setColor(Color.white);
    }

    return result;
  }

  @Override
  public final ValdatecPort[] getOutletPorts() {
    ValdatecPort result[] = new ValdatecPort[0];
    return result;
  }

  @Override
  public final String getKindName() {
    return bundle.getString("separateur");
  }

  @Override
  public final String getTypeLabel() {
    // Older numeric versions use the localized kind name, and 1.4 and above use the fixed
    // "Separator".
    return NumberUtil.version < 1.4 ? getKindName() : "Separator";
  }

  @Override
  public FigNode makePresentation(Layer layer) {
    return attachFig(new SeparatorFig(), this);
  }

}
