/*
 * A combustion component node. Initialization adds a fuel port and a heat-exchange port after the
 * parent's ports, and the node is drawn with a CombinerFig. Validation checks that the node has a
 * name and complete inlet and outlet ports, colours its figure to match, and can report what is
 * missing.
 */
package app.struc;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import org.tigris.gef.base.Layer;
import org.tigris.gef.presentation.FigNode;

import editor.util.NumberUtil;


public class CombNode extends ComponentNode implements ComponentInterface {

	public CombNode() {
		super("");
		fuelEnabled = true;
	}

	/**
	 * Exposes the heat-exchange port that initialize adds.
	 */
	public final ValdatecPort getExternalPort() {
		return hxPort;
	}

	@Override
	public final String getKindName() {
		return bundle.getString("combustion");
	}

	@Override
	public final String getTypeLabel() {
		if (NumberUtil.version < 1.4)
			return getKindName();
		else
			return "Combustion";
	}

	@Override
	public void initialize(final Hashtable args) {
		super.initialize(args);
		// The fuel port is added only after super.initialize has run and is flagged as a
		// non-source port.
		addPort(fuelPort = new PipePort(this));
		((ValdatecPort) fuelPort).isSource = false;
		inletEnabled = true;
		addPort(hxPort = new HxPort(this));
	}

	@Override
	public FigNode makePresentation(final Layer layer) {
		return attachFig(new CombinerFig(), this);
	}

	/**
	 * Resets the figure to white, then turns it light yellow on each failed check while adding one
	 * message line per problem. The dialog appears only when a check failed and flag is false, so
	 * passing true validates silently. For example, an unnamed node with an incomplete outlet
	 * gives two lines under the comp_non_def heading.
	 */
	@Override
	public final boolean validate(final boolean flag) {
		String s = "";
		boolean flag1 = true;

		fig.setColor(Color.white);
		if (getName() == null || (getName()).equals(""))
		{
			fig.setColor(Color.yellow.brighter());
			s = s + bundle.getString("Entrez_nom_comp") + "\n";
			flag1 = false;
		}

		if (!((ValdatecPort) inletPort).isComplete()) {
			fig.setColor(Color.yellow.brighter());
			s = s + bundle.getString("Entrez_nom_port_corps")
					+ bundle.getString(((ValdatecPort) inletPort).getPortId()) + "\n";
			flag1 = false;
		}
		if (!((ValdatecPort) outletPort).isComplete()) {
			fig.setColor(Color.yellow.brighter());
			s = s + bundle.getString("Entrez_nom_port_corps")
					+ bundle.getString(((ValdatecPort) outletPort).getPortId()) + "\n";
			flag1 = false;
		}

		if (!flag1 && !flag) {
			s = bundle.getString("comp_non_def") + getName() + "\n" + s;
			JOptionPane.showMessageDialog(AppState.frame, s);
		}
		return flag1;
	}

}
