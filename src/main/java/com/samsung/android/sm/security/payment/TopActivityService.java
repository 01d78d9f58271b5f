/*
 * Starts as an Android service and reacts to a scan result passed in the start intent, only when
 * its boolean extra "show_top_activity" is true. A positive threat count opens a payment dialog. A
 * count of exactly zero adds a floating view at the top centre of the screen and schedules an
 * exact alarm five seconds ahead. onCreate builds the window manager, layout params and inflated
 * view that the add and remove helpers share, and onDestroy removes the view and cancels that
 * alarm. A start with the extra false or absent, or with a null intent, stops the service at once.
 */
package com.samsung.android.sm.security.payment;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.samsung.android.sm_cn.R;

import java.util.Calendar;

import app.paymentdialog.PaymentDialogManager;

import app.util5.AppUtils;

public class TopActivityService extends Service {
    private static final String TAG = "TopActivityService";
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;

    private void registerCancelAlarm() {
        // Clears any alarm with the same type, action and request code before scheduling, so a
        // repeated zero-threat result moves the deadline out instead of adding a second alarm.
        AppUtils.cancelAlarm(getApplicationContext(), 2, "com.samsung.android.sm.ACTION_TOP_ACTIVITY_SERVICE", 2369);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Field 13 is Calendar.SECOND, so this adds five seconds; for example 10:00:58 becomes
        // 10:01:03.
        calendar.add(13, 5);
        AppUtils.scheduleExactAlarm(getApplicationContext(), 2, "com.samsung.android.sm.ACTION_TOP_ACTIVITY_SERVICE", 2369, calendar.getTimeInMillis());
        Log.i(TAG, "register cancel TopActivity alarm : " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND));
    }

    private void handleScanResult(Intent intent) {
        if (intent != null) {
            // The extra key is "thread_count" with a default of -1, so an intent without it
            // matches neither branch below and shows nothing.
            int threat_count = intent.getIntExtra("thread_count", -1);
            int showMsg = intent.getIntExtra("key_msg", R.string.pay_safety_general_threat);
            Log.i(TAG, "Payment show Scan Threat Result : " + threat_count);
            // Negative counts, including the -1 default, fall through both branches and leave the
            // service running with nothing shown.
            if (threat_count > 0) {
                PaymentDialogManager.getInstance().showDialog(this, showMsg, intent);
            } else if (threat_count == 0) {
                addFloatView();
                registerCancelAlarm();
            }
        }
    }

    private void addFloatView() {
        if (AppUtils.isPaymentServiceRunning()) {
            Log.i(TAG, "Payment float message add view");
            try {
                // addView throws IllegalStateException when this same view is already attached, so
                // a second zero-threat result only logs the error.
                windowManager.addView(floatView, layoutParams);
            } catch (IllegalStateException e) {
                Log.e(TAG, e.getMessage());
            }

        } else {
            Log.i(TAG, "service is not running");
        }
    }

    private void removeFloatView() {
        Log.i(TAG, "Payment float message remove view");
        try {
            // removeView throws IllegalArgumentException when the view was never added, as in
            // onDestroy after a threat dialog or a stopSelf start.
            windowManager.removeView(floatView);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // A system dialog window that never takes input focus, placed at the top centre with zero
        // offsets and sized to its content.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Inflated once with no parent; this single instance is the one added and removed for the
        // whole life of the service.
        floatView = LayoutInflater.from(this).inflate(R.layout.payment_float, null);
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        removeFloatView();
        Log.i(TAG, "release cancel TopActivity alarm");
        AppUtils.cancelAlarm(getApplicationContext(), 2, "com.samsung.android.sm.ACTION_TOP_ACTIVITY_SERVICE", 2369);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts as false so that a null intent, whose NullPointerException is caught below, still
        // reaches stopSelf.
        boolean show_top_activity = false;
        try {
            show_top_activity = intent.getBooleanExtra("show_top_activity", false);
            Log.i(TAG, "Show TopActivity : " + show_top_activity);
            if (show_top_activity) {
                handleScanResult(intent);
            }
        } catch (NullPointerException e) {
            Log.i(TAG, e.getMessage());
        }
        if (!show_top_activity) {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
