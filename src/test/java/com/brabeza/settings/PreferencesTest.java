/*
 * Tests Preferences entries stored in the node named by the settings.node system property. One
 * test runs this class's main in a second JVM to show a stored value survives into another
 * process. Others check reset, listener calls and defaults.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PreferencesTest {

	/** Run in a second JVM: prints the stored interval hours. */
	public static void main(String[] args) {
		System.out.print(Preferences.intervalHours().getInt());
	}

	@Before
	public void clearSettings() throws Exception {
		TestSettings.clear();
	}

	@Test
	public void valueSetInOneRunIsReadInTheNext() throws Exception {
		Preferences.intervalHours().setInt(42);

		// The child gets the same launcher, classpath and settings.node, so it reads the node the
		// parent wrote.
		Process next = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "-cp", System.getProperty("java.class.path"),
				"-Dsettings.node=" + System.getProperty("settings.node"), PreferencesTest.class.getName())
				.redirectErrorStream(true).start();
		// Standard error is merged into the output, so any error text would also fail the equality
		// check.
		String printed = new String(next.getInputStream().readAllBytes());
		next.waitFor();

		assertEquals("42", printed);
	}

	@Test
	public void resetRestoresTheDefaultAndTellsListeners() {
		List<String> told = new ArrayList<String>();
		// The listener receives the key and the new value on each change.
		Preferences.maxViewers().addListener((state, key, value) -> told.add(key + "=" + value));
		Preferences.maxViewers().setInt(7);
		assertFalse(Preferences.maxViewers().isDefault());

		Preferences.maxViewers().reset();

		assertTrue(Preferences.maxViewers().isDefault());
		assertTrue(Preferences.maxViewers().isMissing());
		assertEquals(0, Preferences.maxViewers().getInt());
		// setInt(7) and reset each notify once. Reset brings the value back to 0 and marks it
		// missing.
		assertEquals("[maxViewers=7, maxViewers=0]", told.toString());
	}

	@Test
	public void dateFormatDefaultsToTheDefaultPattern() {
		assertEquals(DateFormats.getDefaultPattern(""), Preferences.dateFormat().getValue());
		// panelWidth defaults to 400.
		assertEquals(400.0, Preferences.panelWidth().getNumericValue(), 0);
	}
}
