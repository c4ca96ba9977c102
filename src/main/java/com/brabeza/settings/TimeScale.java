package com.brabeza.settings;

import java.util.Date;

/**
 * Places dates on the x axis: a number of pixels per day from an origin.
 */
public class TimeScale {

    static final long DAY = 24L * 60 * 60 * 1000;

    private final Date origin;

    private final float pixelsPerDay;

    public TimeScale(Date origin, float pixelsPerDay) {
        this.origin = origin;
        this.pixelsPerDay = pixelsPerDay;
    }

    public float getPosition(Date date) {
        // Float division keeps fractions of a day: 36 hours after the origin at 10 pixels a day
        // gives 15.0. Earlier dates give negative positions.
        return (date.getTime() - origin.getTime()) / (float) DAY * pixelsPerDay;
    }
}
