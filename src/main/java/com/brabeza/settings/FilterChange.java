package com.brabeza.settings;

/**
 * A change of the filters of a document, as kept in the history.
 */
public class FilterChange {

	private final int documentId;

	private final FilterSnapshot filter;

	/**
	 * Pairs the snapshot with its document's id, so changes of different documents stay apart.
	 */
	public FilterChange(int documentId, FilterSnapshot filter) {
		this.documentId = documentId;
		this.filter = filter;
	}

}
