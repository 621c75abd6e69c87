/*
 * Draws thermodynamic charts for one gas, each with three families of ten reference curves, and
 * lets the user pick, create, import and edit gas compositions and save or reload point cycles. A
 * tab-separated parameter file holds the gas name, the temperature unit, the pressure and
 * temperature ranges, the colours and the axis settings. onFileSaved reads that file into fields
 * and onFileRead writes the fields back to it, so changes of gas or settings write the file before
 * onFileLoaded reloads the curves. onReset, onRefresh and onLayoutChanged each fill rawValues with
 * 51-point curves for a different pair of axes, built from the current gas, tMin, tMax, pMin and
 * pMax. Temperatures are kept absolute: extraValue is 273.15 in Celsius mode and 0 in kelvin mode,
 * and it is subtracted for display and added back on input. Each cycle point is stored as
 * values[i] = {h, p, T, s, Cp, v} and is shown, saved and parsed in the column order name, T, p,
 * h, s, Cp, v.
 */
package thermo.chart;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.MenuBar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.MessageDialog;
import thermo.corps.ModifiableCorps;
import thermo.corps.Water;
import editor.util.FontMenu;
import editor.util.FontMenuItem;
import editor.util.Inversable;
import editor.util.MessageException;
import editor.util.NumberUtil;
import editor.util.TextInputDialog;

/**
 * Serves as its own ActionListener for the chart-settings and gas menu items, and as the item
 * listener for the curve-family display checkboxes.
 */
public class GasChart extends VersionedChartFrame implements ActionListener, Inversable {

   Object[] options={labelBundle.getString("OK"),labelBundle.getString("Annuler")};

   /**
    * Replaced with a new dialog each time a gas is chosen, both by createNewGas and by the
    * open-gas menu action.
    */
   MessageDialog gasDialog;

   private FontMenuItem paramItem,newGasItem,openGasItem,
   importItem, exportItem,chargeGasItem,compositionItem;

   /**
    * The kelvin and Celsius checkboxes stay null until addExtraMenus builds them, which is why
    * onFileSaved and the curve builders test them for null before use.
    */
   CheckboxMenuItem kItem,cItem;

   private int precision=3;

   private  Water gasList;

   private double initialPressure;
   private boolean gasCreated;
   /**
    * Requests read by applySettings, which runs createNewGas, computeXStep or the composition
    * editor for each flag that is set; only needOpen is cleared there.
    */
   boolean needSelect,needNewGas,needOpen;
   int selection;
   /**
    * Scratch value used by onLayoutChanged while it converts a pressure and volume pair into a
    * temperature.
    */
   private double currentTemperature;
   /**
    * Live chart ranges. Temperatures enter the formulas as absolute values and pressures are in
    * bar, as the division by 100 in v = 8.314/M·T/p/100 shows.
    */
   double tMin,tMax,pMin,pMax;
   int divisions,pendingDivisions;
   /**
    * Staged settings that become live only when applySettings copies them over tMin, tMax, pMin,
    * pMax and divisions.
    */
   double pendingTMin,pendingTMax,pendingPMin,pendingPMax;
   private boolean paramsLoaded;
   String warningTitle=labelBundle.getString("ATTENTION");
   String editorClosedMessage=labelBundle.getString("Editeur_ferme");
   private char quoteChar='"';
   private Character quoteCharacter=quoteChar;

  /**
   * The parameter file must be read by onFileSaved, which sets the gas, unit and ranges, before
   * onFileLoaded builds curves from those values.
   */
  public GasChart(){
      super();


      // Sized for up to 40 curves of 2 coordinates and 1000 points each; the curve builders here
      // fill at most 30 curves of 51 points.
      plotValues=new double[40][2][1000];
      rawValues=new double[40][2][1000];

      referencePrefix="quickrefgaz";

      // Cycle files for this chart live in a gaz subfolder of the inherited cycle directory.
      cycleDir=cycleDir+"gaz"+File.separator;

     setTitle(labelBundle.getString("Diag_gaz")+labelBundle.getString("Copyright_J._Martin_1999"));

      divisions=10;
      // The number of colour groups matches the number of diagrams addExtraMenus creates: three
      // with defaultFlag, two without.
      colorCount=defaultFlag?3:2;
      markerSize=0;
      maxCurves=10;
      // Holds the number of curves in each colour group, filled by assignCurveColors and read by
      // curveIndexOf.
      curveGroup=new int[colorCount];




      columnHeaders[0]=labelBundle.getString("nom_point");
      columnHeaders[1]=labelBundle.getString("enthalpie");
      columnHeaders[2]=labelBundle.getString("pression");
      columnHeaders[3]=labelBundle.getString("temperature")+" ("+footnote+")";
      columnHeaders[4]=labelBundle.getString("entropie");
      columnHeaders[6]=labelBundle.getString("volume");
      columnHeaders[5]=labelBundle.getString("chal_mass");

     // The inherited open item is taken off the file menu; gases are opened through the gas menu
     // that addExtraMenus builds.
     fileMenu.remove(openItem);
     yAxisTitle = columnHeaders[4];
     chartTitle = "(kJ/kg/K)";
     xAxisTitle = columnHeaders[3];

     // The same parameter file path is used for the initial read and for the first curve load
     // below.
     cycleFile  = new File(dataDir, labelBundle.getString("paramGas.txt"));
     gasList=new Water();
     // Despite its name, onFileSaved reads this file into the chart fields.
     onFileSaved(cycleFile);
     onFileLoaded(cycleFile);

  }
  @Override
  public void loadLicenceInfo(){
      super.loadLicenceInfo();
  }

