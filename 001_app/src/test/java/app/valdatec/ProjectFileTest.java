/*
 * Round-trips projects through the project file. The first of two main windows saves its project,
 * the second reads the same file, and each test compares what the second window holds with the
 * first. Both windows are static and built once in start, so every test first opens or clears the
 * first window's project, while the second is filled only by saveAndReopen. Window work runs on
 * the event thread through invokeAndWait. The two sample projects are also opened and calculated
 * on their own to check their balance values.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.Dialogs;
import testsupport.MessageDialogs;
import testsupport.StartFolder;
import thermo.corps.Corps;
import thermo.corps.CorpsNotFoundException;
import thermo.corps.ModifiableCorps;

/** The project file, written and read back, and the two sample projects. */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class ProjectFileTest {

	// The start folder given by the StartFolder extension; project files are read and written
	// under its proj/ subfolder.
	static Path folder;
	// The writing window; it keeps its project across tests, which is why each test opens a sample
	// or clears it first.
	static Projet first;
	// The reading window; after a test it holds whatever file saveAndReopen read last.
	static Projet second;

	@BeforeAll
	static void start() throws Exception {
		folder = StartFolder.path();
		first = StartFolder.mainWindow(false);
		second = StartFolder.mainWindow(false);
	}

	/** The first window's project saved as proj/<name>.prj by its own writer, then read by the second. */
	static void saveAndReopen(String name) {
		// Setting fileName and directoryPath before saveProject is what points the save at this
		// file; with the name "copy" the file is proj/copy.prj in the start folder.
		File f = folder.resolve("proj/" + name + ".prj").toFile();
		first.fileName = f.getName();
		first.directoryPath = f.getParent();
		first.saveProject();
		second.openProject(false, f);
	}

	@Test
	void savedProjectReadsBackWithTheSameUnitsAndValues() throws Exception {
		// Everything runs on the event thread; an assertion failing inside the runnable comes out
		// of invokeAndWait wrapped in an exception, which still fails the test.
		SwingUtilities.invokeAndWait(() -> {
			first.openProject(false, folder.resolve("proj/steam_cycle.prj").toFile());
			// A 60-bar set-pressure element is added before saving, so the file must carry it;
			// findSetPressure reads it back at the end.
			PressureFrame set = new PressureFrame("boiler pressure", first, 60.0);
			first.streams.addElement(set);
			// Calculating before the save means the stored values and balanceValues are results,
			// which the second window must reproduce with its own calcValdatec.
			first.calcValdatec();
			saveAndReopen("copy");
			assertEquals(first.getName(), second.getName());
			assertEquals(first.points.size(), second.points.size());
			// Points are matched by name, not by position, so the order in which the file is read
			// may differ from the order it was written in.
			for (int i = 0; i < first.points.size(); i++) {
				Stream a = (Stream) first.points.elementAt(i);
				Stream b = second.findPipe(a.getName());
				assertEquals(a.temperature, b.temperature, 1e-6);
				assertEquals(a.pressure, b.pressure, 1e-6);
				assertEquals(a.enthalpy, b.enthalpy, 1e-6);
				assertEquals(a.fluid.getNom(), b.fluid.getNom());
			}
			assertEquals(first.processes.size(), second.processes.size());
			for (int i = 0; i < first.processes.size(); i++) {
				TransfoFrame2 a = (TransfoFrame2) first.processes.elementAt(i);
				TransfoFrame2 b = second.findTransfo(a.getName());
				// Comparing classes checks that each process comes back as the same kind, not only
				// with the same numbers.
				assertEquals(a.getClass(), b.getClass());
				assertEquals(a.inletStream.getName(), b.inletStream.getName());
				assertEquals(a.outletStream.getName(), b.outletStream.getName());
				assertEquals(a.flowRate, b.flowRate, 1e-6);
				assertEquals(a.deltaH, b.deltaH, 1e-6);
				assertEquals(a.getEnergyTypeKey(), b.getEnergyTypeKey());
			}
			assertEquals(2, second.nodes.size());
			for (int i = 0; i < first.nodes.size(); i++) {
				NodeFrame a = (NodeFrame) first.nodes.elementAt(i);
				NodeFrame b = second.findNode(a.getName());
				assertEquals(a.getClass(), b.getClass());
				assertEquals(a.getNode().getName(), b.getNode().getName());
				assertEquals(a.branches.size(), b.branches.size());
			}
			// The heat exchanger is looked up only in the second window; its hot and cold sides
			// must name the streams the sample links it to.
			HeatExchangerEditor hx = second.findHeatExchanger("feedwater heater");
			assertNotNull(hx);
			assertEquals("extraction", hx.hotStream.getName());
			assertEquals("feedwater heating", hx.coldStream.getName());
			assertEquals(60.0, second.findSetPressure("boiler pressure").pressure, 1e-9);
			second.calcValdatec();
			// The same balanceValues entry that the sample test checks against 0.33 must match
			// after both windows have calculated.
			assertEquals(first.balanceValues[3], second.balanceValues[3], 1e-6);
		});
	}

	@Test
	void openingAFileThatIsNoProjectKeepsTheOpenProject() throws Exception {
		// The gas cycle is opened first so that its 4 points, 4 processes and name show afterwards
		// that the failed import left it in place.
		SwingUtilities.invokeAndWait(() -> first.openProject(false, folder.resolve("proj/gas_cycle.prj").toFile()));
		// The menu item is clicked through Dialogs.answer, which answers the dialog the click
		// opens with the start folder's import_sample.txt.
		Dialogs.answer(first.menuItemA::doClick, "file:" + folder.resolve("import_sample.txt"));
		// MessageDialogs records and closes the message box, which must name the rejected file.
		assertTrue(MessageDialogs.wasShown("import_sample.txt"));
		assertEquals("gas_cycle", first.getName());
		assertEquals(4, first.points.size());
		assertEquals(4, first.processes.size());
	}

	@Test
	void everyProcessKindReadsBackAsItsClassWithTheSameLine() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// After clearing, only the processes made below exist, so the second window's process
			// count must equal the number of kinds.
			first.clearProject();
			// Six kinds are fixed text and six come from bundle keys, so the test covers 12
			// processes in the locale the messages bundle is loaded for.
			String[] kinds = {"Compression", "Expansion", "Throttle", "Exchange", "Combustion", "External",
				ProjetDemo.messages.getString("chauffage"), ProjetDemo.messages.getString("refroidissement"),
				ProjetDemo.messages.getString("soufflage"), ProjetDemo.messages.getString("humid_eau_vap"),
				ProjetDemo.messages.getString("humid_adiab"), ProjetDemo.messages.getString("dessication")};
			for (int i = 0; i < kinds.length; i++) {
				// Each process gets its own inlet and outlet, from in0/out0 up to in11/out11, so
				// no two processes share a point.
				Stream in = CoreTestSupport.point(first, "in" + i, "air", 1.0, 20.0);
				Stream out = CoreTestSupport.point(first, "out" + i, "air", 1.0, 30.0);
				first.createTransfo(kinds[i], first, true, "p" + i, in, out);
			}
			saveAndReopen("kinds");
			assertEquals(kinds.length, second.processes.size());
			for (int i = 0; i < kinds.length; i++) {
				TransfoFrame2 a = first.findTransfo("p" + i);
				TransfoFrame2 b = second.findTransfo("p" + i);
				assertEquals(a.getClass(), b.getClass(), kinds[i]);
				// toLine is the process's own text form, so equal lines mean every field it writes
				// comes back; the kind is the failure message.
				assertEquals(a.toLine(), b.toLine(), kinds[i]);
			}
		});
	}

	@Test
	void combustionReadBackFindsItsFuelProcessAndCalculates() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			first.clearProject();
			Stream air0 = CoreTestSupport.point(first, "air0", "dry air", 1.0, 25.0);
			Stream air = CoreTestSupport.point(first, "air", "dry air", 1.0, 25.0);
			// The burner takes its air flow from the process feeding its inlet.
			first.createTransfo("Exchange", first, true, "air supply", air0, air).massFlowField.setValue(1.0, 8);
			Stream f1 = CoreTestSupport.point(first, "f1", "CH4 ` methane", 1.0, 25.0);
			Stream f2 = CoreTestSupport.point(first, "f2", "CH4 ` methane", 1.0, 25.0);
			// The flue gas: the combustion writes its composition into the catalog under this name.
			ModifiableCorps flueGas;
			try {
				// The flue gas starts as a copy of dry air from the catalog; the checked exception
				// becomes an AssertionError because the Runnable given to invokeAndWait cannot
				// throw it.
				flueGas = new ModifiableCorps("dry air", false);
			}
			catch (CorpsNotFoundException e) {
				throw new AssertionError(e);
			}
			flueGas.nom = "flue gas";
			Stream gas = first.addPipe("gas", flueGas, null);
			TransfoFrame2 fuel = first.createTransfo("Throttle", first, true, "fuel", f1, f2);
			CombustionTransfo c = (CombustionTransfo) first.createTransfo("Combustion", first, true, "burner", air, gas);
			// Linking the fuel process gives the burner its fuel flow; after reading, only the
			// name "fuel" in fuelField is left to find that process again.
			c.setFuelTransfo(fuel);
			c.lambdaField.setValue(1.2, 8);
			// The burner is calculated before saving so that gas has a temperature to compare with
			// the read-back result.
			c.calculateButton.doClick();
			saveAndReopen("burner");
			CombustionTransfo b = (CombustionTransfo) second.findTransfo("burner");
			assertEquals("fuel", b.fuelField.getText());
			// The read burner is calculated again in the second window; an equal gas temperature
			// shows that it found its fuel process by name.
			b.calculateButton.doClick();
			assertEquals(gas.temperature, second.findPipe("gas").temperature, 1e-6);
			assertEquals(fuel.getFlowRate(), second.findTransfo("fuel").getFlowRate(), 1e-9);
		});
	}

	@Test
	void humidProjectReadsBackItsWetGasValues() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			first.clearProject();
			Corps air = first.findOrCreateCorps("air");
			Stream in = UnitsTestSupport.wetPoint(first, "in", air, 12.0, 0.006);
			Stream out = UnitsTestSupport.wetPoint(first, "out", air, 12.0, 0.006);
			MoistProcessFrame heating = (MoistProcessFrame) first.createTransfo("Heating", first, true, "heating", in, out);
			// 18 kW and 0.0024 kg/s of water on 1.2 kg/s of dry air, saved by the window's Save
			heating.loadFromLine(heating.toLine().replaceAll("water=[^\t]*", "water=0.0024"));
			heating.massFlowField.setValue(1.2, 8);
			heating.deltaH = 18.0;
			// The Save button stores the edited flow and deltaH into the process before the
			// project file is written.
			heating.saveButton.doClick();
			saveAndReopen("humid");
			Stream read = second.findPipe("in");
			// The wet-gas fields are compared through their displayed values, with tolerances of
			// 1e-4 and 1e-3.
			assertEquals(in.qPrimeField.getValue(), read.qPrimeField.getValue(), 1e-4);
			assertEquals(in.trField.getValue(), read.trField.getValue(), 1e-3);
			second.calcValdatec();
			Stream heated = second.findPipe("out");
			// The outlet humidity ratio is the inlet 0.006 plus 0.0024 kg/s of water over 1.2 kg/s
			// of dry air: 0.006 + 0.002 = 0.008.
			assertEquals(0.006 + 0.0024 / 1.2, heated.humidity, 1e-9);
			// Temperature is held in K, so 273.15 is taken off before comparing with 21.75 °C
			// within 0.05.
			assertEquals(21.75, heated.temperature - 273.15, 0.05);
		});
	}

	@Test
	void sampleProjectsOpenAndRun() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Each sample is opened, its processes are counted and it is calculated without
			// errors; its balance entry must then lie within 0.02 of 0.32 for the gas cycle and
			// 0.33 for the steam cycle.
			first.openProject(false, folder.resolve("proj/gas_cycle.prj").toFile());
			assertEquals(4, first.processes.size());
			first.calcValdatec();
			assertTrue(first.errors.isEmpty());
			assertEquals(0.32, first.balanceValues[3], 0.02);
			first.openProject(false, folder.resolve("proj/steam_cycle.prj").toFile());
			assertEquals(8, first.processes.size());
			first.calcValdatec();
			assertTrue(first.errors.isEmpty());
			assertEquals(0.33, first.balanceValues[3], 0.02);
		});
	}
}
