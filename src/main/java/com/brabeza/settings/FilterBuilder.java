package com.brabeza.settings;

/**
 * Helper created for a filter tool bar.
 */
public class FilterBuilder {

	public FilterBuilder(FilterToolBar bar) {
	}
}
