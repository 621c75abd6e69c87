package cyveVia;

import java.util.Vector;

import app.valdatec.Projet;
import app.valdatec.TechnoComposantExt;
import app.valdatec.TechnoDesignExterne;

/**
 * The panel of an external technological design in its sizing frame: it shows the design's
 * panel and hands design, parameters and type over to it.
 */
public class TechDesignExterne extends TechnoComposantExt {
	private static final long serialVersionUID = 1L;
	ExtTechnoDesign ext;

	/**
	 * A design bound to its unit (a pilot's) is shown as it is; one the program lists without a
	 * project is made anew for this unit, bound to it by its init and computed (makeDesign).
	 */
	public TechDesignExterne(Projet proj, ExtTechnoDesign design, TechnoDesignExterne frame) {
		ExtTechnoDesign ext = design;
		boolean bound = design.proj != null;
		if (!bound) {
			try {
				ext = design.getClass().getConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		this.ext = ext;
		ext.tde = this;
		Vector v = new Vector();
		v.addElement(frame);
		v.addElement(ext.JPanel1);
		v.addElement(ext);
		setTechnoFrame(v);
		if (!bound) {
			ext.proj = proj;
			ext.componentName = getCompName();
			ext.init();
			ext.makeDesign();
		}
	}

	/** The name of the unit the design is for. */
	public String getTechnoDesignType() {
		return getCompName();
	}

	public void makeDesign() {
		ext.makeDesign();
	}

	public void readCompParameters(String parameters) {
		ext.readCompParameters(parameters);
	}

	public String saveCompParameters() {
		return ext.saveCompParameters();
	}

	public String getCompType() {
		return ext.getCompType();
	}
}
