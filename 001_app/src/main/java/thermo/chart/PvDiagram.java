/*
 * Clapeyron (P,v) diagram. It supplies the axis texts, curve and parameter file names, the column
 * choice for plotting, and the conversion from a fluid state to chart coordinates, and it hands
 * file loading to the owner.
 */
package thermo.chart;

import thermo.corps.Corps;
import thermo.corps.ModifiableCorps;

/***
 *    Diagramme de Clapeyron (P,v)
*/
public final class PvDiagram extends DiagramBase {  
	public PvDiagram()
	{  super();
	// The parameter file name is fixed the same way by both constructors.
	paramFile="paramgaspv.txt";
	}

	public PvDiagram(VersionedChartFrame s)
	{
		super(s);
		paramFile="paramgaspv.txt";
	}
	@Override
	public final String getAxisLabel()
	{ return "(P,v)"; } 

	@Override
	public final String getCode()
	{ return "pv"; } 

	@Override
	public final String getTitle()
	{  if (owner instanceof GasChart) return bundle.getString("Diag_Clapeyron")+owner.fluid.getNom();
	return bundle.getString("Diag_Clapeyron")+bundle.getString(owner.fluidInfo.selectedBody); 
	} 

	@Override
	public final void updateLabels()
	{  curveLabels[2] = bundle.getString("Enthalpy");
	curveLabels[3] = bundle.getString("Entropy");
	axisLabels[1] = bundle.getString("Entropy");
	if (owner.defaultFlag)
		axisLabels[2] = bundle.getString("Enthalpy");
	// The T0 entry is removed from the temperature menu for this diagram.
	owner.temperatureMenu.remove(owner.t0Item);
	} 

	@Override
	public final void setStateFromCorps(Corps corps, double x, double y)
	{  yCoord = y;
	// The ordinate keeps y, and the abscissa is obtained by inverting the body's relation at y and
	// x.
	xCoord=corps.inv_Pv_T(y,x);
	}

	@Override
	public final void setStateFromFluid(ModifiableCorps corps, double T, double pl, double hv, double hl)
	{  xCoord=T*pl/8.314*corps.M*100;
	yCoord=pl;
	}
	   
	@Override
	public final void setupDefaults()
	{  owner.xAxisTitle=owner.columnHeaders[5];
	owner.yAxisTitle="(m3/kg)";
	owner.chartTitle=owner.columnHeaders[2]+"bar";
	owner.loadParamFile("eaupv.txt");
	owner.readDataFile("eaupv.dat");
	}

	@Override
	public final void loadCurves(String s)
	{  owner.xAxisTitle=owner.columnHeaders[5];
	owner.yAxisTitle="(m3/kg)";
	owner.chartTitle=owner.columnHeaders[2]+"bar";
	// File names are the prefix followed by "pv", so the prefix "air" loads "airpv.txt" and
	// "airpv.dat".
	owner.loadParamFile(s+getCode()+".txt");
	owner.readDataFile(s+getCode()+".dat");
	}

	@Override
	public final void loadParamCurves()
	{  owner.xAxisTitle=owner.columnHeaders[6];
	owner.yAxisTitle="(m3/kg)";
	owner.chartTitle=owner.columnHeaders[2]+" bar";
	// Unlike loadCurves, the data file is read before the parameter file, and onRefresh then
	// redraws.
	owner.readDataFile(owner.paramFile);
	owner.loadParamFile(getParamFile());
	owner.onRefresh();
	}
 
	@Override
	public final double getPlotX(int i, double[][] x) 
	{  if (owner instanceof ThermoDiagram) return x[i][4];
	return x[i][5];	}

	@Override
	public final double getPlotY(int i, double[][] x) 
	{ return x[i][1]; } 
}
