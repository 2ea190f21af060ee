/*
 * Checks the settings screen, opened from the intent started by the main screen's menu item 0, by
 * driving its preferences the way their widgets would and reading the stored values back. choose()
 * mimics a list dialog: the change listener may veto a value, and otherwise it is stored. click()
 * calls a preference's click listener directly, so it throws for a preference without one. The
 * tests cover stored choices, the share cache's size and clearing, the share and developer
 * intents, and premium staying off.
 */
package com.gn.barcodemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;

import com.gn.barcodemaster.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static ActivitySettings openSettings() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(main).clickMenuItem(0);
        return Robolectric.buildActivity(ActivitySettings.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static Preference find(ActivitySettings settings, int key) {
        // Preference keys are string resources, so lookups go through getString rather than
        // literal keys.
        return settings.findPreference(settings.getString(key));
    }

    /** What a list preference's dialog does with a choice. */
    private static void choose(ListPreference preference, String value) {
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        // With no listener every value is accepted; a listener returning false leaves the old
        // value, as the dialog would.
        if (listener == null || listener.onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
    }

    private static boolean click(Preference preference) {
        return preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void choicesAreStoredUnderTheirKeys() {
        ActivitySettings settings = openSettings();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        ListPreference focus = (ListPreference) find(settings, R.string.perference_focus_key);
        // With nothing stored, the focus list shows its active summary.
        assertEquals(settings.getString(R.string.perference_focus_active_summary), focus.getSummary());

        ((TwoStatePreference) find(settings, R.string.perference_beep_key)).setChecked(false);
        ((TwoStatePreference) find(settings, R.string.perference_vibrate_key)).setChecked(false);
        choose((ListPreference) find(settings, R.string.perference_amazon_key), "de");
        choose((ListPreference) find(settings, R.string.perference_search_key), "factual");
        // Focus is chosen on the same object whose summary is checked last, so the summary must
        // follow the change and not only the stored value.
        choose(focus, "passive_focus");

        // Defaults of true make a false result prove the unchecked values were written.
        assertFalse(prefs.getBoolean(settings.getString(R.string.perference_beep_key), true));
        assertFalse(prefs.getBoolean(settings.getString(R.string.perference_vibrate_key), true));
        // Null defaults make a match prove each list choice was written under its own key.
        assertEquals("de", prefs.getString(settings.getString(R.string.perference_amazon_key), null));
        assertEquals("factual", prefs.getString(settings.getString(R.string.perference_search_key), null));
        assertEquals("passive_focus", prefs.getString(settings.getString(R.string.perference_focus_key), null));
        assertEquals(settings.getString(R.string.perference_focus_passive_summary), focus.getSummary());
    }

    @Test
    public void shareCacheShowsItsSizeAndClears() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The share cache sits under BarcodeMaster/Share on external storage, which must be
        // reported mounted before the directory is made.
        File share = new File(Environment.getExternalStorageDirectory(), "BarcodeMaster/Share");
        assertTrue(share.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(share, "share_1.png"))) {
            // 2048 bytes are expected to show as 2KB, i.e. 2048 / 1024 in whole kilobytes.
            out.write(new byte[2048]);
        }
        ActivitySettings settings = openSettings();
        Preference cache = find(settings, R.string.perference_cache_key);
        assertEquals("2KB", cache.getSummary());
        // Clicking empties the directory and updates the summary in place; StorageUtils then
        // reports 0KB as well.
        click(cache);
        assertEquals("0KB", cache.getSummary());
        assertEquals(0, share.list().length);
        assertEquals("0KB", StorageUtils.getShareCacheSize());
    }

    @Test
    public void shareAppAndDeveloperPage() {
        ActivitySettings settings = openSettings();
        click(find(settings, R.string.perference_share_key));
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the app name, the recommend string and the store link joined with
        // nothing between them.
        assertEquals("Barcode Scanner" + settings.getString(R.string.recommend_content)
                + "http://play.google.com/store/apps/details?id=com.gn.barcodemaster",
                share.getStringExtra(Intent.EXTRA_TEXT));

        click(find(settings, R.string.perference_developer_key));
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the prefix is checked, leaving the publisher name after pub: open.
        assertTrue(store.getDataString().startsWith("http://play.google.com/store/search?q=pub:"));
    }

    @Test
    public void premiumStaysOffWithoutTheHiddenKey() {
        ActivitySettings settings = openSettings();
        // Premium is off after setup, and it is checked again after the failed purchase to show
        // the failure leaves it off.
        assertFalse(settings.billingHelper.isLocalPremium());
        Preference upgrade = find(settings, R.string.perference_upgrade_key);
        assertNotNull(upgrade);
        // The store key does not decrypt, so setup stops before the helper exists and the
        // purchase stops at BillingManager.launchPurchase.
        assertThrows(NullPointerException.class, () -> click(upgrade));
        assertFalse(settings.billingHelper.isLocalPremium());
        // The premium preference is still present while premium is off.
        assertNotNull(find(settings, R.string.perference_premium_key));
    }
}
