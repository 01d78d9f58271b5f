/*
 * Keeps the battery card live from two sources. One is a status observer on the power-save
 * repository, registered only while the card is active. The other is an anomaly scan run on the
 * task runner each time data loads. onActive clears the last status text and registers the
 * observer before the base class starts the init task, whose loadData launches the scan. Status
 * updates fill the level, detail, color and summary texts of the shared state, and scan results
 * set or clear flags 4 and 8.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import androidx.lifecycle.Observer;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import anomaly.AnomalyRepository;
import app.battery.ChargingTimeUtils;
import app.battery.RemainingTimeUtils;
import app.context.AppContextHolder;
import app.anomaly.AnomalyAppController;
import util.request.SettingsIntents;
import app.battery.ui2.PowerSaveRepository;
import app.util5.TaskRunner;
import app.util5.TimeUtils;
import app.care.report.IntPair;
import app.battery.usage.AppStateRecord;

public class BatteryCategory extends DashboardCategory implements ScanResultListener {
    public Future mScanFuture;
    /**
     * App lists keyed by error type: a new list for a type replaces the old one, and only types 4
     * and 8 are read back by updateWithData.
     */
    public final SparseArray mScannedAppLists = new SparseArray();
    /**
     * Stays null until the first status arrives. While it is null, updateSummaryText skips its
     * rebuild and isLowBattery answers false.
     */
    public AppStateRecord mBatteryStatus = null;
    /**
     * Reset to empty in onActive, so the first non-empty status after activation always counts as
     * a change.
     */
    public String mLastStatusText = "";
    public final Observer<AppStateRecord> mBatteryListener = new Observer<AppStateRecord>() {
        @Override
        public void onChanged(AppStateRecord status) {
            String text;
            BatteryCategory.this.mBatteryStatus = status;
            // An error count of 9 gives an empty detail. Any other value shows the level in the
            // available string, e.g. level 57.
            if (BatteryCategory.this.mBatteryStatus.getErrorCount() != 9) {
                text = BatteryCategory.this.context.getString(R.string.available, Integer.valueOf(BatteryCategory.this.mBatteryStatus.getLevel()));
            } else {
                text = "";
            }
            boolean change = true ^ text.equals(BatteryCategory.this.state.getDetail());
            BatteryCategory.this.state.setLevel(BatteryCategory.this.mBatteryStatus.getLevel());
            BatteryCategory.this.state.setDetail(text);
            BatteryCategory.this.updateProgressColor();
            // The non-short-circuit | makes updateSummaryText run even when the detail already
            // changed. The state is published only if either text changed.
            if (BatteryCategory.this.updateSummaryText() | change) {
                BatteryCategory.this.setValue(BatteryCategory.this.state);
            }
        }
    };
    public ScoreItemCallback scanListener = new ScoreItemCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(Object value) {
            // The result pairs the battery-draining count with the crash/ANR count from
            // BatteryScanTask. A null result leaves the flags as they were, but the summary is
            // still refreshed and posted.
            IntPair result = (IntPair) value;
            if (result != null) {
                SemLog.i("DashBoard.CategoryLiveData", "Battery, mScanAbnormalAppListener, abnormalAppCount : " + result.first + ", crashedAppCount : " + result.second);
                // e.g. counts (2, 0) set flag 4 and clear flag 8.
                if (result.first > 0) {
                    BatteryCategory.this.state.addFlag(4);
                } else {
                    BatteryCategory.this.state.clearFlag(4);
                }
                if (result.second > 0) {
                    BatteryCategory.this.state.addFlag(8);
                } else {
                    BatteryCategory.this.state.clearFlag(8);
                }
            }
            BatteryCategory.this.updateSummaryText();
            BatteryCategory.this.postValue(BatteryCategory.this.state);
        }
    };

    public BatteryCategory(Context context) {
        super(context);
    }

    public final void registerBatteryListener() {
        PowerSaveRepository.getInstance(this.context).getManager().observeForever(this.mBatteryListener);
    }

    public final void unregisterBatteryListener() {
        PowerSaveRepository.getInstance(this.context).getManager().removeObserver(this.mBatteryListener);
    }

    public final void startScan() {
        // Cancelling first keeps a single tracked scan; a scan still in flight is interrupted.
        cancelScan();
        this.mScanFuture = TaskRunner.getInstance().submitWithCallback(new BatteryScanTask(), this.scanListener);
    }

    private void cancelScan() {
        try {
            Future scanFuture = this.mScanFuture;
            if (scanFuture != null) {
                scanFuture.cancel(true);
                this.mScanFuture = null;
            }
        } catch (Exception e) {
            SemLog.w("DashBoard.CategoryLiveData", "Battery, cancel task error", e);
        }
    }

    /** Returns the status text, the subtitle text and the trailing unit text. */
    public final String[] buildSummaryParts() {
        // Needs a non-null status. When isEnabled is true, the error type is 3 and 45 minutes
        // remain, the formatted 45 minutes becomes both status and subtitle, with the until-full
        // unit and the charging icon. With 0 minutes the unit stays empty.
        String prefText = this.mBatteryStatus.getName();
        int timeSeq = this.mBatteryStatus.getScanCount();
        int errType = this.mBatteryStatus.getErrorCount();
        String lastUnit = "";
        String subText;
        // The default icon is set on every call, so the charging icon goes away once that case no
        // longer applies.
        this.state.setSortOrder(R.drawable.ic_battery_cn);
        if (this.mBatteryStatus.isEnabled()) {
            if (3 == errType) {
                int remainMinutes = this.mBatteryStatus.getRetryCount();
                prefText = ChargingTimeUtils.formatChargingTime(this.context, remainMinutes);
                if (remainMinutes > 0) {
                    lastUnit = " " + this.context.getString(R.string.until_full);
                }
                this.state.setSortOrder(R.drawable.ic_battery_cn_charing);
            }
            subText = prefText;
        } else {
            // Error types 8 and 9 keep the status name as both texts. Other types show the
            // remaining usage time, with the spoken-time form of the scan count as subtitle.
            if (errType == 8 || errType == 9) {
                subText = prefText;
            } else {
                int remainMinutes2 = RemainingTimeUtils.getRemainingUsageTime(this.context);
                prefText = RemainingTimeUtils.formatRemainingTime(this.context, remainMinutes2, 0L);
                if (remainMinutes2 > 0) {
                    lastUnit = " " + this.context.getString(R.string.left);
                }
                subText = TimeUtils.formatTtsTime(this.context, timeSeq);
            }
            // In this branch an error count of 0 turns the unit into null rather than an empty
            // string.
            if (this.mBatteryStatus.getErrorCount() == 0) {
                lastUnit = null;
            }
        }
        return new String[]{prefText, subText, lastUnit};
    }

    public final boolean isLowBattery() {
        // Low only when isEnabled is false and the level is 15 or less: level 15 is low, level 16
        // is not.
        return this.mBatteryStatus != null && !this.mBatteryStatus.isEnabled() && this.mBatteryStatus.getLevel() <= 15;
    }

    public final void updateProgressColor() {
        if (isLowBattery()) {
            // setCount carries the progress color: poor when low, excellent at level 100, moderate
            // otherwise.
            this.state.setCount(this.context.getColor(R.color.round_corner_progress_bar_state_poor_color));
        } else if (this.state.getLevel() == 100) {
            this.state.setCount(this.context.getColor(R.color.round_corner_progress_bar_state_excellent_color));
        } else {
            this.state.setCount(this.context.getColor(R.color.round_corner_progress_bar_state_moderate_color));
        }
    }

    /** Refreshes the summary texts and tells whether the status text changed. */
    public final boolean updateSummaryText() {
        // Only the status text (part 0) decides the result. With mLastStatusText just reset to
        // empty, any non-empty status gives true. A null status leaves the text unchanged and
        // gives false.
        String lastStatus = this.mLastStatusText;
        if (this.mBatteryStatus != null) {
            int timeSeq = this.mBatteryStatus.getScanCount();
            String[] parts = buildSummaryParts();
            this.state.setTitle(parts[0]);
            this.state.setSummary(parts[2]);
            this.state.setSubtitle(parts[1]);
            this.state.setTimestamp(timeSeq);
            this.mLastStatusText = parts[0];
        }
        boolean needNotify = true ^ lastStatus.equals(this.mLastStatusText);
        SemLog.i("DashBoard.CategoryLiveData", "Battery, notify ? " + needNotify + " by " + this.mLastStatusText + " from " + lastStatus);
        return needNotify;
    }

    @Override
    public void saveScannedAppList(OptData data) {
        // The ignored count doubles as both the error type key and the flag bit. A nonzero flags
        // value sets that bit, and zero clears it.
        int errorType = data.getIgnoredCount();
        if (data.getFlags() != 0) {
            this.state.addFlag(errorType);
        } else {
            this.state.clearFlag(errorType);
        }
        this.mScannedAppLists.put(errorType, data.getAppList());
        Log.i("DashBoard.CategoryLiveData", "Battery, saveScannedAppList, errorType : " + errorType + ", icon errorStatus : " + this.state.getFlags());
    }

    @Override
    public void onActive() {
        this.mLastStatusText = "";
        // Registering before super.onActive puts the observer in place before the init task loads
        // data.
        registerBatteryListener();
        super.onActive();
    }

    @Override
    public void onInactive() {
        unregisterBatteryListener();
        super.onInactive();
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setSortType() {
        this.state.setType(1);
    }

    @Override
    public void setLayoutType() {
        this.state.setScore(12);
    }

    @Override
    public void loadData() {
        startScan();
    }

    @Override
    public void updateWithData(OptData scanItem) {
        saveScannedAppList(scanItem);
        // Children are rebuilt from scratch, type 4 apps before type 8 apps, with a missing list
        // treated as empty.
        this.state.getChildren().clear();
        this.state.getChildren().addAll((Collection) this.mScannedAppLists.get(4, new ArrayList()));
        this.state.getChildren().addAll((Collection) this.mScannedAppLists.get(8, new ArrayList()));
        Log.i("DashBoard.CategoryLiveData", "Battery, updateIconStatus app list size = " + this.state.getChildren().size());
        updateSummaryText();
        // LiveData.setValue throws off the main thread, so this method must be called there.
        setValue(this.state);
    }

    @Override
    public String getEventId() {
        return this.context.getString(R.string.eventID_ScoreBoardItem_Battery);
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.batteryIntent();
    }

    public static class BatteryScanTask implements Callable {
        @Override
        public IntPair call() {
            // Builds a new controller on each call and counts both anomaly kinds using the app
            // context.
            AnomalyRepository anomalyRepository = new AnomalyAppController(AppContextHolder.getAppContext());
            return new IntPair(anomalyRepository.countAnomalies(AnomalyRepository.batteryDrainingKey), anomalyRepository.countAnomalies(AnomalyRepository.crashAnrKey));
        }
    }
}
