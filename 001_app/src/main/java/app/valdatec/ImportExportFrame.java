/*
 * Drives a Swing screen that imports tab-separated data into the open project: for each data line
 * it sets point temperatures and enthalpies and process flow rates, recalculates, saves a renamed
 * copy of the project under rootPath/ModifiedProjects and adds a result row to a text file written
 * next to the input. The three private import routines share the same header parsing, calculation
 * order and save-and-restore of the project's directoryPath and fileName, and differ in the
 * process columns they read and the results they derive. The package-private wrappers at the end
 * are what ButtonActionListener calls. project must be set through the ProjetDemo constructor
 * before any import or refresh, since all of them dereference it, while refresh instead re-saves
 * every project found under rootPath/ProjectsToModify.
 */
package app.valdatec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import thermo.corps.Corps;
import editor.util.NumberUtil;

public final class ImportExportFrame extends JFrame implements Refreshable {
	/**
	 * Localized texts for the title, labels and error messages, loaded once when the class
	 * initializes; a missing bundle fails there and a missing key fails at its getString call.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(NumberUtil.bundleName,
			NumberUtil.locale);

	/**
	 * Subdirectory of NumberUtil.rootPath that refresh reads every project from.
	 */
	private String projectsDirName = "ProjectsToModify";
	/**
	 * Subdirectory of NumberUtil.rootPath into which every import and refresh saves projects; the
	 * shown code does not create it.
	 */
	private String modifiedDirName = "ModifiedProjects";
	private String tab = new String("\t");
	private String newline = new String("\n");
	/**
	 * Project that the imports write into; it stays null with the no-argument constructor, and
	 * every import and refresh dereferences it.
	 */
	private ProjetDemo project;
	/**
	 * Flipped by ButtonActionListener from the Special menu item, which also relabels itself to
	 * match.
	 */
	boolean simulateWithoutSaving = false;
	
	ActionThread window;

