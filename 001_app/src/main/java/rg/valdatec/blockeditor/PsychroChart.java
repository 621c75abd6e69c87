/*
 * Plots curves supplied by an OptimizationFrame on a VersionedChartFrame, keeping axis, colour and
 * range settings in a tab-separated parameter file. The constructor sizes the inherited point
 * arrays from the largest point count. It then parses the parameter file through onFileSaved and
 * copies the given series into rawValues through onFileLoaded. onFileRead writes the parameter
 * file in the same line order, and quit disposes the frame before writing the current settings
 * back. A click on the plot sets the top label to the x value, the teta value and the matching
 * temperature, using the parent's reference temperature.
 */
package rg.valdatec.blockeditor;

import java.awt.Color;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import thermo.chart.VersionedChartFrame;
import editor.util.NumberUtil;

/**
 * Chart frame for a psychrometric diagram.
 * <br>
 */
public final class PsychroChart extends VersionedChartFrame {
	/**
	 * One shared bundle, loaded for the configured locale, supplies the y-axis title and the
	 * comment prompt text.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

	/**
	 * Keeps the pressure as first read from the file; onFileRead writes back pressure itself.
	 */
	private double initialPressure;

	private double minTemp;
	private double maxTemp;
	private double pressure;
	private int mode;
	private OptimizationFrame parent;

	private char quoteChar = '"';
	private Character quoteCharacter = quoteChar;
	/**
	 * data[i][0] and data[i][1] hold the two coordinates of curve i, and np[i] gives the last
	 * point index, so each curve has np[i] + 1 points.
	 */
	private double[][][] data;
	private String[] names;
	private String nom;
	private int[] np;


	/**
	 * Constructs a new top level frame with the specified underlying (parent) frame. <br>
	 */
	public PsychroChart(OptimizationFrame p, double[][][] d, String[] names, int[] np, String nom, String unit) {
		// names.length sets the curve count, so d and np need at least that many entries.
		referencePrefix = "quickrefBas";
		parent=p;
		this.data = d;
		this.names = names;
		this.np=np;
		this.nom = nom;
		mode=1;
		curveCount = names.length;
		// maxPoints starts at np[0], so at least one curve is required. The arrays get maxPoints +
		// 1 slots because onFileLoaded copies indices 0 through np[i] inclusive; for example, np =
		// {3, 5} gives length 6.
		int maxPoints = np[0];
		curveGroup= new int[curveCount]; 

		for (int i=1; i<curveCount;i++) {
			if (maxPoints < np[i]) maxPoints = np[i];
		}
		plotValues = new double[curveCount][2][maxPoints+1];
		rawValues = new double[curveCount][2][maxPoints+1];
		colorCount = 1;
		// Seven point-table headers are set by position, so columnHeaders needs at least seven
		// slots.
		columnHeaders[0]= labelBundle.getString("nom_point");
		columnHeaders[1]= labelBundle.getString("temp_seche");
		columnHeaders[2]= labelBundle.getString("humi_abs");
		columnHeaders[3]= labelBundle.getString("hum_rel");
		columnHeaders[4]= labelBundle.getString("enth_spec");
		columnHeaders[5]= labelBundle.getString("temp_hum");
		columnHeaders[6]= labelBundle.getString("vol_spec");  

		// The inherited open item and cycle menu are removed from this chart's menus.
		fileMenu.remove(openItem);
		yAxisTitle = bundle.getString("enth");
		chartTitle = unit;
		xAxisTitle ="" ; 

		// Order matters: axis and colour settings load first, then onFileLoaded copies the series
		// into rawValues, which must already be sized above.
		paramFile = new File(dataDir, labelBundle.getString("paramBasic.txt"));
		onFileSaved(paramFile);
		onFileLoaded(paramFile);
		menuBar.remove(cycleMenu);

		this.addMouseListener(new ChartMouseListener(this));
	}

	@Override
	public final int curveIndexOf(int i) {
		// Returns the group set by assignCurveColors, where each curve forms its own group.
		return curveGroup[i];
	}
	
	@Override
	final public void quit(){ 
		// The settings held when the chart closes are written to paramFile, so the next chart that
		// reads the file picks them up.
		dispose(); 
		onFileRead(paramFile);
	}

