/*
 * Builds a table of date-format pattern pairs keyed by DateFormatStyle values, exposed both as
 * public static fields and through getDefaultPattern. Each pattern is produced at class
 * initialization by passing a literal through stringToXorChars and then xorCharsToString. Many
 * patterns join two or three such pieces with a separator read from ConfigStore. The static block
 * then registers one DatePattern per style, holding a primary and an alternative pattern. Java
 * runs static initializers top to bottom, so separator must come before the patterns that use it,
 * and the map is filled only after every pattern field exists.
 */
package com.brabeza.settings;

import java.util.HashMap;

import com.brabeza.DateFormatStyle;

public class DateFormats2 {

    /**
     * Declared before the static block that fills it. If two styles returned the same value, the
     * later put would replace the earlier entry.
     */
    private static HashMap<Integer, DatePattern> formatsByKey = new HashMap<>();
    /**
     * Read once at class load, with a key built by the same transform as the patterns. Later
     * configuration changes do not reach patterns already built, and a null result would be joined
     * in as the text null.
     */
    private static String separator = ConfigStore.getValue(xorCharsToString(stringToXorChars("")));

    /**
     * The value comes from a method call, so it is not a compile-time constant and cannot be used
     * as a switch case label.
     */
    public final static int FORMAT_DD_MM_YY_HH_MM = DateFormatStyle.DD_MM_YY_HH_MM.getValue();
    /**
     * Three pieces joined by the separator. With pieces a, b, c and separator "/", the result
     * would be a/b/c.
     */
    public static String patternDdMmYyHhMm =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));

    public static String altPatternDdMmYyHhMm =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MM_YY = DateFormatStyle.DD_MM_YY.getValue();
    public static String patternDdMmYy =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));

    public static String altPatternDdMmYy =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MMMMM_YYYY_HH_MM = DateFormatStyle.DD_MMMMM_YYYY_HH_MM.getValue();
    /**
     * A single piece with no separator, so the configured separator has no effect on this pattern.
     */
    public static String patternDdMmmmmYyyyyHhMm =
            xorCharsToString(stringToXorChars(""));

    public static String altPatternDdMmmmmYyyyyHhMm =
            xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MMMMM_YYYY = DateFormatStyle.DD_MMMMM_YYYY.getValue();
    public static String patternDdMmmmmmYyyyy = xorCharsToString(stringToXorChars(""));
    public static String altPatternDdMmmmmYyyy = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MMM_HH_MM = DateFormatStyle.DD_MMM_HH_MM.getValue();
    public static String patternDdMmmHhMm = xorCharsToString(stringToXorChars(""));
    public static String altPatternDdMmmHhMm = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MMM_YY = DateFormatStyle.DD_MMM_YY.getValue();
    public static String patternDdMmmYy = xorCharsToString(stringToXorChars(""));
    public static String altPatternDdMmmYy = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MMMMM = DateFormatStyle.DD_MMMMM.getValue();
    public static String patternDdMmmmm = xorCharsToString(stringToXorChars(""));
    public static String altPatternDdMmmmm = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MMM = DateFormatStyle.DD_MMM.getValue();
    public static String patternDdMmm = xorCharsToString(stringToXorChars(""));
    public static String altPatternDdMmm = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_EEE_DD_MM_YY_HH_MM = DateFormatStyle.EEE_DD_MM_YY_HH_MM.getValue();
    public static String patternEeeDdMmYyHhMm =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));

    public static String altPatternEeeDdMmYyHhMm =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_EEE_DD_MM_YY = DateFormatStyle.EEE_DD_MM_YY.getValue();
    public static String patternEeeDdMmYy =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));
    public static String altPatternEeeDdMmYy =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_EEE_DD_MMM_YY = DateFormatStyle.EEE_DD_MMM_YY.getValue();
    public static String patternEeeDdMmmYy =
            xorCharsToString(stringToXorChars(""));

    public static String altPatternEeeDdMmmYy =
            xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_EEE_HH_MM = DateFormatStyle.EEE_HH_MM.getValue();
    public static String patternEeeHhMm = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MM = DateFormatStyle.DD_MM.getValue();
    /**
     * Two pieces with one separator between them.
     */
    public static String patternDdMm =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));

    public static String altPatternDdMm =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD = DateFormatStyle.DD.getValue();
    public static String patternDd = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_HH_MM = DateFormatStyle.HH_MM.getValue();
    public static String patternHhMm = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_EEE_DD_MMM = DateFormatStyle.EEE_DD_MMM.getValue();
    public static String patternEeeDdMmm = xorCharsToString(stringToXorChars(""));
    public static String altPatternEeeDdMmm = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_EEE_DD_MM = DateFormatStyle.EEE_DD_MM.getValue();
    public static String patternEeeDdMm =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));

    public static String altPatternEeeDdMm =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_EEE_DD = DateFormatStyle.EEE_DD.getValue();
    public static String patternEeeDd = xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_DD_MM_YYYY = DateFormatStyle.DD_MM_YYYY.getValue();
    public static String patternDdMmYyyy =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));

    public static String altPatternDdMmYyyy =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));
    public final static int FORMAT_YYYY_MM_DD = DateFormatStyle.YYYY_MM_DD.getValue();
    public static String patternYyyyMmDd =
            xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars("")) + separator +
                    xorCharsToString(stringToXorChars(""));

    /**
     * The style whose entry getDefaultPattern looks up.
     */
    private final static int defaultFormat = FORMAT_DD_MM_YY;

    static {
        // Registration needs every pattern field above to be initialized already, which the
        // declaration order guarantees.
        formatsByKey.put(FORMAT_DD_MM_YY_HH_MM, new DatePattern(patternDdMmYyHhMm, altPatternDdMmYyHhMm, FORMAT_DD_MM_YY_HH_MM));
        formatsByKey.put(FORMAT_DD_MM_YY, new DatePattern(patternDdMmYy, altPatternDdMmYy, FORMAT_DD_MM_YY));
        formatsByKey.put(FORMAT_DD_MMMMM_YYYY_HH_MM, new DatePattern(patternDdMmmmmYyyyyHhMm, altPatternDdMmmmmYyyyyHhMm, FORMAT_DD_MMMMM_YYYY_HH_MM));
        formatsByKey.put(FORMAT_DD_MMMMM_YYYY, new DatePattern(patternDdMmmmmmYyyyy, altPatternDdMmmmmYyyy, FORMAT_DD_MMMMM_YYYY));
        formatsByKey.put(FORMAT_DD_MMM_HH_MM, new DatePattern(patternDdMmmHhMm, altPatternDdMmmHhMm, FORMAT_DD_MMM_HH_MM));
        formatsByKey.put(FORMAT_DD_MMM_YY, new DatePattern(patternDdMmmYy, altPatternDdMmmYy, FORMAT_DD_MMM_YY));
        formatsByKey.put(FORMAT_DD_MMMMM, new DatePattern(patternDdMmmmm, altPatternDdMmmmm, FORMAT_DD_MMMMM));
        formatsByKey.put(FORMAT_DD_MMM, new DatePattern(patternDdMmm, altPatternDdMmm, FORMAT_DD_MMM));
        formatsByKey.put(FORMAT_EEE_DD_MM_YY_HH_MM, new DatePattern(patternEeeDdMmYyHhMm, altPatternEeeDdMmYyHhMm, FORMAT_EEE_DD_MM_YY_HH_MM));
        formatsByKey.put(FORMAT_EEE_DD_MM_YY, new DatePattern(patternEeeDdMmYy, altPatternEeeDdMmYy, FORMAT_EEE_DD_MM_YY));
        formatsByKey.put(FORMAT_EEE_DD_MMM_YY, new DatePattern(patternEeeDdMmmYy, altPatternEeeDdMmmYy, FORMAT_EEE_DD_MMM_YY));
        // Styles that have no separate alternative field, such as this one, DD, HH_MM, EEE_DD and
        // YYYY_MM_DD, pass their primary pattern twice.
        formatsByKey.put(FORMAT_EEE_HH_MM, new DatePattern(patternEeeHhMm, patternEeeHhMm, FORMAT_EEE_HH_MM));
        formatsByKey.put(FORMAT_DD_MM, new DatePattern(patternDdMm, altPatternDdMm, FORMAT_DD_MM));
        formatsByKey.put(FORMAT_DD, new DatePattern(patternDd, patternDd, FORMAT_DD));
        formatsByKey.put(FORMAT_HH_MM, new DatePattern(patternHhMm, patternHhMm, FORMAT_HH_MM));
        formatsByKey.put(FORMAT_EEE_DD_MMM, new DatePattern(patternEeeDdMmm, altPatternEeeDdMmm, FORMAT_EEE_DD_MMM));
        formatsByKey.put(FORMAT_EEE_DD_MM, new DatePattern(patternEeeDdMm, altPatternEeeDdMm, FORMAT_EEE_DD_MM));
        formatsByKey.put(FORMAT_EEE_DD, new DatePattern(patternEeeDd, patternEeeDd, FORMAT_EEE_DD));
        formatsByKey.put(FORMAT_DD_MM_YYYY, new DatePattern(patternDdMmYyyy, altPatternDdMmYyyy, FORMAT_DD_MM_YYYY));
        formatsByKey.put(FORMAT_YYYY_MM_DD, new DatePattern(patternYyyyMmDd, patternYyyyMmDd, FORMAT_YYYY_MM_DD));
    }

    /**
     * Looks up the DD_MM_YY entry and leaves the choice between its two patterns to
     * DatePattern.getPattern with the given order.
     */
    static String getDefaultPattern(String order) {
        return formatsByKey.get(defaultFormat).getPattern(order);
    }

    // single-character strings get an extra XOR on their only character
    private static char[] stringToXorChars(String string) {
        // toCharArray returns a new array, so the XOR steps that follow change only this copy,
        // never the literal. For any length other than 1, the method returns on the first pass and
        // the loop body runs once.
        char[] chars = string.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // The single character ends up XORed with both 0x7a and the position-0 key of
        // xorCharsToString.
        chars[0] ^= 0x7a;
        return chars;
    }

    // decodes the characters in place with a repeating five-value XOR key
    private static String xorCharsToString(char[] xorChars) {
        // Changes the given array in place. The key cycles with the index modulo 5, so index 6
        // uses the case-1 key.
        int i = 0;
        while (i < xorChars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 122;
                    break;
            }
            xorChars[i] = (char) (xorChars[i] ^ key);
            i++;
        }
        // Interning makes pieces with equal text share one String instance.
        return new String(xorChars).intern();
    }
}
