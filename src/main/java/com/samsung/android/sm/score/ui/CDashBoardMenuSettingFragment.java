/*
 * Hosts the dashboard's settings menu as a preference screen: it wires each preference to this
 * fragment as its click or change listener, opens other screens, and toggles the launcher shortcut
 * and the enhanced CPU switch. Preferences are added in onCreate, not onCreatePreferences. The
 * fragment shows the one supported performance entry. Content observers registered in onStart and
 * removed in onStop refresh the performance summaries and switch while the screen is visible.
 * Removing the shortcut goes through a confirmation dialog whose button callbacks come back to
 * this fragment. Most actions also write an event log entry under screenId.
 */
package com.samsung.android.sm.score.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.samsung.android.sm.advanced.aboutpage.ui.AboutActivity;
import com.samsung.android.sm.battery.ui.setting.EnhancedProcessingActivity;
import com.samsung.android.sm.battery.ui.setting.PerformanceOptimizationActivity;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.DcPreference;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.lowheat.LowHeatMode;

import customization.CustomizationServiceHelper;

import selberix.EnhancedCpuManager;
import selberix.ProcessingSpeedManager;

import app.util5.SettingSearchUtils;
import app.util5.IntentFactory;
import app.util5.DesktopModeUtils;
import app.util5.LauncherIconUtil;
import app.util5.AppUtils;
import app.util5.AccessibilityUtils;

import app.util6.DeviceFeatures;

import app.fix.ContactUsAvailability;

import app.logging4.SaLogger;

/**
 * Every helper field is filled in onCreate, after onAttach has stored context, so the listener and
 * update methods rely on onCreate having run.
 */
public class CDashBoardMenuSettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, SimpleDialogFragment.DialogActionListener {
    public String screenId;

    public LowHeatMode performanceOptHelper;
    public DcPreference performanceOptPreference;
    public ContentObserver performanceOptObserver;

    public EnhancedCpuManager enhancedCpuHelper;
    public DcSwitchPreference enhancedCpuPreference;
    public ContentObserver enhancedCpuObserver;

    public Context context;
    public DcPreference contactUsPreference;

    public LauncherIconUtil shortcutHelper;
    public DcSwitchPreference shortcutPreference;
    public Toast toast;

    public DcPreference processingSpeedPreference;
    public ContentObserver processingSpeedObserver;
    public DcPreference autoOptimizationPreference;

    public DcPreference customizationPreference;
    /**
     * Holds the last status read by getCustomizationStatusText; -1 means it has not been read yet.
     */
    public int customizationStatus = -1;

