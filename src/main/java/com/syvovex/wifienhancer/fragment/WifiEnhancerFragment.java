/*
 * Builds the main screen: an arc progress for the running task, a status line, and two numeric
 * bars for the current and available Wi-Fi levels. Clicks on about, the switch and the optional
 * spread button are passed to an OnWifiEnhancerListener. The listener is checked at click time, so
 * it can be set at any moment. The spread controller is read only inside onCreateView, so it must
 * be added before the view is created. The update methods post their work to the activity's UI
 * thread, so they can be called from other threads, but they use views that exist only after
 * onCreateView.
 */
package com.syvovex.wifienhancer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovex.view.IButtonController;
import com.syvovex.wifibest.R;
import com.syvovex.wifienhancer.ArcProgressBar;
import com.syvovex.wifienhancer.NumProgressBar;

public class WifiEnhancerFragment extends Fragment {
    private static final String TAG = WifiEnhancerFragment.class.getSimpleName();
    private IButtonController mSpreadButtonController;
    private ArcProgressBar mRunningProgress;
    private NumProgressBar pbCLevel;
    private NumProgressBar pbALevel;
    private ImageView appSwitch;
    private TextView tvRunningStep;

    /**
     * Callbacks for the three clickable controls. A null listener makes each click do nothing.
     */
    public interface OnWifiEnhancerListener {
        public void onSwitchClicked();
        public void onSpreadClicked();
        public void onAboutClicked();
    }

    private OnWifiEnhancerListener mOnWifiEnhancerListener;

    public void setOnWifiEnhancerListener(OnWifiEnhancerListener listener) {
        mOnWifiEnhancerListener = listener;
    }

    public void addSpreadButtonControl(IButtonController controller) {
        mSpreadButtonController = controller;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wifi_enhancer, container, false);
        mRunningProgress = (ArcProgressBar) v.findViewById(R.id.progress);
        // The end angle is 230 degrees past the start angle.
        mRunningProgress.setStartAngle(155);
        mRunningProgress.setEndAngle(385);
        tvRunningStep = (TextView) v.findViewById(R.id.running_step);

        pbCLevel = (NumProgressBar) v.findViewById(R.id.clevel_progress);
        pbCLevel.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_green));
        pbALevel = (NumProgressBar) v.findViewById(R.id.alevel_progress);
        pbALevel.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_orange));

        v.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWifiEnhancerListener != null) {
                    mOnWifiEnhancerListener.onAboutClicked();
                }
            }
        });

        appSwitch = (ImageView) v.findViewById(R.id.app_switch);
        appSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWifiEnhancerListener != null) {
                    mOnWifiEnhancerListener.onSwitchClicked();
                }
            }
        });
        // The spread button replaces the title only when a controller is present and reports
        // isShown. Otherwise the layout is left as inflated.
        if (mSpreadButtonController != null && mSpreadButtonController.isShown()) {
            v.findViewById(R.id.title).setVisibility(View.GONE);
            v.findViewById(R.id.spread).setVisibility(View.VISIBLE);
            ((Button) v.findViewById(R.id.spread)).setText(mSpreadButtonController.getText());
            v.findViewById(R.id.spread).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnWifiEnhancerListener != null) {
                        mOnWifiEnhancerListener.onSpreadClicked();
                    }
                }
            });
        }
        return v;
    }

    /**
     * Runs the update on the activity's UI thread. Once the fragment is detached, the update is
     * dropped.
     */
    private void runOnUiThread(Runnable update) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(update);
        }
    }

    /**
     * Posts the change to the UI thread. Nothing happens if the fragment has no activity at the
     * time of the call.
     */
    public void updateRunningProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRunningProgress.setProgress(progress);
            }
        });
    }

    public void updateRunningProgress(final int progress, final int max) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The max is changed only when it differs from the current one, and it is set
                // before the progress within the same posted task.
                if (mRunningProgress.getMax() != max) {
                    mRunningProgress.setMax(max);
                }
                mRunningProgress.setProgress(progress);
            }
        });
    }

    /**
     * Unlike the other updaters, this touches the view directly, so it must be called on the UI
     * thread. INVISIBLE keeps the line's space in the layout.
     */
    public void setRunningStepStatus(boolean isShow) {
        if (isShow)
            tvRunningStep.setVisibility(View.VISIBLE);
        else
            tvRunningStep.setVisibility(View.INVISIBLE);
    }

    public void updateRunningStep(final String step) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvRunningStep.setText(step);
            }
        });
    }

    /**
     * Each bar clamps to 0..100, its default max, so 130 shows 100%, and -5 shows 0%.
     */
    public void updateWiFiLevel(final int currentLevel, final int availableLevel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbCLevel.setProgress(currentLevel);
                pbALevel.setProgress(availableLevel);
            }
        });
    }
}
