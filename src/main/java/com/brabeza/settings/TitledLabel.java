package com.brabeza.settings;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label of a fixed size whose tool tip holds its whole text, which may not fit.
 */
public class TitledLabel extends JLabel {

    public TitledLabel(String text, Dimension size, Font font) {
        super(text);
        setFont(font);
        setPreferredSize(size);
        setMaximumSize(size);
        // The tool tip shows the whole text when the fixed size cuts it off; later setText calls
        // do not update it.
        setToolTipText(text);
    }
}
