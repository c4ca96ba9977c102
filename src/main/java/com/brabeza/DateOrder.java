/*
 * Orders of day, month and year; DateFormatStyle turns each into the part a date starts with.
 */
package com.brabeza;

public enum DateOrder {
	DMY, MDY, YMD
}
