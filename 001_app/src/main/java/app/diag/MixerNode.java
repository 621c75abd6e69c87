/*
 * The diagram model node for a mixer. initialize marks its inlet port as filled. A mixer has no
 * outlet ports, and makePresentation attaches a new MixerFig.
 */
package app.diag;

import java.awt.Color;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;

/**
 * A MixerNode corresponds to a MixerFig as drawn on the diagram 
 */
public class MixerNode extends AbstractValdatecNode
    implements Serializable {
  public MixerNode(String dnumber) {
    super(dnumber);
    selectable = true;
  }

  /** Constructs a component with an empty number */
  public MixerNode() {
    super("");
    selectable = true;
  }

  public void initialize(Hashtable args) {
    super.initialize(args);
    ((ValdatecPort) inlet).filled = true;
  }

  /**
   * A null or empty name fails validation. The fill colour is set either way, white when valid and
   * brighter yellow when invalid, and silent suppresses only the dialog.
   */
  public final boolean validate(boolean silent) {
    boolean valid=true;
    if ( (getName()==null) || (getName().equals(""))) {
      valid = false;
    }
    if (valid) {
      presentation.setFillColor(Color.white);
      valid = true;
    }
    else {
      presentation.setFillColor(Color.yellow.brighter());
      if (!silent) {
        String message = bundle.getString("comp_non_def")+getName()+
            "\n"+bundle.getString("Entrez_nom_comp");
        JOptionPane.showMessageDialog(
            DiagramContext.schemaFrame,
            message);
      }
      valid = false;
    }
    return valid;
  }

  public final ValdatecPort[] getOutletPorts() {
    // A fresh empty array, so callers looping over outlets do nothing for a mixer.
    return new ValdatecPort[0];
  }

  public String getTypeName() {
    return bundle.getString("melangeur");
  }

  public String getDisplayName() {
    // When NumberUtil.version is below 1.4 the localized type name is returned; otherwise the
    // fixed text "Mixer" is.
    if(NumberUtil.version < 1.4) {
      return getTypeName();
    }
    return "Mixer";
  }

  public FigNode makePresentation(Layer lay) {
    MixerFig presentation = new MixerFig();
    FigNode fignode = this.attachPresentation(presentation, this);
    return fignode;
  }
}
