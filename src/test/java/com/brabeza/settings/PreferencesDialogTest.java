/*
 * Opens PreferencesDialog through Ui.answer over a cleared settings node with a few stored values.
 * The tests check that the fields show those values and that each section shows a distinct page.
 * They also check that closing by button or by title bar leaves result 2, and that show returns
 * true.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPasswordField;

import org.junit.Before;
import org.junit.Test;

public class PreferencesDialogTest {

	@Before
	public void clearSettings() throws Exception {
		TestSettings.clear();
	}

	@Test
	public void opensOnEachPageWithTheStoredValuesAndAButtonClosesIt() throws Exception {
		Preferences.ownerSignature().setValue("Alice Owner");
		Preferences.fallbackText().setValue("fallback");
		Preferences.maxViewers().setInt(3);
		Preferences.intervalHours().setInt(7);
		List<String> texts = new ArrayList<String>();
		List<Component> pages = new ArrayList<Component>();

		// Fields are read before any section is chosen. Each of the four sections is then
		// selected, and the last content-pane component is taken as its page.
		boolean shown = Ui.answer(() -> PreferencesDialog.show(null, 3), dialog -> {
			for (InputField field : Ui.all(dialog, InputField.class)) {
				texts.add(field.getText());
			}
			JList sections = Ui.all(dialog, JList.class).get(0);
			for (int section = 0; section < 4; section++) {
				sections.setSelectedIndex(section);
				Component[] parts = dialog.getContentPane().getComponents();
				pages.add(parts[parts.length - 1]);
				if (section == 0) {
					// The first section also holds an AmountField, whose text 7 completes the
					// list.
					texts.add(Ui.all(dialog, AmountField.class).get(0).getText());
				}
			}
			Ui.buttons(dialog).get(0).doClick();
		});

		assertTrue(shown);
		assertEquals(2, PreferencesDialog.result);
		assertEquals("[Alice Owner, fallback, 3, 7]", texts.toString());
		// Consecutive pages must be different objects, so selecting a section replaces the page.
		for (int i = 1; i < pages.size(); i++) {
			assertNotSame(pages.get(i - 1), pages.get(i));
		}
	}

	@Test
	public void closedFromItsTitleBarItCancelsAndOpensAgain() throws Exception {
		Ui.answer(() -> PreferencesDialog.show(null, 3),
				dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertEquals(2, PreferencesDialog.result);

		// After a title-bar close, the one-argument show opens again and returns true.
		assertTrue(Ui.answer(() -> PreferencesDialog.show(null), dialog -> Ui.buttons(dialog).get(0).doClick()));
	}

	@Test
	public void passwordCheckBoxShowsAndHidesThePasswordRow() throws Exception {
		int[] fields = new int[2];
		Ui.answer(() -> PreferencesDialog.show(null, 3), dialog -> {
			Component[] parts = dialog.getContentPane().getComponents();
			// The check box is found on the last content-pane component, which is the page shown
			// when the dialog opens.
			JCheckBox showPassword = Ui.all((Container) parts[parts.length - 1], JCheckBox.class).get(0);
			showPassword.doClick();
			fields[0] = Ui.all(dialog, JPasswordField.class).size();
			showPassword.doClick();
			fields[1] = Ui.all(dialog, JPasswordField.class).size();
			Ui.buttons(dialog).get(0).doClick();
		});

		// One click adds a password field, and the second click removes it again.
		assertEquals(1, fields[0]);
		assertEquals(0, fields[1]);
	}
}
