package com.brabeza;

import com.brabeza.settings.DateFormats;
import com.brabeza.settings.Preferences;

/**
 * The date formats the program offers; the value of each is its key in DateFormats.
 */
public enum DateFormatStyle {
	/**
	 * Order matters here. getValue returns the ordinal, so adding or moving a constant shifts the
	 * key of every style after it.
	 */
	DD_MM_YY_HH_MM, DD_MM_YY, DD_MMMMM_YYYY_HH_MM, DD_MMMMM_YYYY, DD_MMM_HH_MM, DD_MMM_YY, DD_MMMMM,
	DD_MMM, EEE_DD_MM_YY_HH_MM, EEE_DD_MM_YY, EEE_DD_MMM_YY, EEE_HH_MM, DD_MM, DD, HH_MM, EEE_DD_MMM,
	EEE_DD_MM, EEE_DD, DD_MM_YYYY, YYYY_MM_DD;

	/**
	 * The part a date starts with.
	 */
	public enum Part {
		DAY, MONTH, YEAR
	}

	public int getValue() {
		return ordinal();
	}

	/**
	 * @return the part that comes first in the date order of the preferences
	 */
	public Part getFormatFirst() {
		// DMY gives the day and MDY gives the month. Anything else, YMD included, gives the year.
		switch (DateFormats.parseDateOrder(Preferences.dateOrder().getValue())) {
		case DMY:
			return Part.DAY;
		case MDY:
			return Part.MONTH;
		default:
			return Part.YEAR;
		}
	}

	public String getDateSeparator() {
		return Preferences.dateSeparator().getValue();
	}
}
