/*
 * Builds a Swing panel that first asks the user to pick one of three entry modes and then shows a
 * matching form of date, amount, count and currency inputs, whose values it turns into a
 * transaction on an AccountBook. Nearly all state is static: the constructor records itself in
 * currentPanel and creates the subpanels, and setMode empties currentPanel and refills it from
 * shared row panels through one of four build methods. actionPerformed drives the flow: in mode 0
 * OK switches to the chosen edit mode, and in modes 1 to 3 OK calls submit, which reads the fields
 * and fills a TransactionBuilder; on success reset returns to mode 0. Labels and messages are
 * computed at class load by encodeChars then decodeString and passed through Messages for
 * localization.
 */
package com.brabeza.settings;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.AccountBook;
import com.brabeza.Currency;
import com.brabeza.ExchangeAmount;

/**
 * Acts as its own listener for the OK, cancel and help buttons created with this in buildLayout;
 * because the controls live in static fields, a second instance replaces the first one's controls.
 */
public class TransactionEntryPanel extends BasePanel implements ActionListener {
    public static int initialMode = 2;
    /**
     * Each label and command is produced at class load: the literal goes through encodeChars, then
     * decodeString, and the result is looked up by Messages.getLocalizedString; actionPerformed
     * compares button and radio commands against these same values.
     */
    private final static String firstModeCommand = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String secondModeCommand = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String thirdModeCommand = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String cancelCommand = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String okCommand = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String helpCommand = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String optionOne = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String optionTwo = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String optionThree = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String optionFour = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String optionFive = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String idleLabel = Messages.getLocalizedString(
            decodeString(encodeChars("")));
    private final static String alternateLabel = Messages.getLocalizedString(
            decodeString(encodeChars("")));

    /**
     * Currency choices shown in every edit mode's combo box; submit uses the selected position,
     * not the text, when it calls Currency.getInstance. The static block below can add the options
     * because static initializers run in source order, after the option fields above are set.
     */
    private static Vector<String> comboItems = new Vector<>();

    static {
        comboItems.add(optionOne);
        comboItems.add(optionTwo);
        comboItems.add(optionThree);
        comboItems.add(optionFour);
        comboItems.add(optionFive);
    }

    // Most recently created panel
    private static TransactionEntryPanel currentPanel = null;
    /**
     * Shared across all instances: each constructor call overwrites these, and setMode works on
     * whatever currentPanel holds last.
     */
    private static BasePanel confirmPanel = null;
    private static BasePanel editPanelOne = null;
    private static BasePanel editPanelTwo = null;
    private static BasePanel editPanelThree = null;
    private static BasePanel buttonBar = null;
    private static ButtonGroup modeGroup = null;
    private static JButton okButton = null;
    private static JButton cancelButton = null;
    private static JButton helpButton = null;
    private static JButton clearButton = null;
    /**
     * Current screen: 0 is the mode choice and 1 to 3 the edit forms; setMode and actionPerformed
     * switch on it, and any other value builds no form.
     */
    private static int mode = 1;
    /**
     * Fixed, unscaled size used for every row and the button bar, unlike the scaled widths set
     * below.
     */
    private static Dimension rowSize = new Dimension(680, 22);
    /**
     * These rows are reused by every screen; setMode empties them before a build method refills
     * them, so a component placed there lasts only until the next mode change.
     */
    private static BasePanel headerRow = null;
    private static BasePanel modeRow = null;
    private static BasePanel amountRow = null;
    private static BasePanel secondDateRow = null;
    private static BasePanel actionRow = null;
    private static BasePanel titleRow = null;
    /**
     * Created once per constructor call and re-added to a row in each edit mode, so typed text
     * survives mode changes until clearInputs runs.
     */
    private static DateTextField dateField = null;
    private static DateTextField secondDateField = null;
    /**
     * Set by the edit-form builders, so they stay null until an edit mode has been shown, which is
     * why clearInputs checks them.
     */
    private static AmountField amountField = null;
    private static AmountField secondAmountField = null;

