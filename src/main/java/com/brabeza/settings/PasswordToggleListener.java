package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password row when its check box changes.
 */
public class PasswordToggleListener implements ActionListener {

    public PasswordToggleListener(PreferencesDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Runs on every change of the check box, both checking and unchecking.
        PreferencesDialog.refreshPassword();
    }
}
