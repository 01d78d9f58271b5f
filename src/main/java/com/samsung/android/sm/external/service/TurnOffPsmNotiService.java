/*
 * Posts a once-a-day notification that opens the power mode settings screen when power saving has
 * turned 5G off. onHandleIntent runs a chain of early returns: a null intent, the system property
 * set, a wrong action, the turn_off_5g_by_psm global setting at 0, no domestic carrier SIM,
 * already shown today, or the notification checker refusing. Only when it passes all of them does
 * it call registerNotification. The turn_off_psm_noti_last_show_time global setting is read by
 * isShowToday and written after posting, and that is what limits the notification to one per
 * calendar day.
 */
package com.samsung.android.sm.external.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.samsung.android.sm.powermode.ui.PowerModeSettingsActivity;
import com.samsung.android.sm_cn.R;

import notification.NotificationHelper;

import app.util5.DeviceInfoUtils;

import settings.PowerModeNotiChecker;

import java.util.Calendar;

import app.util6.DeviceFeatures;

public class TurnOffPsmNotiService extends IntentService {
    private static final String TAG = "Dc.TurnOffPsmNotiService";

    public TurnOffPsmNotiService() {
        super(TAG);
    }

    /**
     * Builds extras for the notification; the android.substName key makes the system show the
     * settings button text in place of the app name in the notification header.
     */
    public final Bundle buildSubstNameBundle(Context context) {
        Bundle args = new Bundle();
        args.putString("android.substName", context.getString(R.string.settings_button_text));
        return args;
    }

    public boolean isShowToday() {
        Calendar nowCal = Calendar.getInstance();

        // Stays 0 when the setting was never written, because the not-found exception is only
        // logged, so a first run reports not shown today.
        long lastTime = 0;
        try {
            lastTime = Settings.Global.getLong(
                    getContentResolver(), "turn_off_psm_noti_last_show_time");
        } catch (Settings.SettingNotFoundException e) {
            Log.e(TAG, "isShowToday()", e);
        }

        if (lastTime == 0) {
            return false;
        }

        Calendar lastCal = Calendar.getInstance();
        lastCal.setTimeInMillis(lastTime);

        int nowMonth = nowCal.get(Calendar.MONTH);
        int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "nowMonth " + nowMonth + " nowDay " + nowDay);

        int lastMonth = lastCal.get(Calendar.MONTH);
        int lastDay = lastCal.get(Calendar.DAY_OF_MONTH);
        Log.i(TAG, "lastMonth " + lastMonth + " lastDay " + lastDay);

        // Compares the month and day-of-month fields of both times in the default time zone; for
        // example, last shown at 23:50 and checked at 00:10 the next day gives different days, so
        // the result is false.
        if (nowMonth == lastMonth && nowDay == lastDay) {
            return true;
        }

        return false;
    }

    public void registerNotification() {
        Log.i(TAG, "register turn off psm noti");

        int notiId = 10009;

        // Clears any earlier copy posted under the same id 10009 before posting again.
        NotificationHelper.cancelNotification(getApplicationContext(), notiId);

        String title = getString(R.string.turn_off_psm_noti_title);
        String content = getString(R.string.turn_off_psm_noti_content);

        Intent actionLink = new Intent();
        actionLink.setClass(getApplicationContext(), PowerModeSettingsActivity.class);

        NotificationHelper.NotificationBuilder nBuilder = new NotificationHelper.NotificationBuilder(getApplicationContext(), "GENERAL");
        nBuilder.setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(PendingIntent.getActivity(getApplicationContext(), notiId, actionLink,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .setBigText(title, content)
                .addExtras(buildSubstNameBundle(getApplicationContext()));

        nBuilder.buildHelper().postNotification(getApplicationContext(), notiId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (DeviceFeatures.isSystemPropertySet("disable.5gOptionInPsm")) {
            return;
        }

        if (!"com.samsung.android.sm.ACTION_TURN_OFF_PSM_NOTI".equals(intent.getAction())) {
            return;
        }

        if (Settings.Global.getInt(getContentResolver(),
                "turn_off_5g_by_psm", 0) == 0) {
            return;
        }

        if (!DeviceInfoUtils.hasDomesticCarrierSim(getApplicationContext())) {
            return;
        }

        if (isShowToday()) {
            return;
        }

        if (!new PowerModeNotiChecker(getApplicationContext(), 1).isNotiAllowed()) {
            return;
        }

        registerNotification();

        // Stored only after posting, so a run that returned early never blocks a later attempt on
        // the same day.
        Settings.Global.putLong(
            getContentResolver(), "turn_off_psm_noti_last_show_time",
                System.currentTimeMillis());
    }
}
