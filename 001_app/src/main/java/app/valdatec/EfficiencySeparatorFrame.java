/*
 * Editor frame for a separator node with exactly two outlet branches; it holds a separation
 * efficiency and saves it after the base node fields. prepare reads the feed's temperature,
 * pressure, enthalpy, quality and mass flow from node and checks that the feed is strictly
 * two-phase. It then gives each branch a flow rate, temperature, pressure and, on one path, a
 * quality, and marks the branch's inlet stream computed. Fluids of type "ext" are split by a
 * first-component balance over saturated compositions from the external mixture library; other
 * fluids are split by the efficiency directly. getOutputs reruns prepare and turns the
 * non-external split into text equations.
 */
package app.valdatec;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import thermo.corps.Corps;
import thermo.corps.CorpsCatalog;
import thermo.corps.ExternalLibraryMixture;
import editor.util.DoubleChamp;
import editor.util.NumberUtil;

public final class EfficiencySeparatorFrame extends NodeFrame {



    /**
     * The constructors show this default of 1; prepare overwrites it from the field, or with 1 for
     * external mixtures.
     */
    double        efficiency = 1.;

    /** Feed temperature and enthalpy read by prepare, as in DividerNode. */
    double        pressureHigh, pressureLow;

    private JLabel efficiencyLabel = new JLabel();

    /**
     * The constructor passes 0 and 1 as its limits; describe saves the field's current value, not
     * the efficiency member.
     */
    DoubleChamp   efficiencyField = new DoubleChamp();

    /**
     * Set by prepare to the first branch whose inlet quality is exactly 0; getOutputs writes
     * equations only when it is non-null.
     */
    private TransfoFrame2 liquidOutlet = null;

    /**
     * The other branch of that same assignment.
     */
    private TransfoFrame2 vaporOutlet = null;


    private boolean unusedFlag = false;


    /**
     * Builds the widgets and the localized labels only; the other constructors chain here and then
     * set project, branches and the name.
     */
    public EfficiencySeparatorFrame() {
        super();

        getContentPane().setLayout(null);

        setSize(681,412);
        setVisible(false);

        efficiencyLabel.setText("efficiency");
        panel.add(efficiencyLabel);
        efficiencyLabel.setBounds(12,108,92,24);
        panel.add(efficiencyField);
        efficiencyField.setBounds(95,108,96,24);
        setTitle("Separator Node");
        addWindowListener(new WindowCloseListener(this));
        // The flow setting button is removed, so this node does not offer one.
        panel.remove(flowSettingButton);

        setTitle(messages.getString("Noeud_separateur"));
        efficiencyLabel.setText(messages.getString("efficacite"));
        efficiencyField.setLimits(messages.getString("efficacite"),0,1);
        title = messages.getString("separateur");
        fluidField.setText(title);
        // A fixed string that identifies this node kind.
        classType = "Separator";

    }


    public EfficiencySeparatorFrame( ProjetDemo proc ) {
        this();
        project = proc;
        // A fresh empty Vector; prepare expects each element to be an Object[] with a
        // TransfoFrame2 in slot 0.
        branches = new Vector();
        efficiencyField.setValue( efficiency ,8);
    }

    public EfficiencySeparatorFrame( String nom, ProjetDemo proc, String nmFluide ) {
        this();
        name = nom;
        project = proc;
        branches = new Vector();
        nameField.setText( nom );
        setNodeByName( nmFluide );
        efficiencyField.setValue(efficiency ,8);
    }


    public EfficiencySeparatorFrame( String nom, ProjetDemo proc, String nmFluide, String descript) {
        this( nom, proc, nmFluide );

        // The first four tab-separated fields are skipped, and a fifth, if present, is the
        // efficiency in dataLocale, the form describe appends; with fewer than four fields
        // nextToken throws NoSuchElementException.
        tokenizer = new StringTokenizer(descript,"\t");
        tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        tokenizer.nextToken();
        if (tokenizer.hasMoreTokens()) {
            efficiency = NumberUtil.parseDouble( tokenizer.nextToken(),NumberUtil.dataLocale);
        }

        // Shows the loaded efficiency with 8 digits, or the default 1 when there is no fifth
        // field.
        efficiencyField.setValue(efficiency,8);

    }




    @Override
    public final String describe(){
        // Appends one column: the separator, then the field value with 8 digits in dataLocale,
        // which the four-argument constructor reads back as its fifth token.
        return columnSeparator+NumberUtil.format(efficiencyField.getValue(),8,NumberUtil.dataLocale);
    }


