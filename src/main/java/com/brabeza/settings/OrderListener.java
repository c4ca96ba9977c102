package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the date samples when another date order is chosen.
 */
public class OrderListener implements ActionListener {

    public OrderListener(PreferencesDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The refresh goes through the static state of PreferencesDialog.
        PreferencesDialog.refreshDates();
    }
}
