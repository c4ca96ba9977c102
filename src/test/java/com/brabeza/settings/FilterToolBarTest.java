/*
 * Tests FilterToolBar over the book of a document opened through DocumentManager. The owner
 * callback records each changed filter's description in heard, and that description joins five
 * condition texts with commas. Further tests cover filling the boxes from entries, setFilter, the
 * hidden bar's date list, CalendarUtils, AppState.toFilterText and DateRangeDialog.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.AccountBook;
import com.brabeza.AppState;
import com.brabeza.FilterCriterion;
import com.brabeza.LogEntry;

public class FilterToolBarTest {

	private final List<String> heard = new ArrayList<String>();

	private AccountBook book;

	private FilterToolBar bar;

	@Before
	public void createBar() throws Exception {
		DocumentManager.getInstance().open("filters");
		book = SPVFrame.getActiveDocument().getBook();
		// The bar is built on the event thread over the active document's book. The callback gets
		// the restored flag and the changed state.
		Ui.onEdt(() -> bar = new FilterToolBar("", (restored, changed) -> heard
				.add(changed.getFilter().getDescription()), book));
	}

	private static LogEntry entry(int level, String resource) {
		// Every entry is dated now and worth 10.0, so only its level and resource vary.
		return new LogEntry(level, new Date(), null, null, 10.0, resource, "");
	}

	@Test
	public void choiceReachesTheOwnerWithTheFilterText() throws Exception {
		Ui.onEdt(() -> {
			book.add(entry(2, "currency 2"));
			bar.getLevelBox().setSelectedItem("2");
			bar.getResourceBox().setSelectedItem("currency 2");
			bar.getStatusBox().setSelectedIndex(3);
		});

		// In order: the level choice sets the fourth slot, the resource choice adds the fifth, and
		// status index 3 sets the first slot to is any value.
		assertEquals(", , , is equal to 2,  | , , , is equal to 2, is resource currency 2"
				+ " | is any value, , , is equal to 2, is resource currency 2", String.join(" | ", heard));
	}

	@Test
	public void levelAndResourceBoxesFillFromTheEntries() throws Exception {
		Ui.onEdt(() -> {
			book.add(entry(1, "currency 2"));
			book.add(entry(3, "currency 1"));
			book.add(entry(2, "currency 2"));
		});

		// Levels appear once each in ascending order after two blank entries. Resource names
		// appear sorted, then again with a leading space.
		assertEquals("[, , 1, 2, 3]", items(bar.getLevelBox()));
		assertEquals("[, currency 1, currency 2,  currency 1,  currency 2]", items(bar.getResourceBox()));
		// Filling the boxes from new entries does not call the owner.
		assertTrue(heard.isEmpty());
	}

	@Test
	public void setFilterWithTheHiddenResetLabelRestoresTheDefaults() throws Exception {
		Ui.onEdt(() -> {
			book.add(entry(1, "currency 1"));
			bar.getResourceBox().setSelectedIndex(1);
			// Even a snapshot of the current values leaves every box at its first entry and the
			// filter at its default. The owner has been told once in all.
			bar.setFilter(new FilterSnapshot("saved", bar.getFilterValues()));
		});

		assertEquals(0, bar.getResourceBox().getSelectedIndex());
		assertTrue(bar.getFilter().isDefault());
		// the boxes, set back to their first entries, write the any-value text of each filter
		assertEquals("[is any value, is any value, is any value, is any value, is any value]",
				bar.getFilterValues().toString());
		assertEquals(1, heard.size());
	}

	@Test
	public void everyDateEntryIsTheAllDatesEntry() throws Exception {
		// Date box index 7 writes the same third-slot text as the all-dates entry.
		Ui.onEdt(() -> bar.getDateBox().setSelectedIndex(7));

		assertEquals(", , is any value, , ", String.join(" | ", heard));
	}

	@Test
	public void hiddenBarOffersTheLongerDateList() throws Exception {
		// A bar built with false is not visible, and its date box holds 23 entries.
		Ui.onEdt(() -> bar = new FilterToolBar("", null, false));

		assertEquals(23, bar.getDateBox().getItemCount());
		assertEquals(false, bar.isVisible());
	}

	@Test
	public void calendarsTruncateToTheDayOrMonthAndMonthsFallInQuarters() {
		GregorianCalendar day = new GregorianCalendar(2026, Calendar.AUGUST, 19, 15, 42, 7);
		GregorianCalendar month = (GregorianCalendar) day.clone();

		CalendarUtils.truncate(day, false);
		// With false, truncate clears the time of day. With true, it also moves to the first of
		// the month.
		CalendarUtils.truncate(month, true);

		assertEquals(new GregorianCalendar(2026, Calendar.AUGUST, 19).getTime(), day.getTime());
		assertEquals(new GregorianCalendar(2026, Calendar.AUGUST, 1).getTime(), month.getTime());
		// Calendar months count from zero, so month 0 and month 2 give quarter 1, month 3 gives 2
		// and month 11 gives 4.
		assertEquals(1, CalendarUtils.getQuarter(Calendar.JANUARY));
		assertEquals(1, CalendarUtils.getQuarter(Calendar.MARCH));
		assertEquals(2, CalendarUtils.getQuarter(Calendar.APRIL));
		assertEquals(4, CalendarUtils.getQuarter(Calendar.DECEMBER));
	}

	@Test
	public void criteriaTextNamesTheConditionAndValues() {
		AppState state = new AppState(book);
		book.add(entry(1, "currency 1"));
		Date from = new Date(0);
		Date to = new Date(1000);

		assertEquals("is any value", state.toFilterText(null));
		// withCondition(2, …) gives the rolling period wording, and forPeriod with false gives the
		// negated wording.
		assertEquals("is in period " + from + " - " + to + " (rolling)",
				state.toFilterText(FilterCriterion.withCondition(2, from, to)));
		assertEquals("is not in period " + from + " - " + to,
				state.toFilterText(FilterCriterion.forPeriod(from, to, false)));
		// A resource present in the book reads as indexed, and one absent from it does not.
		assertEquals("is indexed resource currency 1",
				state.toFilterText(FilterCriterion.forResource("currency 1", true, state)));
		assertEquals("is resource currency 9",
				state.toFilterText(FilterCriterion.forResource("currency 9", true, state)));
	}

	@Test
	public void dateRangeDialogTakesTwoDatesInThePreferredFormat() throws Exception {
		TestSettings.clear();
		Ui.answer(() -> DateRangeDialog.showDialog(null), dialog -> {
			List<JTextField> fields = Ui.all(dialog, JTextField.class);
			fields.get(1).setText("bad");
			// OK is queued with clickLater so that this callback returns first. The bad text then
			// raises an error dialog, which the second callback disposes. The third callback
			// cancels with the second button, giving result 2.
			Ui.clickLater(Ui.buttons(dialog).get(0));
		}, error -> error.dispose(), dialog -> Ui.buttons(dialog).get(1).doClick());
		assertEquals(2, DateRangeDialog.getResult());

		Ui.answer(() -> DateRangeDialog.showDialog(null), dialog -> Ui.buttons(dialog).get(0).doClick());
		// Accepting untouched fields gives result 1 and an end date equal to the short format's
		// parse of its own blank-part pattern.
		assertEquals(1, DateRangeDialog.getResult());
		assertEquals(DateFormats.getShortDateFormat().parse("//"), DateRangeDialog.getEndDate());
	}

	/**
	 * Collects every item of the box in order and returns the list's text form.
	 */
	private static String items(JComboBox box) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < box.getItemCount(); i++) {
			items.add(box.getItemAt(i));
		}
		return items.toString();
	}
}
