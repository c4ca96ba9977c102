package com.brabeza.settings;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarUtils {

	/**
	 * Sets the calendar to the start of its day, or of its month.
	 */
	public static void truncate(GregorianCalendar calendar, boolean toMonth) {
		if (toMonth) {
			// With toMonth, 15 March 14:30 becomes 1 March 00:00:00.000. Without it, the result is
			// 15 March 00:00:00.000.
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * @param month month of the year, 0 for January
	 * @return quarter of the year, 1 to 4
	 */
	public static int getQuarter(int month) {
		// Months count from 0 as in Calendar, so May (4) gives 2 and December (11) gives 4.
		return month / 3 + 1;
	}
}
