package app.valdatec;

import editor.util.ValueSource;
import thermo.corps.Corps;

/**
 * A point of a project as the units use it: the point window (PointWindow) with the link
 * methods under the names its callers use, each pointed at the point window's own member.
 */
public class Stream extends PointWindow {

	/** The process that computes this point, set while the point is its outlet. */
	public UnitFrame owner;

	public Stream(String name, ProjetDemo project, Corps corps) {
		super(name, project, corps);
	}

	public Stream(String name, ProjetDemo project, Corps corps, String line) {
		super(name, project, corps, line);
	}

	public Stream(ProjetDemo project) {
		super(project);
	}

	public final double getExergy() {
		return exergy();
	}

	public final double getExergyAfterCalc() {
		return calculateExergy();
	}

	public final double getHumidExergy() {
		return humidExergy();
	}

	/** Specific exergy, the quantity a process multiplies by its flow in its exergy balance. */
	public final double massFlow() {
		return exergy();
	}

	// connectors (units called back on each change of the point)
	public final void attachConnector(Connector c, String key) {
		addConnection(c, key);
	}

	public final void link(Connector c, String key) {
		addConnection(c, key);
	}

	public final void detachConnector(Connector c) {
		removeConnection(c);
	}

	// dependencies (units the point depends on, with their flag)
	public final void attachLink(ValueSource unit, String key, String flag) {
		addDependent(unit, key, flag);
	}

	public final void setLinkProperty(ValueSource unit, String key, String flag) {
		addDependent(unit, key, flag);
	}

	public final void detachLink(ValueSource unit, String key) {
		removeDependent(unit, key);
	}

	public final void unlink(ValueSource unit, String key) {
		removeDependent(unit, key);
	}

	// observers (units invalidated when the point changes)
	public final void register(UnitFrame unit) {
		addObserver(unit);
	}

	public final void attach(UnitFrame unit) {
		addObserver(unit);
	}

	public final void release(UnitFrame unit) {
		removeObserver(unit);
	}

	public final void detach(UnitFrame unit) {
		removeObserver(unit);
	}

	/**
	 * A unit that computes this point's pressure also observes the pressure set the point is
	 * bound to, so a change of the set invalidates it.
	 */
	public final void linkPressure(UnitFrame unit) {
		if (pressureFrame != null) {
			pressureFrame.addObserver(unit);
		}
	}

	public final void unlinkPressure(UnitFrame unit) {
		if (pressureFrame != null) {
			pressureFrame.removeObserver(unit);
		}
	}
}
