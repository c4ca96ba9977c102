package com.brabeza;

import java.util.HashMap;

/**
 * A currency of the entry panel's currency choice, known by its place in that choice.
 */
public class Currency {

	private static final HashMap<Integer, Currency> instances = new HashMap<Integer, Currency>();

	private final int index;

	private Currency(int index) {
		this.index = index;
	}

	public static synchronized Currency getInstance(int index) {
		// There is one instance per index, shared by every caller. The method is synchronized
		// because the map is static and shared.
		return instances.computeIfAbsent(index, Currency::new);
	}

	@Override
	public String toString() {
		// The index counts from 0, so index 0 prints as "currency 1".
		return "currency " + (index + 1);
	}
}