    @Override
    public final void propagateMinimum() {
        double temperature = node.outletStream.pressure;
        PressureFrame fluid = node.outletStream.pressureFrame;
    }


    // The outstream conditions are fixed by the separator
    @Override
    public final void prepare(){


        // The title is refreshed on every call with the current name.
        this.setTitle(messages.getString("Noeud_separateur") + " - " +
                      this.getName());
        TransfoFrame2 branch;

        // Warn when an outlet carries the same name as the separated stream
        UnitFrame outlet = node.outletStream;
        // Shows a message for each branch whose inlet stream has the name of the separated stream,
        // then carries on.
        for( int k = 0; k < branches.size(); k++ ) {
            Object [] entry = (Object []) branches.elementAt( k );
            branch = (TransfoFrame2) entry[0];
            if( branch.inletStream.getName().equals( outlet.getName() ) )
                JOptionPane.showMessageDialog(this,
                    messages.getString("mess_320a") + outlet.getName() +
                    messages.getString("mess_320c") + this.getName());
        }

        // Mixtures from the external library take this path; the else branch handles every other
        // fluid type.
        if( node.outletStream.fluid.type_corps.equals("ext") ) {

            CorpsCatalog catal = new CorpsCatalog();

            // The efficiency field is ignored here, so outLiq = massFlow*titre and outGas =
            // massFlow*(1-titre); for example, massFlow 2 and titre 0.3 give outLiq 0.6 and outGas
            // 1.4.
            this.efficiency = 1.;
            // pressureHigh holds the feed temperature, pressureLow its enthalpy and the local
            // temperature the feed pressure; the branch setters below use them that way.
            this.pressureHigh = node.outletStream.temperature;
            this.massFlow = node.massFlowField.getValue();
            this.pressureLow = node.outletStream.enthalpy;
            double temperature = node.outletStream.pressure;


            // The global fields echo the feed: flow with 5 digits, and enthalpy and temperature
            // with 2, the temperature shifted by kelvinOffset.
            mGlobalField.setValue(this.massFlow,5);
            hGlobalField.setValue(this.pressureLow,2);
            tGlobalField.setValue(this.pressureHigh - NumberUtil.kelvinOffset,2);


            double titre = node.outletStream.quality;
            double outLiq = this.massFlow*(1 - this.efficiency*(1-titre));
            double outGas = this.massFlow - outLiq;


            boolean estimate = this.unusedFlag;

            // The catalog entry holds the property equation name at 0, the initial equation at 1
            // and, from 2 on, one "name;v;m" row per component, so there are nElement - 2
            // components; an unknown fluid name makes compElements null and size() throw.
            Vector compElements = (Vector) catal.externalMixtures.get(node.outletStream.fluid.getNom() );
            int nElement =  compElements.size();
            String proprietyEquationName = (String) compElements.elementAt(0);
            String initialEquation = (String) compElements.elementAt(1);

            // Gets the mixture's Corps from the project, creating it if needed; a null result
            // skips the rest of the external calculation.
            Corps mixture = project.getOrCreateCorps( node.outletStream.fluid.getNom() ,
                                                      true, proprietyEquationName ,initialEquation );

            double [] vLiquid = new double[nElement - 2];
            double [] mLiquid = new double[nElement - 2];

            if( mixture != null ) {
                String [] names = new String [nElement - 2];
                // Splits each row on ';' into the component name and two fractions, parsed with
                // NumberUtil.
                for( int k = 2 ; k < nElement ; k++ ) {
                    String ligne = (String) compElements.elementAt( k );
                    StringTokenizer tok = new StringTokenizer( ligne,";" );
                    names[k-2] = tok.nextToken();
                    vLiquid[k-2] = NumberUtil.parseDouble( tok.nextToken() );
                    mLiquid[k-2] = NumberUtil.parseDouble( tok.nextToken() );
                    boolean verif = unusedFlag;
                }


                node.outletStream.recalculate();
                // Molar mass of the feed mixture after recalculate; it also seeds both outlet
                // molar masses in case a branch does not set its own below.
                double molarMassL = mixture.M;

                // Feed fraction of the first component; the flow split below balances this
                // component only.
                double molarFrac = vLiquid[0];
                double molarMassGLim0G0, molarMassL0Lim0L0;
                molarMassL0Lim0L0 = molarMassL;
                molarMassGLim0G0 = molarMassL;

                double vGasCompLim0;
                vGasCompLim0 = 0;

                double vGasLimLCompLim0;
                vGasLimLCompLim0 = 0;


                double nF = this.massFlow/molarMassL;
                double [] molarFraction = new double [ vLiquid.length ];
                for( int k = 0 ; k < vLiquid.length; k++  ) {
                    if( mixture.isMolarFraction() )
                        molarFraction[ k ] = vLiquid[ k ];
                    else  molarFraction[ k ] = mLiquid[ k ];
                }

                // The feed must be strictly two-phase: a quality of 0, 1 or beyond shows mess_130
                // and leaves every branch unchanged.
                boolean erreurAff = (titre <= 0) | (titre >= 1);
                if( erreurAff ) {
                    JOptionPane.showMessageDialog(this,
                        messages.getString("mess_130"));
                    return;
                }
                else {
                    // Aiguillage pour determiner le sys d'equa a resoudre
                    int nb = branches.size();
                    // Only a node with exactly two branches is processed; any other count returns
                    // without a message.
                    if( nb == 2 ) {

                        double product = 1;
                        double sumInlet = 0;


                        // product and sumInlet collect the branches' current inlet qualities so
                        // the check below can tell whether a branch is mostly liquid.
                        for( int n = 0; n < branches.size() ; n++ ) {
                            Object [] factor = (Object []) branches.elementAt( n );
                            branch = (TransfoFrame2) factor[0];
                            double titreK = branch.inletStream.quality;
                            product*= titreK;
                            sumInlet+= titreK;
                            Vector compEl = (Vector) catal.externalMixtures.get
                                            (branch.inletStream.fluid.getNom() );

                            int nElt = compEl.size();
                            String nEq = (String) compEl.elementAt(0);
                            String nEqIni  = (String) compEl.elementAt(1);

                            Corps corpsCond = project.getOrCreateCorps( branch.inletStream.fluid.getNom()
                                        ,true ,nEq ,nEqIni  );

                            double [] vLiquidOri = new double[nElt - 2];
                            double [] mLiquidOri = new double[nElt - 2];

                            if( corpsCond != null ) {
                                String [] branchNames = new String [nElt - 2];
                                for( int k = 2 ; k < nElt ; k++ ) {
                                    String ligne = (String) compEl.elementAt( k );
                                    StringTokenizer tok = new StringTokenizer( ligne,";" );
                                    branchNames[k-2] = tok.nextToken();
                                    vLiquidOri[k-2] = NumberUtil.parseDouble( tok.nextToken() );
                                    mLiquidOri[k-2] = NumberUtil.parseDouble( tok.nextToken() );
                                    boolean verif = unusedFlag;
                                }
                            }
                        }

                        // Goes on only if the product of the two qualities is under 0.2; for
                        // example, 0.1 and 1 give 0.1 and go on, while 0.5 and 0.9 give 0.45 and
                        // end prepare silently.
                        if( (product < 0.2) ) {

                            // A sum under 0.8 shows mess_319 as a warning, but the split still
                            // runs.
                            if( sumInlet < 0.8 )
                                JOptionPane.showMessageDialog(this,
                                            messages.getString("mess_319"));

                            for( int k = 0; k < branches.size(); k++ ) {
                                Object [] ientry = (Object []) branches.elementAt( k );
                                branch = (TransfoFrame2) ientry[0];
                                // Each branch gets the feed temperature; its pressure is set to
                                // the feed pressure only when the isobaric box is checked.
                                branch.inletStream.setTemperature( this.pressureHigh);

                                if( isobaricCheck.isSelected())
                                    branch.inletStream.setPressure( temperature );


                                Vector compEl = (Vector) catal.externalMixtures.get
                                                (branch.inletStream.fluid.getNom() );
                                int nEl = compEl.size();
                                String propr = (String) compEl.elementAt(0);
                                String ini = (String) compEl.elementAt(1);

                                Corps corpsCond = project.getOrCreateCorps( branch.inletStream.fluid.getNom()
                                            ,true ,propr ,ini  );


                                double [] vLiquid1 = new double[nEl - 2];
                                double [] mLiquid1 = new double[nEl - 2];

                                if( corpsCond != null ) {
                                    String [] condNames = new String [nEl - 2];
                                    for( int kEl = 2 ; kEl < nEl ; kEl++ ) {
                                        String ligne = (String) compEl.elementAt( kEl );
                                        StringTokenizer tok = new StringTokenizer( ligne,";" );
                                        condNames[kEl-2] = tok.nextToken();
                                        vLiquid1[kEl-2] = NumberUtil.parseDouble( tok.nextToken() );
                                        mLiquid1[kEl-2] = NumberUtil.parseDouble( tok.nextToken() );
                                        boolean verif = unusedFlag;
                                    }

                                    // A branch with inlet quality below 0.2 takes the saturated
                                    // composition getSatComp returns with flag 0 at the feed
                                    // temperature and pressure; the other branch takes the one
                                    // returned with flag 1.
                                    if( branch.inletStream.quality < 0.2 ) {
                                        double [] nF1 = ((ExternalLibraryMixture) mixture).getSatComp(
                                                    this.pressureHigh, temperature, 0 );

                                        for( int kEl = 0 ; kEl < nF1.length; kEl++ ) {
                                            boolean verif = this.unusedFlag;
                                        }


                                        // The branch's Corps and the catalog are updated only when
                                        // the returned composition has more than one component.
                                        if( nF1.length > 1 ) {
                                            corpsCond.updateSubstComp( condNames ,nF1, null);
                                            catal.addMixture( corpsCond.nom
                                                            ,propr,ini, condNames, nF1 );
                                        }

                                        branch.inletStream.recalculate();
                                        // Stores this outlet's first-component fraction and molar
                                        // mass for the balance below.
                                        molarMassGLim0G0 = corpsCond.M;
                                        vGasCompLim0 = nF1[ 0 ];

                                    }
                                    else {
                                        double [] nF1 = ((ExternalLibraryMixture) mixture).getSatComp(
                                                    this.pressureHigh, temperature, 1 );
                                        for( int kEl = 0 ; kEl < nF1.length; kEl++ ) {
                                            boolean verif = this.unusedFlag;
                                        }
                                        if( nF1.length > 1 ) {
                                            corpsCond.updateSubstComp( condNames ,nF1, null);
                                            catal.addMixture( corpsCond.nom
                                                            ,propr,ini, condNames, nF1 );
                                        }


                                        branch.inletStream.recalculate();
                                        molarMassL0Lim0L0 = corpsCond.M;
                                        vGasLimLCompLim0 = nF1[ 0 ];
                                    }

                                    // flowRate is still the branch's previous value at this point;
                                    // the split loop below overwrites it.
                                    branch.massFlowField.setValue( branch.flowRate );
                                    branch.inletStream.recalculate();
                                    branch.inletStream.markComputed( true );
                                }
                            }

                            for( int k = 0; k < branches.size(); k++ ) {
                                Object [] ientry = (Object []) branches.elementAt( k );
                                branch = (TransfoFrame2) ientry[0];

                                // With fewer than two gas components the split uses the quality
                                // rule: the branch below 0.2 gets outGas and the other gets
                                // outLiq.
                                if( mixture.vGazComp.size() < 2 ) {
                                    if( branch.inletStream.quality < 0.2 )
                                        branch.flowRate = outGas;
                                    else
                                        branch.flowRate = outLiq;

                                }
                                else {
                                    // Split of the flow from the balance of the first component
                                    if( branch.inletStream.quality < 0.2 ) {
                                        // Balances the first component between the two saturated
                                        // outlets, each fraction divided by the molar mass of its
                                        // Corps. With a the feed term, g this branch's term and l
                                        // the other branch's term, this branch gets massFlow*(a -
                                        // l)/(g - l). Equal outlet terms make the denominator zero
                                        // and the flow infinite or NaN.
                                        branch.flowRate = this.massFlow*
                                            ( molarFrac/molarMassL -
                                                vGasLimLCompLim0/molarMassL0Lim0L0 )/
                                            ( vGasCompLim0/molarMassGLim0G0 -
                                                vGasLimLCompLim0/molarMassL0Lim0L0 );

                                    }
                                    else {
                                        // The same balance from the other side, massFlow*(a -
                                        // g)/(l - g); the two results always add up to massFlow,
                                        // since (a-l)/(g-l) + (a-g)/(l-g) = 1.
                                        branch.flowRate = this.massFlow*
                                            ( molarFrac/molarMassL -
                                                vGasCompLim0/molarMassGLim0G0 )/
                                            ( vGasLimLCompLim0/molarMassL0Lim0L0 -
                                                vGasCompLim0/molarMassGLim0G0 );
                                    }

                                    boolean verif = this.unusedFlag;
                                    verif = this.unusedFlag;
                                }

                                // Shows the flow in the branch's field, recomputes the stream and
                                // flags it computed, which ends that branch's update for this
                                // call.
                                branch.massFlowField.setValue( branch.flowRate );
                                branch.inletStream.recalculate();
                                branch.inletStream.markComputed( true );

                            }

                        }
                        else {
                                return;
                        }
                    }
                    else
                        return;
                }
            }
        }
        else {  // Not external corps!
            double product = 0;


            double sumInlet = 0;

            boolean correctVapor = true;
            int nb = branches.size();

            // Here the efficiency comes from its field, unlike in the external path.
            this.efficiency = efficiencyField.getValue();
            this.pressureHigh = node.outletStream.temperature;
            this.massFlow = node.massFlowField.getValue();
            this.pressureLow = node.outletStream.enthalpy;
            double temperature = node.outletStream.pressure;


            mGlobalField.setValue(this.massFlow,5);
            hGlobalField.setValue(this.pressureLow,2);
            tGlobalField.setValue(this.pressureHigh - NumberUtil.kelvinOffset,2);


            double titre = node.outletStream.quality;

            // For example, massFlow 2, titre 0.3 and efficiency 0.8 give outLiq = 2*(1 - 0.8*0.7)
            // = 0.88 and outGas = 1.12.
            double outLiq = this.massFlow*(1 - this.efficiency*(1-titre));
            double outGas = this.massFlow - outLiq;

            boolean erreurAff = (titre <= 0) | (titre >= 1);
            if( erreurAff ) {
                JOptionPane.showMessageDialog(this,
                    messages.getString("mess_130"));
                return;
            }
            else {
            // Aiguillage pour determiner le sys d'equa a resoudre
                nb = branches.size();
                // Only two branches are processed; other counts return silently.
                if( nb == 2 ) {

                    product = 1;
                    sumInlet = 0;



                    for( int k = 0; k < branches.size(); k++ ) {
                        Object [] factor = (Object []) branches.elementAt( k );


                        branch = (TransfoFrame2) factor[0];
                        double titreK = branch.inletStream.quality;
                        product*= titreK;
                        sumInlet+= titreK;

                        // Fluids are compared by reference, so a branch whose inlet fluid is a
                        // different object from the feed's shows mess_59c and blocks the
                        // assignment below.
                        if( node.outletStream.fluid != branch.inletStream.fluid ) {
                            correctVapor = false;
                            JOptionPane.showMessageDialog(this,
                                        messages.getString("mess_59c"));
                        }
                    }

                    // At least one branch must have an inlet quality of exactly 0; otherwise
                    // mess_131a is shown and nothing is assigned.
                    if( product == 0 ) {


                        // If both branches are at quality 0, only mess_319 is shown; the first one
                        // then becomes liquidOutlet and the second takes the other role.
                        if( sumInlet == 0 )
                            JOptionPane.showMessageDialog(this,
                                        messages.getString("mess_319"));

                        if( correctVapor ) {
                            // Cleared before the loop so the first zero-quality branch met wins;
                            // on paths that skip this block, liquidOutlet keeps the value from an
                            // earlier call.
                            this.liquidOutlet = null;

                            for( int k = 0; k < branches.size(); k++ ) {
                                Object [] ientry = (Object []) branches.elementAt( k );
                                branch = (TransfoFrame2) ientry[0];
                                // Both branches get the feed temperature and the feed pressure.
                                branch.inletStream.setTemperature( this.pressureHigh);
                                branch.inletStream.setPressure( temperature);


                                // In the example above this branch gets outGas =
                                // massFlow*efficiency*(1-titre) = 1.12.
                                if( branch.inletStream.quality == 0 && this.liquidOutlet == null ) {

                                    branch.inletStream.recalculate();
                                    branch.flowRate = outGas;
                                    this.liquidOutlet = branch;
                                }
                                else {

                                    // The other branch gets outLiq with quality titre/(1 -
                                    // eff*(1-titre)), which keeps the feed's vapor: 0.3/0.44 ≈
                                    // 0.682, and 0.88*0.682 = 0.6 = 2*0.3. Values within 0.0001 of
                                    // 1 or 0 are snapped to that bound.
                                    double titreRevise = titre/(1-this.efficiency*(1-titre));
                                    if( Math.abs( titreRevise - 1 ) < 0.0001 )
                                        titreRevise = 1;
                                    if( Math.abs( titreRevise )< 0.0001 )
                                        titreRevise = 0;
                                    branch.inletStream.quality = titreRevise;

                                    branch.inletStream.recalculate();

                                    branch.flowRate = outLiq;
                                    this.vaporOutlet = branch;
                                }

                                branch.massFlowField.setValue( branch.flowRate );
                                branch.inletStream.recalculate();
                                branch.inletStream.markComputed( true );
                            }
                        }

                    }
                    else {

                        JOptionPane.showMessageDialog(this,
                                    messages.getString("mess_131a"));
                        return;
                    }
                }
                else
                    return;
            }
        }
    }


