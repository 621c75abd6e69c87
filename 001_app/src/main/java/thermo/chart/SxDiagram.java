/*
 * Exergy (s,xh) diagram built on the Mollier diagram. Its ordinate is the second column minus
 * defaultValue times the fourth column and minus offsetValue. setStateFromCorps undoes that shift
 * before solving, so clicks and plotted points use the same scale.
 */
package thermo.chart;

import thermo.corps.Corps;
import editor.util.NumberUtil;

/***
 *    Diagramme exergetique (s,xh)
*/
public final class SxDiagram extends MollierDiagram {

	public SxDiagram() { super(); }

	public SxDiagram(ThermoDiagram s)
	{
		super(s);
		// spareFlag is cleared here and again in updateLabels.
		s.spareFlag = false;
	}
	@Override
	public final void updateLabels()
	{  super.updateLabels();
	curveLabels[3] = bundle.getString("Enthalpy");
	if (owner != null)
	{ owner.temperatureMenu.add(owner.t0Item);
	owner.spareFlag = false;
	}
	} 

	@Override
	public final String getAxisLabel()
	{ return "(s,xh)"; } 

	@Override
	public final String getCode()
	{ return "sx"; } 

	@Override
	protected final String getFileKey()
	{ return "hs"; } 

	@Override
	public final String getTitle()
	{ return bundle2.getString("Diag_exer_s")+bundle.getString(owner.fluidInfo.selectedBody)+
	" / T0 = "+NumberUtil.format(owner.defaultValue-owner.fluidInfo.offset,2, NumberUtil.locale)+" "+owner.fluidInfo.unitSymbol; } 
 
	@Override
	public final void setStateFromCorps(Corps corps, double x, double hs)
	{  double[] point={-999.0,-999.0};
	// This reverses the shift in getPlotY. For example, with defaultValue 300, offsetValue 0 and
	// x=2, a chart value of 100 becomes 100+600=700 before solveState.
	hs+=x*owner.defaultValue+owner.offsetValue;
	point=solveState(x,hs,corps);
	// solveState returns its pair with the ordinate first and the abscissa second.
	yCoord=point[0];
	xCoord=point[1];
	}
 
	@Override
	public final void setupDefaults()
	{  owner.xAxisTitle=owner.columnHeaders[4];
	owner.yAxisTitle="(kJ/kg/K)";
	owner.chartTitle=bundle2.getString("exergie_h");
	owner.loadParamFile("eausx.txt");
	owner.readDataFile("eauhs.dat");
	}

	@Override
	public final void loadCurves(String s)
	{  owner.xAxisTitle=owner.columnHeaders[4];
	owner.yAxisTitle="(kJ/kg/K)";
	owner.chartTitle=bundle2.getString("exergie_h");
	owner.loadParamFile(s+getCode()+".txt");
	// The parameter file uses "sx" but the data file uses the "hs" key, so the curve data are
	// shared with that diagram.
	owner.readDataFile(s+getFileKey()+".dat");
	}

	@Override
	public final double getPlotX(int i, double[][] x) 
	{  return x[i][3]; } 

	@Override
	public final double getPlotY(int i, double[][] x) 
	{ return x[i][0]-owner.defaultValue*x[i][3]-owner.offsetValue; } 
}
