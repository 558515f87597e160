/*
 * Full-screen ad shown at launch: reads two Umeng online config parameters, and when full_switch
 * parses as true and the full_AD JSON has switch "1", shows the ad image with a seconds countdown
 * before opening MainActivity. The switch being off, a JSON error, the countdown ending and a tap
 * on the ad each start MainActivity and finish this activity; a tap also opens the ad's link in a
 * browser.
 */
package com.syvovex.wifienhancer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovex.wifibest.R;
import com.squareup.picasso.Picasso;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FullActivity extends AppCompatActivity implements View.OnClickListener{
    private static final int FULL_TIME_COUNT_DOWN = 0;

    /**
     * Raw JSON text of the ad config and the "true"/"false" switch, as fetched in initUmeng.
     */
    private String fullAD;
    private String adSwitch;
    private ImageView fullAd;
    private JSONObject fullJson;
    private TextView fullSecond;
    /**
     * Remaining whole seconds, shown in fullSecond.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full);
        initUmeng();
        // Boolean.parseBoolean is true only for "true" in any letter case; any other value,
        // including null, skips the ad.
        if (Boolean.parseBoolean(adSwitch)){
            try {
                initAD();
            } catch (JSONException e) {
                e.printStackTrace();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void initUmeng(){
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        fullAD = OnlineConfigAgent.getInstance().getConfigParams(this, "full_AD");
        adSwitch = OnlineConfigAgent.getInstance().getConfigParams(this, "full_switch");
        OnlineConfigAgent.getInstance().setDebugMode(true);
    }

    /**
     * Reads the keys switch, AD (image url), endTime (milliseconds) and url. A switch other than
     * "1" or "0" leaves this screen showing with no countdown. Example: endTime "5000" gives time
     * 5, shown as "5s", and the first tick comes one second later.
     */
    private void initAD() throws JSONException{
        if (!fullAD.equals("")){
            fullJson = new JSONObject(fullAD);
            if (fullJson.getString("switch").equals("1")) {
                showFullAd();
                if (!fullJson.getString("AD").equals("") && !fullJson.getString("endTime").equals("")) {
                    Picasso.with(this).load(fullJson.getString("AD")).into(fullAd);
                    // Integer division truncates, so "2500" becomes 2 seconds.
                    time = Integer.parseInt(fullJson.getString("endTime")) / 1000;
                    fullSecond.setText(time + "s");
                    Message message = handlerAd.obtainMessage(FULL_TIME_COUNT_DOWN);
                    handlerAd.sendMessageDelayed(message, 1000);
                }
            }else if (fullJson.getString("switch").equals("0")){
                startActivity(new Intent(this,MainActivity.class));
                finish();
            }
        }
    }

    private void showFullAd(){
        fullAd = (ImageView) findViewById(R.id.fullAd);
        fullAd.setOnClickListener(this);
        fullSecond = (TextView) findViewById(R.id.fullSecond);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fullAd:
                try {
                    // The countdown is stopped before leaving so that it cannot start MainActivity
                    // a second time; MainActivity is started first and the browser second, so the
                    // browser is on top and MainActivity lies beneath it.
                    if (!fullJson.getString("url").equals("")) {
                        Uri uri = Uri.parse("http://" + fullJson.getString("url"));
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        handlerAd.removeMessages(FULL_TIME_COUNT_DOWN);
                        startActivity(new Intent(this,MainActivity.class));
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        handlerAd.removeMessages(FULL_TIME_COUNT_DOWN);
        super.onDestroy();
    }

    private Handler handlerAd = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case FULL_TIME_COUNT_DOWN:
                    // Decrements before displaying: from 5 the label reads 4s, 3s, 2s, 1s, 0s, and
                    // at 0 it hides and MainActivity opens, about five seconds after the ad
                    // appeared.
                    time--;
                    fullSecond.setText(time + "s");
                    if (time > 0) {
                        Message message = handlerAd.obtainMessage(FULL_TIME_COUNT_DOWN);
                        handlerAd.sendMessageDelayed(message, 1000);
                    }else {
                        fullSecond.setVisibility(View.GONE);
                        startActivity(new Intent(FullActivity.this,MainActivity.class));
                        finish();
                    }

                    break;
            }
        }
    };
}
