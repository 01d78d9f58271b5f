/*
 * Runs scan-progress events in a started service with its own HandlerThread: onStartCommand posts
 * each intent as MSG_ON_START, and the handler passes it to a SecurityBroadcastProcessor that
 * receives this service as its SecurityNotifier. Through that interface the service can enter
 * foreground, bind to the tcm package's scan service, unbind, or leave foreground. A scan start
 * arms a check every five seconds; once the tcm process is gone, or the binding disconnects, a
 * scan-close broadcast is sent to this package. A scan-close intent stops the service after it is
 * processed.
 */
package com.samsung.android.sm.security.model.trigger;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.android.util.SemLog;

import notification.NotificationChannels;
import notification.NotificationHelper;

import app.security.SecurityNotifier;
import app.security2.SecurityBroadcastProcessor;

import app.util6.SepGlobalCompat;

import java.util.List;

public class SecurityBridgeServiceInFg extends Service implements SecurityNotifier {
    private static final String TAG = "SB_ServiceInFg";
    /**
     * Value is in milliseconds.
     */
    private static final int CHECK_TCM_EVERY = 5000; // every 5 secs
    private static final int MSG_ON_START = 1001;
    private static final int MSG_CHECK_TCM = 1002;
    public Context context;
    public volatile Looper looper;
    public volatile HandlerThread handlerThread;
    public volatile ServiceHandler handler;
    /**
     * Set from bindService's result and from the connection callbacks, and read before binding or
     * unbinding so neither happens twice.
     */
    public boolean bound = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handlerThread = new HandlerThread("SecurityBridgeService");
        handlerThread.start();
        looper = handlerThread.getLooper();
        // The handler is built here, before any onStartCommand, so posting messages there never
        // meets a null handler.
        handler = new ServiceHandler(looper);
    }

    @Override
    public void onDestroy() {
        SemLog.d(TAG, "onDestroy");
        try {
            // Quitting the looper ends the worker thread; removing callbacks afterwards drops any
            // message still queued on the handler so no check runs against a destroyed service.
            looper.quit();
        } catch (Exception e) {
            SemLog.d(TAG, "error on looper quit", e);
        }
        try {
            handlerThread.quitSafely();
        } catch (Exception e) {
            SemLog.d(TAG, "error on thread quit", e);
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { // Handled on the worker thread
        super.onStartCommand(intent, flags, startId);
        Message message = handler.obtainMessage();
        message.obj = intent;
        message.what = MSG_ON_START;
        handler.sendMessage(message);
        // START_NOT_STICKY means a killed process does not bring this service back on its own.
        return Service.START_NOT_STICKY;
    }

    /**
     * Starts foreground with the given notification and binds to the device security scan service
     */
    @Override
    public void showNotification(int id, Notification notification) {
        // Create channel if missing
        String channelId = notification.getChannelId();
        boolean hasChannel = NotificationHelper.hasChannel(context, channelId);
        // startForeground runs only when the channel exists or could be created; otherwise the
        // service keeps running without a foreground notification, while the binding step below
        // still runs.
        boolean isCreated = hasChannel || NotificationChannels.createChannel(context, channelId);
        if (isCreated) {
            startForeground(id, notification);
        }

        if (!bound) {
            try {
                Intent serviceIntent = new Intent();
                serviceIntent.setComponent(new ComponentName("com.samsung.android.sm.devicesecurity.tcm",
                        "com.samsung.android.sm.devicesecurity.tcm.ForegroundScanService"));
                // BIND_AUTO_CREATE starts the scan service if needed; bound takes bindService's
                // result, and a SecurityException leaves it false so the next call tries again.
                bound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

                Log.i(TAG, "isBind:" + bound);
            } catch (SecurityException e) {
                Log.w(TAG, "err", e);
            }
        }
    }

    /**
     * Unbinds from the device security scan service
     */
    @Override
    public void removeNotifications() {
        try {
            if (bound) {
                Log.i(TAG, "unbind service");
                unbindService(serviceConnection);
                // Clearing the flag lets a later showNotification bind again; if unbindService
                // throws, the flag stays set.
                bound = false;
            }
        } catch (Exception e) {
            Log.w(TAG, "err", e);
        }
    }

    /**
     * Stops foreground and unbinds from the device security scan service
     */
    @Override
    public void cancelAll() {
        Log.i(TAG, "stopFg()");
        // STOP_FOREGROUND_REMOVE also takes the notification down before the binding is released.
        stopForeground(Service.STOP_FOREGROUND_REMOVE);
        removeNotifications();
    }

    public final void sendScanCloseBroadcast() {
        Intent intent = new Intent("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public final boolean isTcmProcessRunning() {
        boolean isRunning = false;
        final int myUserId = SepGlobalCompat.getMyUserId();

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcList = am.getRunningAppProcesses();

        // A null or empty process list is treated as the tcm process not running.
        if (appProcList == null || appProcList.isEmpty()) {
            return isRunning;
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : appProcList) {
            for (String packageName : procInfo.pkgList) {
                if ("com.samsung.android.sm.devicesecurity.tcm".equals(packageName) && myUserId == SepGlobalCompat.getUserIdOf(procInfo.uid)) {
                    // Larger importance values mean less important processes. Example: a tcm
                    // process of this user at IMPORTANCE_SERVICE (300) counts as running, while
                    // one at IMPORTANCE_CACHED (400) is logged and skipped, leaving isRunning
                    // unchanged for later entries.
                    if (procInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                        Log.w(TAG, "device security svc ends " + procInfo.importance);
                        break;
                    }
                    isRunning = true;
                    break;
                }
            }
        }

        return isRunning;
    }

    public void handleForwardedIntent(Intent intent) {
        if(intent == null || intent.getAction() == null) {
            Log.w(TAG, "invalid intent");
            stopSelf();
            return;
        }

        // Passing this as the notifier lets the processor call showNotification,
        // removeNotifications and cancelAll on this service.
        SecurityBroadcastProcessor broadcastProcessor = new SecurityBroadcastProcessor(context, this);
        broadcastProcessor.handleIntent(intent);

        // Both follow-up steps run after the processor, so a close action is fully handled before
        // stopSelf.
        scheduleTcmCheck(intent);
        stopIfScanClosed(intent);
    }

    public final void scheduleTcmCheck(Intent intent) {
        if ("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_STARTED".equals(intent.getAction())) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_TCM, CHECK_TCM_EVERY);
        }
    }

    public final void stopIfScanClosed(Intent intent) {
        if ("com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE".equals(intent.getAction())) {
            Log.i(TAG, "Stop Self");
            stopSelf();
        }
    }

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_START: {
                    Object obj = msg.obj;
                    if (obj instanceof Intent) {
                        Intent intent = (Intent) obj;
                        handleForwardedIntent(intent);
                    } else {
                        SemLog.w(TAG, "wrong intent");
                    }
                    break;
                }
                case MSG_CHECK_TCM: {
                    // While the tcm process runs, the check re-posts itself, forming a five-second
                    // poll; the first failed check sends the close broadcast and ends the chain.
                    if (checkTcmRunning(SecurityBridgeServiceInFg.this)) {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_TCM, CHECK_TCM_EVERY);
                    } else {
                        closeScanSession(SecurityBridgeServiceInFg.this);
                    }
                    break;
                }
            }
        }
    }

    /** Defines callbacks for service binding, passed to bindService() */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            SecurityBridgeServiceInFg.this.bound = true;
            Log.i(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");
            SecurityBridgeServiceInFg.this.bound = false;
            // A disconnect means the scan service's process went away, so the scan session is
            // closed as it would be after a failed poll.
            closeScanSession(SecurityBridgeServiceInFg.this); // Clean up session
        }
    };

    public static boolean checkTcmRunning(SecurityBridgeServiceInFg service) {
        return service.isTcmProcessRunning();
    }

    public static void closeScanSession(SecurityBridgeServiceInFg service) {
        service.sendScanCloseBroadcast();
    }
}