   @Override
   protected String getColumnHeaders() {
       // Rebuilt on every call because the temperature unit in footnote can change between calls.
       columnHeaders[3]=labelBundle.getString("temperature")+" ("+footnote+")";
        // The column order here is the one saveCycle writes and parseCycleRow reads: name, T, p,
        // h, s, Cp, v.
        return columnHeaders[0]+tabSeparator+columnHeaders[3]+tabSeparator+
        columnHeaders[2]+" (bar)"+tabSeparator+columnHeaders[1]+" (kJ/kg)"+
        tabSeparator+
        columnHeaders[4]+" (kJ/kg/K)"+tabSeparator+
        columnHeaders[5]+" (kJ/kg/K)"+tabSeparator+
        columnHeaders[6]+" (m3/kg)";
  }
   @Override
   public void computeYRange() {
     super.computeYRange();
     // Negative lower bounds computed by the base class are clamped to 0.
     if (yMin<0){yMin=0;}

  }
    @Override
    public String getNom(){return "GasChart";}
  public String getClassType(){return "GasChart";}
    @Override
    public void addExtraMenus(MenuBar menuBar){

   // The diagram count here must equal colorCount set in the constructor, because curveCount and
   // the colour groups are derived from colorCount.
   if(!defaultFlag){
     curves=new DiagramBase[2];
     curves[0]=new GasDiagram(this);
     curves[1] = new PvDiagram(this);
   }
   else{
       curves=new DiagramBase[3];
       curves[0] = new GasDiagram(this);
       curves[1] = new PvDiagram(this);
       curves[2] = new HpDiagram(this);
   }
    // Both checkbox arrays have one slot per diagram.
    cycleMenuItems=new CheckboxMenuItem[curves.length];
    cycleChecks=new CheckboxMenuItem[curves.length];
   ThermometerItemListener thermometerMenuListener=new ThermometerItemListener(this);

   graphMenu.insertSeparator(3);
   paramItem=new  FontMenuItem(labelBundle.getString("params"),menuFont);
   paramItem.setActionCommand("param");
   paramItem.addActionListener(this);
   graphMenu.add(paramItem);

   graphMenu.insertSeparator(5);

   for(int i=0;i<curves.length;i++){
       // The diagram whose code is "Ts" starts checked and becomes activeCurve; every other
       // diagram starts unchecked.
       if(curves[i].getCode().equals("Ts")){cycleMenuItems[i]=new CheckboxMenuItem(curves[i].getAxisLabel(),true);activeCurve=curves[i];}
       else {cycleMenuItems[i]=new CheckboxMenuItem(curves[i].getAxisLabel(),false);}
       // Each diagram refreshes its own labels before its menu item is added.
       curves[i].updateLabels();
       cycleMenuItems[i].addItemListener(thermometerMenuListener);
       graphMenu.add(cycleMenuItems[i]);
   }

   spareMenu2=new FontMenu(labelBundle.getString("Edit_gaz"),menuFont);
   menuBar.add(spareMenu2);

   chargeGasItem=new  FontMenuItem(labelBundle.getString("Charge_gaz_base"),menuFont);
   chargeGasItem.setActionCommand("charge_gaz");
   chargeGasItem.addActionListener(this);
   spareMenu2.add(chargeGasItem);

   compositionItem=new  FontMenuItem(labelBundle.getString("Afficher_la_composition_du"),menuFont);
   compositionItem.setActionCommand("aff_gaz");
   compositionItem.addActionListener(this);
   spareMenu2.add(compositionItem);

      // Places a separator after the first two gas items (load and composition).
      spareMenu2.insertSeparator(2);

   newGasItem=new  FontMenuItem(labelBundle.getString("Nouveau_gaz"),menuFont);
   newGasItem.setActionCommand("nouv_gaz");
   newGasItem.addActionListener(this);
   spareMenu2.add(newGasItem);

   openGasItem=new FontMenuItem(labelBundle.getString("gaz_existant"),menuFont);
   openGasItem.setActionCommand("ouvr_gaz");
   openGasItem.addActionListener(this);
   spareMenu2.add(openGasItem);

   spareMenu2.insertSeparator(5);

   importItem=new  FontMenuItem(labelBundle.getString("importer"),menuFont);
   importItem.setActionCommand("imp_gaz");
   importItem.addActionListener(this);
   spareMenu2.add(importItem);

   exportItem=new FontMenuItem(labelBundle.getString("exporter"),menuFont);
   exportItem.setActionCommand("exp_gaz");
   exportItem.addActionListener(this);
   // The parameter file name comes from the active diagram when there is one, and otherwise from
   // the default name in the resource bundle.
   String fich=activeCurve!=null?activeCurve.getParamFile():labelBundle.getString("paramGas.txt");
    paramFile=new File(dataDir,fich);

   temperatureMenu=new FontMenu(labelBundle.getString("Temperature"),menuFont);

   // The initial K/C checkbox states follow the unit that was read from the parameter file in the
   // constructor.
   if(footnote.equals("K")){kItem=new CheckboxMenuItem("K",true);}
   else{kItem=new CheckboxMenuItem("K",false);}

   kItem.addItemListener(thermometerMenuListener);
   temperatureMenu.add(kItem);

   if(footnote.equals("K")){cItem=new CheckboxMenuItem("C",false);}
   else {cItem=new CheckboxMenuItem("C",true);}

   cItem.addItemListener(thermometerMenuListener);

   temperatureMenu.add(cItem);

   menuBar.add(temperatureMenu);

   // extraValue is kept in step with the unit: with C a stored 300 K shows as 26.85.
   if(footnote.equals("C"))extraValue=273.15;
   else{extraValue=0;}

   // One display checkbox per slot, labelled from the active diagram's curveLabels and initially
   // checked; toggling one goes to itemStateChanged.
   for(int i=0;i<cycleChecks.length;i++){
   cycleChecks[i]=new CheckboxMenuItem(activeCurve.curveLabels[i],true);
   cycleChecks[i].setFont(menuFont);
   cycleChecks[i].addItemListener(this);
   displayMenu.add(cycleChecks[i]);  }

}

   @Override
   public void updateCheckLabels() {
        for (int i = 0; i < cycleChecks.length; i++) {
            if (cycleChecks[i] != null) {
                // Labels are taken again from the active diagram so that they follow a switch of
                // diagram; slots not yet built are skipped.
                cycleChecks[i].setLabel(activeCurve.curveLabels[i]);
            }
        }

    }

     @Override
     public void itemStateChanged(ItemEvent event) {
         // The changed item is matched by its label text; if no label matches, slot 0 is the one
         // toggled.
         int curveIndex=0;
        for (int i = 0; i < cycleChecks.length; i++)
            if (event.getItem().toString().equals(activeCurve.curveLabels[i]))
                curveIndex=i;
        curveVisible[curveIndex] = event.getStateChange() == ItemEvent.SELECTED;
        repaint();
    }


   @Override
   public void actionPerformed(ActionEvent evt) {
       // The base class handles its own commands first; the branches below react only to this
       // class's menu items, compared by source identity.
       super.actionPerformed(evt);
       evt.getActionCommand();
       Object source=evt.getSource();
      if (source==paramItem){

          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

          // The settings dialog runs a RefreshActionListener when OK is pressed.
          ChartSettingsDialog cd=new ChartSettingsDialog(this,labelBundle.getString("Param_diagr"),this,"OK",labelBundle.getString("Annuler"));
          cd.addOkListener(new RefreshActionListener(this));
          cd.show();
          setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      }
    else if(source==chargeGasItem) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     // createNewGas writes the parameter file once a gas is accepted, so the curves can be
     // reloaded, rescaled and repainted right after it.
     createNewGas();
     onFileLoaded(cycleFile);
        recomputeScales();
        repaint();
     setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    else if(source==compositionItem) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Opens the composition editor on the current gas.
    corpsView=new CompositionEditor(this,fluid);
    setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    else if(source==newGasItem) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // computeXStep asks for a new gas name and opens the composition editor for it.
      computeXStep();
      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    else if(source==importItem) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

     GasChart c=this;
     {

        String str2=new String();
        StringBuffer tp=new StringBuffer();

        // The AWT FileDialog is modal, so getFile is read only after the user has chosen or
        // cancelled; a cancel gives null.
        FileDialog fd=new FileDialog(c,labelBundle.getString("Relect_fich"),FileDialog.LOAD);
        fd.setDirectory(c.cycleDir);
        fd.show();

        str2=fd.getFile();
        // userDir is updated even when the dialog is cancelled.
        c.userDir=fd.getDirectory();
      if(str2!=null){
      tp.append(str2);
      File l=new File(c.userDir,tp.toString());
      FileReader fr=null;
        try{
          fr=new FileReader(l);
          BufferedReader br=new BufferedReader(fr);

         String line;
        int mli=0;
        String convertUrl="";

            // Expected layout: three lines ignored, a fourth whose second tab field is the gas
            // name, a fifth whose second field is the component count, one heading line, then one
            // line per component with name, molar fraction and mass fraction.
            line=br.readLine();
            line=br.readLine();
            line=br.readLine();
            line=br.readLine();

            // When the fourth line has no second field, convertUrl stays empty.
            StringTokenizer stk=new StringTokenizer(line,"\t");
            if (stk.hasMoreTokens()) stk.nextToken();
            if (stk.hasMoreTokens()) convertUrl=stk.nextToken();
            line=br.readLine();

            StringTokenizer stk1=new StringTokenizer(line,"\t");
             if (stk1.hasMoreTokens()) stk1.nextToken();
            if (stk1.hasMoreTokens())
                mli=NumberUtil.parseInt(stk1.nextToken());

            // The arrays are sized from the count; a file with fewer component lines makes
            // readLine return null, StringTokenizer then throws NullPointerException, and the
            // catch below shows the malformed-file message.
            String[] st2=new String[mli];
            double[] yi=new double[mli];
            double[] yw=new double[mli];
            line=br.readLine();
            for(int rch=0;rch<mli;rch++)
            {
                line=br.readLine();
                StringTokenizer stk2=new StringTokenizer(line,"\t");
                st2[rch]=stk2.nextToken();

                yi[rch]=NumberUtil.parseDouble(stk2.nextToken(),NumberUtil.uiLocale);
                yw[rch]=NumberUtil.parseDouble(stk2.nextToken(),NumberUtil.uiLocale);
            }
           // The reader is closed here on success and again in finally.
           br.close();fr.close();

            // A squared deviation under 1e-6 means the sum is within 0.001 of 1. For example
            // 0.21+0.78 is off by 0.01 and fails, and a failed check drops the import with a
            // message.
            double sumMolar=0.0;
            double sumMass=0.0;
            for (int i=0;i<mli;i++){
                sumMolar=sumMolar+yi[i];
                sumMass=sumMass+yw[i];
            }

            // the molar or the mass fractions must add up to 1
            if ((sumMolar-1.0)*(sumMolar-1.0)<0.000001 || (sumMass-1.0)*(sumMass-1.0)<0.000001){

                int rch;
                String chaine="";
                for (int i=0;i<mli;i++){chaine=chaine+st2[i]+";"+NumberUtil.format(yi[i])+";"+NumberUtil.format(yw[i])+"\t";}

                Vector mt=new Vector();
                mt.addElement(chaine);
                // A fresh catalog is loaded to check whether the imported name is already taken.
                c.corpsState=new CorpsCatalog();


               // rch works as the add flag here: 1 means the gas is stored, 0 means the import is
               // dropped.
               rch=1;
                if (c.corpsState.allCorps.containsKey(convertUrl)){
                        rch=0;
                    synchronized(convertUrl)
                    {
                    String tmpStr=labelBundle.getString("Le_gaz")+convertUrl+labelBundle.getString("_existe_deja");
                            tmpStr=tmpStr+labelBundle.getString("Choix_options");
                            // Option 0 replaces the existing gas and option 1 asks for a new name;
                            // any other answer leaves rch at 0 and nothing is stored.
                            int op=NumberUtil.chooseOption(c,labelBundle.getString("rempl_existant"),labelBundle.getString("import_nom"),labelBundle.getString("Annuler"),labelBundle.getString("ATTENTION"),tmpStr);
                            c.show();

                    if(op==0){rch=1;}
                    if(op==1){

                     String text=new String(labelBundle.getString("Entrez_le_nom_du_gaz"));
                      c.lastText="";

                      synchronized(c.lastText)
                        {
                            // A cancelled name dialog returns null, which leaves rch at 0.
                            c.lastText=TextInputDialog.ask(c,text,"");
                        }

                      if( c.lastText!=null) {
                          convertUrl=c.lastText; rch=1;
                      }
                    }
                    }
                }
                 if (rch!=0){
                     // The gas is stored under its original name or under the name that was just
                     // entered.
                     c.corpsState.addGasProperties(convertUrl,st2,yi,yw);
                 }
            }
            else{JOptionPane.showMessageDialog(c,labelBundle.getString("fich_cycl_mal_conf"));}
        }
        catch(Exception ex){
          // Any failure while reading or parsing, including a short file or a bad number, ends
          // with the same malformed-file message.
          JOptionPane.showMessageDialog(c,labelBundle.getString("fich_cycl_mal_conf"));

         System.out.println(ex);
        }
        finally{
          if(fr!=null){try{fr.close();}catch(IOException ce){}}
        }
      }

     }

      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

    }
    else if(source==openGasItem) {

      {
     GasChart c=this;
     setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      String text=new String(labelBundle.getString("Select_gaz"));
      c.lastText="";
       synchronized(c.lastText){

      // lastText is cleared beforehand so that a dialog closed without a choice leaves an empty
      // name.
      c.gasDialog=new MessageDialog(c,text,false,false,null);
      c.gasDialog.addListener(new GasChartMessageActionListener(c));
      c.gasDialog.show(); }
     c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

     // The name and tempIndex are read as soon as show returns.
     String gas_name=c.lastText;
     ModifiableCorps fluid=null;
      // Only tempIndex 4 is opened here, and an empty name shows no message.
      if(c.tempIndex==4){
        try{
                fluid=new ModifiableCorps(gas_name,false);
        }
        catch(CorpsNotFoundException ex){
        fluid=null;
                if (!gas_name.equals("")){
               JOptionPane.showMessageDialog(c,labelBundle.getString("Le_gaz")+gas_name+labelBundle.getString("existe_pas"));
                }
        }
      }

      // The composition editor opens only when the gas was found.
      if(fluid!=null){
      c.corpsView=new CompositionEditor(c,fluid);
      }

      boolean k=c.pendingRedraw;
     }

      setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

    }
   }


   @Override
   public String getExtraHeader() {
      // Written by saveCycle as its own header line, so a cycle file records the gas name and
      // temperature unit.
      return labelBundle.getString("Gaz_selectionne___")+fluid.nom+tabSeparator+footnote;
   }

