package com.brabeza.settings;

/**
 * Export type 0: text, tab separated.
 */
public class ExtensionFilterB extends ExportFilter {

	public ExtensionFilterB() {
		super(".txt", "Text, tab separated");
	}
}
