// Stand-in for umeng's feedback screen: a text field for the message, sent nowhere.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText message = new EditText(this);
        message.setHint("Feedback");
        setContentView(message);
    }
}
