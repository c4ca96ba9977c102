package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the style icon's text of the plain style.
 */
public class PlainStyleListener implements ActionListener {

    public PlainStyleListener(PreferencesDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With an empty text the label shows only its icon, if it has one.
        PreferencesDialog.getIconLabel().setText("");
    }
}
