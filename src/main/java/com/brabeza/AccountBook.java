package com.brabeza;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.brabeza.settings.ListenerRegistry;
import com.brabeza.settings.TableDataSource;
import com.brabeza.settings.ValueTable;

/**
 * The entries of a document, one row per entry and a column per field.
 */
public class AccountBook implements ValueTable, TableDataSource {

	private final ArrayList<LogEntry> entries = new ArrayList<LogEntry>();

	/**
	 * Adds the entry and tells the registered listeners.
	 */
	public void add(LogEntry entry) {
		entries.add(entry);
		// The entry is stored before listeners are told, so a listener that reads this book
		// already sees the new row.
		ListenerRegistry.getInstance().notifyChanged(this);
	}

	public List<LogEntry> getEntries() {
		// Callers get a read-only view of the live list, not a copy, so it shows entries added
		// later.
		return Collections.unmodifiableList(entries);
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return entries.get(row).getValue(column);
	}

	@Override
	public int getLevelCount() {
		int levels = 0;
		for (LogEntry entry : entries) {
			// The level column always holds an Integer boxed from the constructor's int, so this
			// cast holds. An empty book gives 0.
			levels = Math.max(levels, (Integer) entry.getValue(LogEntry.LEVEL));
		}
		return levels;
	}
}
