/*
 * Reacts to broadcasts carrying context lists by passing a wake-up signal to
 * BeldaLorOptimizationManager. onReceive hands each intent with an action to TaskRunner. The
 * worker checks that the "tpo_context" list includes "WAKEUP" and that the manager is enabled. It
 * then scans the "tpo_snapshot" bundles for the first wake-up trigger snapshot. onWakeupEvent is
 * called only when that snapshot has confidence of at least 0.5 and its time falls on today's
 * calendar date.
 */
package com.samsung.android.sm.common.runestone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util5.TaskRunner;

import beldalor.BeldaLorOptimizationManager;

public class TpoContextReceiver extends BroadcastReceiver {
    private static final String TAG = "DC.TpoContextReceiver";
    private static final String TPO_CONTEXT_KEY = "tpo_context";
    private static final String WAKEUP_CONTEXT = "WAKEUP";
    private static final String TPO_SNAPSHOT = "tpo_snapshot";
    private static final String TIME_CONTEXT = "time";
    private static final String TRIGGER_CONTEXT = "is_trigger_context";
    private static final String CONTEXT_CONFIDENCE = "confidence";
    /**
     * Snapshots with a lower confidence are rejected; a snapshot with no confidence value reads as
     * -1 and is always rejected.
     */
    private static final float CONTEXT_CONFIDENCE_THRESHOLD_HIGH = 0.5f;

    private void handleWakeupContext(Intent intent, Context context) {
        List<String> wakeupContextList = intent.getStringArrayListExtra(TPO_CONTEXT_KEY);
        boolean hasWakeup = false;
        // A missing or empty list leaves hasWakeup false, so the method returns before creating
        // the manager.
        if (wakeupContextList != null && !wakeupContextList.isEmpty()) {
            for (String wakeupContext : wakeupContextList) {
                if (!TextUtils.isEmpty(wakeupContext) && WAKEUP_CONTEXT.equals(wakeupContext)) {
                    hasWakeup = true;
                    break;
                }
            }
        }
        if (!hasWakeup) {
            return;
        }
        BeldaLorOptimizationManager beldaLorOptimizationManager = new BeldaLorOptimizationManager(context);
        // The manager's enabled check runs only after the list check has passed.
        if (!beldaLorOptimizationManager.isBeldaLorEnabled()) {
            return;
        }

        Log.i(TAG, "received wakeup context");

        // Without snapshots there is nothing to confirm the trigger, so no event is sent.
        final List<Bundle> tpoSnapshots = intent.getParcelableArrayListExtra(TPO_SNAPSHOT);
        if (tpoSnapshots == null || tpoSnapshots.isEmpty()) {
            return;
        }

        // check wakeup context is triggered
        for (Bundle snapshot : tpoSnapshots) {
            String tpoContext = snapshot.getString(TPO_CONTEXT_KEY);
            // A snapshot with no time reads as 0, the epoch, which never matches today.
            long timeMillis = snapshot.getLong(TIME_CONTEXT);
            boolean isTriggerContext = snapshot.getBoolean(TRIGGER_CONTEXT);
            float confidence = snapshot.getFloat(CONTEXT_CONFIDENCE, -1);

            // Only wake-up snapshots flagged as triggers are checked. The loop stops at the first
            // match, whether it is accepted or not, and a low confidence ends the whole method.
            if (WAKEUP_CONTEXT.equals(tpoContext) && isTriggerContext) {
                if (confidence < CONTEXT_CONFIDENCE_THRESHOLD_HIGH) {
                    Log.i(TAG, "not high confidence wakeup context");
                    return;
                }

                Date snapshotTime = new Date(timeMillis);
                if (isSameDay(snapshotTime, new Date())) {
                    beldaLorOptimizationManager.onWakeupEvent();
                } else {
                    Log.w(TAG, "isn't the same day snapshot");
                }

                break;
            }
        }
    }

    /**
     * Compares year, month and day-of-month using Calendar.getInstance(), so the default time zone
     * decides the date; 23:59 and 00:01 of the next day count as different days.
     */
    public final boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        int year1 = calendar1.get(Calendar.YEAR);
        int month1 = calendar1.get(Calendar.MONTH);
        int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);

        return (year1 == year2) && (month1 == month2) && (day1 == day2);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or action is ignored; any other action goes on to the handler without
        // being checked.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        Log.d(TAG, "Action=" + intent.getAction());
        Log.d(TAG, "Data=" + intent.getData());

        // The intent and context are captured by the lambda and handled by TaskRunner's execute
        // instead of inside onReceive.
        TaskRunner.getInstance().execute(() -> handleWakeupContext(intent, context));
    }
}
