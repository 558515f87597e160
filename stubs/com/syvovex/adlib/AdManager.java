// Stand-in for the built-in ad library: the banner slot gets a plain placeholder, and the insert
// ads show nothing.
package com.syvovex.adlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void showBannerAd(Activity activity, FrameLayout container) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        banner.setMinHeight(100);
        container.removeAllViews();
        container.addView(banner);
    }

    public void showInsertAds(Activity activity, int type) {
    }

    public void showInsertAd(Activity activity) {
    }
}
