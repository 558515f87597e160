/*
 * Base for config singletons; tracks the first launch with one flag in the default shared
 * preferences.
 */
package com.syvovex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class ConfigController {
	private static final String FIRST_RUN = "fr";

	protected ConfigController() {
	}

	/**
	 * Returns true on the first call and writes false synchronously with commit, so every later
	 * call, even after a restart, returns false.
	 */
	public boolean isFirstRun(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean firstRun = sp.getBoolean(FIRST_RUN, true);
		if (firstRun) {
			sp.edit().putBoolean(FIRST_RUN, false).commit();
		}
		return firstRun;
	}
}
