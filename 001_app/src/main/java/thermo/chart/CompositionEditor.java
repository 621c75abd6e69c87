/*
 * Edits a gas mixture as a three-column table of component name, molar fraction and mass fraction,
 * stored in the rows array. The table's model is built around this editor. openEditor fills rows
 * either from a ModifiableCorps or with one blank row, then builds the frame and registers every
 * button with actionPerformed. actionPerformed dispatches on the event source. Insert, paste and
 * delete rebuild rows through rowBuffer and keep rowCount in step. Both save buttons end in
 * saveComposition, which checks the fractions, writes them to a CorpsCatalog and reloads the gas
 * to refresh the table and the PCI/PCS labels. A locked gas opens a CorpsFrame instead of the
 * editor.
 */
package thermo.chart;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import editor.util.NumberUtil;
import editor.util.TextInputDialog;
import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsFrame;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.ModifiableCorps;

public class CompositionEditor implements ActionListener {
	/**
	 * labels and errors load the same bundle with NumberUtil's bundle name and locale, so every
	 * key in this class resolves from one set of resources.
	 */
	protected static ResourceBundle labels = ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
	protected static ResourceBundle errors = ResourceBundle.getBundle(NumberUtil.bundleName,NumberUtil.locale);
	JButton createHumidButton;
	JButton insertButton;
	JButton copyButton;
	JButton deleteButton;
	JButton saveButton;
	JButton saveAsButton;
	JButton cancelButton;
	JButton exportButton;
	JButton printButton;

	JComboBox componentCombo;
	private JScrollPane tableScroll;
	private String gasName;
	/**
	 * One Object[3] per component: the name, then the molar and mass fractions as locale-formatted
	 * strings. saveComposition casts columns 1 and 2 to String and parses them back, so they must
	 * stay strings.
	 */
	protected Object rows[][];
	/**
	 * Scratch array for insert, paste and delete: the new layout is built here and then copied
	 * into a freshly allocated rows array.
	 */
	private Object rowBuffer[][];
	protected Object columnNames[];
	/**
	 * Number of rows in use; insert and delete adjust it, and saveComposition resets it from
	 * table.getRowCount().
	 */
	protected int rowCount;
	private int selectedRow;
	/**
	 * Row index remembered by the first copy click; the following paste click copies that row's
	 * three cells over the selected row.
	 */
	private int copiedRow;
	/**
	 * Tab and newline separate the fields and lines of the exported text file.
	 */
	private String fieldSeparator = new String("\t");
	private String lineSeparator = new String("\n");

	protected JTableHeader tableHeader;

	public JFrame editorFrame;
	private ResultTableModel tableModel;
	protected JTable table;
	public ModifiableCorps gas;
	/**
	 * Set by saveComposition, together with savedName, only after the composition was stored and
	 * the gas reloaded.
	 */
	public boolean modified = false;
	public String savedName = "";
	public String defaultName;
	private char quoteChar = '\"';
	/**
	 * The boxed quote is used through toString() to detect and strip quotes around entry names
	 * when looking for water.
	 */
	private Character quoteCharacter = quoteChar;
	JLabel linesLabel;
	JLabel fileLabel;
	JLabel headerLabel;
	JLabel pciLabel;
	JLabel pcsLabel;
	public CorpsCatalog library;
	public JFrame parentFrame;
	Font labelFont;
	Font headerFont;
	int rowLimit;
	Dimension defaultSize;
	Box topBox;
	private Box buttonBox;
	private Box contentBox;

	public CompositionEditor() {
	}

	/**
	 * The gas is stored before openEditor runs; the wait cursor set on the frame is cleared only
	 * in openEditor's editing branch, while the locked branch resets the parent frame's cursor
	 * itself.
	 */
	public CompositionEditor(JFrame frame, ModifiableCorps gas) {
		parentFrame = frame;
		this.gas = gas;
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		openEditor(gas);
	}
	/**
	 * This opens an empty editor, and defaultName must be set before openEditor reads it. The
	 * frame is a chart or a point window.
	 */
	public CompositionEditor(JFrame frame, String gasName) {
		parentFrame = frame;
		defaultName = gasName;
		gas = null;
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		openEditor((ModifiableCorps) null);
	}

