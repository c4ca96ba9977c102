package com.brabeza.settings;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Clears the status line, whose text becomes the description of the next entry.
 */
public class ClearAction extends AbstractAction {

    /**
     * The panel is not kept, because the label is updated through a static method.
     */
    public ClearAction(TransactionEntryPanel panel, String label) {
        super(label);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The status line is emptied first, then the clear label is updated.
        StatusLine.setMessage("");
        TransactionEntryPanel.updateClearLabel(true);
    }
}