/**
 * Asks for a gas name and refuses names that are already valid. For a new name it opens the
 * composition editor, and if the editor saved the gas, onTitleChanged switches the chart to the
 * saved name. A cancelled dialog (null) does nothing.
 */
private void computeXStep(){
              String text=new String(labelBundle.getString("Entrez_le_nom_du_gaz"));
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              String tmpStr="";
                synchronized(tmpStr)
                {
                tmpStr=TextInputDialog.ask(this,text,"");
                }
              setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
              if( tmpStr!=null) {
                  lastText=tmpStr;
                    try{
                     ModifiableCorps fluid=new ModifiableCorps(lastText,false);
                        // A valid gas under this name already exists, so only a warning is shown.
                        if (fluid.valid){
                        String tmpStr2=labelBundle.getString("Attention___le_gaz_")+lastText+labelBundle.getString("_existe_deja");
                        JOptionPane.showMessageDialog(this,tmpStr2);
                        }
                        else{ corpsView=new CompositionEditor(this,lastText);}

                        // The short-circuit keeps corpsView from being read when the warning
                        // branch ran.
                        if (!fluid.valid&&corpsView.modified)onTitleChanged(corpsView.savedName);

                    }

                    catch(CorpsNotFoundException ex){
                        // A name that cannot be found at all is also treated as a new gas to
                        // create.
                        corpsView=new CompositionEditor(this,lastText);
                     if(corpsView.modified)   onTitleChanged(corpsView.savedName);
                    }
              }
 }

  @Override
  public void onPlotClicked(double x_pix,double y_pix){
       // The active diagram turns the clicked pixel into a state; in this method its yCoord is
       // used as h and its xCoord as s.
       activeCurve.setStateFromFluid(fluid,x_pix,y_pix,pMin,pMax);
       double h=activeCurve.yCoord;

       double s=activeCurve.xCoord;
       // h equal to 0 stands for a click that the diagram could not place, and leads to the
       // out-of-range message below.
       if(h!=0){

       Corps corps2=this.fluid;
       // The gas's full state is computed from s and h before its fields are formatted.
       corps2.etat_complet(s,h,1.0);

       // The temperature is shown in the chosen unit by subtracting extraValue.
       topLabel=labelBundle.getString("enthalpie___h___")+NumberUtil.format(corps2.H,2,NumberUtil.uiLocale)+" "+labelBundle.getString("_kJ/kg,_____")+
       labelBundle.getString("pression___p___")+NumberUtil.format(corps2.P,4,NumberUtil.uiLocale)+" "+labelBundle.getString("_bar,_____")+
       labelBundle.getString("temperature___T___")+NumberUtil.format(corps2.T-extraValue,2,NumberUtil.uiLocale)+" "+footnote+",";


       middleLabel=labelBundle.getString("entropie___s___")+NumberUtil.format(corps2.S,3,NumberUtil.uiLocale)+" "+labelBundle.getString("_kJ/kg/K,_____")+
       labelBundle.getString("volume___v___")+NumberUtil.format(corps2.V,3,NumberUtil.uiLocale)+" "+labelBundle.getString("_m3/kg,_____");
       // Cp is shown as Cv/1000 plus $R/M.
       bottomLabel=labelBundle.getString("chal_mass")+" : Cp =  "+NumberUtil.format(((corps2.Cv/1000.0)+(corps2.$R/corps2.M)),3,NumberUtil.uiLocale)+" "+labelBundle.getString("_kJ/kg/K,_____");

   }
   else {JOptionPane.showMessageDialog(this,labelBundle.getString("press_hors_lim"));}


  }

public double f_dicho(double fr,double z,String p){

    return 0;
}

@Override
public double transformValue(double in){
    // Only the GasDiagram axis gets the unit shift; in C mode 300 becomes 26.85, and every other
    // diagram gets its value unchanged.
    if (activeCurve instanceof GasDiagram){ return in-(extraValue);}
    return in;
}

