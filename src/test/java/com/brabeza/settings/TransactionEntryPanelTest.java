/*
 * Tests TransactionEntryPanel over an in-memory book set as its static data source, and the
 * TransactionBuilder it relies on. Each test begins after the first mode is chosen and OK is
 * pressed. A registered DataEventListener records the book's row count on every change. submit
 * types a date and an amount, presses OK and captures the message dialog that follows.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.AccountBook;
import com.brabeza.Currency;
import com.brabeza.ExchangeAmount;
import com.brabeza.LogEntry;

public class TransactionEntryPanelTest {

	private final AccountBook book = new AccountBook();

	private final List<Integer> heard = new ArrayList<Integer>();

	private TransactionEntryPanel panel;

	@Before
	public void createPanel() throws Exception {
		TestSettings.clear();
		// Each change notification adds the changed book's current row count to heard.
		ListenerRegistry.getInstance().register(new DataEventListener() {
			public void onChanged(AccountBook changed, List<AccountBook> tables) {
				heard.add(changed.getRowCount());
			}

			public void onRefreshed(List<LogEntry> logEntries) {
			}
		});
		Ui.onEdt(() -> {
			panel = new TransactionEntryPanel(new Dimension(700, 180), 0, 0);
			// setDataSource is static and is called before the mode choice, so the panel adds to
			// this book.
			TransactionEntryPanel.setDataSource(book);
			// the mode choice: the first radio button, then OK
			Ui.all(panel, JRadioButton.class).get(0).doClick();
			okButton().doClick();
		});
	}

	/** OK is the last button of the button bar. */
	private JButton okButton() {
		List<JButton> buttons = Ui.buttons(panel);
		return buttons.get(buttons.size() - 1);
	}

	/** Types the date and the amount in the first edit panel and presses OK. */
	private String submit(String date, String amount) throws Exception {
		String[] shown = new String[1];
		Ui.answer(() -> {
			Ui.all(panel, DateTextField.class).get(0).setText(date);
			Ui.all(panel, JRadioButton.class).get(0).doClick();
			Ui.all(panel, AmountField.class).get(0).setText(amount);
			okButton().doClick();
		}, dialog -> {
			// Every OK press here ends in a message dialog. Its text is kept, and the dialog is
			// disposed so the call can return.
			shown[0] = String.valueOf(Ui.message(dialog));
			dialog.dispose();
		});
		return shown[0];
	}

	@Test
	public void enteredAmountLandsInTheBookAndItsListenersHear() throws Exception {
		StatusLine.setMessage("lunch");

		String shown = submit("//", "12");

		assertEquals(1, book.getRowCount());
		assertEquals(12.0, book.getValueAt(0, LogEntry.AMOUNT));
		assertEquals("currency 1", book.getValueAt(0, LogEntry.RESOURCE));
		assertEquals("lunch", book.getValueAt(0, LogEntry.DESCRIPTION));
		// One change was heard, with a row count of 1.
		assertEquals(List.of(1), heard);
		// The message holds level 1, the date, the amount with currency 1, and the status-line
		// text.
		assertEquals(" level 1, //, 12.0 currency 1, lunch", shown);
		// success resets the panel to the mode choice
		assertEquals(3, Ui.all(panel, JRadioButton.class).size());
		assertEquals("", StatusLine.getMessage());
	}

	@Test
	public void badDateOrEmptyAmountShowsItsErrorAndAddsNothing() throws Exception {
		// A dotted date and an empty amount each show a dialog and add no row.
		submit("1.2.2026", "12");
		submit("//", "");

		assertEquals(0, book.getRowCount());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void clearButtonClearsTheDescription() throws Exception {
		StatusLine.setMessage("lunch");

		Ui.onEdt(() -> Ui.buttons(panel).get(0).doClick());

		assertEquals("", StatusLine.getMessage());
	}

	@Test
	public void missingOwnerOpensTheOwnerPageOfThePreferences() throws Exception {
		int[] page = new int[1];
		// checkConfigured shows a warning first, then the preferences, which open on a page with 3
		// input fields.
		Ui.answer(TransactionEntryPanel::checkConfigured, warning -> warning.dispose(), preferences -> {
			page[0] = Ui.all(preferences, InputField.class).size();
			Ui.buttons(preferences).get(0).doClick();
		});

		assertEquals(3, page[0]);
	}

	@Test
	public void builderChecksWhatItWasGiven() {
		Date first = new Date(100000);
		Date before = new Date(0);
		// An amount of 0.5 falls below the minimum of one that build checks.
		ExchangeAmount small = new ExchangeAmount(0.5, Currency.getInstance(1), SPVFrame.getActiveDocument());

		TransactionBuilder builder = new TransactionBuilder();
		builder.setPeriodDate(first);
		builder.setEndDate(before);
		// build returns its error texts and adds no entry while any exist.
		assertEquals(List.of("The second date is before the first."), builder.build(book));

		builder = new TransactionBuilder();
		builder.setPeriodDate(first);
		builder.setCount(0);
		assertEquals(List.of("The count is below one."), builder.build(book));

		builder = new TransactionBuilder();
		builder.setPeriodDate(first);
		builder.setAmount(small);
		assertEquals(List.of("The amount is below one."), builder.build(book));

		builder = new TransactionBuilder();
		// With no book and no date, both errors are reported in that order.
		assertEquals(List.of("There is no account book to add to.", "The date is missing."), builder.build(null));

		assertEquals(0, book.getRowCount());
	}

	@Test
	public void builderAddsOneEntryAtTheLevelOfItsMode() {
		TransactionBuilder builder = new TransactionBuilder();
		// The book comes from setAccountBook while build gets null, and the entry still lands in
		// this book.
		builder.setAccountBook(book);
		builder.setPeriodDate(new Date(0));
		builder.setCount(4);

		assertTrue(builder.build(null).isEmpty());
		// The added entry has level 2, count 4 and no resource.
		assertEquals(2, book.getValueAt(0, LogEntry.LEVEL));
		assertEquals(4, book.getValueAt(0, LogEntry.COUNT));
		assertEquals(null, book.getValueAt(0, LogEntry.RESOURCE));
		assertEquals("level 2, //, 4 times", builder.describe());
	}
}
