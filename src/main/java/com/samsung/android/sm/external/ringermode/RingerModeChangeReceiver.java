/*
 * Handles two broadcasts. Sound events are forwarded to RingModeChangeService. The revert action
 * from that service's notification dismisses the notification and sets the ringer back to the
 * carried oldMode.
 */
package com.samsung.android.sm.external.ringermode;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.context.AppContextHolder;
import com.samsung.android.sm.wrapper.FWApiWrapper;
import notification.NotificationHelper;

public class RingerModeChangeReceiver extends BroadcastReceiver {
    /**
     * Does nothing when oldMode is missing (-1). Otherwise it applies oldMode through
     * FWApiWrapper's internal ringer setter with the application context.
     */
    public final void revertRingerMode(Intent intent) {
        int intExtra = intent.getIntExtra("oldMode", -1);
        if (intExtra == -1) {
            return;
        }
        Log.i("Dc.RingerModeChangeReceiver", "callInternal api to revert oldMode = " + intExtra);
        FWApiWrapper.setRingerModeInternal(AppContextHolder.getAppContext(), intExtra);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.samsung.android.intent.action.SOUND_EVENT".equals(intent.getAction())) {
            // Events whose package extra is this app's own are dropped, so the app's own mode
            // changes never reach the service.
            if ("com.samsung.android.sm_cn".equals(intent.getStringExtra("package"))) {
                return;
            }
            // The same intent, with all its extras, is redirected to the service by giving it an
            // explicit component.
            intent.setComponent(new ComponentName(context, RingModeChangeService.class));
            context.startService(intent);
        } else if ("com.samsung.android.sm.ACTION_REVERT_RINGER_MODER_CHANGE".equals(intent.getAction())) {
            // Falls back to 10008, the id the service posts with, when the extra is absent.
            int intExtra = intent.getIntExtra("ringerModeChangedNotificationId", 10008);
            Log.i("Dc.RingerModeChangeReceiver", "cancel " + intExtra);
            NotificationHelper.cancelNotification(context, intExtra);
            revertRingerMode(intent);
        }
    }
}