@Override
public void onFileLoaded(File fich){
     // The active diagram reloads its curves, then the scales are recomputed and the chart is
     // repainted.
     activeCurve.loadParamCurves();
     recomputeScales();
     repaint();

}

   @Override
   public void onReset() {
      // Without a gas no curves are rebuilt, but extraValue is still synced with the C checkbox at
      // the end.
      if(fluid!=null)
     {
     corpsRef=fluid;
     double fra,a,at,at2,hr,ext,b,c,dp;
     int index;
   fra=this.tMin;
     // The temperature step for 50 intervals, giving 51 points from tMin to tMax.
     a=(tMax-fra)/50.0;
     // c and b are the volumes at (tMin, pMax) and (tMin, pMin). With M = 29, tMin = 300, pMax =
     // 10 and pMin = 1, c ≈ 0.0860 and b ≈ 0.860.
     c=8.314/fluid.M/pMax*this.tMin/100.0;
     b=8.314/fluid.M/pMin*this.tMin/100.0;
     String s1=fluid.nom;
     // For the two placeholder gas names, the title uses the gas name read from the parameter file
     // instead.
     if(fluid.nom.equals("[temp_sec]")||fluid.nom.equals("&temp_sec&")){s1=spareString1;}

     if(activeCurve!=null)pageTitle=activeCurve.getTitle();
     else
     pageTitle=labelBundle.getString("Diag_gaz")+"  "+s1;

    // Isobars with pressures pMin·(pMax/pMin)^(0.1·k) for k = 0 to 9. For pMin = 1 and pMax = 100
    // these run 1, 1.58, 2.51 up to 63.1, so pMax itself is never reached.
    for(index=-1;index<9;index++)
    {
      at=pMin*Math.pow(Math.pow(pMax/pMin,0.10),index+1);
      // Names are written in reverse slot order: the curve in data slot 0 has its name in
      // curveNames[9].
      curveNames[8-index]="p = "+NumberUtil.roundTo(at,2);
      int l_k=0;
      for(int rch=0;rch<51;rch++){
      hr=a*rch+fra;

      // x is idealEntropy divided by M and y is the temperature.
      rawValues[index+1][0][rch]=(fluid.idealEntropy(hr,at)/fluid.M);
      rawValues[index+1][1][rch]=hr;
      l_k++;
      }
      // pointCounts holds the index of the last point, 50, rather than the count of 51.
      pointCounts[index+1]=l_k-1;
    }

    for(index=-1;index<9;index++)
    {
      // Volumes grow geometrically from c toward b: with the values above, from 0.0860 up to
      // 0.0860·10^0.9 ≈ 0.683.
      at=Math.pow(Math.pow(b/c,0.1),index+1)*c;
      curveNames[18-index]="v = "+NumberUtil.roundTo(at,3);
      int l_k=0;
      for(int rch=0;rch<51;rch++){
      hr=a*rch+fra;
      // The pressure that gives this volume at temperature hr, by inverting the same formula.
      at2=8.314/fluid.M*hr/at/100.0;

      rawValues[index+11][0][rch]=(fluid.idealEntropy(hr,at2)/fluid.M);
      rawValues[index+11][1][rch]=hr;
      l_k++;
      }
      pointCounts[index+11]=l_k-1;
    }
    // ext^50 equals pMax/pMin, so the pressure sweep ends exactly at pMax.
    ext=Math.pow(pMax/pMin,1.0/50.0);
   for(index=-1;index<9;index++)
    {
      // Ten evenly spaced temperatures from tMin up to tMin + 0.9·(tMax − tMin). Each curve keeps
      // one temperature while the pressure sweeps, and it is named by idealEnthalpyPlusR of that
      // temperature divided by M.
      dp=(tMax-this.tMin)/10.0;
      b=this.tMin+dp*(index+1);
      curveNames[28-index]="h = "+NumberUtil.roundTo(fluid.idealEnthalpyPlusR(b)/fluid.M,2);
      int l_k=0;
      for(int rch=0;rch<51;rch++){
      at=Math.pow(ext,rch)*pMin;

      rawValues[index+21][0][rch]=(fluid.idealEntropy(b,at)/fluid.M);
      rawValues[index+21][1][rch]=b;
      l_k++;
      }
      pointCounts[index+21]=l_k-1;
    }
   // Only the first 10·colorCount curves are counted as drawn: 30 with three colour groups, 20
   // with two.
   curveCount=10*colorCount;
   cycleHighlight1=5;
   cycleHighlight2=4;
   colorPeriod=10;
       }

   // extraValue is reset from the C checkbox whether or not a gas is loaded.
   if(cItem!=null){
       boolean itk=cItem.getState();
       if (itk)extraValue=273.15;
       else{extraValue=0;}
   }
   }
  @Override
  public void onRefresh(){
      if(fluid!=null)
     {
     corpsRef=fluid;
     double at,a,pi,hr,fr,b,dum,hi,temp,a_k,b_temp,k1,ratio;
     int index;
     String s1=fluid.nom;
     if(fluid.nom.equals("[temp_sec]")||fluid.nom.equals("&temp_sec&")){s1=spareString1;}

     if(activeCurve!=null)pageTitle=activeCurve.getTitle();
     else
     pageTitle=labelBundle.getString("Diag_gaz")+"  "+s1;

     // A geometric pressure ratio: pMin·ratio^50 equals pMax.
     ratio=Math.pow(pMax/pMin,1.0/50.0);
   for(index=-1;index<9;index++)
    {
      // Isotherms on (v, p) axes: ten temperatures from tMin in steps of a tenth of the range,
      // each swept over 51 pressures.
      hr=(tMax-tMin)/10.0;
      b=tMin+hr*(index+1);
      // The names subtract extraValue so that they follow the chosen unit.
      curveNames[8-index]="T = "+NumberUtil.roundTo(b-extraValue,2);
      int l_k=0;
      for(int rch=0;rch<51;rch++){
      a=Math.pow(ratio,rch)*pMin;
      at=8.314/fluid.M/a*b/100.0;
      rawValues[index+1][0][rch]=(at);
      rawValues[index+1][1][rch]=a;
      l_k++;
      }
      pointCounts[index+1]=l_k-1;
    }
 for(index=-1;index<9;index++)
    {
      // The entropy span runs from s at (tMin, 3·k1) to s at (tMax, 0.05·k1), where k1 is the
      // geometric mean of pMin and pMax. For pMin = 1 and pMax = 100, k1 = 10 and the pressures
      // are 30 and 0.5.
      k1=Math.pow(pMin*pMax,0.5);
      a_k=fluid.idealEntropy(tMax,k1*0.05)/fluid.M;
      b_temp=fluid.idealEntropy(tMin,k1*3)/fluid.M;
      // Entropies b_temp + (a_k − b_temp)·k/11 for k = 0 to 9, so the top curve sits at 9/11 of
      // the span.
      temp=(b_temp+((a_k-b_temp)/(10+1.0)*(index+1)));
      curveNames[18-index]="s = "+NumberUtil.roundTo(temp,3);

      int l_k=0;
      pi=(tMax-tMin)/50.0;
      int rch=-1;
      for(int ii=0;ii<51;ii++){
      b=tMin+pi*ii;

      hi=0.0;
      // The per-kilogram entropy is multiplied by M before solving; a failed solve leaves hi at 0,
      // and the filter below drops it.
      try{hi=fluid.solvePressureForEntropy(temp*fluid.M,b,pMin,pMax,"");}
      catch(MessageException ex){}

      // only pressures near the chart range are kept
      if(hi>0.8*pMin&&hi<1.2*pMax){
      // Kept points are packed from index 0, so pointCounts ends as the kept count minus 1, or −1
      // when no point falls in range.
      rch=rch+1;
      dum=8.314/fluid.M*b/hi/100.0;
      rawValues[index+11][0][rch]=(dum);
      rawValues[index+11][1][rch]=hi;
      l_k++;
      }
      }
      pointCounts[index+11]=l_k-1;
    }
   for(index=-1;index<9;index++)
    {
      // Ten enthalpies from h(tMin) in steps of one tenth of h(tMax) − h(tMin), all per kilogram.
      a=(fluid.idealEnthalpyPlusR(tMax)/fluid.M-fluid.idealEnthalpyPlusR(tMin)/fluid.M)/10.0;
      b=fluid.idealEnthalpyPlusR(tMin)/fluid.M+a*(index+1);
      curveNames[28-index]="h = "+NumberUtil.roundTo(b,2);
      int l_k=0;

      for(int rch=0;rch<51;rch++){
      fr=Math.pow(ratio,rch)*pMin;
      // inv_hp_T returns the temperature for this enthalpy and pressure, which then gives the
      // volume.
      hr=fluid.inv_hp_T(b,fr);
      pi=8.314/fluid.M*hr/fr/100.0;

      rawValues[index+21][0][rch]=(pi);
      rawValues[index+21][1][rch]=fr;
      l_k++;
      }
      pointCounts[index+21]=l_k-1;
    }
   curveCount=10*colorCount;
   cycleHighlight1=5;
   cycleHighlight2=4;
   colorPeriod=10;
       }

   if(cItem!=null){
       boolean itk=cItem.getState();
       if (itk)extraValue=273.15;
       else{extraValue=0;}
   }
  }

  @Override
  public void onLayoutChanged(){
    if(fluid!=null)
     {
     corpsRef=fluid;
     double wr,hr, pres,fra,hs,fi,ext,ext2,ext3,b,ratio;
     // k1 is the geometric mean of the pressure range, used for both the isochore and the
     // isentrope spans.
     double k1=Math.pow(pMin*pMax,0.5);
     int index;
     int rch;
   fra=this.tMin;
     // hr and ext3 are the volumes at (tMin, 3·k1) and (tMin, 0.05·k1). Their ratio is always
     // 3/0.05 = 60, so ext = 60^0.1 ≈ 1.506 whatever the gas.
     hr=8.314/fluid.M/3.0/k1*this.tMin/100.0;
     ext3=8.314/fluid.M/0.05/k1*this.tMin/100.0;

     String s1=fluid.nom;
     if(fluid.nom.equals("[temp_sec]")||fluid.nom.equals("&temp_sec&")){s1=spareString1;}

     if(activeCurve!=null)pageTitle=activeCurve.getTitle();
     else
     pageTitle=labelBundle.getString("Diag_gaz")+"  "+s1;

     ratio=Math.pow(pMax/pMin,1.0/50.0);
     ext=Math.pow(ext3/hr,1.0/10.0);




   for(index=-1;index<9;index++)
    {
      // Volumes hr·ext^k for k = 0 to 9, reaching hr·60^0.9 at most.
      ext2=hr*Math.pow(ext,index+1);
      curveNames[8-index]="v = "+NumberUtil.roundTo(ext2,4);
      int l_k=0;
      for(rch=0;rch<51;rch++){
      pres=pMin*Math.pow(ratio,rch);
      // The temperature for this pressure and volume is clamped up to tMin, so low-pressure points
      // bunch at the tMin enthalpy.
      currentTemperature=(pres*ext2*100.0/8.314)*fluid.M;
        if(currentTemperature<this.tMin){currentTemperature=this.tMin;}

      // x is idealEnthalpyPlusR divided by M and y is the pressure.
      rawValues[index+1][0][rch]=(fluid.idealEnthalpyPlusR(currentTemperature)/fluid.M);
      rawValues[index+1][1][rch]=pres;
      l_k++;
      }
      pointCounts[index+1]=l_k-1;
    }
 for(index=-1;index<9;index++)
    {
      // Same entropy span and spacing as the isentropes in onRefresh, with enthalpy on the x axis
      // here.
      hs=fluid.idealEntropy(tMax,k1*0.05)/fluid.M;
      b=fluid.idealEntropy(this.tMin,k1*3.0)/fluid.M;
      b=((b+((hs-b)/(10+1.0)*(index+1))));
      curveNames[18-index]="s = "+NumberUtil.roundTo(b,3);

      int l_k=0;
      wr=(tMax-fra)/50.0;
      int point=-1;
      for(rch=0;rch<51;rch++){
      hr=fra+wr*rch;

      fi=0;
      // The entropy is multiplied by M before solving; a failure leaves fi at 0, which the range
      // filter drops.
      try{fi=fluid.solvePressureForEntropy(b*fluid.M,hr,pMin,pMax,"");}
      catch(MessageException ex){}

      // only pressures near the chart range are kept
      if(fi>0.8*pMin&&fi<1.2*pMax){
      // point packs the kept points from index 0, so pointCounts can end at −1 for an empty curve.
      point=point+1;
      rawValues[index+11][0][point]=(fluid.idealEnthalpyPlusR(hr)/fluid.M);
      rawValues[index+11][1][point]=fi;
      l_k++;
      }
      }
      pointCounts[index+11]=l_k-1;
    }
   for(index=-1;index<9;index++)
    {
      // Isotherms: each curve has a single enthalpy over the whole pressure sweep, so it is a
      // vertical line.
      wr=(tMax-fra)/10.0;
      hr=fra+wr*(index+1);
      curveNames[28-index]="T = "+NumberUtil.roundTo(hr-extraValue,2);
      int l_k=0;

      for(rch=0;rch<51;rch++){
      ext2=Math.pow(ratio,rch);
      pres=pMin*ext2;
      rawValues[index+21][0][rch]=fluid.idealEnthalpyPlusR(hr)/fluid.M;
      rawValues[index+21][1][rch]=pres;
      l_k++;
      }
      pointCounts[index+21]=l_k-1;
    }
   curveCount=10*colorCount;
   cycleHighlight1=5;
   cycleHighlight2=4;
   colorPeriod=10;
       }

   if(cItem!=null){
       boolean itk=cItem.getState();
       if (itk)extraValue=273.15;
       else{extraValue=0;}
   }
  }

