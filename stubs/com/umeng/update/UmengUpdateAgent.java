// Stand-in for umeng's update check, which no registry serves: it finds no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static boolean sUpdateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        sUpdateOnlyWifi = updateOnlyWifi;
    }

    public static void update(Context context) {
        Log.i("umeng", "update check (only on Wi-Fi: " + sUpdateOnlyWifi + "): no update");
    }
}
