package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import testsupport.MessageDialogs;
import testsupport.StartFolder;
import thermo.chart.ChartTestSupport;
import thermo.chart.Cycle;
import thermo.chart.ThermoDiagram;
import thermo.corps.Corps;

/**
 * The chart manager, opened from the main menu: project points pushed into the vapour
 * chart's cycle, and a chart point written back into the project. The chart is built behind the
 * licence check (a subclass whose loadLicenceInfo does nothing), as the chart tests build it.
 */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class ChartManagerTest {

	static Projet frame;

	@BeforeAll
	static void start() throws Exception {
		frame = StartFolder.mainWindow(false);
	}

	@Test
	void pointsGoIntoTheVapourChartAndAChartPointComesBackAsANewPoint() throws Exception {
		Corps water = frame.findOrCreateCorps(UnitFrame.messages.getString("eau"));
		Stream[] points = new Stream[2];
		SwingUtilities.invokeAndWait(() -> {
			points[0] = UnitsTestSupport.point(frame, "1", water, 10.0, 150.0);
			points[1] = UnitsTestSupport.point(frame, "2", water, 1.0, 150.0);
			frame.chartManagerItem.doClick();
		});
		DiagramFrame2 manager = frame.chartManager;
		// In the program the vapour chart refuses to open (no licence): the manager keeps none.
		assertThrows(InvocationTargetException.class, () -> SwingUtilities.invokeAndWait(() -> manager.selectChart(1)));
		assertNull(manager.chart);
		ThermoDiagram[] chart = new ThermoDiagram[1];
		SwingUtilities.invokeAndWait(() -> {
			chart[0] = ChartTestSupport.laidOut(new ThermoDiagram() {
				@Override
				public void loadLicenceInfo() {
				}
			});
			manager.chart = chart[0];
			manager.updatePointsButton.doClick();
			manager.updateChartButton.doClick();
		});
		Cycle cycle = chart[0].currentCycle;
		assertEquals(2, cycle.index);
		for (int i = 0; i < 2; i++) {
			assertEquals(points[i].name, cycle.labels[i]);
			assertEquals(points[i].enthalpy, cycle.values[i][0], 1e-9);
			assertEquals(points[i].pressure, cycle.values[i][1], 1e-9);
			assertEquals(points[i].temperature, cycle.values[i][2], 1e-9);
			assertEquals(points[i].entropy, cycle.values[i][3], 1e-9);
			assertEquals(points[i].quality, cycle.values[i][5], 1e-9);
		}

		// A point of the chart's cycle (superheated water at 20 bar, 300 °C) goes back as point 3.
		Corps steam = chart[0].corpsRef;
		steam.etat_complet(573.15, 20.0, 1.0);
		double[] state = {steam.H, 20.0, 573.15, steam.S, steam.V, steam.xx};
		cycle.labels[2] = "3";
		cycle.values[2] = state;
		cycle.index = 3;
		SwingUtilities.invokeAndWait(() -> {
			manager.updatePointsButton.doClick();
			manager.updateSimulatorButton.doClick();
		});
		Stream added = frame.findPipe("3");
		assertNotNull(added);
		assertEquals(3, frame.points.size());
		assertEquals(573.15, added.temperature, 1e-6);
		assertEquals(20.0, added.pressure, 1e-9);
		assertEquals(state[0], added.enthalpy, 0.5);
		assertEquals(state[3], added.entropy, 1e-3);
	}
}
