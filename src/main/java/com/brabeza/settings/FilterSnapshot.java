package com.brabeza.settings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A named copy of the filter tool bar's values.
 */
public class FilterSnapshot {

	private String name;

	private ArrayList<String> values;

	public FilterSnapshot(String name, ArrayList<String> values) {
		this.name = name;
		setValues(values);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		// The list is copied, so later changes to the caller's list do not reach the snapshot;
		// getValues hands out the inner list, so changes through it do.
		this.values = new ArrayList<String>(values);
	}

	public String getDescription() {
		// Name "Saved" with values "All", "Open" gives "Saved: All, Open"; an empty name drops the
		// prefix.
		return (name.isEmpty() ? "" : name + ": ") + String.join(", ", values);
	}

	/**
	 * @return whether every value is the bar's all-values entry
	 */
	public boolean isDefault() {
		// Order matters: STATUS, TYPE, DATE, LEVEL, RESOURCE, as in FilterField.
		return values.equals(Arrays.asList(FilterToolBar.STATUS_ALL, FilterToolBar.TYPE_ALL,
				FilterToolBar.DATE_ALL, FilterToolBar.LEVEL_ANY, FilterToolBar.RESOURCE_ANY));
	}
}
