/*
 * Keeps a table of SimpleDateFormat patterns keyed by DateFormatStyle values, each entry a
 * DatePattern holding a primary pattern, an alternate pattern and its key. At class load the
 * pattern fields are built from decoded literal fragments, most of them joined with the date
 * separator preference, and the static block stores them in formatsByKey. refreshPatterns re-reads
 * the separator and replaces the entries built with it. Callers pass an order string that
 * DatePattern.getPattern uses to choose a form, and each formatting call builds a new
 * SimpleDateFormat. RuntimeFlags.flowState changes what getSamples and getCurrentIndex return, and
 * refreshPatterns may increment it.
 */
package com.brabeza.settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import com.brabeza.DateFormatStyle;
import com.brabeza.DateOrder;

public class DateFormats{
	
	/**
	 * Shared by every lookup. Putting an existing key replaces its entry, which is how
	 * refreshPatterns updates patterns. Because this is a HashMap, getSamples and getCurrentIndex
	 * iterate in hash order, not in the order of the put calls.
	 */
	private static HashMap<Integer, DatePattern> formatsByKey=new HashMap<Integer, DatePattern>();
	/**
	 * Read once when the class loads, so a later change to the preference reaches the patterns
	 * only after refreshPatterns runs.
	 */
	private static String separator=Preferences.dateSeparator().getValue();

