package com.brabeza.settings;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JFrame;

import com.brabeza.AppState;

/**
 * The main window.
 */
public class SPVFrame extends JFrame {

	public static SPVFrame mainFrame = null;

	public static boolean flowFlag = false;

	public static boolean altMode = false;

	public static boolean toggleFlag = false;

	/** Open actions and updates: the window is busy while there are any. */
	private static int busy = 0;

	private static final ArrayList<FilterChange> history = new ArrayList<FilterChange>();

	public static Document getActiveDocument() {
		return DocumentManager.getInstance().getActiveDocument();
	}

	public static AppState getAppState() {
		return getActiveDocument().getAppState();
	}

	public static synchronized void beginAction() {
		busy++;
	}

	public static synchronized void endAction() {
		busy--;
	}

	public static void beginUpdate() {
		beginAction();
	}

	public static void endUpdate() {
		endAction();
	}

	static synchronized boolean isBusy() {
		return busy > 0;
	}

	public static boolean isHistoryEnabled() {
		return true;
	}

	/**
	 * Keeps a change of the filters.
	 */
	public static void addHistory(FilterChange change) {
		history.add(change);
	}

	/**
	 * The mouse entered a link: shows the hand cursor.
	 */
	public static void onLinkHoverStart() {
		if (mainFrame != null) {
			mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * The mouse left a link.
	 *
	 * @param restoreCursor whether the default cursor comes back
	 */
	public static void onLinkHoverEnd(boolean restoreCursor) {
		if (mainFrame != null && restoreCursor) {
			mainFrame.setCursor(Cursor.getDefaultCursor());
		}
	}
}
