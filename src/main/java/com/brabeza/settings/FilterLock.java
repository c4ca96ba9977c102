package com.brabeza.settings;

public class FilterLock {

	/**
	 * @return whether the filters are locked against changes; the program never locks them
	 */
	public static boolean isLocked() {
		// A constant, so callers' locked branches never run.
		return false;
	}
}
