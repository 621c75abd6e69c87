package cyveVia;

import bibTEP.MixTEPbibSubstance;
import bibTEP.MonoPhaseException;
import bibTEP.PureTEPbibSubstance;
import bibTEP.TEPbibSubstance;

import java.util.Hashtable;
import java.util.Vector;

/**
* external class to link Valdatec to TEPlib
*/

public class TEPlib
extends ExtSubstance
implements ExternalMixture{
	
	TEPbibSubstance tbs;
	
	boolean isCreated = false;

	/**
	 * These defaults hold only until initSubstance replaces M, the limits and molarWeights with
	 * values from the TEP library.
	 */
	public TEPlib() throws Exception {
		type = getType();
		M=29.;
		PC=10;
		TC=350;
		Tmini=278.15;
		Tmaxi=448.15;
		typeCorps = 6;
		
		vMixtures = new Vector<>();
		mel_externes = new Hashtable<>();
		
		mixtureFileName = "TEPlib.mix";
		
		chemForm="TEP lib mixture properties";
		
		getMixtures();
		
		Tmax = new	double[1];
		Tmax[0] = 1100;
		
		molarWeights = new double[5];
		molarWeights[0] = 44;
		molarWeights[1] = 44;
		molarWeights[2] = 216.7;
		molarWeights[3] = 1100;
		molarWeights[4] = 200;
		
	}
	
	@Override
	public String getType(){
		return "TEPlib mixtures";
	}
	
	public String getCompType(){
		return "TEPlib mixtures";
	}
	
	@Override
	public String getSoftware(){
		return "TEP_lib";
	}
	
	@Override
	public boolean isMolarFraction(){
		return true;
	}
	
	/**
	 * initialise le mélange et les propriétés limites du mélange
	 *
	 */
	private void initSubstance(String comp[], double[] fract_mol){
		
		int nbComp = comp.length;
		
		Tmin = new double[nbComp];
		Tmax = new double[nbComp];
		Pmax = new double[nbComp];
		 
		try {
			testInit=false;
			// The library object is built once: pure for one component, mixture otherwise. Later
			// calls only change the composition through updateComp, so a later change in component
			// count keeps the first type.
			if (! isCreated) {
				if (comp.length == 1)
					tbs = new PureTEPbibSubstance(selectedSyst, selectedFile);
				else
					tbs = new MixTEPbibSubstance(selectedSyst, selectedFile);
				}
			// initProps layout is [0] mixture molar mass, then nbComp molar weights, nbComp Tmin,
			// nbComp Tmax and nbComp Pmax in Pa. With 2 components Tmin sits at 3-4, Tmax at 5-6
			// and Pmax at 7-8.
			initProps = tbs.getInitializationProperties();
			
			X = new double[nbComp+1];
			paramSPT[0] = (int) fractType;

			molarWeights = new double[nbComp + 4];
			testInit = true;
			isCreated = true;
		}
		catch (Exception e) {e.printStackTrace();}

		// Exceptions above are only printed. If the first creation fails, tbs stays null and this
		// update is skipped.
		if (tbs != null){
			tbs.updateComp(comp, fract_mol);
			M = initProps[0];
			molarWeights[0] = M;
			for (int i=0; i < nbComp; i++){
				molarWeights[i+1] = initProps[i+1];
				Tmin[i] = initProps[i + 1 + nbComp];
				Tmax[i] = initProps[i + 1 + 2*nbComp];
				Pmax[i] = initProps[i + 1 + 3*nbComp];
			}
			// The usable range is the overlap of all components: the highest minimum and the
			// lowest maximum temperature. Pmaxi is converted to bar.
			Tmini = Util.getMax(Tmin);
			Tmaxi = Util.getMin(Tmax);
			Pmaxi = Util.getMin(Pmax) / 1e5 ;
			// molarWeights holds M, then the nbComp molar weights, then Tmini, Tmaxi and Pmaxi, so
			// its length is nbComp + 4.
			molarWeights[nbComp + 1] = Tmini;
			molarWeights[nbComp + 2] = Tmaxi;
			molarWeights[nbComp + 3] = Pmaxi;
			}
	}
	

	@Override
	public double[] CalcPropCorps(double T, double p, double x)  {
		
		double props[] = new double[6];
		
		initSubstance(components, fract_mol);
			
			if (isCreated) {
				// Pressure goes to the library in Pa (bar × 1e5). Only the first six values are
				// copied to props.
				res = tbs.calcSubstance(T, p * 1e5, x);
				for (int i=0; i < 6; i++) props[i] = res[i];
				
				// When res[3] is strictly between 0 and 1 and composition data follow, X becomes
				// {res[3], first block, second block}. With 2 components X = {res[3], res[6],
				// res[7], res[8], res[9]}.
				if ((res[3] > 0) & (res[3] < 1) & (res.length > 6)) {
					X = new double[1+2*fract_mol.length];
					X[0] = res[3];
					for (int i=0; i < fract_mol.length; i++) {
						X[1 + i] = res[6 + i];
						X[1 + fract_mol.length + i] = res[6 + fract_mol.length + i];
					}
				}	
				return props;
			}

		return props;	

	}
	
	/**
	 * get saturation pressure (bar)
	 * @param double T : T (K)
	 * @param double x : vapor mass fraction (h = x*vap + (1-x)*liq)
	 * @return double Psat
	 */
	@Override
	public double getSatPressure(double T, double x){
			initSubstance(components, fract_mol);
	
			// Psat stays 1 bar when the library throws MonoPhaseException.
			double Psat = 1;	
			try {
				Psat = tbs.getSatPressure(T, x) / 1e5;
			} catch (MonoPhaseException e) {e.printStackTrace();}
			return Psat;
	}

	/**
	 * get saturation temperature (K)
	 * @param double P (bar)
	 * @param double x : vapor mass fraction (h = x*vap + (1-x)*liq)
	 * @return double Tsat (K)
	 */
	@Override
	public double getSatTemperature(double P, double x){
			initSubstance(components, fract_mol);
		
			// Tsat stays 300 K when the library throws MonoPhaseException.
			double Tsat = 300;	
			try {
				Tsat = tbs.getSatTemperature(P * 1e5, x);
			} catch (MonoPhaseException e) {e.printStackTrace();}
			
			return Tsat;
	}
	
	/**
	 * get T( hv,  P) of gas (P in bar, h in J/kg)
	 * @param double hv
	 * @param double P 
	 * @return double T
	 */	
	@Override
	public double getT_from_hP(double hv, double P){
			initSubstance(components, fract_mol);
		
			if (isCreated) {
				// res[0] is the temperature and res[1] goes to X[0]. If the substance was never
				// created, the previous res is returned.
				res = tbs.getT_from_hP(hv, P * 1e5);				
				X[0] = res[1];
			}
	
			return res[0];
	}
		
	/**
	 * get T( sv,  P) of gas (P in bar)
	 * @param double sv
	 * @param double P 
	 * @return double T
	 */	
	@Override
	public double getT_from_sP(double sv, double P){
			initSubstance(components, fract_mol);
		
			if (isCreated) {
				res = tbs.getT_from_sP(sv, P * 1e5);				
				X[0] = res[1];
			}
	
			return res[0];
	}
	
	/**
	 * get P( sv,  T) of gas
	 * @param double sv
	 * @param double T 
	 * @return double P
	 */	
	@Override
	public double getP_from_sT(double sv, double T){
		initSubstance(components, fract_mol);
	
		if (isCreated) {
			res = tbs.getP_from_sT(sv, T);				
			X[0] = res[1];
		}

		return res[0] / 1e5;
	}
	
	/**
	 * get P( hv,  T) of gas
	 * @param double hv
	 * @param double T 
	 * @return double P
	 */	
	@Override
	public double getP_from_hT(double hv, double T){
		initSubstance(components, fract_mol);
	
		if (isCreated) {
			res = tbs.getP_from_hT(hv, T);				
			X[0] = res[1];
		}

		return res[0] / 1e5;
	}
	
	/**
	 * get T, P, x from s,h using the last computed results (P in bar)
	 * @param double s 
	 * @param double h 
	 * @return double[] {P, T, x}
	 */	
	@Override
	public double[] getPTx_from_sh(double s, double h){
		
		double[] result = new double[3];
	
			initSubstance(components, fract_mol);
		
			if (isCreated) {
								
				X[0] = res[1];
			}
			result = res.clone();
			result[0] = res[0] / 1e5;

		return result;
	}
}
