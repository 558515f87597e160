/*
 * Checks the ads the main screen builds from online parameters once ad_switch is "true". Three are
 * covered: the bottom banner, the insert dialog and the float ad. Each parameter is a
 * single-quoted JSON object with an on switch, image URLs from Host's local server, links without
 * a scheme, and beginTime and endTime in milliseconds. Time is moved with Host.idle on the main
 * looper, and links are read from the intent the tapped view started.
 */
package com.syvovex.wifienhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.syvovex.wifibest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's ads set by the online parameters. */
@RunWith(RobolectricTestRunner.class)
public class OnlineAdsTest {

    /**
     * Runs before each test, so every main screen here leaves the banner slot to the online ads.
     */
    @Before
    public void adsOnline() {
        Host.online("ad_switch", "true");
    }

    private static void assertOpened(Activity activity, String link) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    private static void assertShown(boolean shown, View... views) {
        for (View view : views) {
            assertEquals(shown ? View.VISIBLE : View.GONE, view.getVisibility());
        }
    }

    @Test
    public void bottomBannerAppearsRotatesOpensShownLinkAndCloses() throws Exception {
        // Two images and links with an empty third pair, beginTime 1000 and endTime 2000.
        Host.online("banner_under", "{'switch':'1','AD1':'" + Host.image("b1") + "','AD2':'" + Host.image("b2")
                + "','AD3':'','url1':'one.example','url2':'two.example','url3':'','beginTime':'1000','endTime':'2000'}");
        MainActivity main = Host.launch(MainActivity.class);
        View banner = main.findViewById(R.id.bannerEndAd);
        View close = main.findViewById(R.id.bannerEndSwitch);
        assertShown(false, banner, close);
        // The banner and its close button stay gone until beginTime passes on the looper.
        Host.idle(1000);
        assertShown(true, banner, close);
        banner.performClick();
        assertOpened(main, "http://one.example");
        // After another 2000 ms the banner shows AD2, and a tap opens url2, so the opened link
        // follows the image on show.
        Host.idle(2000);
        banner.performClick();
        assertOpened(main, "http://two.example");
        // The close button hides the banner together with itself.
        close.performClick();
        assertShown(false, banner, close);
    }

    @Test
    public void bottomBannerWithOnlyAd1HidesAfterEndTime() throws Exception {
        // With beginTime 0 the banner shows at once; with only AD1 set, it hides at endTime
        // instead of rotating.
        Host.online("banner_under", "{'switch':'1','AD1':'" + Host.image("b3")
                + "','AD2':'','AD3':'','url1':'one.example','url2':'','url3':'','beginTime':'0','endTime':'2000'}");
        MainActivity main = Host.launch(MainActivity.class);
        View banner = main.findViewById(R.id.bannerEndAd);
        assertShown(true, banner);
        Host.idle(2000);
        assertShown(false, banner, main.findViewById(R.id.bannerEndSwitch));
    }

    @Test
    public void insertDialogShowsRotatesOpensShownLinkAndCloses() throws Exception {
        // Three images but only two links; the dialog appears at beginTime 500, and endTime 1000
        // moves it to AD2.
        Host.online("insert_AD", "{'switch':'1','AD1':'" + Host.image("i1") + "','AD2':'" + Host.image("i2")
                + "','AD3':'" + Host.image("i4") + "','url1':'one.example','url2':'two.example','url3':'','beginTime':'500','endTime':'1000'}");
        MainActivity main = Host.launch(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        Host.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.insert_AD).performClick();
        assertOpened(main, "http://one.example");
        Host.idle(1000);
        dialog.findViewById(R.id.insert_AD).performClick();
        assertOpened(main, "http://two.example");
        ImageView shown = (ImageView) dialog.findViewById(R.id.insert_AD);
        // The close is made only once AD2's image has loaded, so the check below compares a real
        // drawable.
        Host.waitFor(() -> shown.getDrawable() != null);
        Drawable ad2 = shown.getDrawable();
        dialog.findViewById(R.id.insertAdSwitch).performClick();
        assertFalse(dialog.isShowing());
        // A further 1000 ms after closing leaves the same drawable, so closing also stops the
        // rotation.
        Host.idle(1000);
        assertSame(ad2, shown.getDrawable());
    }

    @Test
    public void insertDialogWithoutAd2KeyKeepsShowingAd1() throws Exception {
        // Only AD1 and url1 are given, with no AD2 key at all. Past endTime the dialog still opens
        // url1.
        Host.online("insert_AD", "{'switch':'1','AD1':'" + Host.image("i3") + "','url1':'one.example','beginTime':'0','endTime':'1000'}");
        MainActivity main = Host.launch(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Host.idle(1000);
        dialog.findViewById(R.id.insert_AD).performClick();
        assertOpened(main, "http://one.example");
    }

    @Test
    public void leavingTheScreenDropsItsPendingAds() throws Exception {
        // The dialog is due at 500 ms, but the screen is backed out of and destroyed first. No
        // dialog may appear afterwards.
        Host.online("insert_AD", "{'switch':'1','AD1':'" + Host.image("i5") + "','AD2':'','AD3':'','url1':'','beginTime':'500','endTime':'1000'}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Host.idle(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void floatAdShowsOpensItsLinkAndHides() throws Exception {
        // One float ad with beginTime 500 and endTime 3000, reused by the three launches below.
        String floatAd = "{'switch':'1','AD':'" + Host.image("f1") + "','url':'float.example','beginTime':'500','endTime':'3000'}";
        Host.online("float_AD", floatAd);
        MainActivity tapped = Host.launch(MainActivity.class);
        View ad = tapped.findViewById(R.id.floatAD);
        View close = tapped.findViewById(R.id.floatSwitch);
        assertShown(false, ad, close);
        Host.idle(500);
        assertShown(true, ad, close);
        // Tapping the float ad opens its link and hides both the ad and its close button.
        ad.performClick();
        assertOpened(tapped, "http://float.example");
        assertShown(false, ad, close);

        MainActivity closed = Host.launch(MainActivity.class);
        Host.idle(500);
        // The close button alone also hides both views.
        closed.findViewById(R.id.floatSwitch).performClick();
        assertShown(false, closed.findViewById(R.id.floatAD), closed.findViewById(R.id.floatSwitch));

        MainActivity waited = Host.launch(MainActivity.class);
        Host.idle(500);
        assertShown(true, waited.findViewById(R.id.floatAD));
        // If left alone, both views hide once endTime passes.
        Host.idle(3000);
        assertShown(false, waited.findViewById(R.id.floatAD), waited.findViewById(R.id.floatSwitch));
    }
}