	@Override
	final public void onFileLoaded(File f) {
		// The file argument is not read; curve names, page title and points all come from the
		// constructor arguments.
		for (int i=0; i<curveCount;i++) 
			curveNames[i] = names[i]; 
		pageTitle = nom;
		for (int i=0; i<curveCount;i++) {
			pointCounts[i]= np[i];
			// Copies np[i] + 1 points per curve, so data[i][0] and data[i][1] must each have at
			// least that many entries.
			for (int j=0; j<= pointCounts[i]; j++) {
				rawValues[i][0][j] = data[i][0][j]; 
				rawValues[i][1][j] = data[i][1][j]; 
			}
		}
	}

	@Override
	final public void onFileSaved(File f) {
		// Reads the file line by line in a fixed order. The first tab-separated token of each
		// labelled line is a label and is skipped, while colour and range lines are read from
		// their first token.
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(new FileInputStream(f), "UTF-8");	
			BufferedReader BR = new BufferedReader(isr);
			// The first line is a title; the second line carries the gas name after its label.
			String text = BR.readLine();
			text = BR.readLine();
			StringTokenizer ST = new StringTokenizer(text,"\t");
			ST.nextToken();
			spareString1 = ST.nextToken();                        // gas
			 boolean debug = NumberUtil.debug;				 
			text = BR.readLine();
			ST = new StringTokenizer(text,"\t");
			ST.nextToken();
			pressure= NumberUtil.parseDouble(ST.nextToken());              // pression en bar
			initialPressure = pressure;
			text = BR.readLine();
			ST = new StringTokenizer(text,"\t");
			ST.nextToken();
			minTemp = NumberUtil.parseDouble(ST.nextToken());              // minimum temperature (°C)
			text = BR.readLine();
			ST = new StringTokenizer(text,"\t");
			ST.nextToken();
			maxTemp = NumberUtil.parseDouble(ST.nextToken()); 			   // maximum temperature (°C)
			// Two header lines come before the background colour. Its RGB values pass through the
			// reserved fields before the Color is built.
			text = BR.readLine();                        // "Couleurs_fond_graph"
			text = BR.readLine();                        // "Rouge	Vert	Bleu"
			text = BR.readLine();                        // background colour
			ST = new StringTokenizer(text,"\t");
			reservedX = NumberUtil.parseInt(ST.nextToken());
			reservedY = NumberUtil.parseInt(ST.nextToken());
			reservedWidth = NumberUtil.parseInt(ST.nextToken());
			backgroundColor = new Color(reservedX, reservedY, reservedWidth);
			text = BR.readLine();                        // "Couleurs_traits_graph "
			// Exactly ten palette lines follow, one RGB triple per line.
			for (int i=0; i<10; i++) {
				text = BR.readLine();
				ST = new StringTokenizer(text,"\t");
				palette[i] = new Color(NumberUtil.parseInt(ST.nextToken()), NumberUtil.parseInt(ST.nextToken()), NumberUtil.parseInt(ST.nextToken()) ) ;
			}
			text = BR.readLine();             // "Dispo_absc"
			text = BR.readLine();
			ST = new StringTokenizer(text,"\t");
			// Each axis has one line of six flags (grid, range, log scale, step, grid step,
			// origin) and then one line of five matching numbers.
			showXGrid = NumberUtil.parseBoolean(ST.nextToken());  
			needXRange = NumberUtil.parseBoolean(ST.nextToken());  
			logX = NumberUtil.parseBoolean(ST.nextToken());  
			needXStep = NumberUtil.parseBoolean(ST.nextToken());  
			needXGridStep = NumberUtil.parseBoolean(ST.nextToken());  
			needXOrigin = NumberUtil.parseBoolean(ST.nextToken());
			text = BR.readLine();  
			ST = new StringTokenizer(text,"\t");
			xMin= NumberUtil.parseDouble(ST.nextToken()); 
			xMax= NumberUtil.parseDouble(ST.nextToken()); 
			xStep= NumberUtil.parseDouble(ST.nextToken()); 
			xGridStep= NumberUtil.parseDouble(ST.nextToken()); 
			xOrigin= NumberUtil.parseDouble(ST.nextToken()); 
			// The line between the x values and the y flags is a heading and is skipped.
			text = BR.readLine();
			text = BR.readLine();
			ST = new StringTokenizer(text,"\t");
			showYGrid = NumberUtil.parseBoolean(ST.nextToken());  
			needYRange = NumberUtil.parseBoolean(ST.nextToken());  
			logY = NumberUtil.parseBoolean(ST.nextToken());  
			needYStep = NumberUtil.parseBoolean(ST.nextToken());  
			needYGridStep = NumberUtil.parseBoolean(ST.nextToken());  
			needYOrigin = NumberUtil.parseBoolean(ST.nextToken());
			text = BR.readLine();              
			ST = new StringTokenizer(text,"\t");
			yMin= NumberUtil.parseDouble(ST.nextToken()); 
			yMax= NumberUtil.parseDouble(ST.nextToken()); 
			yStep= NumberUtil.parseDouble(ST.nextToken());    
			yGridStep= NumberUtil.parseDouble(ST.nextToken()); 
			yOrigin= NumberUtil.parseDouble(ST.nextToken());  
			BR.close();
			isr.close();
		} 
		catch (IOException e) {
			// A read failure, a missing line (readLine returns null), too few tokens or a bad
			// number all show the same message. Fields read before the failure keep their new
			// values, and later fields keep what they held.
			JOptionPane.showMessageDialog(this, (labelBundle.getString("fich_param_mal_conf")));
			e.printStackTrace();
		}

