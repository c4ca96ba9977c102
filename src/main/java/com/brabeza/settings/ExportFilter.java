package com.brabeza.settings;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter of one export type: folders and files with its extension.
 */
public abstract class ExportFilter extends FileFilter {

	private final String extension;

	private final String description;

	/**
	 * @param extension the extension with its dot, e.g. ".txt"
	 */
	protected ExportFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public String getExtension() {
		return extension;
	}

	public boolean hasExtension(String fileName) {
		// Only the file name is lowered, so the extension must be given in lower case; ".txt" then
		// matches "A.TXT".
		return fileName.toLowerCase().endsWith(extension);
	}

	@Override
	public boolean accept(File file) {
		// Folders pass so the chooser can still browse into them.
		return file.isDirectory() || hasExtension(file.getName());
	}

	@Override
	public String getDescription() {
		// For example "Text, tab separated (*.txt)".
		return description + " (*" + extension + ")";
	}
}
