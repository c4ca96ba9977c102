package com.brabeza.settings;

/**
 * Export type 1: comma separated values.
 */
public class ExtensionFilterA extends ExportFilter {

	public ExtensionFilterA() {
		super(".csv", "Comma separated values");
	}
}
