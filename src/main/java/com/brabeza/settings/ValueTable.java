package com.brabeza.settings;

/**
 * Rows of values, a column per field.
 */
public interface ValueTable {

	int getRowCount();

	/**
	 * Rows and columns start at 0, as SPVFrame.export loops them from 0.
	 */
	Object getValueAt(int row, int column);
}
