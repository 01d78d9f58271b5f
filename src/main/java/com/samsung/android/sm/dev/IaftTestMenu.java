/*
 * Adds a debug preference category with three entries, and each entry sends an explicit broadcast
 * to the com.samsung.android.sm_cn package when tapped. populateCategory builds the entries in the
 * order enable, ongoing, cancel. Each click listener returns true, so the click counts as handled.
 * The ongoing entry is the only one that carries data: it picks one entity from
 * AppRestrictionManager at random and sends that entity's label and index as extras.
 */
package com.samsung.android.sm.dev;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.battery.data2.BatteryUsageCallback;
import app.battery.AppRestrictionManager;

import java.util.List;
import java.util.Random;

public class IaftTestMenu extends BaseTestMenu {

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
        // Matches the key that createCategory sets on the category it builds.
        return "TestMenuIAFT";
    }

    @Override
    Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("Test IAFT");
        category.setKey("TestMenuIAFT");
        return category;
    }

    @Override
    void populateCategory(Context context, PreferenceCategory category) {
        // The addPreference calls fix the on-screen order: enable first, then ongoing, then
        // cancel.
        Preference enableIaftPref = createEnableIaftPreference(context);
        Preference ongoingIaftPref = createOngoingIaftPreference(context);
        category.addPreference(enableIaftPref);
        category.addPreference(ongoingIaftPref);
        Preference cancelIaftPref = createCancelIaftPreference(context);
        category.addPreference(cancelIaftPref);
    }

    private Preference createCancelIaftPreference(Context context) {
        Preference cancelIaftPref = new Preference(context);
        cancelIaftPref.setTitle("Cancle IAFT Notification");
        cancelIaftPref.setOnPreferenceClickListener(preference -> sendIaftNoneBroadcast(context, preference));
        return cancelIaftPref;
    }

    private Preference createOngoingIaftPreference(Context context) {
        Preference ongoingIaftPref = new Preference(context);
        ongoingIaftPref.setTitle("IAFT Ongoing notification");
        ongoingIaftPref.setOnPreferenceClickListener(preference -> sendIaftPkgBroadcast(context, preference));
        return ongoingIaftPref;
    }

    private Preference createEnableIaftPreference(Context context) {
        Preference enableIaftPref = new Preference(context);
        enableIaftPref.setTitle("Enable IAFT Notification");
        enableIaftPref.setOnPreferenceClickListener(preference -> sendIaftOpenBroadcast(context, preference));
        return enableIaftPref;
    }

    private static boolean sendIaftNoneBroadcast(Context context, Preference preference) {
        Intent intent = new Intent("com.sec.android.sdhms.power.poweranomaly.IAFT_NONE");
        // setPackage makes the broadcast explicit, so only receivers in that package get it; the
        // other two senders do the same.
        intent.setPackage("com.samsung.android.sm_cn");
        context.sendBroadcast(intent);
        return true;
    }

    private static boolean sendIaftPkgBroadcast(Context context, Preference preference) {
        Intent intent = new Intent("com.sec.android.sdhms.power.poweranomaly.IAFT_PKG");
        List<BatteryUsageCallback> entries = AppRestrictionManager.getInstance().getAllEntities();
        // nextInt needs a positive bound, so an empty entity list makes the next call throw
        // IllegalArgumentException; with 5 entities the index ranges from 0 to 4.
        int entriesSize = entries.size();
        // Pick a random app to report in the ongoing notification
        BatteryUsageCallback entry = entries.get(new Random().nextInt(entriesSize));
        intent.putExtra("moniteredname", entry.getLabel());
        // The entry's index is sent under the uid extra, next to its label.
        intent.putExtra("uid", entry.getIndex());
        intent.setPackage("com.samsung.android.sm_cn");
        context.sendBroadcast(intent);
        return true;
    }

    private static boolean sendIaftOpenBroadcast(Context context, Preference preference) {
        Intent intent = new Intent("com.sec.android.sdhms.power.poweranomaly.IAFT_OPEN");
        intent.setPackage("com.samsung.android.sm_cn");
        context.sendBroadcast(intent);
        return true;
    }
}
