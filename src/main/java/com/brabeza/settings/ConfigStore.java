/*
 * Holds a lazily loaded set of string settings from a properties file and returns each value by
 * key. getValue calls lookupValue, which rejects any key outside a fixed list. On the first lookup
 * it loads the file into the shared static props, and it fills any missing key from defaultFor
 * before returning the value. resolvePropertiesPath and baseDirectory build the file location from
 * system properties. Before loading, loadProperties may rename a file at a fixed path into that
 * location. All state is static and shared by every caller, so the first lookup decides what is
 * loaded.
 */
package com.brabeza.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ConfigStore {

	/**
	 * Built once when the class initializes, and the rest of the class refers to entries only by
	 * index. Reordering or removing entries changes which key, default or path each index means.
	 * This array is declared first because static initializers run in textual order, and keys
	 * below reads from it.
	 */
	private static final String[] encodedStrings = {
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
		decodeString(encodeChars("")), decodeString(encodeChars(""))
	};

	/**
	 * Stays null until the first lookup. lookupValue assigns it before loading, so after a failed
	 * load it remains a non-null, possibly empty, set and the file is not read again.
	 */
	private static Properties props = null;

	private static boolean loaded = false;

	private static String filePrefix = decodeString(encodeChars(""));

	private static String fileSuffix = decodeString(encodeChars(""));

	public static final String fileSeparator = System
		.getProperties().getProperty(decodeString(encodeChars("")));

	/**
	 * Four of the keys that isKnownKey accepts (entries 73, 72, 68 and 60).
	 */
	public static final String[] keys = {
		encodedStrings[73],
		encodedStrings[72],
		encodedStrings[68],
		encodedStrings[60]
	};
	
	/**
	 * These three localized defaults are resolved during class initialization, so Messages must
	 * already work at that point. defaultFor returns A for entry 5, B for entry 33 and C for entry
	 * 3.
	 */
	public static final String defaultGroupA = Messages
		.getLocalizedString(decodeString(encodeChars("")));

	public static final String defaultGroupB = Messages
		.getLocalizedString(decodeString(encodeChars("")));

	public static final String defaultGroupC = Messages
		.getLocalizedString(decodeString(encodeChars("")));

  /**
   * Default that defaultFor returns for the key at entry 22.
   */
  public static final String zeroValue = Integer.toString(0); //$NON-NLS-1$

	private static final Vector<DateListener> listeners = new Vector<DateListener>();

	private static final Map<String, Vector<DateListener>> listenerMap = new HashMap<String, Vector<DateListener>>();

	public static boolean statusFlag;

	/**
	 * Never throws. Any exception from lookupValue, including an unknown key or a null key
	 * (NullPointerException from equals), shows an error dialog with the key appended, and the
	 * method then returns "".
	 */
	public static String getValue(String key) {
		try {
			return lookupValue(key);
		} catch (Exception e) {
			Dialogs.showError(Messages.getLocalizedString(encodedStrings[74])
				+ encodedStrings[75] + key);
			return "";
		}
	}

	private static String lookupValue(String key) throws Exception {
		if (!isKnownKey(key)) {
			StringBuffer buf = new StringBuffer(Messages
				.getLocalizedString(encodedStrings[76]));
			buf.append(key);
			throw new Exception(buf.toString());
		}

		// The IOException is swallowed. A missing or unreadable file therefore leaves props empty,
		// and every known key falls back to defaultFor.
		if (null == props) {
			props = new Properties();
			try {
				loadProperties();
			} catch (IOException ioe) {
		  }
		}

		// The default is cached in props so later lookups return the same value. Nothing in this
		// class writes props back to the file.
		if (!props.containsKey(key)) {
			storeDefault(key);
		}
		return props.getProperty(key);
	}

	/**
	 * Exact, case-sensitive comparison against a fixed set of table entries. Each key in keys and
	 * each key that defaultFor handles is in this set.
	 */
	private static boolean isKnownKey(String key) {
		return key.equals(encodedStrings[67])
			|| key.equals(encodedStrings[59])
			|| key.equals(encodedStrings[69])
			|| key.equals(encodedStrings[22])
			|| key.equals(encodedStrings[42])
			|| key.equals(encodedStrings[28])
			|| key.equals(encodedStrings[2])
			|| key.equals(encodedStrings[71])
			|| key.equals(encodedStrings[61])
			|| key.equals(encodedStrings[64])
			|| key.equals(encodedStrings[63])
			|| key.equals(encodedStrings[70])
			|| key.equals(encodedStrings[38])
			|| key.equals(encodedStrings[10])
			|| key.equals(encodedStrings[11])
			|| key.equals(encodedStrings[31])
			|| key.equals(encodedStrings[45])
			|| key.equals(encodedStrings[33])
			|| key.equals(encodedStrings[55])
			|| key.equals(encodedStrings[34])
			|| key.equals(encodedStrings[3])
			|| key.equals(encodedStrings[5])
			|| key.equals(encodedStrings[73])
			|| key.equals(encodedStrings[72])
			|| key.equals(encodedStrings[68])
			|| key.equals(encodedStrings[60])
			|| key.equals(encodedStrings[20])
			|| key.equals(encodedStrings[48])
			|| key.equals(encodedStrings[58])
			|| key.equals(encodedStrings[37])
			|| key.equals(encodedStrings[32])
			|| key.equals(encodedStrings[43])
			|| key.equals(encodedStrings[54])
			|| key.equals(encodedStrings[44])
			|| key.equals(encodedStrings[40])
			|| key.equals(encodedStrings[53])
			|| key.equals(encodedStrings[50])
			|| key.equals(encodedStrings[9])
			|| key.equals(encodedStrings[35])
			|| key.equals(encodedStrings[19])
			|| key.equals(encodedStrings[41])
			|| key.equals(encodedStrings[27])
			|| key.equals(encodedStrings[57])
			|| key.equals(encodedStrings[1])
			|| key.equals(encodedStrings[8])
			|| key.equals(encodedStrings[12])
			|| key.equals(encodedStrings[23])
			|| key.equals(encodedStrings[66])
			|| key.equals(encodedStrings[7])
			|| key.equals(encodedStrings[65])
			|| key.equals(encodedStrings[62])
			|| key.equals(encodedStrings[56])
			|| key.equals(encodedStrings[6])
			|| key.equals(encodedStrings[47])
			|| key.equals(encodedStrings[14]);
	}

	/**
	 * Public and does not consult the whitelist. A key with no branch, whether or not isKnownKey
	 * accepts it, gets "". Several keys share a default: entries 44, 53 and 9 all map to entry 16,
	 * and entries 40, 50 and 35 all map to entry 30.
	 */
	public static String defaultFor(String key) {
		if (key.equals(encodedStrings[42])) {
			return "";
		} else if (key.equals(encodedStrings[38])) {
			return "";
		} else if (key.equals(encodedStrings[23])) {
			return encodedStrings[36];
		} else if (key.equals(encodedStrings[56])) {
			return "";
		} else if (key.equals(encodedStrings[22])) {
			return zeroValue;
		} else if (key.equals(encodedStrings[2])) {
			return encodedStrings[25];
		} else if (key.equals(encodedStrings[28])) {
			// Derived from entry 25, the same value that the key at entry 2 gets directly as its
			// default.
			return DateFormats.getDefaultPattern(encodedStrings[25]);
		} else if (key.equals(encodedStrings[10])) {
			return "";
		} else if (key.equals(encodedStrings[55])) {
			return "";
		} else if (key.equals(encodedStrings[11])) {
			return encodedStrings[26];
		} else if (key.equals(encodedStrings[33])) {
			return defaultGroupB;
		} else if (key.equals(encodedStrings[3])) {
			return defaultGroupC;
		} else if (key.equals(encodedStrings[31])) {
			return "";
		} else if (key.equals(encodedStrings[45]))  {
			return "";
		} else if (key.equals(encodedStrings[6])) {
			return "";
		} else if (key.equals(encodedStrings[47])) {
			return "";
		} else if (key.equals(encodedStrings[5])) {
			return defaultGroupA;
		} else if (key.equals(encodedStrings[44])) {
			return encodedStrings[16];
		} else if (key.equals(encodedStrings[40])) {
			return encodedStrings[30];
		} else if (key.equals(encodedStrings[53])) {
			return encodedStrings[16];
		} else if (key.equals(encodedStrings[50])) {
			return encodedStrings[30];
		} else if (key.equals(encodedStrings[9])) {
			return encodedStrings[16];
		} else if (key.equals(encodedStrings[35])) {
			return encodedStrings[30];
		} else if (key.equals(encodedStrings[20])) {
			return encodedStrings[21];
		} else if (key.equals(encodedStrings[48])) {
			return encodedStrings[46];
		} else if (key.equals(encodedStrings[58])) {
			return encodedStrings[24];
		} else if (key.equals(encodedStrings[37])) {
			return encodedStrings[24];
		} else if (key.equals(encodedStrings[32])) {
			return encodedStrings[52];
		} else if (key.equals(encodedStrings[43])) {
			return encodedStrings[15];
		} else if (key.equals(encodedStrings[54])) {
			return "";
		} else if (key.equals(encodedStrings[19])) {
			return encodedStrings[39];
		} else if (key.equals(encodedStrings[41])) {
			return encodedStrings[18];
		} else if (key.equals(encodedStrings[27])) {
			return encodedStrings[49];
    } else if (key.equals(encodedStrings[57])) {
    	return encodedStrings[4];
    } else if (key.equals(encodedStrings[1])) {
    	return encodedStrings[13];
		} else if (key.equals(encodedStrings[8])) {
			return encodedStrings[29];
		} else if (key.equals(encodedStrings[34])) {
			return "";
		} else if (key.equals(encodedStrings[12])) {
			return "";
		} else if (key.equals(encodedStrings[7])) {
			return encodedStrings[51];
		} else if (key.equals(encodedStrings[14])) {
			return encodedStrings[17];
		} else {
			return "";
		}
  }

	/**
	 * Precondition: props must already exist (a prior lookupValue call creates it), or this call
	 * throws NullPointerException.
	 */
	static void storeDefault(String key) {
		props.setProperty(key, defaultFor(key));
	}

	/**
	 * If no file exists at the resolved path, a file at the fixed path in entry 0 is renamed into
	 * place, and the result of the rename is not checked. When the path resolves to "",
	 * FileInputStream throws FileNotFoundException, an IOException that lookupValue swallows.
	 */
	private static void loadProperties() throws IOException {
		String filename = resolvePropertiesPath(true);
		File f = new File(filename);
		if (!f.exists()) {
			File oldFile = new File(encodedStrings[0]);
			if (oldFile.exists()) {
				oldFile.renameTo(f);
			}
		}
		// try-with-resources closes the stream even when load throws.
		try (FileInputStream in = new FileInputStream(filename)) {
			props.load(in);
		}
	}

	/**
	 * Removes only the space character and keeps tabs and other whitespace. For example, "a b c"
	 * becomes "abc".
	 */
	private static String stripSpaces(String s) {
		StringBuffer sb = new StringBuffer();
		int slen = s.length();
		for (int i = 0; i < slen; ++i) {
			char ch = s.charAt(i);
			if (ch != ' ') {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * The name is the system property named by entry 79 (otherwise entry 81), stripped of spaces,
	 * plus fileSuffix, placed under baseDirectory or, if that is "", under entry 80. With trueName
	 * set, "" is returned only when neither that file nor the fallback file exists. If the
	 * fallback exists, the first name is still returned.
	 */
	public static String resolvePropertiesPath(boolean trueName) {
		String infix = encodedStrings[81];
    try {
    	infix = System.getProperty(encodedStrings[79]);
		} catch (Exception e) {
		}
		String propertiesPrefix = baseDirectory();
		String alternatePrefix = encodedStrings[80] + fileSeparator;
		String propertiesName = stripSpaces(infix) + fileSuffix;
		String filename = (propertiesPrefix.equals("") ? alternatePrefix
			: propertiesPrefix)
			+ propertiesName;
		File f = new File(filename);
		if (trueName && !f.exists()) {
			File fb = new File(alternatePrefix + filePrefix
				+ fileSuffix);
			if (!fb.exists()) {
				filename = "";
			}
		}
		return filename;
	}

	/**
	 * Joins the system property named by entry 78, entry 77, and a trailing separator, so callers
	 * can append a file name directly.
	 */
	public static String baseDirectory() {
		return System.getProperties().getProperty(encodedStrings[78]) + fileSeparator
			+ encodedStrings[77] + fileSeparator;
	}

	// single-character literals get an extra XOR before decoding
	private static char[] encodeChars(String s) {
		char [] c = s.toCharArray();
		// For length 0 or 1 the loop body returns on its first pass (case 1 falls through to the
		// return), so it never repeats. Arrays of two or more chars skip the loop and come back
		// unchanged.
		while (c.length < 2) {
			switch (c.length) {
				case 1 :
					c[0] ^= 'v';
				case 0:
				default:
					return c;
			}
	 }
	 return c;
	}

	// XOR-decodes an obfuscated string literal with a five-character key
	private static String decodeString(char [] l) {
		int k = 0;
		while (k < l.length) {
			// The key repeats every five characters; index 7, for example, uses key position 2.
			// XOR reverses itself, so applying the same key twice restores the input. The passed
			// array is modified in place.
			l[k] ^= (char)((k%5)==0?'h': (k%5)==1?'S': (k%5)==2?25: (k%5)==3?'N':'v');
			k++;
		}
		// intern makes equal results share one instance.
		return new String(l).intern();
	}
}