    /**
     * Starts as an empty box and is replaced by the combo each edit builder creates; clearInputs
     * only resets it when it has items.
     */
    private static JComboBox currencyCombo = new JComboBox();
    private static JLabel dateLabel = null;
    private static JLabel secondDateLabel = null;

    private static final Dimension titleSize;
    private static final Dimension narrowSize;
    private static final Dimension spacerSize;

    static {
        // Widths go through AppHelper.scaled so they follow the display scale; the 22-pixel height
        // matches rowSize, and spacerSize is the 3-pixel vertical gap placed above actionRow.
        titleSize = new Dimension((int) AppHelper.scaled(180), 22);
        narrowSize = new Dimension((int) AppHelper.scaled(60), 22);
        spacerSize = new Dimension(0, 3);
    }

    /**
     * Standard constructor.
     *
     * @param size Frame size in pixels
     */
    public TransactionEntryPanel(Dimension size, int coordOne, int coordTwo) {
        // Order matters: currentPanel and the date fields must exist before buildLayout, because
        // buildLayout ends with refresh, which calls setMode on currentPanel, and the edit forms
        // and clearInputs use the date fields.
        super(size, coordOne, coordTwo);

        // The mode-choice panel is 1000 pixels wide with the caller's height; the three edit
        // panels take the caller's size.
        confirmPanel = new BasePanel(new Dimension(1000, (int) size.getHeight()), coordOne, coordTwo);
        editPanelOne = new BasePanel(size, coordOne, coordTwo);
        editPanelTwo = new BasePanel(size, coordOne, coordTwo);
        editPanelThree = new BasePanel(size, coordOne, coordTwo);
        currentPanel = this;

        dateField = new DateTextField(this, null);

        secondDateField = new DateTextField(this, null);

        buildLayout();
    }

    private final static String[] messageTable;

