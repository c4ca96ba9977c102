/*
 * Combo box action for the TYPE filter, with a caller-chosen any-value entry.
 */
package com.brabeza.settings;

public class TypeBoxListener extends StatusBoxListener {

	public TypeBoxListener(FilterToolBar bar, String anyValue) {
		super(bar, anyValue, FilterField.TYPE);
	}
}
