/*
 * Checks the main screen end to end. It covers the status and level bars it shows for the Wi-Fi
 * state Host sets, and the enhance run started by the switch. It also covers the notification
 * posted on pause, the banner slot, the first-run shortcut, and the log lines written on start.
 * The saved enhance status is read and written through ConfigManager, so it carries from one
 * launch to the next within a test. Enhancing runs on worker threads, so progress is sampled with
 * Host.waitFor.
 */
package com.syvovex.wifienhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvovex.util.ConfigUtil;
import com.syvovex.wifibest.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, enhancing, its notification, ads and start-up. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The saved status value that means enhanced; 2 is the value the asserts expect after a reset
     * or a stop.
     */
    private static final int ENHANCED = 4;

    /**
     * Turns the arc's private progress into a percentage of its max; for example, 50 of a max of
     * 100 gives 50.
     */
    static int arc(MainActivity main) throws Exception {
        ArcProgressBar bar = (ArcProgressBar) main.findViewById(R.id.progress);
        return Host.progress(bar) * 100 / bar.getMax();
    }

    /**
     * Reads a level bar's tv_percentage text and drops the percent sign, so "66%" becomes 66.
     */
    static int level(MainActivity main, int bar) {
        String text = ((TextView) main.findViewById(bar).findViewById(R.id.tv_percentage)).getText().toString();
        return Integer.parseInt(text.replace("%", ""));
    }

    @Test
    public void onWifiShowsSavedStatusAndLevelsFromRssi() throws Exception {
        // An RSSI of -70 maps to 66 on the 100-level scale checked in BarsTest, which is the
        // available level expected below.
        Host.wifi(-70);
        MainActivity plain = Host.launch(MainActivity.class);
        assertEquals(plain.getString(R.string.unenhanced), Host.text(plain, R.id.running_step));
        assertEquals(0, arc(plain));
        assertEquals(66, level(plain, R.id.alevel_progress));
        // Before enhancing, the current level is only checked to fall within 47..56, below the
        // available 66.
        int current = level(plain, R.id.clevel_progress);
        assertTrue(current >= 47 && current <= 56);

        // The status is saved before a second launch, so that screen starts enhanced: full arc,
        // with the current level equal to the available one.
        ConfigManager.getInstance().setEnhanceStatus(Host.app(), ENHANCED);
        MainActivity enhanced = Host.launch(MainActivity.class);
        assertEquals(enhanced.getString(R.string.enhanced), Host.text(enhanced, R.id.running_step));
        assertEquals(100, arc(enhanced));
        assertEquals(66, level(enhanced, R.id.clevel_progress));
        assertEquals(66, level(enhanced, R.id.alevel_progress));
    }

    @Test
    public void withoutWifiShowsUnavailableAndResetsStatus() throws Exception {
        // A null active network means no Wi-Fi. The screen then shows unavailable, zeroes every
        // bar and saves status 2 over the ENHANCED written before launch.
        shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ConfigManager.getInstance().setEnhanceStatus(Host.app(), ENHANCED);
        MainActivity main = Host.launch(MainActivity.class);
        assertEquals(main.getString(R.string.network_unavailiable), Host.text(main, R.id.running_step));
        assertEquals(0, arc(main));
        assertEquals(0, level(main, R.id.clevel_progress));
        assertEquals(0, level(main, R.id.alevel_progress));
        assertEquals(2, ConfigManager.getInstance().getEnhanceStatus(Host.app()));
    }

    @Test
    public void switchRunsEachStepThenKeepsEnhancedAcrossRestart() throws Exception {
        Host.wifi(-70);
        MainActivity main = Host.launch(MainActivity.class);
        String enhanced = main.getString(R.string.enhanced);
        // These sets collect every step text and current level seen on each polling round while
        // enhancing runs.
        Set<String> steps = new HashSet<>();
        Set<Integer> levels = new HashSet<>();
        main.findViewById(R.id.app_switch).performClick();
        Host.waitFor(() -> {
            steps.add(Host.text(main, R.id.running_step));
            levels.add(level(main, R.id.clevel_progress));
            return enhanced.equals(Host.text(main, R.id.running_step));
        });
        // Each string of running_steps must have been on screen at least once, and the current
        // level must have taken at least four values.
        assertTrue(steps.containsAll(List.of(main.getResources().getStringArray(R.array.running_steps))));
        assertTrue(levels.size() >= 4);
        assertEquals(100, arc(main));
        assertEquals(66, level(main, R.id.clevel_progress));
        // Finishing the run shows the wifi_up_warn toast.
        assertEquals(main.getString(R.string.wifi_up_warn), ShadowToast.getTextOfLatestToast());

        // A fresh launch reads the saved status, so it starts enhanced with a full arc.
        MainActivity restarted = Host.launch(MainActivity.class);
        assertEquals(enhanced, Host.text(restarted, R.id.running_step));
        assertEquals(100, arc(restarted));
    }

    @Test
    public void screenGoneWhileEnhancingStillSavesEnhanced() throws Exception {
        Host.wifi(-70);
        // The controller is kept so the activity can be destroyed while its worker is still
        // running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        String first = main.getResources().getStringArray(R.array.running_steps)[0];
        main.findViewById(R.id.app_switch).performClick();
        // Waiting for the first step text makes sure enhancing has begun before the screen goes
        // away.
        Host.waitFor(() -> first.equals(Host.text(main, R.id.running_step)));
        controller.pause().stop().destroy();
        // The worker still saves ENHANCED after the activity is destroyed.
        Host.waitFor(() -> ConfigManager.getInstance().getEnhanceStatus(Host.app()) == ENHANCED);
    }

    @Test
    public void switchWhenEnhancedStops() throws Exception {
        Host.wifi(-70);
        ConfigManager.getInstance().setEnhanceStatus(Host.app(), ENHANCED);
        MainActivity main = Host.launch(MainActivity.class);
        String unenhanced = main.getString(R.string.unenhanced);
        // A click on the switch while enhanced stops: the arc drops to 0, the wifi_down_warn toast
        // appears, and status 2 is saved.
        main.findViewById(R.id.app_switch).performClick();
        Host.waitFor(() -> unenhanced.equals(Host.text(main, R.id.running_step)));
        assertEquals(0, arc(main));
        assertEquals(main.getString(R.string.wifi_down_warn), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ConfigManager.getInstance().getEnhanceStatus(Host.app()));
    }

    @Test
    public void whileEnhancingSwitchAboutSpreadAndBackAreIgnored() throws Exception {
        Host.wifi(-70);
        // "sim" is set to "on" so the spread button is visible and can be clicked during the run.
        ConfigUtil.setString(Host.app(), "sim", "on");
        MainActivity main = Host.launch(MainActivity.class);
        String first = main.getResources().getStringArray(R.array.running_steps)[0];
        main.findViewById(R.id.app_switch).performClick();
        Host.waitFor(() -> first.equals(Host.text(main, R.id.running_step)));
        // Clicks on the switch, about and spread, plus back, are all made while enhancing. None of
        // them may start an activity or finish the screen.
        main.findViewById(R.id.app_switch).performClick();
        main.findViewById(R.id.about).performClick();
        main.findViewById(R.id.spread).performClick();
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        Host.waitFor(() -> main.getString(R.string.enhanced).equals(Host.text(main, R.id.running_step)));
        // The one toast counted is the one shown when enhancing finishes; the ignored clicks add
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingWhileEnhancedPostsNotificationThatComingBackHides() {
        Host.wifi(-70);
        ConfigManager.getInstance().setEnhanceStatus(Host.app(), ENHANCED);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing while enhanced posts an ongoing notification with the app name and
        // click_to_settings text. Its content intent opens MainActivity.
        controller.pause();
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Host.app().getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals(Host.app().getString(R.string.click_to_settings), shadowOf(notification).getContentText());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Resuming cancels that notification, so none remain.
        controller.resume();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void withoutAdSwitchTheBuiltInAdsGetTheBannerSlot() {
        MainActivity main = Host.launch(MainActivity.class);
        // Without ad_switch the banner slot holds one built-in view. With ad_switch "true" the
        // slot is left empty for the online ads.
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.ad_layout)).getChildCount());

        Host.online("ad_switch", "true");
        main = Host.launch(MainActivity.class);
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.ad_layout)).getChildCount());
    }

    @Test
    public void firstRunAloneRequestsTheShortcut() {
        // Two launches, but the first-run flag lets only the first one send the INSTALL_SHORTCUT
        // broadcast.
        Host.launch(MainActivity.class);
        Host.launch(MainActivity.class);
        List<Intent> shortcuts = shadowOf((Application) Host.app()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .collect(Collectors.toList());
        assertEquals(1, shortcuts.size());
        Intent shortcut = shortcuts.get(0);
        assertEquals(Host.app().getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon extra carries a resource name, so it is compared by name with ic_launcher.
        assertEquals(Host.app().getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
        Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void startRefreshesConfigEncryptsAnalyticsAndChecksForUpdate() {
        // The log is cleared first so only lines from this launch are searched under the "umeng"
        // tag.
        ShadowLog.clear();
        Host.launch(MainActivity.class);
        List<String> said = ShadowLog.getLogsForTag("umeng").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(said.contains("analytics: online config refreshed"));
        assertTrue(said.contains("analytics: encryption on"));
        assertTrue(said.contains("update check (only on Wi-Fi: false): no update"));
    }
}
