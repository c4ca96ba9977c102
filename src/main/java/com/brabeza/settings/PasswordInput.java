package com.brabeza.settings;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * A password field of the preferences dialog's size that reports Enter to its listener.
 */
public class PasswordInput extends JPasswordField {

    public PasswordInput(ActionListener listener, String text) {
        super(text);
        addActionListener(listener);
        setPreferredSize(PreferencesDialog.getDefaultSize());
        // Preferred and maximum size match, as in InputField, so box layouts keep the field at the
        // dialog's size.
        setMaximumSize(PreferencesDialog.getDefaultSize());
    }
}
