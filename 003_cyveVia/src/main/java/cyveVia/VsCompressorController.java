/*
 * Runs a design and off-design calculation, from a small Swing window, for a volumetric compressor
 * that feeds an air store through a heat exchanger. init binds named project points to a TechnoHx
 * and a VolumCompr that share one point: the compressor outlet, which is also the exchanger's hot
 * inlet. The Initial settings button reads the exchanger UA, the heat duty and the compressor flow
 * from the project, sizes the exchanger area and derives the swept volume. The Calculate button
 * pushes the edited swept volume and storage pressure back, recomputes flow and efficiencies, then
 * alternates exchanger updates and project recalculations in fixed-count loops.
 */
package cyveVia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JOptionPane;

// pilote d'un compresseur volumétrique alimentant un stockage d'air à travers un échangeur

public class VsCompressorController
	extends ExtPilot {
	
	/**
	 * Set only by init. The Initial settings button calls init while this is false, and Calculate
	 * returns early while it is false, because the points and technology objects it uses are
	 * created in init.
	 */
	boolean isInitialized = false;
	boolean isBuilt = false;
	
	String composant[];
	String nomComposant[];
	String hxName;
	String echSettings = "";
	String compressorName = "";
	
	/**
	 * Exchanger model built in init on the four exchanger points. Its UA is overwritten before
	 * each makeDesign call, and its ADesign_value field is read back as the exchanger area.
	 */
	TechnoHx technoExchanger;
	
	/**
	 * Compressor model from the air inlet to the compressor outlet. It supplies the volumetric and
	 * isentropic efficiencies and the mass flow for the current swept volume.
	 */
	VolumCompr technoCompr;
	
	double Te;
	double Tf;
	double massFlow;
	double DTsurch;
	double DTssrefr;
	double Aech;
	double Uech;
	double AechReel;
	/**
	 * Overall coefficient from the initial settings, equal to UA divided by the real area;
	 * Calculate recomputes U from the exchanger model instead.
	 */
	double U_ech;
	double Preservoir;
	double tauTurb;
	double DeltaHech;
	double mCpmin;
	double mCpmax;
	double NUT;
	double R;
	double epsilon;
	double AdesignEch;
	/**
	 * Exchanger duty, taken as the negated element 4 of the hot fluid's process; DeltaHech keeps a
	 * copy.
	 */
	double DeltaH;
	double UAech;
	double T2;
	double Tech;
	double Pech;
	double Vech;
	double Hech;
	double mCpEau;
	double mCpAir;
	double lambdaVol;
	double N_value;
	double Vs;
	
	/**
	 * hotUpstream is both the compressor outlet and the exchanger hot inlet, so setting its
	 * pressure in Calculate moves the compressor discharge and the exchanger inlet together.
	 */
	PointValdatec hotUpstream;
	PointValdatec hotDownstream;
	PointValdatec coldUpstream;
	PointValdatec coldDownstream;

	PointValdatec comprUpstream;
	
	String tab = new String("\t");
	String ligne = new String("\n");

	/**
	 * Places every control at fixed pixel positions on a null layout. It gives the swept volume
	 * and storage pressure fields default text, makes the result fields read-only, and sends both
	 * buttons to one SymAction.
	 */
	public VsCompressorController() {
		setTitle("Compressor with heat exchanger controller");		
		
		
		// pilot programme principal
		getContentPane().setLayout(null);
		setSize(640, 590);
		setVisible(false);
		bInitialSettings.setText("Initial settings");
		bInitialSettings.setActionCommand("load");
		getContentPane().add(bInitialSettings);
		bInitialSettings.setBounds(216, 24, 156, 36);
		JLabel10.setText("Design settings");
		getContentPane().add(JLabel10);
		JLabel10.setForeground(java.awt.Color.blue);
		JLabel10.setFont(new Font("Dialog", Font.BOLD, 18));
		JLabel10.setBounds(12, 24, 553, 25);
		JLabel13.setText("set exchanger area");
		getContentPane().add(JLabel13);
		JLabel13.setForeground(new java.awt.Color(102, 102, 153));
		JLabel13.setBounds(12, 132, 161, 22);
		getContentPane().add(AdesignEch_value);
		AdesignEch_value.setBackground(java.awt.Color.white);
		AdesignEch_value.setBounds(180, 132, 100, 24);
		JLabel15.setText("heat exchanger UA");
		getContentPane().add(JLabel15);
		JLabel15.setBounds(12, 96, 156, 24);
		UAech_value.setSelectionColor(new java.awt.Color(204, 204, 255));
		UAech_value.setSelectedTextColor(java.awt.Color.black);
		UAech_value.setCaretColor(java.awt.Color.black);
		UAech_value.setDisabledTextColor(new java.awt.Color(153, 153, 153));
		getContentPane().add(UAech_value);
		UAech_value.setBackground(java.awt.Color.white);
		UAech_value.setBounds(180, 96, 100, 24);
		JLabel9.setText("calculated exchanger area");
		getContentPane().add(JLabel9);
		JLabel9.setBounds(12, 168, 156, 24);
		AcalculatedEch_value.setSelectionColor(new java.awt.Color(204, 204, 255));
		AcalculatedEch_value.setSelectedTextColor(java.awt.Color.black);
		AcalculatedEch_value.setCaretColor(java.awt.Color.black);
		AcalculatedEch_value.setDisabledTextColor(new java.awt.Color(153, 153, 153));
		AcalculatedEch_value.setEditable(false);
		getContentPane().add(AcalculatedEch_value);
		AcalculatedEch_value.setBounds(180, 168, 100, 24);
		JLabel1.setText("heat exchanger U");
		getContentPane().add(JLabel1);
		JLabel1.setForeground(new java.awt.Color(102, 102, 153));
		JLabel1.setBounds(12, 228, 190, 22);
		U_value.setEditable(false);
		getContentPane().add(U_value);
		U_value.setBounds(180, 228, 100, 24);
		JLabel2.setText("isentropic efficiency");
		getContentPane().add(JLabel2);
		JLabel2.setForeground(new java.awt.Color(102, 102, 153));
		JLabel2.setBounds(312, 264, 190, 22);
		eta_is_value.setEditable(false);
		getContentPane().add(eta_is_value);
		eta_is_value.setBounds(480, 264, 100, 24);
		JLabel3.setText("swept volume");
		getContentPane().add(JLabel3);
		JLabel3.setBounds(312, 96, 156, 24);
		Vs_value.setText("0.01");
		Vs_value.setSelectionColor(new java.awt.Color(204, 204, 255));
		Vs_value.setSelectedTextColor(java.awt.Color.black);
		Vs_value.setCaretColor(java.awt.Color.black);
		Vs_value.setDisabledTextColor(new java.awt.Color(153, 153, 153));
		getContentPane().add(Vs_value);
		Vs_value.setBounds(480, 96, 100, 24);
		JLabel5.setText("air storage pressure");
		getContentPane().add(JLabel5);
		JLabel5.setBounds(312, 132, 156, 24);
		P_value.setText("8");
		P_value.setSelectionColor(new java.awt.Color(204, 204, 255));
		P_value.setSelectedTextColor(java.awt.Color.black);
		P_value.setCaretColor(java.awt.Color.black);
		P_value.setDisabledTextColor(new java.awt.Color(153, 153, 153));
		getContentPane().add(P_value);
		P_value.setBounds(480, 132, 100, 24);
		bCalc.setText("Calculate");
		bCalc.setActionCommand("Calculate");
		getContentPane().add(bCalc);
		bCalc.setBackground(new java.awt.Color(204, 204, 204));
		bCalc.setForeground(java.awt.Color.red);
		bCalc.setBounds(408, 168, 143, 36);
		JLabel4.setText("volumetric efficiency");
		getContentPane().add(JLabel4);
		JLabel4.setForeground(new java.awt.Color(102, 102, 153));
		JLabel4.setBounds(312, 228, 190, 22);
		lambdaVol_value.setEditable(false);
		getContentPane().add(lambdaVol_value);
		lambdaVol_value.setBounds(480, 228, 100, 24);
		JLabel6.setText("flow rate");
		getContentPane().add(JLabel6);
		JLabel6.setForeground(new java.awt.Color(102, 102, 153));
		JLabel6.setBounds(12, 264, 190, 22);
		flow_value.setEditable(false);
		getContentPane().add(flow_value);
		flow_value.setBounds(180, 264, 100, 24);

		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		bInitialSettings.addActionListener(lSymAction);
		bCalc.addActionListener(lSymAction);
		type = "Vs compressor controller";
		
	}

	// message accueil
	public String getClassDescription () {
		return "controller for an air compressor with heat exchanger\n\n\n"
				+ "author : J. Doe october 2010";
	}


	void setupProject() {
	}

	/**
	 * Moves the window to 50,50 each time it is shown, then lets the frame handle visibility.
	 */
	public void setVisible(boolean b) {
		if (b){
			// location du programme principal
			setLocation(50, 50);
		}
	 super.setVisible(b);
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		// The inset adjustment runs only once; a second addNotify would otherwise grow the window
		// and shift the components again.
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets ins = getInsets();
		// The 640 by 590 size set in the constructor is treated as the content size, so the frame
		// grows by its decorations and each child shifts by the top-left inset. For example, a
		// left inset of 8 and a top inset of 30 move a control at 12,24 to 20,54.
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
	   	p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;

	/**
	 * Disposes the window on closing, but only when the event comes from the controller this
	 * adapter was built for.
	 */
	static class SymWindow
		extends java.awt.event.WindowAdapter {
		SymWindow(VsCompressorController adaptee) {
			this.adaptee = adaptee;
		}
		public void windowClosing(java.awt.event.WindowEvent event) {

			Object object = event.getSource();
			if (object == adaptee)
				adaptee.Thrust_WindowClosing(event);
		}

		VsCompressorController adaptee;
	}

	void Thrust_WindowClosing(java.awt.event.WindowEvent event) {
		dispose();
	}

	javax.swing.JButton bInitialSettings = new javax.swing.JButton();
	javax.swing.JLabel JLabel10 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel13 = new javax.swing.JLabel();
	javax.swing.JTextField AdesignEch_value = new javax.swing.JTextField();
	javax.swing.JLabel JLabel15 = new javax.swing.JLabel();
	javax.swing.JTextField UAech_value = new javax.swing.JTextField();
	javax.swing.JLabel JLabel9 = new javax.swing.JLabel();
	javax.swing.JTextField AcalculatedEch_value = new javax.swing.JTextField();
	javax.swing.JLabel JLabel1 = new javax.swing.JLabel();
	javax.swing.JTextField U_value = new javax.swing.JTextField();
	javax.swing.JLabel JLabel2 = new javax.swing.JLabel();
	javax.swing.JTextField eta_is_value = new javax.swing.JTextField();
	javax.swing.JLabel JLabel3 = new javax.swing.JLabel();
	javax.swing.JTextField Vs_value = new javax.swing.JTextField();
	javax.swing.JLabel JLabel5 = new javax.swing.JLabel();
	javax.swing.JTextField P_value = new javax.swing.JTextField();
	javax.swing.JButton bCalc = new javax.swing.JButton();
	javax.swing.JLabel JLabel4 = new javax.swing.JLabel();
	javax.swing.JTextField lambdaVol_value = new javax.swing.JTextField();
	javax.swing.JLabel JLabel6 = new javax.swing.JLabel();
	javax.swing.JTextField flow_value = new javax.swing.JTextField();

	/**
	 * Routes button clicks by source: Initial settings and Calculate each go to their own handler,
	 * and any other source is ignored.
	 */
	class SymAction
		implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {

			Object object = event.getSource();
			if (object == bInitialSettings)
				bInitialSettings_actionPerformed(event);
			else if (object == bCalc)
				bCalc_actionPerformed(event);
		}
	}
	
	/**
	 * Looks up the project points by name and builds the exchanger and compressor models, with
	 * hotUpstream passed to both. It registers both models before their designs are set up.
	 */
	public void init(){
		isInitialized = true;
		
		proj = getProjet();
		setupProject();

		hxName = "Exchanger";
		compressorName = "compressor";
		hotDownstream = new PointValdatec(proj, "storage inlet");
		hotUpstream = new PointValdatec(proj, "compressor outlet");
		
		comprUpstream = new PointValdatec(proj, "air inlet");

		coldUpstream = new PointValdatec(proj, "water inlet");
		coldDownstream = new PointValdatec(proj, "water outlet");

		technoExchanger = new TechnoHx(proj, hxName, hotUpstream, hotDownstream, coldUpstream, coldDownstream);
		addTechnoVector(technoExchanger);
		
		technoCompr = new VolumCompr(proj, compressorName, comprUpstream, hotUpstream);
		addTechnoVector(technoCompr);
		
		// Runs after both addTechnoVector calls, so vTechno holds the exchanger and the
		// compressor.
		setupTechnoDesigns(vTechno);

		// Shows the compressor outlet pressure, which Calculate reads back as the storage pressure.
		P_value.setText(Util.aff_d(hotUpstream.P));
		
	}
	
	/**
	 * Reads the design state from the project. It warns when the flow unit is not kg/s, then fills
	 * in the exchanger fields and the compressor swept volume.
	 */
	void bInitialSettings_actionPerformed(java.awt.event.ActionEvent event) {
	
	// The first click creates the points and models.
	if (!isInitialized){ init();}

		String args[] = new String[2];
		args[0] ="project";
		args[1] = "";

		// The first element of the project properties is taken as the flow unit string.
		java.util.Vector<Object> vProp = proj.getProperties(args);
		String flowUnit = (String) vProp.elementAt(0);
		if (!flowUnit.equals("kg/s")){
			String msg = "Watch out! the flow rate unit should be\"kg/s\".\n"
					+ "You may have discrepancies between your units \n"
					+ "and those used for heat exchanger design";
			JOptionPane.showMessageDialog(this, msg);
		}
		
		if (!hxName.equals("")){
			args = new String[2];
			args[0] = "heatEx";
			args[1] = hxName;
			vProp = proj.getProperties(args);
			Double f;
			// Element 15 of the exchanger properties is read as UA, and element 0 as the name of
			// the hot fluid's process. An element that is not a Double here throws
			// ClassCastException.
			f = (Double) vProp.elementAt(15);
			UAech = f.doubleValue();
			String fluideChaud = (String) vProp.elementAt(0);
			
			// get process properties
			args[0] = "process";
			args[1] = fluideChaud;
			vProp = proj.getProperties(args);
				f = (Double) vProp.elementAt(4);
				DeltaH = -f.doubleValue();
				DeltaHech = DeltaH;
				hotUpstream.getProperties();
				hotDownstream.getProperties();
				coldUpstream.getProperties();
				coldDownstream.getProperties();
	
				// débits calorifiques des deux fluides
				mCpEau = DeltaH/(coldDownstream.T - coldUpstream.T);
				mCpAir = DeltaH / (hotUpstream.T - hotDownstream.T);
		
				UAech_value.setText(Util.aff_d(UAech, 4));
				
				// UA must be set before makeDesign. The area it then leaves in ADesign_value is
				// read back as the real area and shown in both area fields.
				technoExchanger.UA = UAech;
		
		// design conditions from Valdatec 
				technoExchanger.makeDesign();
				AechReel = Util.lit_d(technoExchanger.ADesign_value.getText());
				// For example, a UA of 2 over an area of 4 gives a U of 0.5.
				U_ech = UAech / AechReel;
				AcalculatedEch_value.setText(Util.aff_d(AechReel, 4));
				AdesignEch_value.setText(technoExchanger.ADesign_value.getText());
			}
		
				// Element 3 of the compressor process is read as its mass flow.
				if (!compressorName.equals("")){
					args = new String[2];
					args[0] = "process";
					args[1] = compressorName;
					vProp = proj.getProperties(args);
					String amont = (String) vProp.elementAt(1);
					String aval = (String) vProp.elementAt(2);
					Double f;
					f = (Double) vProp.elementAt(3);
					massFlow = f.doubleValue();
					
					// cylindrée déduite du débit, de la vitesse et du rendement volumétrique
					N_value = Util.lit_d(technoCompr.N_value.getText());
					lambdaVol = technoCompr.getLambdaVol();
					// Swept volume is flow times inlet specific volume, times 60, divided by speed
					// and by volumetric efficiency. For example, 0.1, 0.84, N 1500 and efficiency
					// 0.9 give 0.1*60*0.84/1500/0.9 = 0.003733. A zero speed or zero efficiency
					// gives an infinite value.
					Vs = massFlow * 60 * comprUpstream.V / N_value / lambdaVol;
					Vs_value.setText(Util.aff_d(Vs, 8));
					// Both the swept volume and the speed are pushed to the compressor, so a later
					// Calculate starts from them.
					technoCompr.setVs(Vs);
					technoCompr.setN(N_value);
				}
	}

	/**
	 * Off-design pass: reads the edited fields, reruns the compressor, the two exchange processes
	 * and the exchanger with a recomputed UA, then recalculates the project and shows flow,
	 * efficiencies and area.
	 */
	void bCalc_actionPerformed(java.awt.event.ActionEvent event) {

		if (!isInitialized) {
			JOptionPane.showMessageDialog(this, "Please run the initial settings first.");
			return;
		}
		
		// The field may have been edited after the initial settings, so the compressor swept
		// volume is reset from it.
		Vs = Util.lit_d(Vs_value.getText());
		technoCompr.setVs(Vs);
		
		Preservoir = Util.lit_d(P_value.getText());
		double UA_ech;
		UA_ech = Util.lit_d(UAech_value.getText());
		// The storage pressure is imposed as the compressor outlet pressure. The update flags ask
		// for pressure only, and getProperties then reloads the point.
		hotUpstream.P = Preservoir;
		hotUpstream.update(!UPDATE_T, UPDATE_P, !UPDATE_X);
		hotUpstream.getProperties();
		
		double eta_is;
		
			// débit en kg/s selon le calcul
			massFlow = technoCompr.getMassFlow(comprUpstream.V);
			
			// Efficiencies are read after getMassFlow, which works from the current swept volume
			// and the inlet specific volume.
			eta_is = technoCompr.getRisentr();
			lambdaVol = technoCompr.getLambdaVol();
			
			
			// affecter le debit au compresseur
			updateprocess(compressorName, "Compression", 
					RECALCULATE, IS_SET_FLOW, UPDATE_FLOW, massFlow,
					UPDATE_ETA, eta_is);
			
			// need to get outlet point of compressor again
			hotUpstream.getProperties();
			// echangeur
		updateprocess("refroidissement", "Exchange", RECALCULATE, IS_SET_FLOW, 
						UPDATE_FLOW, massFlow,
						UPDATE_ETA, eta_is);
		
		// Both exchange processes receive the compressor's flow and efficiency, so every process
		// in the chain carries the same mass flow.
		updateprocess("entree air", "Exchange", RECALCULATE, IS_SET_FLOW, 
				UPDATE_FLOW, massFlow,
				UPDATE_ETA, eta_is);
	
		// Reloads all four exchanger points after the process updates, so the loop starts from
		// current temperatures.
		hotUpstream.getProperties();
		hotDownstream.getProperties();
		coldUpstream.getProperties();
		coldDownstream.getProperties();
		
		// Five fixed passes with no convergence test. Each pass sets UA in off-design mode, reruns
		// the exchanger model to get U, rebuilds UA as U times the real area divided by 1000,
		// reapplies it, and hands it to the next pass. For example, a U of 50 on an area of 20
		// gives a UA of 1.
		for (int i=0; i <5; i++){
			updateHx(hxName, RECALCULATE, UPDATE_UA, UA_ech, !UPDATE_EPSI, 0,
					!UPDATE_DTMIN, 0,
					UPDATE_CALC_MODE, OFF_DESIGN_MODE);
			coldDownstream.getProperties();
			hotDownstream.getProperties();
		
		// real exchanger UA calculation
			technoExchanger.UA = UA_ech;
			technoExchanger.makeDesign();
			double U = technoExchanger.getU();
			UAech = U * AechReel / 1000.;
			UAech_value.setText(Util.aff_d(UAech, 4));
			updateHx(hxName, RECALCULATE, UPDATE_UA, UAech, !UPDATE_EPSI, 0, !UPDATE_DTMIN, 0,
					UPDATE_CALC_MODE, OFF_DESIGN_MODE);
			coldDownstream.getProperties();
			hotDownstream.getProperties();
			U_value.setText(Util.aff_d(U, 4));
			// Carries the recomputed UA into the next pass.
			UA_ech = UAech;
		}
		
		// Runs the whole project calculation three times after the exchanger loop.
		for (int j =0; j < 3; j++)
			proj.calcValdatec();
		
		// Results show the last values computed above, and the area field shows the design area
		// from the final makeDesign.
		flow_value.setText(Util.aff_d(massFlow, 4));
		eta_is_value.setText(Util.aff_d(eta_is, 4));		
		lambdaVol_value.setText(Util.aff_d(lambdaVol, 4));
		AcalculatedEch_value.setText(technoExchanger.ADesign_value.getText());
	}
}
