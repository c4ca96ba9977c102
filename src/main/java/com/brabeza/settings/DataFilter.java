package com.brabeza.settings;

/**
 * A filter set on the data.
 */
public class DataFilter {
}
