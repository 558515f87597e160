// Stand-in for the charmu ad SDK, which no registry serves: it shows no ads.
package com.charmu.adsdk;

import android.content.Context;

public class CharmuAgent {
    private static CharmuAgent sInstance;

    public static synchronized CharmuAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CharmuAgent();
        }
        return sInstance;
    }
}
