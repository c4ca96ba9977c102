package com.brabeza.settings;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel of a fixed size that lays out what is added to it in a row or a column.
 */
public class BasePanel extends JPanel {

    /**
     * @param size size of the panel
     * @param axis BoxLayout axis
     */
    public BasePanel(Dimension size, int axis) {
        setLayout(new BoxLayout(this, axis));
        setPreferredSize(size);
        // Setting the maximum to the preferred size keeps a BoxLayout parent from stretching the
        // panel.
        setMaximumSize(size);
        // Left alignment lines panels up on their left edge when they are stacked in a vertical
        // BoxLayout.
        setAlignmentX(Component.LEFT_ALIGNMENT);
    }

    /**
     * A column placed at the given position.
     */
    public BasePanel(Dimension size, int x, int y) {
        this(size, BoxLayout.Y_AXIS);
        // These bounds take effect only in a parent without a layout manager. A layout manager
        // would override them.
        setBounds(x, y, size.width, size.height);
    }

    public void addLabel(String text) {
        add(new JLabel(text));
    }

    /**
     * Adds a radio button whose action command is its label.
     */
    public JRadioButton addRadioButton(String label, boolean selected) {
        JRadioButton button = new JRadioButton(label, selected);
        // The label doubles as the action command, as in AppHelper.createButton, so a shared
        // listener can tell the buttons apart.
        button.setActionCommand(label);
        add(button);
        return button;
    }

    public JRadioButton addRadio(String label, boolean selected) {
        return addRadioButton(label, selected);
    }

    /**
     * Adds a field for a whole number up to maximum; the minimum is checked where the value is read.
     */
    public AmountField addAmountField(String text, int minimum, int maximum, int columns) {
        // The minimum is not passed to the field, so values below it can still be typed and must
        // be checked on reading.
        AmountField field = new AmountField(text, columns, maximum);
        add(field);
        return field;
    }

    public JComboBox addComboBox(Vector items, String selected) {
        JComboBox box = new JComboBox(items);
        // For a non-editable box, an item that is not in the list leaves the selection as it was.
        box.setSelectedItem(selected);
        // Capping the size keeps the box at its natural width in a BoxLayout.
        box.setMaximumSize(box.getPreferredSize());
        add(box);
        return box;
    }

    public JCheckBox addCheckBox(String label, boolean selected) {
        JCheckBox box = new JCheckBox(label, selected);
        add(box);
        return box;
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, JLabel.LEADING);
        add(label);
        return label;
    }

    public void addComponent(Component component) {
        add(component);
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            add(component);
        }
    }

    public void addTitledLabel(TitledLabel label) {
        add(label);
    }

    public void clear() {
        removeAll();
        // After removeAll, revalidate and repaint are both needed, or the emptied panel keeps its
        // old layout and look.
        revalidate();
        repaint();
    }
}
