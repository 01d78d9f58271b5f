/*
 * Shows the power-share status on the cover screen while the device is folded. Each start command
 * with the sub-display action stores its event in txEvent and passes it to updateView. The fold
 * listener is registered in onCreate on the service's handler and removed in onDestroy. It records
 * isFolded and replays the stored event when the device is folded. updateView acts only while
 * folded and not TX_DISABLED, and then starts the cover-screen activity one second later.
 */
package com.samsung.android.sm.priridex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.util.SemLog;
import com.samsung.android.view.SemWindowManager;

import priridex.PririDexState;
import priridex.PririDexUtils;

public class PririDexSubDisplayService extends Service {
    private static final String TAG = "PririDexSubDisplayService";
    public Context context;
    public PririDexState txEvent = PririDexState.NONE;
    public boolean isFolded = false;
    public Handler handler;
    /**
     * Callbacks run on the handler given at registration. A fold replays the stored event unless
     * it is NONE or ERROR_NO_DEVICE, so folding during an active share reopens the cover screen,
     * while unfolding only updates isFolded.
     */
    public SemWindowManager.FoldStateListener foldStateListener = new SemWindowManager.FoldStateListener() {
        public void onFoldStateChanged(boolean isFolded) {
            PririDexSubDisplayService.this.setFolded(isFolded);
            Log.i(TAG, "onFoldStateChanged isFolded = " + isFolded + ", mTxEvent : " + PririDexSubDisplayService.this.getTxEvent());
            if (PririDexSubDisplayService.this.isFolded() && PririDexState.NONE != PririDexSubDisplayService.this.getTxEvent() && PririDexState.ERROR_NO_DEVICE != PririDexSubDisplayService.this.getTxEvent()) {
                PririDexSubDisplayService.this.refreshView(PririDexSubDisplayService.this.getTxEvent());
            }
        }

        public void onTableModeChanged(boolean isTableMode) {
            SemLog.i(PririDexSubDisplayService.TAG, "onTableModeChanged isTableMode = " + isTableMode);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SemLog.d(TAG, "onCreate");
        this.context = this;
        this.handler = new Handler();
        PririDexUtils.registerFoldListener(this.foldStateListener, this.handler);
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // With no intent or no action there is nothing to show. Returning START_NOT_STICKY
        // keeps the service from being restarted.
        if (intent == null || intent.getAction() == null) {
            stopSelf();
            return START_NOT_STICKY;
        } else if ("com.samsung.android.sm.ACTION_SERVICE_SUB_DISPLAY".equals(intent.getAction())) {
            PririDexState event = (PririDexState) intent.getSerializableExtra("event");
            SemLog.d(TAG, "mTxEventReceiver event:" + event);
            // Stored before updateView because updateView tests this field rather than its
            // argument, and the fold listener reads it later.
            this.txEvent = event;
            updateView(event);
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        SemLog.d(TAG, "onDestroy");
        PririDexUtils.unregisterFoldListener(this.foldStateListener);
        super.onDestroy();
    }

    private PririDexState getTxEvent() {
        return this.txEvent;
    }

    private boolean isFolded() {
        return this.isFolded;
    }

    private void setFolded(boolean isFolded) {
        this.isFolded = isFolded;
    }

    private void refreshView(PririDexState event) {
        updateView(event);
    }

    public final void updateView(PririDexState event) {
        Log.i(TAG, "updateView(), mTxEvent : " + this.txEvent + ", mIsFolded : " + this.isFolded);
        // The fold and event check happens now, but the launch is posted to the main looper 1000
        // ms later, so a fold change within that second does not stop it.
        if (this.isFolded && this.txEvent != PririDexState.TX_DISABLED) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> showCoverScreen(event), 1000);
        }
    }

    private void showCoverScreen(PririDexState event) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_POWER_SHARE_START_COVER_SCREEN");
        intent.putExtra("event", event);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(this.context.getPackageName());
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context.
        // setPackage keeps the intent inside this app, and the bundle from
        // makeSecondaryDisplayOptions is passed as the launch options.
        this.context.startActivity(intent, new PririDexUtils().makeSecondaryDisplayOptions(this.context));
    }
}
