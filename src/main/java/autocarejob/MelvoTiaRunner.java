package autocarejob;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Daily auto care step of DailyJobService: asks MelvoTiaReceiver, through its job-service action,
 * to schedule the suggested auto care notification.
 */
public class MelvoTiaRunner {

    public void start(Context context) {
        Log.i("MelvoTiaRunner", "start");
        Intent intent = new Intent("com.samsung.android.sm.ACTION_AUTO_CARE_NOTIFICATION_FROM_JOB_SERVICE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
