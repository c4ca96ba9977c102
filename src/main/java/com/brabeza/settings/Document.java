package com.brabeza.settings;

import com.brabeza.AccountBook;
import com.brabeza.AppState;

/**
 * An open document: its id, its path name, its account book and the state over that book.
 */
public class Document {

	private static int lastId = 0;

	private final int id;

	private final String pathName;

	private final AccountBook book = new AccountBook();

	private final AppState appState = new AppState(book);

	Document(String pathName) {
		// Ids count up from 1 in the order documents are made, through one static counter shared
		// by all documents.
		this.id = ++lastId;
		this.pathName = pathName;
	}

	public int getId() {
		return id;
	}

	public String getPathName() {
		return pathName;
	}

	public AccountBook getBook() {
		return book;
	}

	public AppState getAppState() {
		return appState;
	}
}
