package com.brabeza.settings;

import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.JButton;

/**
 * Small helpers shared by the windows of the program.
 */
public class AppHelper {

	/**
	 * Creates a button whose action command is its label.
	 */
	public static JButton createButton(String label, ActionListener listener) {
		JButton button = new JButton(label);
		// The label doubles as the action command, so a listener shared by several buttons tells
		// them apart by getActionCommand. Two buttons with the same label can't be told apart.
		button.setActionCommand(label);
		button.addActionListener(listener);
		return button;
	}

	public static Font getFont() {
		return FontSupplier.getFont();
	}

	/**
	 * Scales a size in pixels of a 96 dpi screen to this screen.
	 */
	public static float scaled(float size) {
		// On a 144 dpi screen, 10 becomes 15. On a 96 dpi screen, sizes stay as they are.
		return size * Toolkit.getDefaultToolkit().getScreenResolution() / 96f;
	}

	public static Component horizontalGap() {
		return Box.createHorizontalStrut(5);
	}

	public static Component verticalGap() {
		return Box.createVerticalStrut(5);
	}

	public static Component verticalSpacer(int height) {
		return Box.createVerticalStrut(height);
	}

	/**
	 * @return whether the messages of the current locale are a translation, which needs wider rows
	 */
	public static boolean isSupportedLocale() {
		// Only the language is compared, so the country part of either locale makes no difference.
		return Locale.getDefault().getLanguage().equals(Languages.recodedLocale.getLanguage());
	}

	/**
	 * @return whether the main window is busy, so filters can't be updated now
	 */
	public static boolean isBusy() {
		return SPVFrame.isBusy();
	}

	public static String getResourceDir() {
		return getResourcePath();
	}

	/**
	 * @return the folder of the program's icons, relative to the working folder
	 */
	public static String getResourcePath() {
		// The path is relative, so it resolves against the working folder the program was started
		// in.
		return "resources" + File.separator;
	}

	public static String getHelpPath() {
		return "help" + File.separator;
	}

	/**
	 * Checks that the named file exists; shows an error when it does not.
	 */
	public static boolean validateName(String name) {
		// isFile is false for both folders and missing paths, and both show the error.
		if (new File(name).isFile()) {
			return true;
		}
		Dialogs.showError("File not found: " + name);
		return false;
	}
}
