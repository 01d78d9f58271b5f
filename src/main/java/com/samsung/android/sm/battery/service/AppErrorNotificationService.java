/*
 * Handles a crash report for a single app. The first package and uid in the intent become a
 * battery-issue entity of type 1008. That entity must pass shouldSkipNotification, a
 * recently-notified check and a restrictability check before it is stored and possibly shown as a
 * crash notification. The context field is set to the application context in onCreate, before
 * intents reach the worker thread. The notification shares id 2000 and request code 4097 with the
 * anomaly notification, so each replaces the other.
 */
package com.samsung.android.sm.battery.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.battery.data.BatteryIssueDao;
import app.battery.data.BatteryIssueDaoImpl;
import app.util6.DeviceFeatures;
import notification.NotificationHelper;
import app.util5.AppUtils;
import app.util5.LogUtils;
import app.util5.PkgUtils;

import anomaly.AnomalyUtils;
import anomaly.BatteryDumpUtils;
import app.battery.AppRestrictionManager;
import battery.util.FasUtils;

import com.samsung.android.sm.battery.entity.BatteryIssueEntity;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.history.SdhmsIntegrationService;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

public class AppErrorNotificationService extends IntentService {
    private final static String TAG = "AppErrorNotification";

    private Context context;

    public AppErrorNotificationService() {
        super("AppErrorNotificationService");
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    /**
     * The severity is never read here. Only the tablet property chooses between tablet and phone
     * crash wording.
     */
    private String[] buildNotificationTexts(BatteryIssueEntity entity) {
        String name = getAppLabel(entity.getPackageName(), entity.getUserId());

        String title = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                context.getResources().getString(R.string.notification_anomaly_tablet_running_smoothly_title) :
                context.getResources().getString(R.string.notification_anomaly_phone_running_smoothly_title);
        String text = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                context.getResources().getString(R.string.notification_anomaly_crash_tablet_desc, name) :
                context.getResources().getString(R.string.notification_anomaly_crash_phone_desc, name);

        return new String[] {title, text};
    }

    /**
     * UserHandle.getUserId turns the uid into a user id, so the label is looked up for that user.
     */
    private String getAppLabel(String packageName, int uid) {
        PkgUid pkgUid = new PkgUid(packageName, android.os.UserHandle.getUserId(uid));
        PkgUtils pkgHelper = new PkgUtils(context);
        return pkgHelper.getLabel(pkgUid);
    }

    /**
     * Only the first element of each list is used, and any further entries are ignored.
     */
    private void handleAppErrorIntent(Intent intent) {
        ArrayList<String> pkgNameList = intent.getStringArrayListExtra("package_name");
        ArrayList<Integer> uidList = intent.getIntegerArrayListExtra("uid");

        if (pkgNameList == null || pkgNameList.isEmpty() ||
                uidList == null || uidList.isEmpty()) {
            return;
        }

        String processName = pkgNameList.get(0);
        int uid = uidList.get(0);
        Log.d(TAG, "App error handleNotification, process : " + processName);
        BatteryIssueEntity issueEntity = new BatteryIssueEntity();
        issueEntity.setPackageName(processName);
        issueEntity.setUserId(uid);
        issueEntity.setSeverity(1008);
        issueEntity.setDuration(System.currentTimeMillis());

        // Reset before shouldSkipNotification, so buildDumpText in the skip log reflects only this
        // entity's checks.
        BatteryDumpUtils.resetDumpConfig(context);
        if (shouldSkipNotification(context, issueEntity)) {

            StringBuilder builder = new StringBuilder();
            builder.append("filtered : ").append(issueEntity.getPackageName()).append(" / ")
                    .append("reason : ").append(BatteryDumpUtils.buildDumpText(context));

            LogUtils.logAsync("AppErrorNotification", builder.toString(), System.currentTimeMillis());
            return;
        }

        SdhmsIntegrationService.enqueue(context, new Intent());

        BatteryIssueDao issueDao = new BatteryIssueDaoImpl();
        ArrayList notifiedList = new ArrayList<>(
                issueDao.getRecentlyNotifiedAnomalies(context, 1));

        // An app already notified in the recent window returns here without a new record being
        // stored.
        if (FasUtils.getInstance().isAlreadyNotified(notifiedList, issueEntity)) {
            return;
        }

        // The entity is stored whenever the app can be restricted. isNotifiable then decides
        // whether the crash notification is shown.
        if(AppRestrictionManager.getInstance().canRestrictApp(0, processName, uid)) {
            issueDao.insertAnomaly(context, issueEntity, 1);
            if(FasUtils.getInstance().isNotifiable(issueEntity)) {
                LogUtils.logAsync("AppErrorNotification", "Notified : " + processName, System.currentTimeMillis());
                Log.i(TAG, "handleAppError: Add to notification : manually p="+processName );
                showCrashNotification(buildNotificationTexts(issueEntity));
            } else {
                Log.i(TAG, "handleAppError : Do not add to notification : manually p="+processName );
            }
        } else {
            Log.w(TAG, "This app " + processName + " " + uid + " can not be put to deep sleep , so we do not handle this anomaly");
        }
    }

  /**
   * Cancels any notification with id 2000, then posts one whose tap opens the battery action in
   * this package.
   */
  public void showCrashNotification(String[] text) {
      NotificationHelper.cancelNotification(context, 2000);

      Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.setPackage(getPackageName());

      PendingIntent pendingIntent = PendingIntent.getActivity(context,
              4097, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

      new NotificationHelper.NotificationBuilder(context, "BATTERY")
              .setSmallIcon(AppUtils.getNotificationIcon())
              .setContentTitle(text[0])
              .setContentText(text[1])
              .setContentIntent(pendingIntent)
              .setColor(context.getColor(R.color.score_state_bad_color))
              .setBigText(text[0], text[1])
              .buildHelper()
              .postNotification(context, 2000);
  }

    /**
     * Returns true at the first failing check: an empty package name, an app unavailable for
     * forced standby, an app excluded by shouldSkipAnomaly with type -1, or an app already
     * restricted. The empty check comes first, so the later calls never receive an empty name.
     */
    public boolean shouldSkipNotification(Context context, BatteryIssueEntity entity) {
        final String packageName = entity.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            Log.w(TAG, "Skip. ErrorType : "+entity.getSeverity() + ", Process : "+packageName );
            return true;
        }

        if (!FasUtils.getInstance().isAvailableForForcedStandby(context, packageName)) {
            Log.w(TAG, "Skip. "+packageName+" no available to set fas");
            return true;
        }

        if (AnomalyUtils.shouldSkipAnomaly(context, -1, entity.getUserId(), packageName)
                || AnomalyUtils.checkRestricted(context, packageName, entity.getUserId())) {
            Log.w(TAG, "Skip. "+packageName+"is excluded");
            return true;
        }

        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, before any intent is handled, so every handler call on the worker thread has a
        // context.
        context = getApplicationContext();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Log.v(TAG, "intent is null");
            return;
        }

        if (intent.getAction() != null)  {
            switch (intent.getAction()) {
                // Both actions share one handler, so the test action follows the full real path,
                // including storage and notification.
                case "com.samsung.android.sm.ACTION_START_CRASH_NOTIFICATION_SERVICE":
                case "com.samsung.android.sm.ACTION_TEST_APP_ERROR":
                    handleAppErrorIntent(intent);
                    break;

            }
        }
    }
}
