/*
 * Defines a 23% by mass NaCl brine as a BasicLiquid by setting its limits, usable between 252.55
 * and 303.15 K, and its fitted property coefficients; getType names it, and the constructor copies
 * that name into type.
 */
package cyveVia;

public class NaClWater23
extends BasicLiquid{
	public NaClWater23(){
		type = getType();
		// molar mass
		M=35.6;
		PC=10;
		TC=350;
		Tmini=252.55;
		Tmaxi=303.15;
		chemForm="NaCl 23% mass";
		// heat capacity coefficients
		aCv = 0.00115008706397799;
		bCv = 3.32186457338651;
		// density coefficients
		aV = -0.441575002586282;
		bV = 1181.74430631905;
		cV = -0.00181022929092097;
		// viscosity coefficients
		aVisc = -0.128918234061829;
		bVisc = 3.18810009981291;
		cVisc = 0.00250036140978837;
	
		// conductivity coefficients
		aCond =  0.00183957759928102;
		bCond =  0.43265273643019;		
	}
	
	@Override
	public String getType(){
		return "NaCl brine 23%";
	}	
}
