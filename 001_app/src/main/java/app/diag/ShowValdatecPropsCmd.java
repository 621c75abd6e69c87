package app.diag;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.tigris.gef.base.CmdShowProperties;
import org.tigris.gef.base.Globals;
import org.tigris.gef.presentation.Fig;

import editor.util.NumberUtil;

/**
 * The command for displaying properties dialog of a component.
 */
public final class ShowValdatecPropsCmd extends CmdShowProperties {

  private static ResourceBundle resources = ResourceBundle
      .getBundle(NumberUtil.bundleName, NumberUtil.locale);
  private static PropertiesDialog propsDialog;

  /**
   * Executes the command.<br>
   * Displays the properties dialog of the selected component. Summary nodes
   * and container figures have no properties dialog.
   */
  @Override
  public final void doIt() {
    // With no current editor nothing happens, not even the selection message.
    if (Globals.curEditor() == null) {
      return;
    }
    Vector objects = DiagramContext.selectedFigs();
    if (objects.size() == 1) {
      Fig f;
      f = (Fig) objects.elementAt(0);

      // Summary nodes, container figures and any other non-ValdatecFig figure open no dialog and show
      // no message.
      if (f instanceof SummaryNode || f instanceof ContainerFig) {
      }
      else if (f instanceof ValdatecFig) {
        ValdatecFig of = (ValdatecFig) f;
        // The figure's enabled flag is cleared before its dialog is built.
        of.enabled = false;
        // A new dialog replaces the static reference on every call.
        propsDialog = new PropertiesDialog(DiagramContext.schemaFrame, "", of);
        if (propsDialog.isVisible()) {
          propsDialog.toFront();
        }
        else {
          propsDialog.show();
        }
      }
    }
    else {
      String msg = resources.getString("Select_comp");
      JOptionPane.showMessageDialog(DiagramContext.schemaFrame, msg);
    }
  }

  /**
   * This operation is invalid.
   */
  public final void undoIt() {
    System.out.println("undo CmdShowPropValdatec is not supported");
  }
}
