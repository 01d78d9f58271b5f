/*
 * Shows the screen that asks to allow the storage runtime permission. The host passes its button
 * frame to setupView, which relabels the buttons as deny and allow and wires them. Deny returns to
 * "OnBoardingFragment". Allow sets the runtime-permission flag, starts the init service, enables
 * the app health check, schedules a database update and then opens "DashBoardFragment". Margins
 * come from the base class on view creation and on configuration change.
 */
package com.samsung.android.sm.privacy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.context.SecurityPrefs;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import navigation.DashBoardCallback;

import app.util5.AppUtils;

import app.almetia.AppHealthPrefs;
import app.almetia.IafdUtils;

public class RuntimePermissionFragment extends PrivacyBaseFramgment {

    private Context context;
    /**
     * Built from the application context.
     */
    private PrivacyNoticeStore privacyPreferences;
    private DashBoardCallback navigator;
    private FrameLayout rootView;
    private Button cancelButton;
    private Button continueButton;
    private TextView declareView;
    private LinearLayout contentLayout;
    private LinearLayout bodyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The hosting activity must implement DashBoardCallback, or this cast throws.
        navigator = (DashBoardCallback) getActivity();
        privacyPreferences = new PrivacyNoticeStore(context.getApplicationContext());
        SemLog.d("RuntimePermissionFragment", "onCreate");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        SemLog.d("RuntimePermissionFragment", "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.runtime_permission_fragment, container, false);
        declareView = (TextView) rootView.findViewById(R.id.runtime_permission_declare);
        declareView.setText(context.getString(R.string.runtime_permission_sub_title, context.getString(R.string.app_name)));

        TextView storagePermissionText = rootView.findViewById(R.id.storage_permission);
        // The divider string is placed in front of the storage title.
        storagePermissionText.setText(getString(R.string.divider_symbol_with_spaces) + getString(R.string.title_storage));

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
        // bodyLayout stays null until setupView runs, and the base class skips all margins while
        // it is null.
        applyResponsiveMargins(declareView, contentLayout, bodyLayout);

        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        applyResponsiveMargins(declareView, contentLayout, bodyLayout);
    }

    /**
     * rootView must be non-null and contain cancel_btn and continue_btn, or these calls throw a
     * NullPointerException.
     */
    public void setupView(FrameLayout rootView) {
        this.rootView = rootView;
        // The button row is the host frame's content view; the margin calls use it as the button
        // layout.
        bodyLayout = (LinearLayout) this.rootView.findViewById(R.id.content);
        cancelButton = this.rootView.findViewById(R.id.cancel_btn);
        cancelButton.setText(R.string.deny);
        continueButton = this.rootView.findViewById(R.id.continue_btn);
        continueButton.setText(R.string.allow);

        cancelButton.setOnClickListener(this::onDenyClicked);
        continueButton.setOnClickListener(this::onAllowClicked);
    }

    private void onDenyClicked(View view) {
        navigator.navigateTo("OnBoardingFragment");
    }

    private void onAllowClicked(View view) {
        SemLog.secV("RuntimePermissionFragment", "allowRuntimePermission");
        // Writes the same SecurityPrefs flag that PrivacyNoticeStore.setRuntimePermissionGranted
        // writes.
        SecurityPrefs.getInstance(context).setRuntimePermissionCheck(true);
        AppUtils.startInitService(context, true);

        AppHealthPrefs healthPrefs = new AppHealthPrefs();
        healthPrefs.setCheckEnabled(true);

        // Scheduled 1000 ms, one second, after the current time.
        IafdUtils.scheduleUpdateDb(System.currentTimeMillis() + 1000);
        // Navigation comes last, after every flag and service call above has run.
        navigator.navigateTo("DashBoardFragment");
    }
}
