/*
 * One shared label, made when the class loads, that the static getMessage and setMessage read and
 * write.
 */
package com.brabeza.settings;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The status line at the foot of the main window.
 */
public class StatusLine extends JLabel {

    private static final StatusLine instance = new StatusLine();

    private StatusLine() {
        // Pads the text by 2 pixels above and below and by 5 at the sides.
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    }

    public static StatusLine getInstance() {
        return instance;
    }

    public static String getMessage() {
        return instance.getText();
    }

    public static void setMessage(String message) {
        instance.setText(message);
    }
}