    static {
        // Message keys and texts read by index throughout the class; the code uses entries 0 to
        // 23, so the array must keep this order and length.
        messageTable = new String[]{
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars("")),
                decodeString(encodeChars(""))
        };
    }

    /**
     * Place and format subpanels and controls.
     */
    private void buildLayout() {
        // Rows lay their children out left to right; they must exist before refresh below, since
        // setMode empties them unconditionally.
        headerRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
        modeRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
        amountRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
        secondDateRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
        actionRow = new BasePanel(rowSize, BoxLayout.X_AXIS);
        titleRow = new BasePanel(rowSize, BoxLayout.X_AXIS);

        // Create buttons
        okButton = AppHelper.createButton(okCommand, this);

        // Place buttons bar
        buttonBar = new BasePanel(rowSize, BoxLayout.X_AXIS);
        // Empty border of 10 pixels on the left, bottom and right, with none on top.
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        // clearButton has to be created before refresh, because setMode calls resetStatus, which
        // sets this button's text.
        clearButton = new JButton(new ClearAction(this, idleLabel));
        helpButton = AppHelper.createButton(helpCommand, this);
        cancelButton = AppHelper.createButton(cancelCommand, this);

        mode = 0; // force confirm mode at least the first time
        refresh();

        // These run after refresh, so they append to the bar rebuildButtons produced; Swing
        // removes a component from its parent before adding it again, so helpButton ends up last,
        // after okButton, until the next setMode rebuilds the bar.
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(helpButton);
    }

    /**
     * Builds the hint shown after the date field: the locale's short date pattern in lower case
     * between entries 20 and 19 of messageTable; for a pattern such as M/d/yy the middle part is
     * m/d/yy.
     */
    private static String datePattern() {
        String pattern = DateFormats.getShortDateFormat().toPattern();
        return messageTable[20] + pattern.toLowerCase() + messageTable[19];
    }

    /**
     * Redraw correct panel according to mode.
     */
    private static void refresh() {
        // Rebuilds the screen for the current mode; reset and the mode-0 OK handler call it after
        // changing mode.
        setMode(mode);
    }

    /**
     * Needs the constructor to have run, since it uses currentPanel and the shared rows. The panel
     * is hidden while its content is removed and rebuilt, and made visible again at the end.
     */
    public static void setMode(int index) {
        mode = index; //override the index
        currentPanel.setVisible(false);
        currentPanel.removeAll(); // clear all the content

        // Change labels
        String pattern = DateFormats.getShortDateFormat().toPattern();
        // New labels on every call so the hint follows the current short date format; both labels
        // carry the same text.
        dateLabel = new JLabel(messageTable[20] + pattern.toLowerCase() + messageTable[19]);
        secondDateLabel = new JLabel(messageTable[20] + pattern.toLowerCase() + messageTable[19]);
        titleRow.removeAll();
        headerRow.removeAll();
        modeRow.removeAll();
        amountRow.removeAll();
        secondDateRow.removeAll();
        actionRow.removeAll();

        // Every screen change puts the clear button back to its idle label and empties the status
        // line.
        resetStatus();

        // Prepare an edit panel mode according to the mode passed in
        switch (mode) {
            case 0: // Confirm panel
                buildConfirmPanel();
                break;
            case 1: // Edit panel mode #1
                buildEditPanelOne();
                break;
            case 2: // Edit panel mode #2
                buildEditPanelTwo();
                break;
            case 3: // Edit panel mode #3
                buildEditPanelThree();
                break;
            default:
                break;
        }
        // Runs after the switch, so it discards whatever the build method put in buttonBar and
        // lays out the bar for the final mode.
        rebuildButtons();
        currentPanel.add(buttonBar);
        // Show it
        currentPanel.setVisible(true);
    }

    /**
     * Create a date from entered values
     *
     * @param dateString - string representing date in L-10n's short format
     * @return instance of the new date, or null if invalid
     */
    private Date parseDate(String dateString) {

        // A null or empty string shows the same error as unparseable text and yields null; callers
        // only test for null and move focus.
        if ((null == dateString) || (0 == dateString.length())) {
            Dialogs.showError(Messages.getLocalizedString(messageTable[23]));
            return null;
        }

        SimpleDateFormat sdf = DateFormats.getShortDateFormat();
        // Strict parsing rejects dates such as day 31 in a 30-day month instead of rolling them
        // over into the next month.
        sdf.setLenient(false);

        Date d = null;
        try {
            // SimpleDateFormat.parse reads from the start of the text and can leave trailing
            // characters unread, so text with extra characters after a valid date can still
            // produce a date.
            d = sdf.parse(dateString);
        } catch (ParseException pe) {
            Dialogs.showError(Messages.getLocalizedString(messageTable[23]));
        }
        return d;
    }

    /**
     * Reset the clear button label and the status line
     */
    private static void resetStatus() {

        // updateClearLabel switches this text between the two labels; this puts back the idle one.
        clearButton.setText(idleLabel);

        // Clear status line
        StatusLine.setMessage(""); // clear the status bar
    }

    /**
     * Shows a message and opens the preferences dialog when the preference is missing or its value
     * is empty, and otherwise does nothing; the || short-circuits, so getValue is only read when
     * isMissing is false.
     */
    public static void checkConfigured() {

        //check if missing preference value
        if (Preferences.getInstance().isMissing() || Preferences.getInstance().getValue().equals("")) {
            Dialogs.showMessage(20, messageTable[15]);
            //open the preference dialog to fill the missing preference
            PreferencesDialog.show(SPVFrame.mainFrame, 3);
        }
    }

    /**
     * Build the mode selection panel.
     */
    private static void buildConfirmPanel() {
        // Clears only confirmPanel; the shared rows were already emptied by setMode.
        confirmPanel.removeAll();
        // Title row
        titleRow.addLabel(Messages.getLocalizedString(messageTable[21]));
        titleRow.clear();

        //create some font objects
        Font oldFont = titleRow.getFont();
        // The bold and italic fonts keep the row's font family and size; the bold title shows the
        // active document's path name, so an active document is required here.
        Font newFont = new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()); //make our specified font bold
        String pathName = SPVFrame.getActiveDocument().getPathName();

        //create a title label which displays full name
        TitledLabel titleLabel = new TitledLabel(pathName, titleSize, newFont);

        titleRow.addTitledLabel(titleLabel);
        Font newFont2 = new Font(oldFont.getName(), Font.ITALIC, oldFont.getSize());
        TitledLabel headerLabel = new TitledLabel(Messages.getLocalizedString(messageTable[13]), titleSize, newFont2);
        headerRow.addTitledLabel(headerLabel);

        // Mode radio buttons
        JRadioButton firstModeRadio = modeRow.addRadio(firstModeCommand, false);

        JRadioButton secondModeRadio = amountRow.addRadio(secondModeCommand, false);

        JRadioButton thirdModeRadio = secondDateRow.addRadio(thirdModeCommand, false);

        // Button group holds the radio buttons
        modeGroup = new ButtonGroup();
        modeGroup.add(firstModeRadio);
        modeGroup.add(secondModeRadio);
        modeGroup.add(thirdModeRadio);

        confirmPanel.setLayout(new BoxLayout(confirmPanel, BoxLayout.Y_AXIS));

        // Add panels all at once
        confirmPanel.add(titleRow);
        confirmPanel.add(headerRow);
        confirmPanel.add(modeRow);
        confirmPanel.add(amountRow);
        confirmPanel.add(secondDateRow);

        // Replace the OK button's text with our text
        okButton.setText(Messages.getLocalizedString(messageTable[22]));
        buttonBar.add(cancelButton);
        currentPanel.add(confirmPanel); // add the whole set up to currentPanel
    }

    /**
     * Build the edit panel of mode #1.
     */
    private static void buildEditPanelOne() {
        // Mode 1 form: a date, then a choice between an amount with currency and a second date
        // typed into secondAmountField next to the date hint.
        BasePanel editPanel = editPanelOne; //use Panel1 to create the edit panel
        editPanel.removeAll();
        // Day box field
        headerRow.addLabel(Messages.getLocalizedString(messageTable[17]));
        headerRow.add(AppHelper.horizontalGap());
        headerRow.add(dateField);
        headerRow.add(AppHelper.horizontalGap());
        headerRow.addLabel(datePattern());

        modeRow.addLabel(Messages.getLocalizedString(messageTable[13]));

        // First amount radio button and field
        JRadioButton amountRadio = amountRow.addRadio(Messages.getLocalizedString(messageTable[3]), false);
        amountRow.add(AppHelper.horizontalGap());
        amountField = amountRow.addAmountField("", 0, 32767, 3);
        amountRow.add(AppHelper.horizontalGap());
        // Each build creates a new combo with optionTwo preselected and stores it in
        // currencyCombo, which submit reads.
        currencyCombo = amountRow.addComboBox(comboItems, optionTwo);

        // Second radio button and field
        JRadioButton secondDateRadio = secondDateRow.addRadio(Messages.getLocalizedString(messageTable[16]), false);
        // Created directly on each build here, while modes 2 and 3 get it from addAmountField.
        secondAmountField = new AmountField("", 6);
        secondDateRow.add(AppHelper.horizontalGap());
        secondDateRow.add(secondAmountField);
        secondDateRow.add(AppHelper.horizontalGap());
        secondDateRow.add(secondDateLabel);

        // Button group holds the radio buttons
        modeGroup = new ButtonGroup();
        modeGroup.add(amountRadio);
        modeGroup.add(secondDateRadio);

        // Add button
        actionRow.add(clearButton);

        editPanel.add(headerRow);
        editPanel.add(modeRow);
        editPanel.add(amountRow);
        editPanel.add(secondDateRow);
        editPanel.add(Box.createRigidArea(spacerSize));
        editPanel.add(actionRow);
        // Replace the Submit button's text with our text
        okButton.setText(okCommand);
        buttonBar.remove(cancelButton);
        currentPanel.add(editPanel);
    }

    /**
     * Build the edit panel of mode #2.
     */
    private static void buildEditPanelTwo() {
        // Mode 2 form: a date, then either a count of times or a final amount with currency;
        // submit records the date with setPeriodDate in both cases.
        editPanelTwo.removeAll();

        headerRow.addLabel(Messages.getLocalizedString(messageTable[11]));
        headerRow.add(AppHelper.horizontalGap());
        headerRow.add(dateField);
        headerRow.add(AppHelper.horizontalGap());
        headerRow.add(dateLabel);

        modeRow.addLabel(Messages.getLocalizedString(messageTable[13]));

        // First row radio button and field
        JRadioButton times = amountRow.addRadio(Messages.getLocalizedString(messageTable[0]), false);
        amountRow.add(AppHelper.horizontalGap());
        amountField = amountRow.addAmountField("", 0, 100, 10);
        amountRow.add(AppHelper.horizontalGap());
        amountRow.addLabel(Messages.getLocalizedString(messageTable[9]));

        // Second row radio button, field and currency selection
        JRadioButton finalAmountRadio = secondDateRow.addRadio(Messages.getLocalizedString(messageTable[10]), false);
        secondDateRow.add(AppHelper.horizontalGap());
        secondAmountField = secondDateRow.addAmountField("", 0, 32767, 10);
        secondDateRow.add(AppHelper.horizontalGap());
        secondDateRow.addLabel(Messages.getLocalizedString(messageTable[12]));
        secondDateRow.add(AppHelper.horizontalGap());
        currencyCombo = secondDateRow.addComboBox(comboItems, optionTwo);
        secondDateRow.add(AppHelper.horizontalGap());
        secondDateRow.addLabel(Messages.getLocalizedString(messageTable[14]));

        // Button group holds the radio buttons
        modeGroup = new ButtonGroup();
        modeGroup.add(times);
        modeGroup.add(finalAmountRadio);

        actionRow.add(clearButton);
        editPanelTwo.add(headerRow);
        editPanelTwo.add(modeRow);
        editPanelTwo.add(amountRow);
        editPanelTwo.add(secondDateRow);
        editPanelTwo.add(Box.createRigidArea(spacerSize));
        editPanelTwo.add(actionRow);

        // Replace the Submit button's text with our text
        okButton.setText(okCommand);
        buttonBar.add(cancelButton);
        currentPanel.add(editPanelTwo);
    }

    /**
     * Build the edit panel of mode #3.
     */
    private static void buildEditPanelThree() {
        // Mode 3 form: a date, then either an end date in secondDateField or an amount with
        // currency.
        editPanelThree.removeAll();

        headerRow.addLabel(Messages.getLocalizedString(messageTable[11]));
        headerRow.add(AppHelper.horizontalGap());
        headerRow.add(dateField);
        headerRow.add(AppHelper.horizontalGap());
        headerRow.add(dateLabel);

        modeRow.addLabel(Messages.getLocalizedString(messageTable[13]));

        // First radio button and date field
        JRadioButton endDateRadio = amountRow.addRadio(Messages.getLocalizedString(messageTable[7]), false);
        amountRow.add(AppHelper.horizontalGap());
        amountRow.add(secondDateField);
        amountRow.add(AppHelper.horizontalGap());
        amountRow.add(secondDateLabel);

        // Second radio button and amount field
        JRadioButton amountRadio = secondDateRow.addRadio(Messages.getLocalizedString(messageTable[18]), false);
        secondDateRow.add(AppHelper.horizontalGap());
        secondAmountField = secondDateRow.addAmountField("", 0, 32767, 10);
        secondDateRow.add(AppHelper.horizontalGap());
        currencyCombo = secondDateRow.addComboBox(comboItems, optionTwo);

        // Button group holds the radio buttons
        modeGroup = new ButtonGroup();
        modeGroup.add(endDateRadio);
        modeGroup.add(amountRadio);
        actionRow.add(clearButton);
        editPanelThree.add(headerRow);
        editPanelThree.add(modeRow);
        editPanelThree.add(amountRow);
        editPanelThree.add(secondDateRow);
        editPanelThree.add(Box.createRigidArea(spacerSize));
        editPanelThree.add(actionRow);

        // replace the Submit button's text with our text
        okButton.setText(okCommand);
        buttonBar.add(cancelButton);
        currentPanel.add(editPanelThree);
    }

    /**
     * Clear Panel and Restart
     */
    public static void reset() {
        // Goes back to the mode choice with empty inputs; clearInputs runs before refresh, so the
        // date fields, which persist across builds, are blank when next shown.
        mode = 0;
        clearInputs();
        refresh();
    }

    /**
     * Account book the transactions are added to
     */
    private static AccountBook dataSource = null;

    /**
     * Static, so it applies to every panel; submit passes it to the builder both through
     * setAccountBook and to build, and it is null until this is called.
     */
    public static void setDataSource(AccountBook ledger) {
        dataSource = ledger;
    }

    /**
     * Clear all text fields
     */
    private static void clearInputs() {
        // A field may still be null if no edit form has been built yet, hence each check; the date
        // fields exist once the constructor has run.
        if (null != dateField) {
            dateField.setText("");
        }
        if (null != secondDateField) {
            secondDateField.setText("");
        }
        if (null != amountField) {
            amountField.setText("");
        }
        if (null != secondAmountField) {
            secondAmountField.setText("");
        }
        // JComboBox.setSelectedIndex(0) throws on an empty box, which the item count check avoids;
        // index 0 is optionOne.
        if (null != currencyCombo && currencyCombo.getItemCount() > 0) {
            currencyCombo.setSelectedIndex(0);
        }
    }

    /**
     * Attempt to create a record of the transaction from the fields
     *
     * @return true if created, false if not.
     */
    private boolean submit() {
        // create the new TransactionBuilder object
        TransactionBuilder bldr = new TransactionBuilder();
        // A new builder per attempt, so nothing from a failed attempt carries over.
        bldr.setAccountBook(dataSource);

        // The date is parsed before the radio check, so a blank or bad date shows its error dialog
        // before the selection is looked at; the null result is only acted on after the selection
        // checks.
        Date theDate = parseDate(dateField.getText());

        // get current radio button selection
        ButtonModel currentItem = modeGroup.getSelection();
        // No radio chosen: warn and leave the form as it is.
        if (null == currentItem) {
            Dialogs.showWarning(messageTable[1]);
            return false;
        }

        String actionLabel = currentItem.getActionCommand();

        if (null == actionLabel) {
            return false;
        }

        if (null == theDate) {
            dateField.requestFocusInWindow();
            return false;
        }

        // The status line text becomes the transaction's description.
        bldr.setDescription(StatusLine.getMessage());

        switch (mode) {
            case 1: // Edit panel mode #1
            {
                bldr.setPrimaryDate(theDate);

                // Radios are told apart by their action command matched against the localized
                // label they were created with; any other choice in mode 1 is treated as the
                // second-date option.
                if (actionLabel.equals(Messages.getLocalizedString(messageTable[3])))
                {
                    // Get currency info
                    Currency currency = Currency.getInstance(currencyCombo.getSelectedIndex());

                    // get amount from field
                    String amount_string = amountField.getText(); //get the amount
                    if (amount_string.length() == 0) {
                        Dialogs.showWarning(messageTable[5]);
                        amountField.requestFocusInWindow();
                        return false;
                    }

                    // Integer.parseInt accepts only whole numbers with an optional sign, so "250"
                    // becomes 250.0, while text such as "2.5" throws NumberFormatException, which
                    // this method does not catch.
                    double d = Integer.parseInt(amount_string);

                    // Create amount value
                    ExchangeAmount amountValue = new ExchangeAmount(d, currency, SPVFrame.getActiveDocument());
                    bldr.setFirstAmount(amountValue);
                    break;
                }
                // otherwise (date)
                theDate = parseDate(secondAmountField.getText());
                if (null == theDate) {
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                // Add the date
                bldr.setSecondDate(theDate);
                break;
            }

            case 2: // Edit panel mode #2
            {
                // Modes 2 and 3 record the first date as the period date, where mode 1 sets it as
                // the primary date.
                bldr.setPeriodDate(theDate);

                if (actionLabel.equals(Messages.getLocalizedString(messageTable[0])))
                {
                    // number of times
                    String amount_string = amountField.getText();
                    if (amount_string.length() == 0) {
                        Dialogs.showWarning(messageTable[2]);
                        amountField.requestFocusInWindow();
                        return false;
                    }

                    // The count must be a whole number; "12" gives setCount(12).
                    int i = Integer.parseInt(amount_string);
                    bldr.setCount(i);
                    break;
                }
                // otherwise (final amount)

                // Get currency info
                Currency currency = Currency.getInstance(currencyCombo.getSelectedIndex());

                // get amount from field
                String amount_string = secondAmountField.getText();
                if (amount_string.length() == 0) {
                    Dialogs.showWarning(messageTable[5]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                // Double.parseDouble accepts decimals, so "99.50" gives 99.5, which is wrapped
                // with the chosen currency and the active document.
                double finalAmount = Double.parseDouble(amount_string);

                // Create amount value
                ExchangeAmount endingAmount = new ExchangeAmount(finalAmount, currency, SPVFrame.getActiveDocument());
                bldr.setSecondAmount(endingAmount);
                break;
            }

            case 3: // Edit panel mode #3
            {
                bldr.setPeriodDate(theDate);

                if (actionLabel.equals(Messages.getLocalizedString(messageTable[7])))
                {
                    // final date
                    Date finalDate = parseDate(secondDateField.getText());
                    if (null == finalDate) {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }

                    bldr.setEndDate(finalDate);
                    break;
                }
                // otherwise (amount)

                // Get currency info
                Currency currency = Currency.getInstance(currencyCombo.getSelectedIndex());

                // get amount from field
                String amount_string = secondAmountField.getText();
                if (amount_string.length() == 0) {
                    // Mode 3 warns with entry 4 for a blank amount, where modes 1 and 2 use entry
                    // 5.
                    Dialogs.showWarning(messageTable[4]);
                    secondAmountField.requestFocusInWindow();
                    return false;
                }

                double finalAmount = Double.parseDouble(amount_string);

                // Create amount value
                ExchangeAmount endingAmount = new ExchangeAmount(finalAmount, currency, SPVFrame.getActiveDocument());
                bldr.setAmount(endingAmount);
                break;
            }

            // A mode outside 1 to 3 adds nothing beyond the description before build.
            default:
                break;
        }

        // Attempt to add the transaction
        ArrayList<String> errors = bldr.build(dataSource);

        if (errors.isEmpty()) {
            // Success shows entry 6, a space and the builder's description, then resets the clear
            // label and status line; actionPerformed then runs reset.
            Dialogs.showInfo(10, Messages.getLocalizedString(messageTable[6]) + " " + bldr.describe());
            resetStatus();
            return true;
        } else {
            Dialogs.showInfo(10, errors.get(0)); // just show the first one
            return false;
        }
    }

    /**
     * Handles the OK, cancel and help buttons.
     */
    public void actionPerformed(ActionEvent e) {
        // Every button press is bracketed by SPVFrame.beginAction and endAction, including presses
        // that match no command.
        SPVFrame.beginAction();
        // figure out which button was pressed
        String command = e.getActionCommand();

        // Submit transaction
        if (command.equals(okCommand)) {
            // OK does two jobs: in mode 0 it moves to the chosen edit form, otherwise it submits.
            switch (mode) {
                case 0: // Select mode
                    // which mode was pressed?
                    ButtonModel item = modeGroup.getSelection();
                    if (null != item) {
                        String modeCommand = item.getActionCommand();

                        // Example: with the second radio selected, mode becomes 2 and refresh
                        // builds the mode 2 form; an unmatched command leaves mode and screen as
                        // they were, as does having no selection.
                        if (modeCommand.equals(firstModeCommand)) {
                            mode = 1;
                        } else if (modeCommand.equals(secondModeCommand)) {
                            mode = 2;
                        } else if (modeCommand.equals(thirdModeCommand)) {
                            mode = 3;
                        } else {
                            break;
                        }
                        refresh();
                    }
                    break;
                default:
                    // Only a successful submit resets the panel; on failure the inputs stay for
                    // correction.
                    if (submit()) {
                        // Reset the panel
                        reset();
                    }
                    break;
            }
        }
        // Cancel button
        else if (command.equals(cancelCommand)) {
            // Cancel returns to the mode choice without clearing the inputs, unlike reset.
            setMode(0);
        }
        //Add Help button
        else if (command.equals(helpCommand)) {
            // see if we can figure out where the help file is
            String helpName = AppHelper.getHelpPath() + messageTable[8];
            AppHelper.validateName(helpName);
        }

        SPVFrame.endAction();
    }

    /**
     * Arranges action button row.
     */
    private static void rebuildButtons() {
        // In edit modes the bar reads glue, cancel, gap, help, gap, OK, so the buttons sit at the
        // right; mode 0 and unknown modes leave out cancel and its gap.
        buttonBar.removeAll();
        buttonBar.add(Box.createHorizontalGlue());
        // Add cancel button only in edit modes
        switch (mode) {
            // default sits before case 0 so unknown modes share its break.
            default:
            case 0:
                break;
            case 1: // Edit panel mode #1
            case 2: // Edit panel mode #2
            case 3: // Edit panel mode #3
                buttonBar.add(cancelButton);
                buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        }
        buttonBar.add(helpButton);
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(okButton);
    }

    /**
     * Called from elsewhere in the package to swap the clear button text; true shows
     * alternateLabel, false the idle one.
     */
    static void updateClearLabel(boolean isAlternate) {
        clearButton.setText(isAlternate ? alternateLabel : idleLabel);
    }

    /**
     * Scaled 60-pixel-wide, 22-pixel-high size for other code in the package.
     */
    static Dimension getNarrowSize() {
        return narrowSize;
    }

    // First step of decoding a string constant: single characters get an extra mask
    private static char[] encodeChars(final String input) {
        // toCharArray returns a new array, so the input String stays unchanged; copy refers to
        // that same array, so its length is the input's. Only inputs of zero or one character get
        // each char XORed with the mask; longer inputs come back unchanged.
        char[] chars = input.toCharArray();
        char[] copy = chars;
        if (copy.length < 2)
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char)(chars[i] ^ 83);

            }
        return chars;
    }

    // Second step of decoding a string constant: XOR with a repeating five-value key
    private static String decodeString(final char[] input) {
        // Each char is XORed in place with one of five key values chosen by its position modulo 5;
        // index 7, for example, uses the key of case 2. XOR is its own inverse, so applying the
        // same keys again restores the input, and the interned result lets equal constants share
        // one String instance.
        for (int i = 0; i < input.length; i++) {
            switch (i % 5) {
                case 0:
                    input[i] = (char)(input[i] ^ 105);
                    break;
                case 1:
                    input[i] = (char)(input[i] ^ 120);
                    break;
                case 2:
                    input[i] = (char)(input[i] ^ 106);
                    break;
                case 3:
                    input[i] = (char)(input[i] ^ 123);
                    break;
                default:
                    input[i] = (char)(input[i] ^ 83);
            }
        }
        return new String(input).intern();
    }
}
