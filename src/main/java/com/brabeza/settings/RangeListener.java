package com.brabeza.settings;

import java.util.Date;

/**
 * Told of a new date range.
 */
public interface RangeListener {

	/**
	 * Dispatcher calls this only when setDateRange is asked to notify.
	 */
	void setDates(Date start, Date end);
}
