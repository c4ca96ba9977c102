package com.brabeza;

import java.util.Date;

/**
 * One entry of an account book.
 */
public class LogEntry {

	/**
	 * These are indexes into values. They must match the order of the constructor's array, and
	 * COLUMNS is their count.
	 */
	public static final int LEVEL = 0;
	public static final int DATE = 1;
	public static final int SECOND_DATE = 2;
	public static final int COUNT = 3;
	public static final int AMOUNT = 4;
	public static final int RESOURCE = 5;
	public static final int DESCRIPTION = 6;
	public static final int COLUMNS = 7;

	private final Object[] values;

	/**
	 * @param level the entry's level: the mode it was entered in
	 * @param resource the name of the amount's currency
	 */
	public LogEntry(int level, Date date, Date secondDate, Integer count, Double amount, String resource,
			String description) {
		// The level is boxed to an Integer, so LEVEL is never null. Every other column may hold
		// null.
		values = new Object[] {level, date, secondDate, count, amount, resource, description};
	}

	public Object getValue(int column) {
		// The column must be 0 to COLUMNS - 1. Any other value throws
		// ArrayIndexOutOfBoundsException.
		return values[column];
	}

	public String getResource() {
		return (String) values[RESOURCE];
	}
}
