/*
 * Holds flowState, a public static int starting at zero.
 */
package com.brabeza.settings;

public class RuntimeFlags {

	public static int flowState = 0;
}
