/*
 * Static helpers that show modal message boxes over the main frame. Errors always use the error
 * style, while other messages are shown as a warning or as information depending on their level;
 * showWarning passes level 20.
 */
package com.brabeza.settings;

import javax.swing.JOptionPane;

/**
 * Message boxes over the main window.
 */
public class Dialogs {

	public static void showError(String message) {
		JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void showWarning(String message) {
		showMessage(20, message);
	}

	public static void showInfo(int level, String message) {
		showMessage(level, message);
	}

	/**
	 * @param level 20 and above warns, below informs
	 */
	public static void showMessage(int level, String message) {
		// Level 20 shows a warning and level 19 shows information.
		if (level >= 20) {
			JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, "Warning", JOptionPane.WARNING_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(SPVFrame.mainFrame, message, "Information",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
