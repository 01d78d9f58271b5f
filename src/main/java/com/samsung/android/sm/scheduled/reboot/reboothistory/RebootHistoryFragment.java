/*
 * Shows when the device last reset automatically and when memory was last cleaned, with links into
 * two settings screens. onAttach stores the context and builds the prefs reader, and onCreateView
 * inflates the binding and wires the clicks. onResume then refreshes the status text, the
 * last-clean text and the history section from the prefs every time the screen returns. The update
 * methods use binding, context and rebootHistoryHelper, so they work only after onAttach and
 * onCreateView have run.
 */
package com.samsung.android.sm.scheduled.reboot.reboothistory;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.context.SecurityPrefs;

import app.databinding.RebootHistoryBinding;

import java.util.concurrent.TimeUnit;

import app.reboot2.RebootHistoryPrefs;

import app.util5.FeatureCheckUtils;
import app.util5.RebootUtils;
import app.util5.TimeUtils;

public class RebootHistoryFragment extends Fragment {
    private static final String TAG = "DC.RebootHistoryFragment";
    public RebootHistoryBinding binding;
    /**
     * Set in onAttach and used for resources, prefs and starting activities.
     */
    public Context context;
    public RebootHistoryPrefs rebootHistoryHelper;

    private void onAutoResetSettingClick(View view) {
        launchSettingsAction("com.samsung.android.sm.ACTION_AUTO_RESET_SETTING");
    }

    private void onAutoOptimizationSettingClick(View view) {
        launchSettingsAction("com.samsung.android.sm.ACTION_AUTO_OPTIMIZATION_SETTING");
    }

    /**
     * Whole elapsed hours above 24 become whole days: 50 hours gives 2 days, 30 hours gives 1 day,
     * and exactly 24 stays as 24 hours. A time in the future gives a negative hour count.
     */
    public final String formatElapsedTime(long timeInMillis) {
        long timeElapsed = System.currentTimeMillis() - timeInMillis;
        long hours = TimeUnit.MILLISECONDS.toHours(timeElapsed);

        if (hours > 24) {
            long days = hours / 24;
            return context.getResources().getQuantityString(
                    R.plurals.auto_care_elapsed_time_day,
                    (int) days,
                    (int) days
            );
        }

        return context.getResources().getQuantityString(
                R.plurals.auto_care_elapsed_time_hour,
                (int) hours,
                (int) hours
        );
    }

    /**
     * The history section shows only when the auto-reset-time flag is set and a MelvoTia reset
     * time above 0 is stored.
     */
    public final boolean isAlraBexVisible() {
        boolean isAlraBexEnabled = SecurityPrefs.getInstance(context).isAutoResetTimeUpdated();
        return isAlraBexEnabled && rebootHistoryHelper.getMelvoTiaResetLastTime() > 0;
    }

    /**
     * With no clean time stored, only rebootTime changes, and rebootSummary keeps its current
     * text.
     */
    public final void updateLastRebootText() {
        long rebootTime = rebootHistoryHelper.getMemoryCleanLastTime();
        if (rebootTime > 0) {
            binding.rebootSummary.setText(formatElapsedTime(rebootTime));
            binding.rebootTime.setText(TimeUtils.formatDateTimeLocalized(rebootTime));
        } else {
            binding.rebootTime.setText(context.getString(R.string.auto_care_not_yet_happened_description));
        }
    }

    public final void updateRebootStatus() {
        long autoResetLastTime = rebootHistoryHelper.getAutoResetLastTime();
        long melvoTiaResetLastTime = rebootHistoryHelper.getMelvoTiaResetLastTime();
        // The newer of the two reset times is shown; auto reset at 1000 and MelvoTia at 0 gives
        // 1000, and 0 for both falls through to the default texts.
        long timeForDisplay = Math.max(autoResetLastTime, melvoTiaResetLastTime);

        long latestRebootTime = Math.max(autoResetLastTime, melvoTiaResetLastTime);

        if (latestRebootTime > 0) {
            try {
                binding.dateText.setText(formatElapsedTime(timeForDisplay));
                binding.timeText.setText(TimeUtils.formatDateTimeLocalized(latestRebootTime));
            } catch (NumberFormatException e) {
                SemLog.e(TAG, "NumberFormatException : " + e.getMessage());
            }
        } else {
            // With no reset on record, the default on texts show if either check passes; otherwise
            // both texts say off.
            if (FeatureCheckUtils.isAppInstalled(context) || RebootUtils.isSilentAutoResetOn(context)) {
                binding.dateText.setText(context.getString(R.string.reboot_history_auto_reboot_on_default));
                binding.timeText.setText(R.string.reboot_history_auto_reboot_default);
            } else {
                binding.dateText.setText(context.getString(R.string.off));
                binding.timeText.setText(context.getString(R.string.auto_care_reboot_description_status, getString(R.string.off)));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        rebootHistoryHelper = new RebootHistoryPrefs(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            // Clears any views already in the container before inflating, and the inflated view is
            // not attached here.
            container.removeAllViewsInLayout();

        }

        binding = RebootHistoryBinding.inflate(LayoutInflater.from(context), container, false);

        binding.cardTop.setRoundedCorners(15);
        // Both click listeners route through launchSettingsAction, so a missing target activity is
        // logged rather than thrown.
        binding.cardBottom.setOnClickListener(this::onAutoResetSettingClick);

        // The reboot card is shown and made clickable only with perf-mode support; otherwise it
        // keeps its visibility from the layout.
        if (FeatureCheckUtils.isPerfModeSupported()) {
            binding.rebootCard.setVisibility(View.VISIBLE);
            binding.rebootCard.setOnClickListener(this::onAutoOptimizationSettingClick);
        }

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // The texts are refreshed from the prefs on every resume, before super.onResume, so
        // changes made on other screens show when the user returns.
        updateRebootStatus();
        updateLastRebootText();
        updateHistoryVisibility();
        super.onResume();
    }

    public final void updateHistoryVisibility() {
        binding.historyLayout.setVisibility(isAlraBexVisible() ? View.VISIBLE : View.GONE);
    }

    public final void launchSettingsAction(String action) {
        Intent settingsIntent = new Intent(action);
        // Limits resolution of the action to this app's own package.
        settingsIntent.setPackage(context.getPackageName());
        startActivitySafely(settingsIntent);
    }

    public final void startActivitySafely(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "Unable to start activity : " + e.getMessage());
        }
    }
}
