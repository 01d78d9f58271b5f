/*
 * Adds battery-setting test entries: a read-only adaptive battery status, two buttons that send a
 * power-saving request with action psm or normal, and a delayed battery-optimize notification
 * trigger. The two request buttons share one receiver held in receiver. A click registers it if it
 * is absent, then broadcasts a "test_aps" intent. The receiver renames that intent's action, hands
 * it to its parent class and unregisters itself through unregisterApsReceiver, which uses the
 * appContext saved by createCategory.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm.powermode.receiver.AIPowerSavingReceiver;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BatterySettingsTestCategory extends TestMenuSection {
    /**
     * Set in createCategory and used only to unregister the receiver. While it is null,
     * unregisterApsReceiver skips the unregister call.
     */
    public Context appContext;
    /**
     * Null means no receiver is registered. It is set on the first enable or disable click and
     * cleared after each receipt.
     */
    public ApsStateReceiver receiver = null;

    @Override
    public void populateCategory(Context context, PreferenceCategory root) {
        // The status entry comes first, then enable, disable and the trigger entry.
        Preference aabPref = this.createAabPref(context);
        root.addPreference(aabPref);
        Preference aspEnablePref = this.createApsEnablePref(context);
        root.addPreference(aspEnablePref);
        Preference apsDisablePref = this.createApsDisablePref(context);
        root.addPreference(apsDisablePref);
        Preference bloPref = this.createBloPref(context);
        root.addPreference(bloPref);
    }

    @Override
    public Preference createCategory(Context context) {
        final PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("BatterySettings test");
        category.setKey("BatterySettings test");
        this.appContext = context;
        return category;
    }

    @Override
    public CharSequence getKey() {
        return "BatterySettings test";
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    public final Preference createApsDisablePref(final Context context) {
        final Preference preference = new Preference(context);
        preference.setTitle("APS disable test ");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                // Registering only when the field is null keeps a single receiver across repeated
                // clicks until it fires once.
                if (BatterySettingsTestCategory.this.receiver == null) {
                    BatterySettingsTestCategory.this.receiver = new BatterySettingsTestCategory.ApsStateReceiver();
                    context.registerReceiver(BatterySettingsTestCategory.this.receiver, BatterySettingsTestCategory.this.createFilter());
                }
                Intent intent = new Intent();
                intent.setAction("test_aps");
                // The extra "action" is "normal" here and "psm" in the enable entry. The receiver
                // passes it on to its parent unchanged.
                intent.putExtra("action", "normal");
                context.sendBroadcast(intent);
                Toast.makeText(context, "disable APS", Toast.LENGTH_SHORT).show();
                return true;
            }
        });


        return preference;
    }


    public final Preference createApsEnablePref(final Context context) {
        final Preference preference = new Preference(context);
        preference.setTitle("APS enable test ");
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                if (BatterySettingsTestCategory.this.receiver == null) {
                    BatterySettingsTestCategory.this.receiver = new BatterySettingsTestCategory.ApsStateReceiver();
                    context.registerReceiver(BatterySettingsTestCategory.this.receiver, BatterySettingsTestCategory.this.createFilter());
                }
                Intent intent = new Intent();
                intent.setAction("test_aps");
                intent.putExtra("action", "psm");
                context.sendBroadcast(intent);
                Toast.makeText(context, "Enable APS", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        return preference;
    }

    public final Preference createBloPref(final Context context) {
        final Preference preference = new Preference(context);
        preference.setTitle("BLO trigger");
        Preference.OnPreferenceClickListener onPreferenceClickListener = pref -> {
            // The Handler is created on the clicking thread, so the delayed broadcast runs on that
            // thread's looper.
            Reference<Handler> h = new WeakReference<>(new Handler());
            if (h.get() != null) {
                h.get().postDelayed(() -> {
                    Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY_OPTIMIZE_NOTI");
                    intent.setPackage("com.samsung.android.sm_cn");
                    intent.putExtra("isTestMode", true);
                    // Runs 1000 × 8 = 8000 ms after the click and carries the isTestMode flag set
                    // to true.
                    context.sendBroadcast(intent);
                }, 1000 * 8);
            }
            String message = "start BLO trigger,please turn screen of. it will trigger after 5 seconds";
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return true;
        };
        preference.setOnPreferenceClickListener(onPreferenceClickListener);
        return preference;
    }

    public final Preference createAabPref(Context context) {
        final Preference preference = new Preference(context);
        preference.setTitle(R.string.settings_test_title_check_aab_db);
        // The global setting is read once when the entry is built, and an unset value counts as 1
        // (on). The summary is not refreshed if the setting changes later.
        if (Settings.Global.getInt(context.getContentResolver(), "adaptive_battery_management_enabled", 1) == 1) {
            preference.setSummary(R.string.on);
        } else {
            preference.setSummary(R.string.switch_off);
        }
        return preference;
    }

    /**
     * Matches only the "test_aps" action that the two request buttons broadcast.
     */
    public final IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("test_aps");
        return filter;
    }

    /**
     * Unregisters through appContext and prints the IllegalArgumentException if the receiver was
     * not registered there. The field is cleared in every case, so the next click registers a new
     * receiver.
     */
    public void unregisterApsReceiver() {
        if (this.receiver != null && this.appContext != null) {
            try {
                this.appContext.unregisterReceiver(this.receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        this.receiver = null;
    }

    /**
     * An inner class, so it can reach the outer instance and unregister itself after a single
     * intent.
     */
    public class ApsStateReceiver extends AIPowerSavingReceiver {
        public ApsStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                SemLog.i("BatterySettings test", intent.getAction());
                // The action is rewritten before super.onReceive so the parent handles it as its
                // own request. The "action" extra travels unchanged.
                intent.setAction("com.samsung.android.hcm.AI_POWER_SAVING_MODE_REQ");
                super.onReceive(context, intent);
                BatterySettingsTestCategory.this.unregisterApsReceiver();
            }

        }
    }


}
