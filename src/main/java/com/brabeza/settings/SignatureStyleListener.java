package com.brabeza.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the style icon's text of the signature style.
 */
public class SignatureStyleListener implements ActionListener {

    public SignatureStyleListener(PreferencesDialog dialog) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The text is read from the dialog on each event, so later changes to it show.
        PreferencesDialog.getIconLabel().setText(PreferencesDialog.getTextTwo());
    }
}
