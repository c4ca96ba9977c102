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
	 * Runs the action on the event thread, waits for the dialog it opens, hands that dialog to the
	 * answer (on the event thread) and returns what the action returned.
	 */
	static <T> T answer(Callable<T> action, Consumer<JDialog> answer) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(action.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		JDialog dialog = awaitDialog(result);
		SwingUtilities.invokeAndWait(() -> answer.accept(dialog));
		return result.get(10, TimeUnit.SECONDS);
	}

	static void answer(Runnable action, Consumer<JDialog> answer) throws Exception {
		answer(() -> {
			action.run();
			return null;
		}, answer);
	}

	private static JDialog awaitDialog(CompletableFuture<?> result) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			if (result.isDone()) {
				result.get();
				throw new AssertionError("no dialog was opened");
			}
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					return (JDialog) window;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog was opened in time");
	}

	/** The message of a JOptionPane dialog. */
	static Object message(JDialog dialog) {
		return all(dialog, JOptionPane.class).get(0).getMessage();
	}

	static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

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
