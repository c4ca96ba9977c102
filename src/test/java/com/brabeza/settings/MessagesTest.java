/*
 * Checks the localized lookups of Messages against the shipped resource bundle, along with its
 * affirmative test and array search helpers.
 */
package com.brabeza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessagesTest {

	@Test
	public void readsTheShippedBundle() {
		// the hidden keys are all "": the shipped bundle maps "" to ""
		assertEquals("", Messages.getLocalizedString(""));
		assertEquals("", Messages.textForBoolean(true));
		// formatOrdinal(1, 5) gives a space followed by 5.
		assertEquals(" 5", Messages.formatOrdinal(1, 5));
	}

	@Test
	public void affirmativeTextIsTheLocalizedYes() {
		assertTrue(Messages.isAffirmative(""));
		assertFalse(Messages.isAffirmative("no"));
	}

	@Test
	public void indexOfFindsTheFirstMatchOrAnswersMinusOne() {
		// Among duplicates the first match wins, giving index 1. No match or a null array gives
		// -1.
		assertEquals(1, Messages.indexOf(new String[] {"a", "b", "b"}, "b"));
		assertEquals(-1, Messages.indexOf(new String[] {"a"}, "c"));
		assertEquals(-1, Messages.indexOf(null, "c"));
	}
}