    public DcPreference aboutPreference;

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
    }

    /**
     * Reads the status and also caches it in customizationStatus. Status 0 gives the "on" text, 1
     * gives "not in use", and any other value, such as -1 or 2, falls through to "off".
     */
    public final String getCustomizationStatusText() {
        customizationStatus = CustomizationServiceHelper.getStatus(context);
        switch (customizationStatus) {
            case 0:
                return getString(R.string.customization_service_status_on);
            case 1:
                return getString(R.string.customization_service_status_not_in_use);
            default:
                return getString(R.string.customization_service_status_off);
        }
    }

    /**
     * Looks up each preference by its key string, so it needs the hierarchy from onCreate already
     * loaded. A key with no preference in the XML yields null, and that entry is skipped.
     */
    public final void initPreferences() {
        enhancedCpuPreference = findPreference(getString(R.string.key_battery_advanced_menu_enhanced_cpu));
        if (null != enhancedCpuPreference) {
            enhancedCpuPreference.setOnPreferenceChangeListener(this);
        }

        processingSpeedPreference = findPreference(getString(R.string.key_battery_advanced_menu_processing_speed));
        if (null != processingSpeedPreference) {
            processingSpeedPreference.setOnPreferenceClickListener(this);
        }

        performanceOptPreference = findPreference(getString(R.string.key_battery_advanced_menu_performance_opt_mode));
        if (null != performanceOptPreference) {
            performanceOptPreference.setOnPreferenceClickListener(this);
        }

        // Only one of the three performance entries is shown, in order of priority
        if (null != performanceOptPreference && null != enhancedCpuPreference && null != processingSpeedPreference) {
            if (LowHeatMode.isSupported()) {
                performanceOptPreference.setVisible(true);
                processingSpeedPreference.setVisible(false);
                enhancedCpuPreference.setVisible(false);
            } else if (ProcessingSpeedManager.isSupported()) {
                performanceOptPreference.setVisible(false);
                processingSpeedPreference.setVisible(true);
                enhancedCpuPreference.setVisible(false);
            } else if (EnhancedCpuManager.isSupported()) {
                performanceOptPreference.setVisible(false);
                processingSpeedPreference.setVisible(false);
                enhancedCpuPreference.setVisible(true);
            } else {
                performanceOptPreference.setVisible(false);
                processingSpeedPreference.setVisible(false);
                enhancedCpuPreference.setVisible(false);
            }
        }

        autoOptimizationPreference = findPreference(getString(R.string.key_dash_board_menu_setting_auto_optimization));
        if (null != autoOptimizationPreference) {
            autoOptimizationPreference.setOnPreferenceClickListener(this);
        }

        shortcutPreference = findPreference(getString(R.string.key_dash_board_menu_setting_shortcut));
        if (shortcutPreference != null) {
            // Shown only when the device sets this system property; the switch gets both
            // listeners, and its toggling is driven by the click handler.
            shortcutPreference.setVisible(DeviceFeatures.isSystemPropertySet("remove.launcherIcon"));
            shortcutPreference.setOnPreferenceChangeListener(this);
            shortcutPreference.setOnPreferenceClickListener(this);
        }

        customizationPreference = findPreference(getString(R.string.key_settings_customization_service));
        // The entry needs the service supported, not restricted, and the battery-protection
        // property set; otherwise it is removed and its whole category hidden, so no empty header
        // remains.
        if (CustomizationServiceHelper.isSupported(context) && !CustomizationServiceHelper.isRestricted(context)
                && DeviceFeatures.isSystemPropertySet("support.battery.protection")) {
            if (null != customizationPreference) {
                customizationPreference.setVisible(true);
                customizationPreference.setOnPreferenceClickListener(this);
                customizationPreference.setTitle(getString(R.string.customization_service_settings_title));
                // seslSetSummaryColor: vendor-only Preference call; the summary keeps the theme colour.
                updateCustomizationSummary();
            }
        } else {
            PreferenceCategory customizeCategory = (PreferenceCategory) findPreference(getString(R.string.key_settings_customization_service_category));
            if (customizeCategory != null && customizationPreference != null) {
                customizeCategory.removePreference(customizationPreference);
                customizeCategory.setVisible(false);
            }
        }

        aboutPreference = findPreference(getString(R.string.key_dash_board_menu_setting_about_page));
        if (null != aboutPreference) {
            aboutPreference.setOnPreferenceClickListener(this);
            // The title is a format string filled with the app name.
            aboutPreference.setTitle(context.getString(R.string.about, context.getString(R.string.app_name)));
            updateAboutDotVisibility();
        }

        contactUsPreference = findPreference(getString(R.string.key_dash_board_menu_setting_contact_us));
        if (contactUsPreference != null) {
            // The entry is hidden when contact-us is not available on this device.
            ContactUsAvailability contactUs = new ContactUsAvailability();
            contactUsPreference.setVisible(contactUs.isAvailable(context));
            contactUsPreference.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Called from onStart. Each observer is built once and kept until unregisterObservers clears
     * it. Each uses a main-looper Handler so onChange runs on the UI thread, where touching
     * preferences is allowed. Passing true also reports changes to URIs below the observed one.
     */
    public final void registerObservers() {
        if (enhancedCpuObserver == null) {
            enhancedCpuObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateEnhancedCpuPreference();
                }
            };
        }
        // Each registration has its own try, so a failing URI for one feature still lets the other
        // observers register.
        try {
            context.getContentResolver().registerContentObserver(enhancedCpuHelper.getUri(), true, enhancedCpuObserver);
        } catch (Exception e) {
            Log.w("CScoreSettingFragment", "EnhancedCpu err", e);
        }

        if (processingSpeedObserver == null) {
            processingSpeedObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updateProcessingSpeedSummary();
                }
            };
        }
        try {
            // A new ProcessingSpeedManager is created here only to obtain the URI to watch.
            context.getContentResolver().registerContentObserver(new ProcessingSpeedManager(context).getModeUri(), true, processingSpeedObserver);
        } catch (Exception e) {
            Log.w("CScoreSettingFragment", "ProcessingSpeed err", e);
        }

        if (performanceOptObserver == null) {
            performanceOptObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    updatePerformanceOptSummary();
                }
            };
        }
        try {
            context.getContentResolver().registerContentObserver(performanceOptHelper.getUri(), true, performanceOptObserver);
        } catch (Exception e) {
            Log.w("CScoreSettingFragment", "ProcessingSpeed err", e);
        }
    }

    /**
     * A dialog still held by the fragment manager under the shared tag, for example after the
     * activity is recreated, gets this fragment as its listener again. Its button presses then
     * still reach onDialogPositiveClick and onDialogNegativeClick.
     */
    public final void attachDialogListener() {
        SimpleDialogFragment dialog = (SimpleDialogFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(SimpleDialogFragment.TAG);
        if (dialog != null && dialog.getShowsDialog()) {
            dialog.setDialogActionListener(this);
        }
    }

    public final void showRemoveShortcutDialog() {
        Bundle argument = new Bundle();
        // The body names the home screen only in home-only mode outside desktop mode; otherwise it
        // names the apps screen.
        String title = getString(R.string.remove_shortcut_from_ps, getString(
                shortcutHelper.isHomeOnlyMode() && !DesktopModeUtils.isDexMode(getContext()) ?
                        R.string.home_screen : R.string.apps_screen));
        argument.putString("bodystr", title);
        argument.putInt("negativeResId", R.string.cancel);
        argument.putInt("positiveResId", R.string.battery_settings_remove);
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        dialog.setArguments(argument);
        dialog.setDialogActionListener(this);
        // Shown under the same tag that attachDialogListener searches for.
        dialog.show(getActivity().getSupportFragmentManager(), SimpleDialogFragment.TAG);
    }

    /**
     * Announces the new icon state only when accessibility is on and a screen reader is running,
     * since the toast alone is not spoken.
     */
    public final void sendShortcutAccessibilityEvent(boolean shouldAdd) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null && accessibilityManager.isEnabled()
                && AccessibilityUtils.isScreenReaderOn(context)) {
            AccessibilityEvent event = AccessibilityEvent.obtain(
                    AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().clear();
            event.getText().add(shouldAdd ? context.getString(R.string.tts_icon_shown)
                    : context.getString(R.string.tts_icon_hidden));
            event.setPackageName(context.getPackageName());
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    /**
     * Called from onStop. Each field is nulled even if unregistering throws, so the next onStart
     * builds fresh observers.
     */
    public final void unregisterObservers() {
        if (enhancedCpuObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(enhancedCpuObserver);
            } catch (Exception e) {
                Log.w("CScoreSettingFragment", "EnhancedCpu err", e);
            }
            enhancedCpuObserver = null;
        }

        if (processingSpeedObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(processingSpeedObserver);
            } catch (Exception e) {
                Log.w("CScoreSettingFragment", "ProcessingSpeed err", e);
            }
            processingSpeedObserver = null;
        }

        if (performanceOptObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(performanceOptObserver);
            } catch (Exception e) {
                Log.w("CScoreSettingFragment", "Low heat mode err", e);
            }
            performanceOptObserver = null;
        }
    }

    public final void updateAboutDotVisibility() {
        // Shows the dot on the About entry when an update is reported as available; it assumes the
        // entry exists.
        aboutPreference.setDotVisibility(AppUtils.isUpdateAvailable2(context));
    }

    public final void updateShortcutPreference() {
        if (shortcutPreference != null) {
            // The switch mirrors the helper's icon state rather than the preference's own stored
            // value.
            boolean shouldAdd = shortcutHelper.isAppIconEnabled();
            shortcutPreference.setChecked(shouldAdd);
            Log.i("CScoreSettingFragment", shouldAdd ? "ShortCutPreference : show app icon" : "ShortCutPreference : hide app icon");
        }
    }

    public final void updateEnhancedCpuPreference() {
        if (enhancedCpuPreference != null) {
            // Sets the switch from the helper's state. This is the path that moves it, since
            // onPreferenceChange returns false.
            enhancedCpuPreference.setChecked(enhancedCpuHelper.isEnabled());
        }
    }

    /**
     * Applies the change, then tells the user with a toast and an announcement, then re-reads the
     * icon state into the switch.
     */
    public final void addOrRemoveShortcut(boolean shouldAdd) {
        shortcutHelper.setAppShortcutVisible(shouldAdd, false);

        String ps_label = getString(
                shouldAdd ? R.string.smart_manager_added_to_ps : R.string.smart_manager_removed_from_ps,
                getString(shortcutHelper.isHomeOnlyMode() && !DesktopModeUtils.isDexMode(getContext()) ? R.string.home_screen : R.string.apps_screen));
        // Cancelling the previous toast keeps quick repeated toggles from queuing several
        // messages.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), ps_label, Toast.LENGTH_SHORT);
        toast.show();
        sendShortcutAccessibilityEvent(shouldAdd);
        updateShortcutPreference();
    }

    public final void updatePerformanceOptSummary() {
        if (performanceOptPreference != null) {
            // A new LowHeatMode is built on each refresh, so the label reflects the current mode.
            LowHeatMode handler = new LowHeatMode(context);
            performanceOptPreference.setSummary(handler.getModeLabel());
            // seslSetSummaryColor: vendor-only Preference call; the summary keeps the theme colour.
        }
    }

    /**
     * Called from onStart after registration, so changes made while the screen was stopped show
     * up.
     */
    public final void refreshAllStates() {
        updateEnhancedCpuPreference();
        updateProcessingSpeedSummary();
        updatePerformanceOptSummary();
        updateShortcutPreference();
    }

    public final void updateProcessingSpeedSummary() {
        if (processingSpeedPreference != null) {
            ProcessingSpeedManager handler = new ProcessingSpeedManager(context);
            processingSpeedPreference.setSummary(handler.getModeLabel());
            // seslSetSummaryColor: vendor-only Preference call; the summary keeps the theme colour.
        }
    }

    public final void updateCustomizationSummary() {
        // Skipped when the service is restricted; customizationPreference is not null-checked
        // here.
        if (!CustomizationServiceHelper.isRestricted(context)) {
            customizationPreference.setSummary(getCustomizationStatusText());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // Every preference wired to this listener is a switch, so newValue is expected to be a
        // Boolean.
        boolean isChecked = ((Boolean) newValue).booleanValue();
        // Only the enhanced CPU key sets an event id; other keys log with the empty id.
        String eventId = "";
        if (key.equals(getString(R.string.key_battery_advanced_menu_enhanced_cpu))) {
            enhancedCpuHelper.setEnabled(isChecked);
            eventId = getString(R.string.eventID_MoreBatterySetting_EnhancedProcessing);
        }
        // Logs 1 for on and 0 for off.
        SaLogger.insertEventLog(screenId, eventId, isChecked ? 1L : 0L);
        // Returning false stops the framework from applying newValue. The switch then moves only
        // through updateEnhancedCpuPreference or updateShortcutPreference.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // A preference with no key has nothing to match and is treated as handled.
        if (key == null) {
            return true;
        }
        // Each branch below that starts an activity logs its event only after startActivity
        // returns. A missing activity is logged as an error and shows nothing to the user.
        if (key.equals(getString(R.string.key_battery_advanced_menu_performance_opt_mode))) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_PERFORMANCE_OPTIMIZATION");
            intent.setClass(context, PerformanceOptimizationActivity.class);
            try {
                context.startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.eventID_settings_performance_profile));
            } catch (ActivityNotFoundException e) {
                SemLog.e("CScoreSettingFragment", "Unable to start activity : " + e.getMessage());
            }
        } else if (key.equals(getString(R.string.key_battery_advanced_menu_processing_speed))) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_ENHANCED_PROCESSING");
            intent.setClass(context, EnhancedProcessingActivity.class);
            try {
                context.startActivity(intent);
                SaLogger.insertEventLog(screenId, getString(R.string.eventID_settings_performance_profile));
            } catch (ActivityNotFoundException e) {
                SemLog.e("CScoreSettingFragment", "Unable to start activity : " + e.getMessage());
            }
        } else if (key.equals(getString(R.string.key_dash_board_menu_setting_auto_optimization))) {
            // Uses an implicit action restricted to this app's own package instead of an explicit
            // class.
            Intent intent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY");
            intent.setPackage(context.getPackageName());
            try {
                context.startActivity(intent);
                SaLogger.insertEventLog(context.getResources().getString(R.string.screenID_ScoreBoard)
                        , context.getString(R.string.eventID_ScoreBoardItem_MelvoTia));
            } catch (ActivityNotFoundException e) {
                SemLog.e("CScoreSettingFragment", "Unable to start activity : " + e.getMessage());
            }
        } else if (key.equals(getString(R.string.key_dash_board_menu_setting_shortcut))) {
            boolean currentStatus = shortcutHelper.isAppIconEnabled();
            // Logs the action being requested: 1 when the icon is currently hidden and will be
            // added, 0 when it is shown and will be removed.
            SaLogger.insertEventLog(screenId, context.getString(R.string.event_settings_add_shortcut), currentStatus ? 0L : 1L);
            // Adding happens at once; removing first asks for confirmation through the dialog.
            if (!currentStatus) {
                addOrRemoveShortcut(true);
            } else {
                showRemoveShortcutDialog();
            }
        } else if (key.equals(getString(R.string.key_dash_board_menu_setting_about_page))) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_ABOUT_ACTIVITY");
            intent.setClass(context, AboutActivity.class);
            try {
                context.startActivity(intent);
                SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_More_AboutWelraTia));
            } catch (ActivityNotFoundException e) {
                SemLog.e("CScoreSettingFragment", "Unable to start activity : " + e.getMessage());
            }
        } else if (key.equals(getString(R.string.key_dash_board_menu_setting_contact_us))) {
            Intent intent = IntentFactory.buildVocIntent(context, null, null, null, null);
            try {
                // Started from this fragment with request code 1001 rather than through
                // context.startActivity.
                startActivityForResult(intent, 1001);
                SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_More_ContactUs));
            } catch (ActivityNotFoundException e) {
                SemLog.e("CScoreSettingFragment", "Unable to start activity : " + e.getMessage());
            }
        } else if (key.equals(getString(R.string.key_settings_customization_service))) {
            CustomizationServiceHelper.openSettings(context);
        }
        // Every click on a keyed preference reports handled, including keys no branch matches.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for use by the helpers and update methods; onAttach runs before onCreate, so
        // context is set when onCreate builds the helpers.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i("CScoreSettingFragment", "onCreate");
        screenId = getString(R.string.screen_DashBoardMenuSetting);
        // The hierarchy must exist before initPreferences calls findPreference.
        addPreferencesFromResource(R.xml.preference_dash_board_menu_setting);
        enhancedCpuHelper = new EnhancedCpuManager(context);
        performanceOptHelper = new LowHeatMode(context);
        // The shortcut helper gets the application context.
        shortcutHelper = new LauncherIconUtil(context.getApplicationContext());
        initPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, since the status and update availability can change while
        // another screen is open.
        updateCustomizationSummary();
        updateAboutDotVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before refreshing means a change arriving in between still triggers an
        // update.
        registerObservers();
        refreshAllStates();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("CScoreSettingFragment", "onStop");
        unregisterObservers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            // A search launch passes the target key in the intent. A matching preference is
            // scrolled into view and marked as the searched item.
            String key = SettingSearchUtils.takeFragmentArg(intent);
            SemLog.d("CScoreSettingFragment", "search key : " + key);
            if (key != null && !TextUtils.isEmpty(key)) {
                Preference preference = findPreference(key);
                if (preference != null) {
                    SettingSearchUtils.scrollToPreference(getListView(), (PreferenceGroup.PreferencePositionCallback) getListView().getAdapter(), key);
                    SettingSearchUtils.markAsSearchedView(preference.getExtras());
                }
            }
        }
        // Run here, once the fragment is attached to an activity with a fragment manager.
        attachDialogListener();
    }

    @Override
    public void onDialogNegativeClick(int buttonType, PkgUid pkgUid) {
        SaLogger.insertEventLog(screenId, context.getString(R.string.event_settings_remove_shortcut_cancel));
    }

    @Override
    public void onDialogPositiveClick(int buttonType, PkgUid pkgUid) {
        // Runs after the user confirms removal in the dialog from showRemoveShortcutDialog.
        addOrRemoveShortcut(false);
        SaLogger.insertEventLog(screenId, context.getString(R.string.event_settings_remove_shortcut_ok));
    }
}
