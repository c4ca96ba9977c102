package com.brabeza.settings;

/**
 * The source of a settings change: the setting that changed.
 */
public interface FlowState {
}
