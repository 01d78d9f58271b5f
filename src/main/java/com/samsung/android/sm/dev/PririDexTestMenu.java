/*
 * Builds a three-entry debug category: one entry launches TestPririDexListActivity, a switch
 * stores a boolean, and a reset entry deletes it. The switch and reset entries both use the
 * private SharedPreferences file named pref_key_power_share_timer_test_mode with a key of the same
 * name. Because of that, a reset removes whatever setTimerTestMode last stored. The switch's
 * initial state is read only once, when the preference is built, through
 * PririDexUtils.isTimerTestMode.
 */
package com.samsung.android.sm.dev;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SeslSwitchPreferenceScreen;

import priridex.PririDexUtils;

/**
 * Debug menu for PririDex: opens the event list, toggles the timer test mode and clears the
 * stored flag.
 */
public class PririDexTestMenu extends BaseTestMenu {

    @Override
    boolean isEnabled() {
        return true;
    }

    @Override
    boolean isVisible() {
        return true;
    }

    @Override
    CharSequence getCategoryKey() {
        // Matches the key that createCategory sets on the category.
        return "PririDexTest";
    }

    @Override
    Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("PririDex");
        category.setKey("PririDexTest");
        return category;
    }

    @Override
    void populateCategory(Context context, PreferenceCategory category) {
        Preference notificationTestPref = createNotificationTestPreference(context);
        category.addPreference(notificationTestPref);
        Preference timerSwitchPref = createTimerSwitchPreference(context);
        category.addPreference(timerSwitchPref);
        Preference timerResetPref = createResetTimerPreference(context);
        category.addPreference(timerResetPref);
    }

    private Preference createResetTimerPreference(Context context) {
        Preference timerResetPref = new Preference(context);
        timerResetPref.setTitle("Reset timer");
        timerResetPref.setSummary("Delete preference value");
        timerResetPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Uses the same file and key as setTimerTestMode. Removing the key, rather than
                // writing false, leaves no stored value at all.
                SharedPreferences pref = context.getSharedPreferences("pref_key_power_share_timer_test_mode", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("pref_key_power_share_timer_test_mode");
                // apply() updates memory at once and writes to disk in the background, so the
                // toast below can appear before the file is written.
                editor.apply();
                Toast.makeText(context, "Timer reset completed", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        return timerResetPref;
    }

    private Preference createNotificationTestPreference(Context context) {
        Preference notificationTestPref = new Preference(context);
        notificationTestPref.setTitle("Notification Test");
        notificationTestPref.setSummary("Battery Event");
        notificationTestPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent();
                // Explicit intent that targets the list activity class directly; no action or
                // extras are passed.
                intent.setClass(context, TestPririDexListActivity.class);
                context.startActivity(intent);
                return true;
            }
        });
        return notificationTestPref;
    }

    private Preference createTimerSwitchPreference(Context context) {
        Preference timerSwitchPref = new SeslSwitchPreferenceScreen(context);
        timerSwitchPref.setTitle("Change timer to 10 hours");
        boolean timerTestMode = PririDexUtils.isTimerTestMode(context);
        // The start state comes from PririDexUtils, not from the switch's own stored value.
        timerSwitchPref.setDefaultValue(timerTestMode);
        // Only later changes reach storage through this listener; the value read at build time is
        // not written back.
        timerSwitchPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is cast straight to boolean, which matches the switch's value type.
                // Returning true lets the switch accept and show the new state.
                setTimerTestMode(context, (boolean) newValue);
                return true;
            }
        });
        return timerSwitchPref;
    }

    /**
     * Public, and also called from the switch listener. The write goes through apply(), so it
     * reaches disk asynchronously.
     */
    public void setTimerTestMode(Context context, boolean mode) {
        SharedPreferences pref = context.getSharedPreferences("pref_key_power_share_timer_test_mode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("pref_key_power_share_timer_test_mode", mode);
        editor.apply();
    }
}
