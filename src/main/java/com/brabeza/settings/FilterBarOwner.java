package com.brabeza.settings;

/**
 * Told when the filters of a filter tool bar change.
 */
public interface FilterBarOwner {

	/**
	 * The owner gets the bar itself, so one owner can serve several bars.
	 */
	void onFilterChanged(boolean restored, FilterToolBar bar);
}
