package com.brabeza.settings;

/**
 * The filters of the filter tool bar, in the order of its values.
 */
public enum FilterField {
	/**
	 * Keep this order: FilterSnapshot.isDefault compares the bar's values by position.
	 */
	STATUS, TYPE, DATE, LEVEL, RESOURCE
}
