/*
 * Checks three rules: the number conversions behind the level bars, the RSSI scale in
 * MainActivity, and the clamping in NumProgressBar and ArcProgressBar. Each bar is built straight
 * from the application context, without an activity. ArcProgressBar's progress field is private,
 * so it is read through Host.progress by reflection.
 */
package com.syvovex.wifienhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.syvovex.wifibest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules behind the levels and the bars: the RSSI scale and the clamping of progress. */
@RunWith(RobolectricTestRunner.class)
public class BarsTest {

    @Test
    public void signalLevelClampsAndScales() {
        // With 100 levels the expected values fit a linear scale from -100 to -55. At -100 and
        // below the level is 0, and from -55 up it is the top level 99. For -70 the level is 30 ×
        // 99 / 45 = 66.
        assertEquals(0, MainActivity.calculateSignalLevel(-100, 100));
        assertEquals(99, MainActivity.calculateSignalLevel(-55, 100));
        assertEquals(66, MainActivity.calculateSignalLevel(-70, 100));
    }

    @Test
    public void numProgressBarTakesALayoutBackgroundAndClampsProgressAgainstMax() {
        NumProgressBar bar = new NumProgressBar(Host.app(), Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.background, "@drawable/bg_progress_green").build());
        // The background attribute is not kept on the bar itself. It ends up as a bitmap on the
        // inner iv_background view.
        assertNull(bar.getBackground());
        assertTrue(bar.findViewById(R.id.iv_background).getBackground() instanceof BitmapDrawable);
        TextView percentage = (TextView) bar.findViewById(R.id.tv_percentage);
        // Progress is clamped into 0..max, with max defaulting to 100: 150 shows 100% and -5 shows
        // 0%.
        bar.setProgress(150);
        assertEquals("100%", percentage.getText().toString());
        bar.setProgress(-5);
        assertEquals("0%", percentage.getText().toString());
        bar.setProgress(40);
        // Lowering max re-clamps the progress already set: 40 against max 20 reads 100%. A max of
        // 0 then gives 0% and does not throw.
        bar.setMax(20);
        assertEquals("100%", percentage.getText().toString());
        bar.setMax(0);
        assertEquals("0%", percentage.getText().toString());
    }

    @Test
    public void arcProgressBarClampsProgressAgainstMax() throws Exception {
        ArcProgressBar arc = new ArcProgressBar(Host.app(), null);
        arc.setProgress(150);
        // The arc's default max is 100, so 150 is stored as 100. Setting max to 50 pulls the
        // stored value down to 50, and a negative value becomes 0.
        assertEquals(100, Host.progress(arc));
        arc.setMax(50);
        assertEquals(50, Host.progress(arc));
        arc.setProgress(-1);
        assertEquals(0, Host.progress(arc));
    }
}
