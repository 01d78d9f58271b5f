/*
 * A plain holder that bundles the card's text views, progress bar and current battery record, so a
 * BatteryStatusUpdater can reach all of them through one argument. setView replaces all five
 * fields together, and each getter returns what was last set, or null before the first call.
 */
package com.samsung.android.sm.battery.ui.info;

import android.widget.TextView;

import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;

import app.battery.usage.AppStateRecord;

public class BatteryInfoProgressViewContainer {

    private TextView mTimeTv;
    ProgressBar mProgressBar;
    private TextView mPercentTv;
    private TextView mPercentInfoTv;
    private AppStateRecord mBatteryInfo;

    public void setView(TextView timeTv, ProgressBar progressBar, TextView percentTv,
                        TextView percentInfoTv, AppStateRecord batteryInfo) {
        mTimeTv = timeTv;
        mProgressBar = progressBar;
        mPercentTv = percentTv;
        mPercentInfoTv = percentInfoTv;
        mBatteryInfo = batteryInfo;
    }

    public AppStateRecord getBatteryInfo() {
        return mBatteryInfo;
    }

    public TextView getPercentInfoTv() {
        return mPercentInfoTv;
    }

    public TextView getPercentTv() {
        return mPercentTv;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public TextView getTimeTv() {
        return mTimeTv;
    }
}
