/*
 * Preference screen for the MelvoTia feature, built from an XML resource in onCreate. It reads
 * state through MelvoTiaHelper, AlraBexSettings, RebootHistoryPrefs and PrivacyGate. On creation
 * it binds the preferences, marks the auto-restart entry when opened from settings search, and
 * cancels both MelvoTia notifications. Every onStart refreshes the two elapsed-time descriptions,
 * clears the auto-reset-updated flag, and rebuilds the auto-restart summary. The junk-clean switch
 * saves its value directly except when turning it on needs the third-party access dialog, which
 * then sets the switch itself on agreement.
 */
package com.samsung.android.sm.melvotia.ui;

import melvotia.MelvoTiaHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.sm.common.privacy.PrivacyDialogHelper;
import com.samsung.android.sm.privacy.ThirdPartyAccessDialog;
import com.samsung.android.sm.common.view.DcPreference;
import com.samsung.android.sm.common.view.DcSwitchPreference;
import com.samsung.android.sm.scheduled.reboot.autorestart.AlarmRepeatButton;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

import java.util.concurrent.TimeUnit;

import app.reboot.AlraBexConfig;
import app.reboot.AlraBexSettings;

import app.reboot2.RebootHistoryPrefs;

import app.util5.FeatureCheckUtils;
import app.util5.SettingSearchUtils;

import app.context.PrivacyGate;
import app.context.SecurityPrefs;

import app.logging4.SaLogger;

import app.util6.DeviceFeatures;

