/*
 * Checks the global settings window against NumberUtil's static fields and data/globprop.txt. Each
 * test starts from settings that point libraryRoot and rootPath at a temporary folder holding
 * data/, with °C display and T0 at 288.15 K, so the window reads these values and writes its file
 * there. Each test runs under a 30-second timeout on a separate thread. Dialogs.answer closes the
 * boxes a click is expected to show and returns them.
 */
package editor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Dialogs;

/**
 * The global settings job: OK in GlobalPropertiesFrame applies the fields to NumberUtil and
 * writes data/globprop.txt in the six lines the start-up reads back.
 */
class GlobalPropertiesSaveTest {

	/**
	 * JUnit makes a new temporary folder for each test and removes it afterwards.
	 */
	@TempDir
	Path dir;

	/** The window starts from °C and T0 = 15 °C, and writes into a folder of the test's own. */
	@BeforeEach
	void settings() throws Exception {
		// data/ must exist for the save; the last test deletes it to reach the error case.
		Files.createDirectories(dir.resolve("data"));
		NumberUtil.libraryRoot = dir.toString();
		NumberUtil.rootPath = dir.toString();
		// With kelvinOffset 273.15, a referenceTemperature of 288.15 K shows as 15 °C.
		NumberUtil.tempUnit = "\u00b0C";
		NumberUtil.kelvinOffset = 273.15;
		NumberUtil.referenceTemperature = 288.15;
	}

	// A save that wrongly shows its modal "unit changed" message would block: fail instead.
	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void okSavesTheSettingsAndWritesGlobprop() throws Exception {
		// These statics are set before the window is made, so its fields start from them;
		// precision starts at 2 so that the index 4 chosen below shows as a change.
		NumberUtil.docLanguage = "En";
		NumberUtil.recalcEngine = false;
		NumberUtil.autoFlow = true;
		NumberUtil.isobaricEnabled = true;
		NumberUtil.precision = 2;
		NumberUtil.effDisplayAccuracy = 3;

		GlobalPropertiesFrame frame = new GlobalPropertiesFrame();
		String root = dir.resolve("user").toString();
		frame.rootField.setText(root);
		frame.exergyField.setValue(20.0);
		frame.energyAccuracyBox.setSelectedIndex(4);
		frame.specificUnitsBox.setSelected(true);
		// No box is answered for this OK because the unit stays °C.
		frame.okButton.doClick();

		assertEquals(root, NumberUtil.rootPath);
		assertEquals("en", NumberUtil.refLanguage);
		// The 20 typed in °C is stored in kelvin: 20 + 273.15 = 293.15.
		assertEquals(293.15, NumberUtil.referenceTemperature, 1e-9);
		assertEquals(4, NumberUtil.precision);
		assertTrue(NumberUtil.displaySpecificUnits);

		File globprop = dir.resolve("data").resolve("globprop.txt").toFile();
		List<String> lines = Files.readAllLines(globprop.toPath(), StandardCharsets.UTF_8);
		assertEquals(6, lines.size());
		assertEquals("rootdir=" + root, lines.get(1));
		// The third file line holds the unit, written as C without the degree sign.
		assertEquals("C", NumberUtil.extractValue(lines.get(2)));
		// T0 is written in the display unit.
		assertEquals(20.0, NumberUtil.parseDouble(NumberUtil.extractValue(lines.get(3), "T0_exer")), 1e-9);
		assertFalse(NumberUtil.parseBoolean(NumberUtil.extractValue(lines.get(3), "RecalcEngine")));
		assertTrue(NumberUtil.parseBoolean(NumberUtil.extractValue(lines.get(3), "AutoFlow")));
		assertEquals("en", NumberUtil.extractValue(lines.get(4), "langRef"));
		assertEquals("En", NumberUtil.extractValue(lines.get(4), "langDoc"));
		String flags = lines.get(5);
		// The last file line holds eight tab-separated fields.
		assertEquals(8, flags.split("\t").length);
		assertEquals(4, NumberUtil.parseInt(NumberUtil.extractValue(flags, "DisplayAccuracy")));
		assertEquals(3, NumberUtil.parseInt(NumberUtil.extractValue(flags, "EffDisplayAccuracy")));
		assertTrue(NumberUtil.parseBoolean(NumberUtil.extractValue(flags, "TransfosEchangeIsobares")));
		assertTrue(NumberUtil.parseBoolean(NumberUtil.extractValue(flags, "displaySpecificUnits")));
		assertFalse(NumberUtil.parseBoolean(NumberUtil.extractValue(flags, "DisplayDetails")));

		// A root equal to the system directory is written as the word "system".
		frame.rootField.setText(dir.toString());
		// A second OK on the same window rewrites the whole file.
		frame.okButton.doClick();
		lines = Files.readAllLines(globprop.toPath(), StandardCharsets.UTF_8);
		assertEquals("rootdir=system", lines.get(1));
		frame.dispose();
	}

	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void t0IsReadInTheUnitChosenInTheBox() throws Exception {
		GlobalPropertiesFrame frame = new GlobalPropertiesFrame();
		// Choosing K changes the unit, so OK shows the unit-changed message; 293.15 typed in K is
		// stored unchanged.
		frame.unitBox.setSelectedItem("K");
		frame.exergyField.setValue(293.15);
		// the "unit changed" message is closed
		Dialogs.answer(frame.okButton::doClick);
		assertEquals(293.15, NumberUtil.referenceTemperature, 1e-9);
		frame.dispose();
	}

	@Test
	@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void okWithoutADataFolderTellsAndKeepsTheWindowOpen() throws Exception {
		// With data/ gone the file cannot be written; exactly one box must be shown, and the
		// window must stay visible.
		Files.delete(dir.resolve("data"));
		GlobalPropertiesFrame frame = new GlobalPropertiesFrame();
		frame.setVisible(true);
		assertEquals(1, Dialogs.answer(frame.okButton::doClick).size());
		assertTrue(frame.isVisible());
		frame.dispose();
	}
}
