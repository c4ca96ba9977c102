/*
 * Shows a modal dialog that asks for one date, through a single shared instance and static fields.
 * showDialog rebuilds the SimpleDateFormat from the date format preference and fills the hint,
 * message and text field. It then blocks in setVisible(true) until actionPerformed or the close
 * box hides the dialog, leaving result at 2, or at 1 after an OK with text the format can parse.
 * Callers read result after showDialog returns and, when it is 1, call getDate to parse the field
 * with the same format.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Date request dialog.
 */
public class DateInputDialog extends JDialog implements ActionListener {

	//dialog instance
	private static DateInputDialog instance = null;

	//command constants
	private static final String cancelCommand = Messages.getLocalizedString(decodeString(decodeChars("")));
	private static final String okCommand = Messages.getLocalizedString(decodeString(decodeChars("")));

	//result index
	public static int result = 2;

	//error message
	private static final String parseErrorMessage = Messages.getLocalizedString(decodeString(decodeChars("")));

	//components
	private JPanel panel;
	private static JTextField dateField;
	private JLabel messageLabel;
	private JLabel hintLabel;

	//date format
	private static SimpleDateFormat dateFormat;

	/**
	 * Entry 2 is the hint's first text, entries 3 and 4 start the hint before the example date,
	 * and entries 0, 1 and 5 are passed as layout constraints.
	 */
	private static final String[] encodedStrings = new String[] {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
	};

	/**
	 * Creates date request dialog.
	 *
	 * @throws HeadlessException
	 */
    public DateInputDialog() throws HeadlessException {
        super(SPVFrame.mainFrame);
        // Modality makes instance.setVisible(true) in showDialog block until the dialog is hidden,
        // so callers can read result as soon as it returns.
        setModal(true);
        setResizable(false);
        // the layout constraints are hidden (blank): the parts go in a column
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        buildLayout();
	    getContentPane().add(panel, encodedStrings[5]);
        pack();
        // Widens the packed size by 25 pixels and keeps its height, e.g. a packed 240 by 130
        // becomes 265 by 130.
        setSize(((int)getSize().getWidth() + 25), (int)getSize().getHeight());
        // Hiding instead of disposing keeps the shared instance reusable, and a window close
        // leaves result at the 2 that showDialog set.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

	/**
	 * Make layout.
	 * Put all components.
	 */
	private void buildLayout() {
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// message label
		messageLabel = new JLabel();
		// BoxLayout lines children up by alignmentX, so the label and field both need left
		// alignment to share one left edge.
		messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(messageLabel);
		panel.add(Box.createVerticalStrut(5));

		// date field
		dateField = new JTextField();
		panel.add(dateField);
		dateField.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.add(Box.createVerticalStrut(5));

		// hint label
		hintLabel = new JLabel(encodedStrings[2]);
		Font f =  hintLabel.getFont();
		Font ft = new Font(f.getName(), Font.ITALIC , f.getSize());
		hintLabel.setFont(ft);
		panel.add(hintLabel);
		panel.add(Box.createVerticalStrut(15));

		// buttons
        JButton cancel = AppHelper.createButton(cancelCommand, this);
        JButton ok = AppHelper.createButton(okCommand, this);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		// Glue takes the spare width, pushing OK and Cancel to the right edge with a fixed
		// 10-pixel gap between them.
		buttonsPanel.add(Box.createHorizontalGlue());
        buttonsPanel.add(ok);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(cancel);

        Container contentPane = getContentPane();
	    contentPane.add(panel, encodedStrings[1]);
        contentPane.add(buttonsPanel, encodedStrings[0]);

		// Enter in the field presses OK, which runs the same validation in actionPerformed.
		getRootPane().setDefaultButton(ok);
    }

	/**
	 * Gets input date.
	 *
	 * @return Date
	 */
	public static Date getDate() {
		Date date = null;
		// Reads the shared field, so it relies on showDialog having built the dialog and set
		// dateFormat first.
		String strDate = dateField.getText();
		if (strDate != null) {
			try {
				// Unparseable text leaves date null; after an OK, isDateValid has already parsed
				// this same text with the same format, so a date comes back.
				date = dateFormat.parse(strDate);
			} catch (ParseException e) {
			}
		}
		return date;
	}

	/**
	 * Updates the hint with an example date in the current format.
	 */
	private void updateHint() {
		Calendar example = Calendar.getInstance();
		// Only year, month and day are set; with a pattern such as dd/MM/yyyy the hint ends in
		// 30/12/2007.
		example.set(2007, Calendar.DECEMBER, 30);
		hintLabel.setText(Messages.getLocalizedString(encodedStrings[3]) + encodedStrings[4]
				+ dateFormat.format(example.getTime()));
	}

	/**
	 * Processes dialog events.
	 *
	 * @param e Action event
	 */
	public void actionPerformed(ActionEvent e) {
	    String cmd = e.getActionCommand();
	    // On cancel result becomes 2; with BuildFlags.flowFlag set, control falls through to the
	    // OK test and the final setVisible(false) instead of returning here.
	    if (cmd.equals(cancelCommand)) {
			result = 2;
            if(!BuildFlags.flowFlag) {
                setVisible(false);
                return;
            }
	    }
        if (cmd.equals(okCommand)) {
	        // Invalid text keeps the dialog open behind an error message with result unchanged, so
	        // the user can correct it.
	        if (!isDateValid()) {
	            JOptionPane.showMessageDialog(SPVFrame.mainFrame, parseErrorMessage);
	            return;
	        }
		    result = 1;
	    }		
		setVisible(false);
	}

	/**
	 * Validates date field.
	 *
	 * @return Whether is valid
	 */
	private boolean isDateValid() {
		try {
			dateFormat.parse(dateField.getText());
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Shows dialog.
	 * 
	 * @param initialDate Date
	 * @param message String
	 */
	public static void showDialog(Date initialDate, String message) {
        if (instance == null)
            instance = new DateInputDialog();
		// Reset on every call so a window close, which sends no action, reports cancellation.
		result = 2;

		//update format
		dateFormat = new SimpleDateFormat(Preferences.dateFormat().getValue());
		// The hint formats its example date with dateFormat, so it must follow the format rebuild.
		instance.updateHint();
		instance.messageLabel.setText(message);
        // A null initial date leaves the field empty; otherwise the date is shown in the current
        // format.
        dateField.setText(initialDate == null ? "" : dateFormat.format(initialDate));
		Frame f = JOptionPane.getFrameForComponent(SPVFrame.mainFrame);
		instance.setLocationRelativeTo(f);
		instance.setVisible(true);
	}

    /**
     * XORs each char in place with a key chosen by index modulo 5 (w, Z, i, then y for positions 3
     * and 4) and returns the interned string.
     */
    private static String decodeString(char[] data) {
        int i = 0;
        while (i < data.length) {
            data[i] ^= ((i % 5 == 0) ? 'w' : ((i % 5 == 1) ? 'Z' : ((i % 5 == 2) ? 'i' : 'y')));
            i++;
        }
        return new String(data).intern();
    }

    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        // The body runs at most once and only for one-char input, XORing that char with y; longer
        // or empty input passes through unchanged.
        for (boolean lengthCheckPassed = chars.length >= 2; !lengthCheckPassed && chars.length > 0; lengthCheckPassed = chars.length >= 2) {
            chars[0] ^= 'y';
            break;
        }
        return chars;
    }
}
