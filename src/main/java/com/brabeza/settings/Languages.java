package com.brabeza.settings;

import java.util.Locale;

public class Languages {

	/**
	 * Locale whose messages are stored in another encoding and must be recoded when read.
	 */
	public static final Locale recodedLocale = Locale.CHINESE;
}
