/*
 * Runs a countdown that turns power sharing off when it expires. Start commands with the timer
 * action start or stop the single CountDownTimer built in onCreate. When it finishes, it clears
 * timerActive, broadcasts that TX mode is off and sends ERROR_NO_DEVICE to the battery event
 * service. The timeout comes from PririDexUtils unless timer test mode is on.
 */
package com.samsung.android.sm.priridex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.util.SemLog;

import priridex.PririDexState;
import priridex.PririDexUtils;
import priridex.TxConnectionManager;

public class PririDexTimerService extends Service {
    private static final String TAG = "PririDexTimerService";
    public Context context;
    public CountDownTimer countDownTimer;
    public boolean timerActive = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SemLog.d(TAG, "onCreate");
        this.context = getApplicationContext();
        createTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SemLog.d(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SemLog.d(TAG, "onStartCommand");
        // The boolean extra defaults to false, so a timer-action intent without it stops the
        // timer.
        if ("com.samsung.android.sm.ACTION_POWER_SHARE_TIMER_SERVICE".equals(intent.getAction())) {
            boolean start = intent.getBooleanExtra("extra_start", false);
            if (start) {
                startTimer();
            } else {
                stopTimer();
            }
        }
        // 2 is Service.START_NOT_STICKY, so the service is not recreated after the system kills
        // it.
        return 2;
    }

    public final void createTimer() {
        boolean isTestMode = PririDexUtils.isTimerTestMode(this.context);
        long timeoutMillis = PririDexUtils.getTimeoutMillis();
        if (isTestMode) {
            Log.i(TAG, "isTestMode");
            // 120000 * 1200 = 144,000,000 ms, which is 40 hours and fits in an int before widening
            // to long.
            timeoutMillis = 120000 * 1200;
        }
        this.countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onFinish() {
                // Clearing timerActive lets the next startTimer call begin a fresh countdown.
                Log.d(PririDexTimerService.TAG, "Timer onFinish()");
                PririDexTimerService.this.timerActive = false;
                new TxConnectionManager(PririDexTimerService.this.context).sendTxModeBroadcast(false);
                PririDexTimerService.this.sendNoDeviceEvent();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division plus one, so 59,500 ms left prints 60, and so does 59,000.
                SemLog.d(PririDexTimerService.TAG, "onTick:" + ((millisUntilFinished / 1000) + 1));
            }
        };
    }

    public final void startTimer() {
        TxConnectionManager connectionManager = new TxConnectionManager(this);
        boolean txStatus = connectionManager.queryTxMode();
        // The countdown restarts from the full timeout unless TX mode is reported on and the timer
        // is already running. Cancelling before starting resets a countdown in progress instead of
        // leaving it running.
        if (!txStatus || !this.timerActive) {
            this.timerActive = true;
            this.countDownTimer.cancel();
            this.countDownTimer.start();
        }
    }

    public final void stopTimer() {
        this.timerActive = false;
        this.countDownTimer.cancel();
    }

    public final void sendNoDeviceEvent() {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_SERVICE_BATTERY_EVENT");
        intent.putExtra("tx_event", PririDexState.ERROR_NO_DEVICE);
        intent.setPackage(this.context.getPackageName());
        this.context.startService(intent);
    }
}
