package com.brabeza.settings;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.brabeza.AccountBook;
import com.brabeza.AppState;
import com.brabeza.LogEntry;
import com.brabeza.spv.data.shadowData.Annotation;

/**
 * The main window and the program's start: the filter tool bar, the date range panel, the chart,
 * the transaction entry panel and the status line over the active document's book.
 */
public class SPVFrame extends JFrame implements FilterBarOwner, DataEventListener {

	public static SPVFrame mainFrame = null;

	public static boolean flowFlag = false;

	public static boolean altMode = false;

	public static boolean toggleFlag = false;

	/** Open actions and updates: the window is busy while there are any. */
	private static int busy = 0;

	private static final ArrayList<FilterChange> history = new ArrayList<FilterChange>();

	final FilterToolBar filterBar;

	final ChartPanel chartPanel;

	/** The annotation made last, if any. */
	private Annotation annotation = null;

	SPVFrame() {
		super("Settings");
		// The book is taken from the active document once; opening another document later does not
		// rebind this window.
		AccountBook book = getActiveDocument().getBook();

		filterBar = new FilterToolBar("Filters", this, book);
		DateRangePanel dateRangePanel = new DateRangePanel();
		CalendarHolder today = new CalendarHolder();
		today.setStartNow();
		today.setEndNow();
		// The range panel starts with both ends at the current time.
		dateRangePanel.setDates(today.startCalendar.getTime(), today.endCalendar.getTime());
		chartPanel = new ChartPanel(new DataModel(book));
		chartPanel.initResources();
		TransactionEntryPanel entryPanel = new TransactionEntryPanel(new Dimension(700, 180), 0, 0);
		// The entry panel's data source is static, so this book is the source for every entry
		// panel.
		TransactionEntryPanel.setDataSource(book);

		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		top.add(filterBar);
		top.add(dateRangePanel);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(entryPanel, BorderLayout.CENTER);
		// StatusLine is a single shared label; adding it here takes it out of any container that
		// held it before.
		bottom.add(StatusLine.getInstance(), BorderLayout.SOUTH);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(chartPanel, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);

		JMenu menu = new JMenu("Tools");
		menu.add(menuItem("Preferences...", e -> PreferencesDialog.show(this)));
		menu.add(menuItem("Annotation...", e -> editAnnotation(book)));
		menu.add(menuItem("Pick a resource...", e -> ValuePickerDialog.show(book, LogEntry.RESOURCE)));
		// Types 0 and 1 pick the tab and comma separators in export, and FileExporter opens the
		// file for the same type.
		menu.add(menuItem("Export as text...", e -> export(book, 0)));
		menu.add(menuItem("Export as CSV...", e -> export(book, 1)));
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);

