package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the style icon's text of the watermark style.
 */
public class WatermarkStyleListener implements ActionListener {

    public WatermarkStyleListener(PreferencesDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads and writes static members of PreferencesDialog, so every listener instance updates
        // the same shared label.
        PreferencesDialog.getIconLabel().setText(PreferencesDialog.getTextOne());
    }
}
