/*
 * Combo box action for the RESOURCE filter: its any-value entry is RESOURCE_ANY, and a chosen
 * entry's criteria come from FilterToolBar.resourceCriteria instead of a single equality
 * criterion.
 */
package com.brabeza.settings;

import java.util.LinkedList;

import javax.swing.JComboBox;

import com.brabeza.FilterCriterion;

public class ResourceBoxAction extends StatusBoxListener {

	public ResourceBoxAction(FilterToolBar bar) {
		super(bar, FilterToolBar.RESOURCE_ANY, FilterField.RESOURCE);
	}

	@Override
	LinkedList<FilterCriterion> criteria(FilterToolBar bar, JComboBox box, String item) {
		return FilterToolBar.resourceCriteria(bar, item);
	}
}
