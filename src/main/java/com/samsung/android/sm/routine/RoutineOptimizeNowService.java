/*
 * Drives a one-shot optimize run. A start command with the optimize action registers with
 * ScoreManager and requests a scan; ScoreManager then calls back through the listener methods.
 * Progress flows through LiveData observed on the service's own lifecycle. resultData holds the
 * run state: handleResult moves from scanned to a delayed fix request, and from fixed to a toast
 * and stopSelf. dataMap holds one LiveData per full-scan item id, but only the 1110 entry is
 * observed; it feeds the static cleanableSize that the toast reports and then resets.
 */
package com.samsung.android.sm.routine;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard2.ScoreResult;

import app.util6.DeviceFeatures;


import app.score.listener.IndexListener;
import app.score.listener.OptDataListener;

import scanconfig.ScanItemIds;

import score.ScoreManager;

import app.util5.FileSizeFormatter;

import widget2.SMWidgetUtils;

/**
 * Runs "optimize now" for a routine: scans, fixes the found items and shows how much memory was freed.
 */
public class RoutineOptimizeNowService extends LifecycleService implements OptDataListener, IndexListener {
    /**
     * Static, so every instance shares the value and it carries over between runs until reset.
     */
    public static long cleanableSize = 0;
    public ScoreManager optimizeManager;
    public final MutableLiveData resultData = new MutableLiveData();
    public final SparseArray<MutableLiveData> dataMap = new SparseArray<>();

    public final Observer resultObserver = result -> handleResult((ScoreResult) result);
    public final Observer dataObserver = data -> updateRamStat((OptData) data);

    /**
     * Null results, and types other than SCANNED and FIXED such as the none value posted in
     * onCreate, only reach the log.
     */
    private void handleResult(ScoreResult result) {
        if (result == null) {
            return;
        }
        ScoreResult.ResultType stat = result.getType();

        SemLog.i("RoutineOptimizeNowService", "result stat : " + stat);

        switch (stat) {
            case SCANNED:
                onScanCompleted();
                break;
            case FIXED:
                // Unregistering before stopSelf stops further callbacks; onDestroy unregisters
                // again.
                stopOptimizing();
                showResultToast();
                stopSelf();
                break;
            default:
                SemLog.e("RoutineOptimizeNowService", "onChanged Wrong case!!");
                break;

        }
    }

    // Remembers the RAM size that can be freed, as reported for the active apps item (1110)
    public static void updateRamStat(OptData data) {
        // Ignores other item types and a zero size limit. Example: with cleanableSize 0, a size
        // limit of 2048 with 3 apps stores 2048, while the same limit with no apps stores 0.
        if (data != null && data.getType() == 1110 && data.getSizeLimit() != 0) {
            int appListSize = data.getAppList().size();
            SemLog.d("RoutineOptimizeNowService", "current ram stat : " + RoutineOptimizeNowService.cleanableSize + ", received stat : " + data.getSizeLimit() + " : " + appListSize);
            if (RoutineOptimizeNowService.cleanableSize != data.getSizeLimit()) {
                RoutineOptimizeNowService.cleanableSize = appListSize > 0 ? data.getSizeLimit() : 0;
            }
        }
    }

    @Override
    public void onOptAdded(OptData optData) {
        SemLog.d("RoutineOptimizeNowService", "onAutoFix : " + optData.getType());
        dispatchData(optData);
    }

    @Override
    public void onItemStart(int totalSize) {
        SemLog.i("RoutineOptimizeNowService", "onAutoFixCompleted.");
        // The item-start callback produces the FIXED result, and the item-end callback below
        // produces SCANNED; these two callbacks are what advance handleResult.
        resultData.setValue(ScoreResult.ofFixed(totalSize));
    }

    @Override
    public void onItemEnd(int progress) {
        SemLog.i("RoutineOptimizeNowService", "scan complete received : " + progress);
        resultData.setValue(ScoreResult.ofScanned(progress));
    }

    public final void resumeOptimize() {
        // A run that is already scanning or fixing is left alone. Otherwise the RAM figure is
        // cleared before listening and requesting the scan.
        if (!isBusy()) {
            RoutineOptimizeNowService.cleanableSize = 0;
            startScanning();
            startFixing();
        }
    }