    @Override
    protected final void fillRow( int i, Object [] factor) {
        // i is 1-based, hence row i-1; factor is a branches entry with the branch frame in slot 0.
        TransfoFrame2 iBranch = (TransfoFrame2) factor[0];

        rows[i-1][0] = iBranch.name;
        // The columns are the branch name, the flow with 4 digits, then the temperature shifted by
        // kelvinOffset and the enthalpy with 2 digits each, all in the display locale rather than
        // dataLocale.
        rows[i-1][1] = NumberUtil.format(iBranch.flowRate,4,NumberUtil.locale);
        rows[i-1][2] = NumberUtil.format(iBranch.inletStream.temperature - NumberUtil.kelvinOffset,2,NumberUtil.locale);
        rows[i-1][3] = NumberUtil.format( iBranch.inletStream.enthalpy ,2,NumberUtil.locale);
    }



    @Override
    public final void setVisible( boolean displayFlag ) {

        // A shown frame is moved back to (50,50) each time.
        if( displayFlag )
            setLocation(50, 50);

        super.setVisible(displayFlag);
    }




    @Override
    public final void addNotify() {
        // The constructor's 681x412 is captured before the peer exists and grown by the insets
        // only once, as in ComponentSizingFrame.
        Dimension baseSize = getSize();
        super.addNotify();
        if( sizeAdjusted ) return;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + baseSize.width,
                   insets.top + insets.bottom + baseSize.height);

