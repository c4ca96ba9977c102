/*
 * Fetches localized text from a resource bundle whose base name, keys and messages are literals
 * decoded first by toXorChars and then by decodeChars. On top of that lookup it provides boolean
 * text, an affirmative check and labelled values, plus a plain array search. getLocalizedString
 * re-decodes values for one locale into a named charset, and if a bundle or key is missing it
 * shows a dialog and ends the process. The public flagState changes what indexOf and formatOrdinal
 * return.
 */
package com.brabeza.settings;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Messages {
	
	public static Vector<String> textOptions=new Vector<String>();
	
	/**
	 * Read at class load from the system property named by a decoded literal; it is null when that
	 * property is unset. It calls decodeChars directly, so being declared above encodedStrings
	 * causes no problem.
	 */
	public static final String systemProperty=System.getProperties().getProperty(
			decodeChars(toXorChars("")));
	
	public static int flagState=0;
	
	static {
		textOptions.add("");
		textOptions.add("");
		textOptions.add("");
	}

	/**
	 * Indices 0 and 7 are keys for the true and false text, 4 is the bundle base name, 2 a charset
	 * name, 3, 5 and 6 dialog text, and 8 to 11 keys for formatOrdinal. Index 1 is matched as-is
	 * by isAffirmative.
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
			decodeChars(toXorChars("")),
			decodeChars(toXorChars("")),
			decodeChars(toXorChars(""))
	
	};
	
	/**
	 * A null Boolean throws NullPointerException when unboxed.
	 */
	public static String textForBoolean(Boolean condition) {
		return condition ? getLocalizedString(encodedStrings[0]) :
			getLocalizedString(encodedStrings[7]);
	}
	
	/**
	 * Both sides are lower-cased with the default locale, so either the localized text for
	 * encodedStrings[0] or the raw literal encodedStrings[1] matches in any letter case.
	 */
	public static boolean isAffirmative(String textCondition) {
		textCondition=textCondition.toLowerCase();
		return (textCondition.equals(getLocalizedString(encodedStrings[0]).toLowerCase()) 
				|| textCondition.equals(encodedStrings[1].toLowerCase()));
	}
	
	public static String getLocalizedString(String key) {
		try {
			ResourceBundle bundle=ResourceBundle.getBundle(encodedStrings[4]);
			String value=bundle.getString(key);
			if(null==value) return "";
			Locale locale=bundle.getLocale();
			// For this locale, the value's chars are turned back into ISO-8859-1 bytes and read
			// again in the charset named by encodedStrings[2]. If that charset is unsupported, an
			// error is shown and the value is returned as loaded.
			if(locale.equals(Languages.recodedLocale)) {
				try {
				value=new String(value.getBytes(StandardCharsets.ISO_8859_1), encodedStrings[2]);
				} catch (UnsupportedEncodingException ex) {
					Dialogs.showError(encodedStrings[5]+
							locale.getLanguage());
				}
			}
			return value;
		} catch (MissingResourceException ex) {
			// a missing bundle or key ends the application
			JOptionPane.showMessageDialog(null, encodedStrings[6]+ex.getMessage(), 
					encodedStrings[3], JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		// Needed because the compiler does not treat System.exit as ending the method.
		return "";
	}

	/**
	 * Returns -1 if the array or the target is null. With flagState 0, the result is the first
	 * index whose element equals the target: {"a","b"} with "b" gives 1. A null element throws
	 * NullPointerException.
	 */
	public static int indexOf(String[] targetStringArray, String targetString) {
		if (null == targetStringArray || null == targetString) {
			return -1;
		}

		for ( int i = 0; i < targetStringArray.length; i++) {
			boolean matches = targetStringArray[i].equals(targetString);
			// a nonzero flag state reports the first comparison instead of an index
			if (flagState != 0) {
				return matches ? 1 : 0;
			}
			if (matches) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * With flagState 0, options 1, 2 and 3 use the keys encodedStrings[11], [8] and [10], and any
	 * other option uses [9]. For example, (2, 5) gives the text for [8] followed by " 5".
	 */
	public static String formatOrdinal(int timeOption, int value){
		String option="";
		// with a nonzero flag state each case falls through to the default label
		switch(timeOption) {
		case 1: option=getLocalizedString(encodedStrings[11]); if (flagState == 0) break;
		case 2: option=getLocalizedString(encodedStrings[8]); if (flagState == 0) break;
		case 3: option=getLocalizedString(encodedStrings[10]); if (flagState == 0) break;
		default: option=getLocalizedString(encodedStrings[9]); break;
		}
		return option+" "+Integer.toString(value);
	}

	// first step of decoding an encoded literal: a one-character literal gets its char XOR-ed
	private static char[] toXorChars(String source) {
		
		// Same scheme as in DateFormats but with different key values, so a literal encoded for
		// one class decodes differently in the other.
		int x=0x29;
		
		char[] chars=source.toCharArray();
		if(chars.length==1) {
		chars[0]^=x;
		}
		return chars;
	}
	
	// second step: every char is XOR-ed with a five-value key cycle
	private static String decodeChars(char[] chars) {
		
		int x=0x29;
		int i=0;
		
		while(i<chars.length) {
			switch(i%5) {
			case 0: x=0x60; break;
			case 1: x=0x78; break;
			case 2: x=0x24; break;
			case 3: x=0xb; break;
			default: x=0x29; break;
			}
			chars[i]^=x;
			i++;
		}
		return new String(chars).intern();
	}
	
	
}
