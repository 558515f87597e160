/*
 * On process start, caches the package version and the external files and cache directories in
 * static fields that any code can read once onCreate has run.
 */
package com.syvovex.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public abstract class BaseApplication extends Application {
	public static int versionCode;
	public static String versionName;
	public static File filesDir;
	public static File cacheDir;

	@Override
	public void onCreate() {
		initEnv();
	}

	/**
	 * If the package lookup fails, versionCode stays 0 and versionName stays null; both
	 * directories are null when shared storage is unavailable.
	 */
	public void initEnv() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		filesDir = getApplicationContext().getExternalFilesDir(null);
		cacheDir = getApplicationContext().getExternalCacheDir();
	}
}
