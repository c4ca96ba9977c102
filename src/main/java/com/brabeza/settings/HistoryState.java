package com.brabeza.settings;

public class HistoryState {

	/**
	 * @return whether a change from the history is being applied again; the program never does
	 */
	public static boolean isRestoring() {
		// A constant, so callers always take the not-restoring path.
		return false;
	}
}
