package com.brabeza.settings;

import java.util.Date;
import java.util.Vector;

/**
 * Hands a new date range to every registered listener.
 */
public class Dispatcher {

	public static boolean flowFlag = false;

	private static final Dispatcher instance = new Dispatcher();

	private final Vector<RangeListener> listeners = new Vector<RangeListener>();

	public static Dispatcher getInstance() {
		return instance;
	}

	public void addListener(RangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * @param notify whether the listeners are told
	 */
	public void setDateRange(Date start, Date end, boolean notify) {
		// With notify false nothing happens at all; the range is not kept here.
		if (!notify) {
			return;
		}
		// Listeners are called on a copy of the list, so a listener may register another during
		// the call without a ConcurrentModificationException.
		for (RangeListener listener : listeners.toArray(new RangeListener[0])) {
			listener.setDates(start, end);
		}
	}
}
