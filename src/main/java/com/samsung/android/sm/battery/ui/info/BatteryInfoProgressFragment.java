/*
 * Hosts the battery progress card and keeps it current from two view models. The power-save state
 * drives the level, time and progress bar, and the detected-issue list decides whether the card is
 * drawn in the anomaly state. The view is made in onAttach and bound in onCreateView, and both
 * observers are registered in onActivityCreated against the view lifecycle. Each issue-list change
 * sets the anomaly flag and then redraws from the last record the view stored.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;

import app.battery.usage.AppStateRecord;

import app.battery.ui2.BatteryIssueViewModel;
import app.battery.ui2.PowerSaveViewModel;

public class BatteryInfoProgressFragment extends Fragment {
    private static final String TAG = "BatteryInfoFragment";

    private PowerSaveViewModel mBatteryInfoProgressViewModel;
    private BatteryIssueViewModel mBatteryIssueViewModel;
    private BatteryInfoProgressView mBatteryInfoProgressView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBatteryInfoProgressView = new BatteryInfoProgressView(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this fragment, not to the activity as in the graph
        // fragments.
        mBatteryInfoProgressViewModel = ViewModelProviders.of(this).get(PowerSaveViewModel.class);
        mBatteryIssueViewModel = ViewModelProviders.of(this).get(BatteryIssueViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_battery_info_progress, container, false);

        // Relies on the view object created in onAttach; initAllView finds the child views and
        // starts the progress animation.
        mBatteryInfoProgressView.initAllView((ViewGroup) v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subscribeUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        SemLog.i(TAG, "onResume");
    }

    private void subscribeUi() {
        // Every new record fully redraws the card; a null record is dropped inside the view, which
        // keeps the previous one.
        mBatteryInfoProgressViewModel.getPowerSaveState().observe(getViewLifecycleOwner(), new Observer<AppStateRecord>() {
            @Override
            public void onChanged(AppStateRecord statusInfo) {
                SemLog.d(TAG, "updateBatteryInfoProgressView");
                mBatteryInfoProgressView.updateBatteryInfoProgressView(statusInfo);
            }
        });
        // A null list and an empty list are treated alike and clear the anomaly flag; only a
        // non-empty list sets it. The no-argument redraw reuses the stored record, so if no
        // power-save record has arrived yet it returns early and the flag takes effect with the
        // next record.
        mBatteryIssueViewModel.getDetectedLiveData().observe(getViewLifecycleOwner(), new Observer<List>() {
            @Override
            public void onChanged(List list) {
                SemLog.i(TAG, "onChanged batteryAppDataEntities = " + list);
                if (list == null) {
                    //It means that it is not ready yet, so just return;
                    mBatteryInfoProgressView.setAnomalyStatusFlag(false);
                    mBatteryInfoProgressView.updateBatteryInfoProgressView();
                    SemLog.d(TAG, "not ready yet, just return");
                } else if (list.isEmpty()) {
                    mBatteryInfoProgressView.setAnomalyStatusFlag(false);
                    mBatteryInfoProgressView.updateBatteryInfoProgressView();
                    SemLog.d(TAG, "onChanged list is empty");
                } else {
                    mBatteryInfoProgressView.setAnomalyStatusFlag(true);
                    mBatteryInfoProgressView.updateBatteryInfoProgressView();
                    SemLog.d(TAG, "you are in anomaly status");
                }
            }
        });
    }

}
