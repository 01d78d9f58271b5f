package com.samsung.android.sm.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchIndexablesContract;

import com.samsung.android.settings.external.DynamicMenuData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.SecurityPrefs;
import app.reboot.AlraBexSettings;

import java.util.ArrayList;

/** The providers other system apps query and call, reached by their authorities. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @After
    public void forgetTheProcess() {
        SecurityPrefs.instance = null;
    }

    @Test
    public void theMarsSettingsAreReadAndWrittenThroughTheMarsAuthority() {
        Uri settings = Uri.parse("content://com.samsung.android.sm.mars/MARs_Settings");
        ContentValues row = new ContentValues();
        row.put("key", "policy_version");
        row.put("value", "7");
        assertNotNull(resolver.insert(settings, row));
        try (Cursor c = resolver.query(settings, new String[] {"value"}, "key=?", new String[] {"policy_version"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("7", c.getString(0));
        }
        // A fresh database starts with the deep sleep notification time row.
        try (Cursor c = resolver.query(settings, null, "key=?", new String[] {"deep_sleep_notification_time"}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void theSettingsAppGetsAndTogglesTheAutoRestartMenu() {
        Uri menu = Uri.parse("content://com.samsung.android.sm.external.externalsetting.SettingDynamicMenuProvider");
        Bundle list = resolver.call(menu, "get_menu_list", null, null);
        ArrayList<DynamicMenuData> items = list.getParcelableArrayList("menu_list");
        assertEquals("auto_restart", items.get(0).getKey());
        assertFalse(items.get(0).isChecked());

        Bundle checked = new Bundle();
        checked.putBoolean("checked", true);
        assertTrue(resolver.call(menu, "onCheckedChanged", "auto_restart", checked).getBoolean("result"));
        assertTrue(new AlraBexSettings(app).isAutoRestartEnabled());
        // Keys the menu does not own are refused.
        assertFalse(resolver.call(menu, "onCheckedChanged", "other", checked).getBoolean("result"));
    }

    @Test
    public void theSmProviderKeepsSettingsOtherAppsRead() {
        Uri settings = Uri.parse("content://com.samsung.android.sm/settings");
        ContentValues row = new ContentValues();
        row.put("key", "key_under_test");
        row.put("value", "on");
        assertNotNull(resolver.insert(settings, row));
        try (Cursor c = resolver.query(settings, new String[] {"value"}, "key=?", new String[] {"key_under_test"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("on", c.getString(0));
        }
    }

    @Test
    public void settingsSearchListsTheBatteryScreens() {
        Uri raw = Uri.parse("content://com.samsung.android.sm.external.externalsetting.SettingsBatterySearchProvider/"
                + SearchIndexablesContract.INDEXABLES_RAW_PATH);
        try (Cursor c = resolver.query(raw, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("com.samsung.android.sm.battery.ui.BatteryActivity", c.getString(11));
        }
    }

    @Test
    public void theCallApiAnswersStorageSizesAndRefusesUnknownMethods() {
        // The system's binder hands calls to call(authority, ...); Robolectric's resolver would skip it.
        try (ContentProviderClient client = resolver.acquireContentProviderClient("com.samsung.android.sm.dcapi")) {
            ContentProvider api = client.getLocalContentProvider();
            Bundle total = api.call("com.samsung.android.sm.dcapi", "dc_storage_get_total_storage", null, new Bundle());
            assertTrue(total.getBoolean("result"));
            assertTrue(total.getLong("size_long") > 0);
            assertEquals(1001, api.call("com.samsung.android.sm.dcapi", "no_method_under_test", null, new Bundle()).getInt("error_id"));
        }
    }
}
