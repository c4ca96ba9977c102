/*
 * Tests DateFormats patterns, samples, formatting helpers and the stored-format index against a
 * settings node cleared before and after each test. After clearing, getSamples is called again.
 * That same call brings a new separator into the formats in samplesFollowTheSeparatorSetting.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.brabeza.DateOrder;

public class DateFormatsTest {

	private final Date date = new Date();

	@Before
	@After
	public void clearSettings() throws Exception {
		TestSettings.clear();
		DateFormats.getSamples(date, "");
	}

	@Test
	public void patternsAreTheBlankPartsJoinedBySeparator() {
		// the pattern parts are hidden, so the patterns keep the separators alone
		assertEquals("//", DateFormats.getPattern(DateFormats.ddMmYyKey, ""));
		assertEquals("/", DateFormats.getPattern(DateFormats.ddMmKey, ""));
		assertEquals("//", DateFormats.getShortDateFormat().toPattern());
		assertEquals("//", DateFormats.formatShortDate(date));
		assertEquals("/", DateFormats.formatDayMonth(date));
		assertEquals("//", DateFormats.formatWithDefault(date));
		assertEquals("//", DateFormats.formatWithChosenFormat(date));
	}

	@Test
	public void samplesFollowTheSeparatorSetting() {
		Preferences.dateSeparator().setValue("-");
		Vector<String> samples = DateFormats.getSamples(date, "");

		// getSamples returns 20 samples, indexed by the format key constants.
		assertEquals(20, samples.size());
		assertEquals("--", samples.get(DateFormats.ddMmYyKey));
		assertEquals("--", samples.get(DateFormats.ddMmYyyyyKey));
		assertEquals("--", DateFormats.formatShortDate(date));
		assertEquals("--", DateFormats.getDefaultSample(""));
	}

	@Test
	public void currentIndexIsTheKeyOfTheStoredFormat() {
		// Cleared settings store the format whose key is ddMmYyHhMmKey. A stored pattern such as
		// dd that matches no key gives -1.
		assertEquals(DateFormats.ddMmYyHhMmKey, DateFormats.getCurrentIndex());

		Preferences.dateFormat().setValue("dd");
		assertEquals(-1, DateFormats.getCurrentIndex());
	}

	@Test
	public void dateOrderTextIsParsed() {
		// Blank text parses to DMY and the text year first parses to YMD.
		assertEquals(DateOrder.DMY, DateFormats.parseDateOrder(""));
		assertEquals(DateOrder.YMD, DateFormats.parseDateOrder("year first"));
	}

	@Test
	public void calendarHolderTakesTheCurrentTime() {
		CalendarHolder holder = new CalendarHolder();
		long before = System.currentTimeMillis();
		holder.setStartNow();
		holder.setEndNow();

		// The holder's calendars use GMT. The end is set after the start, so its time is never
		// earlier.
		assertEquals(TimeZone.getTimeZone("GMT"), holder.startCalendar.getTimeZone());
		assertEquals(true, holder.startCalendar.getTimeInMillis() >= before);
		assertEquals(true, holder.endCalendar.getTimeInMillis() >= holder.startCalendar.getTimeInMillis());
	}
}