	/**
	 * Must stay declared above the pattern fields. Static fields initialize in textual order, and
	 * indexing this array before it is assigned would throw NullPointerException during class
	 * loading. Entries 3 to 9 are pattern fragments; entries 0, 1 and 2 serve as order strings in
	 * getCurrentIndex and parseDateOrder.
	 */
	private static final String[] encodedStrings={
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars(""))
			
	};

	/**
	 * Each style below has a key taken from DateFormatStyle, a primary pattern and usually an
	 * alternate. The pattern fields are not final because refreshPatterns reassigns the ones built
	 * with the separator.
	 */
	public final static int ddMmYyHhMmKey=DateFormatStyle.DD_MM_YY_HH_MM.getValue();
	/**
	 * With separator S, the primary form is
	 * encodedStrings[7]+S+encodedStrings[6]+S+encodedStrings[8], and the alternate swaps the first
	 * two fragments. The other separator-based pairs follow the same swap.
	 */
	public static String ddMmYyHhMmPattern=encodedStrings[7]+separator+encodedStrings[6]
			+separator+encodedStrings[8];
	public static String ddMmYyHhMmAltPattern=encodedStrings[6]+separator+encodedStrings[7]
			+separator+encodedStrings[8];
	
	public final static int ddMmYyKey=DateFormatStyle.DD_MM_YY.getValue();
	public static String ddMmYyPattern=encodedStrings[7]+separator+encodedStrings[6]
			+separator+encodedStrings[4];
	public static String ddMmYyAltPattern=encodedStrings[6]+separator+encodedStrings[7]
			+separator+encodedStrings[4];
	
	public final static int ddMonthYyyyHhMmKey=DateFormatStyle.DD_MMMMM_YYYY_HH_MM.getValue();
	/**
	 * Patterns decoded as a whole contain no separator, so they are fixed after class load and
	 * refreshPatterns leaves their entries alone.
	 */
	public static String ddMonthYyyyHhMmPattern=decodeChars(toXorChars(""));
	public static String ddMonthYyyyHhMmAltPattern=decodeChars(toXorChars(""));
	
	public final static int ddMonthYyyyKey=DateFormatStyle.DD_MMMMM_YYYY.getValue();
	public static String ddMonthYyyyPattern=decodeChars(toXorChars(""));
	public static String ddMonthYyyyAltPattern=decodeChars(toXorChars(""));
	
	public final static int ddMmmHhMmKey=DateFormatStyle.DD_MMM_HH_MM.getValue();
	public static String ddMmmHhMmPattern=decodeChars(toXorChars(""));
	public static String ddMmmHhMmAltPattern=decodeChars(toXorChars(""));
	
	public final static int ddMmmYyKey=DateFormatStyle.DD_MMM_YY.getValue();
	public static String ddMmmYyPattern=decodeChars(toXorChars(""));
	public static String ddMmmYyAltPattern=decodeChars(toXorChars(""));
	
	public final static int ddMonthKey=DateFormatStyle.DD_MMMMM.getValue();
	public static String ddMonthPattern=decodeChars(toXorChars(""));
	public static String ddMonthAltPattern=decodeChars(toXorChars(""));
	
	public final static int ddMmmKey=DateFormatStyle.DD_MMM.getValue();
	public static String ddMmmPattern=decodeChars(toXorChars(""));
	public static String ddMmmAltPattern=decodeChars(toXorChars(""));
	
	public final static int eeeDdMmYyHhMmKey=DateFormatStyle.EEE_DD_MM_YY_HH_MM.getValue();
	public static String eeeDdMmYyHhMmPattern=encodedStrings[3]+separator+encodedStrings[6]+
			separator+encodedStrings[8];
	/**
	 * Here the alternate starts with encodedStrings[5] instead of encodedStrings[3], so the pair
	 * differs in its leading fragment as well as in the swapped [6] and [7].
	 */
	public static String eeeDdMmYyHhMmAltPattern=encodedStrings[5]+separator+encodedStrings[7]+
			separator+encodedStrings[8];
	
	public final static int eeeDdMmYyKey=DateFormatStyle.EEE_DD_MM_YY.getValue();
	public static String eeeDdMmYyPattern=encodedStrings[3]+separator+encodedStrings[6]+
			separator+encodedStrings[4];
	public static String eeeDdMmYyAltPattern=encodedStrings[5]+separator+encodedStrings[7]+
			separator+encodedStrings[4];
	
	public final static int eeeDdMmmYyKey=DateFormatStyle.EEE_DD_MMM_YY.getValue();
	public static String eeeDdMmmYyPattern=decodeChars(toXorChars(""));
	public static String eeeDdMmmYyAltPattern=decodeChars(toXorChars(""));
	
	public final static int eeeHhMmKey=DateFormatStyle.EEE_HH_MM.getValue();
	public static String eeeHhMmPattern=decodeChars(toXorChars(""));
	
	public final static int ddMmKey=DateFormatStyle.DD_MM.getValue();
	public static String ddMmPattern=encodedStrings[7]+separator+encodedStrings[6];
	public static String ddMmAltPattern=encodedStrings[6]+separator+encodedStrings[7];
	
	public final static int ddKey=DateFormatStyle.DD.getValue();
	public static String ddPattern=encodedStrings[7];
	
	public final static int hhMmKey=DateFormatStyle.HH_MM.getValue();
	public static String hhMmPattern=decodeChars(toXorChars(""));
	
	public final static int eeeDdMmmKey=DateFormatStyle.EEE_DD_MMM.getValue();
	public static String eeeDdMmmPattern=decodeChars(toXorChars(""));
	public static String eeeDdMmmAltPattern=decodeChars(toXorChars(""));
	
	public final static int eeeDdMmKey=DateFormatStyle.EEE_DD_MM.getValue();
	public static String eeeDdMmPattern=encodedStrings[3]+separator+encodedStrings[6];
	public static String eeeDdMmAltPattern=encodedStrings[5]+separator+encodedStrings[7];
	
	public final static int eeeDdKey=DateFormatStyle.EEE_DD.getValue();
	public static String eeeDdPattern=encodedStrings[3];
	
	public final static int ddMmYyyyyKey=DateFormatStyle.DD_MM_YYYY.getValue();
	public static String ddMmYyyyyPattern=encodedStrings[7]+separator+encodedStrings[6]+
			separator+encodedStrings[9];
	public static String ddMmYyyyyAltPattern=encodedStrings[6]+separator+encodedStrings[7]
			+separator+encodedStrings[9];
	
	public final static int yyyyMmDdKey=DateFormatStyle.YYYY_MM_DD.getValue();
	public static String yyyyMmDdPattern=encodedStrings[9]+separator+encodedStrings[6]
			+separator+encodedStrings[7];
	
	/**
	 * getDefaultPattern and getDefaultSample look this key up with no null check, so it must stay
	 * registered in the static block.
	 */
	private final static int defaultKey=ddMmYyKey;

	static {
		
		// Registers every style once. Styles without an alternate (eeeHhMm, dd, hhMm, eeeDd,
		// yyyyMmDd) pass the same string twice, so any order string yields that one pattern.
		formatsByKey.put(ddMmYyHhMmKey, new DatePattern(ddMmYyHhMmPattern, 
				ddMmYyHhMmAltPattern, ddMmYyHhMmKey));
		formatsByKey.put(ddMmYyKey, new DatePattern(ddMmYyPattern, ddMmYyAltPattern, 
				ddMmYyKey));
		formatsByKey.put(ddMonthYyyyHhMmKey, new DatePattern(ddMonthYyyyHhMmPattern, 
				ddMonthYyyyHhMmAltPattern, ddMonthYyyyHhMmKey));
		formatsByKey.put(ddMonthYyyyKey, new DatePattern(ddMonthYyyyPattern, 
				ddMonthYyyyAltPattern, ddMonthYyyyKey));
		formatsByKey.put(ddMmmHhMmKey, new DatePattern(ddMmmHhMmPattern, 
				ddMmmHhMmAltPattern, ddMmmHhMmKey));
		formatsByKey.put(ddMmmYyKey, new DatePattern(ddMmmYyPattern, 
				ddMmmYyAltPattern, ddMmmYyKey));
		formatsByKey.put(ddMonthKey, new DatePattern(ddMonthPattern, 
				ddMonthAltPattern, ddMonthKey));
		formatsByKey.put(ddMmmKey, new DatePattern(ddMmmPattern, ddMmmAltPattern, ddMmmKey));
		formatsByKey.put(eeeDdMmYyHhMmKey, new DatePattern(eeeDdMmYyHhMmPattern, 
				eeeDdMmYyHhMmAltPattern, eeeDdMmYyHhMmKey));
		formatsByKey.put(eeeDdMmYyKey, new DatePattern(eeeDdMmYyPattern, eeeDdMmYyAltPattern, 
				eeeDdMmYyKey));
		formatsByKey.put(eeeDdMmmYyKey, new DatePattern(eeeDdMmmYyPattern, 
				eeeDdMmmYyAltPattern, eeeDdMmmYyKey));
		formatsByKey.put(eeeHhMmKey, new DatePattern(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmKey));
		formatsByKey.put(ddMmKey, new DatePattern(ddMmPattern, ddMmAltPattern, ddMmKey));
		formatsByKey.put(ddKey, new DatePattern(ddPattern, ddPattern, ddKey));
		formatsByKey.put(hhMmKey, new DatePattern(hhMmPattern, hhMmPattern, hhMmKey));
		formatsByKey.put(eeeDdMmmKey, new DatePattern(eeeDdMmmPattern, 
				eeeDdMmmAltPattern, eeeDdMmmKey));
		formatsByKey.put(eeeDdMmKey, new DatePattern(eeeDdMmPattern, eeeDdMmAltPattern, eeeDdMmKey));
		formatsByKey.put(eeeDdKey, new DatePattern(eeeDdPattern, eeeDdPattern, eeeDdKey));
		formatsByKey.put(ddMmYyyyyKey, new DatePattern(ddMmYyyyyPattern, ddMmYyyyyAltPattern, 
				ddMmYyyyyKey));
		
		formatsByKey.put(yyyyMmDdKey, new DatePattern(yyyyMmDdPattern, yyyyMmDdPattern, 
				yyyyMmDdKey));		
	}

	
	/**
	 * Re-reads the separator and rebuilds the eight separator-based patterns, replacing their map
	 * entries; entries decoded as a whole keep their existing objects. Each field is reassigned
	 * before its put, so the public field and the stored DatePattern agree.
	 */
	static void refreshPatterns() {
		// Captured before the rebuild. When SPVFrame.flowFlag is set, the method stores this value
		// plus one, so a flowState of 0 becomes 1 after the call.
		int flowState=RuntimeFlags.flowState;

		separator=Preferences.dateSeparator().getValue();
		
	ddMmYyHhMmPattern=encodedStrings[7]+separator+encodedStrings[6]
			+separator+encodedStrings[8];
	ddMmYyHhMmAltPattern=encodedStrings[6]+separator+encodedStrings[7]
			+separator+encodedStrings[8];
	formatsByKey.put(ddMmYyHhMmKey, new DatePattern(ddMmYyHhMmPattern, 
			ddMmYyHhMmAltPattern, ddMmYyHhMmKey));
	
	ddMmYyPattern=encodedStrings[7]+separator+encodedStrings[6]
			+separator+encodedStrings[4];
	ddMmYyAltPattern=encodedStrings[6]+separator+encodedStrings[7]
			+separator+encodedStrings[4];
	formatsByKey.put(ddMmYyKey, new DatePattern(ddMmYyPattern, ddMmYyAltPattern, 
			ddMmYyKey));
	
	eeeDdMmYyHhMmPattern=encodedStrings[3]+separator+encodedStrings[6]+
			separator+encodedStrings[8];
	eeeDdMmYyHhMmAltPattern=encodedStrings[5]+separator+encodedStrings[7]+
			separator+encodedStrings[8];
	formatsByKey.put(eeeDdMmYyHhMmKey, new DatePattern(eeeDdMmYyHhMmPattern, 
			eeeDdMmYyHhMmAltPattern, eeeDdMmYyHhMmKey));

	eeeDdMmYyPattern=encodedStrings[3]+separator+encodedStrings[6]+
			separator+encodedStrings[4];
	eeeDdMmYyAltPattern=encodedStrings[5]+separator+encodedStrings[7]+
			separator+encodedStrings[4];
	formatsByKey.put(eeeDdMmYyKey, new DatePattern(eeeDdMmYyPattern, eeeDdMmYyAltPattern, 
			eeeDdMmYyKey));
	
	ddMmPattern=encodedStrings[7]+separator+encodedStrings[6];
	ddMmAltPattern=encodedStrings[6]+separator+encodedStrings[7];
	formatsByKey.put(ddMmKey, new DatePattern(ddMmPattern, ddMmAltPattern, ddMmKey));
	
	eeeDdMmPattern=encodedStrings[3]+separator+encodedStrings[6];
	eeeDdMmAltPattern=encodedStrings[5]+separator+encodedStrings[7];
	formatsByKey.put(eeeDdMmKey, new DatePattern(eeeDdMmPattern, eeeDdMmAltPattern, eeeDdMmKey));
	
	ddMmYyyyyPattern=encodedStrings[7]+separator+encodedStrings[6]+
			separator+encodedStrings[9];
	ddMmYyyyyAltPattern=encodedStrings[6]+separator+encodedStrings[7]
			+separator+encodedStrings[9];
	formatsByKey.put(ddMmYyyyyKey, new DatePattern(ddMmYyyyyPattern, ddMmYyyyyAltPattern, 
			ddMmYyyyyKey));
	
	yyyyMmDdPattern=encodedStrings[9]+separator+encodedStrings[6]
			+separator+encodedStrings[7];
	formatsByKey.put(yyyyMmDdKey, new DatePattern(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdKey));
	
	if (SPVFrame.flowFlag) {
		flowState++;
		RuntimeFlags.flowState=flowState;
	}
	}
	
	/**
	 * Returns the form that order selects for a registered key. An unregistered key such as -1
	 * yields the current ddMmYyPattern field, whatever the order.
	 */
	static String getPattern(int formatKey, String order) {
		DatePattern pattern=formatsByKey.get(formatKey);
		return null != pattern ? pattern.getPattern(order) : ddMmYyPattern;
	}
	
	/**
	 * Calls refreshPatterns first so the samples use the current separator, giving one formatted
	 * string per table entry in HashMap order. flowState is read before that call, so an increment
	 * made inside refreshPatterns does not affect this call's check, only the next one.
	 */
	static Vector<String> getSamples(Date date, String order) {
		int flowState=RuntimeFlags.flowState;
		refreshPatterns();
		Vector<String> formats=new Vector<String>();
		for(DatePattern pattern : formatsByKey.values()){
			// a nonzero flow state leaves the result empty
			if (flowState != 0) {
				break;
			}
			formats.add(formatWith(date, pattern, order));
		}
		return formats;
	}
	
	/**
	 * Builds a new SimpleDateFormat on each call; an invalid pattern makes its constructor throw
	 * IllegalArgumentException.
	 */
	private static String formatWith(Date date, DatePattern pattern, String order) {
		SimpleDateFormat dateFormat=new SimpleDateFormat(pattern.getPattern(order));
		return dateFormat.format(date);
	}
	
	/**
	 * Compares the stored date-format preference with each entry's pattern for the order strings
	 * encodedStrings[1], [0] and [2]. It returns the key of the first entry, in HashMap order,
	 * that matches any of them, or -1 if none does. With flowState 0, a preference equal to an
	 * entry's form for encodedStrings[0] returns that entry's key. refreshPatterns is not called
	 * here, so a separator change since the last rebuild can leave the stored pattern matching
	 * nothing.
	 */
	public static int getCurrentIndex() {	
		int flowState=RuntimeFlags.flowState;
		String datePattern =Preferences.dateFormat().getValue();
	
		for(DatePattern pattern : formatsByKey.values()) {
			boolean matches=datePattern.equals(pattern.getPattern(encodedStrings[1]));
			// a nonzero flow state reports the first comparison instead of a key
			if (flowState != 0) {
				return matches ? 1 : 0;
			}
			if(matches ||
			datePattern.equals(pattern.getPattern(encodedStrings[0])) ||
			datePattern.equals(pattern.getPattern(encodedStrings[2]))) {
				return pattern.getKey();
			}
		}
		return -1;
	}
	
	static String getDefaultPattern(String order) {
		return formatsByKey.get(defaultKey).getPattern(order);
	}

	static String getDefaultSample(String order) {
		// Formats the current time with the default entry.
		return formatWith(new Date(), formatsByKey.get(defaultKey), order);
	}
	
	/**
	 * Uses the stored preference pattern directly rather than a table entry, so an unregistered
	 * pattern still formats. An invalid one makes the SimpleDateFormat constructor throw
	 * IllegalArgumentException.
	 */
	public static String formatWithChosenFormat(Date date) {
		String format="";
		String datePattern =Preferences.dateFormat().getValue();
		
		SimpleDateFormat dateFormat=new SimpleDateFormat(datePattern);
		format=dateFormat.format(date);
		
		return format;
	}

	/**
	 * Short dates use the ddMmYy entry in the form selected by the date order preference.
	 */
	public static String formatShortDate(Date shortDate) {
		String order=Preferences.dateOrder().getValue();		
		SimpleDateFormat dateFormat=new SimpleDateFormat(getPattern(ddMmYyKey, order));
		return dateFormat.format(shortDate);
	}

	public static String formatDayMonth(Date dayMonth) {
		String order=Preferences.dateOrder().getValue();
		SimpleDateFormat dateFormat=new SimpleDateFormat(getPattern(ddMmKey, order));
		return dateFormat.format(dayMonth);
	}
	
	
	/**
	 * Returns a new instance on each call, so changes one caller makes to it do not reach other
	 * callers.
	 */
	public static SimpleDateFormat getShortDateFormat() {
		String order=Preferences.dateOrder().getValue();
		return new SimpleDateFormat(getPattern(ddMmYyKey, order));
	}

	public static String formatWithDefault(Date date) {
		return getShortDateFormat().format(date);
	}

	/**
	 * encodedStrings[0] maps to DMY and encodedStrings[2] to MDY. Any other string yields YMD, and
	 * a null argument throws NullPointerException.
	 */
	public static DateOrder parseDateOrder(String dateOrder) {
		if(dateOrder.equals(encodedStrings[0]))
			return DateOrder.DMY;
		 else if(dateOrder.equals(encodedStrings[2]))
			return DateOrder.MDY;
		else
			return DateOrder.YMD;
	}
	
	// first step of decoding an encoded literal: a one-character literal gets its char XOR-ed
	private static char[] toXorChars(String source) {
		
		// Only a one-character literal is changed here, XOR-ed with this value. Longer or empty
		// literals pass through unchanged, and decodeChars then applies its own keys to every
		// character.
		int x=0x76;
		
		char[] chars=source.toCharArray();
		if(chars.length==1) {
		chars[0]^=x;
		}
		return chars;
	}
	
	// second step: every char is XOR-ed with a five-value key cycle
	private static String decodeChars(char[] chars) {
		
		// This starting value is overwritten before use, because the switch assigns x for every
		// index.
		int x=0x76;
		int i=0;
		
		while(i<chars.length) {
			// The key depends on the position modulo 5. For example, the character at index 7 has
			// 7%5=2 and takes the case-2 value, while index 4 takes the default.
			switch(i%5) {
			case 0: x=0x30; break;
			case 1: x=0x1d; break;
			case 2: x=0x20; break;
			case 3: x=0x3d; break;
			default: x=0x76; break;
			}
			chars[i]^=x;
			i++;
		}
		// Interning returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
	
	
}