@Override
public void onFileSaved(File fich){
    InputStreamReader fr1=null;
    try{
          // Read as UTF-8, the encoding onFileRead writes.
          fr1=new InputStreamReader(new FileInputStream(fich),"UTF-8");
          BufferedReader br1=new BufferedReader(fr1);

      br1.readLine();
      String line=br1.readLine();
      StringTokenizer stk1=new StringTokenizer(line,"\t");

      stk1.nextToken();
      spareString1=stk1.nextToken();
      footnote=stk1.nextToken();

      // Any unit other than K is stored as C with an offset of 273.15.
      if(footnote.equals("K")){
      extraValue=0.0;
      if(kItem!=null){kItem.setState(true);}
      if(cItem!=null){cItem.setState(false);}}
      else{
      footnote="C";
      extraValue=273.15;
      if(kItem!=null){kItem.setState(false);}
      if(cItem!=null){cItem.setState(true);}
      }

          line=br1.readLine();
      StringTokenizer stk2=new StringTokenizer(line,"\t");
      stk2.nextToken();
      pMin=NumberUtil.parseDouble(stk2.nextToken());
      // Keeps the pressure lower bound as it was read.
      initialPressure=pMin;

           line=br1.readLine();
      StringTokenizer stk3=new StringTokenizer(line,"\t");
      stk3.nextToken();
      pMax=NumberUtil.parseDouble(stk3.nextToken());

                 line=br1.readLine();
      StringTokenizer stk4=new StringTokenizer(line,"\t");
      stk4.nextToken();
      tMin=NumberUtil.parseDouble(stk4.nextToken());

                 line=br1.readLine();
      StringTokenizer stk5=new StringTokenizer(line,"\t");
      stk5.nextToken();
      tMax=NumberUtil.parseDouble(stk5.nextToken());


      // Skips the background-colour heading and the red/green/blue heading line.
      line=br1.readLine();
      line=br1.readLine();

      line=br1.readLine();
      StringTokenizer stk6=new StringTokenizer(line,"\t");
      // reservedX, reservedY and reservedWidth carry the background red, green and blue values.
      this.reservedX=NumberUtil.parseInt(stk6.nextToken());
      this.reservedY=NumberUtil.parseInt(stk6.nextToken());
      this.reservedWidth=NumberUtil.parseInt(stk6.nextToken());

      backgroundColor=new Color(reservedX,reservedY,reservedWidth);
      // Skips the line-colour heading; exactly 10 palette lines follow.
      line=br1.readLine();
      for(int rch=0;rch<10;rch++){
        String line2=br1.readLine();
         StringTokenizer stk7=new StringTokenizer(line2,"\t");
         palette[rch]=new Color(NumberUtil.parseInt(stk7.nextToken()),NumberUtil.parseInt(stk7.nextToken()),NumberUtil.parseInt(stk7.nextToken()));
      }

      // Skips the x-axis heading; then come six flags and a line of five numbers.
      line=br1.readLine();

      line=br1.readLine();
      StringTokenizer stk9=new StringTokenizer(line,"\t");
      showXGrid=NumberUtil.parseBoolean(stk9.nextToken());

      needXRange=NumberUtil.parseBoolean(stk9.nextToken());
      logX=NumberUtil.parseBoolean(stk9.nextToken());
      needXStep=NumberUtil.parseBoolean(stk9.nextToken());
      needXGridStep=NumberUtil.parseBoolean(stk9.nextToken());
      needXOrigin=NumberUtil.parseBoolean(stk9.nextToken());

      // The written range line starts with a tab; StringTokenizer skips the empty leading field,
      // so xMin is the first token.
      line=br1.readLine();
      StringTokenizer stk9b=new StringTokenizer(line,"\t");
      xMin=NumberUtil.parseDouble(stk9b.nextToken());
      xMax=NumberUtil.parseDouble(stk9b.nextToken());
      xStep=NumberUtil.parseDouble(stk9b.nextToken());
      xGridStep=NumberUtil.parseDouble(stk9b.nextToken());
      xOrigin=NumberUtil.parseDouble(stk9b.nextToken());

      line=br1.readLine();

      line=br1.readLine();
      StringTokenizer stk10=new StringTokenizer(line,"\t");

      showYGrid=NumberUtil.parseBoolean(stk10.nextToken());
      needYRange=NumberUtil.parseBoolean(stk10.nextToken());
      logY=NumberUtil.parseBoolean(stk10.nextToken());
      needYStep=NumberUtil.parseBoolean(stk10.nextToken());
      needYGridStep=NumberUtil.parseBoolean(stk10.nextToken());
      needYOrigin=NumberUtil.parseBoolean(stk10.nextToken());

      line=br1.readLine();
      StringTokenizer stk10b=new StringTokenizer(line,"\t");
      yMin=NumberUtil.parseDouble(stk10b.nextToken());
      yMax=NumberUtil.parseDouble(stk10b.nextToken());
      yStep=NumberUtil.parseDouble(stk10b.nextToken());
      yGridStep=NumberUtil.parseDouble(stk10b.nextToken());
      yOrigin=NumberUtil.parseDouble(stk10b.nextToken());

      br1.close();fr1.close();

      // known tells ModifiableCorps whether the name is one of the catalog's gasNames.
      CorpsCatalog corps=new CorpsCatalog();
      boolean known=false;
          for(int rch=0;rch<corps.gasNames.length;rch++){
              if (spareString1.equals(corps.gasNames[rch])){known=true;}
          }
          try{
              fluid=new ModifiableCorps(spareString1,known);
          }
          catch(CorpsNotFoundException ex){
              fluid=null;
              // An unknown gas is reported, then the gas named by the "air" resource is loaded
              // instead; if that fails too, fluid stays null.
              JOptionPane.showMessageDialog(this,labelBundle.getString("Le_gaz")+spareString1+labelBundle.getString("existe_pas"));

              try{
                  fluid=new ModifiableCorps(labelBundle.getString("air"),false);
              }
              catch(CorpsNotFoundException exn){}
          }
     }

 catch(IOException e)
     {JOptionPane.showMessageDialog(this,labelBundle.getString("fich_param_mal_conf"));e.printStackTrace();}
     finally{
         if(fr1!=null){try{fr1.close();}catch(IOException ce){}}
     }

     // spareString2 takes the name read from the file; onFileRead writes it for the placeholder
     // gas names.
     spareString2=spareString1;
}

