/*
 * Holds the battery card's views and decides how to draw them from an AppStateRecord. It extends
 * ViewGroup but lays out nothing, since onLayout is empty and the views it drives come from the
 * fragment's layout. initAllView has to run first to find the child views. Each update then stores
 * the record, loads the views and record into one container, toggles the learning-tips row and
 * hands the container to a phase-specific BatteryStatusUpdater built by
 * BatteryUpdaterByPhaseFactory.
 */
package com.samsung.android.sm.battery.ui.info;

import android.content.Context;
import android.os.BatteryManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.sm.common.visualeffect.progress.ProgressBar;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.battery.usage.AppStateRecord;

import app.util5.BatteryIntentUtils;
import app.util5.DeviceInfoUtils;

public class BatteryInfoProgressView extends ViewGroup {

    private static final String TAG = "BatteryInfoProgressView";

    private TextView mPercentTv;
    private TextView mTimeTv;
    ProgressBar mProgressBar;
    private TextView mPercentInfoTv;
    /**
     * Last non-null record, reused by the no-argument redraw.
     */
    private AppStateRecord mBatteryInfo;
    private BatteryInfoProgressViewContainer mBatteryInfoProgressContainer;
    private LinearLayout mBatteryLearningTipsContainer;

    /**
     * Taken from getErrorCount; selects the updater and the tips row.
     */
    private int mBatteryPhase;
    private Context mContext;
    /**
     * Starts false and is set by the fragment before each redraw; it decides the progress bar
     * color.
     */
    private boolean mIsAnomalyState = false;

    public BatteryInfoProgressView(Context context) {
        super(context);
        mContext = context;
        // A single container is reused across updates; setView overwrites all of its fields each
        // time.
        mBatteryInfoProgressContainer = new BatteryInfoProgressViewContainer();
    }


    public void updateBatteryInfoProgressView(AppStateRecord batteryInfo) {
        SemLog.d(TAG, "mIsAnomalyState : " + mIsAnomalyState);
        // Returning before the assignment leaves the previous record in place for later
        // no-argument redraws.
        if (batteryInfo == null) {
            SemLog.v(TAG, "batteryInfo is null");
            return;
        }

        mBatteryInfo = batteryInfo;            // battery status value
        mBatteryPhase = mBatteryInfo.getErrorCount();    // battery status phase

        mBatteryInfoProgressContainer.setView(mTimeTv, mProgressBar, mPercentTv, mPercentInfoTv, mBatteryInfo);

        // The tips row is shown only in phase 8 while the battery status from BatteryIntentUtils
        // is not 2; every other combination hides it.
        if (mBatteryPhase == 8 && BatteryIntentUtils.getBatteryStatus(mContext) != 2) {
            mBatteryLearningTipsContainer.setVisibility(VISIBLE);
        } else {
            mBatteryLearningTipsContainer.setVisibility(GONE);
        }

        // A new factory and updater are made on each call, chosen by the current phase.
        BatteryStatusUpdater batteryStatusUpdater =
                new BatteryUpdaterByPhaseFactory(mContext).getBatteryStatusUpdater(mBatteryPhase);
        batteryStatusUpdater.updateBatteryStatus(mContext, mBatteryInfoProgressContainer, mIsAnomalyState);
    }

    /**
     * Redraws with the stored record after a change to the anomaly flag; it does nothing until a
     * record has arrived.
     */
    public void updateBatteryInfoProgressView() {
        if (mBatteryInfo == null) {
            SemLog.v(TAG, "batteryInfo is null");
            return;
        }
        updateBatteryInfoProgressView(mBatteryInfo);
    }

    public void initAllView(ViewGroup v) {
        mTimeTv = (TextView) v.findViewById(R.id.detail_text_time_tv);
        mPercentTv = (TextView) v.findViewById(R.id.detail_text_percent_tv);
        mPercentInfoTv = (TextView) v.findViewById(R.id.detail_text_percent_info_tv);
        mBatteryLearningTipsContainer = (LinearLayout) v.findViewById(R.id.battery_learning_tips);

        // On tablet resolutions the tips text is swapped for the tablet wording.
        if (DeviceInfoUtils.isTabletResolution()) {
            ((TextView) v.findViewById(R.id.battery_learning_tips_text))
                    .setText(mContext.getString(R.string.battery_learning_tip_tablet));
        }
        mProgressBar = v.findViewById(R.id.battery_progress);
        BatteryManager batteryManager =
                (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        // The progress animation starts from the live system battery capacity, before any
        // AppStateRecord arrives.
        int nowValue = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        mProgressBar.startProgressAnim(nowValue);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setAnomalyStatusFlag(boolean isExist) {
        mIsAnomalyState = isExist;
    }
}
