package com.samsung.android.sm.external.externalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchIndexablesContract;

import com.samsung.android.sm.battery.ui.setting.AdaptiveBatteryMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Settings search: the settings app queries each index provider by its authority. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Map<String, String[]> rawRowsByKey(String authority) {
        Map<String, String[]> rows = new HashMap<>();
        Uri raw = Uri.parse("content://" + authority + "/" + SearchIndexablesContract.INDEXABLES_RAW_PATH);
        try (Cursor c = app.getContentResolver().query(raw, null, null, null, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(12), new String[] {c.getString(9), c.getString(11)});
            }
        }
        return rows;
    }

    @Test
    public void theMainSearchRowsLeadToTheAppsScreens() {
        Map<String, String[]> rows = rawRowsByKey("com.samsung.android.sm.external.externalsetting.SettingsSearchProvider");
        assertEquals("com.samsung.android.sm.storage.ui.StorageActivity", rows.get("title_storage")[1]);
        // The adaptive battery row's action opens the class the row names.
        String[] adaptive = rows.get("adaptive_battery_menu");
        Intent open = new Intent(adaptive[0]).setPackage(app.getPackageName());
        assertEquals(adaptive[1], app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        Robolectric.buildActivity(AdaptiveBatteryMenuActivity.class, open).setup();
    }

    @Test
    public void theDeviceCareRowsStartWithTheTopLevelEntry() {
        String authority = "com.samsung.android.sm.external.externalsetting.SettingsAlreToSearchProvider";
        Uri raw = Uri.parse("content://" + authority + "/" + SearchIndexablesContract.INDEXABLES_RAW_PATH);
        try (Cursor c = app.getContentResolver().query(raw, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("top_level_device_care", c.getString(12));
            assertEquals("com.samsung.android.sm.score.CScoreBoardActivity", c.getString(11));
        }
        assertTrue(rawRowsByKey(authority).containsKey("key_resident_apps"));
    }
}
