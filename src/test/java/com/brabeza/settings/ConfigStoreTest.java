/*
 * Checks ConfigStore against a properties file written at the path ConfigStore.baseDirectory()
 * gives, and deletes that file after each test.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

public class ConfigStoreTest {

	private final File file = new File(ConfigStore.baseDirectory());

	@After
	public void removeFile() {
		file.delete();
	}

	@Test
	public void readsThePropertiesFileItResolves() throws Exception {
		Files.write(file.toPath(), "=stored\n".getBytes());

		// resolvePropertiesPath(true) must name the file the test just wrote, so getValue reads
		// its stored line.
		assertEquals(file.getPath(), ConfigStore.resolvePropertiesPath(true));
		assertEquals("stored", ConfigStore.getValue(""));
	}

	@Test
	public void unknownKeyShowsAnErrorAndAnswersBlank() throws Exception {
		String[] shown = new String[1];
		// An unknown key opens a message dialog. The callback records the message and disposes the
		// dialog, letting getValue return its blank answer.
		String value = Ui.answer(() -> ConfigStore.getValue("no such key"), (JDialog dialog) -> {
			shown[0] = String.valueOf(Ui.message(dialog));
			dialog.dispose();
		});

		assertEquals("", value);
		assertTrue(shown[0].endsWith("no such key"));
	}
}
