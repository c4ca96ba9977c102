/*
 * Combo box action for the LEVEL filter, whose any-value entry is FilterToolBar.LEVEL_ANY.
 */
package com.brabeza.settings;

public class LevelBoxAction extends StatusBoxListener {

	public LevelBoxAction(FilterToolBar bar) {
		super(bar, FilterToolBar.LEVEL_ANY, FilterField.LEVEL);
	}
}
