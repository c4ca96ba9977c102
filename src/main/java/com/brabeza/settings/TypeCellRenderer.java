/*
 * One opaque label reused for every row of a list. It shows the icon that AnnotationDialog gives
 * for the value's text, painted in the list's selection or normal background.
 */
package com.brabeza.settings;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows an annotation type in the type combo by its icon.
 */
public class TypeCellRenderer extends JLabel implements ListCellRenderer
{
    public TypeCellRenderer()
    {
        // Opaque, so the background set for each row is painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        // A null value clears the icon, and no text is ever set.
        setIcon(value == null ? null : AnnotationDialog.getIcon(value.toString()));
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        return this;
    }
}
