package cyveVia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

import thermo.corps.Corps;
import editor.util.Inversable;

/**
 * Steam generator pilot for VALDATEC: adjusts the primary inlet temperature of a
 * PWR steam generator so that its calculated surface matches the set surface.
 */
public class PWR_SG_controller extends ExtPilot
implements Lmdif_fcn, Inversable {

    /**
     * Set to true at the top of init; calculatePilot, the sizing handler and saveCompParameters
     * test it so init runs at most once through them.
     */
    boolean isInitialized = false;
    boolean isBuilt = false;
    /**
     * When true, fcn and resAevap print their capacity rates, UA, effectiveness and residual; the
     * per-step and per-call lines in calculatePilot and fcn print regardless.
     */
    boolean debug = false;

    String composant[];
    String nomComposant[];
    String nomNozz[];
    String turbineName = "";
    String boilerName;
    String condenserName ;
    /**
     * Keeps the exchanger block last read by readCompParameters, so parameters loaded before init
     * can still be passed to the design init creates; empty means nothing was read.
     */
    String evapSettings = "";
    String condSettings = "";


    /**
     * Created by init as a TechnoSteamGenerator over the four points and null until then, which
     * readCompParameters checks; its UA, A and DTmin are read after makeDesign.
     */
    TechnoHx technoChaudiere;

    /**
     * Working values shared by the handlers and fcn. Point temperatures are in kelvin, with the
     * dialog converting by 273.15; DeltaHevap, UAevap and the mCp rates are overwritten by each
     * fcn call, while massFlow, primaryFlow and AdesignChaudiere hold the current ramp step during
     * a simulation.
     */
    double
    DeltaHcond,
    Te, Tf,
    massFlow, DTsurch, DTssrefr,
    Aevap,
    Acond,
    AevapReel,
    AcondReel,
    Uevap,
    Ucond,
    tauTurb,
    DeltaHevap,
    mCpmin,
    mCpmax,
    NUT,
    R,
    epsilon,
    AdesignChaudiere,
    AdesignCond,
    lambdaVol,
    TamontCompr,
    PamontCompr,
    UAevap,
    UAcond,
    DeltaH0,
    T2,
    Tevap, Pevap,
    Vevap, Hevap,
    DeltaH_NH3,
    Teau,
    DHcompr,
    rotationSpeed,
    Pcond,
    mCpRefrigChaudiere,
    mCpRefrigCond,
    mCpCalopChaudiere,
    mCpCalopCond,
    Tcond,
    PVR;

    /**
     * Hout is the target steam enthalpy from the dialog, Xout the quality fixed by calculatePilot,
     * and Tout the saturation temperature left by the last calcPevap call; fcn copies Tout and
     * Xout onto the steam outlet point.
     */
    double Tout, Xout, Hout,
    a0_value = 0.96, alpha_value = 0.038, Kh = 872.7969721981, Vs_value = 0.0199, Tsurch, primaryFlow, eta_is;

    /**
     * Created by init on the project's feedwater inlet, steam outlet, primary inlet and primary
     * outlet; their T, P, X and H are loaded by getProperties and written back to the project by
     * update.
     */
    PointValdatec amontChaudiere, avalChaudiere;
    PointValdatec entreePrimaire, sortiePrimaire;

    String tab = "\t";
    String ligne = "\n";

    /**
     * Substance of the steam outlet point; calcPevap and calculatePilot query it for saturation
     * states, and element 5 of its state is the value compared with Hout.
     */
    Corps fluideThermo;
    /**
     * Makes the two algorithm radio buttons exclusive; the constructor selects the one step
     * algorithm.
     */
    final ButtonGroup groupAlgorithm = new ButtonGroup();

// Global constants:
    static final double epsmch = 2.22044604926e-16;
// Initial values:
    int nfev = 0;
    /**
     * nfev counts fcn calls with iflag[1] equal to 1 and njev those equal to 2; calculatePilot
     * resets both after the initial-guess call of each ramp step, so in two-step mode the second
     * printout includes the first solve's calls.
     */
    int njev = 0;
    int nfev2 = 0;
    int njev2 = 0;


    /**
     * Places every control at fixed coordinates and registers the window and action listeners; the
     * frame stays hidden until setVisible(true).
     */
    public PWR_SG_controller() {
        //{{INIT_CONTROLS
        setTitle("Pressurized Water Reactor Steam Generator Controller");
        // With no layout manager each control needs its own setBounds, and addNotify later shifts
        // them all by the frame insets.
        getContentPane().setLayout(null);
        setSize(660,590);
        setVisible(false);
        bInitialSettings.setText("Component Sizing");
        bInitialSettings.setActionCommand("load");
        getContentPane().add(bInitialSettings);
        bInitialSettings.setBounds(380,12,240,36);
        JLabel6.setText("HP Secondary Pressure");
        getContentPane().add(JLabel6);
        JLabel6.setForeground(new Color(102,102,153));
        JLabel6.setBounds(312,192,156,24);
        getContentPane().add(Pevap_value);
        Pevap_value.setBounds(480,192,100,24);
        Pevap_value.setSelectionColor(new Color(204,204,255));
        Pevap_value.setSelectedTextColor(Color.black);
        Pevap_value.setCaretColor(Color.black);
        Pevap_value.setDisabledTextColor(new Color(153,153,153));
        JLabel4.setText("Secondary Circuit");
        JLabel4.setForeground(new Color(102,102,153));
        JLabel4.setFont(new Font("Dialog", Font.BOLD, 16));
        getContentPane().add(JLabel4);
        JLabel4.setBounds(312,166,156,24);
        JLabel5.setText("Primary Circuit");
        getContentPane().add(JLabel5);
        JLabel5.setFont(new Font("Dialog", Font.BOLD, 16));
        JLabel5.setForeground(new Color(102,102,153));
        JLabel5.setBounds(312,60,156,24);
        bCalculate.setText("Off-Design Simulation");
        bCalculate.setActionCommand("Calculate ");
        getContentPane().add(bCalculate);
        bCalculate.setBounds(400,324,200,60);
        JLabel12.setText(" UA");
        getContentPane().add(JLabel12);
        JLabel13.setText("SG Set Surface");
        getContentPane().add(JLabel13);
        JLabel13.setForeground(new Color(102,102,153));
        JLabel13.setBounds(12,96,161,22);
        AdesignChaudiere_value.setSelectionColor(new Color(204,204,255));
        AdesignChaudiere_value.setSelectedTextColor(Color.black);
        AdesignChaudiere_value.setCaretColor(Color.black);
        AdesignChaudiere_value.setDisabledTextColor(new Color(153,153,153));
        getContentPane().add(AdesignChaudiere_value);
        AdesignChaudiere_value.setBounds(180,96,100,24);
        JLabel14.setText("Primary  Flow Rate");
        JLabel14.setForeground(Color.red);
        getContentPane().add(JLabel14);
        JLabel14.setBounds(312,96,156,24);
        primaryFlow_value.setSelectionColor(new Color(204,204,255));
        primaryFlow_value.setSelectedTextColor(Color.black);
        primaryFlow_value.setCaretColor(Color.black);
        primaryFlow_value.setDisabledTextColor(new Color(153,153,153));
        getContentPane().add(primaryFlow_value);
        primaryFlow_value.setBounds(480,96,100,24);
        JLabel16.setText("SG Thermal Power");
        getContentPane().add(JLabel16);
        JLabel16.setForeground(Color.red);
        JLabel16.setBounds(12,360,156,24);
        DeltaHevap_value.setSelectionColor(new Color(204,204,255));
        DeltaHevap_value.setSelectedTextColor(Color.black);
        DeltaHevap_value.setCaretColor(Color.black);
        DeltaHevap_value.setDisabledTextColor(new Color(153,153,153));
        DeltaHevap_value.setEditable(false);
        getContentPane().add(DeltaHevap_value);
        DeltaHevap_value.setBounds(180,360,120,24);
        JLabel15.setText("SG UA");
        JLabel15.setForeground(Color.red);
        getContentPane().add(JLabel15);
        JLabel15.setBounds(12,60,156,24);
        UAevap_value.setSelectionColor(new Color(204,204,255));
        UAevap_value.setSelectedTextColor(Color.black);
        UAevap_value.setCaretColor(Color.black);
        UAevap_value.setDisabledTextColor(new Color(153,153,153));
        // Not editable, yet calculatePilot reads UAevap back from this text when a simulation
        // starts, so whatever the sizing handler, a solve or readCompParameters last wrote here
        // becomes the starting UA.
        UAevap_value.setEditable(false);
        getContentPane().add(UAevap_value);
        UAevap_value.setBounds(180,60,100,24);
        JLabel20.setForeground(new Color(102,102,153));
        JLabel20.setText("Secondary Flow Rate");
        getContentPane().add(JLabel20);
        JLabel20.setBounds(312,250,156,24);
        massFlow_value.setSelectionColor(new Color(204,204,255));
        massFlow_value.setSelectedTextColor(Color.black);
        massFlow_value.setCaretColor(Color.black);
        massFlow_value.setDisabledTextColor(new Color(153,153,153));
        // Editable: the value here is the secondary flow the simulation ramps toward.
        massFlow_value.setEditable(true);
        getContentPane().add(massFlow_value);
        massFlow_value.setBounds(480,250,100,24);
        JLabel1.setText("Secondary Hout (kJ/kg)");
        getContentPane().add(JLabel1);
        JLabel1.setForeground(new Color(102,102,153));
        JLabel1.setBounds(312,222,156,24);
        // Default target enthalpy for the steam outlet; calculatePilot bisects for the pressure
        // that yields it.
        Hout_value.setText("2800");
        Hout_value.setSelectedTextColor(Color.black);
        Hout_value.setCaretColor(Color.black);
        Hout_value.setEditable(true);
        getContentPane().add(Hout_value);
        Hout_value.setBounds(480,222,100,24);
        JLabel2.setText("Primary Tin (\u00b0C)");
        getContentPane().add(JLabel2);
        JLabel2.setBounds(312,132,156,24);
        // Initial text until the sizing handler writes the project's primary inlet temperature;
        // the simulation reads it in °C and adds 273.15.
        Tinprimaire_value.setText("5");
        Tinprimaire_value.setSelectionColor(new Color(204,204,255));
        Tinprimaire_value.setSelectedTextColor(Color.black);
        Tinprimaire_value.setCaretColor(Color.black);
        Tinprimaire_value.setDisabledTextColor(new Color(153,153,153));
        getContentPane().add(Tinprimaire_value);
        Tinprimaire_value.setBounds(480,132,100,24);
        JLabel9.setText("SG Calculated Surface");
        getContentPane().add(JLabel9);
        JLabel9.setForeground(Color.red);
        JLabel9.setBounds(12,132,156,24);
        AcalculatedChaudiere_value.setSelectionColor(new Color(204,204,255));
        AcalculatedChaudiere_value.setSelectedTextColor(Color.black);
        AcalculatedChaudiere_value.setCaretColor(Color.black);
        AcalculatedChaudiere_value.setDisabledTextColor(new Color(153,153,153));
        AcalculatedChaudiere_value.setEditable(false);
        getContentPane().add(AcalculatedChaudiere_value);
        AcalculatedChaudiere_value.setBounds(180,132,100,24);
        

        oneStepAlgorithm.setText("One Step Algorithm");
        oneStepAlgorithm.setActionCommand("one step algorithm");
        getContentPane().add(oneStepAlgorithm);
        oneStepAlgorithm.setBounds(12,276,168,24);
        twoStepAlgorithm.setText("Two Steps Algorithm");
        twoStepAlgorithm.setActionCommand("two steps algorithm");
        getContentPane().add(twoStepAlgorithm);
        twoStepAlgorithm.setBounds(204,276,168,24);
        getContentPane().add(algorithmResults);
        algorithmResults.setBounds(192,324,222,26);
        JLabel18.setText("Pinch");
        getContentPane().add(JLabel18);
        JLabel18.setForeground(Color.red);
        JLabel18.setBounds(12,396,144,24);
        pinch_value.setSelectionColor(new Color(204,204,255));
        pinch_value.setSelectedTextColor(Color.black);
        pinch_value.setCaretColor(Color.black);
        pinch_value.setDisabledTextColor(new Color(153,153,153));
        pinch_value.setEditable(false);
        getContentPane().add(pinch_value);
        pinch_value.setBounds(180,396,120,24);

        getContentPane().add(JList1);
        JList1.setBounds(216,540,20,40);

        //}}

        //{{REGISTER_LISTENERS
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        bInitialSettings.addActionListener(lSymAction);
        bCalculate.addActionListener(lSymAction);
        // type is the identifier returned by getCompType.
        type = "PWR SG controller T";
        groupAlgorithm.add(oneStepAlgorithm);
        groupAlgorithm.add(twoStepAlgorithm);
        oneStepAlgorithm.setSelected(true);
        //}}
    }

    public String getCompType() {
        return type;
    }

    public String getClassDescription() {
        return "pilot for a steam generator\n" + "\n\n"
                + "author : A. Dupont December 2019";
    }


    /**
     * Called by init before the points are created; it does nothing here.
     */
    void setupProject() {
    }

    /**
     * Each time the window is shown it is first moved to (50, 50); hiding does not move it.
     */
    public void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * getSize is read before super.addNotify, so d is the 660x590 set in the constructor, while
     * getInsets only reports the frame decorations once the native peer exists. With insets left
     * 8, right 8, top 30 and bottom 8, the frame grows to 676x628 and bInitialSettings moves from
     * (380, 12) to (388, 42), keeping the client area at the designed size.
     */
    public void addNotify() {
        Dimension d = getSize();
        super.addNotify();
        if (fComponentsAdjusted) {
            return;
        }
        // Adjust components according to the insets
        Insets ins = getInsets();
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
        // Set once so a later addNotify, such as when a disposed frame is shown again, does not
        // grow the frame and shift the controls a second time.
        fComponentsAdjusted = true;
    }
    // Used for addNotify check.
    boolean fComponentsAdjusted = false;

    /**
     * Disposes the window only when the closing event comes from this frame.
     */
    class SymWindow extends WindowAdapter {

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == PWR_SG_controller.this) {
                Thrust_WindowClosing(event);
            }
        }
    }

    /**
     * Called by SymWindow on closing; disposes the frame.
     */
    void Thrust_WindowClosing(WindowEvent event) {
        dispose();
    }

    //{{DECLARE_CONTROLS
    JButton bInitialSettings = new JButton();
    JLabel JLabel6 = new JLabel();
    JTextField Pevap_value = new JTextField();
    JLabel JLabel4 = new JLabel();
    JLabel JLabel5 = new JLabel();
    JButton bCalculate = new JButton();
    JLabel JLabel10 = new JLabel();
    JLabel JLabel12 = new JLabel();
    JLabel JLabel13 = new JLabel();
    JTextField AdesignChaudiere_value = new JTextField();

    JLabel JLabel14 = new JLabel();
    JTextField primaryFlow_value = new JTextField();
    JLabel JLabel16 = new JLabel();
    JTextField DeltaHevap_value = new JTextField();
    JLabel JLabel15 = new JLabel();
    JTextField UAevap_value = new JTextField();
    JLabel JLabel1 = new JLabel();
    JTextField massFlow_value = new JTextField();
    JLabel JLabel2 = new JLabel();
    JTextField Tinprimaire_value = new JTextField();
    JLabel JLabel7 = new JLabel();
    JTextField DeltaHcond_value = new JTextField();

    JLabel JLabel8 = new JLabel();
    JLabel JLabel9 = new JLabel();
    JTextField AcalculatedChaudiere_value = new JTextField();
    JLabel JLabel20 = new JLabel();


    JTextField Hout_value = new JTextField();

    JRadioButton oneStepAlgorithm = new JRadioButton();
    JRadioButton twoStepAlgorithm = new JRadioButton();
    /**
     * Shows the residual norm of the last solve of the last ramp step.
     */
    JLabel algorithmResults = new JLabel();
    JLabel JLabel18 = new JLabel();
    JTextField pinch_value = new JTextField();
    JList JList1 = new JList();


    //}}

    class SymAction implements ActionListener {

        /**
         * Dispatches on the identity of the source button; events from any other source are
         * ignored.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == bInitialSettings) {
                bInitialSettings_actionPerformed(event);
            } else if (object == bCalculate) {
                bCalculate_actionPerformed(event);
            }
        }
    }

    /**
     * Creates the four project points by name, takes the fluid from the steam outlet, builds the
     * steam generator design over the points, replays any settings read earlier and registers the
     * design; isInitialized is set first.
     */
    public void init() {
        isInitialized = true;
        proj = getProjet();
        setupProject();
        amontChaudiere = new PointValdatec(proj, "feedwater inlet");
        avalChaudiere = new PointValdatec(proj, "steam outlet");
        entreePrimaire = new PointValdatec(proj, "primary inlet");
        sortiePrimaire = new PointValdatec(proj, "primary outlet");

        // Saturation lookups therefore use the secondary fluid of the steam outlet point.
        fluideThermo = avalChaudiere.lecorps;

        boilerName = "SG";
        technoChaudiere = new TechnoSteamGenerator(proj, boilerName, entreePrimaire, sortiePrimaire, amontChaudiere, avalChaudiere);
        // the settings read before the design existed
        if (!evapSettings.equals("")) {
            technoChaudiere.readCaract(evapSettings);
        }
        addTechnoVector(technoChaudiere);


        setupTechnoDesigns(vTechno);
    }// end init

    /**
     * Runs init if needed, warns when the project flow unit is not kg/s, then loads the steam
     * generator's UA, duty and flows from the project, fills the dialog, builds the design and
     * shows the calculated surface and pinch.
     */
    void bInitialSettings_actionPerformed(ActionEvent event) {
        if (!isInitialized) {
            init();
        }

        String[] args = new String[2];
        args[0] = "project";
        args[1] = "";
        // Element 0 of the project properties is taken as the flow unit; the warning only informs
        // and sizing continues.
        Vector vProp = proj.getProperties(args);
        String flowUnit = (String) vProp.elementAt(0);
        if (!flowUnit.equals("kg/s")) {
            String msg = "Watch out! the flow rate unit should be\"kg/s\"." + "\n"
                    + "You may have discrepancies between your units "
                    + "\n" + "and those used for heat exchanger design";
            JOptionPane.showMessageDialog(this, msg);
        }

        if (!boilerName.equals("")) {

            args = new String[2];
            args[0] = "heatEx";
            args[1] = boilerName;
            vProp = proj.getProperties(args);

            // For the exchanger named SG, element 15 is read as UA and elements 0 and 1 as the hot
            // and cold process names; an element of another type makes the cast throw.
            Double f = (Double) vProp.elementAt(15);
            UAevap = f.doubleValue();
            String fluideChaud = (String) vProp.elementAt(0);
            String fluideFroid = (String) vProp.elementAt(1);
            args[0] = "process";
            args[1] = fluideChaud;
            vProp = proj.getProperties(args);
            f = (Double) vProp.elementAt(4);
            // Element 4 of the hot process is negated into DeltaH and element 3 is its flow;
            // DeltaH is positive when element 4 is negative.
            double DeltaH = -f.doubleValue();
            f = (Double) vProp.elementAt(3);
            primaryFlow = f.doubleValue();
            primaryFlow_value.setText(Util.aff_d(primaryFlow, 3));

            Tinprimaire_value.setText(Util.aff_d(entreePrimaire.T - 273.15, 2));


            amontChaudiere.getProperties();
            avalChaudiere.getProperties();
            DTsurch = avalChaudiere.DTsat;
            entreePrimaire.getProperties();
            sortiePrimaire.getProperties();

            Tf = entreePrimaire.T;
            // Capacity rate as duty over temperature change: DeltaH 1000 with the primary going
            // from 600 K to 580 K gives 50; equal inlet and outlet temperatures give an infinite
            // or NaN rate.
            mCpCalopChaudiere = DeltaH / (entreePrimaire.T - sortiePrimaire.T);
            // Same rule on the secondary side, over the rise from feedwater inlet to steam outlet.
            mCpRefrigChaudiere = DeltaH / (avalChaudiere.T - amontChaudiere.T);

            DeltaHevap = DeltaH;
            UAevap_value.setText(Util.aff_d(UAevap, 4)); // UA

            Pevap_value.setText(Util.aff_d(avalChaudiere.P, 2));
            // The cold process named by the exchanger is the secondary circuit; its project flow
            // becomes the starting massFlow for a later simulation.
            massFlow = getProcessFlow(fluideFroid);

            massFlow_value.setText(Util.aff_d(massFlow, 3));

             // Recalculates SG with none of UA, effectiveness or DTmin imposed, so the project's
             // own state stands before the design is made.
             updateHx(boilerName, RECALCULATE, !UPDATE_UA, 0., !UPDATE_EPSI, 0.,
                    !UPDATE_DTMIN, 0.);
            technoChaudiere.makeDesign();
            // The real surface is parsed from the design's text field, so it carries that field's
            // rounding; Uevap is UA per unit of that surface.
            AevapReel = Util.lit_d(technoChaudiere.ADesign_value.getText());
            Uevap = technoChaudiere.UA / AevapReel;

            AcalculatedChaudiere_value.setText(Util.aff_d(technoChaudiere.A, 0));

            // pinch2 is the difference at the end where the primary enters and the steam leaves:
            // primary 593 K and steam 558 K give 35, so a design DTmin of 12 shows Median Pinch
            // 12, while a DTmin of 40 would show Higher Pinch 35.
            double pinch2 = entreePrimaire.T - avalChaudiere.T;
            if (technoChaudiere.DTmin <= pinch2) {
                JLabel18.setText("Median Pinch");
                pinch_value.setText(Util.aff_d(technoChaudiere.DTmin, 2));
            } else {
                JLabel18.setText("Higher Pinch");
                pinch_value.setText(Util.aff_d(pinch2, 2));
            }
        }
    }

    /**
     * Callback for Util.dicho_T: only the name calcPevap is routed, to calcPevap(X); T is ignored
     * and any other name yields 0.
     */
    public double f_dicho(double X, double T, String fonc) {
        if (fonc.equals("calcPevap")) {
            return calcPevap(X);
        }
        return 0.;
    }

    /**
     * Residual for the pressure bisection: at pressure P it stores the saturation temperature in
     * Tout, evaluates the fluid at (Tout, P, Xout) and returns Hout minus that enthalpy, which is
     * zero at the wanted pressure. Tout keeps the value of the last call, the one fcn later writes
     * onto the steam outlet.
     */
    public double calcPevap(double P) {
        Tout = fluideThermo.getSatTemperature(P, 0.);
        fluideThermo.CalcPropCorps(Tout, P, Xout);
        double H = fluideThermo.getState()[5];
        return Hout - H;
    }
    
    
    void bCalculate_actionPerformed(ActionEvent event) {
        calculatePilot();
    }

    /**
     * Fixes the secondary pressure from the target enthalpy, then moves the inputs toward the
     * dialog values in 20 steps, solving for the primary inlet temperature and refreshing the
     * dialog at each step.
     */
    public void calculatePilot() {
        if (!isInitialized) {
            init();
        }

        Hout = Util.lit_d(Hout_value.getText());

       
        // Fixed outlet quality shared with calcPevap and fcn, which writes it onto the steam
        // outlet point.
        Xout = 0.995;
        avalChaudiere.getProperties();
        // Bisection bracket, in the pressure units of the points; Hmin and Hmax are the enthalpies
        // at its ends.
        double Pmin = 20.;
        double Tmin = fluideThermo.getSatTemperature(Pmin, 0.);
        fluideThermo.CalcPropCorps(Tmin, Pmin, Xout);
        double Hmin = fluideThermo.getState()[5];
        double Pmax = 90.;
        double Tmax = fluideThermo.getSatTemperature(Pmax, 0.);
        fluideThermo.CalcPropCorps(Tmax, Pmax, Xout);
        double Hmax = fluideThermo.getState()[5];
        // dicho_T calls back f_dicho with the name calcPevap, so each trial pressure also updates
        // Tout; the result is the secondary pressure for the whole ramp.
        Pevap = Util.dicho_T(this, 0., 1., "calcPevap", Pmin, Pmax, 0.0001);
        amontChaudiere.P = Pevap;
        // Only the pressure is written to the project for the feedwater inlet; both inlets are
        // then reloaded so fcn starts from current enthalpies.
        amontChaudiere.update(!UPDATE_T, UPDATE_P, !UPDATE_X);
        amontChaudiere.getProperties();
        entreePrimaire.getProperties();

        // starting values of the ramp:
        double AdesignChaudiereOld = AdesignChaudiere,
                massFlowOld = massFlow,
                entreePrimaireTOld = entreePrimaire.T,
                primaryFlowOld = primaryFlow;


         // The starting UA is taken from the displayed text rather than the field.
         UAevap = Util.lit_d(UAevap_value.getText());
        // Ramp targets, read from the dialog; the primary inlet temperature is converted from °C
        // to kelvin.
        double AdesignChaudiereTarget = Util.lit_d(AdesignChaudiere_value.getText()),
                massFlowTarget = Util.lit_d(massFlow_value.getText()),
                entreePrimaireTTarget = Util.lit_d(Tinprimaire_value.getText()) + 273.15,
                primaryFlowTarget = Util.lit_d(primaryFlow_value.getText());

        // Step l sets each input to old + l·(target − old)/20, so step 20 lands on the target:
        // massFlow going from 100 to 90 takes 99.5 at step 1, 95 at step 10 and 90 at step 20.
        double nRampe = 20.;

        for (int l = 1; l < nRampe+1; l++) {
            // move the parameters step by step from their starting values
            // to the values in the dialog boxes
            AdesignChaudiere = AdesignChaudiereOld + l * (AdesignChaudiereTarget - AdesignChaudiereOld) / nRampe;
            massFlow = massFlowOld + l * (massFlowTarget - massFlowOld) / nRampe;
           // Each ramped flow is set on its project process before solving, so the project
           // recalculations inside fcn see it.
           updateprocess("feedwater inlet", "Exchange", RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, massFlow, !UPDATE_ETA, 1.);
            primaryFlow = primaryFlowOld + l * (primaryFlowTarget - primaryFlowOld) / nRampe;
           updateprocess("primary inlet", "Exchange", RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, primaryFlow, !UPDATE_ETA, 1.);
            entreePrimaire.T = entreePrimaireTOld + l * (entreePrimaireTTarget - entreePrimaireTOld) / nRampe;
            // The ramped primary temperature is written to the project and reloaded; it is also
            // the starting guess handed to the solver.
            entreePrimaire.update(UPDATE_T, !UPDATE_P, !UPDATE_X);
            entreePrimaire.getProperties();
            System.out.println("\n" + "Pevap: " + Pevap + "  massFlow: " + massFlow + "  primaryFlow: " + primaryFlow
                    + "  entreePrimaire.T: " + entreePrimaire.T + "  AdesignChaudiere: " + AdesignChaudiere);

            //calculate:
            algorithmResults.setText("");

            // One residual and one unknown; arrays get an extra slot because the MINPACK port
            // indexes from 1, leaving index 0 unused.
            int m = 1; // Unidimensionnal problem
            int n = 1;
            double fvec[] = new double[m + 1];
            double x[] = new double[n + 1];
            int info[] = new int[2];
            int iflag[] = new int[2];

            // calculate residuals for initial guess:
            x[1] = entreePrimaire.T;
            // This evaluation runs with iflag[1] equal to 0, so it is not counted, but it still
            // pushes a UA into the project and remakes the design before the solver starts.
            fcn(m, n, x, fvec, iflag);
            // With a single residual the L2 norm is just |fvec[1]|.
            double residu0 = Minpack_f77.enorm_f77(m, fvec);
            nfev = 0; // reset counters
            njev = 0;

            // solver
            double epsi = 0.0005;
            // epsfcn sets MINPACK's forward-difference step for the Jacobian, about
            // sqrt(epsfcn)·|x|: near 573 K, 1e-6 gives a step near 0.57 K and the second pass's
            // 1e-9 one near 0.018 K.
            double epsfcn = 1.e-6;
            // Two-step mode first solves with a loose tolerance of 1e-2, then refines from that
            // result at 5e-5 with a finer step; one-step mode solves once at 5e-4.
            if (twoStepAlgorithm.isSelected()) {
                epsi = 1.e-2;
            }
            // x and fvec are updated in place, and info[1] receives MINPACK's termination code.
            lmdif2_f77(this, m, n, x, fvec, epsi, epsfcn, info);
            
            // calculate residuals for final solution:
            double residu1 = Minpack_f77.enorm_f77(m, fvec);

            System.out.println();
            System.out.println(" Initial L2 norm of the residuals: "
                    + residu0);
            System.out.println("Final L2 norm of the residuals: "
                    + residu1);
            System.out.println("Number of function evaluations: "
                    + nfev);
            System.out.println("Number of Jacobian evaluations: "
                    + njev);
            System.out.println("Info value: " + info[1]);
            System.out.println("Final approximate solution: " + x[1]);
            System.out.println();
            // Only the last solve's residual norm stays on screen, shown with 8 decimals.
            algorithmResults.setText("Algorithm precision: " + Util.aff_d(residu1, 8));

    
            // The second pass starts from the first pass's x; residu0, printed again, is still the
            // norm at the step's starting guess.
            if (twoStepAlgorithm.isSelected()) {
                epsi = 5.e-5;
                epsfcn = 1.e-9;
                lmdif2_f77(this, m, n, x, fvec, epsi, epsfcn, info);
               
                // calculate residuals for final solution:
                residu1 = Minpack_f77.enorm_f77(m, fvec);

                System.out.println();
                System.out.println(" Initial L2 norm of the residuals: "
                        + residu0);
                System.out.println("Final L2 norm of the residuals: "
                        + residu1);
                System.out.println("Number of function evaluations: "
                        + nfev);
                System.out.println("Number of Jacobian evaluations: "
                        + njev);
                System.out.println("Info value: " + info[1]);
                System.out.println("Final approximate solution: " + x[1]);
                System.out.println();
                algorithmResults.setText("Algorithm precision: " + Util.aff_d(residu1, 8));

            }

            // display results for last convergence step:
            DeltaHevap_value.setText(Util.aff_d(DeltaHevap, 0));
            massFlow_value.setText(Util.aff_d(massFlow, 4));

            // fcn sets the steam outlet pressure to Pevap, so this shows the bisected pressure.
            Pevap_value.setText(Util.aff_d(avalChaudiere.P, 4));
            primaryFlow_value.setText(Util.aff_d(primaryFlow, 2));
            Tinprimaire_value.setText(Util.aff_d(entreePrimaire.T - 273.15, 2));
            // Same pinch choice as in the sizing handler, with slightly different labels.
            double pinch2 = entreePrimaire.T - avalChaudiere.T;

            if (technoChaudiere.DTmin <= pinch2) {
                JLabel18.setText("Median pinch");
                pinch_value.setText(Util.aff_d(technoChaudiere.DTmin, 2));
            } else {
                JLabel18.setText("High pinch");
                pinch_value.setText(Util.aff_d(pinch2, 2));
            }

        }// end ramp loop
    }

    /**
     * MINPACK's lmdif driver with a chosen epsfcn, on the served lmdif_f77: ftol = xtol = tol,
     * gtol 0, at most 200(n+1) evaluations, scaling by the variables (mode 1), factor 100.
     */
    static void lmdif2_f77(Lmdif_fcn fcn, int m, int n, double[] x, double[] fvec, double tol,
            double epsfcn, int[] info) {
        // nprint 0 means no progress callbacks, and the solver's own evaluation count goes to a
        // throwaway array, so fcn keeps its own counters; with n = 1 the limit is 400 calls. Each
        // work array is sized with the port's extra 1-based slot.
        Minpack_f77.lmdif_f77(fcn, m, n, x, fvec, tol, tol, 0., 200 * (n + 1), epsfcn, new double[n + 1], 1,
                100., 0, info, new int[2], new double[m + 1][n + 1], new int[n + 1], new double[n + 1]);
    }

    /**
     * lmdif callback: takes x[1] as the primary inlet temperature in kelvin, derives a UA from it
     * by the effectiveness–NUT method, makes the project and the design follow that UA, and
     * returns in fvec[1] the relative gap between the resulting and the set surface.
     */
    public void fcn(int m, int n, double[] x, double[] fvec, int[] iflag) {
        // lmdif passes 1 for ordinary evaluations and 2 for those it makes to difference the
        // Jacobian; with one unknown each Jacobian costs one call.
        if (iflag[1] == 1) {
            nfev++;
        }
        if (iflag[1] == 2) {
            njev++;
        }

        // The steam outlet is reset to the bisected state (Tout, Pevap, Xout) at the start of each
        // call, whatever the previous call's recalculation left on it.
        avalChaudiere.T = Tout;
        avalChaudiere.P = Pevap;
        avalChaudiere.X = Xout;

        avalChaudiere.update(UPDATE_T, UPDATE_P, UPDATE_X);
        avalChaudiere.getProperties();
        entreePrimaire.T = x[1];
        entreePrimaire.update(UPDATE_T, !UPDATE_P, !UPDATE_X);
        entreePrimaire.getProperties();

        // Duty is the secondary enthalpy rise times the current ramp flow.
        DeltaHevap = (avalChaudiere.H - amontChaudiere.H) * massFlow;
        
        mCpRefrigChaudiere = DeltaHevap / (avalChaudiere.T - amontChaudiere.T);
        // sortiePrimaire is not reloaded until after the project recalculation below, so this uses
        // the primary outlet temperature left by the previous call.
        mCpCalopChaudiere = DeltaHevap / (entreePrimaire.T - sortiePrimaire.T);

        // R is the smaller capacity rate over the larger: 40 and 50 give mCpmin 40 and R 0.8,
        // while 60 and 50 give mCpmin 50 and R ≈ 0.83. The local R and NUT hide the fields of the
        // same names, which this method leaves unchanged.
        double R = mCpRefrigChaudiere / mCpCalopChaudiere;
        if (mCpRefrigChaudiere < mCpCalopChaudiere) {
            mCpmin = mCpRefrigChaudiere;
        } else {
            mCpmin = mCpCalopChaudiere;
            R = mCpCalopChaudiere / mCpRefrigChaudiere;
        }

        // Effectiveness as the secondary temperature rise over the largest possible difference:
        // feedwater 500 K, steam 560 K and primary inlet 590 K give 60/90 ≈ 0.667; a primary inlet
        // equal to the feedwater temperature divides by zero.
        epsilon = (avalChaudiere.T - amontChaudiere.T) / (entreePrimaire.T - amontChaudiere.T);
        double NUT = Util.NUT_epsi(epsilon, R);
        // Util.NUT_epsi turns effectiveness and R into NUT, and UA is NUT times the smaller
        // capacity rate.
        UAevap = NUT * mCpmin;

         if (debug) {
            System.out.println("\n" + "DeltaHevap: " + DeltaHevap + "  mCpRefrigChaudiere: " + mCpRefrigChaudiere + "  mCpCalopChaudiere: " + mCpCalopChaudiere);
        }
        if (debug) {
            System.out.println("UAevap: " + UAevap + "  epsilon: " + epsilon + "  mCpmin: " + mCpmin + "  NUT: " + NUT + "  R: " + R);
        }

      // recalculate the project, then update the steam generator UA
        for (int j = 0; j < 3; j++)
        proj.calcValdatec();  
        // Only proj.calcValdatec() sits inside the three-pass loop. The updateHx calls run once each,
        // one after another, with the same UA.
        updateHx(boilerName, RECALCULATE, UPDATE_UA, UAevap, !UPDATE_EPSI, 0.,
                    !UPDATE_DTMIN, 0.);
          updateHx(boilerName, RECALCULATE, UPDATE_UA, UAevap, !UPDATE_EPSI, 0.,
                    !UPDATE_DTMIN, 0.);
            updateHx(boilerName, RECALCULATE, UPDATE_UA, UAevap, !UPDATE_EPSI, 0.,
                    !UPDATE_DTMIN, 0.);
        // Once the project has taken the new UA, the points are reloaded and the design remade, so
        // technoChaudiere.A reflects that UA before resAevap reads it.
        amontChaudiere.getProperties();
        entreePrimaire.getProperties();
        sortiePrimaire.getProperties();
        technoChaudiere.makeDesign();

        AcalculatedChaudiere_value.setText(Util.aff_d(technoChaudiere.A, 0));

        // The residual returns to lmdif through fvec[1]; the point values are printed on each
        // call.
        fvec[1] = resAevap();
        System.out.println("\n" + "resAevap: " + fvec[1] + "  primaryFlow: " + primaryFlow + "  sortiePrimaire.T: " + (sortiePrimaire.T - 273.15)
                + "  avalChaudiere.T: " + (avalChaudiere.T - 273.15) + "  avalChaudiere.P: " + avalChaudiere.P);
    }

    // relative gap between the calculated and the set surface
    double resAevap() {

        UAevap_value.setText(Util.aff_d(UAevap, 4));
        // The unrounded design surface is used here, unlike the sizing handler, which parses it
        // from a text field.
        AevapReel = technoChaudiere.A;
        AcalculatedChaudiere_value.setText(Util.aff_d(AevapReel, 0));
        double z;

       z = (AevapReel - AdesignChaudiere);
            
        
        // The gap is divided by the mean of the two surfaces: 5200 against a set 5000 gives
        // 400/10200 ≈ 0.0392; it is zero when they match and NaN when both are 0.
        z = 2 * z / (AevapReel + AdesignChaudiere);
        if (debug) {
            System.out.println("AevapReel: " + AevapReel + ", AdesignChaudiere " + AdesignChaudiere);
        }
        if (debug) {
            System.out.println("resAevap: " + z + ", UAevap " + UAevap);
        }
        if (debug) {
            System.out.println();
        }

        return z;
    }

    // read component data
    public void readCompParameters(String ligne_data) {
        // Every key is optional: Util.extr_value returns null when a key is absent, and that
        // setting is left as it was. Values go to both fields and dialog text, so loading before
        // init already fills the dialog.
        String value = "";

        value = Util.extr_value(ligne_data, "mCpRefrigChaudiere");
        if (value != null) {
            mCpRefrigChaudiere = Util.lit_d(value);
        }

        value = Util.extr_value(ligne_data, "UAevap");
        if (value != null) {
            UAevap = Util.lit_d(value);
            UAevap_value.setText(Util.aff_d(UAevap, 4));
        }
        value = Util.extr_value(ligne_data, "mCpCalopChaudiere");
        if (value != null) {
            mCpCalopChaudiere = Util.lit_d(value);
        }
        value = Util.extr_value(ligne_data, "AcalculatedChaudiere");
        if (value != null) {
            AcalculatedChaudiere_value.setText(value);
        }

        value = Util.extr_value(ligne_data, "DeltaHevap");
        if (value != null) {
            DeltaHevap = Util.lit_d(value);
            DeltaHevap_value.setText(Util.aff_d(DeltaHevap, 0));
        }

        value = Util.extr_value(ligne_data, "Hout");
        if (value != null) {
            Hout = Util.lit_d(value);
            Hout_value.setText(Util.aff_d(Hout, 2));
        }
         value = Util.extr_value(ligne_data, "AdesignChaudiere");
        if (value != null) {
            AdesignChaudiere = Util.lit_d(value);
            AdesignChaudiere_value.setText(Util.aff_d(AdesignChaudiere, 0));
        }

        
        value = Util.extr_value(ligne_data, "pinch");
        double pinch;
        if (value != null) {
            pinch = Util.lit_d(value);
            pinch_value.setText(Util.aff_d(pinch, 2));
        }

        value = Util.extr_value(ligne_data, "nutCorrName");
        // Correlation names and the p_dbExp text reach the design only once init has created it;
        // read earlier, they are not kept by this class, unlike the technoChaudiere block below.
        if (value != null && technoChaudiere != null) {
            technoChaudiere.nutCorrelationName = value;
            technoChaudiere.setNutCorrel(value);
        }
        value = Util.extr_value(ligne_data, "pdcCorrName");
        if (value != null && technoChaudiere != null) {
            technoChaudiere.pdcCorrelationName = value;
            technoChaudiere.setPdcCorrel(value);
        }

        value = Util.extr_value(ligne_data, "p_dbExp");
        if (value != null && technoChaudiere != null) {
            technoChaudiere.A_value.setText(value);
        }
        
        // saveCompParameters writes this entry between # marks, and it is read with extr_value3;
        // it is kept in evapSettings for init to replay and applied at once when the design
        // already exists.
        value = Util.extr_value3(ligne_data, "technoChaudiere");
        if (value != null) {
            evapSettings = value;
            if (technoChaudiere != null) {
                technoChaudiere.readCaract(value);
            }

        } 
    }

    // save component data
    public String saveCompParameters() {
        // Tab-separated key=value pairs; technoChaudiere and its sub-objects are made by init.
        if (!isInitialized) {
            init();
        }
        // The first four values are formatted from fields and the next four copied as dialog text;
        // deltaPprim and deltaPsingPrim come from techc, the secondary drops from techf.
        String h = "mCpRefrigChaudiere=" + Util.aff_d(mCpRefrigChaudiere) + tab
                + "UAevap=" + Util.aff_d(UAevap) + tab
                + "mCpCalopChaudiere=" + Util.aff_d(mCpCalopChaudiere) + tab
                + "DeltaHevap=" + Util.aff_d(DeltaHevap) + tab
                + "Hout=" + Hout_value.getText() + tab
                + "AdesignChaudiere=" + AdesignChaudiere_value.getText() + tab
                + "AcalculatedChaudiere=" + AcalculatedChaudiere_value.getText() + tab
                + "pinch=" + pinch_value.getText() + tab
                + "deltaPsecond=" + technoChaudiere.techf.dP_value.getText() + tab
                + "deltaPsingSecond=" + technoChaudiere.techf.dP_Sing_value.getText() + tab
                + "deltaPprim=" + technoChaudiere.techc.dP_value.getText() + tab
                + "deltaPsingPrim=" + technoChaudiere.techc.dP_Sing_value.getText() + tab
                + "nutCorrName=" + technoChaudiere.nutCorrelationName  + tab
                + "pdcCorrName=" + technoChaudiere.pdcCorrelationName    + tab
                + "p_dbExp=" + technoChaudiere.A_value.getText()    + tab
                + "#technoChaudiere=" + technoChaudiere.saveCaract() + "#" + tab;

        return h;
    }

} //end PWR_SG_controller
