/*
 * Drives the annotation dialog through Ui.answer, which runs the opening call and hands the shown
 * dialog to a callback. The tests then check the dialog's static results: the annotation id, the
 * notes and the choice field. The open helper records three things before it presses the first
 * button, so each test sees the dialog's starting state.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

import com.brabeza.AccountBook;
import com.brabeza.spv.data.shadowData.Annotation;

public class AnnotationDialogTest {

	private final AccountBook book = new AccountBook();

	/** Opens the dialog, notes its notes and whether Delete is enabled, and presses OK. */
	private List<Object> open(Annotation annotation) throws Exception {
		List<Object> seen = new ArrayList<Object>();
		// Ui.answer returns only after the callback has handled the dialog. The first button is
		// pressed last, so the recorded values come from the untouched dialog.
		Ui.answer(() -> AnnotationDialog.show(book, annotation), dialog -> {
			seen.add(Ui.all(dialog, JTextArea.class).get(0).getText());
			seen.add(Ui.buttons(dialog).get(1).isEnabled());
			seen.add(AnnotationDialog.getTypeCombo().getSelectedIndex());
			Ui.buttons(dialog).get(0).doClick();
		});
		return seen;
	}

	@Test
	public void opensForANewAnnotationAndForAnExistingOne() throws Exception {
		// A null annotation gives blank notes, a disabled second button and an annotation id of 0.
		assertEquals(List.of("", false, 0), open(null));
		assertEquals(0, AnnotationDialog.getAnnotationId());

		assertEquals(List.of("remember the receipt", true, 0), open(new Annotation(7, "", "remember the receipt")));
		assertEquals(7, AnnotationDialog.getAnnotationId());
		assertEquals("remember the receipt", AnnotationDialog.getNotes());
		// every button carries the blank command of the first label tested: Apply
		assertEquals(2, AnnotationDialog.choice);
	}

	@Test
	public void closingFromTheTitleBarLeavesNoEarlierDeleteStanding() throws Exception {
		// Seeding choice with 3 shows that a title-bar close overwrites it with 2 rather than
		// leaving the earlier value standing.
		AnnotationDialog.choice = 3;

		Ui.answer(() -> AnnotationDialog.show(book, new Annotation(7, "", "kept")),
				dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));

		assertEquals(2, AnnotationDialog.choice);
	}

	@Test
	public void everyTypeHasAnIcon() {
		assertNotNull(AnnotationDialog.getIcon(""));
		// Expects exactly 24 icons in the array.
		assertEquals(24, AnnotationDialog.getIcons().length);
		assertTrue(AnnotationDialog.getTypeCombo().getRenderer() instanceof TypeCellRenderer);
	}
}