	/** 
	 * Builds the import screen.
	 */
	public ImportExportFrame() {
		setJMenuBar(menuBar);
		setTitle("License");
		// A null layout makes components keep the pixel bounds given below, which addNotify later
		// shifts by the window insets.
		getContentPane().setLayout(null);
		getContentPane().setBackground(new Color(204, 204, 204));
		// This is taken as the interior size; addNotify grows the window by its insets once the
		// peer exists.
		setSize(646, 546);
		setVisible(false);
		stopButton.setText("Stop");
		stopButton.setActionCommand("Stop");
		getContentPane().add(stopButton);
		stopButton.setForeground(Color.red);
		stopButton.setBounds(312, 384, 204, 60);
		
		importEvapButton.setText("Import evaporator data");
		importEvapButton.setActionCommand("Modify and save");
		getContentPane().add(importEvapButton);
		importEvapButton.setBounds(72, 96, 280, 48);
		
		importPointsButton.setText("Import data for points and processes");
		importPointsButton.setActionCommand("Simulate");
		getContentPane().add(importPointsButton);
		importPointsButton.setBounds(72, 24, 280, 48);
		
		importMenu.setText("Import data");
		importMenu.setActionCommand("Import");
		menuBar.add(importMenu);
		
		importPointsMenuItem.setText("Import data for points and processes");
		importPointsMenuItem.setActionCommand("Save");
		importMenu.add(importPointsMenuItem);
		
		importEvapMenuItem.setText("Import evaporator data");
		importEvapMenuItem.setActionCommand("Import evaporator data");
		importMenu.add(importEvapMenuItem);
		
		importComprMenuItem.setText("Import compressor data");
		importComprMenuItem.setActionCommand("Load");
		importMenu.add(importComprMenuItem);
		
		specialMenu.setText("Special");
		specialMenu.setActionCommand("Special");
		menuBar.add(specialMenu);
		
		simulateSaveMenuItem.setText("Simulate and save");
		simulateSaveMenuItem.setActionCommand("Simulate and save");
		specialMenu.add(simulateSaveMenuItem);
		
		importComprButton.setText("Import compressor data");
		importComprButton.setActionCommand("Modify and save");
		getContentPane().add(importComprButton);
		importComprButton.setBounds(72, 168, 280, 48);

		// Closing the window disposes it through WindowCloseAdapter.
		addWindowListener(new WindowCloseAdapter(this));
		// One listener serves every button and menu item and tells them apart by comparing the
		// event source with the frame's fields.
		ButtonActionListener aButtonActionListener = new ButtonActionListener(this);
		new ItemChangeListener(this);
		importComprMenuItem.addActionListener(aButtonActionListener);
		importPointsMenuItem.addActionListener(aButtonActionListener);
		simulateSaveMenuItem.addActionListener(aButtonActionListener);
		importEvapButton.addActionListener(aButtonActionListener);
		importPointsButton.addActionListener(aButtonActionListener);
		stopButton.addActionListener(aButtonActionListener);
		importEvapMenuItem.addActionListener(aButtonActionListener);
		importComprButton.addActionListener(aButtonActionListener);
		
		// Localized texts replace the English defaults set above, so the bundle must hold each of
		// these keys.
		setTitle(bundle.getString("imp_exp_data_screen"));
		importEvapButton.setText(bundle.getString("imp_evap_data"));
		importPointsButton.setText(bundle.getString("imp_data_point_proc"));
		importMenu.setText(bundle.getString("imp_data"));
		importPointsMenuItem.setText(bundle.getString("imp_data_point_proc"));
		importEvapMenuItem.setText(bundle.getString("imp_evap_data"));
		importComprMenuItem.setText(bundle.getString("imp_compr_data"));
		specialMenu.setText(bundle.getString("Special"));
		simulateSaveMenuItem.setText(bundle.getString("simul_save"));
		importComprButton.setText(bundle.getString("imp_compr_data"));
		
		// Hide the controls that are not offered on this screen
		menuBar.remove(specialMenu);
		specialMenu.remove(simulateSaveMenuItem);
		getContentPane().remove(stopButton);
		getContentPane().remove(importComprButton);
		importMenu.remove(importComprMenuItem);
	}


/**
 * Builds the import screen for the given project.
 *
 * @param  prj  the project whose data are imported
 */
	public ImportExportFrame(ProjetDemo prj) {
		// Runs the UI setup first, then attaches the project that every import uses.
		this();
		project = prj;
	}


/**
 * Places the window before showing it.
 *
 * @param  b  The new visible value
 */
	@Override
	public final void setVisible(boolean b) {
		if (b) {
			// Each time the window is shown it moves back to (50, 50), whatever position it had
			// before.
			setLocation(50, 50);
		}

		super.setVisible(b);
	}


/**
 * Adjusts the window size and component positions to the insets once.
 */
	@Override
	public final void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		// Creating the peer first makes getInsets return the real border and title bar sizes used
		// below.
		super.addNotify();

		// Later calls, after the peer is recreated, would otherwise grow the window and shift the
		// components a second time.
		if (initialized) {
			return;
		}

		// Adjust components according to the insets
		Insets ins = getInsets();
		// d is the size set in the constructor. For example, insets of left 8, right 8, top 31 and
		// bottom 8 turn 646 by 546 into 662 by 585.
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component[] comps = getContentPane().getComponents();

		// Each content-pane component moves right by the left inset and down by the top inset;
		// with the insets above, the points button at (72, 24) ends at (80, 55).
		for (int i = 0; i < comps.length; i++) {
			Point p = comps[i].getLocation();
			p.translate(ins.left, ins.top);
			comps[i].setLocation(p);
		}

		initialized = true;
	}