public void applySettings(){


 // The staged values become live first, so that gas selection and the parameter write below use
 // the new ranges.
 tMin=pendingTMin;tMax=pendingTMax;pMin=pendingPMin;pMax=pendingPMax;
 divisions=pendingDivisions;

 if(needSelect){ createNewGas(); }
 if(needNewGas){pendingRedraw=false; computeXStep(); }
 if(needOpen){corpsView=new CompositionEditor(this,this.fluid);needOpen=false;}
 // The curves are reloaded with the parameter file: it must hold the new settings first.
 if(fluid!=null){onFileRead(paramFile);}
}
@Override
public void onTitleChanged(String newTitle) {
        try{
           // Loads the gas under its new name, using the same false flag as computeXStep.
           fluid=new ModifiableCorps(newTitle,false);
        }
        catch(CorpsNotFoundException ex){
          fluid=null;
          JOptionPane.showMessageDialog(this,labelBundle.getString("Le_gaz")+newTitle+labelBundle.getString("existe_pas"));
         }
        // The curves are reloaded with the parameter file: it must name the new gas first.
        if(fluid!=null){onFileRead(paramFile);}
        // The curves are rebuilt from the cycle file path even when the lookup failed.
        onFileLoaded(cycleFile);
        recomputeScales();
        repaint();
  }

  @Override
  protected void onPointsInserted(int index, int rowIndex) {
      // Copies values 0 to 5 into columns 1 to 6, then column 3 is overwritten in the display
      // unit: 300 K becomes 26.85000 in C mode.
      for (int indexa = 0; indexa < 6; indexa++) {
          rows[index][indexa+1] = NumberUtil.format(currentCycle.values[rowIndex][indexa], 5,
                 NumberUtil.uiLocale);
      }
      rows[index][3] = NumberUtil.format(currentCycle.values[rowIndex][2]-extraValue, 5,
        NumberUtil.uiLocale);
      rows[index][0] = currentCycle.labels[rowIndex];
  }

    @Override
    public void beforeEditorOpen() {
        // Every current point's row is refreshed before the headers, so the rows show the current
        // unit.
        for (int indexa = 0; indexa < rowCount; indexa++) {
            onPointsInserted(indexa, indexa);
        }
     // The temperature header is rebuilt to show the current unit.
     columnHeaders[3]=labelBundle.getString("temperature")+" ("+footnote+")";
      rowTemplate[0] = columnHeaders[0];
      rowTemplate[1] = columnHeaders[1];
      rowTemplate[2] = columnHeaders[2];
      rowTemplate[3] = columnHeaders[3];
      rowTemplate[4] = columnHeaders[4];
      rowTemplate[5] = columnHeaders[5];
      rowTemplate[6] = columnHeaders[6];
    }

