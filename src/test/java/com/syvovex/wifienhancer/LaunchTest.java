/*
 * Checks the launcher screen FullActivity, which always ends by opening MainActivity and
 * finishing. Host.online writes the online parameters full_switch and full_AD before launch.
 * full_AD holds a single-quoted JSON object with the image URL, a switch flag, an end time in
 * milliseconds and a link. The countdown is driven by idling the main looper. The ad image comes
 * from Host's local server, so the test waits in real time until it loads.
 */
package com.syvovex.wifienhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.syvovex.wifibest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher screen and its full-screen ad. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Each path out of the launcher both starts the named activity and finishes the launcher; this
     * helper checks the two together.
     */
    private static void assertOpens(FullActivity full, String activity) {
        assertEquals(activity, shadowOf(full).getNextStartedActivity().getComponent().getClassName());
        assertTrue(full.isFinishing());
    }

    @Test
    public void withoutFullSwitchOpensMain() {
        // With no full_switch parameter saved, the launcher skips the ad and goes straight to the
        // main screen.
        assertOpens(Host.launch(FullActivity.class), MainActivity.class.getName());
    }

    @Test
    public void fullAdLoadsCountsDownThenOpensMain() throws Exception {
        Host.online("full_switch", "true");
        Host.online("full_AD", "{'switch':'1','AD':'" + Host.image("full") + "','endTime':'3000','url':'ad.example'}");
        FullActivity full = Host.launch(FullActivity.class);
        // An endTime of 3000 shows as whole seconds, "3s", before any time passes.
        assertEquals("3s", Host.text(full, R.id.fullSecond));
        // One second of main-looper time takes the label down to "2s", so the countdown ticks on
        // the looper.
        Host.idle(1000);
        assertEquals("2s", Host.text(full, R.id.fullSecond));
        // The image is fetched on real worker threads, so the test polls with waitFor instead of
        // idling the looper alone.
        Host.waitFor(() -> ((ImageView) full.findViewById(R.id.fullAd)).getDrawable() != null);
        // The remaining 2000 ms reach endTime; the label is hidden and the main screen opens.
        Host.idle(2000);
        assertEquals(View.GONE, full.findViewById(R.id.fullSecond).getVisibility());
        assertOpens(full, MainActivity.class.getName());
    }

    @Test
    public void tapOrBackOnFullAdLeavesNoCountdown() throws Exception {
        Host.online("full_switch", "true");
        Host.online("full_AD", "{'switch':'1','AD':'" + Host.image("tap") + "','endTime':'5000','url':'ad.example'}");
        FullActivity full = Host.launch(FullActivity.class);
        full.findViewById(R.id.fullAd).performClick();
        Intent link = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://ad.example", link.getDataString());
        assertOpens(full, MainActivity.class.getName());
        // The main screen opened by the tap was taken from the queue above. Idling past endTime
        // must start nothing more, so the tap also stopped the countdown.
        Host.idle(5000);
        assertNull(shadowOf(full).getNextStartedActivity());

        // A second launcher is left by back and then fully destroyed. The countdown it started
        // must not open anything after its end time.
        ActivityController<FullActivity> left = Robolectric.buildActivity(FullActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Host.idle(5000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void fullAdSwitchZeroOpensMain() {
        Host.online("full_switch", "true");
        // With full_switch on but the ad's own switch "0", the launcher behaves as if there were
        // no ad.
        Host.online("full_AD", "{'switch':'0'}");
        assertOpens(Host.launch(FullActivity.class), MainActivity.class.getName());
    }
}
