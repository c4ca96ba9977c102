package com.brabeza.settings;

import java.util.Collections;
import java.util.Vector;

import com.brabeza.AccountBook;

/**
 * Hands the change notices of the account books to the registered listeners.
 */
public class ListenerRegistry {

	private static final ListenerRegistry instance = new ListenerRegistry();

	private final Vector<DataEventListener> listeners = new Vector<DataEventListener>();

	public static ListenerRegistry getInstance() {
		return instance;
	}

	public void register(DataEventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Tells every listener that the book changed, then hands on its entries.
	 */
	public void notifyChanged(AccountBook book) {
		// Listeners are called on a copy of the list, so one may register another during a notice;
		// each gets onChanged before onRefreshed.
		for (DataEventListener listener : listeners.toArray(new DataEventListener[0])) {
			// The changed book is passed both as the source and as the only changed table.
			listener.onChanged(book, Collections.singletonList(book));
			listener.onRefreshed(book.getEntries());
		}
	}
}
