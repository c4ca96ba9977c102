package com.brabeza.settings;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field of the preferences dialog's size that reports Enter to its listener.
 */
public class InputField extends JTextField {

    public InputField(ActionListener listener, String text) {
        super(text);
        addActionListener(listener);
        // Preferred and maximum size are the same, so box layouts do not stretch the field past
        // the dialog's size.
        setPreferredSize(PreferencesDialog.getDefaultSize());
        setMaximumSize(PreferencesDialog.getDefaultSize());
    }
}
