/*
 * Holds one public static flag, false until some code sets it.
 */
package com.brabeza.settings;

public class Config {

	public static boolean flowFlag = false;
}
