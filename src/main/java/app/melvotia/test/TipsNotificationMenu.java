/*
 * Adds a "120Hz Tips Notification" debug category with two entries. Each entry logs a fixed
 * message, sends a broadcast with a fixed action and no extras, and shows the same message as a
 * toast. One entry sends IGNORE_RUT_TIPS_NOTI and the other sends CLEAR_TIPS_NOTI. The menu itself
 * changes no stored state; any effect depends on the receivers of those actions.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.util.SemLog;

public class TipsNotificationMenu extends TestMenuSection {
    /**
     * Key String
     */
    public static final String KEY_CATEGORY = "TestPowerUiTipsNotification";

    @Override
    public void populateCategory(final Context context, PreferenceCategory category) {
        // The order of these calls sets the display order: the ignore entry comes first, then the
        // clear entry.
        category.addPreference(createIgnoreRutPref(context));
        category.addPreference(createClearTipsDataPref(context));
    }

    @Override
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("120Hz Tips Notification");
        // Uses the same constant that getKey returns, so the two always match.
        category.setKey(KEY_CATEGORY);
        return category;
    }

    @Override
    public CharSequence getKey() {
        return KEY_CATEGORY;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public final Preference createClearTipsDataPref(final Context context) {
        Preference clearTipsDataPref = new Preference(context);
        clearTipsDataPref.setTitle("Clear 120Hz tips noti data");
        clearTipsDataPref.setSummary("Clear tips registered and count data");
        clearTipsDataPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String message = "Clear tips registered and count data";
                SemLog.d("TestPowerUiTipsNotification", message);
                // No package or component is set, so delivery depends on which receivers are
                // registered for this action.
                context.sendBroadcast(new Intent("com.samsung.android.sm.CLEAR_TIPS_NOTI"));
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return clearTipsDataPref;
    }

    public final Preference createIgnoreRutPref(final Context context) {
        Preference ignoreRutPref = new Preference(context);
        ignoreRutPref.setTitle("Ignore RUT condition");
        ignoreRutPref.setSummary("Ignore RUT condition for 120Hz tips notification");
        ignoreRutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String message = "Ignore RUT condition for 120Hz tips notification";
                SemLog.d("TestPowerUiTipsNotification", message);
                // As with the clear entry, no target package is set and the broadcast carries no
                // extras.
                context.sendBroadcast(new Intent("com.samsung.android.sm.IGNORE_RUT_TIPS_NOTI"));
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return ignoreRutPref;
    }
}
