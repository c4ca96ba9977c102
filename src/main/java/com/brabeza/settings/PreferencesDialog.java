/*
 * Runs a modal settings dialog that keeps one static instance and swaps one of four pages into its
 * content pane: general interval and time zone options, application style, date order and format,
 * and owner details with an optional password. show() copies stored values from Preferences into
 * static fields through loadPreferences. It builds the dialog on first use, or pushes those values
 * into the existing widgets through refreshFields, and then blocks while the dialog is visible. OK
 * runs saveSettings, which reads the widgets back, validates and clamps them and writes them to
 * Preferences, while Reset restores Preferences defaults and reloads. The static result field
 * tells callers whether the dialog is open, was confirmed or was cancelled.
 */
package com.brabeza.settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.AppState;
import com.brabeza.DateFormatStyle;

// Preferences dialog with one page per section
public class PreferencesDialog extends JDialog
        implements ActionListener, ListSelectionListener {

    // 0 = dialog open, 1 = confirmed, 2 = cancelled
    public static int result = 2;

    /**
     * Created by the first show call and reused afterwards, so widgets and static fields carry
     * over from one opening to the next.
     */
    private static PreferencesDialog instance;

    // UI elements
    private static JList sectionList;
    /**
     * The page now in the content pane; showPage removes it before adding the next page, so only
     * one page is attached at a time.
     */
    private static JPanel currentPanel = null;
    private static BasePanel generalPage = null;
    private static BasePanel displayPage = null;
    private static BasePanel dateStylePage = null;
    private static BasePanel ownerPage = null;
    /**
     * ownerTextColumn holds the labels and ownerFieldColumn the matching inputs; ownerContainer
     * places the two side by side, and updatePasswordRow adds the password row to both columns or
     * takes it out.
     */
    private static BasePanel ownerTextColumn = null;
    private static BasePanel ownerFieldColumn = null;
    private static BasePanel ownerContainer = null;
    /**
     * Index 0 to 3 of the page on screen; the Reset "No" choice resets only this page.
     */
    private static int selectedSection = 0;

    // Subpanel elements
    private static AmountField hoursField = null;
    /**
     * Exactly one of the two interval radios is selected by buildGeneralPage and refreshFields, so
     * intervalGroup.getSelection() has a model to read in saveSettings.
     */
    private static JRadioButton intervalFullRadio = null;
    private static JRadioButton intervalMineRadio = null;
    /**
     * Shows either intervalMinutes or autoPause, depending on which unit intervalCombo selects;
     * saveSettings routes the number back by the same choice.
     */
    private static AmountField countField = null;
    private static JComboBox intervalCombo = null;
    private static ButtonGroup intervalGroup = null;
    private static JCheckBox autoResumeCheck = null;
    private static JComboBox timezoneCombo = null;
    private static JCheckBox autoStartCheck = null;
    /**
     * Its text is set from the empty string, textOne, textTwo or textThree according to the style,
     * and getIconLabel hands it out to code outside this class.
     */
    private static JLabel styleIcon = null;
    private static JRadioButton stylePlainRadio = null;
    private static JRadioButton styleWatermarkRadio = null;
    private static JRadioButton styleSignatureRadio = null;
    private static JRadioButton styleVigenereRadio = null;
    private static ButtonGroup styleGroup = null;
    private static JComboBox separatorCombo = null;
    private static JComboBox dateFormatCombo = null;
    private static JRadioButton dayFirstRadio = null;
    private static JRadioButton monthFirstRadio = null;
    private static JRadioButton yearFirstRadio = null;
    private static ButtonGroup orderGroup = null;
    /**
     * Chooses where loadPreferences takes the date order, format and separator from.
     */
    private static JCheckBox enabledCheck = null;
    private static JCheckBox forceCheck = null;
    private static JCheckBox styleLockCheck = null;
    private static InputField ownerField = null;
    private static InputField fallbackField = null;
    private static InputField viewerField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox showPasswordCheck = null;
    private static JLabel passwordHint = null;
    /**
     * Returned by getDefaultSize for use by other code; this class never reads it itself.
     */
    private static Dimension defaultSize = new Dimension(180, 20);

    // Current values
    private static String intervalMode;
    private static int intervalHours;
    private static int intervalMinutes;
    private static int autoPause;
    private static String timeZone;
    private static boolean autoStart;
    private static boolean autoResume;
    private static String applicationStyle;
    private static boolean forcedStyle;
    private static boolean styleLocked;
    private static String dateFormat;
    private static String textOrder;
    private static String textDivider_;
    private static boolean ownerKeyEnabled;
    private static String ownerSignature_;
    private static String fallbackText_;
    private static int maxViewers;
    /**
     * Holds whatever Preferences.password() stores; refreshFields sets it to "" when that entry is
     * at its default, so the field shows nothing and the check box starts cleared.
     */
    private static String passwordHash;
    /**
     * Set only when show opens page 3; while it is set, saveSettings insists on owner details.
     * Every path that closes the dialog clears it.
     */
    private static boolean ownerInfoRequired = false;

    // Action commands
    private static final String cancelCommand = Messages.getLocalizedString(
            decode(unmaskChars("")));
    private static final String okCommand = Messages.getLocalizedString(
            decode(unmaskChars("")));
    private static final String resetCommand = Messages.getLocalizedString(
            decode(unmaskChars("")));

    /**
     * Texts for the style icon label, picked in buildStylePage to match the stored application
     * style.
     */
    private static final String textOne = Messages.getLocalizedString(decode(unmaskChars("")));
    private static final String textTwo = Messages.getLocalizedString(decode(unmaskChars("")));
    private static final String textThree = Messages.getLocalizedString(decode(unmaskChars("")));

    // Date order labels
    private static final String orderDayFirst = Messages.getLocalizedString(decode(unmaskChars("")));
    /**
     * These localized labels are both the date order radio texts and the values that saveSettings
     * compares the selected order against.
     */
    private static final String orderMonthFirst = Messages.getLocalizedString(decode(unmaskChars("")));
    private static final String orderYearFirst = Messages.getLocalizedString(decode(unmaskChars("")));

    /**
     * Lookup table built once at class initialization, each entry through unmaskChars and then
     * decode; code uses entries by index, some through Messages.getLocalizedString as message keys
     * and some raw as stored preference values or layout constraints.
     */
    private static final String[] strings = {
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars("")),
            decode(unmaskChars(""))
    };

    /**
     * Opens the dialog on the general page, index 0.
     */
    public static boolean show(Frame parent) {
        return show(parent, 0);
    }

    // 0 = generalPage, 1 = displayPage, 2 = dateStylePage, 3 = ownerPage
    public static boolean show(Frame parent, int section) {
        // Re-entry guard: while a dialog is open, result stays 0, so a nested call returns at once
        // without reloading values that the user may be editing.
        if (result == 0) {
            // The dialog is already open
            return true;
        }

        // loadPreferences returns true at its only return statement, so an exception is the only
        // way out of it without success.
        boolean success = loadPreferences();
        if (success) {
            // Set before the dialog becomes visible, so any show call made while it is open takes
            // the early return above.
            result = 0;
            // On first use the constructor's initialize already ends with refreshFields; an
            // existing dialog needs refreshFields to replace the values left from the last
            // session.
            if (null == instance) {
                // Create the dialog once
                instance = new PreferencesDialog(parent);
                if (Constants.USE_LESS_MEMORY != 0) {
                    refreshFields();
                }
            } else {
                refreshFields();
            }
            // Opening straight on the owner page makes the owner signature and fallback text
            // mandatory until the dialog closes.
            if (section == 3) {
                ownerInfoRequired = true;
            }

            // The page is chosen before setVisible, because setVisible on this modal dialog does
            // not return until the dialog is hidden.
            instance.showPage(section);

            // Center the dialog before showing it
            instance.setLocationRelativeTo(parent);
            // Blocks here until OK, Cancel or the window close button hides the dialog; any of
            // them sets result first.
            instance.setVisible(true);
            // Returns true for a cancelled session as well, so callers must check result (1
            // confirmed, 2 cancelled) to learn the outcome.
            return true;
        } else {
            result = 2;
            return false;
        }
    }

    private PreferencesDialog(Frame parent) {
        // The third argument makes the dialog modal; the title is the localized strings[32].
        super(parent, Messages.getLocalizedString(strings[32]), true);
        // the layout constraints are hidden (blank): the parts go in a column
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        // closing the window acts as Cancel does
        addWindowListener(new WindowAdapter() {
            // The window close button acts like Cancel: nothing is saved and result becomes 2.
            public void windowClosing(WindowEvent event) {
                ownerInfoRequired = false;
                setVisible(false);
                result = 2;
            }
        });
        // initialize builds the pages from the static values, so loadPreferences must already have
        // run; show always calls it first.
        initialize();
    }

    private static boolean loadPreferences() {
        // Read on each call rather than cached; when it is nonzero, several switches below fall
        // through and later assignments replace earlier ones.
        boolean useLessMemory = Constants.USE_LESS_MEMORY != 0;
        // Loads every preference into its static field; an empty Preferences store still yields
        // whatever values Preferences returns by default.
        intervalMode = Preferences.intervalMode().getString();
        intervalHours = Preferences.intervalHours().getInt();
        intervalMinutes = Preferences.intervalMinutes().getInt();
        autoPause = Preferences.autoPause().getInt();
        timeZone = Preferences.timeZone().getString();
        autoStart = Preferences.autoStart().getBoolean();
        autoResume = Preferences.autoResume().getBoolean();
        applicationStyle = Preferences.applicationStyle().getString();
        forcedStyle = Preferences.forcedStyle().getBoolean();
        styleLocked = Preferences.styleLocked().getBoolean();
        ownerKeyEnabled = Preferences.ownerKeyEnabled().getBoolean();

        // Take the date format from the current state when enabled
        AppState si = SPVFrame.getAppState();
        // The date settings come from the running application's state only when the owner key
        // option is on and an AppState exists; otherwise the stored date preferences are used.
        if (ownerKeyEnabled && (null != si)) {
            DateFormatStyle formatStyle = si.getDateFormatStyle();

            String pref;
            // Maps which date part comes first to a localized order label and a raw order key: DAY
            // gives orderDayFirst with strings[5], MONTH gives orderMonthFirst with strings[8],
            // and anything else gives orderYearFirst with strings[4].
            switch (formatStyle.getFormatFirst()) {
                case DAY:
                    pref = orderDayFirst;
                    textOrder = strings[5];
                    if (!useLessMemory) {
                        break;
                    }
                    // fall through

                case MONTH:
                    pref = orderMonthFirst;
                    textOrder = strings[8];
                    if (!useLessMemory) {
                        break;
                    }
                    // fall through

                default:
                    pref = orderYearFirst;
                    textOrder = strings[4];
                    break;
            }

            // The pattern is derived from the style's format value and the chosen order label, and
            // the separator is taken from the same style object.
            dateFormat = DateFormats.getPattern(formatStyle.getValue(), pref);
            textDivider_ = formatStyle.getDateSeparator();
            // With USE_LESS_MEMORY nonzero, the stored date preferences replace the values just
            // taken from the application state.
            if (useLessMemory) {
                dateFormat = Preferences.dateFormat().getString();
                textDivider_ = Preferences.dateSeparator().getString();
                textOrder = Preferences.dateOrder().getString();
            }
        } else {
            // Use the stored date format
            dateFormat = Preferences.dateFormat().getString();
            // The stored separator and order are read here as well, so all three date values come
            // from Preferences in this branch.
            textDivider_ = Preferences.dateSeparator().getString();
            textOrder = Preferences.dateOrder().getString();
        }

        // The owner fields load the same way in both branches.
        ownerSignature_ = Preferences.ownerSignature().getString();
        fallbackText_ = Preferences.fallbackText().getString();
        maxViewers = Preferences.maxViewers().getInt();
        passwordHash = Preferences.password().getString();
        // Rebuilds the date samples from the order radios; on the first call the combo does not
        // exist yet and the call does nothing, and later the radios still show the previous order
        // until refreshFields updates them and calls it again.
        refreshDateCombo();
        return true;
    }

    private static boolean saveSettings() {
        // Reads every widget, checks the owner details when they are required, clamps the numbers
        // and writes each value to Preferences. It returns false only when the owner check fails;
        // the dialog then stays open and nothing has been saved.
        boolean useLessMemory =
                Constants.USE_LESS_MEMORY != 0;
        ownerSignature_ = ownerField.getText();
        fallbackText_ = fallbackField.getText();
        // An empty or non-numeric viewer count makes Integer.parseInt throw NumberFormatException
        // here, before any preference is written.
        maxViewers = Integer.parseInt(
                viewerField.getText());

        // Rejected when the signature equals its default, is shorter than 6 characters or the
        // fallback text is shorter than 3; for example signature "abcde" (5) fails, as does
        // fallback "ab".
        if (ownerInfoRequired && (ownerSignature_.equals(Preferences.ownerSignature().getDefault())
                || (ownerSignature_.length() < 6) || (fallbackText_.length() < 3))) {
            Dialogs.showMessage(
                    20,
                    strings[10]);
            return false;
        }
        // The typed password is stored only when the check box is selected; with USE_LESS_MEMORY
        // nonzero the default is stored either way.
        if (showPasswordCheck.isSelected()) {
            passwordHash = new String(passwordField.getPassword());
            if (useLessMemory) {
                passwordHash = Preferences.password().getDefault();
            }
        } else {
            // Without the check box the password falls back to its default
            passwordHash = Preferences.password().getDefault();
        }

        // The mode comes from the selected interval radio. When it matches the localized
        // strings[7] radio label, the unit combo decides the mode: the strings[11] unit stores the
        // count as intervalMinutes with mode strings[9], and any other unit stores it as autoPause
        // with mode strings[6]. For example, count "15" with the strings[11] unit gives
        // intervalMinutes 15; an empty count gives 1.
        intervalMode = intervalGroup.getSelection().getActionCommand();
        if (intervalMode.equals(Messages.getLocalizedString(strings[7]))) {
            String minutes = (String) intervalCombo.getSelectedItem();
            String counts = countField.getText();
            if (minutes.equals(Messages.getLocalizedString(strings[11]))) {
                intervalMinutes = counts.length() > 0 ? Integer.parseInt(counts) : 1;
                intervalMode = strings[ 9];
                if (useLessMemory) {
                    autoPause = counts.length() > 0 ? Integer.parseInt(counts) : 1;
                    intervalMode = strings[ 6];
                }
            } else {
                autoPause = counts.length() > 0 ? Integer.parseInt(counts) : 1;
                intervalMode = strings[ 6];
            }
        }

        // Parsed before any preference is written, so bad text here also leaves Preferences
        // untouched; the value is clamped to 1..100 further down.
        intervalHours = Integer.parseInt(hoursField.getText());
        timeZone = (String) timezoneCombo.getSelectedItem();
        autoStart = autoStartCheck.isSelected();
        autoResume = autoResumeCheck.isSelected();
        applicationStyle = styleGroup.getSelection().getActionCommand();
        forcedStyle = forceCheck.isSelected();
        styleLocked = styleLockCheck.isSelected();
        // Turns the selected order radio into the raw key that Preferences stores: day-first gives
        // strings[5], month-first strings[8], anything else strings[4], and USE_LESS_MEMORY
        // nonzero maps the first two to strings[4] too.
        textOrder = orderGroup.getSelection().getActionCommand();
        String dateOrder;
        if (textOrder.equals(orderDayFirst)) {
            dateOrder = strings[5];
            if (useLessMemory) {
                dateOrder = strings[4];
            }
        } else if (textOrder.equals(orderMonthFirst)) {
            dateOrder = strings[8];
            if (useLessMemory) {
                dateOrder = strings[4];
            }
        } else {
            dateOrder = strings[4];
        }
        // The order is written ahead of the other values, and the format pattern on the next line
        // is built from the same key.
        Preferences.dateOrder().setString(dateOrder);
        dateFormat = DateFormats.getPattern(dateFormatCombo.getSelectedIndex(), dateOrder);
        textDivider_ = (String) separatorCombo.getSelectedItem();
        ownerKeyEnabled = enabledCheck.isSelected();

        // Keeps hours within 1..100: 0 becomes 1 and 250 becomes 100.
        if (intervalHours < 1) {
            intervalHours = 1;
        }
        if (intervalHours > 100) {
            intervalHours = 100;
        }

        // A count of 0 is saved as 1, and so is the 0 that buildGeneralPage shows for values below
        // 1.
        intervalMinutes = (intervalMinutes < 1) ? 1 : intervalMinutes;
        autoPause = (autoPause < 1) ? 1 : autoPause;

        // Save preferences
        Preferences.intervalMode().setString(intervalMode);
        // No check fails after this point, so either every value is written or, on an earlier
        // failure, none of them is.
        Preferences.intervalHours().setInt(intervalHours);
        Preferences.intervalMinutes().setInt(intervalMinutes);
        Preferences.autoPause().setInt(autoPause);
        Preferences.timeZone().setString(timeZone);
        Preferences.autoStart().setBoolean(autoStart);
        Preferences.autoResume().setBoolean(autoResume);
        Preferences.applicationStyle().setString(applicationStyle);
        Preferences.dateFormat().setString(dateFormat);
        Preferences.dateSeparator().setString(textDivider_);
        Preferences.dateSeparator().setString(textDivider_);
        Preferences.ownerKeyEnabled().setBoolean(ownerKeyEnabled);

        Preferences.forcedStyle().setBoolean(forcedStyle);
        Preferences.styleLocked().setBoolean(styleLocked);

        // Save signature
        Preferences.ownerSignature().setString(ownerSignature_);
        Preferences.fallbackText().setString(fallbackText_);
        Preferences.maxViewers().setInt(maxViewers);
        Preferences.password().setString(passwordHash);

        // Reaching here means the owner check passed or was not required.
        return true;
    }


    public void actionPerformed(ActionEvent event) {
        // With USE_LESS_MEMORY zero, each matched command returns after its branch; when it is
        // nonzero, control runs on into the later checks.
        boolean useLessMemory = Constants.USE_LESS_MEMORY != 0;
        String command = event.getActionCommand();
        // Cancel hides the dialog without saving; values already written by Reset stay in
        // Preferences.
        if (command.equals(cancelCommand)) {
            ownerInfoRequired = false;
            setVisible(false);
            result = 2;
            if (!useLessMemory) {
                return;
            }
        }

        if (command.equals(okCommand)) {
            // On a failed check, result stays 0 and the dialog stays visible so the user can
            // correct the owner details.
            boolean success = saveSettings();
            if (!success) {
                return; // We can't close the dialog yet
            }
            ownerInfoRequired = false;
            setVisible(false);
            result = 1;
            if (!useLessMemory) {
                return;
            }
        }

        if (command.equals(resetCommand)) {
            ownerInfoRequired = false;
            // Yes resets all four pages, No resets only the page on screen, and Cancel or closing
            // the prompt changes nothing; the prompt text joins two localized strings.
            int answer = JOptionPane.showConfirmDialog(this,
                    (Messages.getLocalizedString(strings[16]) + Messages.getLocalizedString(strings[13])),
                    Messages.getLocalizedString(strings[12]),
                    JOptionPane.YES_NO_CANCEL_OPTION);

            switch (answer) {
                case JOptionPane.YES_OPTION:
                    // Reset all pages
                    resetGroup(0);
                    resetGroup(1);
                    resetGroup(2);
                    resetGroup(3);
                    // Refreshes the page on screen so the reloaded values appear without switching
                    // pages.
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    if (useLessMemory) {
                        resetGroup(selectedSection);
                        currentPanel.revalidate();
                        currentPanel.repaint();
                    }
                    break;

                case JOptionPane.NO_OPTION:
                    // Reset the current page only
                    resetGroup(selectedSection);
                    currentPanel.revalidate();
                    currentPanel.repaint();
                    break;
            }

            if (!useLessMemory) {
                return;
            }
        }

        // forceCheck is registered on this listener and uses its localized label as its command,
        // so a click lands here: the style radios are enabled or disabled again, and when the box
        // becomes checked, message strings[14] is shown.
        if (command.equals(Messages.getLocalizedString(strings[15]))) {
            setStyleEnabled();
            if (forceCheck.isSelected()) {
                Dialogs.showMessage(10, strings[14]);
            }
        }
    }

    private static void setStyleEnabled() {
        // While the force check box is selected, none of the four style radios can be changed;
        // refreshFields calls this too, so reloaded values keep the radios in step with it.
        boolean enabled = !forceCheck.isSelected();
        stylePlainRadio.setEnabled(enabled);
        styleWatermarkRadio.setEnabled(enabled);
        styleSignatureRadio.setEnabled(enabled);
        styleVigenereRadio.setEnabled(enabled);
    }


    // Show the specified panel
    private void showPage(int section) {
        // Read again on every call, like the other USE_LESS_MEMORY checks.
        boolean useLessMemory =
                Constants.USE_LESS_MEMORY != 0;
        // Removing first keeps a single page attached; the new page is then appended.
        if (null != currentPanel) {
            getContentPane().remove(currentPanel);
        }
        selectedSection = section;
        // Maps 0 to generalPage, 1 to displayPage, 2 to dateStylePage and 3 to ownerPage. With
        // USE_LESS_MEMORY nonzero every case falls through to ownerPage, and an index outside 0..3
        // re-adds the current page.
        switch (selectedSection) {
            case 0:
                currentPanel = generalPage;
                if (!useLessMemory) {
                    break;
                }
                // fall through
            case 1:
                currentPanel = displayPage;
                if (!useLessMemory) {
                    break;
                }
                // fall through
            case 2:
                currentPanel = dateStylePage;
                if (!useLessMemory) {
                    break;
                }
                // fall through
            case 3:
                currentPanel = ownerPage;
                break;
            default:
                // Leave the current panel as is
                break;
        }
        getContentPane().add(currentPanel, strings[20]);
        // If this changes the list selection it fires valueChanged, which calls showPage again
        // with the same index; when called from valueChanged the selection already matches and no
        // further event fires.
        sectionList.setSelectedIndex(selectedSection);
        currentPanel.revalidate();
        currentPanel.repaint();
    }

    /**
     * Runs for each selection event, including those still adjusting; showing the same page again
     * only removes and re-adds it.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Find out which index is selected
        int index = sectionList.getSelectedIndex();

        // Show the relevant page
        showPage(index);
    }

    private void resetGroup(int section) {
        // Section 0 resets the interval, time zone, auto start and auto resume entries; 1 the
        // style entries; 2 the date format and owner key flag; 3 the owner details and password.
        // Each case then reloads the static fields and widgets, and any other index only reloads.
        boolean useLessMemory =
                Constants.USE_LESS_MEMORY != 0;
        switch (section) {
            case 0:
                // With USE_LESS_MEMORY nonzero the cases fall through, so section 0 also resets
                // the entries of every later section.
                Preferences.intervalMode().reset();
                Preferences.intervalHours().reset();
                Preferences.intervalMinutes().reset();
                Preferences.autoPause().reset();
                Preferences.timeZone().reset();
                Preferences.autoStart().reset();
                Preferences.autoResume().reset();
                if (!useLessMemory) {
                    loadPreferences();
                    refreshFields();
                    break;
                }
                // fall through

            case 1:
                Preferences.applicationStyle().reset();
                Preferences.forcedStyle().reset();
                Preferences.styleLocked().reset();
                if (!useLessMemory) {
                    loadPreferences();
                    refreshFields();
                    break;
                }
                // fall through

            case 2:
                Preferences.dateFormat().reset();
                Preferences.ownerKeyEnabled().reset();
                if (!useLessMemory) {
                    loadPreferences();
                    refreshFields();
                    break;
                }
                // fall through

            case 3:
                Preferences.ownerSignature().reset();
                Preferences.fallbackText().reset();
                Preferences.maxViewers().reset();
                Preferences.password().reset();

                // Reached by case 3 and by fall-through from earlier cases; it reloads the values
                // just reset into the fields and widgets.
                loadPreferences();
                refreshFields();
                break;

            default:
                loadPreferences();
                refreshFields();
                break;
        }
    }

    private static void refreshFields() {
        // Pushes the static values into the widgets, so every widget field must already exist;
        // show and initialize call it only after buildPages has run.
        boolean useLessMemory = Constants.USE_LESS_MEMORY != 0;
        // The full-interval radio is on only when the mode equals the localized strings[31]; the
        // other radio takes the opposite value, so exactly one is selected.
        boolean b = intervalMode.equals(Messages.getLocalizedString(strings[31]));
        intervalFullRadio.setSelected(b);

        b = !b;
        intervalMineRadio.setSelected(b);

        hoursField.setText(Integer.toString(intervalHours));
        // The count field shows autoPause for mode strings[6] and intervalMinutes for any other
        // mode, and the unit combo is set to match.
        if (intervalMode.equals(strings[ 6])) {
            countField.setText(Integer.toString(autoPause));
            intervalCombo.setSelectedItem(strings[ 6]);
            if (useLessMemory) {
                countField.setText(Integer.toString(intervalMinutes));
                intervalCombo.setSelectedItem(strings[ 9]);
            }
        } else {
            countField.setText(Integer.toString(intervalMinutes));
            intervalCombo.setSelectedItem(strings[ 9]);
        }

        timezoneCombo.setSelectedItem(timeZone);

        // Set auto start
        autoStartCheck.setSelected(autoStart);

        // Auto-resume button
        autoResumeCheck.setSelected(autoResume);

        // Application styles
        String mode = Messages.getLocalizedString(strings[29]);
        String mode2 = Messages.getLocalizedString(strings[28]);
        String mode3 = Messages.getLocalizedString(strings[30]);
        // Selects one style radio: mode for watermark, mode2 for signature, mode3 for the third
        // style, and the plain radio when none matches. The radios share a ButtonGroup, so each
        // new selection clears the previous one.
        styleSelection:
        {
            if (applicationStyle.equals(mode)) {
                styleWatermarkRadio.setSelected(true);
                if (!useLessMemory) {
                    break styleSelection;
                }
            }
            if (applicationStyle.equals(mode2)) {
                styleSignatureRadio.setSelected(true);
                if (!useLessMemory) {
                    break styleSelection;
                }
            }

            if (applicationStyle.equals(mode3)) {
                styleVigenereRadio.setSelected(true);
                if (useLessMemory) {
                    stylePlainRadio.setSelected(true);
                }
            } else {
                stylePlainRadio.setSelected(true);
            }
        }

        // Date order
        String dateOrder = Preferences.dateOrder().getString();
        // The order radios follow the stored date order key rather than textOrder; with no match,
        // none of them is selected.
        dayFirstRadio.setSelected(dateOrder.equals(strings[5]));
        monthFirstRadio.setSelected(dateOrder.equals(strings[8]));
        yearFirstRadio.setSelected(dateOrder.equals(strings[4]));
        // Runs after the radios are set, so the sample dates are built for the restored order.
        refreshDateCombo();

        // An index of -1 means DateFormats has no current entry, so the default sample for the
        // stored order is selected instead.
        int index = DateFormats.getCurrentIndex();
        if (index != -1) {
            dateFormatCombo.setSelectedIndex(index);
            if (useLessMemory) {
                // Update by name
                dateFormatCombo.setSelectedItem(
                        DateFormats.getDefaultSample(Preferences.dateOrder().getString()));
            }
        } else {
            dateFormatCombo.setSelectedItem(
                    DateFormats.getDefaultSample(Preferences.dateOrder().getString()));
        }

        separatorCombo.setSelectedItem(Preferences.dateSeparator().getString());
        forceCheck.setSelected(forcedStyle);
        // Called after the force check box is updated so the style radios become enabled or
        // disabled to match it.
        setStyleEnabled();
        styleLockCheck.setSelected(styleLocked);
        ownerField.setText(ownerSignature_);
        fallbackField.setText(fallbackText_);
        viewerField.setText(Integer.toString(maxViewers));
        // A password still at its default shows as empty, which also leaves the check box cleared
        // and the password row hidden.
        if (Preferences.password().isDefault()) {
            passwordHash = "";
        }
        showPasswordCheck.setSelected(!passwordHash.equals(""));
        passwordField.setText(passwordHash);
        // Adds the password row or removes it to match the check box just set.
        updatePasswordRow();
    }

    private void initialize() {
        // The size is fixed, scaled through AppHelper.scaled from 430 by 320.
        setResizable(false);

        // Scaled dialog size
        int x = (int) AppHelper.scaled(430.0F);
        int y = (int) AppHelper.scaled(320.0F);
        setSize(x, y);

        // List order must match the indices in showPage: general, style, date, then owner.
        Vector sections = new Vector();
        sections.add(Messages.getLocalizedString(strings[17]));
        sections.add(Messages.getLocalizedString(strings[21]));
        sections.add(Messages.getLocalizedString(strings[1]));
        sections.add(Messages.getLocalizedString(strings[22]));
        sectionList = new JList(sections);

        JScrollPane scrollPane = new JScrollPane(sectionList);
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(
                new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
        JLabel label = new JLabel(Messages.getLocalizedString(strings[23]));
        label.setLabelFor(sectionList);
        leftPanel.add(label);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(scrollPane);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // Reads the static values, which show loads before it constructs the dialog.
        buildPages();

        // Initialize the current panel
        showPage(0);

        // Initialize the buttons panel
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(
                new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonsPanel.add(Box.createHorizontalGlue());

        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);
        buttonsPanel.add(resetButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(okButton);
        buttonsPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(leftPanel, strings[18]);
        // The page is already attached by showPage; adding it again moves it to the end, which
        // puts it between the list panel and the buttons panel.
        contentPane.add(currentPanel, strings[20]);
        contentPane.add(buttonsPanel, strings[19]);
        sectionList.addListSelectionListener(this);
        // Enter activates OK.
        getRootPane().setDefaultButton(okButton);
        // Sets every widget from the static values, including the ones that the page builders do
        // not set.
        refreshFields();
    }

    private void buildPages() {
        // Widens the rows by 1.3 for supported locales; for example, if AppHelper.scaled returns
        // 220, the rows are 286 wide and 30 high.
        double scale = ((AppHelper.isSupportedLocale())
                ? 1.3 : 1.0);
        Dimension hboxSize = new Dimension(
                (int) (AppHelper.scaled(220.0F) * scale), 30);
        int sep = 12;

        // Each builder assigns static widget fields that refreshFields and saveSettings use later,
        // so all four must run before either.
        buildGeneralPage(hboxSize, sep);
        buildStylePage(hboxSize, sep);
        buildDatePage(hboxSize, sep);
        buildInputPage(hboxSize, sep);
    }

    // Build panel
    private void buildInputPage(Dimension hboxSize, int sep) {
        // Owner page: a label column and a field column side by side, then the password check box
        // below them.
        ownerPage = newPage();

        // Subpanel width
        int panelWidth = (int) AppHelper.scaled(65.0F);
        // All three values pass through AppHelper.scaled, so the columns grow with the display
        // scale.
        int panelWidth2 = (int) AppHelper.scaled(160.0F);
        int panelHeight = (int) AppHelper.scaled(150.0F);
        int gap = (int) AppHelper.scaled(15.0F);

        // Create the columns
        ownerTextColumn = new BasePanel(
                new Dimension(panelWidth, panelHeight), BoxLayout.Y_AXIS);
        ownerFieldColumn = new BasePanel(
                new Dimension(panelWidth2, panelHeight), BoxLayout.Y_AXIS);
        ownerContainer = new BasePanel(
                new Dimension((int) hboxSize.getWidth(), 200), BoxLayout.X_AXIS);

        // Each label is followed by a spacer of the scaled gap, which lines the labels up with the
        // fields and the vertical gaps in the other column.
        ownerTextColumn.addComponent(AppHelper.verticalSpacer((int) AppHelper.scaled(4.0F)));
        ownerTextColumn.addLabel(Messages.getLocalizedString(strings[34]));
        ownerTextColumn.addComponent(AppHelper.verticalSpacer(gap));

        ownerField = new InputField(this, null);
        ownerFieldColumn.addComponent(ownerField);
        ownerFieldColumn.addComponent(AppHelper.verticalGap());

        ownerTextColumn.addLabel(Messages.getLocalizedString(strings[37]));
        ownerTextColumn.addComponent(AppHelper.verticalSpacer(gap));

        fallbackField = new InputField(this, null);
        ownerFieldColumn.addComponent(fallbackField);
        ownerFieldColumn.addComponent(AppHelper.verticalGap());

        ownerTextColumn.addLabel(Messages.getLocalizedString(strings[36]));
        ownerTextColumn.addComponent(AppHelper.verticalSpacer(gap));

        viewerField = new InputField(this, null);
        ownerFieldColumn.addComponent(viewerField);
        ownerFieldColumn.addComponent(AppHelper.verticalGap());

        // Create the password field
        passwordField = new PasswordInput(this, null);
        passwordField.enableInputMethods(true);

        showPasswordCheck = new JCheckBox(Messages.getLocalizedString(strings[33]));
        // Clicks go to PasswordToggleListener rather than to this dialog's actionPerformed.
        PasswordToggleListener listener = new PasswordToggleListener(this);
        showPasswordCheck.addActionListener(listener);

        // Label for the password field
        StringBuilder content = new StringBuilder();
        content.append(Messages.getLocalizedString(strings[35]));
        // strings[38] is appended to the localized hint text, as it is to the interval radio
        // labels.
        content.append(strings[38]);
        passwordHint = new JLabel(content.toString());

        // Add the first row
        ownerContainer.addComponent(ownerTextColumn);
        ownerContainer.addComponent(ownerFieldColumn);
        // Page content from top to bottom: bold heading, spacer, the two columns, and the password
        // check box.
        Component[] array = new Component[4];
        array[0] = createLabel(Messages.getLocalizedString(strings[22]));
        array[1] = Box.createVerticalStrut(sep);
        array[2] = ownerContainer;
        array[3] = showPasswordCheck;
        ownerPage.addComponents(array);
    }

    private static void updatePasswordRow() {
        // When checked, the hint and field go at the bottom of their columns; adding a component
        // already there only moves it, and removing one that is absent does nothing, so repeated
        // calls are harmless.
        boolean showSecondRow = showPasswordCheck.isSelected();
        if (showSecondRow) {
            ownerTextColumn.addComponent(passwordHint);
            ownerFieldColumn.addComponent(passwordField);
            if (Constants.USE_LESS_MEMORY != 0) {
                ownerTextColumn.remove(passwordHint);
                ownerFieldColumn.remove(passwordField);
            }
        } else {
            ownerTextColumn.remove(passwordHint);
            ownerFieldColumn.remove(passwordField);
        }
        // Revalidating the columns and their container makes the layout update after the row
        // changes.
        ownerTextColumn.revalidate();
        ownerTextColumn.repaint();
        ownerContainer.revalidate();
        ownerContainer.repaint();
    }

    private void buildGeneralPage(Dimension hboxSize, int sep) {
        // Panel layout consists of hboxes within a vbox
        generalPage = newPage();

        BasePanel panel2 = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        BasePanel panel3 = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        BasePanel panel4 = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        BasePanel panel5 = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        BasePanel panel6 = new BasePanel(hboxSize, BoxLayout.X_AXIS);

        // Mode hbox
        intervalFullRadio = panel2.addRadioButton(Messages.getLocalizedString(strings[31]),
                intervalMode.equals(Messages.getLocalizedString(strings[31])));
        // strings[38] is appended to the radio's label text.
        StringBuffer line = new StringBuffer(intervalFullRadio.getText());
        line.append(strings[38]);
        intervalFullRadio.setText(line.toString());

        panel2.addLabel(Messages.getLocalizedString(strings[44]));
        // Starts from the loaded hours; the 1 and 100 passed here match the range that
        // saveSettings clamps the hours to.
        hoursField = panel2.addAmountField(Integer.toString(intervalHours),
                1, 100, 3);

        panel2.addLabel(Messages.getLocalizedString(strings[41]));
        // Resets the row to a horizontal BoxLayout after its children are added.
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));

        // Values below 1 show as 0 here; saveSettings raises them to 1 when they are saved.
        if (intervalMinutes < 1) {
            intervalMinutes = 0;
        }
        if (autoPause < 1) {
            autoPause = 0;
        }
        // Initially selected for either custom mode, strings[9] or strings[6]; the explicit
        // setSelected calls below override this.
        intervalMineRadio = panel3.addRadioButton(Messages.getLocalizedString(strings[7]),
                intervalMode.equals(strings[ 9])
                        || intervalMode.equals(strings[ 6]));
        line = new StringBuffer(intervalMineRadio.getText());
        line.append(strings[38]);
        intervalMineRadio.setText(line.toString());

        panel3.addLabel(Messages.getLocalizedString(strings[48]));

        Vector units = new Vector();
        units.add(Messages.getLocalizedString(strings[11]));
        units.add(Messages.getLocalizedString(strings[43]));
        String initMinutes = null;
        String initSelection = null;
        // Mode strings[6] starts the count with autoPause and the second unit; other modes start
        // with intervalMinutes and the strings[11] unit, matching what refreshFields does.
        if (intervalMode.equals(strings[ 6])) {
            initMinutes = Integer.toString(autoPause);
            initSelection = Messages.getLocalizedString(strings[43]);
            if (Constants.USE_LESS_MEMORY != 0) {
                initMinutes = Integer.toString(intervalMinutes);
                initSelection = Messages.getLocalizedString(strings[11]);
            }
        } else {
            initMinutes = Integer.toString(intervalMinutes);
            initSelection = Messages.getLocalizedString(strings[11]);
        }

        countField = panel3.addAmountField(initMinutes, 1, 100, 3);
        panel3.addLabel(" ");
        intervalCombo = panel3.addComboBox(units, initSelection);

        // Reacts when the user picks a different unit in intervalCombo.
        UnitChangeListener changeListener = new UnitChangeListener(this);
        intervalCombo.addItemListener(changeListener);
        // Makes sure exactly one interval radio is on, even when the mode matches neither label.
        boolean interval = intervalMode.equals(Messages.getLocalizedString(strings[31]));
        intervalFullRadio.setSelected(interval);

        interval = !interval;
        intervalMineRadio.setSelected(interval);

        // The group makes the two radios exclusive and gives saveSettings the selected model.
        intervalGroup = new ButtonGroup();
        intervalGroup.add(intervalFullRadio);
        intervalGroup.add(intervalMineRadio);

        // Auto-resume hbox
        autoResumeCheck = panel4.addCheckBox(Messages.getLocalizedString(strings[47]), autoResume);

        // Timezone hbox
        Vector timeZones = new Vector();
        // Only two time zone choices are offered; the combo starts at the loaded timeZone.
        timeZones.add(Messages.getLocalizedString(strings[49]));
        timeZones.add(Messages.getLocalizedString(strings[40]));

        panel5.addLabel(Messages.getLocalizedString(strings[42]));
        timezoneCombo = panel5.addComboBox(timeZones, timeZone);
        panel5.addLabel(Messages.getLocalizedString(strings[46]));

        // Auto-start
        autoStartCheck = panel6.addCheckBox(Messages.getLocalizedString(strings[39]), autoStart);

        // Add the components
        Component[] array = new Component[7];
        // Page content: bold heading, spacer, then the five rows in order.
        array[0] = createLabel(Messages.getLocalizedString(strings[45]));
        array[1] = Box.createVerticalStrut(sep);
        array[2] = panel2;
        array[3] = panel3;
        array[4] = panel4;
        array[5] = panel5;
        array[6] = panel6;
        generalPage.addComponents(array);
    }

    private void buildStylePage(Dimension hboxSize, int sep) {
        // Style page: icon label, four exclusive style radios, the force check box and the lock
        // check box.
        boolean useLessMemory = Constants.USE_LESS_MEMORY != 0;
        // Panel layout consists of hboxes within a vbox
        displayPage = newPage();

        BasePanel panel2 = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        BasePanel panel3 = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        BasePanel panel4 = new BasePanel(hboxSize, BoxLayout.X_AXIS);

        String label = Messages.getLocalizedString(strings[26]);
        String label2 = Messages.getLocalizedString(strings[29]);
        String label3 = Messages.getLocalizedString(strings[28]);
        String label4 = Messages.getLocalizedString(strings[30]);

        // Stays empty for the plain style, strings[26].
        String initIconText = "";

        // Strings and icons
        iconSelection:
        {
            // Picks the icon text for the current style: the plain style keeps the empty text, and
            // the next three get textOne, textTwo and textThree. With USE_LESS_MEMORY nonzero,
            // every test is made in turn, so the last match wins.
            if (applicationStyle.equals(label)) {
                initIconText = "";
                if (!useLessMemory) {
                    break iconSelection;
                }
            }
            if (applicationStyle.equals(label2)) {
                initIconText = textOne;
                if (!useLessMemory) {
                    break iconSelection;
                }
            }
            if (applicationStyle.equals(label3)) {
                initIconText = textTwo;
                if (!useLessMemory) {
                    break iconSelection;
                }
            }
            if (applicationStyle.equals(label4)) {
                initIconText = textThree;
            }
        }

        // The icon image is loaded from the resource directory joined with strings[27].
        styleIcon = panel2.addIconLabel(initIconText,
                new ImageIcon(AppHelper.getResourceDir() + strings[27]));

        // Each radio starts selected only when its label equals the stored style.
        stylePlainRadio = panel2.addRadioButton(label,
                (applicationStyle.equals(label)));

        styleWatermarkRadio = panel2.addRadioButton(label2,
                (applicationStyle.equals(label2)));

        styleSignatureRadio = panel2.addRadioButton(label3,
                (applicationStyle.equals(label3)));

        styleVigenereRadio = panel2.addRadioButton(label4,
                (applicationStyle.equals(label4)));

        // Create the button group and add the buttons
        styleGroup = new ButtonGroup();
        // Grouping makes the style radios exclusive and lets saveSettings read the chosen style
        // from styleGroup.
        styleGroup.add(stylePlainRadio);
        styleGroup.add(styleWatermarkRadio);
        styleGroup.add(styleSignatureRadio);
        styleGroup.add(styleVigenereRadio);

        // Add the button listeners
        stylePlainRadio.addActionListener(new PlainStyleListener(this));
        // Each style radio has its own listener.
        styleWatermarkRadio.addActionListener(new WatermarkStyleListener(this));
        styleSignatureRadio.addActionListener(new SignatureStyleListener(this));
        styleVigenereRadio.addActionListener(new VigenereStyleListener(this));

        // Forced style option
        forceCheck = panel3.addCheckBox(Messages.getLocalizedString(strings[15]), forcedStyle);
        // Unlike the other check boxes, this one is handled by actionPerformed, which enables or
        // disables the style radios.
        forceCheck.addActionListener(this);

        // Style lock option
        styleLockCheck = panel4.addCheckBox(Messages.getLocalizedString(strings[24]), styleLocked);

        // Add the subpanels to the main page
        Component[] array = new Component[9];
        // The radios are placed on the page one by one after the icon.
        array[0] = createLabel(Messages.getLocalizedString(strings[25]));
        array[1] = Box.createVerticalStrut(sep);
        array[2] = styleIcon;
        array[3] = stylePlainRadio;
        array[4] = styleWatermarkRadio;
        array[5] = styleSignatureRadio;
        array[6] = styleVigenereRadio;
        array[7] = panel3;
        array[8] = panel4;
        displayPage.addComponents(array);
    }

    private void buildDatePage(Dimension hboxSize, int sep) {
        // The layout consists of hboxes within a vbox
        dateStylePage = newPage();
        // Date page: heading, order radios, the separator and format rows, and the owner key check
        // box.
        JLabel label = createLabel(Messages.getLocalizedString(strings[1]));
        dateStylePage.add(label);
        dateStylePage.add(Box.createVerticalStrut(sep));

        // Create the date order radio box
        dateStylePage.addLabel(Messages.getLocalizedString(strings[3]));
        // All three start unselected; refreshFields selects the one that matches the stored order.
        dayFirstRadio = dateStylePage.addRadioButton(orderDayFirst, false);
        monthFirstRadio = dateStylePage.addRadioButton(orderMonthFirst, false);
        yearFirstRadio = dateStylePage.addRadioButton(orderYearFirst, false);
        // One listener is shared by the three order radios.
        OrderListener listener_ = new OrderListener(this);
        dayFirstRadio.addActionListener(listener_);
        monthFirstRadio.addActionListener(listener_);
        yearFirstRadio.addActionListener(listener_);

        // Create the button group and add the buttons
        orderGroup = new ButtonGroup();
        orderGroup.add(dayFirstRadio);
        orderGroup.add(monthFirstRadio);
        orderGroup.add(yearFirstRadio);

        // The initial format and separator come from Preferences rather than from the static
        // fields, which may hold values from the application state.
        String initDateFormat = Preferences.dateFormat().getString();
        String initTextDivider = Preferences.dateSeparator().getString();
        // Sample dates are made from the current time in the stored order, so the list shows
        // today's date in each format.
        Vector initialDates = DateFormats.getSamples(
                Calendar.getInstance().getTime(),
                Preferences.dateOrder().getString());

        // Create the date options
        BasePanel fmtPanel = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        dateFormatCombo = fmtPanel.addComboBox(initialDates, initDateFormat);

        // Create the separator options
        BasePanel delimPanel = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        // The separator label uses strings[2] as it is, without localization.
        delimPanel.addLabel(strings[2]);
        // The choices come from Messages.textOptions, with the stored separator selected.
        separatorCombo = delimPanel.addComboBox(Messages.textOptions, initTextDivider);
        // The listener is given the initial separator along with the dialog.
        separatorCombo.addItemListener(new DateFormatListener(this, initTextDivider));

        // Date section
        dateStylePage.add(delimPanel);
        // The separator row goes above the format row.
        dateStylePage.add(fmtPanel);

        dateStylePage.add(Box.createVerticalStrut(sep));
        BasePanel enabledPanel = new BasePanel(hboxSize, BoxLayout.X_AXIS);
        // Starts with the loaded owner key flag; its label uses strings[0] as it is.
        enabledCheck = enabledPanel.addCheckBox(strings[0],
                ownerKeyEnabled);
        dateStylePage.add(enabledCheck);
    }

    private BasePanel newPage() {
        // Every page has the same fixed 240 by 200 size, a vertical layout and a 25-pixel top
        // margin.
        BasePanel panel = new BasePanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    private JButton createButton(String text) {
        // The label is also the action command, which is what actionPerformed compares.
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(this);
        return button;
    }

    private JLabel createLabel(String text) {
        JLabel label = new JLabel(text);
        Font font = label.getFont();
        String name = font.getName();
        // Keeps the label font's family and size but makes it bold, for page headings.
        label.setFont(new Font(name, Font.BOLD, font.getSize()));
        return label;
    }

    private static void refreshDateCombo() {
        // Rebuilds the format samples for the order that the radios select: day-first uses
        // strings[5], month-first strings[8], and no selection or year-first strings[4].
        boolean useLessMemory = Constants.USE_LESS_MEMORY != 0;
        // Refresh the date combo
        if (null != dateFormatCombo) {
            String selectDate;
            if (dayFirstRadio.isSelected()) {
                selectDate = strings[5];
                if (useLessMemory) {
                    selectDate = strings[4];
                }
            } else if (monthFirstRadio.isSelected()) {
                selectDate = strings[8];
                if (useLessMemory) {
                    selectDate = strings[4];
                }
            } else {
                selectDate = strings[4];
            }
            // Saved before removeAllItems, which clears the selection, so the same position can be
            // selected in the new list.
            int selectedIndex = dateFormatCombo.getSelectedIndex();
            dateFormatCombo.removeAllItems();
            Vector fmtStrings = DateFormats.getSamples(
                    Calendar.getInstance().getTime(), selectDate);
            Iterator iterator = fmtStrings.iterator();
            while (iterator.hasNext()) {
                String text = (String) iterator.next();
                dateFormatCombo.addItem(text);
                // With USE_LESS_MEMORY nonzero, only the first sample is added and the default
                // sample is selected before returning.
                if (useLessMemory) {
                    dateFormatCombo.setSelectedItem(DateFormats.getDefaultSample(selectDate));
                    return;
                }
            }

            // Reselect the previously-selected index
            if (selectedIndex != -1) {
                dateFormatCombo.setSelectedIndex(selectedIndex);
                if (useLessMemory) {
                    dateFormatCombo.setSelectedItem(DateFormats.getDefaultSample(selectDate));
                }
            } else {
                dateFormatCombo.setSelectedItem(DateFormats.getDefaultSample(selectDate));
            }
        }
    }

    static void refreshPassword() {
        // Package-visible entry point to updatePasswordRow.
        updatePasswordRow();
    }

    // Accessors
    static int getSecondaryCount() {
        // Returns the last loaded or saved autoPause, not what the count field currently shows.
        return autoPause;
    }

    static AmountField getCountField() {
        // The live count field, for code that needs what the user is typing now.
        return countField;
    }

    /**
     * Returns the last loaded or saved intervalMinutes, not the current field text.
     */
    static int getPrimaryCount() {
        return intervalMinutes;
    }

    /**
     * The same label object that buildStylePage placed on the style page, so changes to it show at
     * once.
     */
    static JLabel getIconLabel() {
        return styleIcon;
    }

    /**
     * The icon texts are fixed once the class is initialized.
     */
    static String getTextOne() {
        return textOne;
    }

    static String getTextTwo() {
        return textTwo;
    }

    static String getTextThree() {
        return textThree;
    }

    static void refreshDates() {
        // Package-visible entry point to refreshDateCombo.
        refreshDateCombo();
    }

    static JComboBox getSeparatorCombo() {
        // The live separator combo box.
        return separatorCombo;
    }

    static Dimension getDefaultSize() {
        // The same Dimension object on each call, so changes by a caller affect every later
        // caller.
        return defaultSize;
    }

    // Undoes the extra masking of the first character of short strings
    private static char[] unmaskChars(String text) {
        // Changes only a one-character input: its single character is XORed with 0x3c. Input of
        // any other length comes back unchanged, and the loop body runs once for any input.
        char[] chars = text.toCharArray();
        char[] current = chars;
        int length;
        char[] output;
        do {
            length = current.length;
            output = chars;
            // Any length other than 1 returns the fresh array from toCharArray untouched.
            if (length != 1) {
                return output;
            }
            chars = output;
            current = output;
        } while (length == 0);
        output = chars;
        // XORs the single character in place; decode later XORs the same position again with its
        // own key.
        current[0] ^= 0x3c;
        return output;
    }

    // Decodes an obfuscated string constant with a repeating five-value key
    private static String decode(char[] chars) {
        // XORs each character in place with a key chosen by its position mod 5, so position 5
        // reuses the key of position 0, and returns the result as an interned String.
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] source = chars;
        int finished;
        // For one character, processing starts at once; otherwise the loop first checks the bound.
        // Each pass then handles exactly one character and sets finished, so the next pass checks
        // index against limit.
        if (length == 1) {
            finished = 0;
        } else {
            finished = 1;
        }
        while (true) {
            if (finished != 0) {
                if (limit <= index) {
                    // Interning makes equal constants share one String object.
                    return new String(source).intern();
                }
                finished = 0;
                continue;
            }
            char[] target = source;
            int position = index;
            while (true) {
                char value = target[position];
                int key;
                // Positions 0 to 4 get keys 121, 102, 27, 64 and 60, and the cycle then repeats.
                switch (index % 5) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 60;
                        break;
                }
                target[position] = (char) (value ^ key);
                index++;
                // limit is never zero here, because a zero length would already have returned, so
                // the inner loop ends after one character on each pass.
                if (limit != 0) {
                    finished = 1;
                    break;
                }
                target = source;
                position = limit;
            }
        }
    }

}
