package com.brabeza.settings;

import com.brabeza.DateOrder;

/**
 * A date format in its two orders: day first and month first.
 */
public class DatePattern {

	private final String pattern;

	private final String altPattern;

	private final int key;

	public DatePattern(String pattern, String altPattern, int key) {
		this.pattern = pattern;
		this.altPattern = altPattern;
		this.key = key;
	}

	/**
	 * @param order date order text, as stored in the date order setting
	 */
	public String getPattern(String order) {
		// Only MDY gets the alternate pattern. DMY, YMD and any text that is not MDY get the main
		// one.
		return DateFormats.parseDateOrder(order) == DateOrder.MDY ? altPattern : pattern;
	}

	public int getKey() {
		return key;
	}
}
