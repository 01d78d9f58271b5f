/*
 * Builds a non-persistent security debug category with three entries. The first is a list
 * preference that maps the chosen entry value to a root test mode number, stores it through
 * PaymentUtils, and keeps its summary in step through getRootSummaryRes. The other two build an
 * intent with a fixed action, wrap it in a Bundle under "fwdedIntent", and pass it to the provider
 * at SecurityProvider.bridgeUri via ContentResolver.call, using the action as the method name.
 * Both are disabled with an explanatory summary when DeviceFeatures reports the
 * security.antimalware.disable property as set.
 */
package app.melvotia.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.samsung.android.sm_cn.R;

import app.threat2.PaymentUtils;

import app.highcpu.contract.SecurityProvider;

import app.util6.DeviceFeatures;

public class SecurityTestMenu extends TestMenuSection {

    /**
     * Declared as CharSequence to match getKey but holds a String, which is why createCategory can
     * cast it.
     */
    private static final CharSequence KEY = "SecurityTest";

    @Override
    public CharSequence getKey() {
        return KEY;
    }

    @Override
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

    @Override
    public Preference createCategory(Context context) {
        PreferenceCategory category = new PreferenceCategory(context);
        category.setTitle(R.string.settings_title_test_security_category);
        category.setKey((String)KEY);
        return category;
    }

    @Override
    public void populateCategory(Context context, PreferenceCategory category) {
        category.addPreference(createRootPref(context));
        category.addPreference(createThreatPref(context));
        category.addPreference(createEulaPref(context));
    }

    public final Preference createRootPref(Context context) {
        ListPreference listPreference = new ListPreference(context);
        listPreference.setKey("root_preference_dialog_key");
        listPreference.setTitle(R.string.settings_title_test_root_device);
        listPreference.setEntries(R.array.test_menu_root_entry_show);
        listPreference.setEntryValues(R.array.test_menu_root_entry_key);
        // The initial summary comes from the mode PaymentUtils currently holds, mapped through
        // getRootSummaryRes.
        listPreference.setSummary(getRootSummaryRes(PaymentUtils.getRootTestMode(context)));
        listPreference.setOnPreferenceChangeListener(
                (preferenceObject, newValue) -> onRootModeChanged(context, listPreference, preferenceObject, newValue));
        return listPreference;
    }

    private boolean onRootModeChanged(Context context, ListPreference listPreference, Preference preferenceObject, Object newValue) {
        int rootMode;
        // Maps entry values to modes: "nok" gives 2, "ok" gives 1, and "need_check" or any other
        // string gives 0. Switching on a null String throws NullPointerException.
        switch ((String) newValue) {
            case "nok":
                rootMode = 2;
                break;
            case "ok":
                rootMode = 1;
                break;
            case "need_check":
            default:
                rootMode = 0;
                break;
        }
        PaymentUtils.setRootTestMode(context, rootMode);
        listPreference.setSummary(getRootSummaryRes(rootMode));
        Toast.makeText(context, "change to " + context.getString(getRootSummaryRes(rootMode)), Toast.LENGTH_SHORT).show();
        // Returning true accepts the change, so the ListPreference also records the chosen value.
        return true;
    }

    public final Preference createThreatPref(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Test security thread notify");
        // The property is checked once, when the preference is built, so a change to it shows only
        // after the menu is rebuilt.
        if (!DeviceFeatures.isSystemPropertySet("security.antimalware.disable")) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.sm.security.service.ACTION_THREAT_PACKAGE_ADDED");
                    intent.setPackage("com.samsung.android.sm_cn");
                    Bundle fwd_bundle = new Bundle();
                    // The intent is not sent itself: it travels inside the Bundle, and the
                    // provider receives its action as the method name with a null arg.
                    fwd_bundle.putParcelable("fwdedIntent", intent);
                    context.getContentResolver().call(SecurityProvider.bridgeUri,
                            intent.getAction(),
                            null,
                            fwd_bundle);
                    return true;
                }
            });
        } else {
            preference.setSummary("AntiMalware solution is disabled on this model");
            preference.setEnabled(false);
        }
        return preference;
    }

    /**
     * Uses the same property check and forwarding path as createThreatPref, with the EULA
     * notification action.
     */
    public final Preference createEulaPref(Context context) {
        Preference preference = new Preference(context);
        preference.setTitle("Create security ula notification");
        if (!DeviceFeatures.isSystemPropertySet("security.antimalware.disable")) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.sm.security.service.ACTION_EULA_NOTIFICATION");
                    intent.setPackage("com.samsung.android.sm_cn");
                    Bundle fwd_bundle = new Bundle();
                    fwd_bundle.putParcelable("fwdedIntent", intent);
                    context.getContentResolver().call(SecurityProvider.bridgeUri,
                            intent.getAction(),
                            null,
                            fwd_bundle);
                    return true;
                }
            });
        } else {
            preference.setSummary("AntiMalware solution is disabled on this model");
            preference.setEnabled(false);
        }
        return preference;
    }

    /**
     * Inverse of the mapping in onRootModeChanged: 1 and 2 have their own summaries, and 0 or any
     * other value falls back to the need-check summary.
     */
    public final int getRootSummaryRes(int rootMode) {
        if (rootMode == 1) return R.string.settings_title_test_root_summary_ok;
        if (rootMode == 2) return R.string.settings_title_test_root_summary_nok;
        return R.string.settings_title_test_root_summary_need_check;
    }
}
