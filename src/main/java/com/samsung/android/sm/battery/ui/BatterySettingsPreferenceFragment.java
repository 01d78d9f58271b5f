/*
 * Builds the battery settings screen from XML. It shows charging settings and battery information
 * entries only when they are supported, plus a show-percentage switch and a wireless power share
 * entry. The percentage switch follows a system setting through a ContentObserver registered in
 * onStart and removed in onStop; each start also refreshes the switch. Clicks launch activities by
 * intent action, and ActivityNotFoundException is caught and logged. A key from a settings search
 * scrolls to and marks the matching preference.
 */
package com.samsung.android.sm.battery.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.battery.BatterySettings;

import com.samsung.android.sm.common.view.DcPreference;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;
import app.util5.SettingSearchUtils;
import priridex.PririDexUtils;

public class BatterySettingsPreferenceFragment extends PreferenceFragmentCompat
        implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {
    private static final String TAG = "BatteryMainPreferenceFragment";
    public String screenId;
    public Context context;
    public DcSwitchPreference percentageSwitch;
    public DcPreference wirelessPririDex;
    /**
     * Created lazily on registration and reset to null after unregistering, so it is non-null only
     * between a register and the matching unregister.
     */
    public ContentObserver batteryPercentObserver;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.screenId = context.getString(R.string.screenID_BatteryMain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Must come before setupPreferences, which finds every preference by key.
        addPreferencesFromResource(R.xml.preference_battery_settings);

        setupPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (getListView() != null) {
            // vendor-only RecyclerView setting, no stock equivalent: getListView().n3(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering and then updating picks up any change made to the setting while the screen
        // was stopped.
        registerPercentObserver();
        updatePercentageSwitch();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterPercentObserver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Jump to the preference requested by a settings search
        if (getActivity() != null) {
            // Preference key requested by a settings search in the launching intent; a null or
            // empty key skips the jump.
            String targetKey = SettingSearchUtils.takeFragmentArg(getActivity().getIntent());
            SemLog.d(TAG, "search key : " + targetKey);
            if (targetKey != null && !TextUtils.isEmpty(targetKey)) {
                Preference targetPreference = findPreference(targetKey);
                if (targetPreference != null) {
                    if (TextUtils.equals(getString(R.string.key_battery_main_percentage_switch), targetKey)) {
                        // The percentage switch is scrolled through the activity's outer scroll
                        // view after a 100 ms delay. Other keys scroll the preference list
                        // directly and mark the preference's extras.
                        view.postDelayed(() -> scrollToPreference(view, targetPreference), 100);
                    } else {
                        SettingSearchUtils.scrollToPreference(getListView(),
                                (PreferenceGroup.PreferencePositionCallback) getListView().getAdapter(),
                                targetKey);
                        Bundle bundle = targetPreference.getExtras();
                        SettingSearchUtils.markAsSearchedView(bundle);
                    }
                }
            }
        }
    }

    private void scrollToPreference(View root, Preference preference) {
        highlightPreference(root, preference);
    }

    public final void setupPreferences() {
        PreferenceScreen anchor = findPreference(getString(R.string.key_battery_main_charging_settings));
        if (anchor != null) {
            // Unsupported entries are hidden; only visible entries receive the click listener.
            if (BatterySettings.isFastChargingSettingAvailable(context)) {
                anchor.setOnPreferenceClickListener(this);
            } else {
                anchor.setVisible(false);
            }
        }
        percentageSwitch = findPreference(getString(R.string.key_battery_main_percentage_switch));
        if (percentageSwitch != null) {
            percentageSwitch.setOnPreferenceChangeListener(this);
            // Initial checked state only; visibility and enabled state are set by
            // updatePercentageSwitch on each start.
            percentageSwitch.setChecked(BatterySettings.isShowBatteryPercentEnabled(context));
        }

        PreferenceScreen infoAnchor = findPreference(getString(R.string.key_battery_main_battery_information));
        if (infoAnchor != null) {
            if (BatterySettings.isChargingDataAvailable()) {
                infoAnchor.setOnPreferenceClickListener(this);
            } else {
                infoAnchor.setVisible(false);
            }
        }
        setupChargingCategory();
    }

    /**
     * setupWirelessPririDex must run first so its visibility is known. The category is hidden
     * only when that entry exists and is hidden; if it is missing, the category stays.
     */
    public final void setupChargingCategory() {
        setupWirelessPririDex();
        PreferenceCategory category = findPreference(getString(R.string.key_battery_main_charging_category));
        if (category != null) {
            if (wirelessPririDex != null && !wirelessPririDex.isVisible()) {
                category.setVisible(false);
            }
        }
    }

    public final void setupWirelessPririDex() {
        wirelessPririDex = findPreference(getString(R.string.key_battery_main_wireless_power_share));
        if (wirelessPririDex != null) {
            if (PririDexUtils.isWirelessPowerFeatureEnabled()) {
                wirelessPririDex.setOnPreferenceClickListener(this);
            } else {
                wirelessPririDex.setVisible(false);
            }
        }
    }

    public final void registerPercentObserver() {
        if (batteryPercentObserver == null) {
            // The main-looper handler makes onChange run on the main thread, where it can update
            // the preference.
            batteryPercentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updatePercentageSwitch();
                }
            };
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            // Passing true also reports changes to URIs below the percentage URI.
            resolver.registerContentObserver(
                    BatterySettings.getDisplayBatteryPercentageUri(),
                    true, batteryPercentObserver);
        } catch (Exception e) {
            // A failed registration is only logged; the switch is then refreshed only on the next
            // start.
            Log.w(TAG, "ShowBatteryPercent err", e);
        }
    }

    public final void highlightPreference(View rootView, Preference preference) {
        if (rootView == null || preference == null) {
            return;
        }
        // The scroll view is looked up from the window's root view, so it belongs to the hosting
        // activity's layout; without it nothing is scrolled or highlighted.
        NestedScrollView scrollView = rootView.getRootView().findViewById(R.id.battery_activity_scroll_view);
        if (scrollView == null) {
            return;
        }

        // Scroll the preference into view, then highlight it
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        // Scrolls to the fragment root's on-screen y; for example, a root at y = 600 scrolls the
        // outer view to 600.
        scrollView.smoothScrollTo(0, location[1]);

        if (getListView() != null && getListView().getAdapter() != null) {
            int adapterPosition = ((PreferenceGroup.PreferencePositionCallback) getListView().getAdapter())
                    .getPreferenceAdapterPosition(preference);
            // A negative position means the preference is not in the adapter, so no highlight is
            // attempted.
            if (adapterPosition >= 0) {
                View targetView = getListView().getChildAt(adapterPosition);
                SettingSearchUtils.highlightIfSearched(targetView,
                        SettingSearchUtils.markAsSearchedView(new Bundle()));
            }
        }
    }

    public final void launchSettingsAction(String action) {
        Intent intent = new Intent(action);
        // Restricting the intent to this app's package keeps the action from resolving to other
        // apps.
        intent.setPackage(context.getPackageName());
        startActivitySafely(intent);
    }

    public final void startActivitySafely(Intent intent) {
        try {
            // Started through the attached context; a missing activity is logged instead of
            // crashing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "Unable to start activity : " + e.getMessage());
        }
    }

    public final void unregisterPercentObserver() {
        if (batteryPercentObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(batteryPercentObserver);
            } catch (Exception e) {
                Log.w(TAG, "ShowBatteryPercent err", e);
            }
            // Reset so the next registerPercentObserver builds a fresh observer.
            batteryPercentObserver = null;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if (key == null) {
            // A preference without a key is treated as handled with no action.
            return true;
        }
        if (key.equals(getString(R.string.key_battery_main_wireless_power_share))) {
            launchSettingsAction("com.samsung.android.sm.ACTION_POWER_SHARE_START_DETAIL_ACTIVITY");
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_BatteryItem_WirelessPririDex));
        } else if (key.equals(getString(R.string.key_battery_main_charging_settings))) {
            launchSettingsAction("com.samsung.android.sm.ACTION_BATTERY_ADVANCED_MENU");
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_BatteryItem_MoreBatterySetting));
        } else if (key.equals(getString(R.string.key_battery_main_battery_information))) {
            Intent intent = new Intent("com.samsung.settings.BATTERY_INFORMATION");
            // Battery information opens an activity in the system settings package, not in this
            // app.
            intent.setPackage("com.android.settings");
            startActivitySafely(intent);
            SaLogger.insertEventLog(screenId, getString(R.string.eventID_BatteryItem_BatteryInformation));
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object objValue) {
        String key = preference.getKey();
        // The cast runs before the key check and requires a Boolean new value.
        boolean checked = (boolean) objValue;

        if (key == null) {
            return true;
        }

        if (key.equals(getString(R.string.key_battery_main_percentage_switch))) {
            BatterySettings.setShowBatteryPercent(context, checked);
            String logId = getString(R.string.eventID_MoreBatterySetting_ShowBatteryPercentage);
            SaLogger.insertEventLog(screenId, logId, checked ? 1L : 0L);
        }
        // Returns true, so the preference stores the new checked state itself.
        return true;
    }

    public final void updatePercentageSwitch() {
        if (percentageSwitch != null) {
            int mode = BatterySettings.getShowBatteryPercentMode(context);
            // Hidden mode makes the switch invisible and greyed-out mode disables it; any other
            // mode leaves it visible and enabled, checked from the current setting.
            percentageSwitch.setVisible(BatterySettings.modeHidden != mode);
            percentageSwitch.setEnabled(BatterySettings.modeGrayedOut != mode);
            percentageSwitch.setChecked(BatterySettings.isShowBatteryPercentEnabled(context));
        }
    }
}
