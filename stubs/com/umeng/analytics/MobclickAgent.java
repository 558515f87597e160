// Stand-in for umeng's analytics SDK, which no registry serves: nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
        Log.i("umeng", "analytics: online config refreshed");
    }
}