	/**
	 * A locked gas is only displayed in a CorpsFrame, and none of the editor fields are built in
	 * that case; any other gas, or null, gets the full editing window.
	 */
	public final void openEditor(ModifiableCorps gas) {
	
		if (gas != null && gas.locked) {

			CorpsFrame sF;
			sF = new CorpsFrame(gas);
			sF.show();
			parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		
		else {


			// A fresh catalog is read on each open so that the component list reflects gases saved
			// since the last open.
			library = new CorpsCatalog();
			String[] tempGasNames = new String[library.gasNames.length];

			// The combo lists the catalog's gas names in NumberUtil.sort order; configureColumn
			// installs it as the cell editor of the name column.
			String keys[] = NumberUtil.sort(library.gasNames);

			pciLabel = new JLabel(labels.getString("PCI") + " = ");
			pcsLabel = new JLabel(labels.getString("PCS") + " = ");
			componentCombo = new JComboBox();

			for (int i = 0; i < keys.length; i++) {
				componentCombo.addItem(keys[i]);
			}

			columnNames = new Object[3];
			columnNames[0] = labels.getString("nom_comp");
			columnNames[1] = labels.getString("fract_mol");
			columnNames[2] = labels.getString("fract_mass");

			// A new composition starts with one row holding an empty name and "0" in both fraction
			// columns, and the PCI/PCS labels stay blank because there are no gas properties to
			// show.
			if (gas == null) {
				rows = new Object[1][3];
				rowCount = 1;
				for (int i = 0; i < 2; i++) {
					rows[0][i + 1] = "0";
				}
				rows[0][0] = "";
				gasName = defaultName;
				pciLabel.setText("");
				pcsLabel.setText("");
			}

			else {
				// Fractions are formatted with six decimals in NumberUtil.locale, matching the
				// format that saveComposition parses.
				rowCount = gas.compCount;
				rows = new Object[rowCount][3];
				for (int i = 0; i < rowCount; i++) {
					rows[i][0] = gas.compNames[i];
					rows[i][1] = NumberUtil.format(gas.molFractions[i], 6,NumberUtil.locale);
					rows[i][2] = NumberUtil.format(gas.massFractions[i], 6,NumberUtil.locale);

					// gasName and the PCI/PCS labels are assigned inside the loop body, so they
					// are set only when compCount is at least one.
					gasName = gas.nom;
					pciLabel.setText(labels.getString("PCI") + " = " +NumberUtil.format( gas.pci,2,NumberUtil.locale));
					pcsLabel.setText(labels.getString("PCS") + " = " +NumberUtil.format( gas.pcs,2,NumberUtil.locale));
				}
			}
			editorFrame = new JFrame(labels.getString("Comp_gaz_") + gasName);
			tableModel = new ResultTableModel(this);
			table = new JTable(tableModel);
			tableHeader = table.getTableHeader();
			// Only the name column gets the combo editor and tooltip renderer; the fraction
			// columns keep the table's default editing.
			configureColumn(table.getColumnModel().getColumn(0));
			tableScroll = new JScrollPane(table);
			tableScroll.setPreferredSize(new Dimension(300, 200));
			editorFrame.getContentPane().setLayout(new BorderLayout());
			editorFrame.getContentPane().add(tableScroll, BorderLayout.CENTER);
			topBox = Box.createHorizontalBox();
			buttonBox = Box.createHorizontalBox();
			contentBox = Box.createVerticalBox();
	
			
			
	
			insertButton = new JButton(labels.getString("Ins"));
			insertButton.addActionListener(this);
	
			copyButton = new JButton(labels.getString("Copier"));
			copyButton.addActionListener(this);
	
			deleteButton = new JButton(labels.getString("Suppr"));
			deleteButton.addActionListener(this);
	
			saveButton = new JButton(labels.getString("Sauvegarde"));
			saveButton.addActionListener(this);
	
			saveAsButton = new JButton(labels.getString("Sauversous"));
			saveAsButton.addActionListener(this);
	
				
			cancelButton = new JButton(labels.getString("Annuler"));
			cancelButton.addActionListener(this);
	
			exportButton = new JButton(labels.getString("exporter"));
			exportButton.addActionListener(this);

	        createHumidButton = new JButton(labels.getString("creehumg"));
	        createHumidButton.addActionListener(this);
			printButton = new JButton(labels.getString("Imprimer"));
			printButton.addActionListener(this);
	
			
	
			
			linesLabel = new JLabel(labels.getString("Comm_lignes"));
	
			fileLabel = new JLabel(labels.getString("Comm_fich"));
	
		
	
			topBox.add(linesLabel);
			topBox.add(Box.createHorizontalStrut(5));
	
			topBox.add(insertButton);
			topBox.add(Box.createHorizontalStrut(5));
	
			topBox.add(copyButton);
			topBox.add(Box.createHorizontalStrut(5));
	
			topBox.add(deleteButton);
			topBox.add(Box.createHorizontalStrut(50));
			topBox.add(pciLabel);
			topBox.add(Box.createHorizontalStrut(5));
			topBox.add(pcsLabel);
			topBox.add(Box.createHorizontalGlue());
	
			buttonBox.add(fileLabel);
			buttonBox.add(Box.createHorizontalStrut(5));
	
	
			// The locked case never reaches this branch, so the condition holds here and the Save
			// button is always added.
			if (gas == null || !gas.locked)
			{ buttonBox.add(saveButton);
			  buttonBox.add(Box.createHorizontalStrut(5));
			}
			
			
			buttonBox.add(saveAsButton);
			buttonBox.add(Box.createHorizontalStrut(5));
			
			
			
			buttonBox.add(exportButton);
			buttonBox.add(Box.createHorizontalStrut(5));
			
			buttonBox.add(createHumidButton);
			buttonBox.add(Box.createHorizontalGlue());
	
	
	
			
	
					
			buttonBox.add(Box.createHorizontalStrut(5));
			buttonBox.add(printButton);
			buttonBox.add(Box.createHorizontalGlue());
		
			buttonBox.add(Box.createHorizontalStrut(5));
			buttonBox.add(cancelButton);
			
	
			buttonBox.add(Box.createHorizontalGlue());
			
			contentBox.add(Box.createGlue());
			contentBox.add(topBox);
	
			contentBox.add(Box.createGlue());
			contentBox.add(Box.createVerticalStrut(20));
			
			contentBox.add(buttonBox);
			contentBox.add(Box.createGlue());
			editorFrame.getContentPane().add(contentBox,BorderLayout.SOUTH);
			headerLabel = new JLabel(labels.getString("Premieres_colonnes2"));
			headerLabel.setPreferredSize(new Dimension(150,30));
			editorFrame.getContentPane().add(headerLabel,BorderLayout.NORTH);
	
			editorFrame.addComponentListener(new FontResizeListener(this));
			editorFrame.pack();
			editorFrame.setVisible(true);
	
			// The wait cursor set by the constructors is cleared here.
			parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Validates the table against the basis column, fills one zero entry with the remainder, and
	 * stores name;mol;mass lines under gasName; on success it reloads the gas and rewrites rows
	 * and labels, otherwise it shows tot_fract_mol and keeps the table.
	 */
	public void saveComposition(String gasName) {

		// Equivalent to gas being null or unlocked; a locked gas only gets the mess_31a message.
		if (gas == null || gas != null && !gas.locked) {

			int numCols[] = new int[3];

			// getColumnIndex gives the current view position of each column, found by header
			// label, so numCols[i] is where model column i is shown after any column dragging.
			numCols[0] = tableHeader.getColumnModel().getColumnIndex(labels.getString("nom_comp"));
			numCols[1] = tableHeader.getColumnModel().getColumnIndex(labels.getString("fract_mol"));
			numCols[2] = tableHeader.getColumnModel().getColumnIndex(labels.getString("fract_mass"));
			

			// sortedFileCols[0] and [1] receive the model columns displayed first and second.
			int sortedFileCols[] = new int[2];
			for (int i = 0; i < 3; i++) {
				if (numCols[i] == 0)
					sortedFileCols[0] = i;
				if (numCols[i] == 1)
					sortedFileCols[1] = i;
			}
			// The basis is the first displayed fraction column. With the default order name, mol,
			// mass: sortedFileCols = {0,1}, the name is first, so basisColumn = 1 (molar). After
			// dragging to name, mass, mol: sortedFileCols = {0,2}, so basisColumn = 2 (mass). If
			// the name is displayed second, basisColumn stays -1. Every value other than 1 is
			// treated as mass basis below.
			int basisColumn = -1;
			int sortedFileBasisCol = -1;
			for (int i = 0; i < 2; i++) {
				if (sortedFileCols[i] == 0)
					sortedFileBasisCol = i;
			}
			if (sortedFileBasisCol == -1)
				basisColumn = sortedFileCols[0];
			if (sortedFileBasisCol == 0)
				basisColumn = sortedFileCols[1];

			// rowCount is refreshed from the table before rows is read, so the loop covers the
			// rows the table shows.
			rowCount = table.getRowCount();
			double sumFraction = 0.0;
			double sumMass = 0.0;

			double fraction[] = new double[rowCount];
			double massFraction[] = new double[rowCount];
			boolean error = false;

			// Only the basis column is range-checked to [0, 1], and each offending row shows its
			// own dialog.
			for (int i = 0; i < rowCount; i++) {
				fraction[i] = NumberUtil.parseDouble((String) rows[i][1],NumberUtil.locale);
				massFraction[i] = NumberUtil.parseDouble((String) rows[i][2],NumberUtil.locale);
				if (basisColumn == 1 && (fraction[i] < 0.0 || fraction[i] > 1.0)) {
					String msg = labels.getString("mess_306");
					JOptionPane.showMessageDialog(parentFrame, msg);
					error = true;
				}
				if (basisColumn != 1 && (massFraction[i] < 0.0 || massFraction[i] > 1.0)) {
					String msg = labels.getString("mess_307");
					JOptionPane.showMessageDialog(parentFrame, msg);
					error = true;
				}
			
		
				// Both sums are accumulated, but only the one for the basis column is tested and
				// used.
				sumFraction += fraction[i];
			
				sumMass += massFraction[i];

			}
			// The 1.000001 limit lets rounding from six-decimal formatting pass.
			if (basisColumn == 1 && sumFraction > 1.000001) {
				String msg = labels.getString("mess_308");
				JOptionPane.showMessageDialog(parentFrame, msg);
				error = true;
			}
			if (basisColumn != 1 && sumMass > 1.000001) {
				String msg = labels.getString("mess_309");
				JOptionPane.showMessageDialog(parentFrame, msg);
				error = true;
			}
			double residue;
			// a zero entry takes up the remainder so that the fractions sum to one
			if (basisColumn == 1) {
				// residue is the squared distance of the sum from one. Molar 0.6, 0.3, 0 sums to
				// 0.9, so the third row gets 0.1 and residue becomes 0. Without a zero row, a sum
				// of 0.9 gives residue 0.01 and is rejected, while 0.9995 gives 2.5e-7 and is
				// accepted. Only the first zero row is filled, and nothing is filled once an error
				// was raised.
				residue = (sumFraction - 1.0) * (sumFraction - 1.0);
				for (int i = 0; i < rowCount; i++) {
					if (error == false && fraction[i] == 0.0) {
						fraction[i] = 1.0 - sumFraction;
						residue = 0.0;
						break;
					}
				}
			}
			else {
				residue = (sumMass - 1.0) * (sumMass - 1.0);
				for (int i = 0; i < rowCount; i++) {
					if (error == false && massFraction[i] == 0.0) {
						massFraction[i] = 1.0 - sumMass;
						residue = 0.0;
						break;
					}
				}
			}

			// Each component is stored as "name;mol;mass", and the trailing "false" element
			// follows the last component line. saveGasComposes then writes the whole catalog to
			// gazFile.
			if (error == false && residue < 1e-6) {
				Vector gasProperties = new Vector();
				for (int j = 0; j < rowCount; j++) {
					gasProperties.addElement(rows[j][0]
						+ ";"
						+ NumberUtil.format(fraction[j])
						+ ";"
						+ NumberUtil.format(massFraction[j]));
				}
				gasProperties.addElement("false");
				library = new CorpsCatalog();
				
				library.secondaryGases.put(gasName,gasProperties);
				library.saveGasComposes(library.gazFile);

				try {
					// The gas is reloaded from the catalog by name, and rows and the PCI/PCS
					// labels are rewritten from it. If the lookup throws CorpsNotFoundException,
					// gas, rows and the labels stay as they were and nothing is shown.
					gas = new ModifiableCorps(gasName,false);
					for (int i = 0; i < rowCount; i++) {
						rows[i][0] = gas.compNames[i];
						rows[i][1] = NumberUtil.format(gas.molFractions[i], 6,NumberUtil.locale);
						rows[i][2] = NumberUtil.format(gas.massFractions[i], 6,NumberUtil.locale);
						modified = true;
						savedName = gasName;
						
						pciLabel.setText(labels.getString("PCI") + " = " +NumberUtil.format( gas.pci,2,NumberUtil.locale));
						pcsLabel.setText(labels.getString("PCS") + " = " +NumberUtil.format( gas.pcs,2,NumberUtil.locale));
					
					}
					// Hiding and showing the table forces it to repaint the rewritten cells.
					table.setVisible(false);
					table.setVisible(true);
				}
				catch (CorpsNotFoundException e) {
				}
			}
			else {
				// This single message covers every rejection, including the range and sum failures
				// already reported above.
				String msg = labels.getString("tot_fract_mol");
				JOptionPane.showMessageDialog(parentFrame, msg);
				parentFrame.show();
				editorFrame.show();
			}
		}
		else {
			JOptionPane.showMessageDialog(parentFrame, errors.getString("mess_31a"));
		}
	}

	/**
	 * Routing name edits through the combo restricts names to the catalog's gases.
	 * getHeaderRenderer returns null unless a renderer was set on the column, so the header
	 * tooltip is only applied in that case.
	 */
	private void configureColumn(final TableColumn column) {
		column.setCellEditor(new DefaultCellEditor(componentCombo));
		DefaultTableCellRenderer tr = new DefaultTableCellRenderer();
		tr.setToolTipText(labels.getString("aff_corps_purs"));
		column.setCellRenderer(tr);
		
		TableCellRenderer renderer = column.getHeaderRenderer();
		if (renderer instanceof DefaultTableCellRenderer)
			((DefaultTableCellRenderer) renderer).setToolTipText(labels.getString("Cliquez_dans_la_colonne_po"));

	}

	/**
	 * Dispatches on the button that fired. The action command is consulted only to tell a copy
	 * click from a paste click.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		Object actSource = event.getSource();

		boolean enabled = NumberUtil.enabled;
		if (actSource == insertButton) {
			// With no rows left, a single blank row replaces rows and the method returns without
			// an insert.
			if (rowCount == 0) {
				rows = new Object[1][7];
				rowCount++;
				for (int i = 0; i < 6; i++) {
					rows[0][i + 1] = "0";
				}
				rows[0][0] = "";
				table.revalidate();
				editorFrame.setVisible(false);
				editorFrame.show();
				return;
			}
			// More than one selected row is refused; with no selection the new row goes to the
			// top.
			int selected = table.getSelectedRowCount();
			if (selected > 1) {
				JOptionPane.showMessageDialog(parentFrame, labels.getString("Select_lign"));
				parentFrame.show();
				editorFrame.show();
			}
			else {
				if (selected == 1) {
					selectedRow = table.getSelectedRow();
				}
				else {
					selectedRow = 0;
				}
				// The new row is inserted above the selected one. Selecting B in A, B, C gives
				// oldPos 0, and the buffer becomes A, a "corps" row with "0" fractions, B, C, so
				// rowCount becomes 4.
				int oldPos = selectedRow - 1;

				rowBuffer = new Object[rowCount + 1][3];
				for (int i = 0; i <= oldPos; i++) {
					for (int j = 0; j < 2; j++) {
						rowBuffer[i][j + 1] = rows[i][j + 1];
					}
					rowBuffer[i][0] = rows[i][0];
				}
				for (int i = 0; i < 2; i++) {
					rowBuffer[oldPos + 1][i + 1] = "0";
				}
				rowBuffer[oldPos + 1][0] = labels.getString("corps");
				for (int i = oldPos + 1; i < rowCount; i++) {
					for (int j = 0; j < 2; j++) {
						rowBuffer[i + 1][j + 1] = rows[i][j + 1];
					}
					rowBuffer[i + 1][0] = rows[i][0];
				}
				rowCount++;
				rows = new Object[rowCount][3];
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < 2; j++) {
						rows[i][j + 1] = rowBuffer[i][j + 1];
					}
					rows[i][0] = rowBuffer[i][0];
				}
				// revalidate plus hide/show makes the table pick up the changed row count.
				table.revalidate();
				editorFrame.setVisible(false);
				editorFrame.show();
			}
		}
		else if (actSource == copyButton) {
			int selected = table.getSelectedRowCount();
			if (selected != 1) {
				JOptionPane.showMessageDialog(parentFrame, labels.getString("Select_lign"));
				parentFrame.show();
				editorFrame.show();
			}
			else {
				selectedRow = table.getSelectedRow();
				int newPos = selectedRow;
				// The button text, and so the action command, switches between Copier and Coller:
				// the first click records copiedRow, the second pastes and restores Copier.
				if (event.getActionCommand() == labels.getString("Copier")) {
					copiedRow = selectedRow;
					copyButton.setText(labels.getString("Coller"));
				}
				else {

					copyButton.setText(labels.getString("Copier"));
					int oldPos = copiedRow;
					newPos = selectedRow;

					// Pasting overwrites the selected row rather than inserting, so rowCount does
					// not change. Copying row 0 of A, B, C and pasting on row 2 gives A, B, A.
					rowBuffer = new Object[rowCount][3];
					for (int i = 0; i < newPos; i++) {
						for (int j = 0; j < 2; j++) {
							rowBuffer[i][j + 1] = rows[i][j + 1];
						}
						rowBuffer[i][0] = rows[i][0];
					}
					for (int i = 0; i < 2; i++) {
						rowBuffer[newPos][i + 1] = rows[oldPos][i + 1];

					}
					rowBuffer[newPos][0] = rows[oldPos][0];

					for (int i = newPos + 1; i < rowCount; i++) {
						for (int j = 0; j < 2; j++) {
							rowBuffer[i][j + 1] = rows[i][j + 1];
						}
						rowBuffer[i][0] = rows[i][0];

					}
					rows = new Object[rowCount][3];
					for (int i = 0; i < rowCount; i++) {
						for (int j = 0; j < 2; j++) {
							rows[i][j + 1] = rowBuffer[i][j + 1];
						}
						rows[i][0] = rowBuffer[i][0];
					}
					editorFrame.setVisible(false);
					editorFrame.show();
				}
			}
		}
		else if (actSource == deleteButton) {
			int selected = table.getSelectedRowCount();

			if (selected != 1) {
				JOptionPane.showMessageDialog(parentFrame, labels.getString("Select_lign"));
				parentFrame.show();
				editorFrame.show();
			}
			else {
				// Deletion needs exactly one selected row and a confirmation; the editor is shown
				// again after the dialog in either case.
				boolean state =
					NumberUtil.confirm(
						parentFrame,
						labels.getString("Suppr"),
						labels.getString("Annuler"),
						labels.getString("ATTENTION"),
						labels.getString("Conf_suppr"));
				editorFrame.show();
				if (state) {
					selectedRow = table.getSelectedRow();
					int oldPos = selectedRow;

					// Rows after the deleted one shift up one place: deleting B from A, B, C
					// leaves A, C.
					rowBuffer = new Object[rowCount - 1][3];
					for (int i = 0; i < oldPos; i++) {
						for (int j = 0; j < 2; j++) {
							rowBuffer[i][j + 1] = rows[i][j + 1];
						}
						rowBuffer[i][0] = rows[i][0];
					}
					for (int i = oldPos + 1; i < rowCount; i++) {
						for (int j = 0; j < 2; j++) {
							rowBuffer[i - 1][j + 1] = rows[i][j + 1];
						}
						rowBuffer[i - 1][0] = rows[i][0];

					}
					rowCount--;
					rows = new Object[rowCount][3];
					for (int i = 0; i < rowCount; i++) {
						for (int j = 0; j < 2; j++) {
							rows[i][j + 1] = rowBuffer[i][j + 1];
						}
						rows[i][0] = rowBuffer[i][0];
					}
					table.revalidate();
					editorFrame.setVisible(false);
					editorFrame.show();
				}
			}
		}
		else if (actSource == cancelButton) {

			// Cancel closes the editor without saving; earlier saves remain in the catalog.
			editorFrame.dispose();
			parentFrame.show();
		}

		else if (actSource == createHumidButton) {

			// Needs a loaded gas. After a confirmation and prompts for a name and a humidity, it
			// builds a new gas holding the dry components plus water; cancelling any step returns
			// with nothing changed.
			if (gas == null)
				return;
			boolean state =
				NumberUtil.confirm(
					parentFrame,
					labels.getString("creehumg"),
					labels.getString("Annuler"),
					labels.getString("ATTENTION"),
					labels.getString("Conf_cree_hum"));
			editorFrame.show();
			if (!state)
				return;

			String entert1 =
				new String(labels.getString("Entrez_le_nom_du_gaz"));
			String humidGazName = null;
			String defaultValue = "";
			synchronized (defaultValue) {
				humidGazName = TextInputDialog.ask(parentFrame, entert1, defaultValue);
			}
			if (humidGazName == null) {
				return;
			}
			entert1 = new String(labels.getString("Entrez_val_hum"));
			defaultValue = "";
			String humidity;
			synchronized (defaultValue) {
				humidity = TextInputDialog.ask(parentFrame,entert1,defaultValue);
			}
			if (humidity == null) {
				return;
			}
			// From the formulas below, wah is the water to dry-gas mass ratio: wah = 0.02 gives
			// water 0.02/1.02 ≈ 0.0196 of the mass, and every dry mass fraction is divided by
			// 1.02.
			double wah = NumberUtil.parseDouble(humidity,NumberUtil.locale);
			int fc = gas.compCount;
			int wpos = -1;
			String tempName;
			int l;
			// Entry names are compared after stripping surrounding quotes; the last entry starting
			// with "H2O" becomes wpos.
			for (int i = 0; i < fc; i++) {
				tempName = (String) gas.entries.elementAt(i);
				l = tempName.length();
				if (tempName.startsWith(quoteCharacter.toString()))
					tempName = tempName.substring(1, l - 1);
				if (tempName.startsWith("H2O")) {
					wpos = i;
				}
			}

			// fc_nw counts the dry components; maf becomes the dry molar mass, taken directly from
			// gas.M when the gas holds no water.
			int fc_nw;
			double maf = 0.0;

			if (wpos != -1) {
				fc_nw = fc - 1;
			}
			else {
				fc_nw = fc;
				maf = gas.M;
			}
			String tName[] = new String[fc_nw + 1];
			double tmf[] = new double[fc_nw + 1];
			double tmas[] = new double[fc_nw + 1];
			double h2ofr = 0.0;
			int cpos = -1;

			// Non-water names and molar fractions are packed into the first fc_nw slots, and the
			// water's molar fraction is kept in h2ofr.
			for (int i = 0; i < fc; i++) {
				if (i != wpos) {
					cpos++;
					tName[cpos] = gas.compNames[i];

					tmf[cpos] = gas.molFractions[i];
				}
				else {
					h2ofr = gas.molFractions[i];
				}
			}
			// existing water is removed and the dry molar fractions renormalized
			if (wpos != -1) {

				for (int i = 0; i < fc_nw; i++) {

					Corps temp;
					try {
						temp = new ModifiableCorps(tName[i],true);
					}
					catch (CorpsNotFoundException e) {
						temp = null;
						entert1 = labels.getString("Le_gaz") + tName[i] + labels.getString("existe_pas");
						JOptionPane.showMessageDialog(parentFrame, entert1);
					}
					// maf sums M_i times the renormalized fraction; with water at 0.1, a component
					// at 0.45 becomes 0.5.
					maf = maf + (temp.M * tmf[i] / (1 - h2ofr));

					tmf[i] = tmf[i] / (1 - h2ofr);
				}
			}

			// dry mass fractions are scaled by 1/(1+humidity), water is appended last
			for (int i = 0; i < fc_nw; i++) {
				Corps temp;
				try {
					temp = new ModifiableCorps(tName[i],true);
				}
				catch (CorpsNotFoundException e) {
					temp = null;
					entert1 = labels.getString("Le_gaz") + tName[i] + labels.getString("existe_pas");
					JOptionPane.showMessageDialog(parentFrame, entert1);
				}
				// tmf[i]*M/maf is the dry mass fraction; the molar column is then zeroed, so the
				// catalog receives mass fractions only.
				tmas[i] = (tmf[i] / maf) * (temp.M) / (wah + 1);
				tmf[i] = 0;
			}
			// Water goes last with wah/(wah+1); since the dry fractions were divided by wah+1, all
			// mass fractions still sum to one.
			tName[fc_nw] = "H2O";
			tmf[fc_nw] = 0;
			tmas[fc_nw] = wah / (wah + 1);
			// The humid gas goes to a new catalog instance; this editor's table and gas are left
			// unchanged.
			CorpsCatalog instance2 = new CorpsCatalog();
			instance2.addGasProperties(humidGazName, tName, tmf,tmas);
			return;
		}

		else if (actSource == printButton) {
			// Prints the header title and the table scroll pane onto one page, temporarily
			// resizing the frame to fit it.
			editorFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			Thread printingThread = Thread.currentThread();

			Toolkit toolkit = editorFrame.getToolkit();
			// getPrintJob returns null when the print dialog is cancelled, and then only the
			// cursor is reset.
			PrintJob printJob = toolkit.getPrintJob(editorFrame, labels.getString("Impress"), null);
			if (printJob != null) {

				Dimension pageDimension = printJob.getPageDimension();
				Rectangle old = editorFrame.getBounds();

				Dimension dim;
				synchronized (editorFrame) {
					// Height grows by 20 up to the page height, and width is 50 less than the
					// smaller of frame and page width: a 700x300 frame on a 612x792 page becomes
					// 562x320.
					if ((old.height + 20) > pageDimension.height) {
						dim = new Dimension(old.width, pageDimension.height);
					}
					else {
						dim = new Dimension(old.width, old.height + 20);

					}
					if (old.width > pageDimension.width) {
						dim = new Dimension(pageDimension.width - 50, dim.height);
					}
					else {
						dim = new Dimension(old.width - 50, dim.height);
					}

					editorFrame.setSize(dim);
				}

				// The user confirms after the resize; refusing ends the job without drawing.
				boolean result =
					NumberUtil.confirm(
						parentFrame,
						labels.getString("Imprimer"),
						labels.getString("Annuler"),
						labels.getString("ATTENTION_!"),
					labels.getString("Cliquez_impr"));

				if (result) {
					// Double buffering is off while components paint into the printer Graphics and
					// is restored below for both answers.
					RepaintManager currentManager = RepaintManager.currentManager(editorFrame);
					currentManager.setDoubleBufferingEnabled(false);

					// A 25-pixel margin is used; the header temporarily shows the gas title, and
					// the table is drawn 30 pixels lower, matching the label's preferred height.
					Graphics pg = printJob.getGraphics();
					pg.translate(25, 25);
					headerLabel.setText(labels.getString("Comp_gaz_") + gasName);
					headerLabel.print(pg);
					headerLabel.setText(labels.getString("Premieres_colonnes2"));
					pg.translate(0, 30);
					tableScroll.print(pg);
					try {
						printingThread.sleep(100);
					}
					catch (InterruptedException e) {
					}
					pg.dispose();
					try {
						printingThread.sleep(100);
					}
					catch (InterruptedException e) {
					}
					printJob.finalize();
				}
				else {
					printJob.end();
				}
				try {
					printingThread.sleep(100);
				}
				catch (InterruptedException e) {
				}
				// The frame returns to its saved bounds, so the resize is invisible after
				// printing.
				RepaintManager currentManager = RepaintManager.currentManager(editorFrame);
				currentManager.setDoubleBufferingEnabled(true);
				editorFrame.setBounds(old);
				editorFrame.validate();
			}
			editorFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		else if (actSource == exportButton) {
			// Writes a tab-separated text file: a heading line, the date line, the gas name, the
			// component count, the column titles, and one line per row with the cells exactly as
			// displayed.
			FileDialog fd =
				new FileDialog(
					parentFrame,
					labels.getString("Exporte_gaz"),
					FileDialog.SAVE);
			// The dialog opens in the data folder under NumberUtil.libraryRoot.
			fd.setDirectory(NumberUtil.libraryRoot + File.separator+"data"+File.separator);
			fd.show();
			FileWriter fichier = null;
			StringBuffer text = new StringBuffer();
			String nomFich = fd.getFile();
			String repert = fd.getDirectory();
			// A null file name means the dialog was cancelled, so nothing is written.
			if (nomFich != null) {
				text.append(nomFich);
				File gazFile = new File(repert, text.toString());
				try {
					fichier = new FileWriter(gazFile);
					char copybuff[] = new char[1000];
					String s = new String(labels.getString("Diag_copyr"));
					Date d = new Date();
					// Date in LONG style and time in FULL style, both in NumberUtil.locale.
					DateFormat f =
						DateFormat.getDateTimeInstance(
							DateFormat.LONG,
							DateFormat.FULL,
							NumberUtil.locale);
					String dstr = f.format(d);
					s = s + lineSeparator;
					s = s + labels.getString("Fichier_de_gaz") + fieldSeparator + dstr + lineSeparator + lineSeparator;
					s = s + labels.getString("Nom_gaz") + fieldSeparator + (gas != null ? gas.nom : defaultName) + lineSeparator;
					s = s + labels.getString("Nombre_comp") + fieldSeparator + NumberUtil.format(rowCount) + lineSeparator;
					s = s
						+ columnNames[0]
						+ fieldSeparator
						+ columnNames[1]
						+ fieldSeparator
						+ columnNames[2]
						+ lineSeparator;
					for (int j = 0; j < rowCount; j++) {
						s =
							s
								+ rows[j][0]
								+ fieldSeparator
								+ rows[j][1]
								+ fieldSeparator
								+ rows[j][2]
								+ lineSeparator;
					}
					char buff[] = s.toCharArray();
					fichier.write(buff, 0, s.length());
					fichier.flush();
					fichier.close();

				}
				catch (Exception e) {
					// Write failures are only printed to standard output; the finally block closes
					// the writer whether or not the write succeeded.
					System.out.println(e);
				}
				finally {
					if (fichier != null) {
						try {
							fichier.close();
						}
						catch (Exception e) {
						}
					}
				}

			}
		}
			else if (actSource == saveButton)
			{
				// Saving is refused while a cell editor is active, because JTable does not pass
				// the edited value to its model until editing stops.
				if (table.isEditing())
				{
				
						JOptionPane.showMessageDialog(
						parentFrame,
						labels.getString("Terminez_la_saisie_avant_d1"));
							parentFrame.show();
					editorFrame.show();
					return;
	
				}
				// Save keeps the current name: the loaded gas's nom, or defaultName for a new
				// composition.
				if (gas != null)
				{
					applyGas(gas.nom);
				}
				else
				{
					applyGas(defaultName);
				}
			}
			else if (actSource == saveAsButton) {
			
			if (table.isEditing()) {
			JOptionPane.showMessageDialog(
				parentFrame,
				labels.getString("Terminez_la_saisie_avant_d1"));
				parentFrame.show();
				editorFrame.show();
				return;
			
			}
			// Unlocking first lets saveComposition's lock check pass, and previousGas records
			// whether the save replaced gas.
			if (gas != null)
				gas.locked = false;
			ModifiableCorps previousGas = gas;
			int amount;
			String entert1 =
				new String(labels.getString("Entrez_le_nom_du_gaz"));

			String gasNameObject = null;
			String defaultValue = "";
			// The wait cursor covers only the name prompt.
			parentFrame.setCursor(Cursor.getPredefinedCursor(
					Cursor.WAIT_CURSOR));
			synchronized (defaultValue) {
				gasNameObject =
					TextInputDialog.ask(parentFrame, entert1, defaultValue);
			}
			parentFrame.setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// A cancelled prompt returns null and nothing is saved.
			if (gasNameObject != null) {
				try {
					ModifiableCorps tmpGas =
						new ModifiableCorps(gasNameObject,false);
					// A name that loads as a valid gas is refused as existing; an invalid gas or
					// CorpsNotFoundException lets the composition be saved under the new name.
					if (tmpGas.valid) {
						String msg =
							labels.getString("Attention___le_gaz_")
								+ gasNameObject
								+ labels.getString("_existe_deja");
						JOptionPane.showMessageDialog(parentFrame, msg);
						parentFrame.show();
						editorFrame.show();
					}
					else {
						saveComposition(gasNameObject);
					}
				}

				catch (CorpsNotFoundException e) {
					saveComposition(gasNameObject);
				}
			}
			// The editor is rebuilt from gas only when saveComposition replaced it, so a
			// cancelled prompt or a refused save keeps the table as it is.
			if (gas != previousGas) {
			editorFrame.dispose();		
			openEditor(gas);
			}

		}
	}

	/**
	 * Saves under the given name and then passes that name to an enclosing VersionedChartFrame.
	 */
	protected void applyGas(String fluid) {
		saveComposition(fluid);
	
		// A chart shows the gas, whether or not saveComposition stored it; a point window has no
		// chart to update.
		if (parentFrame instanceof VersionedChartFrame) {
			VersionedChartFrame chart = (VersionedChartFrame) parentFrame;
			chart.onTitleChanged(fluid);
		}
	}
}
