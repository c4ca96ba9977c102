/*
 * Named settings kept in the java.util.prefs user tree, under the node given by the settings.node
 * system property or its default path. Each static accessor returns the one Preferences object for
 * its key from a shared map, so listeners added to it stay attached across calls. A read falls
 * back to the default supplier whenever the store holds no value for the key. A write or reset
 * flushes the store and then tells that setting's DateListeners the new value.
 */
package com.brabeza.settings;

import java.util.HashMap;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.prefs.BackingStoreException;

/**
 * One stored setting. Each setting is kept in java.util.prefs under the name of its accessor,
 * so a value set in one run is read back in the next.
 */
public class Preferences implements FlowState {

	private static final java.util.prefs.Preferences store = java.util.prefs.Preferences.userRoot()
			.node(System.getProperty("settings.node", "/com/brabeza/settings"));

	/**
	 * One object per key, created on the first call for that key and kept for the rest of the run.
	 */
	private static final HashMap<String, Preferences> settings = new HashMap<String, Preferences>();

	private final String key;

	private final Supplier<String> defaultValue;

	private final Vector<DateListener> listeners = new Vector<DateListener>();

	private Preferences(String key, Supplier<String> defaultValue) {
		this.key = key;
		this.defaultValue = defaultValue;
	}

	private static Preferences setting(String key, String defaultValue) {
		return setting(key, () -> defaultValue);
	}

	/**
	 * computeIfAbsent keeps the default given on the first call for a key, and later calls with
	 * another default get the existing object. Synchronized, so two threads asking for the same
	 * key get the same object.
	 */
	private static synchronized Preferences setting(String key, Supplier<String> defaultValue) {
		return settings.computeIfAbsent(key, k -> new Preferences(k, defaultValue));
	}

	public static Preferences applicationStyle() { return setting("applicationStyle", ""); }
	public static Preferences autoPause() { return setting("autoPause", "1"); }
	public static Preferences autoResume() { return setting("autoResume", "false"); }
	public static Preferences autoStart() { return setting("autoStart", "false"); }
	public static Preferences dateOrder() { return setting("dateOrder", ""); }
	public static Preferences dateSeparator() { return setting("dateSeparator", "/"); }
	public static Preferences fallbackText() { return setting("fallbackText", ""); }
	public static Preferences forcedStyle() { return setting("forcedStyle", "false"); }
	public static Preferences intervalHours() { return setting("intervalHours", "1"); }
	public static Preferences intervalMinutes() { return setting("intervalMinutes", "1"); }
	public static Preferences intervalMode() { return setting("intervalMode", ""); }
	public static Preferences lastSavePath() { return setting("lastSavePath", ""); }
	public static Preferences maxViewers() { return setting("maxViewers", "0"); }
	public static Preferences ownerKeyEnabled() { return setting("ownerKeyEnabled", "false"); }
	public static Preferences ownerSignature() { return setting("ownerSignature", ""); }
	public static Preferences panelWidth() { return setting("panelWidth", "400"); }
	public static Preferences password() { return setting("password", ""); }
	public static Preferences styleLocked() { return setting("styleLocked", "false"); }
	public static Preferences timeZone() { return setting("timeZone", ""); }

	/**
	 * The default is computed again on each read, so it follows the current dateOrder value until
	 * a dateFormat value is stored.
	 */
	public static Preferences dateFormat() {
		return setting("dateFormat", () -> DateFormats.getDefaultPattern(dateOrder().getValue()));
	}

	/**
	 * The setting the program cannot work without: the owner's signature.
	 */
	public static Preferences getInstance() {
		return ownerSignature();
	}

	public String getValue() {
		return store.get(key, getDefault());
	}

	public void setValue(String value) {
		store.put(key, value);
		changed(value);
	}

	public String getString() {
		return getValue();
	}

	public void setString(String value) {
		setValue(value);
	}

	/**
	 * Integer.parseInt throws NumberFormatException when the stored or default text is not a whole
	 * number, for example an empty value.
	 */
	public int getInt() {
		return Integer.parseInt(getValue());
	}

	public void setInt(int value) {
		setValue(Integer.toString(value));
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case, so an empty or unknown
	 * value reads as false.
	 */
	public boolean getBoolean() {
		return Boolean.parseBoolean(getValue());
	}

	public void setBoolean(boolean value) {
		setValue(Boolean.toString(value));
	}

	public double getNumericValue() {
		return Double.parseDouble(getValue());
	}

	/**
	 * With the key removed, later reads return the default again, and the listeners are told that
	 * default.
	 */
	public void reset() {
		store.remove(key);
		changed(getDefault());
	}

	/**
	 * Compares texts, so a stored value equal to the default also counts, while isMissing tells
	 * whether anything is stored at all.
	 */
	public boolean isDefault() {
		return getValue().equals(getDefault());
	}

	public String getDefault() {
		return defaultValue.get();
	}

	public boolean isMissing() {
		return store.get(key, null) == null;
	}

	public void addListener(DateListener listener) {
		listeners.add(listener);
	}

	/**
	 * A failed flush is shown in an error dialog, and the listeners are still told afterwards.
	 */
	private void changed(String value) {
		try {
			store.flush();
		} catch (BackingStoreException e) {
			Dialogs.showError(e.toString());
		}
		for (DateListener listener : listeners) {
			listener.onSettingsChanged(this, key, value);
		}
	}
}
