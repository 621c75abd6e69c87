/*
 * Builds a feedwater heater on the shared main-window project from water points and Exchange
 * processes. The steam, drain and feedwater processes feed a MixerExterne on the link process, and
 * a DividerExterne on the same link splits its flow into drain and feedwater outlets. Both nodes
 * get their plug-in and parameters through onNameChanged strings, and the divider's Calculate
 * writes the outlet states into the points. Everything runs on the Swing event thread. One test
 * checks the drain outlet pressure with and without condPressureSet100; the other checks the
 * epsilon temperatures, the energy balance and the pressure drop, then saves, reopens, disturbs a
 * point and recalculates.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import editor.util.NumberUtil;
import testsupport.MessageDialogs;
import testsupport.StartFolder;
import thermo.corps.Corps;

/**
 * The feedwater reheater pair (plug-ins FeedWaterReheaterInlet in an external mixer and
 * FeedWaterReheater in an external divider, chosen by their type names) in a small project:
 * steam, cascaded drains and feedwater enter the mixer; the divider's drain and feedwater outlets
 * get the temperatures its epsilon defines, written into the project's points, also after the
 * project is saved and read again.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class FeedWaterReheaterPairTest {

	// Shared by both tests; the reheater helper prefixes its names so its points and processes
	// stay apart from the other test's.
	static Projet project;
	static Corps water;

	@BeforeAll
	static void start() throws Exception {
		project = StartFolder.mainWindow(false);
		// Water is looked up by its localized name from the resource bundle.
		water = project.findOrCreateCorps(ResourceBundle.getBundle(NumberUtil.bundleName, NumberUtil.locale).getString("eau"));
	}

	// Temperatures here are in kelvin, and each point is calculated before it is returned.
	private static Stream point(String name, double p, double t, double x) {
		Stream s = project.addPipe(name, water, null);
		s.setPressure(p);
		s.setTemperature(t);
		s.setQuality(x);
		s.Calculate();
		return s;
	}

	// set decides whether setFlowCheck is ticked. The steam, drain and feedwater processes are
	// ticked; link and the two outlets are not.
	private static TransfoFrame2 process(String name, Stream in, Stream out, double flow, boolean set) {
		TransfoFrame2 t = project.createTransfo("Exchange", project, true, name, in, out);
		t.setFlowRate(flow);
		t.setFlowCheck.setSelected(set);
		return t;
	}

	// Enthalpy of water at t and p, read from element 5 of the state array that CalcPropCorps
	// fills.
	private static double h(double t, double p) {
		water.CalcPropCorps(t, p, 0.);
		return water.getState()[5];
	}

	/** The same pair as below, its names prefixed with k, calculated with the given parameters. */
	private static void reheater(String k, String parameters) {
		// Steam 20 K above its saturation temperature at 10.
		double tSteam = water.getSatTemperature(10., 1.) + 20.;
		TransfoFrame2 steam = process(k + "steam", point(k + "s0", 10., tSteam, 1.), point(k + "s1", 10., tSteam, 1.), 0.2, true);
		TransfoFrame2 drain = process(k + "drain", point(k + "d0", 10., 443.15, 0.), point(k + "d1", 10., 443.15, 0.), 0.1, true);
		TransfoFrame2 feed = process(k + "feed", point(k + "f0", 40., 393.15, 0.), point(k + "f1", 40., 393.15, 0.), 2.0, true);
		// The link flow of 2.3 is the sum 0.2 + 0.1 + 2.0 of the three inlets, and drainOut's 0.3
		// is steam plus drains.
		process(k + "link", point(k + "m", 40., 393.15, 0.), point(k + "n", 40., 393.15, 0.), 2.3, false);
		TransfoFrame2 drainOut = process(k + "drainOut", point(k + "dn", 10., 400., 0.), point(k + "d2", 10., 400., 0.), 0.3, false);
		TransfoFrame2 feedOut = process(k + "feedOut", point(k + "fn", 40., 420., 0.), point(k + "f2", 40., 420., 0.), 2.0, false);
		MixerExterne inlet = new MixerExterne(k + "fwh inlet", project, k + "link");
		inlet.addRow(steam);
		inlet.addRow(drain);
		inlet.addRow(feed);
		project.nodes.addElement(inlet);
		// onNameChanged runs after the node has joined project.nodes, and type_comp picks the
		// plug-in by its type name.
		inlet.onNameChanged("type_comp=Feedwater reheater inlet\t");
		DividerExterne reheater = new DividerExterne(k + "fwh", project, k + "link");
		reheater.addRow(drainOut);
		reheater.addRow(feedOut);
		project.nodes.addElement(reheater);
		// Epsilon 0.9 and a 3 % feedwater pressure drop, followed by the test's own keys.
		reheater.onNameChanged("type_comp=Feedwater reheater\tepsi_value=0.9\tpressureDrop_value=3\t" + parameters);
		reheater.Calculate();
	}

	@Test
	void drainsLeaveAtTheSteamPressureUnlessTheCondPressureBoxIsTicked() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			reheater("a", "temperatureTestOn=false\t");
			// With temperatureTestOn false, the drain outlet keeps the steam pressure of 10.
			assertEquals(10., project.findPipe("adn").pressure, 1e-9);
			reheater("b", "condPressureSet100=true\ttemperatureTestOn=true\t");
			// With condPressureSet100 ticked, the drain outlet is set to 100 instead.
			assertEquals(100., project.findPipe("bdn").pressure, 1e-9);
		});
	}

	@Test
	void outletTemperaturesOfEpsilonWrittenIntoThePointsAndKeptThroughTheProjectFile() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			double tSteam = water.getSatTemperature(10., 1.) + 20.;
			Stream s0 = point("s0", 10., tSteam, 1.), s1 = point("s1", 10., tSteam, 1.);
			Stream d0 = point("d0", 10., 443.15, 0.), d1 = point("d1", 10., 443.15, 0.);
			Stream f0 = point("f0", 40., 393.15, 0.), f1 = point("f1", 40., 393.15, 0.);
			Stream m = point("m", 40., 393.15, 0.), n = point("n", 40., 393.15, 0.);
			Stream dn = point("dn", 10., 400., 0.), d2 = point("d2", 10., 400., 0.);
			Stream fn = point("fn", 40., 420., 0.), f2 = point("f2", 40., 420., 0.);
			TransfoFrame2 steam = process("steam", s0, s1, 0.2, true);
			TransfoFrame2 drain = process("drain", d0, d1, 0.1, true);
			TransfoFrame2 feed = process("feed", f0, f1, 2.0, true);
			process("link", m, n, 2.3, false);
			TransfoFrame2 drainOut = process("drainOut", dn, d2, 0.3, false);
			TransfoFrame2 feedOut = process("feedOut", fn, f2, 2.0, false);
			MixerExterne inlet = new MixerExterne("fwh inlet", project, "link");
			inlet.addRow(steam);
			inlet.addRow(drain);
			inlet.addRow(feed);
			project.nodes.addElement(inlet);
			inlet.onNameChanged("type_comp=Feedwater reheater inlet\t");
			DividerExterne reheater = new DividerExterne("fwh", project, "link");
			reheater.addRow(drainOut);
			reheater.addRow(feedOut);
			project.nodes.addElement(reheater);
			reheater.onNameChanged("type_comp=Feedwater reheater\tepsi_value=0.9\tpressureDrop_value=3\t");
			reheater.Calculate();

			// drains and condensed steam leave epsilon of the way from the drain temperature (the
			// saturation at the steam pressure) to the feedwater inlet temperature
			double tCond = water.getSatTemperature(10., 0.);
			// With epsilon 0.9, the drains end 10 % of the span above 393.15 K; for example, a 60
			// K span leaves them 6 K above it.
			double tDrainOut = tCond - 0.9 * (tCond - 393.15);
			assertEquals(tDrainOut, dn.temperature, 0.05);
			// the feedwater takes what steam and drains give up, and loses 3 % of its pressure
			double hIn = 0.2 * s1.enthalpy + 0.1 * d1.enthalpy + 2.0 * f1.enthalpy;
			// Energy brought in, less the 0.3 kg/s of drains leaving at tDrainOut, is shared over
			// the 2.0 kg/s of feedwater as its enthalpy rise.
			double hFeedOut = f1.enthalpy + (hIn - 0.3 * h(tDrainOut, 10.) - 2.0 * f1.enthalpy) / 2.0;
			assertEquals(hFeedOut, h(fn.temperature, 40.), 0.5);
			// 40 less 3 % is 38.8.
			assertEquals(40. * 0.97, fn.pressure, 1e-6);
			// The feedwater outlet temperature is also written into n, the link's outlet point.
			assertEquals(fn.temperature, n.temperature, 1e-6);
			assertTrue(fn.temperature > 393.15 + 50.);

			try {
				File file = Files.createTempFile("fwh", ".prj").toFile();
				project.writeProject(file);
				// The computed temperatures are kept so they can be compared with the points found
				// in the reread project.
				double tDrain = dn.temperature, tFeed = fn.temperature;
				project.openProject(false, file);
				Stream dnRead = project.findPipe("dn");
				// dn is moved to 300 K and recalculated, so only the recalculation of the read fwh
				// node can bring it back to the saved value.
				dnRead.setTemperature(300.);
				dnRead.Calculate();
				project.findNode("fwh").Calculate();
				assertEquals(tDrain, project.findPipe("dn").temperature, 1e-6);
				assertEquals(tFeed, project.findPipe("fn").temperature, 1e-6);
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
		});
	}
}
