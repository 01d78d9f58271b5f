/*
 * Shows a seven-day battery usage detail screen in which a date selector, a pager of daily history
 * pages, a weekly summary graph, a daily graph and an app list all stay on one selected day.
 * onAttach builds the helper objects, onCreateView binds them to the inflated layout and wires
 * their listeners, and onActivityCreated subscribes to the activity-scoped BatteryStatsViewModel.
 * When a complete snapshot arrives, bindData feeds it to every helper and showDay(6, 24) selects
 * the last day. Selections from the date selector, the pager and the graphs all go back through
 * showDay, so each view is updated in one place.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.samsung.android.sm_cn.R;

import app.battery.usage.BatteryUsageSnapshot;

import app.battery.usage.OnGraphSelectListener;

import battery.graph.BatteryHistoryAdapter;
import battery.graph.ChargingStatusHelper;
import battery.graph.DailyUsageGraphView;
import battery.graph.DetailAppList;
import battery.graph.Last7DaysGraphView;
import battery.graph.OnGraphSelectionListener;

import app.battery.ui2.BatteryStatsViewModel;

public class Last7daysGraphDetailFragment extends AbsBatteryGraphFragment {

    public Context context;

    public DateSelectView dateSelectView;
    public ViewPager2 viewPager;

    public ChargingStatusHelper graphHelper;
    public Last7DaysGraphView summaryHelper;
    public DailyUsageGraphView historyHelper;
    public DetailAppList statsHelper;
    public BatteryHistoryAdapter pagerAdapter;

    /**
     * Given to the date selector: picking a day index redraws every view for that day, passing 24
     * as the hour like every whole-day call here.
     */
    public final OnGraphSelectListener dayChangeListener = new OnGraphSelectListener() {
        @Override
        public void onSelected(int index) {
            showDay(index, 24);
        }
    };

    /** The graphs' listener: a day shows that day, an hour bar lists the apps of that hour. */
    public final OnGraphSelectionListener graphListener = new OnGraphSelectionListener() {
        @Override
        public void onDaySelected(int day) {
            showDay(day, 24);
        }

        @Override
        public void onRangeSelected(int day, int hour) {
            // Only the app list is refreshed for the chosen hour; the date selector, pager and
            // graphs stay on their current day. The 100 matches the first argument showDay passes.
            statsHelper.updateList(100, day, hour);
        }
    };

    /**
     * Snapshots whose isComplete is false are ignored, so the helpers are never fed partial data;
     * a complete one is bound and then day 6 is shown.
     */
    private void onGraphDataChanged(BatteryUsageSnapshot data) {
        if (data.isComplete()) {
            bindData(data);
            int dayOffset = 6; // Show today data
            showDay(dayOffset, 24);
        }
    }

    /**
     * The observer is tied to the fragment's view lifecycle, not the activity's. It is registered
     * from onActivityCreated, after onCreateView has set the fields used in bindData.
     */
    public void observeViewModel(BatteryStatsViewModel viewModel) {
        viewModel.getLiveData().observe(getViewLifecycleOwner(), data -> onGraphDataChanged((BatteryUsageSnapshot) data));
    }

    /**
     * Pushes one snapshot into each helper. The adapter is set again on every call so the pager
     * rebuilds its pages from the new data, and setCurrentItem(6, false) then jumps to the last
     * page without animation. Because of the page callback registered in onCreateView, this jump
     * can itself call showDay before onGraphDataChanged does.
     */
    public void bindData(BatteryUsageSnapshot data) {
        graphHelper.setData(data);

        pagerAdapter.setData(data);
        viewPager.setAdapter(pagerAdapter);

        summaryHelper.updateDataSet(data);
        historyHelper.updateData(data);
        statsHelper.updateData(data);
        viewPager.setCurrentItem(6, false);
    }

    /**
     * The single place where a day selection is applied. It moves the date selector, refreshes the
     * charging views, turns the pager, highlights the summary graph, reloads the app list for the
     * hour and redraws the daily graph. The setCurrentItem call can fire onPageSelected, which
     * calls showDay again with the same position.
     */
    public void showDay(int dayOffset, int hour) {
        dateSelectView.setDayIndex(dayOffset);
        graphHelper.updateViews();

        // Pager positions equal day offsets, with 6 as the last page.
        viewPager.setCurrentItem(dayOffset);

        summaryHelper.updateView(dayOffset);
        statsHelper.updateList(100, dayOffset, hour);
        historyHelper.showDayData(dayOffset);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the provider to the activity lets any other fragment of the same activity that
        // asks for BatteryStatsViewModel get the same instance and data.
        ViewModelProvider _viewModelProvider = new ViewModelProvider(getActivity());
        BatteryStatsViewModel _viewModel = _viewModelProvider.get(BatteryStatsViewModel.class);
        observeViewModel(_viewModel);
    }

    @Override
    public void onAttach(Context context) {
        // The helpers are built here, before onCreateView, because onCreateView calls bindViews
        // and initView on them.
        super.onAttach(context);

        this.context = context;

        graphHelper = new ChargingStatusHelper(context);

        summaryHelper = new Last7DaysGraphView(context);

        statsHelper = new DetailAppList(context);

        historyHelper = new DailyUsageGraphView(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstances) {
        View graphView = inflator.inflate(R.layout.last_7days_graph_detail_fragment, container, false);

        dateSelectView = graphView.findViewById(R.id.date_select_view);
        dateSelectView.initViews();
        dateSelectView.setGraphClickListener(dayChangeListener);

        graphHelper.bindViews((ViewGroup) graphView);

        viewPager = graphView.findViewById(R.id.weekly_history_graph_view_pager);
        // The adapter is only set on the pager in bindData, so the pager stays empty until the
        // first complete snapshot.
        pagerAdapter = new BatteryHistoryAdapter(context);
        // Swiping to a page redraws every other view for that day.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                showDay(position, 24);
            }
        });

        // weekly summary graph
        summaryHelper.bindViews((ViewGroup) graphView);

        // daily graph view
        historyHelper.initView((ViewGroup) graphView);
        // Both graphs share graphListener: a day tap in either redraws everything, while an hour
        // tap only reloads the list.
        historyHelper.setListener(graphListener);

        summaryHelper.setListener(graphListener);

        // bind list views
        statsHelper.bindViews((ViewGroup) graphView);

        return graphView;
    }
}