@Override
public void onFileRead(File fich){
   try{
   // Writes, line by line, the layout onFileSaved reads: title, gas and unit, Pmin, Pmax, Tmin,
   // Tmax, two headings, background RGB, a heading, 10 palette lines, then heading, flags and
   // ranges for x and then for y.
   OutputStreamWriter fw=new OutputStreamWriter(new FileOutputStream(fich),"UTF-8");
   char dum[]=new char[1000];
   String str_url=new String();

   String s1=fluid.nom;
   // For the two placeholder gas names, the name stored in spareString2 is written instead.
   if(fluid.nom.equals("[temp_sec]")||fluid.nom.equals("&temp_sec&")){s1=spareString2;}

  str_url=labelBundle.getString("Diag_gaz")+newline+labelBundle.getString("gaz")+tabSeparator+s1+tabSeparator+footnote+newline;

  str_url=str_url+labelBundle.getString("Pmin_(bar)")+tabSeparator + NumberUtil.format(pMin)+newline;
  str_url=str_url+labelBundle.getString("Pmax_(bar)")+tabSeparator + NumberUtil.format(pMax)+newline;

  // The unit is appended to the T_min and T_max labels; onFileSaved reads only the second field,
  // so the label does not affect reading.
  str_url=str_url+labelBundle.getString("T_min")+footnote+tabSeparator + NumberUtil.format(tMin)+newline;
  str_url=str_url+labelBundle.getString("T_max")+footnote+tabSeparator + NumberUtil.format(tMax)+newline;

  str_url=str_url+labelBundle.getString("Couleurs_fond_graph")+newline+labelBundle.getString("Rouge")+tabSeparator +labelBundle.getString("Vert")+tabSeparator +labelBundle.getString("Bleu")+newline;
  str_url=str_url+NumberUtil.format(backgroundColor.getRed())+tabSeparator +NumberUtil.format(backgroundColor.getGreen())+tabSeparator +NumberUtil.format(backgroundColor.getBlue())+newline+labelBundle.getString("Couleurs_traits_graph")+newline;

      for(int k=0;k<10;k++){
      str_url=str_url+NumberUtil.format(palette[k].getRed())+tabSeparator +NumberUtil.format(palette[k].getGreen())+tabSeparator +NumberUtil.format(palette[k].getBlue())+newline;
      }

      // Each range line starts with a tab; on reading it comes back as an empty field that is
      // skipped.
      str_url=str_url+labelBundle.getString("Dispo_absc")+newline+NumberUtil.format(showXGrid)+tabSeparator +NumberUtil.format(needXRange)+tabSeparator +NumberUtil.format(logX)+tabSeparator +NumberUtil.format(needXStep)+tabSeparator +NumberUtil.format(needXGridStep)+tabSeparator +NumberUtil.format(needXOrigin)+newline+tabSeparator +NumberUtil.format(xMin)+tabSeparator +NumberUtil.format(xMax)+tabSeparator +NumberUtil.format(xStep)+tabSeparator +NumberUtil.format(xGridStep)+tabSeparator +NumberUtil.format(xOrigin)+newline;
      str_url=str_url+labelBundle.getString("Dispo_ord")+newline+NumberUtil.format(showYGrid)+tabSeparator +NumberUtil.format(needYRange)+tabSeparator +NumberUtil.format(logY)+tabSeparator +NumberUtil.format(needYStep)+tabSeparator +NumberUtil.format(needYGridStep)+tabSeparator +NumberUtil.format(needYOrigin)+newline+tabSeparator +NumberUtil.format(yMin)+tabSeparator +NumberUtil.format(yMax)+tabSeparator +NumberUtil.format(yStep)+tabSeparator +NumberUtil.format(yGridStep)+tabSeparator +NumberUtil.format(yOrigin)+newline;
      dum=str_url.toCharArray();

   fw.write(dum,0,dum.length);
   fw.flush();
   fw.close();
}
catch (Exception ex){System.out.println(ex+" saving paramGas.txt");}

}



  /**
   * Repeats the selection dialog until a usable gas is picked. tempIndex 2 or below is refused
   * as not a gas, 3 opens a catalog gas, and 4 a gas that may be created.
   */
  private void createNewGas(){

     // prepareSelection runs once before the dialog loop starts.
     prepareSelection();
     setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     String text;
     // pendingRedraw doubles as the loop flag: it becomes true once a gas is accepted.
     pendingRedraw=false;


      while (pendingRedraw==false ){

       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       text=new String(labelBundle.getString("Select_gaz"));
       // Cleared so that a dialog closed without a choice leaves an empty name.
       lastText="";
       synchronized(lastText){
       gasDialog=new MessageDialog(this,text,true,false,null);
       gasDialog.addListener(new GasChartMessageResultListener(this));
       // After show returns, the loop reads cancelled, lastText and tempIndex.
       gasDialog.show();  }

       // A cancelled choice leaves the gas as it was.
       if (cancelled) {break;}

       String fluid_name=lastText;

       // An empty name skips this message but still gets the reminder at the end of the loop.
       if (tempIndex<=2 && lastText.equals("")==false){
        text=labelBundle.getString("Le_corps")+fluid_name+labelBundle.getString("est_pas_gaz");
        text=text+labelBundle.getString("Veuillez_selecti");
        JOptionPane.showMessageDialog(this,text);
       }

       if(tempIndex==3){
        try{
            // Catalog gases are loaded with the true flag; if the name is not found, the loop goes
            // on with a message.
            fluid=new ModifiableCorps(fluid_name,true);
            pendingRedraw=true;
        }
        catch(CorpsNotFoundException ex){
        fluid=null;
        text=labelBundle.getString("Le_gaz")+fluid_name+labelBundle.getString("existe_pas");
        JOptionPane.showMessageDialog(this,text);
        }
    }

    if (tempIndex==4){
        try{
                fluid=new ModifiableCorps(fluid_name,false);
        }
        catch(CorpsNotFoundException ex){
        fluid=null;
        text=labelBundle.getString("Le_gaz")+fluid_name+labelBundle.getString("existe_pas");
        JOptionPane.showMessageDialog(this,text);
        }

        // A gas that cannot be read is offered for creation like one that is not in the catalog.
        if(fluid==null||!fluid.valid){

        // When the lookup threw, the confirm text is the not-found message; when it returned an
        // invalid gas, the text is still the selection prompt.
        if ( NumberUtil.confirm(this,labelBundle.getString("Cree_nouv_gaz"),labelBundle.getString("Revenir_liste"),labelBundle.getString("ATTENTION_!"),text)==true)
            gasCreated=true;
        else gasCreated=false;

        // Declining to create the gas quits the chart: the whole application only when the chart
        // runs alone (exitOnClose), as the Quit item does.
        if (gasCreated == false) {
            setVisible(false);
            if (exitOnClose) {System.exit(0);}
            quitPending=true;
            break;
        }
        else {
        pendingRedraw=true;

        // The composition editor starts from the typed name, which creates the gas.
        corpsView=new CompositionEditor(this,fluid_name);
        }

        }
        else{pendingRedraw=true;}
        }

    // Without an accepted gas the loop repeats after a reminder message.
    if(!pendingRedraw){
    text=labelBundle.getString("Cliquez_corps");
    JOptionPane.showMessageDialog(this,text);
    }
    }

    // spareString2 takes the last typed name, which onFileRead writes for placeholder gas names.
    spareString2=lastText;
    // The curves are reloaded with the parameter file: it must name the chosen gas first.
    if(pendingRedraw&&fluid!=null){onFileRead(paramFile);}
    setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
   }

@Override
public void assignCurveColors() {
int rch,ti;

     // Groups of curveCount/colorCount curves share one colour. With 30 curves and 3 groups,
     // curves 0–9 use palette[1], 10–19 palette[2] and 20–29 palette[3]; palette[0] is not used
     // here.
     curveColors = new Color[curveCount];

     ti=curveCount / colorCount;

     for (rch = 1; rch <= colorCount; rch++) {
         for (int i = 1; i <= ti; i++) {
           curveColors[ (rch-1)*ti+i - 1] = palette[rch];
         }
     // Each group size is recorded for curveIndexOf.
     curveGroup[rch - 1] = ti;

       }
  }