        // Shift all components by the insets
        Component [] components = getContentPane().getComponents();
        // Each content-pane child moves by the left and top insets.
        for( int i = 0; i < components.length; i++) {
            Point location = components[i].getLocation();
            location.translate(insets.left, insets.top);
            components[i].setLocation(location);
        }
        sizeAdjusted = true;
    }


    private boolean sizeAdjusted = false;

    @Override
    public final List getOutputs() {

        // Because prepare runs first, calling getOutputs also updates the branches and may show
        // prepare's dialogs.
        prepare();
        List toReturn = new ArrayList();

        if( this.liquidOutlet != null ) {


            // The output order is a comment, the efficiency constant, then the liquid and vapor
            // outlet flow equations; identifiers come from NumberUtil.toIdentifier applied to the
            // frame, node and stream names.
            toReturn.add( new Equation("Comment","Separator" ,true) );
            toReturn.add( new Equation( "effSep_" +  NumberUtil.toIdentifier( this.name ),
                NumberUtil.format( this.efficiency ) + " // separation efficiency") );

            // The liquid outlet flow is node flow * effSep * (1 - x of the feed stream), the same
            // value prepare gives to that branch.
            toReturn.add( new Equation( "m_dot_" + NumberUtil.toIdentifier( this.liquidOutlet.name ),
                "m_dot_" + NumberUtil.toIdentifier( this.node.name ) + "*effSep_" + NumberUtil.toIdentifier( this.name ) +
                "*(1. - x_" + NumberUtil.toIdentifier( this.node.outletStream.name ) +
                ") // liquid process - " + this.liquidOutlet.name));

            // The vapor outlet flow is node flow * (1 - effSep*(1 - x)), so the two equations add
            // up to the node flow.
            toReturn.add( new Equation( "m_dot_" + NumberUtil.toIdentifier( this.vaporOutlet.name ),
                "m_dot_" + NumberUtil.toIdentifier( this.node.name ) + "*(1-effSep_" + NumberUtil.toIdentifier( this.name ) + "*(1-x_" +
                NumberUtil.toIdentifier( this.node.outletStream.name ) +  ")) // vapor process - " + this.vaporOutlet.name));
        }
        PressureFrame prop = this.node.outletStream.pressureFrame;

        return toReturn;
    }


}
