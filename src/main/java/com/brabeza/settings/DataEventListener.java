package com.brabeza.settings;

import java.util.List;

import com.brabeza.AccountBook;
import com.brabeza.LogEntry;

/**
 * Told when an account book changes.
 */
public interface DataEventListener {

	/**
	 * book is the one that changed. DataModel compares it by identity with its own book.
	 */
	void onChanged(AccountBook book, List<AccountBook> tables);

	void onRefreshed(List<LogEntry> logEntries);
}