		catch (NullPointerException e) {
			JOptionPane.showMessageDialog(this,  labelBundle.getString("fich_param_mal_conf"));
			e.printStackTrace();
		}
		catch (NoSuchElementException e) { 
			JOptionPane.showMessageDialog(this,  labelBundle.getString("fich_param_mal_conf"));
			e.printStackTrace();
		}
		catch (NumberFormatException e) { 
			JOptionPane.showMessageDialog(this,  labelBundle.getString("fich_param_mal_conf"));
			e.printStackTrace();
		}
		finally {
			// Closes the reader here as well, because an exception skips the close calls in the
			// try block.
			if (isr != null) {
				try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after both success and failure, copying whatever gas name is current.
		spareString2 = spareString1;
	}


	@Override
	final public void onFileRead(File f) {
		// Writes the lines in the order onFileSaved reads them; the gas is always written as
		// air.
		FileWriter FW = null;
		try {
			FW=new FileWriter(f);
			char cbuf[] = new char[1000];
			String text= "";
			// Builds the whole file text in memory, then writes it with one call.
			text += labelBundle.getString("Fich_psychr") + newline + labelBundle.getString("gaz") + tabSeparator + "air" + newline;
			text += labelBundle.getString("Pression_(bar)") + tabSeparator + NumberUtil.format(pressure) + newline;
			text += labelBundle.getString("Tmin_(C)")+ tabSeparator + NumberUtil.format(minTemp) + newline;   // minimum temperature (°C)
			text += labelBundle.getString("Tmin_(C)")+ tabSeparator + NumberUtil.format(maxTemp) + newline;   // maximum temperature (°C)
			text += labelBundle.getString("Couleurs_fond_graph") + newline
			+ labelBundle.getString("Rouge") + tabSeparator + labelBundle.getString("Vert") + tabSeparator + labelBundle.getString("Bleu") + newline
			+ NumberUtil.format(backgroundColor.getRed()) + tabSeparator + NumberUtil.format(backgroundColor.getGreen()) 
			+ tabSeparator + NumberUtil.format(backgroundColor.getBlue()) + newline;

			text += labelBundle.getString("Couleurs_traits_graph") + newline;

			// All ten palette colours are written, matching the ten lines onFileSaved reads.
			for (int i=0; i<10; i++) {
				text += NumberUtil.format(palette[i].getRed()) + tabSeparator + NumberUtil.format(palette[i].getGreen()) 
				+ tabSeparator + NumberUtil.format(palette[i].getBlue()) + newline;
			}

			// The value line begins with a tab. StringTokenizer skips the empty leading token, so
			// onFileSaved still reads xMin first.
			text += labelBundle.getString("Dispo_absc") + newline
			+ NumberUtil.format(showXGrid) + tabSeparator + NumberUtil.format(needXRange) + tabSeparator
			+ NumberUtil.format(logX) + tabSeparator + NumberUtil.format(needXStep)  + tabSeparator+ NumberUtil.format(needXGridStep)
			+ tabSeparator + NumberUtil.format(needXOrigin) + newline + tabSeparator
			+ NumberUtil.format(xMin) + tabSeparator + NumberUtil.format(xMax)+ tabSeparator + NumberUtil.format(xStep) + tabSeparator + NumberUtil.format(xGridStep)
			+ tabSeparator + NumberUtil.format(xOrigin) + newline; 

			// The y block uses the same layout as the x block above, including the leading tab
			// before its value line.
			text += labelBundle.getString("Dispo_ord") + newline
			+ NumberUtil.format(showYGrid) + tabSeparator + NumberUtil.format(needYRange) + tabSeparator
			+ NumberUtil.format(logY) + tabSeparator + NumberUtil.format(needYStep)  + tabSeparator+ NumberUtil.format(needYGridStep)
			+ tabSeparator + NumberUtil.format(needYOrigin) + newline + tabSeparator
			+ NumberUtil.format(yMin) + tabSeparator + NumberUtil.format(yMax)+ tabSeparator + NumberUtil.format(yStep) + tabSeparator + NumberUtil.format(yGridStep)
			+ tabSeparator + NumberUtil.format(yOrigin) + newline; 

			 boolean debug = NumberUtil.debug;				 
			cbuf= text.toCharArray();
			// text.length() equals the array length here, so the whole text is written.
			FW.write(cbuf,0,text.length());
			FW.flush();
			FW.close();
		}
		catch (Exception e) {
			// Any failure, including a missing bundle key, is printed to standard output rather
			// than shown in a dialog.
			System.out.println(e + " saving paramBasic.txt");}
		finally {
			if (FW != null) {
				try {
					FW.close();
				} catch (IOException e) {
					System.out.println(e + " saving paramBasic.txt");
				}
			}
		}
	}


	@Override
	public final void assignCurveColors() {
			// Curve i takes palette entry i and forms its own group, so curveIndexOf(i) returns i.
			curveColors = new Color[curveCount];
			for (int i=1; i<=curveCount; i++) {
				curveColors[i-1] = palette[i-1];
				curveGroup[i-1] = i-1;
			} 
		
	}

	@Override
	public final boolean isSaveAllowed() {
		// Saving is allowed when emptyText is the "" literal or contains the name of the chart's fluid.
		if(emptyText == "")
			return true;
		else{
			int i = emptyText.indexOf(fluid.nom);
			if(i == -1){
				return false;
			}else{
				return true;
			}
		}
	}

	/**
	 * Display an edit dialog which returns a comment. <br>
	 */
	final public void promptComment() {
		// A cancelled prompt (null) leaves an empty top label, and the middle and bottom labels
		// are cleared in every case.
		String message = bundle.getString("ajouter_comment");
		String c = NumberUtil.prompt(message, "", labelBundle.getString("ATTENTION_!"));
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (c !=null)
			topLabel = c ;
		else 
			topLabel =  "";
		middleLabel = "";
		bottomLabel = "";
	}

	@Override
	public final void onPlotClicked( double x,  double y) {
		double tf;
			// below 1 the ordinate is a teta value, otherwise a temperature (°C)
			if(y<1.) {
				// Converts teta back to °C with T = T0/(1 - teta). For example, T0 = 300 K and
				// teta 0.25 give 400 K, shown as 400 minus KELVIN.
				tf=(parent.t0ExergyField.getValue() + NumberUtil.KELVIN)/(1-y)-NumberUtil.KELVIN;
			}else{
				tf = y;
				// Keeps the clicked value as the temperature and replaces y with its teta, so the
				// label shows both. For example, a y of 600 K in kelvin terms with T0 = 300 K
				// gives teta 0.5.
				y=1-(parent.t0ExergyField.getValue() + NumberUtil.KELVIN)/(y+NumberUtil.KELVIN);
			}
		
		// All three values are formatted with two decimals in the configured locale.
		topLabel = "x : " + NumberUtil.format(x, 2, NumberUtil.locale) + " /    teta : " + NumberUtil.format(y, 2, NumberUtil.locale) + " /    T (°C) : " + NumberUtil.format(tf, 2, NumberUtil.locale);
	}
}