    @Override
    public void onOptRemoved(OptData optData) {
        SemLog.d("RoutineOptimizeNowService", "onScan : " + optData.getType());
        dispatchData(optData);
    }

    public final void dispatchData(OptData data) {
        // Data whose type has no entry created in onCreate is dropped.
        if (dataMap.get(data.getType()) != null) {
            dataMap.get(data.getType()).setValue(data);
        }
    }

    @Override
    public void onOptChanged(OptData optData) {
        SemLog.d("RoutineOptimizeNowService", "onManualFix : " + optData.getType());
        dispatchData(optData);
    }

    @Override
    public IBinder onBind(Intent intent) {
        SemLog.d("RoutineOptimizeNowService", "onBind");
        super.onBind(intent);
        // Returning null gives binding clients no interface; only start commands drive this
        // service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        optimizeManager = ScoreManager.getInstance(getApplicationContext());

        // none is posted before observing, so the first observed result is none.
        resultData.postValue(ScoreResult.none());
        resultData.observe(this, resultObserver);

        for (Integer id : ScanItemIds.fullScanIds) {
            dataMap.put(id, new MutableLiveData(new OptData(id)));
        }

        // Only the 1110 item is observed; the other entries just hold their latest data.
        MutableLiveData ramObserver = dataMap.get(1110);
        if (ramObserver != null) {
            ramObserver.observe(this, dataObserver);
        }
    }

    @Override
    public void onDestroy() {
        SemLog.i("RoutineOptimizeNowService", "Service has stopped");
        stopOptimizing();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            super.onStartCommand(intent, flags, startId);

            String action = intent.getAction();
            if ("com.samsung.android.sm.ACTION_ROUTINE_OPTIMIZE_NOW_SERVICE".equals(action)) {
                resumeOptimize();
            }
        }
        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    public final void showResultToast() {
        SemLog.i("RoutineOptimizeNowService", "show toast:: cleanable ram size : " + RoutineOptimizeNowService.cleanableSize);
        Context context = getApplicationContext();
        String freedUpText = context.getString(R.string.widget_memory_freed_up,
                FileSizeFormatter.formatSizeDefault(context, RoutineOptimizeNowService.cleanableSize * 1024));
        context.setTheme(R.style.AppTheme);
        // When nothing was freed, the optimized guide text is shown in its tablet or phone
        // wording, and the widget is not updated.
        if (RoutineOptimizeNowService.cleanableSize == 0) {
            boolean isTablet = DeviceFeatures.isSystemPropertySet("screen.res.tablet");
            String description = context.getString(isTablet
                    ? R.string.scoreboard_score_guide_optimized_tablet
                    : R.string.scoreboard_score_guide_optimized);
            Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
        } else {
            updateWidget();
            Toast.makeText(context, freedUpText, Toast.LENGTH_SHORT).show();
        }
        // Reset so the next run starts from zero.
        RoutineOptimizeNowService.cleanableSize = 0;
    }

    public final void onScanCompleted() {
        resultData.postValue(ScoreResult.ofItemFixed());
        // The argument 6000 is passed through as given. The fix result then arrives through
        // onItemStart.
        optimizeManager.requestFixDelayed(6000);
    }

    public final void startScanning() {
        // Registering this object in both listener roles starts the callbacks; stopOptimizing
        // removes both.
        optimizeManager.registerListener(this, this);
    }

    public final void startFixing() {
        // Posting SCANNING is what isBusy later checks. postValue applies the value asynchronously
        // on the main thread, so getValue does not see it right away.
        resultData.postValue(ScoreResult.ofScanning());
        optimizeManager.requestScanDelayed(5000);
    }

    public final void stopOptimizing() {
        optimizeManager.unregisterListener(this, this);
    }

    public final boolean isBusy() {
        ScoreResult result = (ScoreResult) resultData.getValue();
        // Any other result type, or no value at all, counts as idle.
        return result != null && (result.getType() == ScoreResult.ResultType.SCANNING || result.getType() == ScoreResult.ResultType.FIXING);
    }

    public final void updateWidget() {
        if (SMWidgetUtils.hasComplexWidget(getApplicationContext())) {
            SMWidgetUtils.startWidgetService(getApplicationContext(), "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
        }
    }
}
