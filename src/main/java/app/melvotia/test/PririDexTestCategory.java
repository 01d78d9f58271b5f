/*
 * Adds three test entries for PririDex: one opens the test list screen, a switch turns a timer
 * test-mode flag on or off, and a third deletes that flag. The switch and the reset entry both
 * work on one boolean stored in a private SharedPreferences file whose name equals its key.
 * setTimerTestMode writes the flag and the reset removes it. The switch's starting state comes
 * from PririDexUtils.isTimerTestMode.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SeslSwitchPreferenceScreen;

import com.samsung.android.sm.dev.TestPririDexListActivity;

import priridex.PririDexUtils;

public class PririDexTestCategory extends TestMenuSection {

    @Override
    public void populateCategory(Context context, PreferenceCategory root) {
        // Entries are added in the order list screen, switch, reset.
        Preference notificationTest = this.createNotificationTestPref(context);
        root.addPreference(notificationTest);

        Preference pririDexTimeSwitch = this.createTimerSwitchPref(context);
        root.addPreference(pririDexTimeSwitch);

        Preference resetTimer = this.createResetTimerPref(context);
        root.addPreference(resetTimer);
    }

    @Override
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("PririDex");
        category.setKey("PririDexTest");
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "PririDexTest";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public final Preference createResetTimerPref(final Context context) {
        final Preference resetTimer = new Preference(context);
        resetTimer.setTitle("Reset timer");
        resetTimer.setSummary("Delete preference value");
        resetTimer.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The file name and the key are the same string, and both must match
                // setTimerTestMode.
                SharedPreferences preferences = context.getSharedPreferences("pref_key_power_share_timer_test_mode", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                String prefKey = "pref_key_power_share_timer_test_mode";
                // Removing the key, instead of writing false, leaves no stored value, so later
                // reads get their caller's default. The switch shown on screen is not changed.
                editor.remove(prefKey);
                // apply updates memory at once and writes to disk in the background, so the toast
                // can show before the write finishes.
                editor.apply();
                Toast.makeText(context, "Timer reset completed", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return resetTimer;
    }

    public final Preference createNotificationTestPref(final Context context) {
        final Preference notificationTest = new Preference(context);
        notificationTest.setTitle("Notification Test");
        notificationTest.setSummary("Battery Event");
        notificationTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // An explicit intent to the test list screen; the click is reported as handled.
                Intent in = new Intent();
                in.setClass(context, TestPririDexListActivity.class);
                context.startActivity(in);
                return true;
            }
        });
        return notificationTest;
    }

    public final Preference createTimerSwitchPref(final Context context) {
        final Preference pririDexTimeSwitch = new SeslSwitchPreferenceScreen(context);
        pririDexTimeSwitch.setTitle("Change timer to 10 hours");
        // The starting state is computed once, when the entry is built.
        pririDexTimeSwitch.setDefaultValue(PririDexUtils.isTimerTestMode(context));
        pririDexTimeSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The switch delivers a Boolean, and returning true lets it show the new state
                // after the flag is stored.
                boolean newVal = (Boolean) newValue;
                PririDexTestCategory.this.setTimerTestMode(context, newVal);
                return true;
            }
        });
        return pririDexTimeSwitch;
    }

    /**
     * Writes the flag to the same file and key the reset entry removes; apply writes to disk in
     * the background.
     */
    public void setTimerTestMode(Context context, boolean newVal) {
        SharedPreferences preferences = context.getSharedPreferences("pref_key_power_share_timer_test_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String prefKey = "pref_key_power_share_timer_test_mode";
        editor.putBoolean(prefKey, newVal);
        editor.apply();
    }

}
