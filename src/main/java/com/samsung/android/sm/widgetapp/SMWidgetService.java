/*
 * Runs as a lifecycle-bound service that keeps the home-screen widgets in step with scan and fix
 * results. onCreate builds the WidgetUpdater and the RemoteViewScoreManager and subscribes both
 * the local observer and the updater to the manager's LiveData. The platform calls onCreate before
 * onStartCommand, so both objects are ready there. Incoming intents choose between starting a fix,
 * redrawing now, redrawing after a second, or a refresh that runs only when a complex widget
 * exists. Starting and stopping optimization register and unregister the score manager, and
 * onDestroy resets the updater and unregisters.
 */
package com.samsung.android.sm.widgetapp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard2.RemoteViewScoreManager;
import dashboard2.ScoreResult;

import java.util.ArrayList;
import java.util.Iterator;

import widget2.SMWidgetUtils;

import scanconfig.ScanItemIds;

import app.logging4.SaLogger;

import widgetcore.WidgetUpdater;

public class SMWidgetService extends LifecycleService {
    public Context context;
    public RemoteViewScoreManager dataManager;
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Drops any queued messages with the same what value, so a burst of posts causes one
            // refresh; returning false lets the Handler's own handleMessage run as well.
            SMWidgetService.this.handler.removeMessages(message.what);
            if (message.what == 4097) {
                SMWidgetService.this.refreshWidgets();
            }
            return false;
        }
    });
    /**
     * Reacts to overall score results alongside the updater's own result observer; a null result
     * is ignored.
     */
    public final Observer scanResultObserver = new Observer() {
        public void handleResult(ScoreResult scoreResult) {
            if (scoreResult != null) {
                ScoreResult.ResultType resultType = scoreResult.getType();
                String tag = "SmWidget.Service";
                Log.i(tag, "result stat : " + resultType);
                int extra = scoreResult.getExtra();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("scan result status : ");
                stringBuilder.append(resultType);
                stringBuilder.append(", scanType : ");
                stringBuilder.append(extra);
                Log.i(tag, stringBuilder.toString());
                // scan types 5000 and 6000 are requested by routines
                if (5000 == extra || 6000 == extra) {
                    Log.i(tag, "request from routine, return");
                    return;
                }
                switch (resultType) {
                    case SCANNED:
                        // The scanned data is shown by redrawing the widgets.
                        SMWidgetService.this.refreshWidgets();
                        return;
                    case FIXED:
                        // A finished fix ends the optimization begun in onStartCommand by
                        // unregistering the score manager.
                        SMWidgetService.this.stopOptimization();
                        return;
                    default:
                        SemLog.e(tag, "onChanged Wrong case!!");
                        return;
                }
            }
        }

        @Override
        public void onChanged(Object o) {
            handleResult((ScoreResult) o);
        }
    };
    public WidgetUpdater widgetUpdater;

    @Override
    public IBinder onBind(Intent intent) {
        SemLog.d("SmWidget.Service", "SMWidgetService onBind");
        // Calls the superclass for its lifecycle bookkeeping but returns null, so binding clients
        // get no interface.
        super.onBind(intent);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = getApplicationContext();
        String tag = "SmWidget.Service";
        Log.i(tag, "---onCreate Service---");
        this.widgetUpdater = new WidgetUpdater(this.context);
        this.widgetUpdater.reset();
        // Collects scan item ids that are in the full set but not the quick set; for example full
        // {1,2,3} minus quick {2} leaves {1,3}, and only those items get per-item observers below.
        ArrayList arrayList = new ArrayList(ScanItemIds.fullScanIds);
        arrayList.removeAll(ScanItemIds.quickScanIds);
        this.dataManager = new RemoteViewScoreManager(this.context);
        // Both observers are tied to this service's lifecycle, so LiveData removes them when the
        // service is destroyed.
        this.dataManager.getResultLiveData().observe(this, this.scanResultObserver);
        this.dataManager.getResultLiveData().observe(this, this.widgetUpdater.getResultObserver());
        Iterator it = arrayList.iterator();
        while (true) {
            if (it.hasNext()) {
                LiveData itemLiveData = this.dataManager.getItemLiveData(((Integer) it.next()).intValue());
                // Items for which the manager has no LiveData are skipped.
                if (itemLiveData != null) {
                    itemLiveData.observe(this, this.widgetUpdater.getItemObserver());
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.i("SmWidget.Service", "Service has stopped");
        WidgetUpdater widgetUpdater = this.widgetUpdater;
        if (widgetUpdater != null) {
            widgetUpdater.reset();
        }
        // Unregisters the score manager in case a fix was still running when the service stopped.
        stopOptimization();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = "SmWidget.Service";
        super.onStartCommand(intent, flags, startId);
        this.context = getApplicationContext();
        // A null intent means the platform restarted the service after killing it, since the
        // returned 1 is START_STICKY; the widgets are redrawn anyway.
        if (intent == null) {
            Log.w(tag, "service restarted. but need to update widget");
            refreshWidgets();
            return 1;
        }
        String action = intent.getAction();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onStartCommand(): ");
        stringBuilder.append(action);
        Log.i(tag, stringBuilder.toString());
        if ("com.samsung.android.sm.ACTION_OPTIMIZATION".equalsIgnoreCase(action)) {
            // A second optimize request while the manager is busy is ignored, so register,
            // startFixing and the event log happen once per fix.
            if (!this.dataManager.isBusy()) {
                startOptimization();
                this.dataManager.startFixing();
                SaLogger.insertEventLog(this.context.getString(R.string.screenID_Widgets), this.context.getString(R.string.eventID_Widgets_Optimize));
            }
        } else if ("com.samsung.android.sm.widget.UPDATE_DATA_WIDGET".equals(action) || "com.samsung.android.sm.SCHEDULED_WIDGET_UPDATE".equals(action)) {
            refreshWidgets();
        } else if ("com.samsung.android.sm.DELAYED_WIDGET_UPDATE".equals(action)) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> refreshWidgets(), 1000L);
        } else if ("com.samsung.android.sm.widget.REFRESH_WIDGET_CLICKED".equals(action)) {
            // A refresh click does nothing unless a complex widget is placed.
            refreshIfAvailable();
        }
        return 1;
    }

    public final void startOptimization() {
        this.dataManager.register();
    }

    public final void stopOptimization() {
        this.dataManager.unregister();
    }

    public final void refreshWidgets() {
        this.widgetUpdater.updateAll();
    }

    public final void refreshIfAvailable() {
        if (SMWidgetUtils.hasComplexWidget(this.context)) {
            this.widgetUpdater.startRefresh();
        }
    }
}
