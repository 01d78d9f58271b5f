package com.samsung.android.sm.appmanagement.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util6.DeviceFeatures;
import app.util6.SepLocalCompat;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.databinding.AppLockEntranceBinding;

import androidx.window.embedding.ActivityEmbeddingController;

import app.logging4.SaLogger;

import util.request.SettingsIntents;

/**
 * Card showing the app lock status, which opens app lock settings when tapped.
 */
public class SmartTipsSafetyFragment extends Fragment {
    private static final String TAG = SmartTipsSafetyFragment.class.getSimpleName();
    private Context context;
    private AppLockEntranceBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context is taken here, not in onCreate.
        context = getContext();
        // Inflate the layout of this fragment
        binding = AppLockEntranceBinding.inflate(inflater, container, false/*attachToParent*/);
        setupView();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        SemLog.d(TAG, "onStart");
        // Status is re-read on every start, so changes made in app lock settings show on return.
        updateStatus();
    }

    private void setupView() {
        // Set the title text depending on the device type (phone or tablet)
        binding.descriptionView.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.smart_tips_tablet_safety : R.string.smart_tips_phone_safety);

        // If the context is null, return immediately
        if (context == null) {
            // Without a context the card gets no click listener and does nothing when tapped.
            return;
        }

        // Set click listener for the app lock container
        binding.container.setOnClickListener(this::onAppLockClicked);
    }

    private void onAppLockClicked(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Multi-window blocks opening only when the activity is not embedded.
        if (!ActivityEmbeddingController.getInstance(activity).isActivityEmbedded(activity) && activity.isInMultiWindowMode()) {
            Toast.makeText(activity, R.string.this_feature_doesnt_support_multi_window_text, Toast.LENGTH_SHORT).show();
        } else {
            // The event is logged before the app lock screen launches.
            SaLogger.insertEventLog(context.getString(R.string.screenID_SmartTips), context.getString(R.string.eventAppLock));
            startActivity(SettingsIntents.appLockIntent());
        }
    }

    private void updateStatus() {
        boolean isAppLockEnabled = SepLocalCompat.isAppLockEnabled(context);
        // Set the sub-text of the app lock container depending on the status of the app lock feature
        binding.titleView.setText(isAppLockEnabled ? R.string.on : R.string.off);
    }
}
