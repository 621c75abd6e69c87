/*
 * Shows a per-component exergy balance as a table and can export it as tab-separated text.
 * recalculate must run before the table has rows or an export has data. It reads every block frame
 * in AppState.blocks and builds two parallel row vectors: one formatted for display with
 * percentages and parentheses, one with plain numbers for export. It then works out each row's
 * share of the total irreversibility, groups rows by status text and appends a "global" summary
 * row. Last, it copies the display rows into tableData, which BalanceTableModel reads directly. A
 * double-click on a row opens the frame of the block with that name.
 */
package app.struc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import app.diag.DiagramContext;
import app.valdatec.ProjetDemo;
import editor.util.NumberUtil;

public final class BalanceFrame extends JFrame {

  /**
   * Localized labels for the buttons, title, column headers and the demo-version message.
   */
  private static ResourceBundle messages = 
    ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);

  private ProjetDemo project;
  /**
   * resultRows and displayRows are parallel, so the same index is the same component: resultRows
   * holds display strings and displayRows holds plain numbers. tableRows and detailRows are the
   * same pair after grouping, with the global row last.
   */
  private Vector resultRows, displayRows, tableRows, detailRows;
  private ValdatecGraphModel clickListener;
  /**
   * Reused as a scratch count by both recalculate and saveToFile.
   */
  private int rowCount;
  /**
   * Read live by BalanceTableModel; it has zero rows and seven columns until the first
   * recalculate.
   */
  protected Object [][] tableData;
  /**
   * Seven headers in row-slot order: name, resource, product, efficiency, irreversibility, share
   * of total, status.
   */
  protected Object [] columnNames;
  private BalanceTableModel tableModel;
  protected JScrollPane scrollPane;
  private JTableHeader tableHeader;
  protected JTable table;
  private String osName = System.getProperty("os.name");
  /**
   * Field and line separators for the exported text.
   */
  private String tab = new String("\t");
  private String newline = new String("\n");

  JButton quitButton = new JButton();
  JButton exportButton = new JButton();
  JButton calcButton = new JButton();
  private JLabel t0Label = new JLabel();
  /**
   * Makes the inset adjustment in addNotify run only once.
   */
  private boolean sized = false;

  static{
    java.util.ResourceBundle messages =
      ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale);
  }


  public BalanceFrame() {

    tableData = new Object [0][7];
    // With a null layout every component needs explicit bounds; ResizeAdapter moves some of them
    // when the window is resized.
    getContentPane().setLayout(null);
    setSize(780, 439);
    setVisible(false);
    quitButton.setText("Quit");
    quitButton.setActionCommand("connexions");
    getContentPane().add(quitButton);
    quitButton.setForeground(Color.black);
    quitButton.setBounds(600, 365, 80, 36);
    exportButton.setText("Export");
    exportButton.setActionCommand("connexions");
    getContentPane().add(exportButton);
    exportButton.setForeground(Color.black);
    exportButton.setBounds(440, 0, 100, 36);

    t0Label.setBounds(600,0,100,24);
    t0Label.setText("T0 = ");
    getContentPane().add(t0Label);

    calcButton.setText("Calculer");
    calcButton.setActionCommand("Calculer");
    getContentPane().add(calcButton);
    calcButton.setBounds(0, 0, 320, 36);

    addWindowListener(new DialogWindowAdapter(this));
    DialogActionListener dialogActionListener = new DialogActionListener(this);

    // All three buttons share one action listener, so their action commands are what tell them
    // apart.
    quitButton.addActionListener(dialogActionListener);
    exportButton.addActionListener(dialogActionListener);
    DialogMouseAdapter dialogMouseAdapter = new DialogMouseAdapter(this);
    calcButton.addActionListener(dialogActionListener);
    // The default texts set above are replaced here from the bundle; getString throws
    // MissingResourceException if a key is absent.
    quitButton.setText(messages.getString("Quitter"));
    exportButton.setText(messages.getString("Exporter"));
    calcButton.setText(messages.getString("Calculer"));
    setTitle(messages.getString("proj_exer_balance"));

    resultRows = new Vector();
    displayRows = new Vector();

    columnNames = new Object [] { messages.getString("composant"),
                                  messages.getString("Resource"),
                                  messages.getString("Product"),
                                  messages.getString("exer_eff"),
                                  messages.getString("irrev"),
                                  messages.getString("%total"),
                                  messages.getString("settings") };
    // The model holds a reference to this frame rather than a copy of the data, so replacing
    // tableData and revalidating updates the view.
    tableModel = new BalanceTableModel(this);
    table = new JTable(tableModel);
    tableHeader = table.getTableHeader();
    scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension( 400, 200 ));
    getContentPane().add(scrollPane);
    scrollPane.setBounds(0,50,750,300);
    scrollPane.setBackground(getBackground());
    table.setBounds(0,50,750,290);

    // One mouse adapter serves the frame, the table and the header; onTableClick filters by event
    // source.
    addMouseListener(dialogMouseAdapter);
    table.addMouseListener(dialogMouseAdapter);
    tableHeader.addMouseListener(dialogMouseAdapter);

    clickListener = AppState.graphModel;
    AppState.drawing.executeCmd(new ShowValuesCmd(), null);
    AppState.drawing.executeCmd(new ShowValuesCmd(), null);

    addComponentListener(new ResizeAdapter(this));
  }


  public BalanceFrame(ProjetDemo project) {

    // Builds the whole window first, then stores the project.
    this();
    this.project = project;

  }


  @Override
  public final void setVisible(boolean visible) {

    // Each time the window is shown it moves back to (50, 50).
    if (visible) setLocation(50, 50);
    super.setVisible(visible);

  }


  @Override
  public final void addNotify() {


    // The size is read before the peer exists; once super.addNotify creates it, getInsets returns
    // the real border sizes. The frame is then enlarged by those insets, for example 780x439 with
    // insets 30/8/8/8 becomes 796x477, and each content component is shifted by (left, top).
    Dimension size = getSize();
    super.addNotify();
    if (sized) return;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width,
            insets.top + insets.bottom + size.height);
    Component[] components = getContentPane().getComponents();
    for (int i = 0; i < components.length; i++) {
      Point point = components[i].getLocation();
      point.translate(insets.left, insets.top);
      components[i].setLocation(point);
    }
    sized = true;
  }


  final void onTableClick(MouseEvent me) {

    ExergyBalanceFrame ebf;
    Object o = me.getSource();
    int clicks = me.getClickCount();
    // Only double-clicks on the table itself react; clicks on the header or frame are ignored.
    if ((clicks >= 2) && (o == table)) {
      int k = table.getSelectedRow();
      // Column 0 holds the block name, and nothing is shown when no block frame has that name.
      ebf = AppState.findByName((String) tableData [k][0]);
      if (ebf != null) ebf.show();
    }
  }


  final void saveToFile() {

    String fs;
    FileDialog exportDlg;
    StringBuffer fn;
    File fid;
    double dummyDouble;
    ProjetDemo project = this.project;

    // When the version text contains "demo", export is refused; the English default is kept if the
    // bundle lacks the key.
    if (ProjetDemo.getVersionText().contains("demo")) {

      fs = "This feature is not available in the demo version.";

      try{
        fs = messages.getString("not_avail_demo");
      }
      catch (MissingResourceException mre) {
      }

      JOptionPane.showMessageDialog(this, fs);
      return;

    }

    // Modal save dialog starting in the library's res folder.
    exportDlg = new FileDialog(this, "Saving the exergy balance", FileDialog.SAVE);
    exportDlg.setDirectory(NumberUtil.libraryRoot +  File.separator + "res" +
                           File.separator);
    exportDlg.show();

    fn = new StringBuffer();
    fs = exportDlg.getFile();
    String fd = exportDlg.getDirectory();

    // getFile returns null when the user cancels, and then nothing is written.
    if (fs != null){
      fn.append(fs);
      fid = new File(fd, fn.toString());

      OutputStreamWriter osw = null;
      try{

        osw =
          new OutputStreamWriter(new FileOutputStream (fid), "UTF-8");
        fs = new String();
        String outStr = "Exergy balance" + newline;
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                           .format(new Date());
        String exo, diagramFile, graphFile;
        exo = diagramFile = graphFile = "";

        // Each file name is read in its own try, so a failure leaves "" for that one and the
        // header is still written.
        try{
          exo = AppState.project.fileName;
        }
        catch(Exception e2){}

        try{
          diagramFile = DiagramContext.fileName;
        }
        catch(Exception e2){}

        try{
          graphFile = AppState.lastOpenedPath;
        }
        catch(Exception e2){}

        outStr += "RAW_FORMAT" + tab + "Generated on " + timeStamp +
                  ", project file: " + exo +
                  ", diagramFile file: " + diagramFile +
                  ", structure file: " + graphFile + newline;

        // Writes only the first six headers.
        for(int i = 0; i < 6; i++)  {
          outStr += columnNames[i] + tab;
        }

        outStr += newline;
        // Uses detailRows, the plain-number rows from the last recalculate, including the global
        // row.
        this.rowCount = this.detailRows.size();

        for (int j = 1; j < this.rowCount + 1;  j++  ) {
          Object [] dummy = new Object [7];
          Object [] row =(Object []) this.detailRows.elementAt(j-1);
          outStr += (String) row[0] + tab;

          // Converts columns 1 to 5 to plain doubles and keeps "n.a." verbatim. Parentheses are
          // stripped, so "(12.345)" becomes "12.345" and then 12.345. A value containing "%" loses
          // its last two characters and is divided by 100.
          for (int k = 1; k < 6; k++){
            fs = (String) row[k];
            if (!fs.equals("n.a.")){
              if (fs.startsWith("(")){
                fs = fs.substring(1, fs.length() - 1);
              }
              if (fs.indexOf("%") == -1){
                dummyDouble = NumberUtil.parseDouble(fs, NumberUtil.locale);
              }
              else{
                dummyDouble = (NumberUtil.parseDouble
                               (fs.substring(0, fs.length()-2)))/100;
              }
              // Double.toString writes a dot decimal whatever the locale, so the export reads the
              // same under any locale.
              fs = Double.toString(dummyDouble);
            }
            outStr += fs + tab;
          }

          outStr += (String) row[6] + newline;

        }

        // T0 is always written in kelvin here, whatever unit the label shows.
        outStr += "T0 = " + NumberUtil.referenceTemperature + " K" + newline;
        // The whole text is built in memory and written in one call.
        osw.write(outStr);
        osw.flush();
        osw.close();
      }

      catch (Exception e){
        System.out.println(e);
        // The file is closed and deleted only if it was opened, so a failed export does not leave
        // a partly written file.
        if (osw != null){
          try{ osw.close(); } catch (Exception e3){}
          fid.delete();
        }
        JOptionPane.showMessageDialog(this, "Export failed: " + e);
      }

    }

  }



  /**
   * Rebuilds every row from the current block values. A first pass builds the per-block rows and
   * totals, a second pass fills in each row's share of the total irreversibility. It then groups
   * the rows by status, appends the global row and copies everything into tableData.
   */
  final void recalculate() {

    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    ExergyBalanceFrame ebf;
    boolean runit;
    // T0 is shown in kelvin, or converted to Celsius by subtracting 273.15.
    if (NumberUtil.tempUnit.equals("K")) {
      this.t0Label.setText("T0 = " + NumberUtil.referenceTemperature  + " K");
    }
    else {
      this.t0Label.setText("T0 = " + NumberUtil.format(NumberUtil.referenceTemperature-273.15)  + " \u00B0C");
    }

    // Fresh vectors each call, so repeated calculations do not pile up rows.
    this.resultRows = new Vector();
    this.displayRows = new Vector();
    Object [] row, row2;
    double totalResource, inox, sumKN, powerValue,
           processorIrrev, totalIrrev, temp1, resourceGenerator;
    String [] tiposCn;
    String dummyString, fs, temp;
    // The percent pattern multiplies by 100, so 0.4567 shows as "45.6700%".
    DecimalFormat dFormat = new DecimalFormat ("#0.0000%");
    totalIrrev = 0;
    totalResource = 0;
    Vector posibleTipos = new Vector ();

    for (int i = 0; i < AppState.blocks.size(); i++){

      ebf = (ExergyBalanceFrame) AppState.blocks.elementAt(i);

      if (ebf == null) continue;
      // Skips dividers, including ExternalDividerNode, which extends DividerNode.
      if (ebf.node instanceof DividerNode) continue;
      row2 = new Object[7];
      row = new Object[7];
      row[0] = ebf.getName();
      row2[0] = ebf.getName();
      // checkConnections runs before isActive is read.
      ebf.checkConnections();
      runit = ebf.isActive;

      if (runit){

          // Resource column: tau+ times factorI plus deltaXh+ times factorH plus xq+; for example
          // 10*1 + 5*0.5 + 2 = 14.5.
          processorIrrev = ebf.tauPlusField.getValue() * ebf.factorI +
                           ebf.deltaXhPlusField.getValue() * ebf.factorH +
                           ebf.xqPlusField.getValue();

          powerValue = ebf.tauField.getValue() + ebf.deltaXhField.getValue();
          row[1] = NumberUtil.format(processorIrrev, 3, NumberUtil.locale);
          row2[1] = NumberUtil.format(processorIrrev, 3, NumberUtil.locale);
          inox = ebf.tauField.getValue();
          sumKN = ebf.tauPlusField.getValue();

          if (ebf.externalSourceBox.isSelected()){
            if (ebf.componentType.equals("reductor")){
              if (ebf.xqPlusField.getValue() == 0){
                resourceGenerator = ebf.deltaXhField.getValue();
              }
            }
          }

          if (ebf.statusText.equals("compr")){
            inox = ebf.tauPlusField.getValue();
          }

          if (ebf.node.outletPowerEnabled && !ebf.statusText.equals("loss")){
            inox = ebf.deltaXhField.getValue();
          }

          row[2] = NumberUtil.format(powerValue, 3, NumberUtil.locale);
          row2[2] = NumberUtil.format(powerValue, 3, NumberUtil.locale);
          // Both rows get the plain five-decimal value; only the display row switches to a percent
          // string, and only when the value is non-zero.
          row[3] = NumberUtil.format(ebf.exergyEfficiencyField.getValue(),5, NumberUtil.locale);
          row2[3] = NumberUtil.format(ebf.exergyEfficiencyField.getValue(),5, NumberUtil.locale);

          if (ebf.exergyEfficiencyField.getValue() != 0){
            row[3] = dFormat.format(ebf.exergyEfficiencyField.getValue());
          }

          row[4] = NumberUtil.format(ebf.irreversibilitiesField.getValue(), 3, NumberUtil.locale);
          row2[4] = NumberUtil.format(ebf.irreversibilitiesField.getValue(), 3, NumberUtil.locale);

          // Internal-exchange irreversibility is shown in parentheses in the display row only, but
          // it is still added to totalIrrev.
          if (ebf.internalExchangeBox.isSelected()){
            row [4] = "(" + (String) row [4] + ")";
          }
          
          totalIrrev += ebf.irreversibilitiesField.getValue();
          // Placeholder share until totalIrrev is known after the loop.
          row[5] = "0";
          row2[5] = "0";
          row[6] = ebf.statusText;
          row2[6] = ebf.statusText;

          // Collects each distinct non-empty status once, for grouping later.
          if (!ebf.statusText.equals("") && !posibleTipos.contains(ebf.statusText)){
            posibleTipos.addElement(ebf.statusText);
          }

          // A block appears only if at least one of its four values is non-zero.
          if ((Math.abs(processorIrrev) + Math.abs(powerValue) +
               Math.abs(ebf.exergyEfficiencyField.getValue()) +
               Math.abs(ebf.irreversibilitiesField.getValue())) >0
               ){
            this.resultRows.addElement(row);
            this.displayRows.addElement(row2);
          }

          // global resource: positive extensor sources, power inlets and positive non-exchange, non-mixer inputs
          if (ebf.externalSourceBox.isSelected() && processorIrrev > 0
              && ebf.componentType.equals("extensor")){
            totalResource += processorIrrev;
          }
          else if (ebf.node.inletPowerEnabled){
            totalResource += processorIrrev;
          }
          else if (!ebf.node.hxEnabled && processorIrrev > 0){
            if (!(ebf.node instanceof MixerNode)){
              totalResource += processorIrrev;
            }
          }
        
      }

    }

    // Second pass: share = irreversibility / totalIrrev, so 2.5 out of 10 gives 0.25, shown as
    // "25.0000%". Parentheses from the irreversibility column carry over into the share.
    this.rowCount = this.resultRows.size();
    for (int j = 0; j < this.rowCount;  j++  ) {
      row2 = new Object [7];
      Object [] dummy = new Object [7];
      row = (Object []) this.resultRows.elementAt(j);
      row2 = (Object []) this.displayRows.elementAt(j);
      fs = (String) row[4];
      // With a zero total the division is skipped and every share stays "0".
      if (totalIrrev == 0) continue;

      if (fs.startsWith("(")){
        temp = fs.substring(1, fs.length() - 1);
        row[5] = "(" + NumberUtil.format(NumberUtil.parseDouble(temp, NumberUtil.locale)/totalIrrev, 3, NumberUtil.locale) + ")";
        row2[5] = "(" + NumberUtil.format(NumberUtil.parseDouble(temp, NumberUtil.locale)/totalIrrev, 3, NumberUtil.locale) + ")";

        if (NumberUtil.parseDouble(temp, NumberUtil.locale) != 0){
            row[5] = "(" + dFormat.format(NumberUtil.parseDouble(temp, NumberUtil.locale)/totalIrrev) + ")";
        }

      }
      else{
        row[5] = NumberUtil.format(NumberUtil.parseDouble(fs, NumberUtil.locale)/totalIrrev, 3, NumberUtil.locale);
        row2[5] = NumberUtil.format(NumberUtil.parseDouble(fs, NumberUtil.locale)/totalIrrev, 3, NumberUtil.locale);
        if (NumberUtil.parseDouble(fs, NumberUtil.locale) != 0){
           row[5] = dFormat.format(NumberUtil.parseDouble(fs, NumberUtil.locale)/totalIrrev);
         }
      }

      this.resultRows.setElementAt(row, j);
      this.displayRows.setElementAt(row2, j);

    }

    // Adds an empty entry so blocks with no status form their own group.
    tiposCn = new String [posibleTipos.size() + 1];
    for (int i = 0; i < posibleTipos.size();  i++  ) {
      tiposCn [i] = (String) posibleTipos.elementAt(i);
    }
    tiposCn [posibleTipos.size()] = "";
    tiposCn = NumberUtil.sortUnique(tiposCn);
    this.tableRows = new Vector();
    this.detailRows = new Vector();

    // group the rows by component type
    for (int j = 0; j < posibleTipos.size()+1;  j++  ) {
      // Within a group, rows keep block order because every row is scanned once per status.
      for (int i = 0; i < this.rowCount;  i++  ) {
        row2 = new Object [7];
        Object [] dummy = new Object [7];
        row = (Object []) this.resultRows.elementAt(i);
        row2 = (Object []) this.displayRows.elementAt(i);
        dummyString = (String) row[6];
        if (tiposCn[j].equals(dummyString)){
          this.tableRows.addElement(row);
          this.detailRows.addElement(row2);
        }
      }
    }

    // Global row: resource total, product = resource minus irreversibility, efficiency = 1 minus
    // irreversibility/resource, share 1. For example, 100 and 25 give 75 and "75.0000%"; with zero
    // resource the efficiency is "n.a.".
    Object [] difData = new Object [7];
    Object [] difData2 = new Object [7];
    difData[0] = "global";
    difData2[0] = "global";
    difData[1] = NumberUtil.format(totalResource, 3, NumberUtil.locale);
    difData2[1] = NumberUtil.format(totalResource, 3, NumberUtil.locale);
    temp1 = totalResource - totalIrrev;
    difData[2] = NumberUtil.format(temp1, 3, NumberUtil.locale);
    difData2[2] = NumberUtil.format(temp1, 3, NumberUtil.locale);
    if (totalResource != 0){
      temp1 = 1 - (totalIrrev/totalResource);
      difData[3] = NumberUtil.format(temp1, 3, NumberUtil.locale);
      difData2[3] = NumberUtil.format(temp1, 3, NumberUtil.locale);

      if (temp1 != 0){
        difData[3] = dFormat.format(temp1);
      }
    }
    else{
      difData[3] = "n.a.";
      difData2[3] = "n.a.";
    }

    difData[4] = NumberUtil.format(totalIrrev, 3, NumberUtil.locale);
    difData2[4] = NumberUtil.format(totalIrrev, 3, NumberUtil.locale);
    difData[5] = "1";
    difData2[5] = "1";
    difData[6] = "";
    difData2[6] = "";
    this.tableRows.addElement(difData);
    this.detailRows.addElement(difData2);

    // Copies the display rows into tableData with the global row last.
    this.rowCount = this.tableRows.size();
    this.tableData = new Object [this.rowCount][7];

    for (int j = 1; j < this.rowCount + 1;  j++  ) {
      Object [] dummy = new Object [7];
      Object [] row3 = (Object []) this.tableRows.elementAt(j-1);
      this.tableData[j-1][0] = row3[0];
      this.tableData[j-1][1] = row3[1];
      this.tableData[j-1][2] = row3[2];
      this.tableData[j-1][3] = row3[3];
      this.tableData[j-1][4] = row3[4];
      this.tableData[j-1][5] = row3[5];
      this.tableData[j-1][6] = row3[6];
    }

    // Revalidate and repaint so the table picks up the new tableData.
    this.table.revalidate();
    this.repaint();
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


  }


}
