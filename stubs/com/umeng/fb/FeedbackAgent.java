// Stand-in for umeng's feedback SDK, which no registry serves: it opens FeedbackActivity.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void startFeedbackActivity() {
        mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
    }
}
