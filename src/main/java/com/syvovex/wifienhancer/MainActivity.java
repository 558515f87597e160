/*
 * Runs the single screen of a Wi-Fi enhancer: it hosts WifiEnhancerFragment and keeps an enhance
 * status (unenhanced, enhancing, enhanced) that is read from and written to ConfigManager. Timed
 * progress runs on a worker thread that ends by posting the new status to mHandler on the main
 * thread, which refreshes the fragment. The shown signal figure comes from the connected RSSI,
 * mapped to 0..99 by calculateSignalLevel; while unenhanced a lower figure is shown, and enhancing
 * steps it up toward the real one. Separately, onCreate reads online config parameters and either
 * starts built-in ads through AdManager or schedules remote-configured banner, interstitial and
 * floating ads on handlerAd, whose messages rotate banner images and hide ads after their
 * timeouts.
 */
package com.syvovex.wifienhancer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.charmu.adsdk.CharmuAgent;
import com.syvovex.adlib.AdManager;
import com.syvovex.app.BaseFragmentActivity;
import com.syvovex.util.AppUtil;
import com.syvovex.view.IButtonController;
import com.syvovex.wifibest.R;
import com.syvovex.wifienhancer.fragment.WifiEnhancerFragment;
import com.syvovex.wifienhancer.uitl.Utils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    // Wi-Fi加强状态
    private static final int STATUS_UNENHANCED = 2; // 未加强
    /**
     * These values double as mHandler message codes, so posting STATUS_ENHANCED both sets mStatus
     * and runs enhanced(). They are also the values stored by ConfigManager.setEnhanceStatus and
     * read back in initData.
     */
    private static final int STATUS_ENHANCING = 3;  // 加强中
    private static final int STATUS_ENHANCED = 4;   // 加强完成

    // handler message
    private static final int RSSI_CHANGED = 0;
    /**
     * Asks mHandler to load the initial progress, step text and signal level once the main loop
     * picks it up, which happens only if Wi-Fi is connected.
     */
    private static final int INIT = 1;

    // Wi-Fi加强状态
    private int mStatus;

    // 实际信号强度和当前显示的信号强度，利用这两个值模拟信号上升效果
    private int actualLevel, currentLevel;

    // 主界面Fragment
    private WifiEnhancerFragment mWifiEnhancerFragment;
    /**
     * Built in initData with a callback that switches on the status codes and INIT; worker threads
     * post to it so that UI refreshes and status changes happen on the main thread.
     */
    private Handler mHandler;

    /**
     * 其他广告
     */
    // 友盟在线参数中的广告配置
    private String bannerTop;
    /**
     * Each holds a JSON string from online config, or an empty string when unset; onCreate and
     * initAD parse them only when they are non-empty.
     */
    private String bannerEnd;
    private String insertAD;
    private String floatAD;
    /**
     * Compared against "" and parsed with Boolean.parseBoolean in onCreate; only a
     * case-insensitive "true" selects the online-configured ads.
     */
    private String adSwitch;

    // 友盟广告部分
    private JSONObject bannerTopJson;//顶部广告串
    /**
     * Parsed config objects read by the handlerAd cases and the click handlers; keys used are
     * switch, beginTime, endTime, AD1..AD3 with url1..url3 for banners, and AD with url for the
     * floating ad.
     */
    private JSONObject bannerEndJson;//底部广告串
    private JSONObject insertJson;//插屏广告串
    private JSONObject floatJson;//浮动广告串
    /**
     * Set only on the built-in ad path in initAD's lowercase twin, initAd.
     */
    private AdManager adManager;

    // 顶部/底部广告控件
    private ImageView bannerTopAd;
    /**
     * Looked up lazily in showEndAd and showFloatAd rather than in initView, so these stay null
     * until the delayed runnable that first shows the matching ad has run.
     */
    private ImageView bannerEndAd;
    private ImageView bannerTopSwitch;
    private ImageView bannerEndSwitch;
    private ImageView floatAd;
    private ImageView floatSwitch;

    // 顶部广告当前显示的广告
    private int bannerTopTimeNow;

    // 底部广告当前显示的广告
    private int bannerEndTimeNow;


    // TopBanner广告循环线程的标识
    private static final int BANNER_TOP_TIME_COUNT_DOWN = 0;
    /**
     * All handlerAd message codes, from 0 through 8, are distinct, so one switch can serve the top
     * banner, bottom banner and floating ad.
     */
    private static final int BANNER_TOP_TIME_ROUND_SHOW_AD1 = 2;
    private static final int BANNER_TOP_TIME_ROUND_SHOW_AD2 = 3;
    private static final int BANNER_TOP_TIME_ROUND_SHOW_AD3 = 4;

    // BottomBanner广告循环线程的标识
    private static final int BANNER_END_TIME_COUNT_DOWN = 1;
    private static final int BANNER_END_TIME_ROUND_SHOW_AD1 = 5;
    private static final int BANNER_END_TIME_ROUND_SHOW_AD2 = 6;
    private static final int BANNER_END_TIME_ROUND_SHOW_AD3 = 7;

    /**
     * Sent endTime milliseconds after the floating ad appears, to hide it and its close button.
     */
    private static final int FLOAT_AD_HIDE = 8;


    /**
     * Drives the ad timers on the main thread. Each ROUND_SHOW case loads one image URL with
     * Picasso, records which ad is showing for onClick, and schedules the next ad after endTime ms
     * only when the next URL is non-empty, cycling AD1 → AD2 → AD3 → AD1.
     */
    private Handler handlerAd = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // With AD1 and AD2 set and AD3 empty, the bottom banner shows AD1, then AD2 after
            // endTime, and then stays on AD2, because no further message is queued.
            switch (msg.what) {
                case BANNER_TOP_TIME_COUNT_DOWN:
                    // 循环播放结束后，隐藏bannerTopAd和bannerTopSwitch符
                    bannerTopAd.setVisibility(View.GONE);
                    bannerTopSwitch.setVisibility(View.GONE);
                    break;
                case BANNER_END_TIME_COUNT_DOWN:
                    // 循环播放结束后，隐藏bannerEndAd和bannerEndSwitch符
                    bannerEndAd.setVisibility(View.GONE);
                    bannerEndSwitch.setVisibility(View.GONE);
                    break;
                case BANNER_TOP_TIME_ROUND_SHOW_AD1:
                    try {
                        // 获取广告1地址，使用picasso加载
                        Picasso.with(MainActivity.this).load(bannerTopJson.getString("AD1")).into(bannerTopAd);
                        bannerTopTimeNow = BANNER_TOP_TIME_ROUND_SHOW_AD1;
                        // 如果广告2地址不为空，循环调用广告2的循环函数
                        if (!bannerTopJson.getString("AD2").equals("")) {
                            Message message = handlerAd.obtainMessage(BANNER_TOP_TIME_ROUND_SHOW_AD2);
                            // 发送消息给handler实现循环，循环时间为endTime时间
                            handlerAd.sendMessageDelayed(
                                    message,
                                    Integer.parseInt(bannerTopJson.getString("endTime")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANNER_TOP_TIME_ROUND_SHOW_AD2:
                    try {
                        Picasso.with(MainActivity.this).load(bannerTopJson.getString("AD2")).into(bannerTopAd);
                        bannerTopTimeNow = BANNER_TOP_TIME_ROUND_SHOW_AD2;
                        if (!bannerTopJson.getString("AD3").equals("")) {
                            Message message = handlerAd.obtainMessage(BANNER_TOP_TIME_ROUND_SHOW_AD3);
                            handlerAd.sendMessageDelayed(message,
                                    Integer.parseInt(bannerTopJson.getString("endTime")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANNER_TOP_TIME_ROUND_SHOW_AD3:
                    try {
                        Picasso.with(MainActivity.this).load(bannerTopJson.getString("AD3")).into(bannerTopAd);
                        bannerTopTimeNow = BANNER_TOP_TIME_ROUND_SHOW_AD3;
                        if (!bannerTopJson.getString("AD1").equals("")) {
                            Message message = handlerAd.obtainMessage(BANNER_TOP_TIME_ROUND_SHOW_AD1);
                            handlerAd.sendMessageDelayed(message,
                                    Integer.parseInt(bannerTopJson.getString("endTime")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANNER_END_TIME_ROUND_SHOW_AD1:
                    try {
                        Picasso.with(MainActivity.this).load(bannerEndJson.getString("AD1")).into(bannerEndAd);
                        bannerEndTimeNow = BANNER_END_TIME_ROUND_SHOW_AD1;
                        if (!bannerEndJson.getString("AD2").equals("")) {
                            Message message = handlerAd.obtainMessage(BANNER_END_TIME_ROUND_SHOW_AD2);
                            handlerAd.sendMessageDelayed(message,
                                    Integer.parseInt(bannerEndJson.getString("endTime")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANNER_END_TIME_ROUND_SHOW_AD2:
                    try {
                        Picasso.with(MainActivity.this).load(bannerEndJson.getString("AD2")).into(bannerEndAd);
                        bannerEndTimeNow = BANNER_END_TIME_ROUND_SHOW_AD2;
                        if (!bannerEndJson.getString("AD3").equals("")) {
                            Message message = handlerAd.obtainMessage(BANNER_END_TIME_ROUND_SHOW_AD3);
                            handlerAd.sendMessageDelayed(message,
                                    Integer.parseInt(bannerEndJson.getString("endTime")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BANNER_END_TIME_ROUND_SHOW_AD3:
                    try {
                        Picasso.with(MainActivity.this).load(bannerEndJson.getString("AD3")).into(bannerEndAd);
                        bannerEndTimeNow = BANNER_END_TIME_ROUND_SHOW_AD3;
                        if (!bannerEndJson.getString("AD1").equals("")) {
                            Message message = handlerAd.obtainMessage(BANNER_END_TIME_ROUND_SHOW_AD1);
                            handlerAd.sendMessageDelayed(message,
                                    Integer.parseInt(bannerEndJson.getString("endTime")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reached only after showFloatAd has looked up floatAd and floatSwitch, because
                // this message is queued right after that call.
                case FLOAT_AD_HIDE:
                    floatAd.setVisibility(View.GONE);
                    floatSwitch.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature request must come before super.onCreate and setContentView or the
        // title bar is not removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initApp();
        initData();
        initView();
        // initUmeng must run before the branch below, since it fills adSwitch, insertAD and
        // floatAD.
        initUmeng();
        // 广告开关为空或关闭时使用内置广告，开启时使用在线参数配置的广告

        boolean bAdSwitch = adSwitch.equals("");

        // For example, an empty string or "false" gives the built-in ads, while "TRUE" gives the
        // online ads; the single | evaluates both operands.
        if (!Boolean.parseBoolean(adSwitch) | bAdSwitch) {
            initAd();
        } else if (Boolean.parseBoolean(adSwitch)) {
            try {
                // initAD throws JSONException on bad bottom-banner JSON, which skips the
                // interstitial and floating setup below as well.
                initAD();
                // 插屏广告
                if (!insertAD.equals("")) {
                    insertJson = new JSONObject(insertAD);
                    // Each online ad is enabled only when its switch value is exactly the string
                    // "1".
                    if (insertJson.getString("switch").equals("1")) {
                        // 延迟beginTime后显示
                        handlerAd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!insertJson.getString("AD1").equals("")) {
                                        ADDialog dialog = new ADDialog(MainActivity.this,
                                                R.style.AdDialog, insertJson);
                                        dialog.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, Integer.parseInt(insertJson.getString("beginTime")));// beginTime毫秒后运行
                    }
                }
                // 浮动广告
                if (!floatAD.equals("")) {
                    floatJson = new JSONObject(floatAD);
                    if (floatJson.getString("switch").equals("1")) {
                        // 延迟beginTime后显示
                        handlerAd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!floatJson.getString("AD").equals("")) {
                                        // 显示广告和广告消失的叉
                                        showFloatAd();
                                        Picasso.with(MainActivity.this).load(floatJson.getString("AD")).into(floatAd);
                                        Message message = handlerAd.obtainMessage(FLOAT_AD_HIDE);
                                        // For example, beginTime 2000 and endTime 5000 show the
                                        // floating ad 2 s after launch and hide it 5 s later,
                                        // unless it is clicked or closed first.
                                        handlerAd.sendMessageDelayed(message,
                                                Integer.parseInt(floatJson.getString("endTime")));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, Integer.parseInt(floatJson.getString("beginTime")));// beginTime毫秒后运行
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
        // Runs on both ad paths and also when the online ad JSON fails to parse.
        initServiceProviderComponets();
    }

    /**
     * @Description 获取友盟广告
     */
    private void initUmeng() {
        // 获取友盟广告
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        // Values come from the locally cached config; updateOnlineConfig above fetches in the
        // background, so new values may only take effect on a later launch.
        bannerTop = OnlineConfigAgent.getInstance().getConfigParams(this, "banner_top");
        bannerEnd = OnlineConfigAgent.getInstance().getConfigParams(this, "banner_under");
        insertAD = OnlineConfigAgent.getInstance().getConfigParams(this, "insert_AD");
        floatAD = OnlineConfigAgent.getInstance().getConfigParams(this, "float_AD");
        adSwitch = OnlineConfigAgent.getInstance().getConfigParams(this, "ad_switch");
        // Both keys map to the bottom banner; banner_top is read into bannerTop, but only
        // bannerEnd is parsed by initAD.
        OnlineConfigAgent.getInstance().setDebugMode(true);
    }

    /**
     * @throws JSONException
     * @Description 初始化底部广告
     */
    private void initAD() throws JSONException {
        // 底部广告
        if (!bannerEnd.equals("")) {
            // Sets up only the bottom banner. Its first image is shown after beginTime ms, and
            // handlerAd then takes over the rotation.
            bannerEndJson = new JSONObject(bannerEnd);
            if (bannerEndJson.getString("switch").equals("1")) {
                // 延迟beginTime后显示
                handlerAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // With no AD1, nothing is shown at all, even if AD2 or AD3 are set.
                            if (!bannerEndJson.getString("AD1").equals("")) {
                                showEndAd();
                                // 显示广告1，取得广告1的地址
                                Picasso.with(MainActivity.this).load(bannerEndJson.getString("AD1")).into(bannerEndAd);
                                bannerEndTimeNow = BANNER_END_TIME_ROUND_SHOW_AD1;
                                if (!bannerEndJson.getString("AD2").equals("")) {
                                    Message message = handlerAd
                                            .obtainMessage(BANNER_END_TIME_ROUND_SHOW_AD2);
                                    // A second image exists, so the rotation starts; the banner is
                                    // hidden only when the user taps its close button.
                                    handlerAd.sendMessageDelayed(message,
                                            Integer.parseInt(bannerEndJson.getString("endTime")));
                                } else {
                                    // With only AD1 configured, the banner is shown once and then
                                    // hidden endTime ms later by BANNER_END_TIME_COUNT_DOWN.
                                    Message message = handlerAd.obtainMessage(BANNER_END_TIME_COUNT_DOWN);
                                    handlerAd.sendMessageDelayed(message,
                                            Integer.parseInt(bannerEndJson.getString("endTime")));
                                    bannerEndTimeNow = BANNER_END_TIME_ROUND_SHOW_AD1;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, Integer.parseInt(bannerEndJson.getString("beginTime")));// beginTime毫秒后运行
            }
        }
    }

    /**
     * @Description 显示底部广告及其关闭广告标识
     */
    public void showEndAd() {
        // Views are looked up and wired to this activity's onClick on every call; onClick tells
        // them apart by view id.
        bannerEndAd = (ImageView) findViewById(R.id.bannerEndAd);
        bannerEndSwitch = (ImageView) findViewById(R.id.bannerEndSwitch);
        bannerEndAd.setVisibility(View.VISIBLE);
        bannerEndSwitch.setVisibility(View.VISIBLE);
        bannerEndAd.setOnClickListener(this);
        bannerEndSwitch.setOnClickListener(this);
    }

    /**
     * @Description 显示浮动广告及其关闭广告标识
     */
    public void showFloatAd() {
        // Called from the delayed floating-ad runnable; it assigns the fields that FLOAT_AD_HIDE
        // and onClick later use.
        floatAd = (ImageView) findViewById(R.id.floatAD);
        floatSwitch = (ImageView) findViewById(R.id.floatSwitch);
        floatAd.setVisibility(View.VISIBLE);
        floatSwitch.setVisibility(View.VISIBLE);
        floatAd.setOnClickListener(this);
        floatSwitch.setOnClickListener(this);
    }

    /**
     * Turns on encrypted analytics and checks for updates over any network, not only Wi-Fi.
     */
    private void initServiceProviderComponets() {
        // 刷新缓存，在线设置参数才能立即生效
        MobclickAgent.updateOnlineConfig(this);

        // 启动数据加密功能
        AnalyticsConfig.enableEncrypt(true);

        // 设置非WIFI环境下也检查更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
    }

    /**
     * 内置广告初始化
     */
    private void initAd() {
        // Built-in ads: AdManager fills the ad_layout banner container and shows interstitials;
        // the config JSON fields stay unused on this path.
        CharmuAgent.getInstance(this);
        adManager = AdManager.getInstance();
        adManager.init(this);
        // 显示banner广告
        adManager.showBannerAd(this, (FrameLayout) findViewById(R.id.ad_layout));
        // 显示插屏广告
        adManager.showInsertAds(MainActivity.this, 0);
        // 显示内置插屏广告
        adManager.showInsertAd(MainActivity.this);
    }

    private void initApp() {
        // A shortcut is created only on the first run, as reported by ConfigManager, so later
        // launches do not add duplicate icons.
        if (ConfigManager.getInstance().isFirstRun(getApplicationContext())) {
            // 在桌面创建快捷方式
            AppUtil.createShortCut(getApplicationContext(), getClass(),
                    getString(R.string.app_name), R.drawable.ic_launcher);
        }
    }

    /**
     * Called from onCreate before initView, so mHandler exists before initView sends INIT to it.
     */
    @Override
    protected void initData() {
        // 初始化Handler
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages that arrive while the activity is finishing are dropped, for example a
                // worker thread's final status posted after the user leaves.
                if (isFinishing()) {
                    return false;
                }
                switch (msg.what) {
                    case STATUS_UNENHANCED:
                        // mStatus is set before the view update because unenhanced(), enhanced()
                        // and updateLevelInfo all branch on it.
                        mStatus = STATUS_UNENHANCED;
                        unenhanced();
                        break;
                    case STATUS_ENHANCING:
                        mStatus = STATUS_ENHANCING;
                        enhancing();
                        break;
                    case STATUS_ENHANCED:
                        mStatus = STATUS_ENHANCED;
                        enhanced();
                        break;
                    case INIT:
                        // hasWifi resets the view and persisted status when there is no
                        // connection, so initInfo runs only with a live connection.
                        if (hasWifi()) {
                            initInfo();
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run too; for a plain
                // Handler that does nothing.
                return false;
            }
        });

        // Restores the last status so an enhanced state survives restarts; actualLevel is still 0
        // at this point, which updateLevelInfo uses to recompute it.
        mStatus = ConfigManager.getInstance().getEnhanceStatus(getApplicationContext());
    }

    @Override
    protected void initView() {
        mWifiEnhancerFragment = new WifiEnhancerFragment();
        mWifiEnhancerFragment.setOnWifiEnhancerListener(new WifiEnhancerFragment.OnWifiEnhancerListener() {
            @Override
            public void onSwitchClicked() {
                // 加强中时点击无效
                switch (mStatus) {
                    case STATUS_UNENHANCED:
                        // 未加强，点击开始加强，需要判断wifi连接状态
                        if (hasWifi()) {
                            startEnhance();
                        }
                        break;
                    case STATUS_ENHANCED:
                        // 已加强，点击停止加强
                        if (hasWifi()) {
                            stopEnhance();
                        }
                        break;
                    case STATUS_ENHANCING:
                        break;
                }
            }

            @Override
            public void onAboutClicked() {
                // About and recommendation pages, like the back key, are blocked while a run is in
                // progress.
                if (mStatus != STATUS_ENHANCING) {
                    // 跳转到关于页面
                    Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onSpreadClicked() {
                if (mStatus != STATUS_ENHANCING) {
                    // 跳转到推荐软件界面
                    Intent i = new Intent(getApplicationContext(), SpreadActivity.class);
                    startActivity(i);
                }
            }
        });

        // 添加button控制接口
        mWifiEnhancerFragment.addSpreadButtonControl(new IButtonController() {
            @Override
            public boolean isShown() {
                return ConfigManager.getInstance().isSpreadInMainShown(getApplicationContext());
            }

            @Override
            public String getText() {
                return ConfigManager.getInstance().getTextOfSpreadInMain(getApplicationContext());
            }
        });

        // 初始化WiFi信息
        mHandler.sendEmptyMessage(INIT);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, mWifiEnhancerFragment);
        ft.commit();
    }

    @Override
    protected void onDestroy() {
        // Drops pending ad rotations, hide timers and delayed ad runnables so none of them touches
        // views after destroy. mHandler is not cleared; its callback relies on the isFinishing
        // check instead.
        handlerAd.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Drives one enhancement run on a background thread: for each entry of R.array.running_steps
     * it shows the step text, sleeps in 100–199 ms slices until 1.5 s per step has passed, and
     * then raises the shown level by one.
     */
    private void startEnhance() {
        // Set at once, so that a second tap before the thread's first message is ignored too.
        mStatus = STATUS_ENHANCING;
        final Random r = new Random();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(STATUS_ENHANCING);
                // 取得所有反馈步骤
                String[] steps = getResources().getStringArray(R.array.running_steps);

                int time = 0;
                // For example, with 4 steps the progress maximum is 4 × 15 = 60, and time runs
                // until it is at least 6000 ms, so time / 100 ends at 60 or just above.
                for (int i = 0; i < steps.length; i++) {
                    mWifiEnhancerFragment.updateRunningStep(steps[i]);
                    while (time < 1500 * (i + 1)) {
                        int temp = r.nextInt(100) + 100;
                        try {
                            Thread.sleep(temp);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        time += temp;
                        // The fragment is updated directly from this worker thread; only the
                        // status changes go through mHandler.
                        mWifiEnhancerFragment.updateRunningProgress(time / 100, steps.length * 15);
                    }
                    // 模拟效果，每完成一步，显示的信号强度逐步上升
                    mWifiEnhancerFragment.updateWiFiLevel(currentLevel + i + 1, actualLevel);
                }
                // 更新视图
                mHandler.sendEmptyMessage(STATUS_ENHANCED);
            }
        }).start();
    }

    /**
     * Counts progress down in three sleeps of 100–199 ms, then posts STATUS_UNENHANCED, which
     * shows a newly lowered level.
     */
    private void stopEnhance() {
        mStatus = STATUS_ENHANCING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(STATUS_ENHANCING);
                int count = 3;
                // For example, with 4 steps total is 80 and the three updates are (2 × 80) / 3 =
                // 53, 80 / 3 = 26 and 0, using integer division.
                int total = getResources().getStringArray(R.array.running_steps).length * 20;
                for (int i = count; i > 0; i--) {
                    int temp = new Random().nextInt(100) + 100;
                    try {
                        Thread.sleep(temp);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mWifiEnhancerFragment.updateRunningProgress((i - 1) * total / count);
                }
                // 更新视图
                mHandler.sendEmptyMessage(STATUS_UNENHANCED);
            }
        }).start();
    }

    /**
     * 判断是否有wifi连接
     *
     * @return boolean
     */
    private boolean hasWifi() {
        // A missing connection also rewrites the persisted status, so an enhanced state is lost on
        // the next check made without Wi-Fi.
        boolean isConnected = Utils.checkWifiConnection(getApplicationContext());
        if (!isConnected) {
            mWifiEnhancerFragment.updateRunningProgress(0);
            mWifiEnhancerFragment.updateRunningStep(getString(R.string.network_unavailiable));
            mWifiEnhancerFragment.updateWiFiLevel(0, 0);
            // The field is set directly rather than through mHandler, so the next tap already sees
            // the unenhanced status.
            mStatus = STATUS_UNENHANCED;
            ConfigManager.getInstance().setEnhanceStatus(getApplicationContext(), STATUS_UNENHANCED);
        }
        return isConnected;
    }

    /**
     * Builds the first view after INIT from the restored status: full progress and the enhanced
     * text when enhanced, otherwise zero progress and the unenhanced text.
     */
    private void initInfo() {
        if (mStatus == STATUS_ENHANCED) {
            mWifiEnhancerFragment.updateRunningProgress(100, 100);
        } else {
            mWifiEnhancerFragment.updateRunningProgress(0);
        }
        if (mStatus == STATUS_ENHANCED) {
            mWifiEnhancerFragment.updateRunningStep(getString(R.string.enhanced));
        } else {
            mWifiEnhancerFragment.updateRunningStep(getString(R.string.unenhanced));
        }
        updateLevelInfo();
    }

    /**
     * Persists the enhanced status only once the run has finished, so leaving mid-run keeps the
     * old stored value.
     */
    private void enhanced() {
        mWifiEnhancerFragment.updateRunningStep(getString(R.string.enhanced));
        updateLevelInfo();
        ConfigManager.getInstance().setEnhanceStatus(getApplicationContext(), STATUS_ENHANCED);
        showToast(R.string.wifi_up_warn);
    }

    private void enhancing() {
    }

    /**
     * Runs at the end of stopEnhance, or from mHandler; it resets progress and resamples the
     * levels, since updateLevelInfo picks a new lower figure while unenhanced.
     */
    private void unenhanced() {
        mWifiEnhancerFragment.updateRunningProgress(0);
        mWifiEnhancerFragment.updateRunningStep(getString(R.string.unenhanced));
        updateLevelInfo();
        ConfigManager.getInstance().setEnhanceStatus(getApplicationContext(), STATUS_UNENHANCED);
        showToast(R.string.wifi_down_warn);
    }

    /**
     * While unenhanced, it samples the RSSI into actualLevel and shows a lower currentLevel. While
     * enhanced, it shows actualLevel, sampling it only when it is still 0, for example after a
     * restart.
     */
    private void updateLevelInfo() {
        try {
            WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if (mStatus == STATUS_UNENHANCED) {
                Random r = new Random();
                // For example, an RSSI of -70 gives 66, and currentLevel then lands between 47 and
                // 56.
                actualLevel = calculateSignalLevel(wi.getRssi(), 100);
                // 模拟效果，显示一个比实际信号低10到19的值
                currentLevel = actualLevel - 10 - r.nextInt(10);
            } else if (mStatus == STATUS_ENHANCED) {
                if (actualLevel == 0) {
                    actualLevel = calculateSignalLevel(wi.getRssi(), 100);
                }
                currentLevel = actualLevel;
            }
        } catch (Exception e) {
            // If the Wi-Fi service or connection info fails, the previous levels are pushed to the
            // fragment unchanged.
            e.printStackTrace();
        }
        mWifiEnhancerFragment.updateWiFiLevel(currentLevel, actualLevel);
    }

    /**
     * Calculates the level of the signal. This should be used any time a signal
     * is being shown.
     *
     * @param rssi     The power of the signal measured in RSSI.
     * @param numLevels The number of levels to consider in the calculated level.
     * @return A level of the signal, given in the range of 0 to numLevels-1
     * (both inclusive).
     */
    public static int calculateSignalLevel(int rssi, int numLevels) {
        // RSSI at or below -100 maps to 0 and at or above -55 to numLevels - 1. Between them the
        // scale is linear and truncated, for example (-70 + 100) × 99 / 45 = 66 with numLevels
        // 100.
        int MIN_RSSI = -100;
        int MAX_RSSI = -55;
        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return numLevels - 1;
        } else {
            float inputRange = (MAX_RSSI - MIN_RSSI);
            float outputRange = (numLevels - 1);
            return (int) ((float) (rssi - MIN_RSSI) * outputRange / inputRange);
        }
    }

    @Override
    protected void onPause() {
        // The notification is posted only while enhanced, and onResume removes it again.
        if (mStatus == STATUS_ENHANCED) {
            Utils.showNotification(getApplicationContext());
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.hideNotification(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // While a run is in progress the back key does nothing, so the worker thread's final
        // status is not posted to a finishing activity.
        if (mStatus != STATUS_ENHANCING) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bannerEndAd:
                // 根据当前显示的底部广告打开对应链接
                try {
                    // bannerEndTimeNow says which rotation image is showing, so a tap opens url1,
                    // url2 or url3 to match it; an empty URL makes the tap do nothing.
                    switch (bannerEndTimeNow) {
                        case BANNER_END_TIME_ROUND_SHOW_AD1:
                            if (!bannerEndJson.getString("url1").equals("")) {
                                Uri uri = Uri.parse("http://" + bannerEndJson.getString("url1"));//以http协议打开广告链接
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                            break;
                        case BANNER_END_TIME_ROUND_SHOW_AD2:
                            if (!bannerEndJson.getString("url2").equals("")) {
                                Uri uri = Uri.parse("http://" + bannerEndJson.getString("url2"));//以http协议打开广告链接
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                            break;
                        case BANNER_END_TIME_ROUND_SHOW_AD3:
                            if (!bannerEndJson.getString("url3").equals("")) {
                                Uri uri = Uri.parse("http://" + bannerEndJson.getString("url3"));//以http协议打开广告链接
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bannerEndSwitch:
                // Only hides the views; a rotation message already queued on handlerAd can still
                // load the next image into the hidden view.
                bannerEndSwitch.setVisibility(View.GONE);
                bannerEndAd.setVisibility(View.GONE);
                break;
            case R.id.floatAD:
                // 浮动广告onclick
                try {
                    // Unlike the banner, the floating ad's url is not checked for emptiness, and
                    // the ad is hidden once its link has been opened.
                    Uri uri = Uri.parse("http://" + floatJson.getString("url"));//以http协议打开广告链接
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    floatAd.setVisibility(View.GONE);
                    floatSwitch.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.floatSwitch:
                // 浮动广告关闭标识的onclick
                floatAd.setVisibility(View.GONE);
                floatSwitch.setVisibility(View.GONE);

                break;
        }
    }
}
