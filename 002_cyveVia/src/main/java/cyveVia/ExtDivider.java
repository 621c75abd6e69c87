package cyveVia;

import java.util.Vector;

/**
 * Base of the external dividers, hosted in a divider frame through DivExterne. The calculation
 * fills vTransfo and vPoints with setupVector and hands them to the frame with updateDivider.
 */
public abstract class ExtDivider extends ExtNode {
	public DivExterne de;

	/**
	 * Main process and branches of the divider frame.
	 */
	public void getDividerStructure() {
		setStructure(de.getDividerData());
	}

	/**
	 * Result slot idx: the process with its flow, the point with its state (K, bar, quality).
	 */
	public void setupVector(String processName, String pointName, int idx, double flow, double T, double P,
			double X) {
		Vector vT = new Vector();
		vT.addElement(processName);
		vT.addElement(Double.valueOf(flow));
		vTransfo[idx] = vT;
		Vector vP = new Vector();
		vP.addElement(pointName);
		vP.addElement(Double.valueOf(T));
		vP.addElement(Double.valueOf(P));
		vP.addElement(Double.valueOf(X));
		vPoints[idx] = vP;
	}

	/**
	 * Sends the results to the frame: the processes, the points, then the node's T and h.
	 */
	public void updateDivider(Vector[] transfos, Vector[] points, double T, double H) {
		Vector v = new Vector();
		for (int i = 0; i < transfos.length; i++)
			v.addElement(transfos[i]);
		for (int i = 0; i < points.length; i++)
			v.addElement(points[i]);
		Vector vNode = new Vector();
		vNode.addElement(Double.valueOf(T));
		vNode.addElement(Double.valueOf(H));
		v.addElement(vNode);
		de.updateDivider(v);
	}

	/**
	 * Hands the thermocoupler of this type its inlet and outlet temperatures, load and flow, with
	 * the pinch setting of the coupler.
	 */
	public void updateThermoCoupler(String couplerType, double Tin, double Tout, double Q, double flow,
			boolean setPinch, double DTmin) {
		Vector v = ExtProcess.thermoCouplerVector(couplerType, Tin, Tout, Q, flow);
		v.addElement(Util.aff_b(setPinch));
		v.addElement(Double.valueOf(DTmin));
		de.updateThermoCouplers(v);
	}

	/**
	 * Offers the exergy balance options (external source, internal exchange, valuable exergy,
	 * source temperature) in the exergy balance frame.
	 */
	public void setExergyExtensor(boolean extensor) {
		for (int i = 1; i < optionLabels.length; i += 2)
			optionLabels[i] = Util.aff_b(extensor);
	}
}
