/*
 * Collects the parts of an entry through setters; build then checks them and adds one LogEntry to
 * an account book, returning the problems found. Several fields hold the same part as entered in
 * different modes. The private firstDate, secondDate and value helpers pick the first of them that
 * is set, and getLevel tells the mode from which fields are set. describe turns the same picks
 * into one readable line.
 */
package com.brabeza.settings;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.AccountBook;
import com.brabeza.ExchangeAmount;
import com.brabeza.LogEntry;

/**
 * Checks what the entry panel was given and adds it to an account book as one entry.
 */
public class TransactionBuilder {

    /**
     * A null field means that part was not entered; count is an Integer for the same reason.
     */
    private AccountBook accountBook = null;
    private String description = "";
    private Date primaryDate = null;
    private Date secondDate = null;
    private Date periodDate = null;
    private Date endDate = null;
    private Integer count = null;
    private ExchangeAmount firstAmount = null;
    private ExchangeAmount secondAmount = null;
    private ExchangeAmount amount = null;

    public void setAccountBook(AccountBook accountBook) {
        this.accountBook = accountBook;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrimaryDate(Date primaryDate) {
        this.primaryDate = primaryDate;
    }

    public void setSecondDate(Date secondDate) {
        this.secondDate = secondDate;
    }

    public void setPeriodDate(Date periodDate) {
        this.periodDate = periodDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFirstAmount(ExchangeAmount firstAmount) {
        this.firstAmount = firstAmount;
    }

    public void setSecondAmount(ExchangeAmount secondAmount) {
        this.secondAmount = secondAmount;
    }

    public void setAmount(ExchangeAmount amount) {
        this.amount = amount;
    }

    /**
     * Adds the entry to the book (the book set before when none is given), unless it is wrong.
     *
     * @return what is wrong; empty when the entry was added
     */
    public ArrayList<String> build(AccountBook book) {
        // A book passed in wins over the one set before.
        AccountBook target = book != null ? book : accountBook;
        // Every check runs, so all problems come back together: no book and no date give two
        // messages.
        ArrayList<String> errors = new ArrayList<String>();
        if (target == null) {
            errors.add("There is no account book to add to.");
        }
        // The order of the dates is checked only when a first date exists.
        if (firstDate() == null) {
            errors.add("The date is missing.");
        } else if (secondDate() != null && secondDate().before(firstDate())) {
            errors.add("The second date is before the first.");
        }
        if (count != null && count < 1) {
            errors.add("The count is below one.");
        }
        // An amount below one, such as zero, is refused.
        if (value() != null && value().getAmount() < 1) {
            errors.add("The amount is below one.");
        }
        // The fields are left unchanged, so a second build with the same builder adds the same
        // entry again.
        if (errors.isEmpty()) {
            target.add(new LogEntry(getLevel(), firstDate(), secondDate(), count,
                    value() == null ? null : value().getAmount(),
                    value() == null ? null : value().getCurrency().toString(), description));
        }
        return errors;
    }

    /**
     * @return a line that tells what the entry holds
     */
    public String describe() {
        // With level 2, a date and a count of 3, the line reads "level 2, <date>, 3 times".
        StringBuilder text = new StringBuilder("level " + getLevel());
        if (firstDate() != null) {
            text.append(", ").append(DateFormats.formatWithDefault(firstDate()));
        }
        if (secondDate() != null) {
            text.append(" to ").append(DateFormats.formatWithDefault(secondDate()));
        }
        if (count != null) {
            text.append(", ").append(count).append(" times");
        }
        if (value() != null) {
            text.append(", ").append(value().getAmount()).append(' ').append(value().getCurrency());
        }
        if (description.length() > 0) {
            text.append(", ").append(description);
        }
        return text.toString();
    }

    /**
     * @return the entry panel's mode the values were entered in: 1, 2 or 3
     */
    private int getLevel() {
        // For example, periodDate and amount set with primaryDate null give 3, and periodDate
        // alone gives 2.
        if (primaryDate != null) {
            return 1;
        }
        return endDate != null || amount != null ? 3 : 2;
    }

    private Date firstDate() {
        return primaryDate != null ? primaryDate : periodDate;
    }

    private Date secondDate() {
        return secondDate != null ? secondDate : endDate;
    }

    /**
     * firstAmount wins, then secondAmount, then amount.
     */
    private ExchangeAmount value() {
        if (firstAmount != null) {
            return firstAmount;
        }
        return secondAmount != null ? secondAmount : amount;
    }
}
