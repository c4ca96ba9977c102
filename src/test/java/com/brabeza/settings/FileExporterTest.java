/*
 * Tests FileExporter.openExportStream, which shows a file chooser for an export type and returns
 * an output stream or null. A successful save stores its folder as the last save path, and the
 * next chooser starts there. Type 2 and an unopenable file each end in an error dialog and null.
 * The filter classes are checked for their extensions.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileExporterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void clearSettings() throws Exception {
		TestSettings.clear();
	}

	@Test
	public void savesWithTheExtensionAndTheNextDialogStartsInThatFolder() throws Exception {
		File chosen = new File(folder.getRoot(), "book");
		// The chosen name has no extension. The bytes land in book.txt, so type 0 appends .txt.
		FileOutputStream stream = Ui.answer(() -> FileExporter.openExportStream(0), dialog -> {
			JFileChooser chooser = Ui.all(dialog, JFileChooser.class).get(0);
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		stream.write('x');
		stream.close();

		assertEquals("x", new String(Files.readAllBytes(new File(folder.getRoot(), "book.txt").toPath())));
		assertEquals(folder.getRoot().getPath(), Preferences.lastSavePath().getValue());

		File[] start = new File[1];
		// Cancelling returns null, and the chooser opened in the folder saved by the first export.
		FileOutputStream none = Ui.answer(() -> FileExporter.openExportStream(1), dialog -> {
			JFileChooser chooser = Ui.all(dialog, JFileChooser.class).get(0);
			start[0] = chooser.getCurrentDirectory();
			chooser.cancelSelection();
		});
		assertNull(none);
		assertEquals(folder.getRoot(), start[0]);
	}

	@Test
	public void anotherTypeOrAFileThatCannotBeOpenedShowsAnError() throws Exception {
		// Type 2 shows an error dialog with no chooser and returns null.
		assertNull(Ui.answer(() -> FileExporter.openExportStream(2), error -> error.dispose()));

		File notAFolder = folder.newFile("plain");
		// A path beneath a plain file cannot be opened. After the approval, an error dialog
		// appears and is disposed, and the result is null.
		assertNull(Ui.answer(() -> FileExporter.openExportStream(1), dialog -> {
			JFileChooser chooser = Ui.all(dialog, JFileChooser.class).get(0);
			chooser.setSelectedFile(new File(notAFolder, "book.csv"));
			chooser.approveSelection();
		}, error -> error.dispose()));
	}

	@Test
	public void eachTypeKeepsItsOwnExtension() {
		ExportFilter text = new TextExportFilter();
		ExportFilter values = new CsvExportFilter();

		// The extension check ignores case, so book.TXT matches the text filter.
		assertTrue(text.hasExtension("book.TXT"));
		assertFalse(text.hasExtension("book.csv"));
		assertTrue(values.accept(new File("book.csv")));
		assertFalse(values.accept(new File("book.txt")));
		// accept also takes a directory, not only files with the filter's extension.
		assertTrue(values.accept(folder.getRoot()));
	}
}
