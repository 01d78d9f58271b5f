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

import app.battery.usage.AppUsageListController;
import app.battery.usage.ChargingStatusHelper;
import app.battery.usage.DailyAppUsageController;
import app.battery.usage.DailyUsageAdapter;
import app.battery.usage.DailyUsageGraphView;
import app.battery.usage.Last7DaysGraphView;
import app.battery.usage.OnGraphSelectListener;

import app.battery.ui2.BatteryStatsViewModel;

/**
 * Seven-day battery detail screen. One day index drives the date selector, the daily pager, the
 * weekly summary graph, the daily graph and the app list, so they all show the same day. Index 6
 * is today.
 */
public class Last7daysGraphDetailFragment extends AbsBatteryGraphFragment {

    public Context context;

    public DateSelectView dateSelectView;
    public ViewPager2 viewPager;

    public ChargingStatusHelper graphHelper;
    public Last7DaysGraphView summaryHelper;
    public DailyUsageGraphView historyHelper;
    public AppUsageListController statsHelper;
    public DailyUsageAdapter pagerAdapter;

    /**
     * Shared by the date selector and the weekly summary graph, so a tap on either moves every
     * view to that day. The hour argument is always 24.
     */
    public final OnGraphSelectListener dayChangeListener = new OnGraphSelectListener() {
        @Override
        public void onSelected(int index) {
            showDay(index, 24);
        }
    };

    /**
     * Data that is not complete yet is ignored. Once complete, every view is rebound and today is
     * selected, so each update resets the selection to today.
     */
    private void onGraphDataChanged(BatteryUsageSnapshot data) {
        if (data.isComplete()) {
            bindData(data);
            int dayOffset = 6; // Show today data
            showDay(dayOffset, 24);
        }
    }

    /**
     * The observer is tied to the activity's lifecycle, not the fragment's view. It is registered
     * from onActivityCreated, after onCreateView has set the fields used in bindData.
     */
    public void observeViewModel(BatteryStatsViewModel viewModel) {
        viewModel.getLiveData().observe(getActivity(), data -> onGraphDataChanged((BatteryUsageSnapshot) data));
    }

    /**
     * The adapter gets the new data before it is attached to the pager, so the pages are built
     * from the current data.
     */
    public void bindData(BatteryUsageSnapshot data) {
        graphHelper.setData(data);

        pagerAdapter.setBatteryData(data);
        viewPager.setAdapter(pagerAdapter);

        summaryHelper.updateDataSet(data);
        historyHelper.setBatteryData(data);
        statsHelper.setData(data);
        viewPager.j(6, false);
    }

    /**
     * The text update and list refresh run for every selection, whether it comes from the date
     * selector, the summary graph or a pager swipe.
     */
    public void showDay(int dayOffset, int hour) {
        dateSelectView.setDayIndex(dayOffset);
        graphHelper.updateText();

        viewPager.setCurrentItem(dayOffset);

        summaryHelper.updateGraphView(dayOffset);
        statsHelper.refresh(dayOffset, hour);
        historyHelper.showDataSet(dayOffset);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this fragment shares one BatteryStatsViewModel with any other
        // fragment of the same activity.
        ViewModelProvider _viewModelProvider = new ViewModelProvider(getActivity());
        BatteryStatsViewModel _viewModel = _viewModelProvider.get(BatteryStatsViewModel.class);
        observeViewModel(_viewModel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        // The helpers are created here because onCreateView calls bindViews on them, and onAttach
        // always runs first.
        graphHelper = new ChargingStatusHelper(context);

        summaryHelper = new Last7DaysGraphView(context);

        statsHelper = new DailyAppUsageController(context);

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
        // The adapter is created here but only gets data in bindData, once complete data arrives.
        pagerAdapter = new DailyUsageAdapter(context);
        viewPager.g(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void c(int position) {
                super.c(position);
                showDay(position, 24);
            }
        });

        // weekly summary graph
        summaryHelper.bindViews((ViewGroup) graphView);

        // daily graph view
        historyHelper.bindViews((ViewGroup) graphView);

        summaryHelper.setSelectionListener(dayChangeListener);

        // bind list views
        statsHelper.setupViews((ViewGroup) graphView);

        return graphView;
    }
}
