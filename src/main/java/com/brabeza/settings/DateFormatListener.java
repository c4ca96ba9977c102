/*
 * Listens to the separator combo of the preferences dialog and asks the dialog to refresh its date
 * samples only when a different separator becomes selected. It keeps the last separator it has
 * seen to compare with each new selection.
 */
package com.brabeza.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Refreshes the date samples when another separator is chosen.
 */
public class DateFormatListener implements ItemListener {

    private Object separator;

    public DateFormatListener(PreferencesDialog dialog, String separator) {
        this.separator = separator;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object chosen = PreferencesDialog.getSeparatorCombo().getSelectedItem();
        // Deselect events and reselecting the same separator are skipped, so each real change
        // refreshes the samples only once.
        if (e.getStateChange() == ItemEvent.SELECTED && !chosen.equals(separator)) {
            separator = chosen;
            PreferencesDialog.refreshDates();
        }
    }
}
