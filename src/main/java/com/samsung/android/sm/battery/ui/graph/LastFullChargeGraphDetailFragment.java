/*
 * Detail screen for usage since the last full charge, built from a mode 0 header, a chart and a
 * full app list, which onAttach creates and onCreateView binds to the inflated layout. The
 * activity-scoped view model delivers the full-charge data set, which is stored with its start and
 * end times and pushed to all three views. A range chosen on the chart is rebuilt through
 * buildStats and shown instead, a (0, 0) range returns to the full-charge data, and onResume
 * rebinds whichever of the two is current.
 */
package com.samsung.android.sm.battery.ui.graph;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm_cn.R;

import app.battery.data2.BatteryDataSet;
import battery.util.BatteryUsageUtils;
import app.battery.ui2.BatteryStatsViewModel;

public class LastFullChargeGraphDetailFragment extends AbsBatteryGraphFragment {

    private Context context;

    private BatteryStatsViewModel viewModel;

    private BatteryGraphHeaderView headerView;
    private LastFullChargeGraphView chartView;
    private BatteryUsageAppListView summaryView;
    /**
     * Both stay 0 until the first data delivery and always come from the full-charge set, even
     * while a selected range is bound.
     */
    private long startTimeMillis = 0;
    private long endTimeMillis = 0;
    private BatteryDataSet lastFullChargeData;
    /**
     * Non-null only while a chart range is selected; onResume binds it in preference to
     * lastFullChargeData.
     */
    private BatteryDataSet selectedData;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        context = ctx;
        // mode 0: usage since the last full charge
        headerView = new BatteryGraphHeaderView(ctx, 0);
        chartView = new LastFullChargeGraphDetailView(ctx);
        summaryView = new BatteryUsageFullAppListView(ctx);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = ViewModelProviders.of(getActivity()).get(BatteryStatsViewModel.class);
        observeViewModel(viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.last_full_charge_graph_detail_fragment, container, false);

        headerView.bindViews(root);
        chartView.initViews(root);
        summaryView.bindViews(root);

        chartView.setListener(new GraphListener() {
            @Override
            public void onIndexSelected(int index) {
            }

            @Override
            public void onRangeChanged(long start, long end) {
                // A (0, 0) range clears the selection; this path needs lastFullChargeData to have
                // arrived already, because bindUsageData dereferences it.
                if (start == 0 && end == 0) {
                    selectedData = null;
                    bindUsageData(lastFullChargeData);
                    refreshGraph(false);
                    headerView.updateHeaderView(0, 24);
                    summaryView.updateAppList(0, 0, 0);
                } else {
                    //query selected dataset
                    selectedData = viewModel.buildStats(start, end);
                    bindUsageData(selectedData);
                    refreshGraph(false);
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selectedData != null) {
            bindUsageData(selectedData);
        } else {
            if (lastFullChargeData != null) {
                bindUsageData(lastFullChargeData);
            }
        }
        // Runs even before any data arrives; the mode 0 header then logs and returns because its
        // usage is still null.
        refreshGraph(true);
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * When usage is supported, the header and chart get the screen-off stats and groups, with
     * endTimeMillis passed to the chart; otherwise they get the screen-on data, with
     * startTimeMillis passed instead.
     */
    private void bindUsageData(BatteryDataSet data) {
        if (BatteryUsageUtils.isBatteryUsageSupported(context)) {
            this.headerView.setUsageData(data.getScreenOffStats(), data.getStatsByUid(), data.getNestedStats());
            this.chartView.updateDataSet(endTimeMillis, data.getScreenOffGroups());
        } else {
            this.headerView.setUsageData(data.getScreenOnStats(), data.getStatsByUid(), data.getNestedStats());
            this.chartView.updateDataSet(startTimeMillis, data.getScreenOnGroups());
        }
        this.summaryView.updateUsageData(data);
    }

    private void refreshGraph(boolean needAnimation) {
        // The mode 0 header reads neither index.
        this.headerView.updateHeaderView(0, 24);
        this.chartView.updateGraphView(needAnimation);
        this.summaryView.updateAppList(0, 0, 0);
    }

    protected void observeViewModel(BatteryStatsViewModel viewModel) {
        // The fragment's view is the lifecycle owner. Each delivery rebinds the full-charge data even
        // while a range is selected; onResume and the next range change bring the selection back.
        viewModel.getStatsLiveData().observe(getViewLifecycleOwner(), new Observer<BatteryDataSet>() {
            @Override
            public void onChanged(BatteryDataSet data) {
                lastFullChargeData = data;
                startTimeMillis = data.getStartTime();
                endTimeMillis = data.getEndTime();

                bindUsageData(lastFullChargeData);
                refreshGraph(true);
            }
        });
    }
}
