/*
 * Takes broadcasts carrying an analytics event and forwards them to SaLogger. It drops intents
 * that are null or carry any other action, and it needs a non-empty screen id and event id. A
 * missing detail becomes an empty string, and the optional value is parsed as a long. The event is
 * logged with that number when parsing works and without it otherwise.
 */
package com.samsung.android.sm.core.samsunganalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;

public class SALoggingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            SemLog.e("DMT-SALoggingReceiver", "Received: null data, so return this intent");
            return;
        }
        String action = intent.getAction();
        // The constant goes first, so a null action simply fails the match instead of throwing.
        if (!"com.samsung.android.sm.ACTION_SALOGGING_INSERT".equals(action)) {
            SemLog.e("DMT-SALoggingReceiver", "Received: wrong data, so return this intent");
            return;
        }
        SemLog.d("DMT-SALoggingReceiver", "Received: " + action);
        String screenId = intent.getStringExtra("extra_screen_id");
        String eventId = intent.getStringExtra("extra_event_id");
        String value = intent.getStringExtra("eventValue");
        String detail = intent.getStringExtra("eventDetail");
        SemLog.i("DMT-SALoggingReceiver", "Received = screenId: " + screenId + " eventId=" + eventId + " value=" + value + " detail=" + detail);

        if (TextUtils.isEmpty(screenId) || TextUtils.isEmpty(eventId)) {
            return;
        }

        if (detail == null) {
            detail = "";
        }
        // For example "12" becomes 12L and is sent with the event, while "abc" fails, is logged,
        // and the event is still sent without a value.
        Long eventValue = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                eventValue = Long.valueOf(value);
            } catch (NumberFormatException e) {
                SemLog.w("DMT-SALoggingReceiver", "wrong value " + value);
            }
        }

        SemLog.i("DMT-SALoggingReceiver", "Send = screenId: " + screenId + " eventId=" + eventId + " value=" + value + " detail=" + detail);
        if (eventValue != null) {
            SaLogger.insertEventLog(screenId, eventId, eventValue, detail);
        } else {
            SaLogger.insertEventLog(screenId, eventId, detail);
        }
    }
}