/**
 * Imports point and process data from a tab-separated file, calculates and
 * saves one project per data line and writes the results to vsTs.txt.
 */
	private void importTsData() {
		// Original folder and file name of the project, restored after each per-line save.
		String pDir = project.directoryPath;
		InputStreamReader fis = null;
		OutputStreamWriter fos = null;

		String fs = new StringBuilder(String.valueOf(NumberUtil.rootPath)).append(File.separator).toString();
		String modifiedDirPath = new StringBuilder(
					String.valueOf(NumberUtil.rootPath)).append(
					File.separator).append(modifiedDirName).toString();
		String pName = project.fileName;
		File fl = null;

		try {
			FileDialog fd = new FileDialog(this, "Load data file",
					FileDialog.LOAD);
			fd.setDirectory(fs);
			// Blocks until the user picks a file or cancels.
			fd.show();

			String fname = fd.getFile();
			// Cancelling returns before any file is opened or any project is saved.
			if (fname == null) {
				return;
			}
			String dir = fd.getDirectory();
			fl = new File(dir, fname);

			fis = new InputStreamReader(
					new FileInputStream(fl), "UTF-8");
			BufferedReader br = new BufferedReader(fis);
			// Output goes to vsTs.txt in the input file's folder and is emptied as soon as it is
			// opened, before any data is read.
			File fl2 = new File(new StringBuilder(String.valueOf(dir))
					.append(File.separator).toString(), "vsTs.txt");
			fos = new OutputStreamWriter(
					new FileOutputStream(fl2), "UTF-8");

			char[] buffer = new char[1000];
			String txt = new String();
			String str = "";
			Vector v = new Vector();

			// After this skipped first line the file must hold three label-and-count lines (data
			// lines, points, processes), one skipped line, a line of point and process names, and
			// then the data lines.
			br.readLine();

			// process number data
			str = br.readLine();

			StringTokenizer stok = new StringTokenizer(str, "\t");
			String str2 = stok.nextToken();
			// Number of data lines read below; each one produces one saved project.
			int numProcesses = NumberUtil.parseInt(stok.nextToken());

			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();
			int numVertexes = NumberUtil.parseInt(stok.nextToken());

			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();
			// Despite its name this counts processes: it sizes processesNames and sets the
			// per-process column count of each data line.
			int numPoints = NumberUtil.parseInt(stok.nextToken());

			// points names
			str = br.readLine();
			String[] pointsNames = new String[numVertexes];
			String[] processesNames = new String[numPoints];
			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();

			// Each point takes two tokens, of which only the second, the name, is kept. Each point
			// also adds a _v and an _h column, so points 1 and 2 give 1_v, 1_h, 2_v, 2_h before
			// Ts, hs and Tcalc.
			for (int i = 0; i < numVertexes; i++) {
				str2 = stok.nextToken();
				pointsNames[i] = stok.nextToken();
				txt = new StringBuilder(String.valueOf(txt)).append(
						pointsNames[i]).append("_v").append(tab).append(
						pointsNames[i]).append("_h").append(tab).toString();
			}

			// Processes also take two tokens each here, while the other two imports read one name
			// token per process.
			for (int i = 0; i < numPoints; i++) {
				str2 = stok.nextToken();
				processesNames[i] = stok.nextToken();
			}

			txt = new StringBuilder(String.valueOf(txt)).append("Ts").append(
					tab).append("hs").append(tab).append("Tcalc").append(
					newline).toString();

			// Iterate through lines
			for (int i = 0; i < numProcesses; i++) {
				// The file must hold numProcesses data lines after the header, since each line is
				// tokenized without a null check.
				str = br.readLine();
				stok = new StringTokenizer(str, "\t");

				// First column of a data line names the run and is inserted into the saved
				// project's file name.
				String pname = stok.nextToken();

				for (int j = 0; j < numVertexes; j++) {
					// Temperature is read in °C and stored with 273.15 added, while enthalpy is
					// stored as read.
					double t = NumberUtil.parseDouble(stok.nextToken());
					double h = NumberUtil.parseDouble(stok.nextToken());

						// Both values of a point missing from the project are still consumed, so
						// later columns stay aligned. Its two output columns are left empty.
						Stream pa = project.findPipe(pointsNames[j]);
						if ( pa != null ) {
							pa.setEnthalpy(h);
							pa.setTemperature(t+273.15);
							// Recalculates the point from the enthalpy and temperature just set;
							// its volume and enthalpy are what the row records.
							pa.Calculate();
							txt = txt + NumberUtil.format(pa.volume) + tab
								+ NumberUtil.format(pa.enthalpy) + tab;
						} else {
							txt = txt + tab + tab;
						}
				}

				// Isentropic state from the first point to the state variable of the second point.
				// Its two columns are left empty when either point is missing from the project.
				if (project.findPipe(pointsNames[0]) != null && project.findPipe(pointsNames[1]) != null) {
					// Needs at least two points, since the first and second names are always read
					// here.
					Corps cp1= project.findPipe(pointsNames[0]).fluid;
					// Finds the temperature at the first point's entropy and the second point's
					// pressure, then the full fluid state there; the row gets that temperature in
					// °C and the resulting cp1.H.
					double sT = cp1.inv_sp_T(project.findPipe(pointsNames[0]).entropy,
							 project.findPipe(pointsNames[1]).pressure);
					cp1.etat_complet(sT, project.findPipe(pointsNames[1]).pressure, 1.0);
					txt = txt + NumberUtil.format((sT-273.15)) + tab
								+ NumberUtil.format(cp1.H) + tab;
				} else {
					txt = txt + tab + tab;
				}

				for (int j = 0; j < numPoints; j++) {
					// Each process has three columns, and only the flow rate is applied; the other
					// two are read so that the next process's columns stay aligned.
					double deb = NumberUtil.parseDouble(stok.nextToken());
					double dtmax = NumberUtil.parseDouble(stok.nextToken());
					double surfer = NumberUtil.parseDouble(stok.nextToken());

					TransfoFrame2 trf = project.findTransfo(processesNames[j]);
					if ( trf != null ) {
						trf.setFlowRate(deb);
						ComponentSizingFrame py2=trf.parentGroup;
						// Five Calculate passes run per process; Tcalc below reads the second
						// point after the last pass of the last process.
						for ( int kk=0; kk<5; kk++ ) {
							trf.Calculate();
						}
					}
				}
				
				// Tcalc is the second point's temperature after the processes are calculated, in
				// °C, left empty when that point is missing.
				txt = new StringBuilder(String.valueOf(txt)).append(project.findPipe(pointsNames[1]) == null ? "" :
						NumberUtil.format(project.findPipe(pointsNames[1]).temperature - 273.15)).append(newline)
					.toString();

				// Save project
					ProjetDemo pj = (ThermoptimFrame) project;

				// After saving, directoryPath and fileName are set back to the values they had
				// before.
				pj.directoryPath = modifiedDirPath;

				// The saved name is the project name with the run name inserted before .prj. For
				// example, cycle.prj with run r3 gives cycler3.prj, and a name without .prj just
				// gets r3 appended; only the first .prj is used.
				int fExtPos = pName.indexOf(".prj");
				String nName;
				String ext;

				if (fExtPos != -1) {
					nName = pName.substring(0, fExtPos);
					ext = ".prj";
				} else {
					nName = pName;
					ext = "";
				}

				pj.fileName = new StringBuilder(String.valueOf(nName)).
					append(pname).append(ext).toString();

				pj.saveProject();
				pj.directoryPath = pDir;
				// Restoring the original name makes the next line's name build from it, not from
				// the previous run's name.
				pj.fileName = pName;
			}

			// The table is written once, after every line is processed. An exception before this
			// point leaves vsTs.txt empty, while projects already saved stay saved.
			fos.write(txt.toCharArray(), 0, txt.length());
			fos.flush();
			fos.close();
			br.close();
			fis.close();
		} catch (FileNotFoundException fnf) {
			String msg = new StringBuilder(String.valueOf(
						bundle.getString( "Le_fichier" ))).append(" ")
				 						 .append(fl.getAbsolutePath() )
				 						 .append(bundle.getString("mess_54"))
			 							  .toString();
			JOptionPane.showMessageDialog(NumberUtil.parentFrame, msg);
			fnf.printStackTrace();

			return;
		} catch (IOException ioe) {
			String msg2 = new StringBuilder(String.valueOf(
						bundle.getString( "erreurIO" ))).append("\n")
				 			 .append(ioe.toString()).toString();
			JOptionPane.showMessageDialog(NumberUtil.parentFrame, msg2);
			ioe.printStackTrace();

			return;
		} finally {
			// Runs on every exit path, including the early return on cancel, where both streams
			// are still null.
			NumberUtil.closeQuietly(fis);
			NumberUtil.closeQuietly(fos);
		}
	}


