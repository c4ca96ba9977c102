package com.brabeza.settings;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A field for a date in the short date format.
 */
public class DateTextField extends JTextField {

    public DateTextField(ActionListener listener, String text) {
        super(text);
        // A JTextField fires its action listeners when Enter is pressed.
        addActionListener(listener);
        // Equal preferred and maximum sizes keep the field narrow inside a BoxLayout.
        setPreferredSize(TransactionEntryPanel.getNarrowSize());
        setMaximumSize(TransactionEntryPanel.getNarrowSize());
    }
}
