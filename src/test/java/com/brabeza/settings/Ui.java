package com.brabeza.settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives modal windows from a test: the action runs on the event thread, the test answers the
 * dialog it opens.
 */
final class Ui {

	private Ui() {
	}

	/**
	 * Runs the action on the event thread; each dialog it opens in turn goes to the next answer (on
	 * the event thread), which closes it. Returns what the action returned.
	 */
	@SafeVarargs
	static <T> T answer(Callable<T> action, Consumer<JDialog>... answers) throws Exception {
		// Run the action with invokeLater so that a modal dialog blocks only the event thread
		// while this thread keeps polling for it; invokeAndWait here would wait until the dialog
		// closed.
		CompletableFuture<T> result = new CompletableFuture<T>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(action.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// The dialog answered last is skipped, so it is not found and answered again while it is
		// still closing.
		JDialog answered = null;
		for (Consumer<JDialog> answer : answers) {
			JDialog dialog = awaitDialog(result, answered);
			SwingUtilities.invokeAndWait(() -> answer.accept(dialog));
			answered = dialog;
		}
		return result.get(10, TimeUnit.SECONDS);
	}

	@SafeVarargs
	static void answer(Runnable action, Consumer<JDialog>... answers) throws Exception {
		answer(() -> {
			action.run();
			return null;
		}, answers);
	}

	/** Waits for a showing dialog other than the one answered last. */
	private static JDialog awaitDialog(CompletableFuture<?> result, JDialog answered) throws Exception {
		// Polls every 20 ms for up to 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// If the action has finished, get() rethrows its failure wrapped in an
			// ExecutionException; otherwise no dialog is coming.
			if (result.isDone()) {
				result.get();
				throw new AssertionError("no dialog was opened");
			}
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && window != answered) {
					return (JDialog) window;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog was opened in time");
	}

	/** Clicks the button once the answer has returned: for a click that opens another dialog. */
	static void clickLater(JButton button) {
		// An immediate doClick that opens a modal dialog would block the answer, and invokeAndWait
		// would never return.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The message of a JOptionPane dialog. */
	static Object message(JDialog dialog) {
		return all(dialog, JOptionPane.class).get(0).getMessage();
	}

	static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** The plain buttons in the container, arrow buttons of scroll bars and combos left out. */
	static List<JButton> buttons(Container container) {
		List<JButton> buttons = all(container, JButton.class);
		// An exact class match drops JButton subclasses such as scroll bar and combo arrows.
		buttons.removeIf(button -> button.getClass() != JButton.class);
		return buttons;
	}

	/**
	 * Depth first: a container comes before its own children, so get(0) is the outermost match.
	 */
	static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}
}
