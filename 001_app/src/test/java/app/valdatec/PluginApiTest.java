/*
 * Uses the shared main window to check what the plug-in loader registered: the names in
 * NumberUtil's arrays, the pilot names and the component registry. It also reads and changes a
 * point through getProperties and updatePoint.
 */
package app.valdatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import editor.util.NumberUtil;
import testsupport.MessageDialogs;
import testsupport.StartFolder;

/** The plug-in loader and the programming API. */
@ExtendWith({StartFolder.class, MessageDialogs.class})
class PluginApiTest {

	static Projet frame;

	@BeforeAll
	static void start() throws Exception {
		frame = StartFolder.mainWindow(false);
	}

	@Test
	void loaderListsTheBuiltInPlugins() {
		assertTrue(Arrays.asList(NumberUtil.externalSubstanceNames).contains("WaterIF97"));
		assertTrue(Arrays.asList(NumberUtil.externalTypeNames).contains("vapor diffuser"));
		assertTrue(Arrays.asList(NumberUtil.divisionNames).contains("Feedwater reheater"));
		assertTrue(frame.pilotNames.contains("PWR SG controller T"));
		// externalTypeNames and externalClasses are parallel arrays, so a name's index picks its
		// class.
		int i = Arrays.asList(NumberUtil.externalTypeNames).indexOf("vapor diffuser");
		assertEquals(cyveVia.IF97diffuser.class, NumberUtil.externalClasses[i]);
		// Each registry entry is an Object[] holding the class at 0 and its kind, here substance,
		// at 2.
		assertTrue(frame.componentRegistry.stream().anyMatch(o -> ((Object[]) o)[0] == cyveVia.WaterIF97.class
			&& "substance".equals(((Object[]) o)[2])));
	}

	@Test
	void pointPropertiesAndUpdate() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Stream p = CoreTestSupport.point(frame, "api point", "air", 2.0, 50.0);
			p.Calculate();
			// Asked by kind and name, the result holds the fluid at 0, its name at 1, temperature
			// at 2, pressure at 3, enthalpy at 7 and entropy at 8.
			Vector v = frame.getProperties(new String[] {"point", "api point"});
			assertSame(p.fluid, v.elementAt(0));
			assertEquals("air", v.elementAt(1));
			assertEquals(p.temperature, (Double) v.elementAt(2), 1e-9);
			assertEquals(2.0, (Double) v.elementAt(3), 1e-9);
			assertEquals(p.enthalpy, (Double) v.elementAt(7), 1e-9);
			assertEquals(p.entropy, (Double) v.elementAt(8), 1e-9);
			double h = p.enthalpy;
			// The point's name is followed by flag and value pairs. The first pair, true and
			// 423.15, sets the temperature to 423.15 K, that is 150 °C.
			Vector update = new Vector(Arrays.asList("api point", "true", "423.15", "false", "0", "false", "0", "false",
				"dummy", "1", "false", "1"));
			frame.updatePoint(update);
			assertEquals(423.15, p.temperature, 1e-6);
			// Heating the air from 50 °C to 150 °C raises its enthalpy by roughly 100, so by more
			// than 90.
			assertTrue(p.enthalpy > h + 90.0);
		});
	}
}
