/*
 * Models one expansion step in a thermodynamic project window. It reads the inlet stream and the
 * form fields, then either computes the outlet state or, when the outlet is already known,
 * back-computes the efficiency, pressure or volume ratio and the work, and writes the results to
 * the fields and the outlet stream. resetState checks the fluid and hands off to
 * updateFromUpstream. That method picks a pressure/enthalpy path or a volume/internal-energy path,
 * each with an isentropic, polytropic or non-adiabatic reference. An optional mechanical balance
 * ties the element to a CompressionWindow and searches for the pressure ratio at which both works
 * cancel, with f_dicho as the residual. toLine and loadFromLine persist those settings, and
 * getOutputs emits matching equation text.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import editor.util.ChoiceDialog;
import editor.util.Inversable;
import editor.util.NumberUtil;

/**
 * Adds only the balance state to the inherited fields. Every calculation writes inherited fields
 * such as deltaH, efficiency, flowRate and outletTemperature, and later methods read those fields
 * back, so the order of calls inside updateFromUpstream matters.
 */
public final class DetenteTransfoFrame extends TransfoFrame3 implements Inversable {

    /**
     * deltaH of the balanced compressor, captured once before the balance search. f_dicho adds it
     * to this element's deltaH on every step, so it must not change while the search runs.
     */
    private double balancedWork;
    /**
     * Resolved from the name in balanceTransfoField through project.findTransfo and cast to
     * CompressionWindow. It stays null until a name has been resolved, and removeBalance checks
     * for that.
     */
    CompressionWindow balancedTransfo;
    /**
     * Set after the first insets adjustment in addNotify, so that a later addNotify call does not
     * shift the components a second time.
     */
    private boolean laidOut = false;
    /**
     * Re-entry guard for the balance search. Each f_dicho step calls updateFromUpstream, which
     * would start a new nested search if the flag were not true during the outer one.
     */
    private boolean balancing=false;

    public DetenteTransfoFrame() {
        setTitle("Transfo");
        // With a null layout, every component is placed by setBounds in absolute pixels, which is
        // why addNotify later shifts them by the window insets.
        getContentPane().setLayout(null);
        setSize(700,549);
        setVisible(false);

        // The text set here is overwritten by the localized equ_meca string further down, so only
        // the alignment and bounds from these lines remain.
        mechBalanceBox.setText("mechanically balanced with ");
        mechBalanceBox.setHorizontalAlignment(SwingConstants.RIGHT);
        mainPanel.add(mechBalanceBox);
        mechBalanceBox.setBounds(300,400,240,24);

        // The field is not editable; its text is set in code by balanceFieldClicked or by
        // loadFromLine.
        balanceTransfoField.setEditable(false);
        mainPanel.add(balanceTransfoField);
        balanceTransfoField.setBounds(540,400,132,24);

        // Each listener is built with this frame, so its callbacks can act on this window.
        CloseListener clWindow = new CloseListener(this);
        addWindowListener(clWindow);
        PressListener pressListener = new PressListener(this);
        balanceTransfoField.addMouseListener(pressListener);
        SelectionListener selectionListener = new SelectionListener(this);
        mechBalanceBox.addItemListener(selectionListener);

        setTitle(messages.getString("Transfo_Detente"));
        title=messages.getString("detente");
        typeField.setText(title);
        classType="Expansion";
        pressureRatioLabel.setText(messages.getString("rapport_det"));
        mechBalanceBox.setText(messages.getString("equ_meca"));
        
            // Six structure components, all created disabled and given fixed names.
            pipes=new StructureComponent[6];
         for (int i=0;i<6;i++){
             pipes[i]=new StructureComponent(this);
             pipes[i].enabled=false;
         }
            pipes[0].name="inletStrConnected";
            pipes[1].name="inletProc";
            pipes[2].name="outletStrConnected";
            pipes[3].name="outletProc";
            pipes[4].name="mechBalanced";
            pipes[5].name="mechBal. Compr";
    }

    /**
     * For a new element with no saved data, the inlet and outlet point fields start blank.
     */
    public DetenteTransfoFrame(ProjetDemo parent) {
        this();
        project = parent;
        inletPointField.setText("");
        outletPointField.setText("");
    }

    /**
     * The streams are attached by the four-argument constructor before the saved line is read, so
     * loadFromLine works on an element that already has its inlet and outlet.
     */
    public DetenteTransfoFrame(String nom, ProjetDemo parent, Stream amont,Stream aval,String line) {
        this(nom,parent,amont,aval);
        loadFromLine(line);
    }

    //constructeur avec affectation des entrées, sorties
    public DetenteTransfoFrame(String nom, ProjetDemo parent, Stream amont,Stream aval) {
        this();
        initialize(nom,parent);
        setInletStream(amont);
        setOutletStream(aval);
    }

    /**
     * Returns the same value as getName().
     */
    public final String getNom() {
        return getName();

    }

    @Override
    public final double[] createResultArray(String[]strings) {
        // The strings argument is not read. The seven slots are filled purely from this element's
        // current state.
        double[] result=new double[7];
        
        DetenteTransfoFrame dtf=this;
        Stream pw=dtf.outletStream;
        dtf.getFlowRate();
        pw.getExergy();
        // Both values are sign-flipped, so an expansion whose deltaH has dropped by 400 gives wr =
        // 400. ed = deltaH + dex, which equals dex - wr.
        double dex=-dtf.deltaEnergy();
        double wr=-dtf.deltaH;
        double ed=dtf.deltaH+dex;
        // Slots 0, 2 and 4 stay zero. Example: dex 500 and wr 400 give result[5] = 0.8 and
        // result[6] = 100. If dex is 0, double division makes result[5] infinite or NaN.
        result[0]=0.;
        result[1]=dex;
        result[2]=0.;
        result[3]=wr;
        result[4]=0.;
        result[5]=wr/dex;
        result[6]=ed;
        return result;
    }

    @Override
    public final void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        // Insets only hold the real border sizes once the native peer exists, so super.addNotify
        // must run before getInsets is read.
        super.addNotify();

        if (laidOut)
            return;

