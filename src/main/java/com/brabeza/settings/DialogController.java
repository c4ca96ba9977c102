package com.brabeza.settings;

import javax.swing.JDialog;

/**
 * The controller a dialog hands out for itself.
 */
public class DialogController {

	/**
	 * The dialog is not kept.
	 */
	public DialogController(JDialog dialog) {
	}
}
