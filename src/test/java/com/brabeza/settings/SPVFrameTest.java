package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import com.brabeza.LogEntry;

public class SPVFrameTest {

	@Test
	public void mainOpensTheWindowWithEveryPartJoinedToTheBook() throws Exception {
		TestSettings.clear();
		Preferences.ownerSignature().setValue("configured");

		SPVFrame.main(new String[] {"book.spv"});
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

		Ui.onEdt(() -> frame.chartPanel.paintImmediately(frame.chartPanel.getVisibleRect()));

		assertEquals("currency 4", frame.filterBar.getResourceBox().getItemAt(1));
		assertEquals("currency 4", frame.chartPanel.getSelectedLabel());
		Ui.onEdt(() -> frame.filterBar.getResourceBox().setSelectedIndex(1));
		assertEquals(", , , , is resource currency 4", StatusLine.getMessage());
		Ui.onEdt(frame::dispose);
	}
}
