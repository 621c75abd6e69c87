package cyveVia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import app.diag.DiagramContext;
import app.valdatec.Projet;
import testsupport.Dialogs;
import testsupport.StartFolder;

/**
 * The pilots on their sample projects of the start folder (proj/pwr_sg.prj,
 * proj/vs_compressor.prj): the chosen pilot's parameters kept by the project file, the
 * steam generator's off-design the user's way, the compressor's outlet at other pressures.
 */
@ExtendWith(StartFolder.class)
class PilotTest {

	static Projet project;

	@BeforeAll
	static void start() throws Exception {
		SwingUtilities.invokeAndWait(() -> project = new Projet());
	}

	private static void open(String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> project.openProject(false, StartFolder.project(name)));
		// the project the pilots drive (PilotFrame.getProjet)
		DiagramContext.project = project;
	}

	private static double counterFlowEpsilon(double n, double r) {
		double e = Math.exp(-n * (1. - r));
		return (1. - e) / (1. - r * e);
	}

	@Test
	void steamGeneratorSizingGivesTheDutyAndOffDesignFindsTheInletOfALargerSurface() throws Exception {
		open("pwr_sg.prj");
		// the first pilot of the list, PWR SG controller T, with the parameters the sample keeps
		Dialogs.answer(project::choosePilot, ">OK");
		SwingUtilities.invokeAndWait(() -> {
			PWR_SG_controller c = (PWR_SG_controller) project.pilotFrame;
			c.bInitialSettings_actionPerformed(null);
			TechnoHx sg = c.technoChaudiere;
			double duty = -project.findTransfo("primary inlet").deltaH;
			assertEquals(duty, c.DeltaHevap, 1e-9 * duty);
			// economiser and evaporation zones give back the project's duty by epsilon-NTU
			double cMin = Math.min(sg.mCpc, sg.mCpfl);
			double qEco = counterFlowEpsilon(sg.UAl / cMin, sg.Rl) * cMin * (sg.Tcl - sg.Tfe);
			double qEvap = (1. - Math.exp(-sg.UAlv / sg.mCpc)) * sg.mCpc * (sg.Tcv - sg.Tfl);
			assertEquals(duty, qEco + qEvap, 0.01 * duty);
			assertEquals(sg.A, Util.lit_d(sg.ADesign_value.getText()), 1e-3);

			// the set surface raised 10 %, the default one-step algorithm: the primary inlet
			// temperature that matches it is sought, from the sample's set surface
			double tIn = project.findPipe("primary inlet").temperature;
			c.AdesignChaudiere_value.setText(Util.aff_d(sg.A * 1.10, 0));
			c.calculatePilot();
			double residual = Util.lit_d(c.algorithmResults.getText().substring("Algorithm precision: ".length()));
			assertTrue(Math.abs(residual) < 0.01, c.algorithmResults.getText());
			double primary = -project.findTransfo("primary inlet").deltaH;
			assertEquals(project.findTransfo("feedwater inlet").deltaH, primary, 0.01 * primary);
			assertTrue(project.findPipe("primary inlet").temperature < tIn - 1.);
		});
	}

	@Test
	void aSavedProjectGivesTheChosenPilotItsParameters() throws Exception {
		open("pwr_sg.prj");
		File f = StartFolder.path().resolve("proj/pilot.prj").toFile();
		// the first pilot of the list, PWR SG controller T
		Dialogs.answer(project::choosePilot, ">OK");
		SwingUtilities.invokeAndWait(() -> {
			PWR_SG_controller c = (PWR_SG_controller) project.pilotFrame;
			c.bInitialSettings_actionPerformed(null);
			c.AdesignChaudiere_value.setText("600");
			c.Hout_value.setText("2776.71");
			c.technoChaudiere.techc.L_value.setText("7");
			project.fileName = f.getName();
			project.directoryPath = f.getParent();
			project.saveProject();
			project.openProject(false, f);
		});
		Dialogs.answer(project::choosePilot, ">OK");
		SwingUtilities.invokeAndWait(() -> {
			PWR_SG_controller c = (PWR_SG_controller) project.pilotFrame;
			assertEquals(600., c.AdesignChaudiere, 1e-9);
			assertEquals("600", c.AdesignChaudiere_value.getText());
			assertEquals("2776.71", c.Hout_value.getText());
			c.bInitialSettings_actionPerformed(null);
			assertEquals("7", c.technoChaudiere.techc.L_value.getText());
		});
	}

	@Test
	void compressorControllerSetsTheFlowOfItsDisplacementAndSpeedAndTheOutletOfItsEfficiency() throws Exception {
		open("vs_compressor.prj");
		SwingUtilities.invokeAndWait(() -> {
			VsCompressorController c = new VsCompressorController();
			c.bInitialSettings_actionPerformed(null);
			double vs = Util.lit_d(c.Vs_value.getText());
			assertEquals(0.1, c.massFlow, 1e-9);
			c.Vs_value.setText(Util.aff_d(vs * 1.5));
			c.bCalc_actionPerformed(null);
			double v = project.findPipe("air inlet").volume;
			double expected = c.technoCompr.getLambdaVol() * vs * 1.5 * Util.lit_d(c.technoCompr.N_value.getText()) / 60. / v;
			assertEquals(expected, project.findTransfo("compressor").getFlowRate(), 1e-6);
			assertEquals(0.15, project.findTransfo("compressor").getFlowRate(), 1e-3);
			assertEquals(0.75, c.technoCompr.getRisentr(), 1e-3);

			// other storage pressures: the outlet of the machine's efficiency, that of the
			// compression sized (0.75), air taken as an ideal gas of gamma 1.4 from 1 bar, 293.15 K
			for (double p : new double[] {6., 10.}) {
				c.P_value.setText(Util.aff_d(p));
				c.bCalc_actionPerformed(null);
				double t2s = 293.15 * Math.pow(p, 0.4 / 1.4);
				assertEquals(293.15 + (t2s - 293.15) / 0.75, project.findPipe("compressor outlet").temperature, 1.);
			}
		});
	}
}
