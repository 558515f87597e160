// Stand-in for umeng's analytics settings, which no registry serves.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
        Log.i("umeng", "analytics: encryption " + (enable ? "on" : "off"));
    }
}
