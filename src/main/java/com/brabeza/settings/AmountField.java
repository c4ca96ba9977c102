/*
 * A Swing text field whose document filter checks each edit against the full text it would
 * produce. An edit applies only when that text is empty, or is one to ten digits not above the
 * maximum; any other edit is dropped with a beep. The two-argument constructor caps the value at
 * Integer.MAX_VALUE.
 */
package com.brabeza.settings;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes a whole number, not above its maximum.
 */
public class AmountField extends JTextField {

    private final long maximum;

    public AmountField(String text, int columns) {
        this(text, columns, Integer.MAX_VALUE);
    }

    public AmountField(String text, int columns, long maximum) {
        super(text, columns);
        this.maximum = maximum;
        // Caps the width at the preferred size for the given columns, so a box layout does not
        // stretch the field.
        setMaximumSize(getPreferredSize());
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes)
                    throws BadLocationException {
                // An insert is a replace of zero characters, so one check covers typing and
                // pasting.
                replace(bypass, offset, 0, text, attributes);
            }

            @Override
            public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
                    throws BadLocationException {
                String current = bypass.getDocument().getText(0, bypass.getDocument().getLength());
                // Builds the text the edit would leave: "12" with "3" inserted at offset 1 gives
                // "132".
                String next = current.substring(0, offset) + (text == null ? "" : text)
                        + current.substring(offset + length);
                if (accepts(next)) {
                    super.replace(bypass, offset, length, text, attributes);
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });
    }

    boolean accepts(String text) {
        // Ten digits at most always fit in a long, so parseLong cannot overflow here; empty text
        // is allowed so the field can be cleared.
        return text.isEmpty() || text.matches("\\d{1,10}") && Long.parseLong(text) <= maximum;
    }
}
