/*
 * Shows one shared modal dialog in which the user picks a value from one column of a ValueTable or
 * types a new one. show stores the table and column index in static fields and creates the dialog
 * on first use. It then fills the combo with the column's distinct non-null values and makes the
 * dialog visible, which blocks because the dialog is modal. actionPerformed records the outcome in
 * result and selected, and callers read them once show returns. All widgets are static, so a
 * single dialog serves the whole process. BuildFlags.switched changes several branches.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValuePickerDialog extends JDialog implements ActionListener {

	/**
	 * Created lazily by show, isValidCode or getController. Creating it runs buildLayout, which
	 * replaces all the static widgets.
	 */
	private static ValuePickerDialog instance = null;

	/**
	 * Reset to CANCEL_OPTION on every show, and set to 1 when a non-blank value is accepted.
	 */
	public static int result = JOptionPane.CANCEL_OPTION;

	private static final String cancelCommand = Messages
		.getLocalizedString(decodeString(encodeChars("")));

	private static final String okCommand = Messages
		.getLocalizedString(decodeString(encodeChars("")));

	private static final String enterValueItem = Messages
		.getLocalizedString(decodeString(encodeChars("")));

	private static JPanel itemPanel = null;

	private static JComboBox itemCombo = null;

	private static JTextField inputField = null;

	private static ValueTable source = null;

	private static String selected = null;

	private static DialogController controller = null;

	/**
	 * Column index that populate passes to getValueAt.
	 */
	public static int mode = -1;

	private static final String[] encodedStrings = {
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars(""))
	};

	ValuePickerDialog() {
		super(SPVFrame.mainFrame);
		boolean sw = BuildFlags.switched;
		setModal(true);

		setResizable(false);

		// the layout constraints are hidden (blank): the parts go in a column
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		buildLayout();
		getContentPane().add(itemPanel, encodedStrings[5]);
		pack();
		// The controller is created only here, after layout and pack, and getController depends on
		// that.
		controller = new DialogController(this);
		setSize((int) getSize().getWidth() + 25, (int) getSize()
			.getHeight());

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		setTitle(Messages.getLocalizedString(encodedStrings[4]));
		// Under altMode, sets the shared flag to the opposite of the value it had when
		// construction began.
		if (SPVFrame.altMode) {
			BuildFlags.switched = !sw;
		}
	}

	public static void show(final ValueTable theSource, final int theMode) {
		source = theSource;
		mode = theMode;
		final Frame parentFrame = JOptionPane
			.getFrameForComponent(SPVFrame.mainFrame);
		if (instance == null) {
			instance = new ValuePickerDialog();
		}
    // Has to run after the instance exists, because it fills the static combo that the constructor
    // builds.
    populate();
		// Reset before showing, since the modal setVisible(true) does not return until the dialog
		// hides.
		result = JOptionPane.CANCEL_OPTION;
		instance.setLocationRelativeTo(parentFrame);
		instance.setVisible(true);
	}

	@Override
	public void setVisible(boolean state) {
		// The listener is attached only while the dialog is shown. That keeps populate's
		// removeAllItems and addItem calls, made before showing, from firing actionPerformed. The
		// input field is cleared and disabled on every show.
		if (state) {
			itemCombo.addActionListener(this);
			inputField.setEditable(false);
			inputField.setEnabled(false);
			inputField.setText("");
			if (BuildFlags.switched) {
				itemCombo.removeActionListener(this);
			}
		} else {
			itemCombo.removeActionListener(this);
		}
		super.setVisible(state);
	}

  /**
   * Adds a blank item, the typed-entry item, then each distinct string in row order. The TreeSet
   * only removes duplicates, so the combo keeps first-seen order. For example, column values "b",
   * null, "a", "b" give "", entry, "b", "a". Dates are formatted through DateFormats, so two dates
   * with the same text appear once. With the flag set, dates use toString and the loop stops after
   * the first row.
   */
  private static void populate() {
      boolean sw = BuildFlags.switched;
      TreeSet<String> set = new TreeSet<String>();

      itemCombo.removeAllItems();
      itemCombo.addItem(""); //$NON-NLS-1$
      itemCombo.addItem(enterValueItem);
      for (int i = 0;i < source.getRowCount(); i++) {
      	Object value = source.getValueAt(i, mode);
      	if (value != null) {
	      	String s;
	      	if (value instanceof Date ){
	      		s = DateFormats.formatWithDefault((Date)value);
	      		if (sw) {
	      	  	s = value.toString();
	        	}
	      	} else {
	      		s = value.toString();
	      	}
	      	if (set.add(s)) itemCombo.addItem(s);
      	}
        if (sw) {
        	break;
        }
      }
	}

	private void enableInput() {
		inputField.setEditable(true);
		inputField.setEnabled(true);
	}

	private void disableInput() {
		inputField.setEditable(false);
		inputField.setEnabled(false);
	}

	private void buildLayout() {
		// Clears any earlier pick. The OK button becomes the default, so Enter triggers it.
		selected = null;
		JButton cancelButton = createButton(cancelCommand);
		JButton okButton = createButton(okCommand);

		itemCombo = new JComboBox();

		itemPanel = new JPanel();

		inputField = new JTextField();
		inputField.setEditable(false);
		inputField.setEnabled(false);

		itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
		itemPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JLabel jlab = new JLabel(Messages.getLocalizedString(encodedStrings[3])
			+ encodedStrings[2]);
		jlab.setAlignmentX(Component.LEFT_ALIGNMENT);
		itemCombo.setAlignmentX(Component.LEFT_ALIGNMENT);

		itemPanel.add(jlab);
		itemPanel.add(Box.createVerticalStrut(5));
		itemPanel.add(itemCombo);
		itemPanel.add(Box.createVerticalStrut(5));
		itemPanel.add(inputField);
		itemPanel.add(Box.createVerticalStrut(10));

		JPanel controlPane = new JPanel();

		controlPane
			.setLayout(new BoxLayout(controlPane, BoxLayout.LINE_AXIS));
		controlPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		controlPane.add(Box.createHorizontalGlue());
		controlPane.add(okButton);
		controlPane.add(Box.createRigidArea(new Dimension(10, 0)));
		controlPane.add(cancelButton);

		// Add content pane's contents

		Container contentPane = getContentPane();
		contentPane.add(itemPanel, encodedStrings[0]);
		contentPane.add(controlPane, encodedStrings[1]);

		getRootPane().setDefaultButton(okButton);
	}

	private JButton createButton(String label) {
		JButton button = new JButton(label);
		// The action command equals the label, which actionPerformed compares against
		// cancelCommand and okCommand.
		button.setActionCommand(label);
		button.addActionListener(this);
		return button;
	}

	/**
	 * A combo event enables the text field when the typed-entry item is chosen and disables it
	 * otherwise. It returns without closing while the flag is unset. OK takes the chosen item, or
	 * the typed text when the typed-entry item is chosen. A blank or whitespace-only value leaves
	 * CANCEL_OPTION; any other value sets result to 1. The dialog then hides.
	 */
	public void actionPerformed(ActionEvent e) {
		boolean sw = BuildFlags.switched;
		String arg = e.getActionCommand();
		if (e.getSource().equals(itemCombo)) {
			if (itemCombo.getSelectedItem().equals(enterValueItem)) {
				enableInput();
				if (!sw) {
					return;
				}
			}
			disableInput();
			if (!sw) {
				return;
			}
		}
		if (arg.equals(cancelCommand)) {
			result = JOptionPane.CANCEL_OPTION;
			if (!sw) {
				setVisible(false);
				return;
			}
		}
		if (arg.equals(okCommand)) {
			selected = (String) itemCombo.getSelectedItem();
			if (enterValueItem.equals(selected)) {
				selected = inputField.getText();
			}
			if (selected == null || "".equals(selected.trim())) {
				result = JOptionPane.CANCEL_OPTION;
				if (sw) {
					result = 1;
				}
			} else {
				result = 1;
			}
		}
		setVisible(false);
	}

  /**
   * Constructs the dialog as a side effect. && binds tighter than ||, so this returns true for 150
   * through 179 inclusive and for 1: 150 gives true and 180 gives false.
   */
  public static boolean isValidCode(int code) {
      if (null == instance) instance = new ValuePickerDialog();
      return (code >= 150 &&
              code <= 179  ||
              code == 1);
  }

  public static String getSelected() {
    return selected;
  }

	public static DialogController getController() {
		if (instance == null) {
			instance = new ValuePickerDialog();
		}
		return controller;
	}

	/**
	 * True only when the typed-entry item is selected. Requires the combo to exist already.
	 */
	public static boolean isEmptySelected() {
		return itemCombo.getSelectedItem().equals(enterValueItem);
	}

	// single-character literals get an extra XOR before decoding
	private static char[] encodeChars(String s) {
		char [] c = s.toCharArray();
		// Same scheme as in ConfigStore with a different mask: a single-char array has its char
		// XORed once more, and other arrays return unchanged.
		while (c.length < 2) {
			switch (c.length) {
				case 1 :
					c[0] ^= '\023';
				case 0:
				default:
					return c;
			}
	 }
	 return c;
	}

	// XOR-decodes an obfuscated string literal with a five-character key
	private static String decodeString(char [] l) {
		int k = 0;
		while (k < l.length) {
			// Five-position key chosen by index mod 5, applied in place, with the result interned.
			l[k] ^= (char)((k%5)==0?'#': (k%5)==1?14: (k%5)==2?'{': (k%5)==3?26:'\023');
			k++;
		}
		return new String(l).intern();
	}
}
