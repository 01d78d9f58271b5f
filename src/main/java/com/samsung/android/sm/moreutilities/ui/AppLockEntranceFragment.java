/*
 * Builds the app lock entry row and keeps it in step with the device state. onCreateView inflates
 * the binding and wires the row, and onStart shows On or Off from SepLocalCompat.isAppLockEnabled.
 * A tap shows a toast when the window is split, judged by isMultiWindowMode, and otherwise logs an
 * event and opens the app lock settings intent. The binding and context are set in onCreateView,
 * and every later method reads them.
 */
package com.samsung.android.sm.moreutilities.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.databinding.AppLockEntranceBinding;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.embedding.EmbeddingPolicy;

import app.util6.SepLocalCompat;
import app.util6.Reflection;

import util.request.SettingsIntents;

import app.logging4.SaLogger;

import java.lang.reflect.Field;

public class AppLockEntranceFragment extends Fragment {
    public static final String TAG = AppLockEntranceFragment.class.getSimpleName();
    /**
     * Taken once in onCreateView. It can be null, and setupViews checks for that before it adds
     * the click listener.
     */
    public Context context;
    /**
     * Assigned in onCreateView, so setupViews and updateStatusText must run only after inflation.
     */
    public AppLockEntranceBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        context = getContext();
        binding = AppLockEntranceBinding.inflate(inflater, container, false);

        setupViews();
        return binding.getRoot();
    }

    public final void setupViews() {
        binding.descriptionView.setText(R.string.title_app_protection);
        // With no context the row still shows its description, but it gets no click listener, so
        // tapping it does nothing.
        if (context == null) {
            return;
        }
        binding.container.setOnClickListener(this::onAppLockClicked);
    }

    @Override
    public void onStart() {
        super.onStart();
        SemLog.d(TAG, "onStart");
        // The status is read again on every onStart, so coming back from the settings screen shows
        // the state just chosen there.
        updateStatusText();
    }

    public final void updateStatusText() {
        boolean enabled = SepLocalCompat.isAppLockEnabled(context);
        binding.titleView.setText(enabled ? R.string.on : R.string.off);
    }

    private void onAppLockClicked(View view) {
        Activity activity = getActivity();
        // In split or staged windows the settings screen is not opened at all. Only the toast is
        // shown.
        if (isMultiWindowMode()) {
            Toast.makeText(activity, R.string.this_feature_doesnt_support_multi_window_text,
                    Toast.LENGTH_SHORT).show();
        } else {
            SaLogger.insertEventLog(context.getString(R.string.screenID_SmartTips),
                    context.getString(R.string.eventAppLock));
            startActivity(SettingsIntents.appLockIntent());
        }
    }

    /**
     * Returns true when the activity reports multi-window and is not embedded, or when the
     * reflected field is nonzero. For example, an embedded activity in multi-window whose field
     * reads 0 gives false.
     */
    public boolean isMultiWindowMode() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        // Stays 0 if the reflected configuration is null or any reflection step throws. In that
        // case only the activity check decides the result.
        int windowingMode = 0;
        try {
            // Reads the hidden windowConfiguration field of the current Configuration through
            // reflection, then reads its mStage field as an int.
            Field displayConfigurationWindowConfiguration = Reflection
                    .findField(getResources().getConfiguration().getClass(), "windowConfiguration");
            Object windowConfiguration = displayConfigurationWindowConfiguration
                    .get(getResources().getConfiguration());
            if (windowConfiguration != null) {
                Field windowingModeField = Reflection
                        .findField(windowConfiguration.getClass(), "mStage");
                windowingMode = (int) Reflection.getFieldValue(windowConfiguration, 0,
                        windowingModeField);
            }
        } catch (Exception e) {
            // Failures are only logged, so a device without these fields falls back to the plain
            // multi-window check.
            SemLog.w(TAG, "err", e);
        }

        return (!EmbeddingPolicy.getInstance().isEmbedded(activity) && activity.isInMultiWindowMode()) || windowingMode != 0;
    }
}
