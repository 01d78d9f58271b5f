/*
 * Builds a debug category with three entries that change two boolean flags kept in SecurityPrefs:
 * the device runestone test mode and the runestone package test mode. The first two entries read
 * their flag, show a toast naming the new value, then write the inverse. The third entry sets both
 * flags to false. Every handler returns true to mark the click as handled.
 */
package app.melvotia.test;

import android.content.Context;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.context.SecurityPrefs;

public class RunestoneTestMenu extends TestMenuSection {

    @Override
    public CharSequence getKey() {
        return "DC.TestMenuRunestone";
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
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle("Runestone test menu");
        category.setKey("DC.TestMenuRunestone");
        return category;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {
        category.addPreference(this.createDeviceRunestonePref(context));
        category.addPreference(this.createPackageRunestonePref(context));
        category.addPreference(this.createClearTestModePref(context));
    }

    public final Preference createDeviceRunestonePref(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Enabled test mode as if Device runestone doesn't support this device");
        preference.setSummary(context.getString(R.string.customization_service_description));
        preference.setSummary(context.getString(R.string.customization_service_detail_description));
        preference.setSummary(context.getString(R.string.customization_service_sleep_description));
        preference.setSummary("");
        // Delegates the click to the static handler, passing the context captured when the
        // preference was built.
        preference.setOnPreferenceClickListener(preference_ -> RunestoneTestMenu.createDeviceRunestoneMode(context, preference_));
        return preference;
    }

    public final Preference createPackageRunestonePref(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Enabled test mode as if Runestone package doesn't support this device");
        preference.setSummary("");
        preference.setOnPreferenceClickListener(preference_ -> RunestoneTestMenu.createRunestoneSupportedMode(context, preference_));
        return preference;
    }

    public final Preference createClearTestModePref(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Clear all test mode for runestone");
        preference.setSummary("");
        preference.setOnPreferenceClickListener(preference_ -> RunestoneTestMenu.clearAllTestMode(context, preference_));
        return preference;
    }

    /**
     * Toggles the device flag. If it is currently false, the toast reads "... to true" and true is
     * written, and the reverse when it is true. The toast text is built from the value read before
     * the write, so it names the state being set.
     */
    public static boolean createDeviceRunestoneMode(Context context, Preference preference) {
        SemLog.d("DC.TestMenuRunestone", "createDeviceRunestoneMode");
        SecurityPrefs instance = SecurityPrefs.getInstance(context);
        boolean isDeviceRunestoneTestMode = instance.isDeviceRunestoneTestMode();
        Toast.makeText(context, "Device runestone test mode to " + !isDeviceRunestoneTestMode, Toast.LENGTH_SHORT).show();
        instance.setDeviceRunestoneTestMode(!isDeviceRunestoneTestMode);
        return true;
    }

    /**
     * Runs the same read, toast and invert-and-write steps as createDeviceRunestoneMode, but on
     * the package flag. The two toggles are independent, so either flag can be on while the other
     * is off.
     */
    public static boolean createRunestoneSupportedMode(Context context, Preference preference) {
        SemLog.d("DC.TestMenuRunestone", "createRunestoneSupportedMode");
        SecurityPrefs instance = SecurityPrefs.getInstance(context);
        boolean isRunestonePackageTestMode = instance.isRunestonePackageTestMode();
        Toast.makeText(context, "Change Runestone package test mode to " + !isRunestonePackageTestMode, Toast.LENGTH_SHORT).show();
        instance.setRunestonePackageTestMode(!isRunestonePackageTestMode);
        return true;
    }

    /**
     * Writes false to both flags without reading them first, so tapping twice leaves the same
     * state as tapping once. The toast is shown before the writes happen.
     */
    public static boolean clearAllTestMode(Context context, Preference preference) {
        SemLog.d("DC.TestMenuRunestone", "clearAllTestMode");
        SecurityPrefs instance = SecurityPrefs.getInstance(context);
        Toast.makeText(context, "All clear test mode for runestone", Toast.LENGTH_SHORT).show();
        instance.setDeviceRunestoneTestMode(false);
        instance.setRunestonePackageTestMode(false);
        return true;
    }
}
