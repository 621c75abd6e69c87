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

public final class DetenteTransfoFrame extends TransfoFrame3 implements Inversable {

    private double balancedWork;
    TransfoElement balancedTransfo;
    private boolean laidOut = false;
    private boolean balancing=false;

    public DetenteTransfoFrame() {
        setTitle("Transfo");
        getContentPane().setLayout(null);
        setSize(700,549);
        setVisible(false);

        mechBalanceBox.setText("mechanically balanced with ");
        mechBalanceBox.setHorizontalAlignment(SwingConstants.RIGHT);
        mainPanel.add(mechBalanceBox);
        mechBalanceBox.setBounds(300,400,240,24);

        balanceTransfoField.setEditable(false);
        mainPanel.add(balanceTransfoField);
        balanceTransfoField.setBounds(540,400,132,24);

        CloseListener clWindow = new CloseListener(this);
        addWindowListener(clWindow);
        PressListener pressListener = new PressListener(this);
        balanceTransfoField.addMouseListener(pressListener);
        SelectionListener selectionListener = new SelectionListener(this);
        mechBalanceBox.addItemListener(selectionListener);

        setTitle(bundle.getString("Transfo_Detente"));
        typeName=bundle.getString("detente");
        typeLabel.setText(typeName);
        englishType="Expansion";
        pressureRatioLabel.setText(bundle.getString("rapport_det"));
        mechBalanceBox.setText(bundle.getString("equ_meca"));
        
            // Six structure entries with fixed keys. Their index order is relied on by position.
            structureComponents=new StructureComponent[6];
         for (int i=0;i<6;i++){
             structureComponents[i]=new StructureComponent(this);
             structureComponents[i].checked=false;
         }
            structureComponents[0].key="inletStrConnected";
            structureComponents[1].key="inletProc";
            structureComponents[2].key="outletStrConnected";
            structureComponents[3].key="outletProc";
            structureComponents[4].key="mechBalanced";
            structureComponents[5].key="mechBal. Compr";
    }

    public DetenteTransfoFrame(ProjetDemo parent) {
        this();
        project = parent;
        inletNameField.setText("");
        outletNameField.setText("");
    }

    /**
     * The saved line is applied only after init and the streams are in place.
     */
    public DetenteTransfoFrame(String nom, ProjetDemo parent, Stream amont,Stream aval,String line) {
        this(nom,parent,amont,aval);
        loadFromLine(line);
    }

    //constructeur avec affectation des entrées, sorties
    public DetenteTransfoFrame(String nom, ProjetDemo parent, Stream amont,Stream aval) {
        this();
        init(nom,parent);
        setInlet(amont);
        setOutlet(aval);
    }

    public final String getNom() {
        return getName();

    }

    /**
     * dex is the exergy released and wr the work delivered, both made positive for an expansion.
     * For example, dex = 100 and work = -85 give destruction 15 and ratio 0.85.
     */
    @Override
    public final double[] createResultArray(String[]strings) {
        double[] result=new double[7];
        
        DetenteTransfoFrame dtf=this;
        PointWindow pw=dtf.outlet;
        dtf.getMassFlow();
        pw.getExergy();
        double dex=-dtf.getExergyChange();
        double wr=-dtf.work;
        double ed=dtf.work+dex;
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

        super.addNotify();

        // laidOut makes the inset shift happen once. A later addNotify would otherwise move every
        // component again.
        if (laidOut)
            return;

        // Adjust components according to the insets
        Insets insets = getInsets();
        // The frame grows by the insets so the client area keeps the designed 700x549 size.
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
        
        this.setTitle(bundle.getString("Transfo_Detente")+" - "+getName());
    
        // Inlet and outlet must refer to the same fluid object. Otherwise only a message is shown
        // and nothing is recomputed.
        if (inlet.fluid==outlet.fluid){
          if (!inlet.fluid.type_corps.equals("cond")){
            updateFromUpstream();
           
          }
          else{
              double p_sat=inlet.fluid.psat_T(inlet.T,1.);
              // The 1.0001 margin keeps a saturated inlet from counting as compressed liquid.
              // Below the critical temperature, only water is expanded from that state. Other
              // fluids keep the inlet temperature with efficiency 1.
              if (inlet.p>1.0001*p_sat && inlet.T<inlet.fluid.TC){
                if (inlet.fluid.nom.equals(bundle.getString("eau"))){
                    updateFromUpstream();
                }
                else{
                    JOptionPane.showMessageDialog(this,bundle.getString("mess_60"));
                    isentropicEffField.setValue(1.);
                    outlet.setTemperature(inlet.T);
                    outlet.refreshDisplay();
                }
                
              }
              else{
                  updateFromUpstream();
              }
          }
        }
        else{
            JOptionPane.showMessageDialog(this,bundle.getString("mess_59a"));
        }        
    }

