/*
 * Holds a start and an end Calendar, each stamped with the current time in one shared time zone
 * when setStartNow or setEndNow is called. The zone id is built once, at class initialization, and
 * every instance turns it into its TimeZone.
 */
package com.brabeza.settings;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarHolder {
    Calendar startCalendar;
    Calendar endCalendar;
    /**
     * Static initialization finishes before any instance exists, so zoneId is already set when
     * this per-instance initializer runs.
     */
    TimeZone timeZone = TimeZone.getTimeZone(zoneId);

    private static final String zoneId;

    static {
        // the zone id is stored XOR-encoded with a repeating five-value key
        char[] src = "".toCharArray();
        int n = src.length;
        int pos = 0;
        while (n > pos) {
            int key;
            // The key is chosen by position modulo 5: position 7 uses the case-2 key, and
            // positions 0, 5 and 10 share the first key.
            switch (pos % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 81;
                    break;
            }
            src[pos] = (char) (src[pos] ^ key);
            ++pos;
        }
        // Interned, so equal ids from separate class loads resolve to one shared String instance.
        zoneId = new String(src).intern();
    }

    /**
     * Each call replaces the previous start with a fresh Calendar set to now in timeZone.
     */
    public void setStartNow() {
        startCalendar = Calendar.getInstance(timeZone);
    }

    public void setEndNow() {
        endCalendar = Calendar.getInstance(timeZone);
    }

}
