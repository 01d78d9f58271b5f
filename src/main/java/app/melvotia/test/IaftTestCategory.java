/*
 * Adds three test entries that broadcast IAFT notification requests to one fixed package: open the
 * notification, report a random app as monitored, and cancel. Each click builds and sends its
 * broadcast right away. Only the ongoing entry reads any state, the app list from
 * AppRestrictionManager.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.battery.AppRestrictionManager;

import com.samsung.android.sm.common.data.AppData;

import java.util.List;
import java.util.Random;

public class IaftTestCategory extends TestMenuSection {
    /**
     * One Random is shared by every click of the ongoing entry.
     */
    public final Random random = new Random();

    @Override
    public void populateCategory(Context context, PreferenceCategory root) {
        // Entries are added in the order enable, ongoing, cancel.
        Preference iaftNoInputEnable = this.enablePref(context);
        Preference onGoingiaftPref = this.ongoingPref(context);
        root.addPreference(iaftNoInputEnable);
        root.addPreference(onGoingiaftPref);
        Preference cancelPref = this.createCancelPref(context);
        root.addPreference(cancelPref);
    }

    @Override
    public Preference createCategory(Context context) {
        final PreferenceCategory cat = new PreferenceCategory(context);
        cat.setTitle("Test IAFT");
        cat.setKey("TestMenuIAFT");
        return cat;
    }

    @Override
    public CharSequence getKey() {
        return "TestMenuIAFT";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public final Preference createCancelPref(final Context context) {
        final Preference pref = new Preference(context);
        pref.setTitle("Cancle IAFT Notification");
        pref.setOnPreferenceClickListener(pref1 -> {
            // The cancel broadcast carries no extras; its action alone is the request.
            final Intent i = new Intent("com.sec.android.sdhms.power.poweranomaly.IAFT_NONE");
            i.setPackage("com.samsung.android.sm_cn");
            context.sendBroadcast(i);
            return true;
        });
        return pref;
    }

    public final Preference ongoingPref(final Context context) {
        final Preference pref = new Preference(context);
        pref.setTitle("IAFT Ongoing notification");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final Intent i = new Intent("com.sec.android.sdhms.power.poweranomaly.IAFT_PKG");
                // The full app list is fetched again on every click.
                final List<AppData> appList = AppRestrictionManager.getInstance().getAllApps();
                // nextInt needs a positive bound, so the list must hold at least two apps or the
                // click throws IllegalArgumentException.
                final int index = IaftTestCategory.this.random.nextInt(appList.size() - 1);
                final AppData appData =  appList.get(index);
                i.putExtra("moniteredname", appData.getPackageName());
                // The "uid" extra is filled from getCategory2 of the chosen record.
                i.putExtra("uid", appData.getCategory2());
                i.setPackage("com.samsung.android.sm_cn");
                context.sendBroadcast(i);
                return true;
            }
        });
        return pref;
    }

    public final Preference enablePref(final Context context) {
        final Preference pref = new Preference(context);
        pref.setTitle("Enable IAFT Notification");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                // Like cancel, the open request is an action with no extras, limited to the fixed
                // package.
                final Intent i = new Intent("com.sec.android.sdhms.power.poweranomaly.IAFT_OPEN");
                i.setPackage("com.samsung.android.sm_cn");
                context.sendBroadcast(i);
                return true;
            }
        });
        return pref;
    }

}
