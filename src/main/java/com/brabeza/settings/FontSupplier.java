package com.brabeza.settings;

import java.awt.Font;

import javax.swing.UIManager;

public class FontSupplier {

	/**
	 * @return the font of labels in the current look and feel
	 */
	public static Font getFont() {
		// Read on each call, so a new look and feel is followed; null if it has no such key.
		return UIManager.getFont("Label.font");
	}
}
