/*
 * Dialog showing a rotating image ad from a JSON object with image keys AD1 to AD3, link keys url1
 * to url3 and a delay key endTime. onCreate loads AD1 and, if AD2 is non-empty, queues a handler
 * message that swaps in the next image after endTime milliseconds; each handler step loads one
 * image, records it in insertNow and queues the next, cycling AD1, AD2, AD3 and back. Tapping the
 * image opens the link matching insertNow in a browser, and the close button dismisses the dialog,
 * which ends the rotation in onStop.
 */
package com.syvovex.wifienhancer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.syvovex.wifibest.R;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class ADDialog extends Dialog implements View.OnClickListener{

    /**
     * Handler message codes that double as insertNow values; each names which of the three images
     * is on screen.
     */
    private static final int INSERT_TIME_ROUND_SHOW_AD1  = 1;
    private static final int INSERT_TIME_ROUND_SHOW_AD2  = 2;
    private static final int INSERT_TIME_ROUND_SHOW_AD3  = 3;


    private ImageView insertView;
    private ImageView insertButton;
    /**
     * Supplied by the constructor; every ad key is read from it on demand with getString, which
     * throws JSONException when a key is missing.
     */
    private JSONObject insertJson;
    /**
     * Tracks the displayed image so that a tap opens the matching url; it is set together with
     * each image load.
     */
    private int insertNow;


    public ADDialog(Context context, int theme,JSONObject jsonInsert) {
        super(context, theme);
        this.insertJson = jsonInsert;
    }

    public ADDialog(Context context ,JSONObject jsonInsert) {
        super(context);
        this.insertJson = jsonInsert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad_insert);
        try {
            initAD();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Must run after setContentView, since showInsert looks up views in the inflated layout.
     * Example: with endTime "3000" and AD2 non-empty, AD2 replaces AD1 after three seconds; with
     * AD2 empty, AD1 stays and no message is queued.
     */
    private void initAD() throws JSONException{
        showInsert();
        Picasso.with(getContext()).load(insertJson.getString("AD1")).into(insertView);
        insertNow = INSERT_TIME_ROUND_SHOW_AD1;
        if (!insertJson.getString("AD2").equals("")){
            Message message = handlerAD.obtainMessage(INSERT_TIME_ROUND_SHOW_AD2);
            handlerAD.sendMessageDelayed(message,Integer.parseInt(insertJson.getString("endTime")));
        }
    }

    private void showInsert(){
        insertView = (ImageView) findViewById(R.id.insert_AD);
        insertButton = (ImageView) findViewById(R.id.insertAdSwitch);
        insertView.setOnClickListener(this);
        insertButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.insert_AD:
                switch (insertNow){
                    case INSERT_TIME_ROUND_SHOW_AD1:
                        try {
                            Uri uri = Uri.parse("http://" + insertJson.getString("url1"));
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            getContext().startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case INSERT_TIME_ROUND_SHOW_AD2:
                        try {
                            Uri uri = Uri.parse("http://" + insertJson.getString("url2"));
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            getContext().startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case INSERT_TIME_ROUND_SHOW_AD3:
                        try {
                            Uri uri = Uri.parse("http://" + insertJson.getString("url3"));
                            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                            getContext().startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case R.id.insertAdSwitch:
                dismiss();
                break;
        }
    }

    /**
     * Runs on every dismiss, by the close button or by back, and ends the rotation.
     */
    @Override
    protected void onStop() {
        handlerAD.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Bound to the looper of the thread that constructs the dialog. Each case loads its image,
     * updates insertNow, then queues the next step only if the next image key is non-empty, so an
     * empty key halts the cycle at the current image; a missing key throws JSONException, which is
     * logged and likewise ends the rotation.
     */
    private Handler handlerAD = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                case INSERT_TIME_ROUND_SHOW_AD1:
                    try {
                        Picasso.with(getContext()).load(insertJson.getString("AD1")).into(insertView);
                        insertNow = INSERT_TIME_ROUND_SHOW_AD1;
                        if (!insertJson.getString("AD2").equals("")){
                            Message message = handlerAD.obtainMessage(INSERT_TIME_ROUND_SHOW_AD2);
                            handlerAD.sendMessageDelayed(message,Integer.parseInt(insertJson.getString("endTime")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case INSERT_TIME_ROUND_SHOW_AD2:
                    try {
                        Picasso.with(getContext()).load(insertJson.getString("AD2")).into(insertView);
                        insertNow = INSERT_TIME_ROUND_SHOW_AD2;
                        if (!insertJson.getString("AD3").equals("")){
                            Message message = handlerAD.obtainMessage(INSERT_TIME_ROUND_SHOW_AD3);
                            handlerAD.sendMessageDelayed(message,Integer.parseInt(insertJson.getString("endTime")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case INSERT_TIME_ROUND_SHOW_AD3:
                    try {
                        Picasso.with(getContext()).load(insertJson.getString("AD3")).into(insertView);
                        insertNow = INSERT_TIME_ROUND_SHOW_AD3;
                        // Checks AD1 rather than a later key, so from the third image the cycle
                        // returns to the first.
                        if (!insertJson.getString("AD1").equals("")){
                            Message message = handlerAD.obtainMessage(INSERT_TIME_ROUND_SHOW_AD1);
                            handlerAD.sendMessageDelayed(message,Integer.parseInt(insertJson.getString("endTime")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
