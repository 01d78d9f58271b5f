/*
 * Fills the app optimization summary card on the care report screen. Counts come from a
 * ReportCardViewModel shared at activity scope. Each value its LiveData emits goes to
 * updateReportCard, which sets the times and app-count texts, binds icons for the two type rows
 * and shows or hides the badge. Tapping the history area opens the optimization report within this
 * package and logs an event.
 */
package com.samsung.android.sm.carereport.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.AppOptimizeCardFragmentBinding;

import app.logging4.SaLogger;

import viewmodel.ReportCardViewModel;

import com.samsung.android.sm_cn.R;

import java.util.HashMap;
import java.util.Map;

import app.util5.AppIconLoader;

public class AppOptimizeReportCardFragment extends Fragment {

    public final String TAG = "AppOptimizeReportCardFragment";

    public AppOptimizeCardFragmentBinding binding;

    public Context context;

    public ReportCardViewModel viewModel;

    /**
     * Maps the issue codes 1005 and 1006 to their row views, and is rebuilt in every onCreateView
     * because each call inflates a new binding.
     */
    public Map<Integer, OptimizeTypeItemView> typeViews;

    public AppOptimizeReportCardFragment() {
    }

    private void onButtonClick(View v) {
        openOptimizationReport();
        logIssueHistoryScreen();
    }

    public final void logIssueHistoryScreen() {
        String eventSetting = context.getString(R.string.eventID_CareReport_IssueHistory);
        SaLogger.insertEventLog(context.getString(R.string.screenID_CareReport), eventSetting, "0");
    }

    public final void openOptimizationReport() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_REPORT_OPTIMIZATION");
        // This is the same extra key that AppOptimizeActivity requires before it shows anything.
        intent.putExtra("care_report_type", 1008);
        // Setting the package limits resolution of the action to activities in this app.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * The times text passes getTotalTimes twice, once to pick the plural form and once as the
     * number formatted into it. For totalApps 3, the count text uses the plural string with 3.
     * Zero uses a separate no-apps string instead of a plural form.
     */
    public final void updateReportCard(int totalApps) {
        binding.appOptimizeTimeText.setText(context.getResources().getQuantityString(R.plurals.care_report_times_apps_total,
                                                                          viewModel.getTotalTimes(),
                                                                          viewModel.getTotalTimes()));
        if (totalApps == 0) {
            binding.appOptimizeCountText.setText(context.getResources().getString(R.string.care_report_no_apps));
        } else {
            binding.appOptimizeCountText.setText(context.getResources().getQuantityString(R.plurals.care_report_apps_total,
                                                                               totalApps,
                                                                               totalApps));
        }
        for (Map.Entry<Integer, OptimizeTypeItemView> entry : typeViews.entrySet()) {
            OptimizeTypeItemView typeItemView = entry.getValue();
            // Each row receives its issue code before the app icons for that same code are bound
            // to it.
            typeItemView.setOptimizeTypeItemViewType(entry.getKey());
            typeItemView.bindAppIcons(AppIconLoader.getInstance(), viewModel.getAppsForType(entry.getKey()));
        }
        binding.optimizeBadge.setVisibility(viewModel.isHistoryVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Kept as a field so one observer instance serves every registration made in onViewCreated.
     */
    public final Observer<Integer> observer = totalApps -> updateReportCard(totalApps);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (container != null) {
            container.removeAllViewsInLayout();
        }

        binding = AppOptimizeCardFragmentBinding
                .inflate(LayoutInflater.from(context), container, false);

        typeViews = new HashMap<>();
        typeViews.put(1005, binding.appListTypeUnused);
        typeViews.put(1006, binding.appListTypeIssueFound);

        binding.containerOptimizeHistoryLayout.setOnClickListener(this::onButtonClick);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The provider is scoped to the activity, so other fragments that request
        // ReportCardViewModel from the same activity share these counts.
        viewModel = new ViewModelProvider(requireActivity()).get(ReportCardViewModel.class);
        viewModel.getCountsLiveData().observe(getViewLifecycleOwner(), observer);
    }
}
