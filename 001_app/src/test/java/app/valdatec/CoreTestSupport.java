package app.valdatec;

/**
 * A point as the project's create method makes it, its state set but not calculated.
 */
final class CoreTestSupport {

	private CoreTestSupport() {
	}

	/** A point of the project at p (bar) and t (degrees C). */
	static Stream point(ProjetDemo project, String name, String substance, double p, double t) {
		Stream s = project.addPipe(name, project.findOrCreateCorps(substance), null);
		s.setPressure(p);
		s.setTemperature(t + 273.15);
		s.pressureField.setValue(p, 8);
		s.tempField.setValue(t, 8);
		return s;
	}
}
