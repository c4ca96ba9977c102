package com.brabeza.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the count of the chosen unit: the first unit's count or the second's.
 */
public class UnitChangeListener implements ItemListener {

    public UnitChangeListener(PreferencesDialog dialog) {
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Combo boxes also report DESELECTED for the old item; acting on SELECTED alone updates
        // the field once.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        // Index 0 is the first unit; every other index shows the second unit's count.
        boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
        int count = first ? PreferencesDialog.getPrimaryCount() : PreferencesDialog.getSecondaryCount();
        PreferencesDialog.getCountField().setText(Integer.toString(count));
    }
}
