/*
 * Fills an auto care summary card from a reboot history store. The card shows time since the last
 * automatic memory clean (with junk files when that option is on) and since the last automatic
 * restart. Tapping the card starts the auto care activity by action within a fixed package and
 * logs an event. onAttach builds the store and settings helper, and onCreateView builds the
 * binding, both before onStart reads them. onStart recomputes every text, so returning to the
 * screen picks up new timestamps.
 */
package com.samsung.android.sm.carereport.ui;

import melvotia.MelvoTiaHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.databinding.MelvoTiaHistoryBinding;

import app.logging4.SaLogger;

import com.samsung.android.sm_cn.R;

import java.util.concurrent.TimeUnit;

import app.reboot.AlraBexSettings;

import app.reboot2.RebootHistoryPrefs;

import app.util5.FeatureCheckUtils;

import app.context.PrivacyGate;

import app.context.SecurityPrefs;

public class MelvoTiaHistoryFragment extends Fragment {
    public Context context;
    public MelvoTiaHistoryBinding binding;
    public RebootHistoryPrefs historyStore;
    public AlraBexSettings rebootChecker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.historyStore = new RebootHistoryPrefs(context);
        rebootChecker = new AlraBexSettings(this.context);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is cleared without a layout request before the binding is inflated
        // unattached under it.
        if (container != null) {
            container.removeAllViewsInLayout();
        }
        binding = MelvoTiaHistoryBinding.inflate(LayoutInflater.from(this.context), container, false);
        binding.summaryContainer.setRoundedCorners(15);
        binding.summaryContainer.setOnClickListener(this::openMelvoTiaActivity);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        updateJunkCleanStatus();
        updateRebootStatus();
        updateDividerVisibility();
    }

    private void openMelvoTiaActivity(View v) {
        // A missing target activity is only logged. The event log is then skipped because it
        // follows startActivity inside the try.
        try {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_START_AUTO_CARE_ACTIVITY");
            intent.setPackage("com.samsung.android.sm_cn");
            startActivity(intent);
            SaLogger.insertEventLog(context.getString(R.string.screenID_CareReport),
                    context.getString(R.string.eventID_CareReport_AutoOptimization));
        } catch (ActivityNotFoundException e) {
            Log.e("MelvoTiaHistoryFragment", "Unable to start activity : " + e.getMessage());
        }
    }

    public final String formatElapsedTime(long timestamp) {
        // Whole hours since the timestamp, truncated. Above 24 hours the text switches to whole
        // days: 50 hours gives 50/24 = 2 days. Exactly 24 hours still shows 24 hours.
        long elapsedHours = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - timestamp);
        return elapsedHours > 24L
                ? context.getResources().getQuantityString(R.plurals.auto_care_elapsed_time_day, (int) (elapsedHours / 24L), (int) (elapsedHours / 24L))
                : context.getResources().getQuantityString(R.plurals.auto_care_elapsed_time_hour, (int) elapsedHours, (int) elapsedHours);
    }

    /**
     * Both the SecurityPrefs flag and a positive recorded reset time are required. The flag is
     * checked first, so the store is not read when it is false.
     */
    public final boolean isMelvoTiaEnabled() {
        SecurityPrefs prefs = SecurityPrefs.getInstance(context);
        if (!prefs.isAutoResetTimeUpdated()) {
            return false;
        }
        long resetLastTime = historyStore.getMelvoTiaResetLastTime();
        return resetLastTime > 0L;
    }

    public final void updateJunkCleanStatus() {
        MelvoTiaHelper helper = new MelvoTiaHelper();
        PrivacyGate gate = new PrivacyGate(getContext());
        boolean isJunkCleanEnabled = helper.getBoolean(context, "key_auto_clean_junk_file", gate.isQihooNoticeNeeded());

        // Only the enabled case sets the subtitle; otherwise the text inflated from the layout
        // remains.
        if (isJunkCleanEnabled) {
            binding.subtitleView.setText(context.getString(R.string.auto_care_memory_and_junk_clean_title));
        }

        // The same flag picks both which timestamp is read and which placeholder is shown when no
        // clean has been recorded.
        long lastCleanTime = isJunkCleanEnabled
                ? historyStore.getMemoryJunkFileCleanLastTime()
                : historyStore.getMemoryCleanLastTime();

        // A positive time fills the value with elapsed time and the unit with the localized date.
        // Zero means no clean was recorded, and then only the unit text is set.
        if (lastCleanTime > 0L) {
            binding.valueView.setText(formatElapsedTime(lastCleanTime));
            binding.unitView.setText(app.util5.TimeUtils.formatDateTimeLocalized(lastCleanTime));
        } else if (isJunkCleanEnabled) {
            binding.unitView.setText(context.getString(R.string.auto_care_not_yet_memory_and_junk_file_clean_description));
        } else {
            binding.unitView.setText(context.getString(R.string.auto_care_not_yet_happened_description));
        }
    }

    public final void updateRebootStatus() {
        long rebootLastTime = historyStore.getMelvoTiaResetLastTime();
        // There are three cases. A recorded restart shows elapsed time and date. With no restart
        // yet but the app installed or the checker enabled, default "not yet" texts are shown.
        // Otherwise both views read "off", with the off string inserted into the status format.
        if (rebootLastTime > 0L) {
            binding.emptyTitleView.setText(formatElapsedTime(rebootLastTime));
            binding.emptyDescriptionView.setText(app.util5.TimeUtils.formatDateTimeLocalized(rebootLastTime));
        } else if (FeatureCheckUtils.isAppInstalled(context) || rebootChecker.isEnabled()) {
            binding.emptyTitleView.setText(context.getString(R.string.reboot_history_auto_care_default));
            binding.emptyDescriptionView.setText(context.getString(R.string.auto_care_restart_not_yet_happened_description));
        } else {
            binding.emptyTitleView.setText(context.getString(R.string.off));
            binding.emptyDescriptionView.setText(context.getString(R.string.auto_care_reboot_description_status, getString(R.string.off)));
        }
    }

    public final void updateDividerVisibility() {
        // The restart section is visible only when isMelvoTiaEnabled passes both of its checks.
        binding.emptyLayout.setVisibility(isMelvoTiaEnabled() ? View.VISIBLE : View.GONE);
    }

}
