/*
 * Defines a 30% by volume propylene glycol solution as a BasicLiquid with fixed limits, 258.15 to
 * 333.15 K, and fitted coefficients for heat capacity, density, viscosity and conductivity.
 */
package cyveVia;

public class PropGlycolWater30 extends BasicLiquid{
	public PropGlycolWater30(){
		// getType is not overridden here, so type takes the BasicLiquid value; only getCompType
		// returns a name specific to this liquid.
		type = getType();
		// molar mass
		M=29;
		PC=10;
		TC=350;
		Tmini=258.15;
		Tmaxi=333.15;
		chemForm="propylene glycol 30% vol";
		// heat capacity coefficients
		aCv = 0.00264313946922645;
		bCv = 3.80053020892151;
		// density coefficients
		aV = -0.369596979107878;
		bV = 1035.91327498588;
		cV = -0.00224887069452256;
		// viscosity coefficients
		aVisc = 322.36168392941;
		bVisc = -96118.9202943781;
		cVisc = -0.703385198415097;
		// Viscosity uses a fourth coefficient and conductivity a third, which the NaCl brine
		// leaves unset.
		dVisc = 2.64581200805862E7;	
		// conductivity coefficients
		aCond =  0.00122893845285147;
		bCond =  0.42275607001694;
		cCond =  -5.99096555618262E-6;
	}
	
	@Override
	public String getCompType(){
		return "prop. glycol water 30%";
	}

	@Override
	public double calcXx(double T, double P, double x) {
		return 0.0;
	}

	@Override
	public double[] getCriticalParameters() {
		double crit[] = {0, 0, 0, 0};
		return crit;
	}

	@Override
	public double getSatPressure(double P, double x) {
		return 0.0;
	}

	@Override
	public double getSatTemperature(double P, double x) {
		return 0.0;
	}
}
