package cyveVia;

import java.util.Vector;

import app.valdatec.PilotFrame;
import app.valdatec.Projet;

/**
 * Base of the external pilots: a window that drives the project through its programming
 * interface (points, processes, heat exchangers) and binds its technological designs to the
 * project.
 */
public abstract class ExtPilot extends PilotFrame {
	private static final long serialVersionUID = 1L;

	/** Flags of updateprocess, updateHx and PointValdatec.update. */
	public static final boolean RECALCULATE = true;
	public static final boolean IS_SET_FLOW = true;
	public static final boolean UPDATE_FLOW = true;
	public static final boolean UPDATE_ETA = true;
	public static final boolean UPDATE_T = true;
	public static final boolean UPDATE_P = true;
	public static final boolean UPDATE_X = true;
	public static final boolean UPDATE_UA = true;
	public static final boolean UPDATE_EPSI = true;
	public static final boolean UPDATE_DTMIN = true;
	public static final boolean UPDATE_CALC_MODE = true;
	public static final boolean OFF_DESIGN_MODE = true;

	protected Projet proj;
	protected String type = "external pilot";
	/** The technological designs of this pilot. */
	protected Vector vTechno = new Vector();

	public String getCompType() {
		return type;
	}

	public String getClassDescription() {
		return "external pilot class\nbasic generic class";
	}

	public void addTechnoVector(ExtTechnoDesign design) {
		vTechno.addElement(design);
	}

	/**
	 * Makes the designs selectable in the project's technological design frames: one row
	 * {component name, design, component name, design type, pilot type} per design.
	 */
	public void setupTechnoDesigns(Vector designs) {
		Vector rows = new Vector();
		for (int i = 0; i < designs.size(); i++) {
			ExtTechnoDesign design = (ExtTechnoDesign) designs.elementAt(i);
			Object[] row = { design.componentName, design, design.componentName, design.getCompType(), getCompType() };
			rows.addElement(row);
		}
		proj.bindTechnoDesigns(rows);
	}

	/**
	 * Sets a process of the project, as ThermoptimAPI.updateProcess does.
	 */
	public void updateprocess(String processName, String processType, boolean recalculate, boolean isSetFlow,
			boolean updateFlow, double flow, boolean updateEta, double eta) {
		new ThermoptimAPI(proj).updateProcess(processName, processType, recalculate, isSetFlow, updateFlow, flow,
				updateEta, eta);
	}

	public void updateHx(String hxName, boolean recalculate, boolean updateUA, double UA, boolean updateEpsi,
			double epsi, boolean updateDTmin, double DTmin) {
		updateHx(hxName, recalculate, updateUA, UA, updateEpsi, epsi, updateDTmin, DTmin, false, false);
	}

	/**
	 * Sets a heat exchanger of the project; with updateCalcMode, offDesign chooses between the
	 * off-design (UA given) and the design calculation.
	 */
	public void updateHx(String hxName, boolean recalculate, boolean updateUA, double UA, boolean updateEpsi,
			double epsi, boolean updateDTmin, double DTmin, boolean updateCalcMode, boolean offDesign) {
		Vector vHX = new Vector();
		vHX.addElement(hxName);
		vHX.addElement(Util.aff_b(recalculate));
		vHX.addElement(Util.aff_b(updateUA));
		vHX.addElement(Double.valueOf(UA));
		vHX.addElement(Util.aff_b(updateEpsi));
		vHX.addElement(Double.valueOf(epsi));
		vHX.addElement(Util.aff_b(updateDTmin));
		vHX.addElement(Double.valueOf(DTmin));
		vHX.addElement(Util.aff_b(updateCalcMode));
		vHX.addElement(Util.aff_b(offDesign));
		proj.updateHX(vHX);
	}

	public double getProcessFlow(String processName) {
		String[] args = { "process", processName };
		Vector vProp = proj.getProperties(args);
		return ((Double) vProp.elementAt(3)).doubleValue();
	}
}