        // Adjust components according to the insets
        Insets insets = getInsets();
        // The window grows by its border so the content area keeps the designed size. Example:
        // insets of 8, 8, 31 and 8 turn 700x549 into 716x588, and each component moves by (8, 31).
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(insets.left, insets.top);
            components[i].setLocation(p);
        }
        laidOut = true;
    }

    @Override
    final void resetState(){
        
        // The title is rebuilt on each reset, so a renamed element shows its new name here.
        this.setTitle(messages.getString("Transfo_Detente")+" - "+getName());
    
        // This is a reference comparison: inlet and outlet must share the same fluid object. Two
        // objects with equal contents still take the message branch.
        if (inletStream.fluid==outletStream.fluid){
          if (!inletStream.fluid.type_corps.equals("cond")){
            updateFromUpstream();
           
          }
          else{
              // Saturation pressure at the inlet temperature. Example: psat = 2.0 means the inlet
              // counts as liquid only above 2.0002 and below the critical temperature TC.
              double p_sat=inletStream.fluid.psat_T(inletStream.temperature,1.);
              if (inletStream.pressure>1.0001*p_sat && inletStream.temperature<inletStream.fluid.TC){
                // Among liquids below saturation, only the fluid whose name equals the localized
                // "eau" string goes on to the normal calculation.
                if (inletStream.fluid.nom.equals(messages.getString("eau"))){
                    updateFromUpstream();
                }
                else{
                    // Any other liquid gets a message, an efficiency of 1 and an outlet
                    // temperature copied from the inlet. No expansion work is computed for it.
                    JOptionPane.showMessageDialog(this,messages.getString("mess_60"));
                    isentropicEffField.setValue(1.);
                    outletStream.setTemperature(inletStream.temperature);
                    outletStream.recalculate();
                }
                
              }
              else{
                  updateFromUpstream();
              }
          }
        }
        else{
            // With different fluid objects, only a message is shown; no field or stream is
            // updated.
            JOptionPane.showMessageDialog(this,messages.getString("mess_59a"));
        }        
    }

    private void updateFromUpstream(){
        notifyDependents(true);
        // flowRate and efficiency are read before any solver runs, because every solve and compute
        // helper below reads these two fields instead of taking them as arguments.
        flowRate=massFlowField.getValue();
        this.efficiency=isentropicEffField.getValue();
            // Stream temperatures are kept in kelvin. The fields show them minus
            // NumberUtil.kelvinOffset.
            inletTField.setValue(inletStream.temperature-NumberUtil.kelvinOffset,5);
            inletPField.setValue(inletStream.pressure,5);
            inletQualityField.setValue(inletStream.quality,5);
            // When enabled is true, the path works on outlet pressure and enthalpy. Otherwise the
            // path below works on outlet volume and internal energy.
            if (enabled){
              // processMode true computes the outlet state from the inputs. false takes the outlet
              // state as given and derives the efficiency and ratio from it.
              if (processMode){
                  //M_ec
                //Computes the enthalpy of the outlet stream from set pressure or on direct request D_ec
                if (mechBalanceBox.isSelected() && !balancing){
                    //G_ec
                    //The work of the turbine is balanced with that of the indicated compressor.
                    if (!balanceTransfoField.getText().equals("")){
                        // The flag is raised before the lookup and lowered again in the finally
                        // block, so an exception during the search cannot leave the balance branch
                        // disabled.
                        balancing=true;
                        try {
                           balancedTransfo=(CompressionWindow)project.findTransfo(balanceTransfoField.getText());
                           if (balancedTransfo!=null){
                             balancedTransfo.Calculate();
                             // The compressor is recalculated first, so the captured work matches
                             // its current state. mwe_over_b is that work per unit of this
                             // element's flow rate.
                             balancedWork=balancedTransfo.deltaH;
                             double mwe_over_b=balancedWork/getFlowRate();
                             boolean cond1=false;
                             // If the outlet pressure is driven by a pressure element, that link
                             // is switched off for the search so the search can move the pressure.
                             // cond1 records that it must be restored afterwards.
                             if (!outletStream.controlledPressureField.getText().equals("")){
                                 if (outletStream.pControlledCheckBox.isSelected()){
                                     cond1=true;
                                     outletStream.pControlledCheckBox.setSelected(false);
                                     
                                 }
                                 
                             }
                             
                             // A finite difference over 1 K at the inlet pressure and quality
                             // gives the enthalpy rise per kelvin. The second call at the true
                             // temperature also leaves the fluid at the inlet state.
                             inletStream.fluid.etat_complet(inletStream.temperature-1,inletStream.pressure,inletStream.quality);
                             double pente0=inletStream.fluid.H;
                             inletStream.fluid.etat_complet(inletStream.temperature,inletStream.pressure,inletStream.quality);
                             double pente=inletStream.fluid.H-pente0;
                             //prediction of the output pressure
                             double c=pente/(pente-8.314/inletStream.massValue);
                             double b=mwe_over_b/pente/inletStream.temperature+1;
                             double pressure0=Math.pow(b,c/(c-1.));
                             // The upper search bound is the larger of the compressor's
                             // outlet/inlet pressure ratio and 2.5 times the estimate. With the
                             // estimate 1.85 that is at least 4.63.
                             double p_limite=Math.max(balancedTransfo.outletStream.pressure/balancedTransfo.inletStream.pressure,2.5*pressure0);
                             // The search gets this object, the key "mechanicalBalance" matched by
                             // f_dicho, the interval from 1.01 to p_limite and a tolerance of
                             // 0.0005 times the compressor work.
                             NumberUtil.dichoSecond(this,0.,0.,"mechanicalBalance",1.01,p_limite,0.0005*balancedWork);
                             balancing=false;
                             // The pressure found is pushed back into the controlling pressure
                             // element, its link is re-selected, the pressure is propagated, and
                             // the whole project is refreshed.
                             if (!outletStream.controlledPressureField.getText().equals("") && cond1){
                                 PressureFrame pressureFrame=project.findSetPressure(outletStream.controlledPressureField.getText());
                                 pressureFrame.setPressure(outletStream.pressure);
                                 outletStream.pControlledCheckBox.setSelected(true);
                                 pressureFrame.propagatePressure(true);
                                 project.refreshAll();
                             }
                           }
                        } finally {
                            balancing=false;
                        }
                    }
                }
                else{
                   //A_ec
                   //If the ratio is defined by the user  
                    double ratio;
                    // ratio is assigned inside the condition. Values below 1 leave the outlet
                    // pressure as it is. Example: ratio 4 with an inlet at 10 sets the outlet to
                    // 2.5.
                    if (!pressureCalculated && (ratio=pressureRatioField.getValue())>=1){
                        outletStream.setPressure(inletStream.pressure/ratio);
                    }
                    // The outlet pressure must not exceed the inlet pressure. When it does, only a
                    // message is shown, and the steps after this check still run on the current
                    // outlet state.
                    if (outletStream.pressure<=inletStream.pressure){
                        // The reference chooses the solver: isentropic, polytropic, or a set
                        // polytropic coefficient when nonAdiabaticButton is selected. Each solver
                        // writes the outlet stream state itself.
                        if (!nonAdiabaticButton.isSelected()){
                         if (isentropicRef.isSelected()){
                            outletTemperature=solveIsentropicTemp(outletStream.pressure);
                         }
                         else{
                            outletTemperature=solvePolytropicTemp(outletStream.pressure);
                         }
                       }
                       else{
                           outletTemperature=solveSetPressureRatio(outletStream.pressure);

                       }
                    }
                    else{
                        JOptionPane.showMessageDialog(this,messages.getString("mess_229")+" "+getName());
                    }
                    //Computes the polytropic coefficient.
                    polytropicCoeffField.setValue(Math.log(outletStream.pressure/inletStream.pressure)/Math.log(inletStream.volume/outletStream.volume),5);
                    project.updateProcess(this);
                      // When the pressure was not given as a ratio, the computed ratio is shown
                      // instead. Example: inlet 10, outlet 2.5 gives 4.00.
                      if (pressureCalculated){
                          pressureRatioField.setValue(inletStream.pressure/outletStream.pressure,2);
                      }
                    
                    //Once the output state is determined, all thermodynamic data are updated
                    outletStream.notifyConnections();
                    outletStream.markComputed(true);
                    outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,2);

                    outletHField.setValue(outletStream.enthalpy,2);
                    outletQualityField.setValue(outletStream.quality,4);
                    // heatDuty is filled from the entropy rise times the flow rate, on this path
                    // and on the given-outlet path.
                    heatDuty=flowRate*(outletStream.entropy-inletStream.entropy);
                  

                    // Only the adiabatic case writes deltaH here. In the non-adiabatic case,
                    // solveSetPressureRatio has already written deltaHField and qField.
                    if (!nonAdiabaticButton.isSelected()){

                        deltaH=flowRate*(outletStream.enthalpy-inletStream.enthalpy);
                        deltaHField.setValue(deltaH,2);
                        qField.setValue(0,0);
                    }
                }
              }
             
              else{
                  //W_ec
                  outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,5);
                  outletPField.setValue(outletStream.pressure,5);     
                  outletQualityField.setValue(outletStream.quality,5);
                  heatDuty=flowRate*(outletStream.entropy-inletStream.entropy);
                  
                  // Here the outlet is given, so the ratio is always recomputed from the two
                  // pressures rather than read from the field.
                  pressureRatioField.setValue(inletStream.pressure/outletStream.pressure,2);
                    if (outletStream.pressure<=inletStream.pressure){
                        
                        if (!nonAdiabaticButton.isSelected()){
                           
                           if (isentropicRef.isSelected()){
                              // Adiabatic: efficiency comes from resetValues (isentropic ratio) or
                              // computeTempExponent (polytropic). Non-adiabatic:
                              // computeMechEfficiency sets efficiency itself and returns the
                              // polytropic coefficient.
                              this.efficiency=resetValues();
                           }
                           else{
                              this.efficiency=computeTempExponent();
                           }
                         }
                         else{
                              polytropicCoeffField.setValue(computeMechEfficiency(),4);
                         }
                      }
                      else{
                        JOptionPane.showMessageDialog(this,messages.getString("mess_229")+" "+getName());
                      }
                   // Round-off snapping: 1.0004 becomes 1 and -0.0004 becomes 0. Values further
                   // outside 0..1 are shown as they are.
                   if (efficiency>1. && efficiency<1.001) efficiency=1.;
                   if (efficiency<0. && efficiency> -0.001) efficiency=0.;
                   
                  isentropicEffField.setValue(efficiency,4);
                    if (!nonAdiabaticButton.isSelected()){
                          deltaH=flowRate*(outletStream.enthalpy-inletStream.enthalpy);
                          deltaHField.setValue(deltaH,2);
                          qField.setValue(0,0);
                    }

                  
              }

            }
            
           
            else{
              if (processMode){
                  //M_el
                  //V_el may be input by the user.
                  double ratio;
                  // On this path the ratio is outlet volume over inlet volume. Example: ratio 3
                  // sets the outlet volume to three times the inlet volume.
                  if (!pressureCalculated && (ratio=pressureRatioField.getValue())>=1){
                             outletStream.setVolume(inletStream.volume*ratio);
                   }
                  // Expansion requires the volume not to shrink. A smaller outlet volume only
                  // triggers a message, and the calculation continues.
                  if (outletStream.volume>=inletStream.volume){
                     if (!nonAdiabaticButton.isSelected()){
                        if (isentropicRef.isSelected()){
                           outletTemperature=solveIsentropicEnthalpy(outletStream.volume);
                        }
                        else{
                            outletTemperature=solvePolytropicEnthalpy(outletStream.volume);
                        }
                       
                     }
                     else{
                         outletTemperature=solveSetPressureRatioInv(outletStream.volume);
                     }
             
                  }
                  else{
                      JOptionPane.showMessageDialog(this,messages.getString("mess_230"));
                  }
                  //Computes the polytropic coefficient.
                  polytropicCoeffField.setValue(Math.log(outletStream.pressure/inletStream.pressure)/Math.log(inletStream.volume/outletStream.volume),5); 
                 project.updateProcess(this);
                //Once the output state is determined, all thermodynamic data are updated
                  if (pressureCalculated){
                      // Unlike the pressure path, the displayed ratio here is outlet volume
                      // divided by inlet volume.
                      pressureRatioField.setValue(outletStream.volume/inletStream.volume,2);
                  }
                outletStream.notifyConnections();
                outletStream.markComputed(true);
                outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,2);
                   outletHField.setValue(outletStream.enthalpy,2);
              outletQualityField.setValue(outletStream.quality,4);
              if (!nonAdiabaticButton.isSelected()){

                    // On the volume path, deltaH holds flow times the internal energy change, not
                    // the enthalpy change.
                    deltaH=flowRate*(outletStream.internalEnergy-inletStream.internalEnergy);
                    deltaHField.setValue(deltaH,2);
                    qField.setValue(0,0);
              }
              }
              else{
                  //W_el
                  outletTField.setValue(outletStream.temperature-NumberUtil.kelvinOffset,5);
                  outletPField.setValue(outletStream.pressure,5);     
                  outletQualityField.setValue(outletStream.quality,5);
                  // The given outlet state fixes the volume ratio. Example: 0.5 and 1.5 give 3.00.
                  pressureRatioField.setValue(outletStream.volume/inletStream.volume,2);
                  if (outletStream.volume>=inletStream.volume){

                        if (!nonAdiabaticButton.isSelected()){
                           
                           if (isentropicRef.isSelected()){
                              // These are the volume-path counterparts of resetValues,
                              // computeTempExponent and computeMechEfficiency, built on internal
                              // energy and volume.
                              this.efficiency=computeIsentropicRatioInv();
                           }
                           else{

                              this.efficiency=computeTempExponentInv();
                           }
                         }
                         else{
                              polytropicCoeffField.setValue(computeMechEfficiencyInv(),4);
                         }
                      }
                      else{
                        JOptionPane.showMessageDialog(this,messages.getString("mess_230"));
                      }
                   if (efficiency>1. && efficiency<1.001) efficiency=1.;
                   if (efficiency<0. && efficiency> -0.001) efficiency=0.;
                   
                  isentropicEffField.setValue(efficiency,4);
                    if (!nonAdiabaticButton.isSelected()){
                          deltaH=flowRate*(outletStream.internalEnergy-inletStream.internalEnergy);
                          deltaHField.setValue(deltaH,2);
                          qField.setValue(0,0);
                    }
              }

              }
    }

    /**
     * The parameter v2 carries the outlet pressure. The outlet is first set at inlet entropy to
     * get the ideal change, then moved to h_in + efficiency × Δh_s. Example: h_in 3000, ideal
     * outlet 2500, efficiency 0.8 gives 2600.
     */
    private double solveIsentropicTemp(double v2){
        inletStream.recalculate();

       // A temperature at inlet entropy and the target pressure gives the ideal end state. The
       // enthalpy of that state is the ideal change.
       double tAval=outletStream.computeTFromSP(inletStream.entropy,v2);
       outletStream.computeState(v2,tAval, outletStream.quality);
       double deltaH=outletStream.enthalpy-inletStream.enthalpy;
       double hAval=inletStream.enthalpy+deltaH*efficiency;
       // Second pass: a temperature is found for the real enthalpy at the same pressure, and the
       // outlet stream is left in that final state.
       tAval=outletStream.computeTFromHP(hAval,v2);
       outletStream.computeState(v2,tAval,outletStream.quality);
       return tAval;

    }

    /**
     * Volume counterpart of solveIsentropicTemp: here v2 is the outlet volume and internal energy
     * replaces enthalpy. The same efficiency scaling applies, and the result is also stored in
     * outletTemperature.
     */
    private double solveIsentropicEnthalpy(double v2){
        inletStream.recalculate();

       outletTemperature=outletStream.computeTFromSV(inletStream.entropy,v2);
       outletStream.computeState(outletStream.pressure,outletTemperature, outletStream.quality);
       double deltaU=outletStream.internalEnergy-inletStream.internalEnergy;
       double uAval=inletStream.internalEnergy+deltaU*efficiency;
       outletTemperature=outletStream.computeTFromUV(uAval,v2);
       outletStream.computeState(outletStream.pressure,outletTemperature,outletStream.quality);
       return outletTemperature;

    }

    /**
     * These are initialized as instance fields, so they already exist when the constructor body
     * places them, even though they are declared after it.
     */
    JCheckBox mechBalanceBox=new JCheckBox();
    JTextField balanceTransfoField=new JTextField();

    /**
     * Polytropic entropy rise ds = -(1 - efficiency) × 8.314/M × ln(p2/p1). Example: efficiency
     * 0.85, 8.314/M = 0.287, p2/p1 = 0.25 gives ds ≈ 0.0597, and the outlet temperature is found
     * at inlet entropy plus ds.
     */
    private double solvePolytropicTemp(double v2){
       inletStream.recalculate();
       double tAval=-(1.-efficiency)*8.314/inletStream.massValue*Math.log(v2/inletStream.pressure);
       tAval=outletStream.computeTFromSP(inletStream.entropy+tAval,v2);
       outletStream.computeState(v2,tAval,outletStream.quality);
       return tAval;
    }

    private double solvePolytropicEnthalpy(double v2){
       inletStream.recalculate();
       // On the volume path the logarithm uses v1/v2, which is below 1 for an expansion, so ds is
       // positive here as well.
       double tAval=-(1.-efficiency)*8.314/inletStream.massValue*Math.log(inletStream.volume/v2);
       tAval=outletStream.computeTFromSV(inletStream.entropy+tAval,v2);

       outletStream.setPressure(outletStream.pressure);
       outletStream.computeState(outletStream.pressure,tAval,outletStream.quality);
       return tAval;


    }

    /**
     * The polytropic coefficient comes from its field. Example: k = 1.4 gives eta = 0.2857, and
     * p2/p1 = 0.25 with T1 = 500 gives T2 ≈ 500 × 0.673 ≈ 336.5.
     */
    private double solveSetPressureRatio(double v2){
        inletStream.recalculate();
        double eta=(polytropicCoeffField.getValue()-1.)/polytropicCoeffField.getValue();
        double term=Math.pow(v2/inletStream.pressure,eta);
        double tAval=inletStream.temperature*term;
        outletStream.computeState(v2,tAval,1.);
        // For typeCorps up to 2, term2 and term3 are p·v·M/(8.314·T) at inlet and outlet. The
        // temperature is rescaled by their ratio over a fixed 20 passes, with no convergence test.
        if (outletStream.fluid.typeCorps<=2){

            double term2=inletStream.volume*inletStream.pressure/inletStream.temperature/8.314*inletStream.massValue;
            double term3=outletStream.volume*outletStream.pressure/outletStream.temperature/8.314*outletStream.massValue;
            tAval=inletStream.temperature*term*term2/term3;
            outletStream.computeState(v2,tAval,1.);
            for (int i=0;i<20;i++){
              term3=outletStream.volume*outletStream.pressure/outletStream.temperature/8.314*outletStream.massValue;
              tAval=inletStream.temperature*term*term2/term3;
              outletStream.computeState(v2,tAval,1.);
            }
        }

        // The work is the enthalpy change scaled by efficiency over the polytropic factor, and the
        // heat is flow × Δh minus that work. Both fields are written here, not in the caller.
        double tempExp=computeTempExponent();
        double deltaH=(outletStream.enthalpy-inletStream.enthalpy);
        this.deltaH=flowRate/tempExp*deltaH*efficiency;
        deltaHField.setValue(this.deltaH,2);
        qField.setValue(flowRate*deltaH-this.deltaH,2);
       
       return tAval;
    }

    /**
     * Volume form: T2 = T1 × (v1/v2)^(k-1). The outlet pressure is obtained from the fluid for v2
     * and T2 before the state is computed, because computeState is called with a pressure.
     */
    private double solveSetPressureRatioInv(double v2){
        inletStream.recalculate();
        double eta=polytropicCoeffField.getValue()-1.;
        double term=Math.pow(inletStream.volume/v2,eta);
        double tAval=inletStream.temperature*term;
        outletStream.pressure=outletStream.fluid.inv_vT_p(v2,tAval);
        outletStream.setPressure(outletStream.pressure);
        outletStream.computeState(outletStream.pressure,tAval,1.);
        double tempExp=computeTempExponentInv();
        double deltaU=outletStream.internalEnergy-inletStream.internalEnergy;
        deltaH=flowRate/tempExp*deltaU*efficiency;
        deltaHField.setValue(deltaH,2);
        qField.setValue(flowRate*deltaU-deltaH,2);
       return tAval;
    }

    /**
     * Returns the real enthalpy change over the isentropic one for the given outlet pressure.
     * Example: -400 over -500 gives 0.8.
     */
    private double resetValues(){
        inletStream.recalculate();
        outletStream.recalculate();
       double wRev=(outletStream.enthalpy-inletStream.enthalpy);
       // The fluid is evaluated at the isentropic temperature through etat_complet. The outlet's
       // quality and temperature are saved and restored around that call so the stream keeps its
       // given state.
       double tmpq=outletStream.quality;
       double tmpt=outletStream.temperature;
       double tAval=outletStream.computeTFromSP(inletStream.entropy,outletStream.pressure);
       outletStream.fluid.etat_complet(tAval,outletStream.pressure,outletStream.quality);
       double wv=outletStream.fluid.H-inletStream.enthalpy;
       outletStream.quality=tmpq;
       outletStream.temperature=tmpt;
       outletStream.recalculate();
      return wRev/wv;
    }


   /**
    * Same ratio as resetValues but on internal energy, with the isentropic point found at inlet
    * entropy and the outlet volume.
    */
   private double computeIsentropicRatioInv(){
       //From initial state
        inletStream.recalculate();
       //Calculates the current state corresponding to the outlet temperature
       outletStream.recalculate();
       double delta_h=(outletStream.internalEnergy-inletStream.internalEnergy);
       double tmpq=outletStream.quality;
       double tmpt=outletStream.temperature;
       double tAval=outletStream.computeTFromSV(inletStream.entropy,outletStream.volume);
       outletStream.fluid.etat_complet(tAval,outletStream.pressure,outletStream.quality);
       double delta_v=outletStream.fluid.U-inletStream.internalEnergy;
       outletStream.quality=tmpq;
       outletStream.temperature=tmpt;
       outletStream.recalculate();
      return delta_h/delta_v;
    }

    /**
     * Inverts the polytropic entropy relation used by solvePolytropicTemp. Example: ds 0.0597,
     * M/8.314 = 1/0.287, ln(p2/p1) = -1.386 gives -0.15 + 1 = 0.85.
     */
    private double computeTempExponent(){
       //From initial state
       inletStream.recalculate();
       //Calculates the current state corresponding to the final point;
       outletStream.recalculate();
       //From ideal gas law
       double kt=(outletStream.entropy-inletStream.entropy)*outletStream.massValue/8.314/Math.log(outletStream.pressure/inletStream.pressure)+1;
       return kt;
    }

    /**
     * Volume form of the same inversion, with ln(v1/v2) in place of ln(p2/p1), matching
     * solvePolytropicEnthalpy.
     */
    private double computeTempExponentInv(){
        //From initial state
        inletStream.recalculate();
        //Calculates the current state corresponding to the final point;
        outletStream.recalculate();
        //From ideal gas law
       double v2t2=(outletStream.entropy-inletStream.entropy)*outletStream.massValue/8.314/Math.log(inletStream.volume/outletStream.volume)+1;
       return v2t2;
    }

   /**
    * Efficiency = polytropic factor ÷ wRev × (wRev - q/flow), so deltaH = flow × wRev - q. Side
    * effects: writes efficiency, deltaH and their fields. It returns the polytropic coefficient,
    * not the efficiency.
    */
   private double computeMechEfficiency(){
       //From initial state
       inletStream.recalculate();
       //Calculates the current state corresponding to the final point;
       outletStream.recalculate();
       double dui=computeTempExponent();
       double wRev=(outletStream.enthalpy-inletStream.enthalpy);
       efficiency=dui/wRev*(wRev-qField.getValue()/flowRate);
       if (efficiency>1. && efficiency<1.001) efficiency=1.;
       if (efficiency<0. && efficiency> -0.001) efficiency=0.;
       
       isentropicEffField.setValue(efficiency,5);
       deltaH=flowRate/dui*wRev*efficiency;
       deltaHField.setValue(deltaH,2);
       double v1v2=-Math.log(outletStream.pressure/inletStream.pressure)/Math.log(outletStream.volume/inletStream.volume);
       return v1v2;

   }

   /**
    * Volume counterpart of computeMechEfficiency. For T·v^(n-1) held constant, ln(T2/T1) =
    * (n-1)·ln(v1/v2), so the method returns that ratio plus 1 as the coefficient.
    */
   private double computeMechEfficiencyInv(){
       //From initial state
       inletStream.recalculate();
       //Calculates the current state corresponding to the final point;
       outletStream.recalculate();
       double t1t2=Math.log(outletStream.temperature/inletStream.temperature)/Math.log(inletStream.volume/outletStream.volume);
       double dui=computeTempExponentInv();
       double wv=(outletStream.internalEnergy-inletStream.internalEnergy);
       efficiency=dui/wv*(wv-qField.getValue()/flowRate);
       if (efficiency>1. && efficiency<1.001) efficiency=1.;
       if (efficiency<0. && efficiency> -0.001) efficiency=0.;
       isentropicEffField.setValue(efficiency,5);
       deltaH=flowRate/dui*wv*efficiency;
       deltaHField.setValue(deltaH,2);
       return t1t2+1.;

   }

  @Override
  public final void setVisible(boolean b) {
        // Each time the window is shown, it is placed at the screen origin.
        if (b) setLocation(0, 0);
        super.setVisible(b);
  }

    // Double click on the balance field: choose the transfo whose work is balanced
    final void balanceFieldClicked(MouseEvent event) {
        // Only a double-click, or more clicks, opens the chooser.
        if (event.getClickCount()>=2){
            String result=ChoiceDialog.choose(this,messages.getString("Choisir_la_transfo"),project.names);
            if (result!=null){
                // The previous compressor is unlinked before the new one is resolved, so it stops
                // observing this element.
                if (!balanceTransfoField.getText().equals("")){
                    removeBalance();
                }
                // The chosen name is cast to CompressionWindow. It is linked as an observer only
                // while the balance check box is selected.
                balancedTransfo=(CompressionWindow)project.findTransfo(result);
                balanceTransfoField.setText(balancedTransfo.getName());
                if (mechBalanceBox.isSelected()){
                  setBalanced(balancedTransfo);
                }
            }
            else{
               // Cancelling the chooser clears both the link and the displayed name.
               removeBalance();
               balanceTransfoField.setText(""); 
            }
        }
    }

    /**
     * Undoes both links made by setBalanced: the observer registration and the dependent named
     * "mech. balance".
     */
    final void removeBalance(){
        if (balancedTransfo!=null){
            balancedTransfo.removeObserver(this);
            removeDependent(balancedTransfo,"mech. balance");
        }
    }
    /**
     * A null argument does nothing. Calling it twice with the same element registers it twice, as
     * far as this class goes.
     */
    public final void setBalanced(CompressionWindow te){
        if (te!=null){
            te.addObserver(this);
            addDependent(te,"mech. balance","true");
        }
    }

    /**
     * Residual for the mechanical-balance search. The candidate ratio x1 sets the outlet pressure
     * to inlet.p/x1, the outlet is recomputed, and the sum of the two works is zero when this
     * expansion's work cancels the balanced element's work. Any other type returns 0.
     */
    public final double f_dicho(double x1,double x2,String dicho_type){
         if (dicho_type.equals("mechanicalBalance")){
                        // Example: x1 = 4 with an inlet at 10 sets the outlet to 2.5 before the
                        // full recalculation. The balancing flag keeps that recalculation from
                        // starting a new search.
                        outletStream.setPressure(inletStream.pressure/x1);
                        updateFromUpstream();
                        // A compressor deltaH of +1000 and an expansion deltaH of -1000 give a
                        // residual of 0.
                        return balancedWork+deltaH;
         }
       return 0;
   }

     @Override
     public final void refreshBalance(){
        // The name is resolved again into an object and re-linked. This is needed after
        // loadFromLine, which restores only the text, not the link.
        if (this.mechBalanceBox.isSelected() && !balanceTransfoField.getText().equals("")){
             balancedTransfo=(CompressionWindow)project.findTransfo(balanceTransfoField.getText());
             setBalanced(balancedTransfo);
        }
    }
     @Override
     public final void loadFromLine(String line){
         super.loadFromLine(line);
         String result;
         // null means the key is absent, and an empty value leaves the current setting. Both keys
         // are read only after the parent has restored its own fields.
         if  ((result=NumberUtil.extractValue(line, "mechBalanced"))!=null){
             if (!result.equals(""))
             mechBalanceBox.setSelected(NumberUtil.parseBoolean(result));
         }
         if  ((result=NumberUtil.extractValue(line, "mechBalancedCompr"))!=null){
             if (!result.equals(""))
             balanceTransfoField.setText(result);
         }
     }

     /** The process line with the mechanical balance, read back by loadFromLine. */
     @Override
     public final String toLine(){
         // Example output: the parent line, then mechBalanced=true, then mechBalancedCompr=
         // followed by the compressor name. An empty name is saved as an empty value, which
         // loadFromLine skips.
         return super.toLine()+columnSeparator+"mechBalanced="+mechBalanceBox.isSelected()
             +columnSeparator+"mechBalancedCompr="+balanceTransfoField.getText();
     }

 @Override
 public final List getOutputs(){
          // Appends this element's entries to the parent's list, in solver order: inlet entropy,
          // reference-specific outlet equations, the pressure condition, and finally the work.
          List equations=super.getOutputs();
          // Inlet entropy is stated from inlet pressure and enthalpy, and is the basis for both
          // references below.
          equations.add(new Equation("s_"+NumberUtil.toIdentifier(inletStream.name),"calcS_PH(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(inletStream.name)
                        +";H = h_"+NumberUtil.toIdentifier(inletStream.name)+")"
                        )+" // Upstream point - "+inletStream.name+" - Downstream point - "+outletStream.name);
        if (isentropicRef.isSelected()){
             
             equations.add(new Equation("Comment"
                        ,"Isentropic reference"
                        ,true));
             // hs is the ideal outlet enthalpy at outlet pressure and inlet entropy.
             equations.add(new Equation("hs_"+NumberUtil.toIdentifier(outletStream.name),"calcH_PS(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                        +";S = s_"+NumberUtil.toIdentifier(inletStream.name)+")"
                        )+" // Downstream point - "+outletStream.name);
                   equations.add(new Equation("etaT_"+NumberUtil.toIdentifier(this.name),NumberUtil.format(isentropicEffField.getValue())+"// Isentropic efficiency"
                                    ));
            // h_out = h_in - eta × (h_in - hs). Example: 3000, 2500 and 0.8 give 2600.
            equations.add(new Equation("h_"+NumberUtil.toIdentifier(outletStream.name),"h_"+NumberUtil.toIdentifier(inletStream.name)+" - etaT_"+NumberUtil.toIdentifier(this.name)
                        +"*(h_"+NumberUtil.toIdentifier(inletStream.name)+" - hs_"+NumberUtil.toIdentifier(outletStream.name)+")"
                        )+" // Upstream point - "+inletStream.name+" - Downstream point - "+NumberUtil.toIdentifier(outletStream.name));

            // For non-gas fluids, quality is defined from saturated enthalpies evaluated 0.01
            // below and above the outlet temperature.
            if (!outletStream.fluid.type_corps.equals("gas")){
                    equations.add(new Equation("xl_"+NumberUtil.toIdentifier(outletStream.name),"0.// Saturated liquid quality"
                                    ));
                    equations.add(new Equation("Tl_"+NumberUtil.toIdentifier(outletStream.name),"T_"+NumberUtil.toIdentifier(outletStream.name)+"- 0.01// Saturated liquid temperature"
                                    ));
                    equations.add(new Equation("xv_"+NumberUtil.toIdentifier(outletStream.name),"1.// Saturated vapor quality"
                                    ));
                    equations.add(new Equation("Tv_"+NumberUtil.toIdentifier(outletStream.name),"T_"+NumberUtil.toIdentifier(outletStream.name)+"+ 0.01// Saturated vapor temperature"
                                    ));
                    equations.add(new Equation("hl_"+NumberUtil.toIdentifier(outletStream.name),"calcH_TPx(\""+outletStream.fluid.nom+"\";T = Tl_"+NumberUtil.toIdentifier(outletStream.name)+";P = p_"+NumberUtil.toIdentifier(outletStream.name)+";X = xl_"+NumberUtil.toIdentifier(outletStream.name)+")// Saturated liquid enthalpy"
                                    ));
                    equations.add(new Equation("hv_"+NumberUtil.toIdentifier(outletStream.name),"calcH_TPx(\""+outletStream.fluid.nom+"\";T = Tv_"+NumberUtil.toIdentifier(outletStream.name)+";P = p_"+NumberUtil.toIdentifier(outletStream.name)+";X = xv_"+NumberUtil.toIdentifier(outletStream.name)+")// Saturated vapor enthalpy"
                                    ));
                    equations.add(new Equation("x_"+NumberUtil.toIdentifier(outletStream.name),"(h_"+NumberUtil.toIdentifier(outletStream.name)+" - hl_"+NumberUtil.toIdentifier(outletStream.name)+")/(hv_"+NumberUtil.toIdentifier(outletStream.name)+" - hl_"+NumberUtil.toIdentifier(outletStream.name)+")// Quality"
                                    ));
                 }
            // The temperature comes from saturation only when the current outlet quality lies
            // strictly between 0 and 1; otherwise it comes from pressure and enthalpy.
            if (outletStream.quality>0 && outletStream.quality<1){
                   equations.add(new Equation("T_"+NumberUtil.toIdentifier(outletStream.name),"calcTsat(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                        +" ;X = x_"+NumberUtil.toIdentifier(outletStream.name)+")"
                        )+" // Downstream point - "+outletStream.name);
             }
             else{
               equations.add(new Equation("T_"+NumberUtil.toIdentifier(outletStream.name),"calcT_PH(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                        +" ;H = h_"+NumberUtil.toIdentifier(outletStream.name)+")"
                        )+" // Downstream point - "+outletStream.name);
                 
             }
                equations.add(new Equation("s_"+NumberUtil.toIdentifier(outletStream.name),"calcS_PH(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                        +";H = h_"+NumberUtil.toIdentifier(outletStream.name)+")"
                        )+" // Entropy");
           
        }
        else{
            equations.add(new Equation("Comment"
                        ,"Polytropic reference"
                        ,true));
            // Same entropy rise as solvePolytropicTemp, written as equation text with the inlet
            // molar mass M as its own entry.
            equations.add(new Equation("ds_"+NumberUtil.toIdentifier(outletStream.name),"-(1 - etaT_"+NumberUtil.toIdentifier(this.name)+")*8.314/M_"+NumberUtil.toIdentifier(inletStream.name)
                        +"*ln(p_"+NumberUtil.toIdentifier(outletStream.name)+"/p_"+NumberUtil.toIdentifier(inletStream.name)
                        +") // Upstream point - "+inletStream.name+" - Downstream point - "+outletStream.name));
            equations.add(new Equation("s_"+NumberUtil.toIdentifier(outletStream.name),"s_"+NumberUtil.toIdentifier(inletStream.name)+" + ds_"+NumberUtil.toIdentifier(outletStream.name)+" // Entropy - "+outletStream.name));
            equations.add(new Equation("M_"+NumberUtil.toIdentifier(inletStream.name),NumberUtil.format(inletStream.massValue)+" // Molar mass - "+outletStream.name));
       
            equations.add(new Equation("etaT_"+NumberUtil.toIdentifier(this.name),NumberUtil.format(isentropicEffField.getValue())+"// Polytropic efficiency"
                               ));
            // A gas takes its enthalpy straight from pressure and entropy. Other fluids first get
            // an entropy-based quality between saturated liquid and vapor.
            if (outletStream.fluid.type_corps.equals("gas")){
                equations.add(new Equation("h_"+NumberUtil.toIdentifier(outletStream.name),"calcH_PS(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                        +";S = s_"+NumberUtil.toIdentifier(outletStream.name)+")"
                                )+" // Enthalpy");
                equations.add(new Equation("T_"+NumberUtil.toIdentifier(outletStream.name),"calcT_PH(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                        +" ;H = h_"+NumberUtil.toIdentifier(outletStream.name)+")"
                        )+" // Downstream point - "+outletStream.name);
                equations.add(new Equation("Comment"
                        ,"Polytropic coefficient: k = -Math.log(aval.p/amont.p)/Math.log(aval.V/amont.V)"
                        ,true));
                
            }
            else{
               equations.add(new Equation("xl_"+NumberUtil.toIdentifier(outletStream.name),"0.// Saturated liquid quality"
                                    ));
                equations.add(new Equation("Tl_"+NumberUtil.toIdentifier(outletStream.name),"T_"+NumberUtil.toIdentifier(outletStream.name)+"- 0.01// Saturated liquid temperature"
                                    ));
                equations.add(new Equation("xv_"+NumberUtil.toIdentifier(outletStream.name),"1.// Saturated vapor quality"
                                    ));
                equations.add(new Equation("Tv_"+NumberUtil.toIdentifier(outletStream.name),"T_"+NumberUtil.toIdentifier(outletStream.name)+"+ 0.01// Saturated vapor temperature"
                                    ));
                equations.add(new Equation("sl_"+NumberUtil.toIdentifier(outletStream.name),"calcS_TP(\""+outletStream.fluid.nom+"\";T = Tl_"+NumberUtil.toIdentifier(outletStream.name)+";P = p_"+NumberUtil.toIdentifier(outletStream.name)+")// Saturated liquid entropy"
                                    ));
                equations.add(new Equation("sv_"+NumberUtil.toIdentifier(outletStream.name),"calcS_TP(\""+outletStream.fluid.nom+"\";T = Tv_"+NumberUtil.toIdentifier(outletStream.name)+";P = p_"+NumberUtil.toIdentifier(outletStream.name)+")// Saturated vapor entropy"
                                    ));
                equations.add(new Equation("x_"+NumberUtil.toIdentifier(outletStream.name),"(s_"+NumberUtil.toIdentifier(outletStream.name)+" - sl_"+NumberUtil.toIdentifier(outletStream.name)+")/(sv_"+NumberUtil.toIdentifier(outletStream.name)+" - sl_"+NumberUtil.toIdentifier(outletStream.name)+")// Quality"
                                    ));
                if (outletStream.quality>0 && outletStream.quality<1){
                   
                      equations.add(new Equation("T_"+NumberUtil.toIdentifier(outletStream.name),"calcTsat(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                            +" ;X = x_"+NumberUtil.toIdentifier(outletStream.name)+")"
                            )+" // Downstream point - "+outletStream.name);
                      equations.add(new Equation("h_"+NumberUtil.toIdentifier(outletStream.name),"calcH_TPx(\""+outletStream.fluid.nom+"\";T = T_"+NumberUtil.toIdentifier(outletStream.name)
                            +";P = p_"+NumberUtil.toIdentifier(outletStream.name)+";X = x_"+NumberUtil.toIdentifier(outletStream.name)+")"
                        )+" // Enthalpy");
                }
                else{
                equations.add(new Equation("h_"+NumberUtil.toIdentifier(outletStream.name),"calcH_PS(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                            +";S = s_"+NumberUtil.toIdentifier(outletStream.name)+")"
                                    )+" // Enthalpy");
                 equations.add(new Equation("T_"+NumberUtil.toIdentifier(outletStream.name),"calcT_PH(\""+outletStream.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outletStream.name)
                         +" ;H = h_"+NumberUtil.toIdentifier(outletStream.name)+")"
                        )+" // Downstream point - "+outletStream.name);
                    equations.add(new Equation("Comment"
                        ,"Polytropic coefficient: k = -Math.log(aval.p/amont.p)/Math.log(aval.V/amont.V)"
                        ,true));
                }
            }
            
         }
         
       // With calculatedButton unselected, the outlet pressure is p_in / ro. Example: ro 4 and
       // inlet 10 give 2.5.
       if (!calculatedButton.isSelected()){
         equations.add(new Equation("Comment"
                        ,"Set pressure ratio"
                        ,true));
         equations.add(new Equation("p_"+NumberUtil.toIdentifier(outletStream.name),"p_"+NumberUtil.toIdentifier(inletStream.name)+"/ro_"+NumberUtil.toIdentifier(this.name)
                        +"// Expansion pressure ratio"
                        ));
             equations.add(new Equation("ro_"+NumberUtil.toIdentifier(this.name),NumberUtil.format(pressureRatioField.getValue())+"// Pressure ratio"
                        ));
         }
         else{
             // When balanced, the pressure is not stated directly. Equating the two W_dot values
             // leaves the solver to find it. If no name is set, no pressure entry is added.
             if (mechBalanceBox.isSelected()){
                  String compr=balanceTransfoField.getText();
                   if (!compr.equals("")){
                       TransfoFrame2 st=project.findTransfo(compr);
                       equations.add(new Equation("Comment"
                        ,"Turbine mechanically balanced with compressor "+st.name
                        ,true));
                       equations.add(new Equation("W_dot_"+NumberUtil.toIdentifier(this.name),"W_dot_"+NumberUtil.toIdentifier(st.name)
                       +" // Sets the outletStream pressure p_"+NumberUtil.toIdentifier(outletStream.name)
                            ));
                  }
              }
              else{
                  equations.add(new Equation("Comment"
                        ,"Given outletStream pressure"
                        ,true));                  
                  equations.add(new Equation("p_"+NumberUtil.toIdentifier(outletStream.name),NumberUtil.format(outletStream.pressure)+"// Outlet pressure"
                        ));
              }
         }
         // The work entry is appended on every path: flow times the enthalpy change from inlet to
         // outlet.
         equations.add(new Equation("W_dot_"+NumberUtil.toIdentifier(this.name),"m_dot_"+NumberUtil.toIdentifier(this.name)
                                      +"*(h_"+NumberUtil.toIdentifier(outletStream.name)+" - h_"+NumberUtil.toIdentifier(inletStream.name)+") // DeltaH "
                        ));
        return equations;
}

}
