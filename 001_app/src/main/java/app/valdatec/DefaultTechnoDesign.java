package app.valdatec;

/**
 * The default techno screen of a unit's sizing frame (TechnoDesignExterne), shown until a
 * plug-in design is chosen: it has no design step and no parameters of its own.
 */
public class DefaultTechnoDesign extends TechnoComposantExt {

	public DefaultTechnoDesign(TechnoDesignExterne tde) {
		this.tde = tde;
		this.extPt = tde;
	}
}
