package com.brabeza.settings;

/**
 * Keeps the document the program works on.
 */
public class DocumentManager {

	private static final DocumentManager instance = new DocumentManager();

	private Document activeDocument = null;

	public static DocumentManager getInstance() {
		return instance;
	}

	/**
	 * @return the open document; a new one when none was opened
	 */
	public synchronized Document getActiveDocument() {
		// An "Untitled" document is made on the first call when none was opened, so this never
		// returns null.
		if (activeDocument == null) {
			activeDocument = new Document("Untitled");
		}
		return activeDocument;
	}

	/**
	 * Each call makes a new document with a new id, even for the same path name.
	 */
	public synchronized void open(String pathName) {
		activeDocument = new Document(pathName);
	}
}
