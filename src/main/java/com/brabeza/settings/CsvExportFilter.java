package com.brabeza.settings;

/**
 * Export type 1: comma separated values.
 */
public class CsvExportFilter extends ExportFilter {

	public CsvExportFilter() {
		// The extension is given with its leading dot.
		super(".csv", "Comma separated values");
	}
}
