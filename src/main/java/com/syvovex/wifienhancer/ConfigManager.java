/*
 * Eagerly created singleton that reads app settings from the default shared preferences through
 * ConfigUtil: an enhance status, and the on/off switches, labels and actions of the spread entries
 * on the main and about screens.
 */
package com.syvovex.wifienhancer;

import android.content.Context;

import com.syvovex.app.ConfigController;
import com.syvovex.util.ConfigUtil;
import com.syvovex.wifibest.R;

public class ConfigManager extends ConfigController {
	private static ConfigManager mInstance = new ConfigManager();

	public static ConfigManager getInstance() {
		return mInstance;
	}

	private ConfigManager() {
	}

	/**
	 * Stored under "es"; getEnhanceStatus returns 2 until a value is written.
	 */
	public void setEnhanceStatus(Context context, int enhanceStatus) {
		ConfigUtil.setInt(context, "es", enhanceStatus);
	}

	public int getEnhanceStatus(Context context) {
		return ConfigUtil.getInt(context, "es", 2);
	}

	/**
	 * Only the exact lowercase string "on" counts, and a missing key reads as "off";
	 * isSpreadInAboutShown applies the same rule to "sia".
	 */
	public boolean isSpreadInMainShown(Context context) {
		boolean result = false;
		String show = ConfigUtil.getString(context, "sim", "off");
		if (show.equals("on")) {
			result = true;
		}
		return result;
	}

	/**
	 * A missing label falls back to the spread_text string resource; the about label works the
	 * same way.
	 */
	public String getTextOfSpreadInMain(Context context) {
		return ConfigUtil.getString(context, "simt", context.getString(R.string.spread_text));
	}

	/**
	 * Both action getters default to "web" when their key is unset.
	 */
	public String getActionOfSpreadInMain(Context context) {
		return ConfigUtil.getString(context, "sima", "web");
	}

	public boolean isSpreadInAboutShown(Context context) {
		boolean result = false;
		String show = ConfigUtil.getString(context, "sia", "off");
		if (show.equals("on")) {
			result = true;
		}
		return result;
	}

	public String getTextOfSpreadInAbout(Context context) {
		return ConfigUtil.getString(context, "siat", context.getString(R.string.spread_text));
	}

	public String getActionOfSpreadInAbout(Context context) {
		return ConfigUtil.getString(context, "siaa", "web");
	}

	public String getSpreadUrl(Context context) {
		return ConfigUtil.getString(context, "su", "http://126.am/uaUOK2");
	}
}
