package com.brabeza.settings;

/**
 * Told when a watched setting changes.
 */
public interface DateListener {

	/**
	 * This receives the state that changed, along with the key and its new value.
	 */
	void onSettingsChanged(FlowState source, String key, String value);
}
