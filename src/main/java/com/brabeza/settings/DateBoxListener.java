package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the date range chosen in the date box.
 */
public class DateBoxListener implements ActionListener {

	private final FilterToolBar bar;

	/**
	 * @param allDates the entry for all dates, which the bar itself tells apart
	 */
	public DateBoxListener(FilterToolBar bar, String allDates) {
		// The all-dates text is not kept.
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event is ignored while the bar reports itself suppressed or busy.
		if (FilterToolBar.isSuppressed(bar) || FilterToolBar.isBusy(bar)) {
			return;
		}
		bar.applyDateRange("", null);
	}
}