/**
 * Imports point and process data from a tab-separated file, calculates and
 * saves one project per data line and writes the saturation temperature
 * difference and the exchanged heat to vsTs.txt.
 */
	private void importDtsrQcond() {
		String pDir = project.directoryPath;
		InputStreamReader fis = null;
		OutputStreamWriter fos = null;

		String fs = new StringBuilder(String.valueOf(NumberUtil.rootPath)).append(File.separator).toString();
		String modifiedDirPath = new StringBuilder(
					String.valueOf(NumberUtil.rootPath)).append(
					File.separator).append(modifiedDirName).toString();
		String pName = project.fileName;
		File fl = null;

		try {
			FileDialog fd = new FileDialog(this, "Load data file",
					FileDialog.LOAD);
			fd.setDirectory(fs);
			fd.show();

			String fname = fd.getFile();
			if (fname == null) {
				return;
			}
			String dir = fd.getDirectory();
			fl = new File(new StringBuilder(String.valueOf(dir))
					.append(File.separator).toString(), fname);

			fis = new InputStreamReader(
					new FileInputStream(fl), "UTF-8");
			BufferedReader br = new BufferedReader(fis);
			// Uses the same vsTs.txt name as importTsData, so either import replaces the other's
			// output in that folder.
			File fl2 = new File(new StringBuilder(String.valueOf(dir))
					.append(File.separator).toString(), "vsTs.txt");
			fos = new OutputStreamWriter(
					new FileOutputStream(fl2), "UTF-8");

			char[] buffer = new char[1000];
			String txt = new String();
			String str = "";
			Vector v = new Vector();

			br.readLine();

			// process number data
			str = br.readLine();

			StringTokenizer stok = new StringTokenizer(str, "\t");
			String str2 = stok.nextToken();
			int numProcesses = NumberUtil.parseInt(stok.nextToken());

			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();
			int numVertexes = NumberUtil.parseInt(stok.nextToken());

			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();
			int numPoints = NumberUtil.parseInt(stok.nextToken());

			// points names
			str = br.readLine();

			String[] pointsNames = new String[numVertexes];
			String[] processesNames = new String[numPoints];
			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();

			for (int i = 0; i < numVertexes; i++) {
				str2 = stok.nextToken();
				pointsNames[i] = stok.nextToken();
			}

			for (int i = 0; i < numPoints; i++) {
				// Takes one token per process name, with no skipped token before it as in
				// importTsData.
				processesNames[i] = stok.nextToken();
	}

			// The header holds only DTsr and Qcond; this import writes no per-point columns.
			txt = new StringBuilder(String.valueOf(txt)).append("DTsr")
				.append(tab).append("Qcond").append(newline).toString();

				// Iterate through lines
			double rost;
			double deltaT;
			for (int i = 0; i < numProcesses; i++) {
				str = br.readLine();
				stok = new StringTokenizer(str, "\t");
				
				String pname = stok.nextToken();

				for (int j = 0; j < numVertexes; j++) {
					double t = NumberUtil.parseDouble(stok.nextToken());
					double h = NumberUtil.parseDouble(stok.nextToken());

						Stream pa = project.findPipe(pointsNames[j]);
						if ( pa != null ) {
							pa.setEnthalpy(h);
							pa.setTemperature(t+273.15);
							pa.Calculate();
						}
				}

				for (int j = 0; j < numPoints; j++) {
					// A single flow-rate column per process is applied before one Calculate pass.
					double deb = NumberUtil.parseDouble(stok.nextToken());

					TransfoFrame2 trf = project.findTransfo(processesNames[j]);
					if ( trf != null ) {
						trf.setFlowRate(deb);
						trf.Calculate();
					}
				}
				// Calculations for dTsr and Qcond
				int pNum = project.processes.size();
				// The DTsr and Qcond row is written only when the project has exactly two
				// processes and holds both named ones. Otherwise the line adds no row, but its
				// project is still saved.
				if ( pNum == 2 && project.findTransfo(processesNames[0]) != null && project.findTransfo(processesNames[1]) != null ) {
					PointWindow pwi;
					Corps cp;
	
					// The outlet whose substance has type 2 is used for dTsr,
					// the other process for Qcond
					TransfoFrame2 trf = project.findTransfo(processesNames[0]);
					pwi = trf.outletStream;
					cp = pwi.fluid;
					TransfoFrame2 trf2;
					// If the first process's outlet fluid is not of type 2, the roles swap: the
					// second process gives the outlet and the first gives the heat.
					if ( cp.typeCorps == 2) {
						trf2 = project.findTransfo(processesNames[1]);
					} else {
						trf = project.findTransfo(processesNames[1]);
						pwi = trf.outletStream;
						cp = pwi.fluid;
						trf2 = project.findTransfo(processesNames[0]);
					}

					// The heat process is calculated once more before its deltaH is read.
					trf2.Calculate();
					double deltaH = trf2.deltaH;
					Stream strem = (Stream) pwi;
					// deltaT is the saturation temperature at the outlet's pressure minus the
					// outlet's temperature.
					rost = cp.Tsat_p(strem.pressure, 0.0);
					deltaT = rost - strem.temperature;
	
					// Values are appended as Java's default double text, not through
					// NumberUtil.format, so their form differs from the rows of importTsData.
					txt = new StringBuilder(String.valueOf(txt)).append(deltaT)
					.append(tab)
					.append(trf2.deltaH)
					.append(newline).toString();
				}
				
				// Save project
				ProjetDemo pj = (ThermoptimFrame) project;

				// Uses the same save-and-restore of folder and name as importTsData.
				pj.directoryPath = modifiedDirPath;

				int fExtPos = pName.indexOf(".prj");
				String nName;
				String ext;

				if (fExtPos != -1) {
					nName = pName.substring(0, fExtPos);
					ext = ".prj";
				} else {
					nName = pName;
					ext = "";
				}

				pj.fileName = new StringBuilder(String.valueOf(nName)).
					append(pname).append(ext).toString();

				pj.saveProject();
				pj.directoryPath = pDir;
				pj.fileName = pName;
			}

			fos.write(txt.toCharArray(), 0, txt.length());
			fos.flush();
			fos.close();
			br.close();
			fis.close();
		} catch (FileNotFoundException fnf) {
			String msg = new StringBuilder(String.valueOf(
						bundle.getString( "Le_fichier" ))).append(" ")
				 						 .append(fl.getAbsolutePath() )
				 						 .append(bundle.getString("mess_54"))
			 							  .toString();
			JOptionPane.showMessageDialog(NumberUtil.parentFrame, msg);
			fnf.printStackTrace();

			return;
		} catch (IOException ioe) {
			String msg2 = new StringBuilder(String.valueOf(
						bundle.getString( "erreurIO" ))).append("\n")
				 			 .append(ioe.toString()).toString();
			JOptionPane.showMessageDialog(NumberUtil.parentFrame, msg2);
			ioe.printStackTrace();

			return;
		} finally {
			NumberUtil.closeQuietly(fis);
			NumberUtil.closeQuietly(fos);
		}
	}

	
	/**
	 * Imports point and process data from a tab-separated file, calculates and
	 * saves one project per data line and writes the evaporator inlet state and
	 * the exchanged heat to evap.txt.
	 */
	private void importEvapData() {
		String pDir = project.directoryPath;
		InputStreamReader fis = null;
		OutputStreamWriter fos = null;

		String fs = new StringBuilder(String.valueOf(NumberUtil.rootPath)).append(File.separator).toString();
		String modifiedDirPath = new StringBuilder(
					String.valueOf(NumberUtil.rootPath)).append(
					File.separator).append(modifiedDirName).toString();
		String pName = project.fileName;
		File fl = null;

		try {
			FileDialog fd = new FileDialog(this, "Load data file",
					FileDialog.LOAD);
			fd.setDirectory(fs);
			fd.show();

			String fname = fd.getFile();
			if (fname == null) {
				return;
			}
			String dir = fd.getDirectory();
			fl = new File(new StringBuilder(String.valueOf(dir))
					.append(File.separator).toString(), fname);

			fis = new InputStreamReader(
					new FileInputStream(fl), "UTF-8");
			BufferedReader br = new BufferedReader(fis);
			// Results go to evap.txt beside the input, which is emptied when the file is opened.
			File fl2 = new File(new StringBuilder(String.valueOf(dir))
					.append(File.separator).toString(), "evap.txt");
			fos = new OutputStreamWriter(
					new FileOutputStream(fl2), "UTF-8");

			char[] buffer = new char[1000];
			String txt = new String();
			String str = "";
			Vector v = new Vector();

			br.readLine();

			// process number data
			str = br.readLine();

			StringTokenizer stok = new StringTokenizer(str, "\t");
			String str2 = stok.nextToken();
			int numProcesses = NumberUtil.parseInt(stok.nextToken());

			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();
			int numVertexes = NumberUtil.parseInt(stok.nextToken());

			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();
			int numPoints = NumberUtil.parseInt(stok.nextToken());

			// points names
			str = br.readLine();

			String[] pointsNames = new String[numVertexes];
			String[] processesNames = new String[numPoints];
			str = br.readLine();
			stok = new StringTokenizer(str, "\t");
			str2 = stok.nextToken();

			for (int i = 0; i < numVertexes; i++) {
				str2 = stok.nextToken();
				pointsNames[i] = stok.nextToken();
			}

			for (int i = 0; i < numPoints; i++) {
				// Takes one name token per process, as importDtsrQcond does.
				processesNames[i] = stok.nextToken();
	}

			txt = new StringBuilder(String.valueOf(txt)).append("T in")
				.append(tab).append("x in").append(tab).
				append("Qevap").append(newline).toString();

				// Iterate through lines
			for (int i = 0; i < numProcesses; i++) {
				str = br.readLine();
				stok = new StringTokenizer(str, "\t");
				
				String pname = stok.nextToken();

				for (int j = 0; j < numVertexes; j++) {
					double t = NumberUtil.parseDouble(stok.nextToken());
					double h = NumberUtil.parseDouble(stok.nextToken());

						Stream pa = project.findPipe(pointsNames[j]);
						if ( pa != null ) {
							pa.setEnthalpy(h);
							pa.setTemperature(t+273.15);
							pa.Calculate();
						}
				}

				for (int j = 0; j < numPoints; j++) {
					double deb = NumberUtil.parseDouble(stok.nextToken());

					TransfoFrame2 trf = project.findTransfo(processesNames[j]);
					if ( trf != null ) {
						trf.setFlowRate(deb);
						trf.Calculate();
					}
				}
				// Evaporator inlet state calculated back from its outlet and the exchanged heat
				
				int pNum = project.processes.size();
				// The row is written only when the project has exactly two processes and holds
				// both named ones, as for DTsr and Qcond.
				if ( pNum == 2 && project.findTransfo(processesNames[0]) != null && project.findTransfo(processesNames[1]) != null ) {
					Corps cp2;
					Stream inlet;
	
					TransfoFrame2 evap = project.findTransfo(processesNames[0]);
					// The first process is taken as the evaporator when its inlet fluid has type
					// 2; otherwise the second one is, and the other process supplies the heat.
					inlet = evap.inletStream;
					cp2 = inlet.fluid;
					TransfoFrame2 trf2;
					if ( cp2.typeCorps == 2 ) {
						trf2 = project.findTransfo(processesNames[1]);
					} else {
						evap = project.findTransfo(processesNames[1]);
						inlet = evap.inletStream;
						cp2 = inlet.fluid;
						trf2 = project.findTransfo(processesNames[0]);
					}

					ComponentSizingFrame group = evap.parentGroup;
					PointWindow pwo = evap.outletStream;
					trf2.Calculate();
					double deltaH = trf2.deltaH;
					Stream outlet = (Stream) pwo;
					// Calculate Enthalpy inlet
					inlet.setEnthalpy(outlet.enthalpy+
						 deltaH/evap.getFlowRate());
					
					// Inlet temperature is derived from that enthalpy and the inlet pressure.
					double tIn = cp2.inv_hp_T(inlet.enthalpy, inlet.pressure);
					// For a mixture the quality comes from the first entry of getQuality();
					// otherwise xx is used as it stands on the fluid.
					if ( cp2.isMixture ) cp2.xx=cp2.getQuality()[0];  
					
					inlet.setTemperature(tIn);
					inlet.setQuality(cp2.xx);
	
					// tIn is written as computed, without removing 273.15, and the quality is read
					// back from the inlet after setQuality.
					txt = new StringBuilder(String.valueOf(txt)).append(tIn)
						.append(tab)
						.append(inlet.quality)
						.append(tab)
						.append(trf2.deltaH)
						.append(newline).toString();
					// The inlet and the evaporator are recalculated only after the row is built,
					// so these updates reach the saved project but not the output.
					inlet.Calculate();

					evap.Calculate();
				}
				
				// Save project
				ProjetDemo pj = (ThermoptimFrame) project;

				pj.directoryPath = modifiedDirPath;

				int fExtPos = pName.indexOf(".prj");
				String nName;
				String ext;

				if (fExtPos != -1) {
					nName = pName.substring(0, fExtPos);
					ext = ".prj";
				} else {
					nName = pName;
					ext = "";
				}

				pj.fileName = new StringBuilder(String.valueOf(nName)).
					append(pname).append(ext).toString();

				pj.saveProject();
				pj.directoryPath = pDir;
				pj.fileName = pName;
			}

			fos.write(txt.toCharArray(), 0, txt.length());
			fos.flush();
			fos.close();
			br.close();
			fis.close();
		} catch (FileNotFoundException fnf) {
			String msg = new StringBuilder(String.valueOf(
						bundle.getString( "Le_fichier" ))).append(" ")
				 						 .append(fl.getAbsolutePath() )
				 						 .append(bundle.getString("mess_54"))
			 							  .toString();
			JOptionPane.showMessageDialog(NumberUtil.parentFrame, msg);
			fnf.printStackTrace();

			return;
		} catch (IOException ioe) {
			String msg2 = new StringBuilder(String.valueOf(
						bundle.getString( "erreurIO" ))).append("\n")
				 			 .append(ioe.toString()).toString();
			JOptionPane.showMessageDialog(NumberUtil.parentFrame, msg2);
			ioe.printStackTrace();

			return;
		} finally {
			NumberUtil.closeQuietly(fis);
			NumberUtil.closeQuietly(fos);
		}
	}


   
