// Stand-in for umeng's online parameters SDK, which no registry serves. There is no server: the
// parameters are the strings kept in a SharedPreferences file of its own, where a run or a test
// puts them.
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {
    public static final String PREFERENCES = "umeng_online_config";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
        Log.i("umeng", "online parameters: no server, the stored ones stay");
    }

    /**
     * The stored value, or "" when there is none.
     */
    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setDebugMode(boolean debug) {
    }
}
