/*
 * Modal dialog, built once and reused, that asks for two dates in the date format of the
 * preferences, both filled in with today. OK parses both strictly; on a parse error it shows the
 * expected pattern and stays open. Otherwise it stores the dates and a confirmed result in static
 * fields, which callers read once showDialog returns, because a modal dialog blocks until it is
 * hidden. Cancel or closing the window just hides the dialog and leaves the result cancelled.
 */
package com.brabeza.settings;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a range of two dates, typed in the date format of the preferences.
 */
public class DateRangeDialog extends JDialog implements ActionListener {

	private static final String okCommand = "OK";

	private static DateRangeDialog instance = null;

	// 1 = confirmed, 2 = cancelled
	private static int result = 2;

	private static Date startDate = null;

	private static Date endDate = null;

	private final JTextField startField = new JTextField(12);

	private final JTextField endField = new JTextField(12);

	private SimpleDateFormat dateFormat;

	private DateRangeDialog(Frame owner) {
		super(owner, "Date range", true);
		setResizable(false);

		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		fields.add(new JLabel("From"));
		fields.add(startField);
		fields.add(new JLabel("To"));
		fields.add(endField);

		JPanel buttons = new JPanel();
		JButton ok = AppHelper.createButton(okCommand, this);
		buttons.add(ok);
		buttons.add(AppHelper.createButton("Cancel", this));

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		// Hiding rather than disposing lets the single instance be shown again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
	}

	public static void showDialog(Frame owner) {
		if (instance == null) {
			instance = new DateRangeDialog(owner);
		}
		// Rebuilt on each showing so a changed date format takes effect; non-lenient parsing
		// rejects a date such as a 32nd day instead of rolling it into the next month.
		instance.dateFormat = new SimpleDateFormat(Preferences.dateFormat().getValue());
		instance.dateFormat.setLenient(false);
		String today = instance.dateFormat.format(new Date());
		instance.startField.setText(today);
		instance.endField.setText(today);
		// Reset before showing, so closing the window or pressing Cancel reports cancelled even
		// after an earlier OK.
		result = 2;
		instance.setLocationRelativeTo(owner);
		instance.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Any other command, such as Cancel, skips parsing and only hides the dialog.
		if (e.getActionCommand().equals(okCommand)) {
			try {
				startDate = dateFormat.parse(startField.getText());
				endDate = dateFormat.parse(endField.getText());
			} catch (ParseException ex) {
				Dialogs.showError("Type the dates as " + dateFormat.toPattern());
				return;
			}
			result = 1;
		}
		setVisible(false);
	}

	public static int getResult() {
		return result;
	}

	public static Date getStartDate() {
		return startDate;
	}

	public static Date getEndDate() {
		return endDate;
	}
}
