/*
 * Writes a thermodynamic cycle diagram as an SVG file through one UTF-8 writer that stays open
 * from construction until close. The constructor settles the target file name through Swing
 * dialogs, then writes the XML prolog, the open svg root, a legend cross showing where T, P, h and
 * m sit around a link, the energy balance and a generation line. The draw methods then append
 * elements (component shapes, labels, routed links, values, heat exchangers, state-point crosses)
 * and flush after each. close appends the closing svg tag and releases the file, so drawing must
 * happen between the constructor and close.
 */
package app.diag;

import editor.util.NumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Class utilisee pour la generation du diagramme en SVG
 *
 */
public final class SvgWriter
{

	/**
	 * Loaded once at class initialisation with the locale from NumberUtil; only the constructor's
	 * overwrite and rename dialogs read it, so a missing key surfaces there as a
	 * MissingResourceException.
	 */
	private static ResourceBundle bundle = java.util.ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
	/**
	 * Created in the constructor and owned by this instance; every draw method writes straight to
	 * it, and only close releases it.
	 */
	private OutputStreamWriter out;
	/**
	 * Makes close idempotent: once set, later close calls return without writing a second closing
	 * tag.
	 */
	private boolean closed = false;

	/**
	 * Ajoute une chaine dans le fichier de sortie et flush immédiatement
	 */
	private void write(String str) throws IOException
	{
		// Used only by close, so the footer reaches disk before the stream is shut; the error is
		// logged and rethrown so close can take its fallback path.
		try
		{
			out.write(str);
			out.flush();
		}
		catch (IOException e)
		{
			System.err.println("ERREUR writeAndFlush: "+e.getMessage());
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Remplace les caracteres speciaux XML dans un texte
	 */
	private static String escapeXml(Object value)
	{
		// The ampersand is replaced first so the entities produced by the next two replacements
		// are not escaped again; for example a<b&c becomes a&lt;b&amp;c. Quotes are left as they
		// are, so the result suits element text, not attribute values. A null argument becomes the
		// text null through String.valueOf.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Largeur
	private int width = 3000; 
	/**
	 * Width and height are written once into the svg root by the constructor; changing them later
	 * does not resize a file already started.
	 */
	private int height = 1500; // Hauteur
	/**
	 * Offsets for the legend and balance block at the top left; legend coordinates are multiples
	 * of them, e.g. the cross's horizontal bar runs from x 25 to 65 at y 40.
	 */
	private final int marginX = 10; // Marges d'origine
	private final int marginY = 10;
	/**
	 * Read as minLength/10, i.e. 5, for the slanted sides of the expansion and compression
	 * trapezoids, and as minLength/2, i.e. 25, for the horizontal offset of value text.
	 */
	private int minLength = 50; //Taille minimal d'un noeud
	private int maxLength = 100; //Taille maximal d'un noeud

	/**
	 * Constructeur: ouvre le flux et prepare le fichier
	 */
	public SvgWriter(String fileName) throws IOException
	{
		// True makes the loop run again to check a newly entered name; false ends it, either
		// because the file is free or because the user agreed to replace it.
		boolean overwrite;
		File file = new File(fileName);
		do
		{
			overwrite = false;
			if (file.exists())
			{
				int result = JOptionPane.showConfirmDialog(null,
						bundle.getString("Le_fichier")+fileName+bundle.getString("_existe_deja")+bundle.getString("overWriteFile"),
						bundle.getString("Anc_diag"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
				// OK_OPTION shares its value with YES_OPTION, so a Yes answer keeps the current
				// name; No, or closing the dialog, leads to the rename prompt.
				if (result == JOptionPane.OK_OPTION) // Overwrite
				{
					overwrite = false;
				}
				else
				{
					overwrite = true;
					String newName = JOptionPane.showInputDialog(null, 
							bundle.getString("EnterNewName"), fileName);
					// Cancel or a blank entry abandons the save with an IOException before any
					// file is opened; a new name goes round the loop so it is checked for
					// existence as well.
					if (newName != null && !newName.trim().isEmpty())
						fileName = newName; // reset file name
					else
						throw new IOException(bundle.getString("invalidName")); // abort saving
				}
				// Rebuilt even when the name is unchanged, so after the loop file always matches
				// fileName.
				file = new File(fileName); // New file name
			}
		}
		while (overwrite);
		// FileOutputStream truncates an existing file at this point, so the confirmation above
		// must come first. The folder (./svg) is made when missing.
		File folder = file.getAbsoluteFile().getParentFile();
		// getAbsoluteFile resolves a bare name against the working directory, so it still has a
		// parent; if the folder cannot be made, the FileOutputStream below throws
		// FileNotFoundException, an IOException.
		if (folder != null) folder.mkdirs();
		// Field initialisers have already run at this point, so width, height and the margins hold
		// their declared values for the header.
		this.out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			this.out.write("<?xml version=\"1.0\" standalone=\"no\"?>\n");
			this.out.write("<svg width=\"" + this.width + "\" height=\"" + this.height + "\" xmlns=\"http://www.w3.org/2000/svg\" version=\"1.1\">\n");
			// The legend is a cross whose vertical bar sits at x 45, with T and P labelled above
			// and h and m below, the same quadrants drawThermoValues uses at each state point.
			this.out.write("<g id=\"box_\">\n");
			this.out.write("<line x1=\""+(int)(this.marginX*2.5)+"\" y1=\""+(this.marginY+30)+"\" "+"x2=\""
					+ (int)(this.marginX*6.5) + "\" y2=\""	+ (this.marginY+30)+ "\" style=\"stroke:black;stroke-width:2\"/>\n");
			this.out.write("<line x1=\""+(int)(this.marginX*4.5)+"\" y1=\""+(this.marginY+10)+"\" "+"x2=\""
					+ (int)(this.marginX*4.5) + "\" y2=\""	+ (this.marginY+50)+ "\" style=\"stroke:black;stroke-width:2\"/>\n");
			this.out.write("<text x=\""+(int)(this.marginX*1.7)+"\" y=\""+(this.marginY+20)+
					"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\" "+">T &#176;C</text>\n");
			this.out.write("<text x=\""+(this.marginX*5)+"\" y=\""+(this.marginY+20)+
					"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\" "+">P bar</text>\n");
			this.out.write("<text x=\""+(int)(this.marginX*0.5)+"\" y=\""+(this.marginY+45)+
					"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\" "+">h kJ/kg</text>\n");
			this.out.write("<text x=\""+(this.marginX*5)+"\" y=\""+(this.marginY+45)+
					"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\" "+">m kg/s</text>\n");
			this.out.write("</g>\n");
			this.out.write("<g id=\"balance_\">\n");
			DiagramContext.project.computeTotals(); // M.a.j values
			double[] am = DiagramContext.project.balanceValues;
			// get current date time with a DateTimeFormatter
			LocalDateTime myDate = LocalDateTime.now();
			// Local wall-clock time, 24-hour clock, to the second.
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
			String date = myDate.format(formatter);
			// Powers get no decimals and efficiency three, all formatted for Locale.US rather than
			// the bundle locale; power values carry the current unit suffix from NumberUtil.
			this.out.write("<text x=\""+(int)(this.marginX*0.5)+"\" y=\""+(this.marginY+65)+
					"\" font-family=\"Arial\" font-size=\"14\" text-anchor=\"right\" "+">"+
					"Useful Power: "+NumberUtil.format(DiagramContext.project.usefulEnergyField.getValue(),0, Locale.US)+NumberUtil.units[NumberUtil.unitIndex]+"</text>\n");
			this.out.write("<text x=\""+(int)(this.marginX*0.5)+"\" y=\""+(this.marginY+85)+
					"\" font-family=\"Arial\" font-size=\"14\" text-anchor=\"right\" "+">"+
					"Paid Power: "+NumberUtil.format(DiagramContext.project.purchasedEnergyField.getValue(),0, Locale.US)+NumberUtil.units[NumberUtil.unitIndex]+"</text>\n");
			this.out.write("<text x=\""+(int)(this.marginX*0.5)+"\" y=\""+(this.marginY+105)+
					"\" font-family=\"Arial\" font-size=\"14\" text-anchor=\"right\" "+">"+
					"Efficiency: "+NumberUtil.format(DiagramContext.project.efficiencyField.getValue(),3, Locale.US)+"</text>\n");
			this.out.write("</g>\n");
			// Both file names pass through escapeXml because a path may contain & or <, which
			// would otherwise break the XML.
			this.out.write("<text x=\""+(int)(this.marginX*9.5)+"\" y=\""+(this.marginY+ 15)+
					"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\" "+">"+
					"generated on: "+date+", project file: "+escapeXml(DiagramContext.project.fileName)+
					", diagram file: "+escapeXml(DiagramContext.fileName)+"</text>\n");
			this.out.flush(); // Forcer l'ecriture
		} catch (IOException e1) {
			// On a header failure the writer is closed and the exception rethrown, so no
			// half-built instance reaches the caller; the file created by FileOutputStream stays
			// on disk with whatever was written.
			System.err.println("ERREUR dans le constructeur lors de writeHeader: "+e1.getMessage());
			e1.printStackTrace();
			try {
				this.out.close();
			} catch (IOException e2) {
			}
			throw e1;
		}
	}

	/**
	 * Draw component
	 * 
	 * @param type
	 * @param name
	 * @param xRef
	 * @param yRef
	 * @param flagMirror
	 * @throws IOException 
	 */
	public final void drawComponent(String type, String name, int xRef, int yRef, boolean flagMirror) throws IOException
	{
		// Any type string not matched below, including null, falls to DEFAULT, since equals is
		// called on the literal.
		NodeKind component;
		if (  "Expansion".equals(type))    
			component = NodeKind.Expansion;
		else if (    "Compression".equals(type))   component = NodeKind.Compression;
		else if ( "Exchange".equals(type))  component = NodeKind.Exchange;
		else if ( "Throttle".equals(type))    component = NodeKind.Throttle;
		else if ( "Combustion".equals(type))   component = NodeKind.Combustion;
		else component = NodeKind.DEFAULT;
		switch (component) 
		{
		case Expansion:
			String pointsStr;
			// With minLength 50 the offsets are 5, so the left edge spans y+3 to y+7 (4 high) and
			// the right edge y-2 to y+12 (14 high): a trapezoid 10 wide that widens to the right.
			if (!flagMirror) // Small base on the left
				pointsStr = xRef +","+ (yRef+7) + " " +
				(xRef+10) +","+ (int)(yRef + this.minLength/10 + 7) + " " +
				(xRef+10) +","	+ (int)(yRef - this.minLength/10 + 3) + " " +
				xRef +","+ (yRef + 3);
			else // Small base on the right
				pointsStr = xRef +","+ (int)(yRef - this.minLength/10 + 3) + " " +
				xRef +","+ (int)(yRef + this.minLength/10 + 7) + " " +
				(xRef+10) +","	+ (yRef+7) + " " +
				(xRef+10) +","+ (yRef + 3);
			// Draw the shape
			this.out.write("<polygon id=\""+name + "\" points=\"" + pointsStr +
					"\" style=\"fill:none;stroke:black;stroke-width:2\"/>\n");
			break;
		case Compression:
			// Uses exactly the point lists of Expansion with the flag inverted, so a compressor is
			// drawn as a mirrored expander.
			if (!flagMirror) // Small base on the right
				pointsStr = xRef +","+ (int)(yRef - this.minLength/10 + 3) + " " +
				xRef +","+ (int)(yRef + this.minLength/10 + 7) + " " +
				(xRef+10) +","	+ (yRef+7) + " " +
				(xRef+10) +","+ (yRef + 3);
			else // Small base on the left
				pointsStr = xRef +","+ (yRef+7) + " " +
				(xRef+10) +","+ (int)(yRef + this.minLength/10 + 7) + " " +
				(xRef+10) +","	+ (int)(yRef - this.minLength/10 + 3) + " " +
				xRef +","+ (yRef + 3);
			// Draw the shape
			this.out.write("<polygon id=\""+name + "\" points=\"" + pointsStr +
					"\" style=\"fill:none;stroke:black;stroke-width:2\"/>\n");
			break;
		case Exchange:
			// The double offsets make these coordinates print with a decimal part, such as 95.0
			// for xRef 100; the shape is a 20 by 10 rectangle overhanging the 10-wide cell by 5 on
			// each side.
			pointsStr = (xRef-5D) +","+ yRef + " " +
			(xRef+15D) +","+ yRef + " " +
			(xRef+15D) +","	+ (yRef+10) + " " +
			(xRef-5D) +","+ (yRef + 10);
			// Draw the shape
			this.out.write("<polygon id=\""+name + "\" points=\"" + pointsStr +
					"\" style=\"fill:none;stroke:black;stroke-width:2\"/>\n");
			break;
		case Throttle:
			// Points alternate corners (top-left, bottom-right, top-right, bottom-left), so the
			// outline crosses itself at xRef+5, yRef+5 and shows two triangles tip to tip.
			pointsStr = xRef +","+ yRef + " " +
			(xRef+10) +","+ (yRef+10) + " " +
			(xRef+10) +","	+ yRef + " " +
			xRef +","+ (yRef + 10);
			// Draw the shape
			this.out.write("<polygon id=\""+name + "\" points=\"" + pointsStr +
					"\" style=\"fill:none;stroke:black;stroke-width:2\"/>\n");
			break;
		case Combustion:
			// Same rectangle as Exchange; only the red stroke tells them apart.
			pointsStr = (xRef-5D) +","+ yRef + " " +
			(xRef+15D) +","+ yRef + " " +
			(xRef+15D) +","	+ (yRef+10) + " " +
			(xRef-5D) +","+ (yRef + 10);
			// Draw the shape
			this.out.write("<polygon id=\""+name + "\" points=\"" + pointsStr +
					"\" style=\"fill:none;stroke:red;stroke-width:2\"/>\n");
			break;
		default:
			// A plain 10 by 10 square for any unrecognised type.
			pointsStr = xRef +","+ yRef + " " +
			(xRef+10) +","+ yRef + " " +
			(xRef+10) +","	+ (yRef+10) + " " +
			xRef +","+ (yRef + 10);
			// Draw the shape
			this.out.write("<polygon id=\""+name + "\" points=\"" + pointsStr +
					"\" style=\"fill:none;stroke:black;stroke-width:2\"/>\n");
			break;
		}
		// The name is centred under the 10-wide cell at xRef+5, 25 below its top; the y value is a
		// double, so it prints as e.g. 125.0.
		this.out.write("<text x=\""+(xRef+5)+"\" y=\""+(yRef+25D)+	"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"middle\">"+name+"</text>\n");
		this.out.flush(); // Forcer l'ecriture
	}

	/**
	 * Ajoute un label au svg
	 * 
	 * @param label
	 * @param x
	 * @param y
	 * 
	 * @throws IOException
	 */
	public final void drawLabel(String label, int x, int y) throws IOException
	{
		// Same offsets as a component's name, so a label given a component's reference point lands
		// where that name would.
		this.out.write("<text x=\""+(x+5)+"\" y=\""+(y+25D)+"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"middle\">"+label+"</text>\n");
		this.out.flush(); // Forcer l'ecriture
	}

	/**
	 * Draw a link
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param curveFlag
	 * @throws IOException 
	 */
	public final void drawLink(int x1, int y1, int x2, int y2, boolean curveFlag) throws IOException
	{
		int deltaY;
		int deltaX;
		// Components are 10 by 10 cells drawn from their top-left reference, so adding 5 moves
		// both ends to cell centres.
		x1 += 5; // Increment for clarity
		y1 += 5;
		x2 += 5;
		y2 += 5;
		deltaX = x2 - x1;
		deltaY = y2 - y1;
		this.out.write("<g id=\"link_\">\n");
		// The link is routed as an L: first vertically at x1 from y1 to y2, then horizontally at
		// y2 from x1 to x2.
		this.out.write("<line x1=\""+x1+"\" y1=\""+y1+"\" "+"x2=\""+x1+"\" y2=\""+y2+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		this.out.write("<line x1=\""+x1+"\" y1=\""+y2+"\" "+"x2=\""+x2+"\" y2=\""+y2+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		// A 6-wide tick crosses the vertical leg one fifth of the way along it; integer division
		// truncates toward zero, so deltaY -7 puts it at y1-1.
		this.out.write("<line x1=\""+(x1-3)+"\" y1=\""+(y1+deltaY/5)+"\" "+"x2=\""+(x1+3)+"\" y2=\""+(y1+deltaY/5)+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		// When the vertical leg is at most 1 unit long there is no room for an arrowhead, so a
		// straight line from start to end is drawn instead.
		if (deltaY*deltaY < 4)
		{
			this.out.write("<line x1=\""+x1+"\" y1=\""+y1+"\" x2=\""+x2+"\" y2=\""+y2+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		}
		else if (deltaY > 0)
		{
			// Two strokes from the tick ends meet 6 further along the direction of travel, forming
			// an arrowhead; e.g. shifted y1 105 and y2 205 give a tick at 125 and a tip at 131.
			this.out.write("<line x1=\""+(x1+3)+"\" y1=\""+(y1+deltaY/5)+"\" x2=\""+x1+"\" y2=\""+(y1+deltaY/5+6)+"\" style=\"stroke:black;stroke-width:2\"/>\n");
			this.out.write("<line x1=\""+(x1-3)+"\" y1=\""+(y1+deltaY/5)+"\" x2=\""+x1+"\" y2=\""+(y1+deltaY/5+6)+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		}
		else // deltaY < 0
		{
			this.out.write("<line x1=\""+(x1+3)+"\" y1=\""+(y1+deltaY/5)+"\" x2=\""+x1+"\" y2=\""+(y1+deltaY/5-6)+"\" style=\"stroke:black;stroke-width:2\"/>\n");
			this.out.write("<line x1=\""+(x1-3)+"\" y1=\""+(y1+deltaY/5)+"\" x2=\""+x1+"\" y2=\""+(y1+deltaY/5-6)+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		}
		// Same tick, shortcut and arrowhead logic on the horizontal leg, placed one fifth along
		// from x1 at height y2.
		this.out.write("<line x1=\""+(x1+deltaX/5)+"\" y1=\""+(y2-3)+"\" "+"x2=\""+(x1+deltaX/5)+"\" y2=\""+(y2+3)+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		if (deltaX*deltaX < 4)
		{
			this.out.write("<line x1=\""+x1+"\" y1=\""+y1+"\" x2=\""+x2+"\" y2=\""+y2+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		}
		else if (deltaX > 0)
		{
			this.out.write("<line x1=\""+(x1+deltaX/5)+"\" y1=\""+(y2-3)+"\" x2=\""+(x1+deltaX/5+6)+"\" y2=\""+y2+"\" style=\"stroke:black;stroke-width:2\"/>\n");
			this.out.write("<line x1=\""+(x1+deltaX/5)+"\" y1=\""+(y2+3)+"\" x2=\""+(x1+deltaX/5+6)+"\" y2=\""+y2+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		}
		else // deltaX < 0
		{
			this.out.write("<line x1=\""+(x1+deltaX/5)+"\" y1=\""+(y2-3)+"\" x2=\""+(x1+deltaX/5-6)+"\" y2=\""+y2+"\" style=\"stroke:black;stroke-width:2\"/>\n");
			this.out.write("<line x1=\""+(x1+deltaX/5)+"\" y1=\""+(y2+3)+"\" x2=\""+(x1+deltaX/5-6)+"\" y2=\""+y2+"\" style=\"stroke:black;stroke-width:2\"/>\n");
		}
		this.out.write("</g>\n");
		this.out.flush(); // Forcer l'ecriture
	}

	/**
	 * Display value associated to linked component
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param val
	 * @throws IOException 
	 */ 
	public final void drawValue(int x1, int y1, int x2, int y2, double val) throws IOException
	{
		// The midpoint uses the unshifted ends, so it lies 5 left of and above the centre line
		// that drawLink draws.
		int midX = (x1+x2) / 2;
		int midY = (y1+y2) / 2;
		int digitsAfterDecimal = 3;
		int numberBeforeDecimal = countIntegerDigits(val);
		// Fewer decimals for larger numbers keep the text width similar: 1234.5 has 4 integer
		// digits and gets none, 56.78 has 2 and gets two, 0.5 counts as one digit and keeps three.
		if ( numberBeforeDecimal > 3)  digitsAfterDecimal = 0;
		else if ( numberBeforeDecimal > 2 )  digitsAfterDecimal = 1;
		else if ( numberBeforeDecimal > 1 )  digitsAfterDecimal = 2;
		this.out.write("<g id=\"HX_link\">\n");
		// Placed minLength/2, i.e. 25, right of the midpoint and 16 below it, with the unit suffix
		// from NumberUtil.
		this.out.write("<text x=\""+(midX + this.minLength/2)+"\" y=\""+(midY+16)+
		"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\">"+NumberUtil.format(val,digitsAfterDecimal, Locale.US)+NumberUtil.units[NumberUtil.unitIndex]+"</text>\n");
		this.out.write("</g>\n");
		this.out.flush(); // Forcer l'ecriture
	}

	/**
	 * Draw a heat exchanger component
	 * 
	 * @param x1 X coordinate of first point
	 * @param y1 Y coordinate of first point
	 * @param x2 X coordinate of second point
	 * @param y2 Y coordinate of second point
	 * @param heatFlux Heat flux transmitted by the exchanger
	 * @param unit Unit of power
	 * @param valueZeroFlag Flag to indicate if heat flux value is negligibly low
	 */
	public final void drawHeatExchanger(int x1, int y1, int x2, int y2, String unit, double heatFlux, boolean valueZeroFlag) throws IOException
	{
		// Taken before the shift below, so midX+5 and midY+5 are the centre between the shifted
		// ends, where the drawing is centred.
		int midX = (x1 + x2) / 2;
		int midY = (y1 + y2) / 2;
		x1 += 5; // Increment for clarity
		y1 += 5;
		x2 += 5;
		y2 += 5;
		int digitsAfterDecimal = 3;
		// Same decimal rule as drawValue.
		int numberBeforeDecimal = countIntegerDigits(heatFlux);
		if ( numberBeforeDecimal > 3)  digitsAfterDecimal = 0;
		else if ( numberBeforeDecimal > 2 )  digitsAfterDecimal = 1;
		else if ( numberBeforeDecimal > 1 )  digitsAfterDecimal = 2;
		// Draw the component
		this.out.write("<g id=\"HX_link\">\n");
		// 1st leg of the S
		this.out.write("<line x1=\"" + x1 +"\" y1=\"" + y1 + "\" "+"x2=\"" + (midX+5) + "\" y2=\"" + (midY-15) +
		"\" style=\"stroke:black;stroke-width:2;stroke-dasharray:5,5\"/>\n");
		// The zigzag runs from midY-15 to midY+25 around x midX+5, swinging out to midX+13 and
		// back to midX-3.
		this.out.write("<line x1=\"" + (midX+5) + "\" y1=\"" + (midY-15) + "\" "+"x2=\"" + (midX+5) + "\" y2=\"" + (midY-10) +
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		this.out.write("<line x1=\"" + (midX+5) + "\" y1=\"" + (midY-10) + "\" "+"x2=\"" + (midX+13) + "\" y2=\"" + (midY) +
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		this.out.write("<line x1=\"" + (midX+13) + "\" y1=\"" + (midY) + "\" "+"x2=\"" + (midX-3) + "\" y2=\"" + (midY+10) +
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		this.out.write("<line x1=\"" + (midX-3) + "\" y1=\"" + (midY+10) + "\" "+"x2=\"" + (midX+5) + "\" y2=\"" + (midY+20) +
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		this.out.write("<line x1=\"" + (midX+5) + "\" y1=\"" + (midY+20) + "\" "+"x2=\"" + (midX+5) + "\" y2=\"" + (midY+25) +
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		// 2nd leg of the S
		this.out.write("<line x1=\"" + (midX+5) + "\" y1=\"" + (midY+25) + "\" " + "x2=\""+x2+"\" y2=\"" + y2 + 
		"\" style=\"stroke:black;stroke-width:2;stroke-dasharray:5,5\"/>\n");
		// Bottom rectangle
		this.out.write("<line x1=\"" + (midX+20) + "\" y1=\"" + (midY-15) + "\" "+"x2=\"" + (midX+20) + "\" y2=\"" + (midY+25) +
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		// A rectangle 30 wide and 40 high, from midX-10 to midX+20 and midY-15 to midY+25, framing
		// the zigzag whose ends touch its top and bottom edges.
		this.out.write("<line x1=\"" + (midX+20) + "\" y1=\"" + (midY+25) + "\" "+"x2=\"" + (midX-10) + "\" y2=\"" + (midY+25) +
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		this.out.write("<line x1=\"" + (midX-10) + "\" y1=\"" + (midY+25) + "\" "+"x2=\"" + (midX-10) + "\" y2=\"" + (midY-15) +
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		this.out.write("<line x1=\"" + (midX-10) + "\" y1=\"" + (midY-15) +	"\" "+"x2=\"" + (midX+20) + "\" y2=\"" + (midY-15) + 
		"\" style=\"stroke:black;stroke-width:2\"/>\n");
		// The unit argument labels the box; the value written below takes its suffix from
		// NumberUtil.units instead.
		this.out.write("<text x=\"" + (midX+25) + "\" y=\"" + (midY+4) + "\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\">"+unit+"</text>\n");
		this.out.write("</g>\n");
		// The value text lies outside the group, at the position drawValue uses for the same ends.
		if (!valueZeroFlag) // No need to write '0.000...W'
			this.out.write("<text x=\"" + (midX + this.minLength/2) + "\" y=\"" + (midY+16) + 
					"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\">"+
					NumberUtil.format(heatFlux, digitsAfterDecimal, Locale.US)+NumberUtil.units[NumberUtil.unitIndex]+"</text>\n");
		this.out.flush(); // Forcer l'ecriture
	}

	
	/**
	 * Returns the number of digits before the decimal point of |value|, at least 1. NaN and
	 * infinities report 1 after a warning; values below 1, such as 0.75, truncate to 0 and report
	 * 1. Math.log10 is exact for powers of ten, so 1000 gives 3+1 = 4 and 999 gives 2+1 = 3.
	 * Magnitudes beyond the long range saturate the cast at Long.MAX_VALUE and report 19.
	 */
	private static int countIntegerDigits(double value) {
	    if (Double.isNaN(value) || Double.isInfinite(value)) {
	        System.err.println("ATTENTION: Valeur invalide d\u00e9tect\u00e9e: " + value);
	        return 1;
	    }
	    
	    value = Math.abs(value);
	    
	    if (value == 0) {
	        return 1;
	    }
	    
	    try {
	        long integerDigits = (long) value;
	        if (integerDigits == 0) {
	            return 1;
	        }
	        return (int) Math.log10(integerDigits) + 1;
	    } catch (Exception e) {
	        System.err.println("Erreur dans getNumberOfDigitsAboveDecimal pour " + value + ": " + e.getMessage());
	        return 1;
	    }
	}

	/**
	 * Display the thermodynamic values associated to a link
	 * @param xOdd X coordinate of first point
	 * @param yOdd Y coordinate of first point
	 * @param xEvn X coordinate of second point
	 * @param yEvn Y coordinate of second point
	 * @param tEnthalpy Value table (T, P, h, m, x)
	 * @param nomCorps Body name
	 * @throws IOException 
	 */
	public final void drawThermoValues(int xOdd, int yOdd, int xEvn, int yEvn,
			double[] tEnthalpy, String nomCorps) throws IOException
	{
		// A null table writes nothing and returns without error.
		if (tEnthalpy == null) return;

		// Any failure inside, including an index error when the table has fewer than five entries,
		// is logged and rethrown as IOException; the opening group tag may already be on disk by
		// then.
		try {
			// Calculate midpoint
			int midX = (xOdd + xEvn) / 2;
			int midY = (yOdd + yEvn) / 2;
			int deltaX = xEvn - xOdd;
			int deltaY = yEvn - yOdd;

			// Determine number of digits to display (index 3)
			int digitsAfterDecimal = 3;
			// Both this rule and the one for index 1 give 3, 2, 1 and 0 decimals for 1, 2, 3 and
			// more integer digits.
			int numberBeforeDecimal = countIntegerDigits(tEnthalpy[3]);
			if (numberBeforeDecimal > 3) digitsAfterDecimal = 0;
			else if (numberBeforeDecimal > 2) digitsAfterDecimal = 1;
			else if (numberBeforeDecimal > 1) digitsAfterDecimal = 2;

			// Determine number of digits to display (index 1)
			int digitsAfterDecimalX = 4;
			int numberBeforeDecimalX = countIntegerDigits(tEnthalpy[1]);
			if (numberBeforeDecimalX > 3) digitsAfterDecimalX = 0;
			else if (numberBeforeDecimalX > 2) digitsAfterDecimalX = 1;
			else if (numberBeforeDecimalX > 1) digitsAfterDecimalX = 2;
			else if (numberBeforeDecimalX > 0) digitsAfterDecimalX = 3;

			this.out.write("<g id=\"thermo_\">\n");
			this.out.flush(); // Forcer l'ecriture

			// The longer extent decides which leg carries the values: a mostly vertical link gets
			// its cross on the vertical leg, otherwise on the horizontal leg, matching where
			// drawLink draws each leg.
			if (Math.abs(deltaY) > Math.abs(deltaX)) // Display vertical
			{
				// x equals drawLink's shifted x1, so the cross's vertical bar lies on the link's
				// vertical leg.
				int x = xOdd+5, y = (yOdd+yEvn)/2;
				// The fluid name goes above the cross; indices 0 to 3 then fill the quadrants
				// shown by the header legend: 0 upper left, 1 upper right, 2 lower left, 3 lower
				// right.
				this.out.write("<text x=\"" + (x+5) + "\" y=\"" + (y-22) +
				"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\">"+nomCorps+"</text>\n");
				this.out.flush(); 
				this.out.write("<line x1=\"" + (x-20) + "\" y1=\"" + (y+5) + "\" "+"x2=\"" + (x+20) + 
						"\" y2=\"" + (y+5) + "\" style=\"stroke:black;stroke-width:2\"/>\n");
				this.out.flush(); 
				this.out.write("<line x1=\"" + x + "\" y1=\"" + (y-15) + "\" "+"x2=\"" + x + "\" y2=\"" 
						+ (y+25) + "\" style=\"stroke:black;stroke-width:2\"/>\n");
				this.out.flush(); 
				// Index 0 always has one decimal and index 2 none, whatever their size.
				String formatedValue = NumberUtil.format(tEnthalpy[0],1, Locale.US);
				this.out.write("<text x=\"" + (x-35) + "\" y=\"" + (y-5) + 
						"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\">"+formatedValue+"</text>\n");
				this.out.flush(); 
				formatedValue = NumberUtil.format(tEnthalpy[1],digitsAfterDecimalX, Locale.US);
				this.out.write("<text x=\"" + (x+5) + "\" y=\"" + (y-5) + 
						"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\">"+formatedValue+"</text>\n");
				this.out.flush(); 
				formatedValue = NumberUtil.format(tEnthalpy[2],0, Locale.US);
				this.out.write("<text x=\"" + (x-35) + "\" y=\"" + (y+20) + 
						"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\">"+formatedValue+"</text>\n");
				this.out.flush(); // Forcer l'ecriture
				formatedValue = NumberUtil.format(tEnthalpy[3],digitsAfterDecimal, Locale.US);
				this.out.write("<text x=\"" + (x+5) + "\" y=\"" + (y+20) + 
						"\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\">"+formatedValue+"</text>\n");
				this.out.flush(); 
				if (tEnthalpy[4]>0 && tEnthalpy[4]<1) // Vapor quality, shown only when 0 < x < 1
				{
					formatedValue = NumberUtil.format(tEnthalpy[4],3,Locale.US);
					this.out.write("<text x=\"" + (x + 5) + "\" y=\"" + (y + 35) + "\" font-family=\"Arial\" " +
							"font-size=\"12\" text-anchor=\"right\"> x = "+formatedValue+"</text>\n");
					this.out.flush(); 
				}
			}
			else // Display horizontal
			{
				// y is yEvn, and the horizontal bar below is drawn at y+5, the height of
				// drawLink's shifted horizontal leg.
				int x = (xOdd+xEvn)/2, y = yEvn;
				this.out.write("<text x=\"" + (x+5) + "\" y=\"" + (y-22) + "\" font-family=\"Arial\" " +
						"font-size=\"12\" text-anchor=\"right\">"+nomCorps+"</text>\n");
				this.out.flush(); 
				this.out.write("<line x1=\"" + (x-20) + "\" y1=\"" + (y+5) + "\" "+"x2=\"" + (x+20) + "\" " +
						"y2=\"" + (y+5) + "\" style=\"stroke:black;stroke-width:2\"/>\n");
				this.out.flush(); 
				this.out.write("<line x1=\"" + x + "\" y1=\"" + (y-15) + "\" "+"x2=\"" + x + "\" y2=\"" 
						+ (y+25) + "\" style=\"stroke:black;stroke-width:2\"/>\n");
				this.out.flush(); 
				String formatedValue = NumberUtil.format(tEnthalpy[0],1, Locale.US);
				this.out.write("<text x=\"" + (x-35) + "\" y=\"" + (y-5) + "\" font-family=\"Arial\" " +
						"font-size=\"12\" text-anchor=\"right\">"+formatedValue+"</text>\n");
				this.out.flush(); 
				formatedValue = NumberUtil.format(tEnthalpy[1],digitsAfterDecimalX, Locale.US);
				this.out.write("<text x=\"" + (x+5) + "\" y=\"" + (y-5) + "\" font-family=\"Arial\" " +
						"font-size=\"12\" text-anchor=\"right\">"+formatedValue+"</text>\n");
				this.out.flush(); // Forcer l'ecriture
				formatedValue = NumberUtil.format(tEnthalpy[2],0, Locale.US);
				this.out.write("<text x=\"" + (x-35) + "\" y=\"" + (y+20) + "\" font-family=\"Arial\" " +
						"font-size=\"12\" text-anchor=\"right\">"+formatedValue+"</text>\n");
				this.out.flush(); 
				formatedValue = NumberUtil.format(tEnthalpy[3],digitsAfterDecimal, Locale.US);
				this.out.write("<text x=\"" + (x+5) + "\" y=\"" + (y+20) + "\" font-family=\"Arial\" " +
						"font-size=\"12\" text-anchor=\"right\">"+formatedValue+"</text>\n");
				this.out.flush(); 
				if (tEnthalpy[4]>0 && tEnthalpy[4]<1) // Vapor quality, shown only when 0 < x < 1
				{
					formatedValue = NumberUtil.format(tEnthalpy[4],3,Locale.US);
					this.out.write("<text x=\"" + (x + 5) + "\" y=\"" + (y + 35) + "\" font-family=\"Arial\" " +
							"font-size=\"12\" text-anchor=\"right\"> x = "+formatedValue+"</text>\n");
					this.out.flush(); 
				}
			}
			// Closes the group opened above, so on success the element tree stays balanced.
			this.out.write("</g>\n");
			this.out.flush(); 
		} catch (Exception e) {
			System.err.println("ERREUR dans displayThermodynamicValues:");
			System.err.println("  nomCorps: " + nomCorps);
			System.err.println("  values: " + Arrays.toString(tEnthalpy));
			System.err.println("  Exception: " + e.getClass().getName() + ": " + e.getMessage());
			e.printStackTrace();
			throw new IOException("Erreur lors de l'affichage des valeurs thermodynamiques", e);
		}
	}

	/**
	 * Ferme le flux et le fichier de sortie
	 */
	public final void close()
	{
		// Second and later calls return here with nothing written.
		if (this.closed)
		{
			return;
		}
		try
		{
			// Ecrire le pied de page
			write("<text x=\"10\" y=\"10\" font-family=\"Arial\" font-size=\"12\" text-anchor=\"right\" />\n");
			write("</svg>\n");
			this.closed = true;
		}
		catch (Exception e)
		{
			System.err.println("ERREUR CRITIQUE lors de la fermeture: "+e.getMessage());
			System.err.println("Type d'exception: "+e.getClass().getName());
			e.printStackTrace();
			// Essayer au moins d'ecrire la balise fermante SVG
			this.closed = true;
			try {
				if (this.out != null) {
					this.out.write("</svg>\n");
					this.out.flush();
				}
			} catch (Exception e2) {
				System.err.println("Impossible d'\u00e9crire </svg>: "+e2.getMessage());
			}
		}
		finally
		{
			// TOUJOURS fermer le flux
			if (this.out != null)
			{
				// Runs whether the footer succeeded or not, so the file handle is released; draw
				// calls made afterwards fail with IOException from the closed writer.
				try
				{
					this.out.close();
				}
				catch (IOException e3)
				{
					System.err.println("ERREUR lors de la fermeture du writer: "+e3.getMessage());
					e3.printStackTrace();
				}
			}
		}
	}

}