		// There is no way to unregister, so every frame made keeps receiving book notices.
		ListenerRegistry.getInstance().register(this);
		// Closing this window ends the JVM.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(900, 760);
	}

	/**
	 * Starts the program.
	 *
	 * @param args the path name of the document to work on, if any
	 */
	public static void main(String[] args) {
		// Everything, opening the document too, runs on the Swing event thread.
		SwingUtilities.invokeLater(() -> {
			if (args.length > 0) {
				// Only the first argument is used. The document must be opened before the frame is
				// built, because the constructor reads the active document.
				DocumentManager.getInstance().open(args[0]);
			}
			mainFrame = new SPVFrame();
			mainFrame.setVisible(true);
			// Called only once the frame is visible.
			TransactionEntryPanel.checkConfigured();
		});
	}

	private static JMenuItem menuItem(String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		return item;
	}

	/**
	 * Opens the annotation dialog on the annotation made last; keeps what it gives unless it was deleted.
	 */
	private void editAnnotation(AccountBook book) {
		AnnotationDialog.show(book, annotation);
		// Choice 3 clears the kept annotation; every other choice builds a new one from the
		// dialog's static state.
		if (AnnotationDialog.choice == 3) {
			annotation = null;
		} else {
			// The first annotation gets id 1; later ones keep the id of the one before.
			annotation = new Annotation(annotation == null ? 1 : annotation.getId(),
					AnnotationDialog.getSelectedType(), AnnotationDialog.getNotes());
		}
	}

	/**
	 * Writes the book's rows to the file the user chooses: one line a row, its values separated by a
	 * tab (type 0) or a comma (type 1).
	 */
	private void export(AccountBook book, int type) {
		// A null stream ends the export without writing anything.
		FileOutputStream stream = FileExporter.openExportStream(type);
		if (stream == null) {
			return;
		}
		String separator = type == 0 ? "\t" : ",";
		// The writer owns the stream, so closing it closes the file, on error too.
		try (Writer out = new OutputStreamWriter(stream, "UTF-8")) {
			for (int row = 0; row < book.getRowCount(); row++) {
				for (int column = 0; column < LogEntry.COLUMNS; column++) {
					Object value = book.getValueAt(row, column);
					String text = value == null ? "" : value.toString();
					// A value is quoted when it holds the separator, a quote or a line break;
					// a"b,c in CSV is written "a""b,c".
					if (text.contains(separator) || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
						// RFC 4180: quoted, each double quote doubled
						text = "\"" + text.replace("\"", "\"\"") + "\"";
					}
					// Separators go only between columns, so a row has no trailing separator.
					out.write((column > 0 ? separator : "") + text);
				}
				// Rows end with the platform line separator, so the line ending differs between
				// systems.
				out.write(System.lineSeparator());
			}
		} catch (IOException e) {
			// A write error is shown and ends the export; lines already written stay in the file.
			Dialogs.showError(e.toString());
		}
	}

	/**
	 * Shows the bar's filters in the status line.
	 */
	@Override
	public void onFilterChanged(boolean restored, FilterToolBar bar) {
		StatusLine.setMessage(bar.getFilter().getDescription());
	}

	@Override
	public void onChanged(AccountBook book, List<AccountBook> tables) {
		// The rebuild flag is set before the refresh on every book change.
		chartPanel.setRebuild(true);
		chartPanel.refresh();
	}

	@Override
	public void onRefreshed(List<LogEntry> logEntries) {
	}

	public static Document getActiveDocument() {
		// A document is made on the first call if none was opened.
		return DocumentManager.getInstance().getActiveDocument();
	}

	public static AppState getAppState() {
		return getActiveDocument().getAppState();
	}

	public static synchronized void beginAction() {
		// Calls must pair with endAction; the count has no floor, so an unpaired endAction leaves
		// it negative and isBusy false.
		busy++;
	}

	public static synchronized void endAction() {
		busy--;
	}

	/**
	 * Updates count the same as actions; isBusy cannot tell them apart.
	 */
	public static void beginUpdate() {
		beginAction();
	}

	public static void endUpdate() {
		endAction();
	}

	static synchronized boolean isBusy() {
		return busy > 0;
	}

	public static boolean isHistoryEnabled() {
		return true;
	}

	/**
	 * Keeps a change of the filters.
	 */
	public static void addHistory(FilterChange change) {
		// The history grows without limit and spans all documents, each change carrying its
		// document id; call from the event thread, as the list is not synchronized.
		history.add(change);
	}

	/**
	 * The mouse entered a link: shows the hand cursor.
	 */
	public static void onLinkHoverStart() {
		// Before main builds the frame, hover events do nothing.
		if (mainFrame != null) {
			mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * The mouse left a link.
	 *
	 * @param restoreCursor whether the default cursor comes back
	 */
	public static void onLinkHoverEnd(boolean restoreCursor) {
		// With restoreCursor false the hand cursor stays.
		if (mainFrame != null && restoreCursor) {
			mainFrame.setCursor(Cursor.getDefaultCursor());
		}
	}
}
