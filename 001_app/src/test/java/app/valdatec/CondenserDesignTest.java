package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import cyveVia.ExtTechnoDesign;
import cyveVia.TechDesignExterne;
import cyveVia.TechnoCondensor;
import cyveVia.Util;
import testsupport.MessageDialogs;
import testsupport.StartFolder;

/**
 * The condenser design (TechnoCondensor with the Shah condensation correlation) chosen in
 * the technological design frame of the feedwater heater of the sample steam cycle: computed as
 * the frame binds it, its panel shows UA, area, U and pinch; its zones' UA and areas
 * give back, through the epsilon-NTU relation, the duty the project computed; its
 * parameters saved and read back give the same design.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class CondenserDesignTest {

	static Projet project;

	@BeforeAll
	static void start() throws Exception {
		project = StartFolder.mainWindow(false);
		SwingUtilities.invokeAndWait(() -> project.openProject(false, StartFolder.project("steam_cycle.prj")));
	}

	/** The design chosen by its name in the unit's design frame, as the frame's chooser does it. */
	private static TechnoCondensor condensor(TechnoDesignExterne frame) {
		for (int i = 0; i < project.getTechnoDesigns().size(); i++) {
			Object[] n = (Object[]) project.getTechnoDesigns().elementAt(i);
			if (n[0].equals("condensor"))
				return (TechnoCondensor) new TechDesignExterne(project, (ExtTechnoDesign) n[1], frame).externalInstance;
		}
		throw new AssertionError("no condensor design");
	}

	/** Counter-flow effectiveness of NTU n and capacity ratio r. */
	private static double epsilon(double n, double r) {
		if (r == 1.)
			return n / (1. + n);
		double e = Math.exp(-n * (1. - r));
		return (1. - e) / (1. - r * e);
	}

	@Test
	void zonesGiveBackTheProjectDutyAndTheParametersKeepTheDesign() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			HeatExchangerEditor hx = project.findHeatExchanger("feedwater heater");
			TechnoDesignExterne frame = new TechnoDesignExterne(project, hx);
			TechnoCondensor c = condensor(frame);
			// the design is computed as the frame binds it, and its panel shows it
			assertEquals(c.UA, Util.lit_d(c.UA_value.getText()), 1e-4);
			assertEquals(c.A, Util.lit_d(c.A_value.getText()), 1e-3);
			assertEquals(1000. * c.UA / c.A, Util.lit_d(c.U_value.getText()), 1e-2);
			assertEquals(c.Tcv - c.Tfv, Util.lit_d(c.DTmin_value.getText()), 1e-2);
			double duty = -project.findTransfo("extraction").deltaH;
			assertTrue(c.UAv > 0. && c.UAlv > 0. && c.UAl > 0.);
			// desuperheating, condensation and subcooling zones, each counter-flow
			double qv = epsilon(c.UAv / c.mCpcv, c.Rv) * c.mCpcv * (c.Tce - c.Tfv);
			double qlv = epsilon(c.UAlv / c.mCpf, c.Rlv) * c.mCpf * (c.Tcl - c.Tfl);
			double ql = epsilon(c.UAl / c.mCpcl, c.Rl) * c.mCpcl * (c.Tcl - c.Tfe);
			assertEquals(duty, qv + qlv + ql, 0.01 * duty);
			assertEquals(c.UAv + c.UAlv + c.UAl, c.UA, 1e-9);
			// the areas with the zones' U give back the same UA
			double qA = epsilon(c.Uv * c.Av / 1000. / c.mCpcv, c.Rv) * c.mCpcv * (c.Tce - c.Tfv)
					+ epsilon(c.Ulv * c.Alv / 1000. / c.mCpf, c.Rlv) * c.mCpf * (c.Tcl - c.Tfl)
					+ epsilon(c.Ul * c.Al / 1000. / c.mCpcl, c.Rl) * c.mCpcl * (c.Tcl - c.Tfe);
			assertEquals(duty, qA, 0.01 * duty);
			assertEquals(c.A, Util.lit_d(c.ADesign_value.getText()), 1e-3);

			double a0 = c.A;
			c.techc.Dh_value.setText("0.015");
			c.techf.L_value.setText("8");
			c.makeDesign();
			assertNotEquals(a0, c.A, 1e-3);
			String saved = c.saveCompParameters();
			TechnoCondensor read = condensor(new TechnoDesignExterne(project, hx));
			read.readCompParameters(saved);
			read.makeDesign();
			assertEquals(c.UA, read.UA, 1e-9);
			assertEquals(c.A, read.A, 1e-9);
			assertEquals("cond", read.nutCorrelationName);
		});
	}
}
