/*
 * Runs a payment safety screen with a switch row and a row that opens the excluded-apps list.
 * onAttach creates the helpers and a fragment-scoped DeleteListViewModel, whose excluded app list
 * drives the summary text. onCreateView inflates the binding and checks in the background whether
 * the EULA is agreed; the result enables or dims both rows on the UI thread. onResume syncs the
 * switch with the view model and reloads the excluded apps.
 */
package com.samsung.android.sm.security.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm.databinding.PaymentSafetyBinding;
import com.samsung.android.sm.common.util.AppInfoHelper;
import com.samsung.android.sm.common.util.TaskRunner;
import com.samsung.android.sm.excludelist.DeleteListViewModel;
import com.samsung.android.sm.excludelist.ExcludedApp;
import com.samsung.android.sm.security.model.eula.EulaModel;

import java.util.List;

public class PaymentSafetyFragment extends Fragment {

    private static final String TAG = "PaymentSafetyFragment";

    private Context mContext;
    private PaymentSafetyBinding mBinding;
    private DeleteListViewModel mExcludeViewModel;
    private AppInfoHelper mSafetyHelper;
    private EulaModel mSafetyModel;

    public static PaymentSafetyFragment newInstance() {
        return new PaymentSafetyFragment();
    }

    /**
     * Falls back to a lookup by package name when the stored label is empty.
     */
    private String getAppLabel(ExcludedApp app) {
        String label = app.getLabel();
        if (label.isEmpty()) {
            label = mSafetyHelper.getApplicationLabel(app.getPackageName());
        }
        return label;
    }

    private void onToggleClick(View v) {
        // The click listener is on the whole row, so the switch is flipped by hand and its new
        // value, the inverse of the current one, is stored in the view model.
        boolean enabled = mBinding.safetySwitch.isChecked();
        mBinding.safetySwitch.setChecked(!enabled);
        mExcludeViewModel.setSwitchEnabled(!enabled);
    }

    /**
     * Shows at most the first two labels: one app gives just its label, two or more apps give "A,
     * B" even if there are five, and an empty or null list hides the text.
     */
    private void updateExcludedAppsText(List apps) {
        if (apps != null) {
            int count = apps.size();
            if (count == 1) {
                mBinding.excludedAppsText.setText(getAppLabel((ExcludedApp) apps.get(0)));
                mBinding.excludedAppsText.setVisibility(View.VISIBLE);
            } else if (count > 1) {
                String desc = getAppLabel((ExcludedApp) apps.get(0)) + ", " +
                        getAppLabel((ExcludedApp) apps.get(1));
                mBinding.excludedAppsText.setText(desc);
                mBinding.excludedAppsText.setVisibility(View.VISIBLE);
            } else {
                mBinding.excludedAppsText.setVisibility(View.GONE);
            }
        } else {
            mBinding.excludedAppsText.setVisibility(View.GONE);
        }
    }

    private void loadStatus() {
        // isAgreed runs off the main thread through TaskRunner; the resulting view update is
        // posted back to the UI thread.
        TaskRunner.getInstance().execute(() -> refreshSafetyState());
    }

    private void openExcludedApps(View v) {
        Intent intent = new Intent();
        intent.setAction("com.samsung.android.sm.ACTION_EXCLUDED_APPS");
        intent.putExtra("extra_list_type", 3);
        mContext.startActivity(intent);
    }

    private void updateButtons(boolean safety) {
        mBinding.excludedAppsLayout.setEnabled(safety);
        // Disabled rows are drawn at 40% opacity and enabled rows fully opaque.
        mBinding.excludedAppsLayout.setAlpha(safety ? 1.0f : 0.4f);
        mBinding.safetySwitchLayout.setEnabled(safety);
        mBinding.safetySwitchLayout.setAlpha(safety ? 1.0f : 0.4f);
    }

    private View createView() {
        mBinding = PaymentSafetyBinding.inflate(LayoutInflater.from(mContext));
        mBinding.excludedAppsLayout.setRoundedCorners(15);
        mBinding.excludedAppsLayout.setOnClickListener(this::openExcludedApps);
        mBinding.safetySwitchLayout.setOnClickListener(this::onToggleClick);
        loadStatus();
        return mBinding.getRoot();
    }

    private void updateButtonsAsync(boolean safety) {
        updateButtons(safety);
    }

    private void refreshSafetyState () {
        boolean safety = mSafetyModel.isAgreed();
        try {
            // Posting to a view of the binding runs updateButtons on the UI thread; a
            // NullPointerException is caught and logged rather than thrown from the background
            // task.
            mBinding.excludedAppsLayout.post(() -> updateButtonsAsync(safety));
        } catch(NullPointerException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Enabling also notifies the view model, while disabling only dims the rows.
     */
    public void setSafetyEnabled(boolean enabled) {
        updateButtons(enabled);
        if (enabled) {
            mExcludeViewModel.onPaymentSafetyEnabled();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mSafetyHelper = new AppInfoHelper(mContext);
        mSafetyModel = new EulaModel(mContext);

        // Scoped to this fragment rather than the activity, so this view model lives and dies with
        // the fragment.
        mExcludeViewModel = ((DeleteListViewModel) ViewModelProviders.of(this)
            .get(DeleteListViewModel.class));
        // With the fragment as owner, updates arrive only while it is at least started, by which
        // point onCreateView has created mBinding.
        mExcludeViewModel.getExcludedAppList().observe(this, (apps) -> updateExcludedAppsText((List) apps));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the switch from the view model, which holds the value last set by
        // onToggleClick.
        mBinding.safetySwitch.setChecked(mExcludeViewModel.isSwitchEnabled());
        mExcludeViewModel.loadExcludedAppList();
    }
}
