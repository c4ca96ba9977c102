/*
 * Shows one reused modal dialog that creates, edits or deletes an Annotation for an AccountBook,
 * then lets callers read back the outcome, type and notes. show builds the dialog on first use and
 * loads the annotation into the static type combo and notes area. It then blocks in
 * setVisible(true) until a button or the close box hides the dialog, while actionPerformed records
 * the outcome in the static choice field. The combo, notes area, icons and panel are static, so
 * each instance and the static getters share them, and getIcon can build the combo and icons
 * before any dialog exists.
 */
package com.brabeza.settings;

import com.brabeza.AccountBook;
import com.brabeza.spv.data.shadowData.Annotation;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnnotationDialog extends JDialog implements ActionListener
{
    /**
     * Single dialog reused by every show call, created lazily on the first one.
     */
    private static AnnotationDialog instance=null;

    private static JPanel panel=null;
    private static JComboBox typeCombo=null;
    private static JTextArea notesArea=null;

    /**
     * Outcome read by callers after show returns: 1 from the default button, 3 from the delete
     * button, and 2 otherwise, including when the window is closed or the labels[6] button is
     * pressed.
     */
    public static int choice = 2;
    private AccountBook entry;
    /**
     * Null while a new annotation is being entered; getAnnotationId and the dialog title depend on
     * it.
     */
    private Annotation annotation;
    private JButton deleteButton;

    /**
     * Each name is both a combo item and, appended to the resource path, an icon file name; icons
     * holds the matching icon at the same index.
     */
    private static final String[] typeNames={decodeString(xorChars("")),
                                             decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars("")),
                                             decodeString(xorChars("")), decodeString(xorChars(""))};

    /**
     * Message keys and layout constraints indexed directly by number below, so reordering them
     * changes titles, button texts and the commands actionPerformed matches.
     */
    private static final String[] labels={decodeString(xorChars("")),
                                          decodeString(xorChars("")),
                                          decodeString(xorChars("")), decodeString(xorChars("")),
                                          decodeString(xorChars("")), decodeString(xorChars("")),
                                          decodeString(xorChars("")), decodeString(xorChars("")),
                                          decodeString(xorChars("")), decodeString(xorChars(""))};
    /**
     * Parallel to typeNames and filled by populateTypes.
     */
    private static ImageIcon[] icons;

    public AnnotationDialog() throws HeadlessException
    {
        super(SPVFrame.mainFrame);
        setModal(true);
        setResizable(false);
        // the layout constraints are hidden (blank): the parts go in a column
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        buildLayout();
        getContentPane().add(panel, labels[9]);
        pack();
        // Widens the packed size by 25 pixels and keeps the height, e.g. a packed 400x220 becomes
        // 425x220.
        setSize((int)getSize().getWidth() + 25, (int)getSize().getHeight());
        // Hiding instead of disposing keeps the instance and its components ready for the next
        // show.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    private void buildLayout()
    {
        panel=new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Layout Type Combo.
        {
            JLabel l= new JLabel(Messages.getLocalizedString(labels[4])+"");
            l.setAlignmentX(Component.LEFT_ALIGNMENT);
            // The combo is static and built only once, so later instances reuse it and its items
            // instead of adding the types again.
            if(typeCombo==null)
                createTypeCombo();

            typeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
            JPanel p= new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
            p.setAlignmentX(Component.LEFT_ALIGNMENT);
            p.add(l);
            p.add(Box.createHorizontalStrut(10));
            p.add(typeCombo);
            p.add(Box.createHorizontalGlue());

            panel.add(Box.createVerticalStrut(10));
            panel.add(p);
            panel.add(Box.createVerticalStrut(10));
        }

        // Layout Notes
        {
            // Shared like the combo, so text typed in one show stays until setAnnotation replaces
            // it.
            if(notesArea==null)
                notesArea=new JTextArea(5, 40);
            JLabel l=new JLabel(Messages.getLocalizedString(labels[3]));
            l.setAlignmentX(Component.LEFT_ALIGNMENT);
            JScrollPane s=new JScrollPane(notesArea);
            s.setAlignmentX(Component.LEFT_ALIGNMENT);
            JPanel p= new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
            p.setAlignmentX(Component.LEFT_ALIGNMENT);
            p.add(l);
            p.add(Box.createVerticalStrut(5));
            p.add(s);
            panel.add(p);
            panel.add(Box.createVerticalStrut(10));
        }

        // Layout buttons.
        JButton applyButton=AppHelper.createButton(Messages.getLocalizedString(labels[6]), this);
        JButton okButton=AppHelper.createButton(Messages.getLocalizedString(labels[5]), this);
        deleteButton=AppHelper.createButton(Messages.getLocalizedString(labels[8]), this);
        {
            JPanel p= new JPanel();
            p.setLayout(new BoxLayout(p, BoxLayout.LINE_AXIS));
            p.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
            p.add(Box.createHorizontalGlue());
            p.add(okButton);
            p.add(Box.createRigidArea(new Dimension(10, 0)));
            p.add(deleteButton);
            p.add(Box.createRigidArea(new Dimension(10, 0)));
            p.add(applyButton);
            p.add(Box.createHorizontalGlue());

            Container c=getContentPane();
            c.add(panel, labels[7]);
            c.add(p, labels[2]);
            // Pressing Enter fires the ok button, which sets choice to 1.
            getRootPane().setDefaultButton(okButton);
        }
    }

    private static void createTypeCombo()
    {
        typeCombo=new JComboBox();
        // A fixed 50 by 20 size, also set as the maximum, keeps the combo from stretching across
        // its BoxLayout row; the renderer gets the same bounds.
        Dimension size=new Dimension(50, 20);
        typeCombo.setSize(size);
        typeCombo.setPreferredSize(size);
        typeCombo.setMaximumSize(size);
        TypeCellRenderer renderer=new TypeCellRenderer();
        renderer.setMaximumSize(size);
        renderer.setSize(size);
        renderer.setPreferredSize(size);
        typeCombo.setRenderer(renderer);

        populateTypes();
    }

    private static void populateTypes()
    {
        final String prefix=AppHelper.getResourcePath();
        // i advances with the loop, so icons[i], typeNames[i] and combo item i always refer to the
        // same type.
        icons=new ImageIcon[typeNames.length];
        int i=0;
        for(String s: typeNames)
        {
            icons[i]=new ImageIcon(prefix + s);
            i++;

            typeCombo.addItem(s);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        String cmd=e.getActionCommand();
        if(cmd.equals(Messages.getLocalizedString(labels[6])))
        {
            choice = 2;
            setVisible(false);
            return;
        }
        if(cmd.equals(Messages.getLocalizedString(labels[5])))
        {
            choice = 1;
            setVisible(false);
            return;
        }
        if(cmd.equals(Messages.getLocalizedString(labels[8])))
        {
            choice = 3;
        }
        // Any other command still hides the dialog; only the delete text changes choice, to 3.
        setVisible(false);
    }

    public static void show(AccountBook entry, Annotation annotation)
    {
        if(instance==null)
            instance=new AnnotationDialog();
        instance.setEntry(entry);
        instance.setAnnotation(annotation);
        // Reset before showing so an outcome from an earlier show cannot carry over.
        choice = 2;
        Frame parent = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
        instance.setLocationRelativeTo(parent);
        // The dialog is modal, so this call returns only after actionPerformed or the close box
        // hides it; callers then read choice and the getters.
        instance.setVisible(true);
    }

    private void setEntry(AccountBook entry)
    {
        this.entry=entry;
    }

    private void setAnnotation(Annotation annotation)
    {
        this.annotation = annotation;
        // Title key labels[0] is used for a new annotation and labels[1] for an existing one.
        setTitle(annotation==null? Messages.getLocalizedString(labels[0]): Messages.getLocalizedString(labels[1]));
        if (annotation != null)
        {
            // Each item is compared with getType using equals; if several match, the last one
            // wins, and if none match, the selection left from the previous show stays.
            for (int i=0; i < typeCombo.getItemCount(); ++i)
            {
                if (typeCombo.getItemAt(i).equals(annotation.getType()))
                    typeCombo.setSelectedIndex(i);
            }
            notesArea.setText(annotation.getNotes());
            deleteButton.setEnabled(true);
        }
        else
        {
            // A new annotation starts with the first type and empty notes, and delete is disabled
            // because there is nothing to delete.
            typeCombo.setSelectedIndex(0);
            notesArea.setText("");
            deleteButton.setEnabled(false);
        }
    }

    public static long getAnnotationId()
    {
        // Returns 0 when no existing annotation is loaded; show must have run first so that
        // instance exists.
        return instance.annotation == null ? 0 : instance.annotation.getId();
    }

    public static String getSelectedType()
    {
        return typeCombo.getSelectedItem().toString();
    }

    public static String getNotes() { return notesArea.getText();}

    public static ImageIcon getIcon(String type)
    {
        // Lets icons be looked up before any dialog is shown, building the shared combo as a side
        // effect.
        if(icons==null)
            createTypeCombo();
        int i=0;
        // The match ignores case, and the icon at the same index is returned; null comes back when
        // the type matches no name.
        for(String s: typeNames)
        {
            if(s.equalsIgnoreCase(type))
                return icons[i];
            i++;
        }
        return null;
    }

    static ImageIcon[] getIcons()
    {
        return icons;
    }

    static JComboBox getTypeCombo()
    {
        return typeCombo;
    }

    // Single-character strings get an extra mask on their only character.
    private static char[] xorChars(String s) {
        char[]__chars=s.toCharArray();
        // Together with decodeString's index-0 key 0x0F, a single character ends up XORed with
        // 0x67 overall (0x68 ^ 0x0F).
        if(__chars.length==1)
            __chars[0]^=0x68;
        return __chars;
    }

    /**
     * Each character is XORed with one of five keys chosen by i % 5 (0x0F, 0x63, 0x13, 0x48,
     * 0x68), e.g. index 7 uses 7 % 5 = 2 and key 0x13; output length equals input length.
     */
    private static String decodeString(char[] x) {
        char[]__chars=new char[x.length];
        for(int i=0;i<__chars.length;i++) {
            switch(i %5) {
                case 0: __chars[i]=(char)((int)x[i]^0xf); break; case 1: __chars[i]=(char)((int)x[i]^0x63); break; case 2: __chars[i]=(char)((int)x[i]^0x13); break; case 3: __chars[i]=(char)((int)x[i]^0x48); break; default: __chars[i]=(char)((int)x[i]^0x68); break; } }

        // intern returns the canonical instance, so equal results share one String object.
        return new String(__chars).intern(); }
}
