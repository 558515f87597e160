/*
 * Checks what the application sets up at start, and the settings store. That store is ConfigUtil
 * over the default shared preferences, with ConfigManager's typed settings built on it. Both
 * fields hold the application context and the ConfigManager singleton used by every test.
 */
package com.syvovex.wifienhancer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.syvovex.app.BaseApplication;
import com.syvovex.util.ConfigUtil;
import com.syvovex.wifibest.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application's start and the settings store. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = Host.app();
    private final ConfigManager config = ConfigManager.getInstance();

    @Test
    public void appStartFillsVersionAndExternalDirs() {
        // Robolectric runs the manifest's application class, which fills BaseApplication's static
        // version fields and directories on start.
        assertTrue(context instanceof AppApplication);
        assertEquals(1, BaseApplication.versionCode);
        assertEquals("1.0", BaseApplication.versionName);
        assertNotNull(BaseApplication.filesDir);
        assertNotNull(BaseApplication.cacheDir);
    }

    @Test
    public void valuesAndStringSetsLiveInTheDefaultPreferences() {
        // setLong reports success, and the value is readable straight from the default
        // preferences, the file ConfigUtil writes to.
        assertTrue(ConfigUtil.setLong(context, "l", 7L));
        assertEquals(7L, PreferenceManager.getDefaultSharedPreferences(context).getLong("l", 0));
        // A member containing "|" checks that string sets come back unchanged through a round
        // trip.
        Set<String> set = new HashSet<>(Collections.singletonList("a|b"));
        set.add("c");
        assertTrue(ConfigUtil.setStringSet(context, "s", set));
        assertEquals(set, ConfigUtil.getStringSet(context, "s", null));
        Set<String> fallback = Collections.singleton("x");
        // For an absent key the fallback itself is returned, not a copy.
        assertSame(fallback, ConfigUtil.getStringSet(context, "absent", fallback));
    }

    @Test
    public void enhanceStatusSpreadSettingsAndFirstRunFlag() {
        // With nothing saved the enhance status is 2; setting it writes the int key "es".
        assertEquals(2, config.getEnhanceStatus(context));
        config.setEnhanceStatus(context, 4);
        assertEquals(4, ConfigUtil.getInt(context, "es", 0));

        assertFalse(config.isSpreadInMainShown(context));
        // With no siat value saved, the About text falls back to the spread_text string.
        assertEquals(context.getString(R.string.spread_text), config.getTextOfSpreadInAbout(context));
        // Only the exact lower-case "on" turns the main spread button on; "ON" does not.
        ConfigUtil.setString(context, "sim", "ON");
        assertFalse(config.isSpreadInMainShown(context));
        ConfigUtil.setString(context, "sim", "on");
        assertTrue(config.isSpreadInMainShown(context));

        // The first call reports a first run and records it, so the second call returns false.
        assertTrue(config.isFirstRun(context));
        assertFalse(config.isFirstRun(context));
    }
}