/**
 * Set by the first addNotify so that the inset adjustment happens once.
 */
private boolean initialized = false;  
/**
 * These fields are package-private so that ButtonActionListener can compare event sources with
 * these components by identity.
 */
JButton stopButton = new JButton();
JButton importEvapButton = new JButton();
JButton importPointsButton = new JButton();
private JMenuBar menuBar = new JMenuBar();
private JMenu importMenu = new JMenu();
JMenuItem importPointsMenuItem = new JMenuItem();
JMenuItem importEvapMenuItem = new JMenuItem();
JMenuItem importComprMenuItem = new JMenuItem();
private JMenu specialMenu = new JMenu();
JMenuItem simulateSaveMenuItem = new JMenuItem();
JButton importComprButton = new JButton();

   
/**
 * Loads every project of the projects directory, refreshes its technology
 * screens and saves it into the modified projects directory.
 */
public final void refresh() {
	ProjetDemo project2;
	File dir = null;

	String fs1 = new StringBuilder(
		 String.valueOf(NumberUtil.rootPath)).append(
		 File.separator).append(projectsDirName).toString();

	String modifiedDirPath = new StringBuilder(
					String.valueOf(NumberUtil.rootPath)).append(
					File.separator).append(modifiedDirName).toString();
	
	// The cast keeps the same object, so each directory entry is opened into the frame's own
	// project.
	project2=(ThermoptimFrame) project;
	
		dir = new File(fs1);

		// A missing projects folder makes refresh do nothing.
		if (dir.isDirectory()) {
			String[] children = dir.list();

			// Every entry of the folder is opened, in whatever order File.list returns, which is
			// not specified.
			for (int i = 0; i < children.length; i++) {
				File fl = new File(fs1, children[i]);

				// The folder path points at the source folder for opening and switches to the
				// modified folder only for the save.
				project2.directoryPath = fs1;

				project2.openProject(false, fl);

				// The technology screen window is created the first time it is needed, then shown
				// and refreshed for each project before that project is saved.
				if ( project2.technoScreens == null ) {
					project2.technoScreens = new TechnoScreensFrame(project2);
				}
				project2.technoScreens.show();
				project2.technoScreens.refresh();
				project2.directoryPath = modifiedDirPath;
				project2.saveProject();
				project2.directoryPath = fs1;
			}
		}
}

/**
 * Called for the points-and-processes button.
 */
final void importDtsrQcondFromPoints() {

	importDtsrQcond();
}

/**
 * Called for the points-and-processes menu item; it does the same as importDtsrQcondFromPoints.
 */
final void importDtsrQcondFromStop() {

	importDtsrQcond();
}

/**
 * Called for the evaporator button.
 */
final void importEvapDataFromEvap() {
	importEvapData();
}

/**
 * Called for the evaporator menu item.
 */
final void importEvapDataFromPoints() {
	importEvapData();
}

/**
 * Called for the compressor button, which the constructor removes from the window.
 */
final void importTsDataSave() {
	importTsData();
}

/**
 * Called for the compressor menu item, which the constructor also removes from the menu.
 */
final void importTsDataAlt() {
	importTsData();
}

}
