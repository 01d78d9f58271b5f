/*
 * Adds a debug category with one item that toggles a component tracing flag, stored as a key and
 * value row in the settings table of SmProvider. The summary is read from the provider when the
 * item is built. Each click rereads the stored value, writes its opposite as 1 or 0, and updates
 * the summary. Reads fall back to a default when no row exists, and writes update an existing row
 * or insert a new one.
 */
package app.melvotia.test;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm_cn.R;

import app.highcpu.contract.SmProvider;
import app.util5.LogUtils;

public class ComponentTrackerMenu extends TestMenuSection {
    @Override
    public void populateCategory(Context context, PreferenceCategory preference) {
        Preference item = createTrackerItem(context);
        preference.addPreference(item);
    }

    @Override
    public CharSequence getKey() {
        return "Dc.Dev.CT";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public PreferenceCategory createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle(R.string.settings_title_test_component_tracker);
        category.setKey("Dc.Dev.CT");
        return category;
    }

    public final Preference createTrackerItem(Context context) {
        // Switches to the application context, which the item and its listener then use for all
        // provider access.
        context = context.getApplicationContext();
        Preference item = new Preference(context);
        item.setTitle(R.string.settings_title_test_component_tracker_sub);
        final boolean current = isTrackingEnabled(context);
        final String currentTxt = describeState(current);
        item.setSummary(currentTxt);
        item.setOnPreferenceClickListener(toggleEnvModelSettings(context, item));
        return item;
    }

    private Preference.OnPreferenceClickListener toggleEnvModelSettings(Context context, Preference preference) {
        return preference2 -> {
            // The flag is read again on every click rather than cached, so the toggle follows
            // whatever value is stored at that moment.
            final boolean current = isTrackingEnabled(context);
            final boolean newVal = !current;
            setTracking(context, newVal);
            preference.setSummary(describeState(newVal));
            return true;
        };
    }

    public final String describeState(boolean current) {
        return current ? "ON (Currently enabled)" : "OFF (Currently disabled)";
    }

    public final String queryValue(ContentResolver contentResolver, final String key, final String defValue) {
        // Appending LIMIT to the sort clause caps the query at one row for the key.
        final String orderBy = "value LIMIT 1";
        try (Cursor settings = contentResolver.query(SmProvider.SettingsColumns.settingsUri,
                new String[]{"key", "value"},
                "key=?", new String[]{key}, orderBy)) {
            if (settings != null && settings.moveToFirst()) {
                final int i = settings.getColumnIndex("value");
                return settings.getString(i);
            }
        }
        // Reached when the cursor is null or no row has that key, for example the first time the
        // flag is read.
        return defValue;
    }

    public final boolean isTrackingEnabled(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        final String value = queryValue(contentResolver, "ConfigCompTracing", "0");
        // Only the exact string 1 counts as enabled. A missing row yields the default 0 and so
        // reads as disabled.
        return "1".equals(value);
    }

    public final void writeValue(ContentResolver contentResolver, final String key, final String value) {
        final String orderBy = "value LIMIT 1";
        Uri uri = SmProvider.SettingsColumns.settingsUri;
        try (Cursor settings = contentResolver.query(uri,
                new String[]{"key", "value"},
                "key=?", new String[]{key}, orderBy)) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            // Updates when a row for the key exists and inserts otherwise, so the first write
            // creates the row and later writes change it.
            if (settings != null && settings.moveToFirst()) {
                contentResolver.update(uri, values, "key=? ", new String[]{key});
            } else {
                contentResolver.insert(uri, values);
            }
        }
    }

    public final void setTracking(Context context, boolean newVal) {
        LogUtils.logAsync("ComponentTracker", "set new value to " + newVal, System.currentTimeMillis());
        ContentResolver contentResolver = context.getContentResolver();
        writeValue(contentResolver, "ConfigCompTracing", newVal ? "1" : "0");
    }
}
