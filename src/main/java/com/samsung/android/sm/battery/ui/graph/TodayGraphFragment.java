/*
 * Shows today's battery summary card, made of a used-percentage line, the charging status views, a
 * usage chart and a short app list. Helpers are made in onAttach, bound in onCreateView and fed
 * from the activity-scoped BatteryStatsViewModel once onActivityCreated registers the observer. A
 * tap on the card or on its detail button opens the full battery usage graph screen through
 * BatteryUsageUtils.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm_cn.R;

import java.util.Locale;

import app.battery.usage.BatteryUsageSnapshot;

import battery.graph.AppUsageListBase;
import battery.graph.BatteryHistoryGraphView;
import battery.graph.ChargingStatusHelper;
import battery.graph.UsageChartView;
import battery.graph.SummaryAppList;

import app.battery3.BatteryUsageUtils;

import app.battery.ui2.BatteryStatsViewModel;

public class TodayGraphFragment extends AbsBatteryGraphFragment {

    public Context context;

    public TextView percentText;

    public ChargingStatusHelper graphHelper;
    public BatteryHistoryGraphView chartHelper;
    public AppUsageListBase statsHelper;

    /**
     * Incomplete snapshots are skipped, so the percentage text and charts keep their previous
     * content.
     */
    private void onGraphDataChanged(BatteryUsageSnapshot data) {
        if (data.isComplete()) {
            // Takes entry 6 of the daily list, the day this card shows, divides its total
            // discharge by 10 and rounds up; a floating value of 457.0 becomes 45.7 and then 46.
            int totalPerDay = (int) Math.ceil(data.getBatteryUsageDailyList().get(6).getTotalDischarge() / 10);

            // The label and the used_percentage text are joined with a space, and the number is
            // formatted with the default locale.
            String percentString = context.getString(R.string.battery_usage_c) + " " + context.getResources().getString(R.string.used_percentage,
                        String.format(Locale.getDefault(), "%d", totalPerDay));
            percentText.setText(percentString);

            updateCharts(data);

            int dayOffset = 6; // Show today data
            showDay(dayOffset, 24);
        }
    }


    /**
     * Shared by both click handlers, so the card body and the detail button open the same screen.
     */
    public final void openBatteryUsage() {
        BatteryUsageUtils.openBatteryUsageGraph(getActivity());
    }

    private void onContainerClick(View view) {
        openBatteryUsage();
    }

    private void onDetailButtonClick(View view) {
        openBatteryUsage();
    }

    /**
     * Registration happens in onActivityCreated, after onCreateView has set percentText and bound
     * the helpers.
     */
    public void observeViewModel(BatteryStatsViewModel viewModel) {
        // The observer is tied to the fragment's view lifecycle. It is registered after
        // onCreateView, so percentText is already set when data arrives.
        viewModel.getLiveData().observe(getViewLifecycleOwner(), data -> onGraphDataChanged((BatteryUsageSnapshot) data));
    }

    /**
     * Only hands the snapshot to the three helpers; nothing is drawn for a day until showDay runs.
     */
    public void updateCharts(BatteryUsageSnapshot data) {
        graphHelper.setData(data);
        chartHelper.updateData(data);
        statsHelper.updateData(data);
    }


    /**
     * There is no date selector or pager here. The list gets 0 as its first argument, where the
     * detail screen passes 100.
     */
    public void showDay(int dayOffset, int hour) {
        graphHelper.updateViews();
        chartHelper.showDayData(dayOffset);
        statsHelper.updateList(0, dayOffset, hour);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the same activity-scoped view model the detail fragment uses, so both read the
        // same snapshots when they share an activity.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
        BatteryStatsViewModel viewModel = viewModelProvider.get(BatteryStatsViewModel.class);
        observeViewModel(viewModel);
    }

    @Override
    public void onAttach(Context context) {
        // The helpers must exist before onCreateView binds them to the layout.
        super.onAttach(context);

        this.context = context;

        graphHelper = new ChargingStatusHelper(context);
        chartHelper = new UsageChartView(context);

        statsHelper = new SummaryAppList(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstances) {
        View graphView = inflator.inflate(R.layout.today_graph_fragment, container, false);

        graphHelper.bindViews((ViewGroup) graphView);

        chartHelper.bindViews((ViewGroup) graphView);

        statsHelper.bindViews((ViewGroup) graphView);

        percentText = graphView.findViewById(R.id.percent_per_day_text);
        TextView detailButton = graphView.findViewById(R.id.view_detail_btn);

        // The whole root view is clickable, not just the button.
        graphView.setOnClickListener(view -> {
            onContainerClick(view);
        });

        detailButton.setOnClickListener(view -> {
            onDetailButtonClick(view);
        });
        return graphView;
    }

}
