package com.brabeza;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

import com.brabeza.settings.DateFormats;

/**
 * The state of a document over its account book.
 */
public class AppState {

	private final AccountBook book;

	public AppState(AccountBook book) {
		this.book = book;
	}

	/**
	 * @return the text of the criteria; the any-value text when there are none
	 */
	public String toFilterText(LinkedList<FilterCriterion> criteria) {
		// Null and an empty list both give the any-value text.
		if (criteria == null || criteria.isEmpty()) {
			return FilterOptions.IS_ANY_VALUE.toString();
		}
		StringBuilder text = new StringBuilder();
		for (FilterCriterion criterion : criteria) {
			// The separator goes only between criteria, so two criteria read "a, b" with nothing
			// trailing.
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(criterion);
		}
		return text.toString();
	}

	public int getFirstDayOfWeek() {
		return Calendar.getInstance().getFirstDayOfWeek();
	}

	public LinkedList<LogEntry> getEntries() {
		// This is a copy, so changes to the returned list never reach the book.
		return new LinkedList<LogEntry>(book.getEntries());
	}

	/**
	 * @return the distinct resources of the entries
	 */
	public Set<String> getIndexedResources() {
		// The TreeSet keeps the names sorted and drops duplicates. Entries without a resource are
		// skipped, since natural ordering can't take null.
		TreeSet<String> resources = new TreeSet<String>();
		for (LogEntry entry : book.getEntries()) {
			if (entry.getResource() != null) {
				resources.add(entry.getResource());
			}
		}
		return resources;
	}

	/**
	 * @return the style of the date format in the preferences; the default style when none matches
	 */
	public DateFormatStyle getDateFormatStyle() {
		int key = DateFormats.getCurrentIndex();
		// A style's value is its ordinal, so a key from DateFormats selects the style at that
		// place. A key at or above 0 must be below the number of styles.
		return key < 0 ? DateFormatStyle.DD_MM_YY : DateFormatStyle.values()[key];
	}
}
