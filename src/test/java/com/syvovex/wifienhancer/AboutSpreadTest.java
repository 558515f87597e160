/*
 * Checks the About screen and the spread page it links to. The screen is reached from the main
 * screen's about button. The feedback and header buttons are clicked on it. For both About and
 * main, the ConfigUtil keys that switch the spread button on are also set, and the test follows it
 * to the loaded page. Every test launches its screens through Host, which builds each activity
 * through Robolectric's full lifecycle, and replays the intent an activity started with
 * Host.follow.
 */
package com.syvovex.wifienhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.syvovex.util.ConfigUtil;
import com.syvovex.wifibest.R;
import com.umeng.fb.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The About screen and the spread screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutSpreadTest {
    /**
     * The page is never fetched, because the tests only compare this URL with the one
     * Robolectric's WebView shadow records as last loaded.
     */
    private static final String SPREAD_URL = "http://127.0.0.1:9/apps";

    /** The spread button stands in the title's place with its text and opens the spread page. */
    private static void assertSpreadOpensPage(Activity screen, String text) throws Exception {
        // When the spread button is on, the title view is hidden, and the spread view shows the
        // configured text in its place.
        assertEquals(View.GONE, screen.findViewById(R.id.title).getVisibility());
        assertEquals(text, Host.text(screen, R.id.spread));
        screen.findViewById(R.id.spread).performClick();
        // The click only records a start intent; follow launches the activity that intent names,
        // so the spread screen actually runs its onCreate.
        Activity spread = Host.follow(screen);
        // The spread screen's only content is the WebView it passes to setContentView, so that
        // view is child 0 of android.R.id.content.
        WebView page = (WebView) ((ViewGroup) spread.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(SPREAD_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aboutFromMainShowsIconVersionFeedbackAndHeaderCloses() throws Exception {
        MainActivity main = Host.launch(MainActivity.class);
        main.findViewById(R.id.about).performClick();
        Activity about = Host.follow(main);
        assertTrue(about instanceof AboutActivity);
        assertNotNull(((ImageView) about.findViewById(R.id.icon)).getDrawable());
        // The text matches the versionName "1.0" that SettingsTest reads from BaseApplication.
        assertEquals("Version 1.0", Host.text(about, R.id.version_name));
        assertEquals(View.VISIBLE, about.findViewById(R.id.title).getVisibility());
        // No spread keys are set in this test, so the About screen keeps its title and leaves the
        // spread button gone.
        assertEquals(View.GONE, about.findViewById(R.id.spread).getVisibility());
        about.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // On the About screen the about view acts as the header's close control: clicking it
        // finishes the activity instead of starting one.
        about.findViewById(R.id.about).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void spreadInAboutReplacesTitleAndOpensSpreadPage() throws Exception {
        // The keys sia, siat and su are written before launch, so the About screen reads them
        // during setup; sia is set to the value "on".
        ConfigUtil.setString(Host.app(), "sia", "on");
        ConfigUtil.setString(Host.app(), "siat", "More apps");
        ConfigUtil.setString(Host.app(), "su", SPREAD_URL);
        assertSpreadOpensPage(Host.launch(AboutActivity.class), "More apps");
    }

    @Test
    public void spreadInMainReplacesTitleAndOpensSpreadPage() throws Exception {
        // Same as the About case, but with the main screen's keys sim and simt, so each screen has
        // its own switch and text while both share su.
        ConfigUtil.setString(Host.app(), "sim", "on");
        ConfigUtil.setString(Host.app(), "simt", "Apps");
        ConfigUtil.setString(Host.app(), "su", SPREAD_URL);
        assertSpreadOpensPage(Host.launch(MainActivity.class), "Apps");
    }
}
