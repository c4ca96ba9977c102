package com.brabeza.settings;

/**
 * The settings node the tests use (set by the build), cleared between tests.
 */
final class TestSettings {

	private TestSettings() {
	}

	static void clear() throws Exception {
		java.util.prefs.Preferences node = java.util.prefs.Preferences.userRoot()
				.node(System.getProperty("settings.node"));
		// flush writes the cleared node to the backing store, so a second JVM started by a test
		// sees it.
		node.clear();
		node.flush();
	}
}
