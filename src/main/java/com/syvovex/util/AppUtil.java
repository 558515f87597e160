package com.syvovex.util;

import android.content.Context;
import android.content.Intent;

public class AppUtil {

	/**
	 * Asks the launcher, through its INSTALL_SHORTCUT broadcast, for a desktop shortcut that opens
	 * the given activity with the given name and icon.
	 */
	public static void createShortCut(Context context, Class<?> cls, String name, int iconRes) {
		Intent launch = new Intent(context, cls);
		launch.setAction(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
	}
}
