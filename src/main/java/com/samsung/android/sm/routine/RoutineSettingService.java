/*
 * Applies routine setting changes on a background HandlerThread. onStartCommand accepts only the
 * charging-setting action, maps "extra_tag" to a message code, and posts the intent to a handler
 * on that thread's looper with a one-second delay. A new request with the same code replaces one
 * that is still pending, so rapid repeats collapse to the latest. The handler forwards the tag and
 * "extra_PARAM" to RoutineSettingManager and then calls stopSelf with that request's start ID.
 * onCreate builds the thread and handler that onStartCommand needs, and onDestroy quits them.
 */
package com.samsung.android.sm.routine;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.samsung.android.util.SemLog;

import routine.RoutineSettingManager;

public class RoutineSettingService extends Service {
    public volatile ServiceHandler serviceHandler;
    public volatile Looper looper;
    public volatile HandlerThread handlerThread;

    /**
     * Maps each known tag to a code from 1000 to 1005, and any other tag to -1. A switch on a null
     * String throws NullPointerException, which happens when "extra_tag" is absent.
     */
    public final int tagToMessageWhat(String tag) {
        int what;
        switch (tag) {
            case "fast_cable_charging":
                what = 1000;
                break;
            case "fast_wireless_charging":
                what = 1001;
                break;
            case "super_fast_cable_charging":
                what = 1002;
                break;
            case "protect_battery":
                what = 1003;
                break;
            case "enhanced_processing":
                what = 1004;
                break;
            case "processing_speed":
                what = 1005;
                break;
            default:
                what = -1;
                break;
        }
        return what;
    }

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent;

            // Messages with code -1 are dropped here, and no stopSelf is issued for their start
            // ID.
            if (msg.what != -1) {
                if (msg.obj instanceof Intent) {
                    intent = (Intent) msg.obj;
                } else {
                    SemLog.w("RoutineSettingService", "wrong intent action");
                    return;
                }

                handleSettingIntent(intent);
                // stopSelf(startId) stops the service only if this is the most recent start ID. If
                // a later start has arrived, the service keeps running until that one's message is
                // handled.
                stopSelf(msg.arg1);
            }
        }
    }

    public void handleSettingIntent(Intent intent) {
        Context context = getApplicationContext();
        String tag = intent.getStringExtra("extra_tag");
        String param = intent.getStringExtra("extra_PARAM");

        // A new RoutineSettingManager is made for each request, and the tag and param are passed
        // unchanged, including null.
        new RoutineSettingManager().onSettingChanged(context, tag, param);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        handlerThread = new HandlerThread("Service[RoutineSettingService]");
        handlerThread.start();

        // getLooper blocks until the thread has prepared its looper, so the handler can be built
        // right after start().
        looper = handlerThread.getLooper();
        serviceHandler = new ServiceHandler(looper);
    }

    @Override
    public void onDestroy() {
        SemLog.i("RoutineSettingService", "finished.");

        try {
            // Both calls target the same looper. Each is wrapped separately so that a failure is
            // only logged and super.onDestroy still runs.
            looper.quit();
        } catch (Exception e) {
            SemLog.d("RoutineSettingService", "error on looper quit", e);
        }
        try {
            handlerThread.quitSafely();
        } catch (Exception e) {
            SemLog.d("RoutineSettingService", "error on thread quit", e);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();

        if (!"com.samsung.android.sm.ACTION_START_CHARGING_SETTING_SERVICE".equals(action)) {
            return START_NOT_STICKY;
        }

        String tag = intent.getStringExtra("extra_tag");
        int messageWhat = tagToMessageWhat(tag);
        Message msg = serviceHandler.obtainMessage();
        msg.what = messageWhat;
        msg.arg1 = startId;
        msg.obj = intent;

        // Don't handle the intents in queue
        serviceHandler.removeMessages(messageWhat);
        // Together with the removeMessages call above, two "protect_battery" starts 300 ms apart
        // leave only the second message. That message runs about one second after its own start,
        // and its later start ID lets stopSelf end the service.
        serviceHandler.sendMessageDelayed(msg, 1000);

        return START_NOT_STICKY;
    }
}
