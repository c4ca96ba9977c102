/*
 * Tests a value-picker dialog against an AccountBook filled through add. Each dialog test opens
 * the dialog with Ui.answer, which runs show on the event thread while the answer inspects the
 * combo box, text field or window and then closes it. The test then checks the static
 * ValuePickerDialog.result or selection state. Because result is static and shared between tests,
 * one test presets it to see it overwritten.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

import com.brabeza.AccountBook;
import com.brabeza.LogEntry;

public class ValuePickerDialogTest {

	private final AccountBook book = new AccountBook();

	private void add(Date date, String resource) {
		// Entries differ only in date and resource; every other field is fixed, so only those two
		// columns carry distinct values.
		book.add(new LogEntry(1, date, null, null, 1.0, resource, ""));
	}

	/**
	 * Items are gathered on the event thread and read after Ui.answer returns, which waits for
	 * show to finish; clicking the first plain button closes the dialog.
	 */
	private List<Object> itemsOf(int column) throws Exception {
		List<Object> items = new ArrayList<Object>();
		Ui.answer(() -> ValuePickerDialog.show(book, column), dialog -> {
			JComboBox box = Ui.all(dialog, JComboBox.class).get(0);
			for (int i = 0; i < box.getItemCount(); i++) {
				items.add(box.getItemAt(i));
			}
			Ui.buttons(dialog).get(0).doClick();
		});
		return items;
	}

	@Test
	public void listsTheDistinctValuesOfAColumnOnce() throws Exception {
		// Inserted before the other "currency 1" entry, so the expected order follows first
		// appearance, with the later duplicate dropped.
		add(new Date(0), "currency 2");
		add(new Date(), "currency 1");
		add(new Date(), "currency 2");

		// the blank item, the enter-a-value item, then the values
		assertEquals(List.of("", "", "currency 2", "currency 1"), itemsOf(LogEntry.RESOURCE));
		// dates in the default short format, whose parts are blank
		assertEquals(List.of("", "", "//"), itemsOf(LogEntry.DATE));
		// OK and Cancel carry the same command: the cancel branch takes both
		assertEquals(JOptionPane.CANCEL_OPTION, ValuePickerDialog.result);
	}

	@Test
	public void choosingTheEnterAValueItemEnablesTheField() throws Exception {
		add(new Date(), "currency 1");
		boolean[] enabled = new boolean[2];

		Ui.answer(() -> ValuePickerDialog.show(book, LogEntry.RESOURCE), dialog -> {
			JComboBox box = Ui.all(dialog, JComboBox.class).get(0);
			JTextField field = Ui.all(dialog, JTextField.class).get(0);
			// Index 2 is the first real value and index 1 the enter-a-value item, per the layout
			// the first test expects.
			box.setSelectedIndex(2);
			enabled[0] = field.isEnabled();
			box.setSelectedIndex(1);
			enabled[1] = field.isEnabled() && field.isEditable();
			Ui.buttons(dialog).get(0).doClick();
		});

		assertFalse(enabled[0]);
		assertTrue(enabled[1]);
		assertTrue(ValuePickerDialog.isEmptySelected());
	}

	@Test
	public void closingFromTheTitleBarCancelsWhateverWasConfirmedBefore() throws Exception {
		add(new Date(), "currency 1");
		// Presetting 1 proves that closing writes CANCEL_OPTION rather than leaving the earlier
		// value.
		ValuePickerDialog.result = 1;

		// Dispatching WINDOW_CLOSING directly imitates the title-bar close without pressing any
		// button.
		Ui.answer(() -> ValuePickerDialog.show(book, LogEntry.RESOURCE),
				dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));

		assertEquals(JOptionPane.CANCEL_OPTION, ValuePickerDialog.result);
	}

	@Test
	public void validCodesAreOneAndTheRangeFrom150To179() {
		assertTrue(ValuePickerDialog.isValidCode(1));
		assertTrue(ValuePickerDialog.isValidCode(150));
		assertTrue(ValuePickerDialog.isValidCode(179));
		// 149 and 180 sit just outside the range, checking both bounds.
		assertFalse(ValuePickerDialog.isValidCode(149));
		assertFalse(ValuePickerDialog.isValidCode(180));
	}
}
