/*
 * Summary card for usage since the last full charge, made of a basic graph, a time view and a top
 * app list that onAttach creates and onCreateView binds to the layout. Each delivery from the
 * activity-scoped view model is stored, bound and redrawn, and onResume repeats this with the
 * stored set. getTitle returns the time view's accessibility text.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm_cn.R;

import app.battery.data2.BatteryDataSet;
import battery.util.BatteryUsageUtils;
import app.battery.ui2.BatteryStatsViewModel;

public class LastFullChargeGraphFragment extends AbsBatteryGraphFragment {

    private Context context;
    private LastFullChargeGraphView graphView;
    private BatteryUsageAppListView summaryView;
    private BatteryTimeView detailView;
    private BatteryDataSet lastFullChargeData;

    /**
     * Keeps the set so onResume can rebind it when the fragment comes back.
     */
    private void onUsageChanged(BatteryDataSet data) {

        this.lastFullChargeData = data;
        bindUsageData(lastFullChargeData);
        graphView.updateGraphView(true);
        detailView.updateText();
        summaryView.updateAppList(0, 0, 0);
    }

    /**
     * When usage is supported, the graph gets the end time and the screen-off groups, otherwise
     * the start time and the screen-on groups; data must be non-null.
     */
    private void bindUsageData(BatteryDataSet data) {
        if (BatteryUsageUtils.isBatteryUsageSupported(context)) {
            this.graphView.updateDataSet(data.getEndTime(), data.getScreenOffGroups());
        } else {
            this.graphView.updateDataSet(data.getStartTime(), data.getScreenOnGroups());
        }
        this.summaryView.updateUsageData(data);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;

        graphView = new LastFullChargeGraphBasicView(context);
        detailView = new BatteryTimeView(context);
        summaryView = new BatteryUsageTopAppListView(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BatteryStatsViewModel viewModel = ViewModelProviders.of(getActivity()).get(BatteryStatsViewModel.class);

        observeViewModel(viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup fragment = (ViewGroup) inflater.inflate(R.layout.last_full_charge_graph_fragment, container, false);

        graphView.initViews(fragment);
        detailView.bindViews(fragment);
        summaryView.bindViews(fragment);

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first delivery there is nothing to rebind, but the views are still refreshed.
        if (lastFullChargeData != null) {
            bindUsageData(lastFullChargeData);
        }
        graphView.updateGraphView(true);
        detailView.updateText();
        summaryView.updateAppList(0, 0, 0);
    }

    @Override
    public String getTitle() {
        // Falls back to an empty string when called before onAttach has created the time view.
        if (detailView != null) {
            return detailView.getAccessibilityText();
        } else {
            return "";
        }
    }


    protected void observeViewModel(BatteryStatsViewModel viewModel) {
        // Observes with the fragment's view as lifecycle owner, not the activity.
        viewModel.getStatsLiveData().observe(getViewLifecycleOwner(), data -> onUsageChanged(data));
    }
}