@Override
public int curveIndexOf(int ex){

        // Maps a curve number to its colour group through the group sizes added up in turn; with
        // groups of 10, curve 15 gives group 1 and curve 25 gives group 2.
        if(ex<(curveGroup[0])){ return 0;}
        else if(ex>=(curveGroup[0])&&ex<(curveGroup[1]+curveGroup[0]))
         return 1;
        else if(ex>=(curveGroup[1]+curveGroup[0])&&ex<=(curveGroup[2]+curveGroup[1]+curveGroup[0]))
         return 2;
        else
         {return -1;}
    }
  @Override
  public boolean isSaveAllowed() {
    // Saving is allowed when emptyText is the empty literal (compared by reference); otherwise
    // emptyText must contain the current gas name.
    if(emptyText==""){return true;}
    else {
     int indexi;
     if ((indexi=emptyText.indexOf(fluid.nom))==-1){return false;}
     else return true;
    }
  }
    @Override
    public void saveRowsToCycle(int rowIndex) {
        // rowIndex is the number of rows to copy back; the temperature column gets extraValue
        // added, so 25 in C mode is stored as 298.15.
        for (int i = 0; i < rowIndex; i++) {
            currentCycle.labels[i] = (String) rows[i][0];
            currentCycle.values[i][0] = NumberUtil.parseDouble((String) rows[i][1],
                    NumberUtil.uiLocale);
            currentCycle.values[i][1] = NumberUtil.parseDouble((String) rows[i][2],
                    NumberUtil.uiLocale);
            currentCycle.values[i][2] = NumberUtil.parseDouble((String) rows[i][3],
                    NumberUtil.uiLocale)+extraValue;
            currentCycle.values[i][3] = NumberUtil.parseDouble((String) rows[i][4],
                    NumberUtil.uiLocale);
            currentCycle.values[i][4] = NumberUtil.parseDouble((String) rows[i][5],
                    NumberUtil.uiLocale);
            currentCycle.values[i][5] = NumberUtil.parseDouble((String) rows[i][6],
                    NumberUtil.uiLocale);
        }
        // Repaints so the plotted cycle follows the edited rows.
        repaint();
    }

   @Override
   public void insertBlankRows(int lastInsertedPoint,
        int extraIsentropics,
        String inputPrefix) {
        // The interpolation is run with the current gas.
        interpolateSegment(fluid,
                lastInsertedPoint, extraIsentropics,
                inputPrefix);
    }

  @Override
  public double getTemperature(int indexi) {
    // Returns the row's temperature as an absolute value by adding extraValue back.
    return NumberUtil.parseDouble((String) rows[indexi][3], NumberUtil.uiLocale)+extraValue;
  }

  @Override
  public double getQuality(int indexi) {
    // A constant 1, whatever the row index.
    return 1;
  }

  @Override
  double solvePressureForEntropy(Corps corps, double entropie,
  		double f) {
    // inv_sT_p(s, T) takes the entropy per kilogram, as the chart gives it.
    return corps.inv_sT_p(entropie, f);
  }

  @Override
  double solvePressureForEnthalpy(Corps corps, double enthalpy,
  		double f) {
    // The per-kilogram enthalpy is multiplied by M before inv_hT_p; for example 300 with M = 29 is
    // passed as 8700.
    return corps.inv_hT_p(enthalpy * corps.M, f);
  }

  @Override
  void storeStatePoint(Corps corps, int i, int rowIndex) {
      // Fills the rows that follow rowIndex, with H, P, T, S, Cp and V in columns 1 to 6 and the
      // temperature in the display unit.
      rowBuffer[rowIndex + i + 1][1] = NumberUtil.format(corps.H, 5, NumberUtil.uiLocale);
      rowBuffer[rowIndex + i + 1][2] = NumberUtil.format(corps.P, 5, NumberUtil.uiLocale);
      rowBuffer[rowIndex + i + 1][3] = NumberUtil.format(corps.T-extraValue, 5,
              NumberUtil.uiLocale);
      rowBuffer[rowIndex + i + 1][4] = NumberUtil.format(corps.S, 5, NumberUtil.uiLocale);
      // getCp gives J/kg/K; the column is in kJ/kg/K.
      rowBuffer[rowIndex + i + 1][5] = NumberUtil.format(corps.getCp(corps.Cv)/1000.0,
              5,
              NumberUtil.uiLocale);
      rowBuffer[rowIndex + i + 1][6] = NumberUtil.format(corps.V, 5, NumberUtil.uiLocale);
      // Inserted points get a single-space label.
      rowBuffer[rowIndex + i + 1][0] = " ";
  }

  @Override
  protected void parseCycleRow(String line, int rowIndex,
                               String temperatureUnit) {
      // Field order: label, T, p, h, s, Cp, v. A missing field makes nextToken throw
      // NoSuchElementException.
      StringTokenizer mts = new StringTokenizer(line, "\t");
      loadingCycle.labels[rowIndex] = mts.nextToken();
      String str = mts.nextToken();

      double f;
      try {
        f = NumberUtil.parseDouble(str,
                NumberUtil.readLocale, false, true);
      }
      catch (NumberFormatException ex1) {
        // A parse failure of the temperature is rethrown as a new NumberFormatException without
        // the original message.
        throw new NumberFormatException();
      }catch(NullPointerException nop){throw new NumberFormatException();}

      if (temperatureUnit.equals("C")) {
        // Celsius files are converted to absolute temperatures: 20 is stored as 293.15.
        loadingCycle.values[rowIndex][2] = f + 273.15;
      }
      else {
        loadingCycle.values[rowIndex][2] = f;
      }

      str = mts.nextToken();
      try {
          f=NumberUtil.parseDouble(str,NumberUtil.readLocale,false,true);
      }
      catch (NumberFormatException ex1) {
        throw new NumberFormatException();
      }
      // p goes to values[1]; the following fields fill values 0, 3, 4 and 5 in the column order.
      if(str!=null)
        loadingCycle.values[rowIndex][1] = f;
      else
           loadingCycle.values[rowIndex][1] =0.0;
      str = mts.nextToken();
      if(str!=null)
      loadingCycle.values[rowIndex][0] = NumberUtil.parseDouble(str, NumberUtil.readLocale, false,
              true);
      else loadingCycle.values[rowIndex][0] =0.0;
      str = mts.nextToken();

      if(str!=null)
      loadingCycle.values[rowIndex][3] = NumberUtil.parseDouble(str, NumberUtil.readLocale, false,
              true);
      else loadingCycle.values[rowIndex][3] =0.0;

      str = mts.nextToken();

      if(str!=null)
      loadingCycle.values[rowIndex][4] = NumberUtil.parseDouble(str, NumberUtil.readLocale, false,
              true);
      else loadingCycle.values[rowIndex][4] =0.0;

      str = mts.nextToken();

      if(str!=null)
      loadingCycle.values[rowIndex][5] = NumberUtil.parseDouble(str, NumberUtil.readLocale, false,
              true);
      else loadingCycle.values[rowIndex][5] =0.0;
  }

 @Override
 public void saveCycle() {
 {
  // The AWT FileDialog is modal, so a cancel is seen as a null file name right after show returns.
  FileDialog f1=new FileDialog(this,labelBundle.getString("Sauv_cycle"),FileDialog.SAVE);
  f1.setDirectory(cycleDir);
  f1.show();

  StringBuffer tp=new StringBuffer();
  String str2;
  str2=f1.getFile();
  userDir=f1.getDirectory();

   if (str2 != null) {
        tp.append(str2);
        File l = new File(userDir, tp.toString());
        OutputStreamWriter fw = null;
        try {
          // UTF-8, the encoding loadCycleFile reads.
          fw = new OutputStreamWriter(new FileOutputStream(l), "UTF-8");
          char dum[] = new char[1000];
          String str = new String(labelBundle.getString("Diag_copyr"));
          Date a= new Date();
          // The timestamp uses a long date, a full time and the locale used for writing.
          DateFormat dateFormatter1= DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.FULL,NumberUtil.writeLocale);

          String timeStamp=dateFormatter1.format(a);
          str=str+newline+labelBundle.getString("Fichier_de_cycle")+tabSeparator+timeStamp+newline+
          "lang="+NumberUtil.language+tabSeparator+
               "color="+true+tabSeparator+
               "saveUniv="+true+newline;
          str = str + labelBundle.getString("Titre_du_cycle") + tabSeparator + this.currentCycle.name+
                  newline;
          str = str + labelBundle.getString("Descriptif") +tabSeparator + this.currentCycle.description +
                  newline;
          // The gas name and unit line from getExtraHeader.
          str = str+ getExtraHeader()+newline;
          str = str +   labelBundle.getString("Nombre_de_points")+tabSeparator + NumberUtil.format(
                  this.currentCycle.index) + newline;
          str = str + getColumnHeaders() + newline;

          // Only the first currentCycle.index points are written, matching the point count written
          // above.
          for (int i = 0; i < this.currentCycle.index; i++) {
              str = str + this.currentCycle.labels[i] + tabSeparator;
              // In C mode the stored temperature is written with extraValue subtracted, which
              // parseCycleRow adds back for a C file.
              if(this.footnote.equals("C"))str = str +
                            NumberUtil.format(this.currentCycle.values
                                          [i][2]-extraValue, 6,
                                          NumberUtil.writeLocale) +
                            tabSeparator;
              else str = str + NumberUtil.format(this.currentCycle.values
                                          [i][2], 6,
                                          NumberUtil.writeLocale) +
                            tabSeparator;
            // values[1] (p) then values[0] (h), so that the column order is T, p, h.
            for (int inh = 1; inh >= 0; inh--) {
              str = str + NumberUtil.format(this.currentCycle.values[i][inh], 6,
                              NumberUtil.writeLocale) + tabSeparator;
            }
            // s, Cp and v follow, each field ending in a tab, as on the temperature and p/h
            // fields.
            for (int inh = 3; inh < 6; inh++) {
              str = str + NumberUtil.format(this.currentCycle.values[i][inh], 6,
                              NumberUtil.writeLocale) + tabSeparator;
            }

            str = str + newline;
          }
          // After a blank line, a fixed heading and the cycle's RGB colour end the file.
          str=str+newline+
              "Couleurs des traits du graphique"+newline+NumberUtil.format(this.currentCycle.color.getRed())+tabSeparator+NumberUtil.format(this.currentCycle.color.getGreen())+tabSeparator+
              NumberUtil.format(this.currentCycle.color.getBlue())+newline;

            dum = str.toCharArray();

          fw.write(dum, 0, dum.length);
          fw.flush();
          fw.close();

        }
        catch (Exception ex) {System.out.println(ex + " saving sauvCycle");
          JOptionPane.showMessageDialog(this,labelBundle.getString("Sauv_cycle")+" : "+ex);}
        finally {
          if (fw != null) {try {fw.close();} catch (IOException ce) {}}
        }
     }

}
}
 @Override
 public void restoreColumnOrder(){
    // Starting from the model order name, h, p, T, s, Cp, v: moving column 3 to position 1 gives
    // name, T, h, p, …, and then moving position 2 to position 3 gives name, T, p, h, s, Cp, v,
    // the file order.
    cycleTable.moveColumn(3,1);
    cycleTable.moveColumn(2,3);
    super.restoreColumnOrder();
}
   @Override
   public void onInit(){
         // Reads the parameter file given by paramFile, then has the active diagram load its
         // curves.
         onFileSaved(paramFile);
         activeCurve.loadParamCurves();}
}
