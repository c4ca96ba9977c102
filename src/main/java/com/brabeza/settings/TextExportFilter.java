package com.brabeza.settings;

/**
 * Export type 0: text, tab separated.
 */
public class TextExportFilter extends ExportFilter {

	public TextExportFilter() {
		// Lower-case extension, as hasExtension requires; this is export type 0 in SPVFrame.
		super(".txt", "Text, tab separated");
	}
}
