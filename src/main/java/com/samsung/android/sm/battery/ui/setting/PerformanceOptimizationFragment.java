/*
 * Lets the user pick between two performance modes, shown as two selectable items and backed by an
 * activity-scoped SettingObserverViewModel. Clicks write 0 or 1 into the view model. Its LiveData
 * drives applyMode, which checks one item, unchecks the other and logs the mode. On each start, an
 * "extra_option" in the launch intent highlights one item, and the view model is asked to refresh
 * its value.
 */
package com.samsung.android.sm.battery.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.logging4.SaLogger;
import app.battery.ui2.SettingObserverViewModel;
import app.databinding.SelectableItemBinding;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import app.util5.SettingSearchUtils;

public class PerformanceOptimizationFragment extends Fragment {

    public String mScreenId;
    public SettingObserverViewModel mViewModel;
    public SelectableItemBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an activity, the view model and the screen id stay null.
            return;
        }

        // Scoped to the activity, so fragments of the same activity share one instance and it
        // survives configuration changes.
        mViewModel = new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(SettingObserverViewModel.class);

        mScreenId = activity.getString(R.string.screenID_PerformanceOpt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_performance_optimization, container, false);
        bindClickListeners();
        observeMode();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("PerformanceOptimizationFragment", "onStart");

        if (getActivity() != null) {
            // Runs on every start, so the same intent highlights its item again each time the
            // screen returns.
            processIntentOption(getActivity().getIntent());
        }

        mViewModel.refreshValue();
    }

    public final void bindClickListeners() {
        // comfortItem writes 0 and standardItem writes 1. This matches applyMode, which checks
        // comfortItem for 0 and standardItem for 1.
        binding.comfortItem.setOnClickListener(this::onStandardClick);
        binding.standardItem.setOnClickListener(this::onComfortClick);
    }

    public final void processIntentOption(Intent intent) {
        if (intent == null) {
            return;
        }

        // -1 marks a missing extra. 0 highlights comfortItem, 1 highlights standardItem, and any
        // other value does nothing.
        int option = intent.getIntExtra("extra_option", -1);
        if (option == -1) {
            return;
        }

        if (option == 0) {
            openOptionDetail(binding.comfortItem);
        } else if (option == 1) {
            openOptionDetail(binding.standardItem);
        }
    }

    public final void openOptionDetail (View target) {
        Bundle bundle = new Bundle();
        bundle = SettingSearchUtils.markAsSearchedView(bundle);
        SettingSearchUtils.highlightIfSearched(target, bundle);
    }

    private void onStandardClick(View v) {
        mViewModel.setValue(0);
    }

    private void onComfortClick(View v) {
        mViewModel.setValue(1);
    }

    public final void observeMode() {
        // Observing with the view's lifecycle removes the observer when the view is destroyed.
        // LiveData delivers its current value when the observer attaches, so applyMode also runs,
        // and logs, for the initial value.
        mViewModel.getLiveData().observe(getViewLifecycleOwner(), v -> applyMode((Integer) v));
    }

    public final void applyMode(int mode) {
        switch (mode) {
            case 0:
                binding.comfortItem.setChecked(true);
                binding.standardItem.setChecked(false);
                SaLogger.insertEventLog(mScreenId, getString(R.string.eventID_PerformanceOpt_Standard));
                break;
            case 1:
                binding.comfortItem.setChecked(false);
                binding.standardItem.setChecked(true);
                SaLogger.insertEventLog(mScreenId, getString(R.string.eventID_PerformanceOpt_Comfort));
                break;
            default:
                // Any value other than 0 or 1 leaves both items unchanged.
                SemLog.d("PerformanceOptimizationFragment", "Shouldn't be here");
                break;
        }
    }
}