public class MelvoTiaFragment extends PreferenceFragmentCompat implements
        Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * All preference fields may be null if the XML lacks their key, so each use below checks for
     * null first.
     */
    public DcSwitchPreference junkCleanSwitch;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate, so it is available to
     * everything created there.
     */
    public Context context;
    public String screenId;
    public PrivacyGate accessChecker;
    public MelvoTiaHelper settings;
    public AlraBexSettings rebootSchedule;
    public RebootHistoryPrefs rebootHistory;
    public DcPreference autoRestartPreference;
    public MelvoTiaHelpDescriptionPreference helpPreference;
    public MelvoTiaAutoResetDescriptionPreference autoResetPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        accessChecker = new PrivacyGate(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenId = getString(R.string.screenID_MelvoTia);
        settings = new MelvoTiaHelper();
        rebootSchedule = new AlraBexSettings(context);
        rebootHistory = new RebootHistoryPrefs(context);
        addPreferencesFromResource(R.xml.preference_auto_care_settings);
        // The preferences must be inflated before binding them, and bound before the search key
        // can mark autoRestartPreference.
        bindPreferences();
        handleSearchKey();
        // Opening this screen dismisses the suggested (5000) and caution (5001) notifications
        // posted by MelvoTiaNotificationService.
        cancelNotifications();
    }

    @Override
    public void onResume() {
        super.onResume();
        SaLogger.insertScreenFlowLog(screenId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This refresh runs in onStart, so the elapsed times and summary update each time the
        // screen becomes visible again, not only when it is first created.
        updateHelpDescription();
        updateAutoResetDescription();
        clearPendingFlag();
        if (autoRestartPreference != null) {
            autoRestartPreference.setSummary(buildSummary());
        }
    }

    public final void cancelNotifications() {
        NotificationHelper.cancelNotification(context, 5000);
        NotificationHelper.cancelNotification(context, 5001);
    }

    public final void handleSearchKey() {
        if (getActivity() != null) {
            String key = SettingSearchUtils.takeFragmentArg(getActivity().getIntent());
            SemLog.d("MelvoTiaFragment", "search key : " + key);
            // Only the key_auto_restart search target is handled; any other key is logged and
            // ignored.
            if (!TextUtils.isEmpty(key) && TextUtils.equals("key_auto_restart", key) && autoRestartPreference != null) {
                SettingSearchUtils.markAsSearchedView(autoRestartPreference.getExtras());
            }
        }
    }

    public String buildScheduleSummary() {
        // Builds an AlarmRepeatButton only to turn the saved check-day value into text, inflating
        // its layout first.
        AlarmRepeatButton repeatButton = new AlarmRepeatButton(context);
        repeatButton.inflateLayout();
        repeatButton.setCheckDay(rebootSchedule.getCheckDay());
        StringBuilder summary = new StringBuilder();
        summary.append(context.getString(R.string.auto_care_switch_by_schedule_title))
                .append(" : ")
                .append(repeatButton.getTextByCheckDay())
                .append("\u200E")
                .append(rebootSchedule.getTimeText());
        return summary.toString();
    }

    public String buildSwitchSummary() {
        StringBuilder summary = new StringBuilder();
        summary.append(context.getString(R.string.auto_care_switch_title))
                .append(" : ")
                .append(settings.isMelvoTiaEnabled(context) ?
                        context.getString(R.string.on) :
                        context.getString(R.string.off));
        return summary.toString();
    }

    public final String formatElapsedTime(long lastReboot) {
        // Converts whole hours since the last reboot into text. Above 24 hours it shows whole days
        // by integer division, so 50 hours gives 2 days and 24 hours stays as 24 hours.
        final long elapsedMillis = System.currentTimeMillis() - lastReboot;
        final long elapsedHrs = TimeUnit.MILLISECONDS.toHours(elapsedMillis);
        return elapsedHrs > 24L ?
                (context.getResources().getQuantityString(
                        R.plurals.auto_care_elapsed_time_day, (int) elapsedHrs / 24, (int) elapsedHrs / 24)) :
                (context.getResources().getQuantityString(
                        R.plurals.auto_care_elapsed_time_hour, (int) elapsedHrs, (int) elapsedHrs));
    }

    /**
     * The schedule counts only when it is enabled and the user.owner property is set. With neither
     * enabled, the switch line is shown as off; with both, the switch and schedule lines are
     * joined by a newline; with one, only that one is shown.
     */
    public String buildSummary() {
        boolean autoenabled = settings.isMelvoTiaEnabled(context);
        boolean scheduledEnabled = rebootSchedule.isEnabled()
                && DeviceFeatures.isSystemPropertySet("user.owner");
        if (!autoenabled && !scheduledEnabled) {
            return buildSwitchSummary();
        } else if (autoenabled && scheduledEnabled) {
            return buildSwitchSummary() + "\n" + buildScheduleSummary();
        } else {
            return autoenabled ? buildSwitchSummary() : buildScheduleSummary();
        }
    }

    public final void bindPreferences() {
        helpPreference = (MelvoTiaHelpDescriptionPreference)
                findPreference(getString(R.string.key_auto_care_help_desc));
        if (helpPreference != null) {
            // vendor-only seslSetSubheaderRoundedBackground(0) dropped (not in AndroidX Preference)
        }
        autoResetPreference = (MelvoTiaAutoResetDescriptionPreference)
                findPreference(getString(R.string.key_auto_care_auto_restart_desc));
        if (autoResetPreference != null) {
            // vendor-only seslSetSubheaderRoundedBackground(0) dropped (not in AndroidX Preference)
        }
        autoRestartPreference = (DcPreference) findPreference(getString(R.string.key_auto_care_restart));
        if (autoRestartPreference != null) {
            autoRestartPreference.setOnPreferenceClickListener(this);
        }
        junkCleanSwitch = (DcSwitchPreference)
                findPreference(getString(R.string.key_junk_clean_switch));
        if (junkCleanSwitch != null) {
            junkCleanSwitch.setOnPreferenceChangeListener(this);
            // The default for the stored value is the result of isQihooNoticeNeeded, so the
            // switch's initial state depends on it until a value is saved.
            junkCleanSwitch.setChecked(settings.getBoolean(context,
                    "key_auto_clean_junk_file", accessChecker.isQihooNoticeNeeded()));
        }
    }

    public final void clearPendingFlag() {
        // Sets the auto-reset-updated flag back to false each time the screen starts.
        SecurityPrefs.getInstance(context).setAutoResetTimeUpdated(Boolean.FALSE);
    }

    public final void updateHelpDescription() {
        long lastReboot = rebootHistory.getMelvoTiaResetLastTime();
        // A stored time of 0 or less means no MelvoTia reset is recorded, so default text is shown
        // instead of an elapsed time.
        String desc = lastReboot > 0L ?
                formatElapsedTime(lastReboot) :
                context.getString(R.string.reboot_history_auto_care_default);
        if (helpPreference != null) {
            helpPreference.setDescription(desc);
        }
    }

    public final void updateAutoResetDescription() {
        long lastAuto = rebootHistory.getAutoResetLastTime();
        // With no recorded auto reset, the text is the default message when the feature app is
        // installed or AlraBex is enabled, and "off" otherwise.
        String desc = lastAuto > 0L ?
                formatElapsedTime(lastAuto) :
                ((FeatureCheckUtils.isAppInstalled(context) || AlraBexConfig.isAlraBexEnabled(context)) ?
                        context.getString(R.string.reboot_history_auto_care_default) :
                        context.getString(R.string.off));
        if (autoResetPreference != null) {
            autoResetPreference.setDescription(desc);
        }
    }

    public final void showJunkPermissionDialog() {
        // The callback writes the result through accessChecker. Only agreement turns the switch on
        // and logs it with value 1; disagreement leaves the switch off, because onPreferenceChange
        // returned false.
        PrivacyDialogHelper.showThirdPartyAccessDialog(getActivity().getSupportFragmentManager(),
                new ThirdPartyAccessDialog.ThirdPartyAccessCallback() {
                    @Override
                    public void onAgree() {
                        accessChecker.setAutoCleanJunkFile(true);
                        junkCleanSwitch.setChecked(true);
                        SaLogger.insertEventLog(screenId,
                                getString(R.string.eventID_AutoCleanJunkFile_Switch), 1L);
                    }

                    @Override
                    public void onDisagree() {
                        accessChecker.setAutoCleanJunkFile(false);
                    }
                },
                1);
    }

    public final void openAutoRestartActivity() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_RESTART_ACTIVITY");
        intent.setPackage(context.getPackageName());
        try {
            // The intent is limited to this package, and a missing activity is logged rather than
            // thrown.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            SemLog.e("MelvoTiaFragment", "Unable to start activity : " + ex.getMessage());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        String key = preference.getKey();
        boolean enabled = (Boolean) value;
        // A preference without a key accepts the change unchanged.
        if (key == null) {
            return true;
        }
        if (key.equals(getString(R.string.key_junk_clean_switch))) {
            // Turning the switch off, or on while isQihooNoticeNeeded is true, saves the value and
            // logs 1 or 0 at once. Turning it on otherwise shows the dialog and returns false, so
            // the switch does not change yet.
            if (!enabled || new PrivacyGate(context).isQihooNoticeNeeded()) {
                settings.putBoolean(context, "key_auto_clean_junk_file", enabled);
                SaLogger.insertEventLog(screenId,
                        getString(R.string.eventID_AutoCleanJunkFile_Switch),
                        enabled ? 1L : 0L);
            } else {
                showJunkPermissionDialog();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only autoRestartPreference registers this listener, so every click here opens the
        // auto-restart screen.
        openAutoRestartActivity();
        SaLogger.insertEventLog(screenId,
                context.getString(R.string.eventID_MelvoTia_Auto_Restart));
        return true;
    }
}
