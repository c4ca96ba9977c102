package com.brabeza.settings;

import javax.swing.JFrame;

/**
 * The main window.
 */
public class SPVFrame extends JFrame {

	public static SPVFrame mainFrame = null;

	public static boolean flowFlag = false;

	public static boolean altMode = false;

	public static boolean toggleFlag = false;
}
