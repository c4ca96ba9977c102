/*
 * Two callbacks, one for the program's start and one for its stop.
 */
package com.brabeza.settings;

public interface AppEventListener {

	void onStart();

	void onStop();
}
