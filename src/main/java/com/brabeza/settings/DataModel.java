/*
 * Turns an account book into chart data. Entries that have a resource are grouped by resource in
 * string order, and each group's amounts are summed and rounded into a value list that runs
 * parallel to the label list. The lists are filled at construction and filled again whenever the
 * registry reports a change to this model's own book; onRefreshed does nothing. The model also
 * gives the chart width from the data source's time scale and a step size for the value axis.
 */
package com.brabeza.settings;

import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import com.brabeza.AccountBook;
import com.brabeza.LogEntry;

/**
 * What the chart shows of a book: one item per resource, its value the rounded total of its amounts.
 */
public class DataModel implements DataEventListener {

    public static int controlFlag = 0;

    private final AccountBook book;

    private final DataSource dataSource = new DataSource();

    private final LinkedList<String> labels = new LinkedList<String>();

    private final LinkedList<Integer> values = new LinkedList<Integer>();

    private int selectedIndex = 0;

    public DataModel(AccountBook book) {
        this.book = book;
        update();
        // Filled once before registering, so later changes reach the lists only through onChanged.
        ListenerRegistry.getInstance().register(this);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public LinkedList<String> getLabels() {
        return labels;
    }

    public LinkedList<Integer> getValues() {
        return values;
    }

    public List<String> getItems() {
        return labels;
    }

    /**
     * @return the item of the entry added last
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getChartWidth() {
        // Position of the current date on the data source's time scale, cut to an int.
        return (int) dataSource.getTimeScale().getPosition(dataSource.getCurrentDate());
    }

    /**
     * @return the smallest of 1, 2, 5, 10, 20, 50... that reaches max in five steps
     */
    public int getScaleStep(int max) {
        // For max 37, the steps 1, 2 and 5 times five fall short, then 10 times five is 50, so the
        // step is 10; a max of 5 or less gives 1.
        for (long magnitude = 1; ; magnitude *= 10) {
            for (long factor : new long[] {1, 2, 5}) {
                if (factor * magnitude * 5 >= max) {
                    return (int) (factor * magnitude);
                }
            }
        }
    }

    @Override
    public void onChanged(AccountBook changed, List<AccountBook> tables) {
        // Compared by identity: a change to any other book leaves these lists as they are.
        if (changed == book) {
            update();
        }
    }

    @Override
    public void onRefreshed(List<LogEntry> logEntries) {
    }

    /**
     * Refills the lists in place: the chart keeps them.
     */
    private void update() {
        // The TreeMap keeps resources in string order, so the labels come out sorted and each
        // value sits at the same index as its label.
        TreeMap<String, Double> totals = new TreeMap<String, Double>();
        String last = null;
        for (LogEntry entry : book.getEntries()) {
            if (entry.getResource() == null) {
                continue;
            }
            Double amount = (Double) entry.getValue(LogEntry.AMOUNT);
            // A missing amount counts as zero, so a resource whose entries have no amounts still
            // gets an item with value 0.
            totals.merge(entry.getResource(), amount == null ? 0 : amount, Double::sum);
            last = entry.getResource();
        }
        // getLabels, getValues and getItems return these same list objects, so anyone holding them
        // sees the new contents.
        labels.clear();
        values.clear();
        for (String resource : totals.keySet()) {
            labels.add(resource);
            values.add((int) Math.round(totals.get(resource)));
        }
        // Points at the resource of the last entry that has one; 0 when no entry has a resource.
        selectedIndex = last == null ? 0 : labels.indexOf(last);
    }
}
