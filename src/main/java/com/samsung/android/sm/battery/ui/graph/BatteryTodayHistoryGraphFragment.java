/*
 * Shows today's battery history as a graph, a usage summary and a top-app list, each handled by
 * its own presenter and filled from the shared battery stats data set. The presenters are created
 * on attach, bound to the inflated layout in onCreateView, and refreshed whenever the
 * activity-scoped view model publishes new stats.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm_cn.R;

import app.battery.data2.BatteryDataSet;
import app.battery.ui2.BatteryStatsViewModel;

public class BatteryTodayHistoryGraphFragment extends AbsBatteryGraphFragment {
    private BatteryHistoryGraphView graphPresenter;
    private BatteryUsageSummaryView summaryPresenter;
    private BatteryUsageAppListView historyPresenter;

    /**
     * Every presenter receives its data first and only then redraws; the graph takes the slot
     * groups, the summary the per-uid stats, and the list the whole data set.
     */
    private void updateData(BatteryDataSet batteryDataSet) {
        this.graphPresenter.updateDataSet(batteryDataSet.getGroupsBySlot());
        this.summaryPresenter.updateUsage(batteryDataSet.getStatsByUid());
        this.historyPresenter.updateUsageData(batteryDataSet);
        this.graphPresenter.updateGraphView(6, 24);
        this.summaryPresenter.updatePercentText();
        this.historyPresenter.updateAppList(1, 6, 0);
    }

    @Override
    public String getTitle() {
        BatteryUsageSummaryView batteryUsageSummaryView = this.summaryPresenter;
        // Empty until onAttach has created the summary presenter.
        return batteryUsageSummaryView != null ? batteryUsageSummaryView.getSummaryText() : "";
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Ties the view model to the activity rather than to this fragment.
        observeViewModel(new ViewModelProvider(getActivity()).get(BatteryStatsViewModel.class));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.graphPresenter = new BatteryGraphBasicView(context);
        this.summaryPresenter = new BatteryUsageSummaryView(context);
        this.historyPresenter = new BatteryUsageTopAppListView(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.battery_today_history_graph_fragment, viewGroup, false);
        // Relies on onAttach having created the presenters before the view is built.
        this.graphPresenter.bindViews((ViewGroup) inflate);
        this.summaryPresenter.bindViews((ViewGroup) inflate);
        this.historyPresenter.bindViews((ViewGroup) inflate);
        return inflate;
    }

    protected void observeViewModel(BatteryStatsViewModel batteryStatsViewModel) {
        batteryStatsViewModel.getStatsLiveData().i(getActivity(), batteryDataSet -> updateData(batteryDataSet));
    }
}
