package com.brabeza.settings;

import java.util.Date;

/**
 * Places the chart's dates: a time scale over the last sixty days up to now.
 */
public class DataSource {

    /**
     * The start is fixed when the source is made and does not move later.
     */
    private final TimeScale timeScale = new TimeScale(new Date(System.currentTimeMillis() - 60 * TimeScale.DAY), 10f);

    public Date getCurrentDate() {
        // A new Date on each call, so every call measures up to the present moment.
        return new Date();
    }

    public TimeScale getTimeScale() {
        return timeScale;
    }
}
