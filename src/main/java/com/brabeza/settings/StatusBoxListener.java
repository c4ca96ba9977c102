/*
 * Action for a filter combo box. On each choice it turns the selected item into a criteria list
 * for its FilterField and hands that to FilterToolBar.applyFilterValue. Subclasses choose the
 * field and may override criteria.
 */
package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import com.brabeza.FilterCriterion;
import com.brabeza.FilterOptions;

/**
 * Turns the choice in a filter box into the criteria of its filter.
 */
public class StatusBoxListener extends AbstractAction {

	private final FilterToolBar bar;

	private final String anyValue;

	private final FilterField field;

	/**
	 * The public constructor always filters on STATUS.
	 */
	public StatusBoxListener(FilterToolBar bar, String anyValue) {
		this(bar, anyValue, FilterField.STATUS);
	}

	StatusBoxListener(FilterToolBar bar, String anyValue, FilterField field) {
		this.bar = bar;
		this.anyValue = anyValue;
		this.field = field;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JComboBox box = (JComboBox) e.getSource();
		Object item = box.getSelectedItem();
		// Nothing happens when there is no selection or while the bar is reported suppressed or
		// busy.
		if (item == null || FilterToolBar.isSuppressed(bar) || FilterToolBar.isBusy(bar)) {
			return;
		}
		// Choosing the any-value entry passes null in place of criteria.
		FilterToolBar.applyFilterValue(bar, field, item.equals(anyValue) ? null : criteria(bar, box, item.toString()));
	}

	/**
	 * @return the criteria of a chosen entry other than the any-value one
	 */
	LinkedList<FilterCriterion> criteria(FilterToolBar bar, JComboBox box, String item) {
		LinkedList<FilterCriterion> criteria = new LinkedList<FilterCriterion>();
		// Uses the selected index and the entry text in one equality criterion.
		criteria.add(new FilterCriterion(box.getSelectedIndex(), FilterOptions.IS_EQUAL_TO, item, null, true));
		return criteria;
	}
}
