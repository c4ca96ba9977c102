/*
 * Holds one public static int setting, zero unless code changes it.
 */
package com.brabeza.settings;

public class Constants {

    public static int USE_LESS_MEMORY = 0;
}
