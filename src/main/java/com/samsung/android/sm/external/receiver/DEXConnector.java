/*
 * Content provider that serves no data. Its role is to register, at creation, a receiver for the
 * desktop mode enter and exit actions supplied by SepGlobalCompat. When either action arrives with
 * display type extra 102, it posts a scan of this app's tasks to the main thread. The scan
 * finishes and removes the first task whose top activity belongs to the com.samsung.android.sm_cn
 * package.
 */
package com.samsung.android.sm.external.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.util.SemLog;

import java.util.List;

import app.util6.SepGlobalCompat;

/**
 * DEXConnector listens to desktop mode enter and exit actions and removes the
 * com.samsung.android.sm_cn task when the display type extra is 102.
 */
public class DEXConnector extends ContentProvider {

    public static final String TAG = "DEXConnector";

    @Override
    public boolean onCreate() {
        SemLog.i(TAG, "onCreate");
        // A SecurityException from registration is only logged; creation still reports success,
        // leaving the provider without a listener.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(SepGlobalCompat.getEnterDesktopModeAction());
            filter.addAction(SepGlobalCompat.getExitDesktopModeAction());
            // Nothing in this class unregisters the receiver.
            getContext().registerReceiver(receiver, filter);
        } catch (SecurityException e) {
            SemLog.e(TAG, "SecurityException");
        }
        return true;
    }

    /**
     * Every data method returns null or 0, so queries, inserts, updates and deletes all yield
     * nothing.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

    /**
     * Instance initialisers run at construction, before onCreate, so the register call never sees
     * this field as null.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SemLog.i(TAG, "onReceive intent=" + intent);
            if (intent == null) {
                SemLog.e(TAG, "mReceiver intent is null, so we do nothing");
                return;
            }

            String action = intent.getAction();
            // TextUtils.isEmpty rejects both a null action and an empty one.
            if (TextUtils.isEmpty(action)) {
                SemLog.e(TAG, "mReceiver action is null, so we do nothing");
                return;
            }

            if (action.equals(SepGlobalCompat.getExitDesktopModeAction())
                    || action.equals(SepGlobalCompat.getEnterDesktopModeAction())) {
                // A missing extra defaults to 101, which never equals 102, so an intent without a
                // display type removes nothing.
                int extra = intent.getIntExtra("android.app.extra.DISPLAY_TYPE", 101);
                SemLog.i(TAG, "mReceiver extra = " + extra);
                if (extra == 102) {
                    killAlreTo(context);
                }
            }
        }
    };

    /**
     * Removes the com.samsung.android.sm_cn task on the main thread.
     *
     * @param context the context
     */
    public synchronized void killAlreTo(final Context context) {
        // synchronized only covers posting the Runnable; the task scan runs later on the main
        // looper, outside the lock.
        SemLog.i(TAG, "kill AlreTo by DEX uevent");
        // A main-looper Handler makes the scan run on the main thread, whichever thread calls this
        // method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            /**
             * Removes the first task whose top activity belongs to com.samsung.android.sm_cn.
             */
            @Override
            public void run() {
                ActivityManager am =
                        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // getAppTasks lists only the tasks of the calling app.
                List<ActivityManager.AppTask> tasks = am.getAppTasks();
                for (ActivityManager.AppTask at : tasks) {
                    // Tasks with no info or no top activity are skipped.
                    if (at.getTaskInfo() != null && at.getTaskInfo().topActivity != null
                            && "com.samsung.android.sm_cn".equals(
                            at.getTaskInfo().topActivity.getPackageName())) {
                        SemLog.d(TAG, "found smart manager, remove this task");
                        at.finishAndRemoveTask();
                        // Returns after the first match, so at most one task is removed per
                        // broadcast.
                        return;
                    }
                }
            }
        });
    }
}
