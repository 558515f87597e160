/*
 * Static wrappers over shared preferences: each getter reads the app's default preferences, and
 * each setter writes one key and commits synchronously, returning commit's success flag. String
 * sets are stored natively when AdaptUtil.hasHoneycomb() is true and otherwise as one "|"-joined
 * string; the read and write paths mirror each other, so values round-trip on the same device.
 */
package com.syvovex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ConfigUtil {
	/**
	 * Split below through Pattern.quote, because a bare "|" is a regex alternation of two empty
	 * patterns and would split between every character.
	 */
	private static final String SEPARATOR = "|";

	public static SharedPreferences getConfigSP(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Opens a named private-mode file instead of the default; the other helpers here all go
	 * through the one-argument overload.
	 */
	public static SharedPreferences getConfigSP(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getConfigSP(context).getBoolean(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		return getConfigSP(context).getString(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return getConfigSP(context).getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return getConfigSP(context).getLong(key, defValue);
	}

	public static float getFloat(Context context, String key, float defValue) {
		return getConfigSP(context).getFloat(key, defValue);
	}

	/**
	 * valueSet acts as the default and is returned unchanged when the key is absent.
	 */
	public static Set<String> getStringSet(Context context, String key, Set<String> valueSet) {
		if (AdaptUtil.hasHoneycomb()) {
			valueSet = getConfigSP(context).getStringSet(key, valueSet);
		} else {
			String strValue = getConfigSP(context).getString(key, null);
			if (strValue != null) {
				// Example: a stored "a|b|c" yields {"a","b","c"}; an element that itself contained
				// "|" comes back as several elements, and duplicates collapse in the set.
				String[] strValues = strValue.split(Pattern.quote(SEPARATOR));
				Set<String> strSet = new HashSet<String>();
				for (String str : strValues) {
					strSet.add(str);
				}
				valueSet = strSet;
			}
		}
		return valueSet;
	}

	public static Map<String, ?> getAll(Context context) {
		return getConfigSP(context).getAll();
	}

	public static boolean setBoolean(Context context, String key, boolean value) {
		return getConfigSP(context).edit().putBoolean(key, value).commit();
	}

	public static boolean setString(Context context, String key, String value) {
		return getConfigSP(context).edit().putString(key, value).commit();
	}

	public static boolean setInt(Context context, String key, int value) {
		return getConfigSP(context).edit().putInt(key, value).commit();
	}

	public static boolean setLong(Context context, String key, long value) {
		return getConfigSP(context).edit().putLong(key, value).commit();
	}

	public static boolean setFloat(Context context, String key, float value) {
		return getConfigSP(context).edit().putFloat(key, value).commit();
	}

	/**
	 * Without the native set, elements are joined in the set's iteration order, so {"a","b"} may
	 * be written as "a|b" or as "b|a".
	 */
	public static boolean setStringSet(Context context, String key, Set<String> valueSet) {
		boolean result = false;
		if (AdaptUtil.hasHoneycomb()) {
			result = getConfigSP(context).edit().putStringSet(key, valueSet).commit();
		} else {
			String strValue = null;
			// A null or empty set leaves strValue null, and putString with null removes the key,
			// so a later read returns the caller's default.
			if (valueSet != null) {
				for (String str : valueSet) {
					if (strValue != null) {
						strValue += SEPARATOR + str;
					} else {
						strValue = str;
					}
				}
			}
			result =  getConfigSP(context).edit().putString(key, strValue).commit();
		}
		return result;
	}
}
