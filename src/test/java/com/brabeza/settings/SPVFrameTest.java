/*
 * Starts the application through SPVFrame.main and checks that the window holds one of each panel.
 * It also checks that a new entry reaches the filter bar and the chart, and that a filter choice
 * puts its text in the status line. A second test builds a frame over a document's book and
 * exports it through the fifth item of the first menu to a CSV file.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brabeza.AccountBook;
import com.brabeza.LogEntry;

public class SPVFrameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainOpensTheWindowWithEveryPartJoinedToTheBook() throws Exception {
		TestSettings.clear();
		Preferences.ownerSignature().setValue("configured");

		SPVFrame.main(new String[] {"book.spv"});
		// main may return before the frame shows, so the loop polls every 50 ms for up to 200
		// tries, about ten seconds.
		for (int i = 0; i < 200 && (SPVFrame.mainFrame == null || !SPVFrame.mainFrame.isShowing()); i++) {
			Thread.sleep(50);
		}
		SPVFrame frame = SPVFrame.mainFrame;

		assertTrue(frame.isShowing());
		assertEquals("book.spv", SPVFrame.getActiveDocument().getPathName());
		assertEquals(1, Ui.all(frame.getContentPane(), FilterToolBar.class).size());
		assertEquals(1, Ui.all(frame.getContentPane(), DateRangePanel.class).size());
		assertEquals(1, Ui.all(frame.getContentPane(), ChartPanel.class).size());
		assertEquals(1, Ui.all(frame.getContentPane(), TransactionEntryPanel.class).size());
		assertEquals(1, Ui.all(frame.getContentPane(), StatusLine.class).size());
		assertEquals(5, frame.getJMenuBar().getMenu(0).getItemCount());

		Ui.onEdt(() -> SPVFrame.getActiveDocument().getBook()
				.add(new LogEntry(1, new Date(), null, null, 30.0, "currency 4", "")));

		// The chart is painted on the event thread before its selected label is read.
		Ui.onEdt(() -> frame.chartPanel.paintImmediately(frame.chartPanel.getVisibleRect()));

		assertEquals("currency 4", frame.filterBar.getResourceBox().getItemAt(1));
		assertEquals("currency 4", frame.chartPanel.getSelectedLabel());
		Ui.onEdt(() -> frame.filterBar.getResourceBox().setSelectedIndex(1));
		assertEquals(", , , , is resource currency 4", StatusLine.getMessage());
		Ui.onEdt(frame::dispose);
	}

	@Test
	public void exportAsCsvWritesARowALineAndQuotesAValueThatHoldsTheSeparator() throws Exception {
		TestSettings.clear();
		DocumentManager.getInstance().open("export");
		AccountBook book = SPVFrame.getActiveDocument().getBook();
		SPVFrame[] frame = new SPVFrame[1];
		Ui.onEdt(() -> {
			// Entries with null dates export as empty fields between the commas.
			book.add(new LogEntry(1, null, null, null, 10.0, "currency 1", "plain"));
			book.add(new LogEntry(2, null, null, null, 20.0, "currency 2", "rent, \"May\""));
			frame[0] = new SPVFrame();
		});

		Ui.answer(() -> frame[0].getJMenuBar().getMenu(0).getItem(4).doClick(), dialog -> {
			JFileChooser chooser = Ui.all(dialog, JFileChooser.class).get(0);
			chooser.setSelectedFile(new File(folder.getRoot(), "book"));
			chooser.approveSelection();
		});
		Ui.onEdt(frame[0]::dispose);

		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "book.csv").toPath());
		assertEquals(2, lines.size());
		assertEquals("1,,,,10.0,currency 1,plain", lines.get(0));
		// A value containing the separator is wrapped in quotes, and its inner quotes are doubled.
		assertEquals("2,,,,20.0,currency 2,\"rent, \"\"May\"\"\"", lines.get(1));
	}
}