    private void updateFromUpstream(){
        // Dependents are notified before the fields are read, so flow rate and efficiency reflect
        // upstream changes.
        notifyDependents(true);
        flowRate=flowRateField.getValue();
        this.efficiency=isentropicEffField.getValue();
            inletTField.setValue(inlet.T-NumberUtil.kelvinOffset,5);
            inletPField.setValue(inlet.p,5);
            inletXField.setValue(inlet.x,5);
            if (openSystem){
              if (computeOutlet){
                  //M_ec
                //Computes the enthalpy of the outlet stream from set pressure or on direct request D_ec
                if (mechBalanceBox.isSelected() && !balancing){
                    //G_ec
                    //The work of the turbine is balanced with that of the indicated compressor.
                    if (!balanceTransfoField.getText().equals("")){
                        // The flag stops recursion. The dichotomy calls f_dicho, which calls
                        // updateFromUpstream again, and with the flag set that inner call takes
                        // the fixed-pressure branch instead of starting a new search.
                        balancing=true;
                           balancedTransfo=(TransfoElement)project.findDh(balanceTransfoField.getText());
                           if (balancedTransfo!=null){
                             balancedTransfo.Calculate();
                             balancedWork=balancedTransfo.work;
                             double mwe_over_b=balancedWork/getMassFlow();
                             boolean cond1=false;
                             // A controlled outlet pressure would pin the very value the search
                             // varies. It is switched off here and re-enabled and propagated after
                             // the search when it was on.
                             if (!outlet.controlledPressureField.getText().equals("")){
                                 if (outlet.pControlledCheckBox.isSelected()){
                                     cond1=true;
                                     outlet.pControlledCheckBox.setSelected(false);
                                     
                                 }
                                 
                             }
                             
                             // Enthalpy is evaluated 1 K below the inlet temperature and then
                             // again at it. The difference is a finite-difference cp used by the
                             // pressure prediction below.
                             inlet.fluid.etat_complet(inlet.T-1,inlet.p,inlet.x);
                             double pente0=inlet.fluid.H;
                             // This second call leaves the fluid back at the true inlet state, so
                             // it must come after the shifted one.
                             inlet.fluid.etat_complet(inlet.T,inlet.p,inlet.x);
                             double pente=inlet.fluid.H-pente0;
                             //prediction of the output pressure
                             double c=pente/(pente-8.314/inlet.M);
                             double b=mwe_over_b/pente/inlet.T+1;
                             // The starting guess for the expansion ratio is b^(c/(c-1)). With c =
                             // 1.4 the exponent is 3.5, so b = 1.2 gives a ratio of about 1.89.
                             double pressure0=Math.pow(b,c/(c-1.));
                             // The search runs over expansion ratios from 1.01 to the larger of
                             // the balanced element's outlet/inlet pressure ratio and 2.5 times
                             // the prediction. The tolerance is 0.05 % of the balanced work.
                             double p_limite=Math.max(balancedTransfo.outlet.p/balancedTransfo.inlet.p,2.5*pressure0);
                             NumberUtil.dichoSecond(this,0.,0.,"mechanicalBalance",1.01,p_limite,0.0005*balancedWork);
                             balancing=false;
                             // The pressure found by the balance is pushed back into the pressure
                             // set-point, which is then propagated and the whole project
                             // refreshed.
                             if (!outlet.controlledPressureField.getText().equals("") && cond1){
                                 PressureFrame pressureFrame=project.findSetPressure(outlet.controlledPressureField.getText());
                                 pressureFrame.setPressure(outlet.p);
                                 outlet.pControlledCheckBox.setSelected(true);
                                 pressureFrame.propagatePressure(true);
                                 project.refreshAll();
                             }
                           }
                    }
                }
                else{
                   //A_ec
                   //If the ratio is defined by the user  
                    double ratio;
                    // A typed ratio applies only when the ratio is not calculated and is at least
                    // 1. Otherwise the outlet keeps its current pressure.
                    if (!ratioCalculated && (ratio=pressureRatioField.getValue())>=1){
                        outlet.setSpecificVolume(inlet.p/ratio);
                    }
                    // An outlet pressure above the inlet pressure is reported, but the rest of the
                    // update still runs with the existing outlet temperature.
                    if (outlet.p<=inlet.p){
                        if (!nonAdiabaticButton.isSelected()){
                         if (isentropicRef.isSelected()){
                            outletTemperature=solveIsentropicTemp(outlet.p);
                         }
                         else{
                            outletTemperature=solvePolytropicTemp(outlet.p);
                         }
                       }
                       else{
                           outletTemperature=solveSetPressureRatio(outlet.p);

                       }
                    }
                    else{
                        JOptionPane.showMessageDialog(this,bundle.getString("mess_229")+" "+getName());
                    }
                    //Computes the polytropic coefficient.
                    polytropicCoeffField.setValue(Math.log(outlet.p/inlet.p)/Math.log(inlet.V/outlet.V),5);
                    updateProcess();
                      if (ratioCalculated){
                          pressureRatioField.setValue(inlet.p/outlet.p,2);
                      }
                    
                    //Once the output state is determined, all thermodynamic data are updated
                    outlet.notifyConnections();
                    outlet.setUpdated(true);
                    outletTField.setValue(outlet.T-NumberUtil.kelvinOffset,2);

                    outletHField.setValue(outlet.h,2);
                    outletXField.setValue(outlet.x,4);
                    entropyRate=flowRate*(outlet.s-inlet.s);
                  

                    if (!nonAdiabaticButton.isSelected()){

                        // For an expansion h falls, so work is negative here. createResultArray
                        // flips the sign.
                        work=flowRate*(outlet.h-inlet.h);
                        workField.setValue(work,2);
                        qField.setValue(0,0);
                    }
                }
              }
             
              else{
                  //W_ec
                  outletTField.setValue(outlet.T-NumberUtil.kelvinOffset,5);
                  outletPField.setValue(outlet.p,5);     
                  outletXField.setValue(outlet.x,5);
                  entropyRate=flowRate*(outlet.s-inlet.s);
                  
                  pressureRatioField.setValue(inlet.p/outlet.p,2);
                    if (outlet.p<=inlet.p){
                        
                        if (!nonAdiabaticButton.isSelected()){
                           
                           if (isentropicRef.isSelected()){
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
                        JOptionPane.showMessageDialog(this,bundle.getString("mess_229")+" "+getName());
                      }
                   // Same snapping of near-bound efficiencies as in computeMechEfficiency.
                   if (efficiency>1. && efficiency<1.001) efficiency=1.;
                   if (efficiency<0. && efficiency> -0.001) efficiency=0.;
                   
                  isentropicEffField.setValue(efficiency,4);
                    if (!nonAdiabaticButton.isSelected()){
                          work=flowRate*(outlet.h-inlet.h);
                          workField.setValue(work,2);
                          qField.setValue(0,0);
                    }

                  
              }

            }
            
           
            else{
              if (computeOutlet){
                  //M_el
                  //V_el may be input by the user.
                  double ratio;
                  // In a closed system the ratio is the volume ratio V2/V1, and it must be at
                  // least 1.
                  if (!ratioCalculated && (ratio=pressureRatioField.getValue())>=1){
                             outlet.setVolume(inlet.V*ratio);
                   }
                  if (outlet.V>=inlet.V){
                     if (!nonAdiabaticButton.isSelected()){
                        if (isentropicRef.isSelected()){
                           outletTemperature=solveIsentropicEnthalpy(outlet.V);
                        }
                        else{
                            outletTemperature=solvePolytropicEnthalpy(outlet.V);
                        }
                       
                     }
                     else{
                         outletTemperature=solveSetPressureRatioInv(outlet.V);
                     }
             
                  }
                  else{
                      JOptionPane.showMessageDialog(this,bundle.getString("mess_230"));
                  }
                  //Computes the polytropic coefficient.
                  polytropicCoeffField.setValue(Math.log(outlet.p/inlet.p)/Math.log(inlet.V/outlet.V),5); 
                 updateProcess();
                //Once the output state is determined, all thermodynamic data are updated
                  if (ratioCalculated){
                      pressureRatioField.setValue(outlet.V/inlet.V,2);
                  }
                outlet.notifyConnections();
                outlet.setUpdated(true);
                outletTField.setValue(outlet.T-NumberUtil.kelvinOffset,2);
                   outletHField.setValue(outlet.h,2);
              outletXField.setValue(outlet.x,4);
              if (!nonAdiabaticButton.isSelected()){

                    // A closed system exchanges work through internal energy rather than enthalpy.
                    work=flowRate*(outlet.u-inlet.u);
                    workField.setValue(work,2);
                    qField.setValue(0,0);
              }
              }
              else{
                  //W_el
                  outletTField.setValue(outlet.T-NumberUtil.kelvinOffset,5);
                  outletPField.setValue(outlet.p,5);     
                  outletXField.setValue(outlet.x,5);
                  pressureRatioField.setValue(outlet.V/inlet.V,2);
                  if (outlet.V>=inlet.V){

                        if (!nonAdiabaticButton.isSelected()){
                           
                           if (isentropicRef.isSelected()){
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
                        JOptionPane.showMessageDialog(this,bundle.getString("mess_230"));
                      }
                   if (efficiency>1. && efficiency<1.001) efficiency=1.;
                   if (efficiency<0. && efficiency> -0.001) efficiency=0.;
                   
                  isentropicEffField.setValue(efficiency,4);
                    if (!nonAdiabaticButton.isSelected()){
                          work=flowRate*(outlet.u-inlet.u);
                          workField.setValue(work,2);
                          qField.setValue(0,0);
                    }
              }

              }
    }

    /**
     * Isentropic reference: the outlet first takes the entropy of the inlet at pressure v2, and
     * then only the fraction efficiency of that enthalpy drop is applied. For example, h1 = 3000,
     * hs = 2500 and efficiency 0.85 give h2 = 2575.
     */
    private double solveIsentropicTemp(double v2){
        inlet.refreshDisplay();

       double tAval=outlet.computeTFromSP(inlet.s,v2);
       outlet.setState(v2,tAval, outlet.x);
       double deltaH=outlet.h-inlet.h;
       double hAval=inlet.h+deltaH*efficiency;
       tAval=outlet.computeTFromHP(hAval,v2);
       outlet.setState(v2,tAval,outlet.x);
       return tAval;

    }

    /**
     * Closed-system version of solveIsentropicTemp. It works at outlet volume v2 with internal
     * energy u instead of h.
     */
    private double solveIsentropicEnthalpy(double v2){
        inlet.refreshDisplay();

       outletTemperature=outlet.computeTFromSV(inlet.s,v2);
       outlet.setState(outlet.p,outletTemperature, outlet.x);
       double deltaU=outlet.u-inlet.u;
       double uAval=inlet.u+deltaU*efficiency;
       outletTemperature=outlet.computeTFromUV(uAval,v2);
       outlet.setState(outlet.p,outletTemperature,outlet.x);
       return outletTemperature;

    }

    JCheckBox mechBalanceBox=new JCheckBox();
    JTextField balanceTransfoField=new JTextField();

    /**
     * Polytropic reference: entropy rises by -(1 - eta)·R/M·ln(p2/p1). This is positive for an
     * expansion. With eta = 0.9, R/M = 0.287 and p2/p1 = 0.5, ds ≈ 0.0199. Despite its name, v2 is
     * the outlet pressure.
     */
    private double solvePolytropicTemp(double v2){
       inlet.refreshDisplay();
       double tAval=-(1.-efficiency)*8.314/inlet.M*Math.log(v2/inlet.p);
       tAval=outlet.computeTFromSP(inlet.s+tAval,v2);
       outlet.setState(v2,tAval,outlet.x);
       return tAval;
    }

    private double solvePolytropicEnthalpy(double v2){
       inlet.refreshDisplay();
       double tAval=-(1.-efficiency)*8.314/inlet.M*Math.log(inlet.V/v2);
       tAval=outlet.computeTFromSV(inlet.s+tAval,v2);

       outlet.setSpecificVolume(outlet.p);
       outlet.setState(outlet.p,tAval,outlet.x);
       return tAval;


    }

    /**
     * Non-adiabatic case with the polytropic coefficient k from the field: T2 =
     * T1·(p2/p1)^((k-1)/k). With k = 1.3, p2/p1 = 0.5 and T1 = 600, T2 ≈ 511.
     */
    private double solveSetPressureRatio(double v2){
        inlet.refreshDisplay();
        double eta=(polytropicCoeffField.getValue()-1.)/polytropicCoeffField.getValue();
        double term=Math.pow(v2/inlet.p,eta);
        double tAval=inlet.T*term;
        outlet.setState(v2,tAval,1.);
        // For typeCorps up to 2, T2 is corrected by the ratio of inlet to outlet compressibility
        // p·V·M/(R·T). A fixed 20 passes are made with no convergence test.
        if (outlet.fluid.typeCorps<=2){

            double term2=inlet.V*inlet.p/inlet.T/8.314*inlet.M;
            double term3=outlet.V*outlet.p/outlet.T/8.314*outlet.M;
            tAval=inlet.T*term*term2/term3;
            outlet.setState(v2,tAval,1.);
            for (int i=0;i<20;i++){
              term3=outlet.V*outlet.p/outlet.T/8.314*outlet.M;
              tAval=inlet.T*term*term2/term3;
              outlet.setState(v2,tAval,1.);
            }
        }

        double tempExp=computeTempExponent();
        double deltaH=(outlet.h-inlet.h);
        // Work scales the enthalpy change by efficiency over the temperature exponent. The heat is
        // whatever the enthalpy change leaves after that work.
        work=flowRate/tempExp*deltaH*efficiency;
        workField.setValue(work,2);
        qField.setValue(flowRate*deltaH-work,2);
       
       return tAval;
    }

    /**
     * Closed-system counterpart: T2 = T1·(V1/V2)^(k-1), then pressure is taken from the fluid at
     * (v2, T2).
     */
    private double solveSetPressureRatioInv(double v2){
        inlet.refreshDisplay();
        double eta=polytropicCoeffField.getValue()-1.;
        double term=Math.pow(inlet.V/v2,eta);
        double tAval=inlet.T*term;
        outlet.p=outlet.fluid.inv_vT_p(v2,tAval);
        outlet.setSpecificVolume(outlet.p);
        outlet.setState(outlet.p,tAval,1.);
        double tempExp=computeTempExponentInv();
        double deltaU=outlet.u-inlet.u;
        work=flowRate/tempExp*deltaU*efficiency;
        workField.setValue(work,2);
        qField.setValue(flowRate*deltaU-work,2);
       return tAval;
    }

    /**
     * Returns the actual enthalpy change over the isentropic one at the same outlet pressure, i.e.
     * the isentropic efficiency of an expansion.
     */
    private double resetValues(){
        inlet.refreshDisplay();
        outlet.refreshDisplay();
       double wRev=(outlet.h-inlet.h);
       double tmpq=outlet.x;
       double tmpt=outlet.T;
       double tAval=outlet.computeTFromSP(inlet.s,outlet.p);
       outlet.fluid.etat_complet(tAval,outlet.p,outlet.x);
       double wv=outlet.fluid.H-inlet.h;
       outlet.x=tmpq;
       outlet.T=tAval;
       outlet.refreshDisplay();
      return wRev/wv;
    }


   private double computeIsentropicRatioInv(){
       //From initial state
        inlet.refreshDisplay();
       //Calculates the current state corresponding to the outlet temperature
       outlet.refreshDisplay();
       double delta_h=(outlet.u-inlet.u);
       double tmpq=outlet.x;
       double tmpt=outlet.T;
       double tAval=outlet.computeTFromSV(inlet.s,outlet.V);
       outlet.fluid.etat_complet(tAval,outlet.p,outlet.x);
       double delta_v=outlet.fluid.U-inlet.u;
       outlet.x=tmpq;
       outlet.T=tAval;
       outlet.refreshDisplay();
      return delta_v/delta_h;
    }

    /**
     * Inverts the polytropic entropy rise of solvePolytropicTemp. With ds = -(1 -
     * eta)·R/M·ln(p2/p1) the result is -(1 - eta) + 1 = eta. It relies on both end states being
     * refreshed first.
     */
    private double computeTempExponent(){
       //From initial state
       inlet.refreshDisplay();
       //Calculates the current state corresponding to the final point;
       outlet.refreshDisplay();
       //From ideal gas law
       double kt=(outlet.s-inlet.s)*outlet.M/8.314/Math.log(outlet.p/inlet.p)+1;
       return kt;
    }

    /**
     * Same inversion as computeTempExponent, using the volume ratio ln(V1/V2) that
     * solvePolytropicEnthalpy uses.
     */
    private double computeTempExponentInv(){
        //From initial state
        inlet.refreshDisplay();
        //Calculates the current state corresponding to the final point;
        outlet.refreshDisplay();
        //From ideal gas law
       double v2t2=(outlet.s-inlet.s)*outlet.M/8.314/Math.log(inlet.V/outlet.V)+1;
       return v2t2;
    }

   /**
    * Derives efficiency from the heat in qField. Substituting back gives work = flowRate·Δh - Q,
    * so the first law holds. It returns k = -ln(p2/p1)/ln(V2/V1).
    */
   private double computeMechEfficiency(){
       //From initial state
       inlet.refreshDisplay();
       //Calculates the current state corresponding to the final point;
       outlet.refreshDisplay();
       double dui=computeTempExponent();
       double wRev=(outlet.h-inlet.h);
       efficiency=dui/wRev*(wRev-qField.getValue()/flowRate);
       // Values within 0.001 past 0 or 1 are snapped onto the bound so rounding does not show an
       // efficiency just outside [0, 1].
       if (efficiency>1. && efficiency<1.001) efficiency=1.;
       if (efficiency<0. && efficiency> -0.001) efficiency=0.;
       
       isentropicEffField.setValue(efficiency,5);
       work=flowRate/dui*wRev*efficiency;
       workField.setValue(work,2);
       double v1v2=-Math.log(outlet.p/inlet.p)/Math.log(outlet.V/inlet.V);
       return v1v2;

   }

   /**
    * For T·V^(k-1) constant, ln(T2/T1)/ln(V1/V2) is k - 1, hence the +1 on return.
    */
   private double computeMechEfficiencyInv(){
       //From initial state
       inlet.refreshDisplay();
       //Calculates the current state corresponding to the final point;
       outlet.refreshDisplay();
       double t1t2=Math.log(outlet.T/inlet.T)/Math.log(inlet.V/outlet.V);
       double dui=computeTempExponentInv();
       double wv=(outlet.u-inlet.u);
       efficiency=dui/wv*(wv-qField.getValue()/flowRate);
       if (efficiency>1. && efficiency<1.001) efficiency=1.;
       if (efficiency<0. && efficiency> -0.001) efficiency=0.;
       isentropicEffField.setValue(efficiency,5);
       work=flowRate/dui*wv*efficiency;
       workField.setValue(work,2);
       return t1t2+1.;

   }

  @Override
  public final void setVisible(boolean b) {
        // The frame always opens at the top-left corner of the screen.
        if (b) setLocation(0, 0);
        super.setVisible(b);
  }

    // Double click on the balance field: choose the transfo whose work is balanced
    final void balanceFieldClicked(MouseEvent event) {
        if (event.getClickCount()>=2){
            String result=ChoiceDialog.choose(this,bundle.getString("Choisir_la_transfo"),project.unitNames);
            if (result!=null){
                // The previous balance is detached before a new one is attached, so the old
                // element stops notifying this frame.
                if (!balanceTransfoField.getText().equals("")){
                    removeBalance();
                }
                balancedTransfo=(TransfoElement)project.findDh(result);
                balanceTransfoField.setText(balancedTransfo.getName());
                if (mechBalanceBox.isSelected()){
                  setBalanced(balancedTransfo);
                }
            }
            else{
               balanceTransfoField.setText(""); 
            }
        }
    }

    /**
     * Must use the same "mech. balance" label as setBalanced, so the dependent added there is the
     * one removed.
     */
    final void removeBalance(){
        if (balancedTransfo!=null){
            balancedTransfo.removeObserver((Transfo)this);
            removeDependent(balancedTransfo,"mech. balance");
        }
    }
    public final void setBalanced(TransfoElement te){
        if (te!=null){
            te.addObserver(this);
            addDependent(te,"mech. balance","true");
        }
    }

    /**
     * Residual for the mechanical-balance search. The candidate ratio x2 sets the outlet pressure
     * to inlet.p/x2, the outlet is recomputed, and the sum of the two works is zero when this
     * expansion's work cancels the balanced element's work. Any other type returns 0.
     */
    public final double f_dicho(double x1,double x2,String dicho_type){
         if (dicho_type.equals("mechanicalBalance")){
                        outlet.setSpecificVolume(inlet.p/x2);
                        updateFromUpstream();
                        return balancedWork+work;
         }
       return 0;
   }

     @Override
     public final void refreshBalance(){
        if (this.mechBalanceBox.isSelected() && !balanceTransfoField.getText().equals("")){
             balancedTransfo=(TransfoElement)project.findDh(balanceTransfoField.getText());
             setBalanced(balancedTransfo);
        }
    }
     @Override
     public final void loadFromLine(String line){
         super.loadFromLine(line);
         String result;
         // An empty saved value leaves the checkbox and the field as they are.
         if  ((result=NumberUtil.extractValue(line, "mechBalanced"))!=null){
             if (!result.equals(""))
             mechBalanceBox.setSelected(NumberUtil.parseBoolean(result));
         }
         if  ((result=NumberUtil.extractValue(line, "mechBalancedCompr"))!=null){
             if (!result.equals(""))
             balanceTransfoField.setText(result);
         }
     }

 /**
  * Emits the model as text equations for an external solver, following whichever reference
  * (isentropic or polytropic) is selected.
  */
 @Override
 public final List getOutputs(){
          List equations=super.getOutputs();
          equations.add(new Equation("s_"+NumberUtil.toIdentifier(inlet.label),"calcS_PH(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(inlet.label)
                        +";H = h_"+NumberUtil.toIdentifier(inlet.label)+")"
                        )+" // Upstream point - "+inlet.label+" - Downstream point - "+outlet.label);
        if (isentropicRef.isSelected()){
             
             equations.add(new Equation("Comment"
                        ,"Isentropic reference"
                        ,true));
             equations.add(new Equation("hs_"+NumberUtil.toIdentifier(outlet.label),"calcH_PS(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                        +";S = s_"+NumberUtil.toIdentifier(inlet.label)+")"
                        )+" // Downstream point - "+outlet.label);
                   equations.add(new Equation("etaT_"+NumberUtil.toIdentifier(this.label),NumberUtil.format(isentropicEffField.getValue())+"// Isentropic efficiency"
                                    ));
            // Mirrors solveIsentropicTemp: h2 = h1 - eta·(h1 - hs).
            equations.add(new Equation("h_"+NumberUtil.toIdentifier(outlet.label),"h_"+NumberUtil.toIdentifier(inlet.label)+" - etaT_"+NumberUtil.toIdentifier(this.label)
                        +"*(h_"+NumberUtil.toIdentifier(inlet.label)+" - hs_"+NumberUtil.toIdentifier(outlet.label)+")"
                        )+" // Upstream point - "+inlet.label+" - Downstream point - "+NumberUtil.toIdentifier(outlet.label));

            if (!outlet.fluid.type_corps.equals("gas")){
                    equations.add(new Equation("xl_"+NumberUtil.toIdentifier(outlet.label),"0.// Saturated liquid quality"
                                    ));
                    // Offsets of 0.01 on either side of T pick saturated liquid and vapor
                    // properties, from which the quality is interpolated.
                    equations.add(new Equation("Tl_"+NumberUtil.toIdentifier(outlet.label),"T_"+NumberUtil.toIdentifier(outlet.label)+"- 0.01// Saturated liquid temperature"
                                    ));
                    equations.add(new Equation("xv_"+NumberUtil.toIdentifier(outlet.label),"1.// Saturated vapor quality"
                                    ));
                    equations.add(new Equation("Tv_"+NumberUtil.toIdentifier(outlet.label),"T_"+NumberUtil.toIdentifier(outlet.label)+"+ 0.01// Saturated vapor temperature"
                                    ));
                    equations.add(new Equation("hl_"+NumberUtil.toIdentifier(outlet.label),"calcH_TPx(\""+NumberUtil.toIdentifier(outlet.fluid.nom)+"\";T = Tl_"+NumberUtil.toIdentifier(outlet.label)+";P = p_"+NumberUtil.toIdentifier(outlet.label)+";X = xl_"+NumberUtil.toIdentifier(outlet.label)+")// Saturated liquid enthalpy"
                                    ));
                    equations.add(new Equation("hv_"+NumberUtil.toIdentifier(outlet.label),"calcH_TPx(\""+NumberUtil.toIdentifier(outlet.fluid.nom)+"\";T = Tv_"+NumberUtil.toIdentifier(outlet.label)+";P = p_"+NumberUtil.toIdentifier(outlet.label)+";X = xv_"+NumberUtil.toIdentifier(outlet.label)+")// Saturated vapor enthalpy"
                                    ));
                    equations.add(new Equation("x_"+NumberUtil.toIdentifier(outlet.label),"(h_"+NumberUtil.toIdentifier(outlet.label)+" - hl_"+NumberUtil.toIdentifier(outlet.label)+")/(hv_"+NumberUtil.toIdentifier(outlet.label)+" - hl_"+NumberUtil.toIdentifier(outlet.label)+")// Quality"
                                    ));
                 }
            if (outlet.x>0 && outlet.x<1){
                   equations.add(new Equation("T_"+NumberUtil.toIdentifier(outlet.label),"calcTsat(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                        +" ;X = x_"+NumberUtil.toIdentifier(outlet.label)+")"
                        )+" // Downstream point - "+outlet.label);
             }
             else{
               equations.add(new Equation("T_"+NumberUtil.toIdentifier(outlet.label),"calcT_PH(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                        +" ;H = h_"+NumberUtil.toIdentifier(outlet.label)+")"
                        )+" // Downstream point - "+outlet.label);
                 
             }
                equations.add(new Equation("s_"+NumberUtil.toIdentifier(outlet.label),"calcS_PH(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                        +";H = h_"+NumberUtil.toIdentifier(outlet.label)+")"
                        )+" // Entropy");
           
        }
        else{
            equations.add(new Equation("Comment"
                        ,"Polytropic reference"
                        ,true));
            // Same entropy rise as solvePolytropicTemp.
            equations.add(new Equation("ds_"+NumberUtil.toIdentifier(outlet.label),"-(1 - etaT_"+NumberUtil.toIdentifier(this.label)+")*8.314/M_"+NumberUtil.toIdentifier(inlet.label)
                        +"*ln(p_"+NumberUtil.toIdentifier(outlet.label)+"/p_"+NumberUtil.toIdentifier(inlet.label)
                        +") // Upstream point - "+inlet.label+" - Downstream point - "+outlet.label));
            equations.add(new Equation("s_"+NumberUtil.toIdentifier(outlet.label),"s_"+NumberUtil.toIdentifier(inlet.label)+" + ds_"+NumberUtil.toIdentifier(outlet.label)+" // Entropy - "+outlet.label));
            equations.add(new Equation("M_"+NumberUtil.toIdentifier(inlet.label),NumberUtil.format(inlet.M)+" // Molar mass - "+outlet.label));
       
            equations.add(new Equation("etaT_"+NumberUtil.toIdentifier(this.label),NumberUtil.format(isentropicEffField.getValue())+"// Polytropic efficiency"
                               ));
            if (outlet.fluid.type_corps.equals("gas")){
                equations.add(new Equation("h_"+NumberUtil.toIdentifier(outlet.label),"calcH_PS(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                        +";S = s_"+NumberUtil.toIdentifier(outlet.label)+")"
                                )+" // Enthalpy");
                equations.add(new Equation("T_"+NumberUtil.toIdentifier(outlet.label),"calcT_PH(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                        +" ;H = h_"+NumberUtil.toIdentifier(outlet.label)+")"
                        )+" // Downstream point - "+outlet.label);
                equations.add(new Equation("Comment"
                        ,"Polytropic coefficient: k = -Math.log(aval.p/amont.p)/Math.log(aval.V/amont.V)"
                        ,true));
                
            }
            else{
               equations.add(new Equation("xl_"+NumberUtil.toIdentifier(outlet.label),"0.// Saturated liquid quality"
                                    ));
                equations.add(new Equation("Tl_"+NumberUtil.toIdentifier(outlet.label),"T_"+NumberUtil.toIdentifier(outlet.label)+"- 0.01// Saturated liquid temperature"
                                    ));
                equations.add(new Equation("xv_"+NumberUtil.toIdentifier(outlet.label),"1.// Saturated vapor quality"
                                    ));
                equations.add(new Equation("Tv_"+NumberUtil.toIdentifier(outlet.label),"T_"+NumberUtil.toIdentifier(outlet.label)+"+ 0.01// Saturated vapor temperature"
                                    ));
                equations.add(new Equation("sl_"+NumberUtil.toIdentifier(outlet.label),"calcS_TP(\""+NumberUtil.toIdentifier(outlet.fluid.nom)+"\";T = Tl_"+NumberUtil.toIdentifier(outlet.label)+";P = p_"+NumberUtil.toIdentifier(outlet.label)+")// Saturated liquid entropy"
                                    ));
                equations.add(new Equation("sv_"+NumberUtil.toIdentifier(outlet.label),"calcS_TP(\""+NumberUtil.toIdentifier(outlet.fluid.nom)+"\";T = Tv_"+NumberUtil.toIdentifier(outlet.label)+";P = p_"+NumberUtil.toIdentifier(outlet.label)+")// Saturated vapor entropy"
                                    ));
                equations.add(new Equation("x_"+NumberUtil.toIdentifier(outlet.label),"(s_"+NumberUtil.toIdentifier(outlet.label)+" - sl_"+NumberUtil.toIdentifier(outlet.label)+")/(sv_"+NumberUtil.toIdentifier(outlet.label)+" - sl_"+NumberUtil.toIdentifier(outlet.label)+")// Quality"
                                    ));
                if (outlet.x>0 && outlet.x<1){
                   
                      equations.add(new Equation("T_"+NumberUtil.toIdentifier(outlet.label),"calcTsat(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                            +" ;X = x_"+NumberUtil.toIdentifier(outlet.label)+")"
                            )+" // Downstream point - "+outlet.label);
                      equations.add(new Equation("h_"+NumberUtil.toIdentifier(outlet.label),"calcH_TPx(\""+outlet.fluid.nom+"\";T = T_"+NumberUtil.toIdentifier(outlet.label)
                            +";P = p_"+NumberUtil.toIdentifier(outlet.label)+";X = x_"+NumberUtil.toIdentifier(outlet.label)+")"
                        )+" // Enthalpy");
                }
                else{
                equations.add(new Equation("h_"+NumberUtil.toIdentifier(outlet.label),"calcH_PS(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                            +";S = s_"+NumberUtil.toIdentifier(outlet.label)+")"
                                    )+" // Enthalpy");
                 equations.add(new Equation("T_"+NumberUtil.toIdentifier(outlet.label),"calcT_PH(\""+outlet.fluid.nom+"\";P = p_"+NumberUtil.toIdentifier(outlet.label)
                         +" ;H = h_"+NumberUtil.toIdentifier(outlet.label)+")"
                        )+" // Downstream point - "+outlet.label);
                    equations.add(new Equation("Comment"
                        ,"Polytropic coefficient: k = -Math.log(aval.p/amont.p)/Math.log(aval.V/amont.V)"
                        ,true));
                }
            }
            
         }
         
       if (!calculatedButton.isSelected()){
         equations.add(new Equation("Comment"
                        ,"Set pressure ratio"
                        ,true));
         // With a set ratio, the outlet pressure is derived as p1/ro.
         equations.add(new Equation("p_"+NumberUtil.toIdentifier(outlet.label),"p_"+NumberUtil.toIdentifier(inlet.label)+"/ro_"+NumberUtil.toIdentifier(this.label)
                        +"// Expansion pressure ratio"
                        ));
             equations.add(new Equation("ro_"+NumberUtil.toIdentifier(this.label),NumberUtil.format(pressureRatioField.getValue())+"// Pressure ratio"
                        ));
         }
         else{
             if (mechBalanceBox.isSelected()){
                  String compr=balanceTransfoField.getText();
                   if (!compr.equals("")){
                       Transfo st=project.findDh(compr);
                       equations.add(new Equation("Comment"
                        ,"Turbine mechanically balanced with compressor "+st.label
                        ,true));
                       // In balanced mode, equating the two powers is what fixes the outlet
                       // pressure.
                       equations.add(new Equation("W_dot_"+NumberUtil.toIdentifier(this.label),"W_dot_"+NumberUtil.toIdentifier(st.label)
                       +" // Sets the outlet pressure p_"+NumberUtil.toIdentifier(outlet.label)
                            ));
                  }
              }
              else{
                  equations.add(new Equation("Comment"
                        ,"Given outlet pressure"
                        ,true));                  
                  equations.add(new Equation("p_"+NumberUtil.toIdentifier(outlet.label),NumberUtil.format(outlet.p)+"// Outlet pressure"
                        ));
              }
         }
         equations.add(new Equation("W_dot_"+NumberUtil.toIdentifier(this.label),"m_dot_"+NumberUtil.toIdentifier(this.label)
                                      +"*(h_"+NumberUtil.toIdentifier(outlet.label)+" - h_"+NumberUtil.toIdentifier(inlet.label)+") // DeltaH "
                        ));
        return equations;
}

}
