/*
 * Turns anomaly reports, carried as parallel lists in an intent, into battery-issue entities and
 * sorts them. Auto-restricted entries get their FAS status applied at once. Entries with reason 10
 * go to handleReleasedIssues. The rest must pass filterAnomalies, a recently-notified check and a
 * restrictability check before they are stored and possibly shown in a single notification. A
 * type-13 report from the scloud package instead triggers a cloud-sync warning broadcast and
 * notification, gated by a timestamp kept in BatteryPrefs. The context field is set in
 * onStartCommand and read by most helpers on the worker thread.
 */
package com.samsung.android.sm.battery.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.util.Pair;

import app.battery.data.BatteryIssueDao;
import app.battery.data.BatteryIssueDaoImpl;
import app.battery.data2.BatteryUsageCallback;
import app.battery.usage2.FasUpdateObservable;
import app.battery2.AnomalyDescriptionMap;
import app.battery2.AnomalyUtils;
import app.battery2.BatteryPrefs;
import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;
import app.logging4.SaLogger;
import notification.NotificationHelper;
import app.salog.SaLogHelper;
import app.util3.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util3.DbLogUtils;

import battery.util.AppRestrictionManager;
import battery.util.BatteryDumpConfig;
import battery.util.BatteryListChangeTypes;
import battery.util.FasUtils;

import com.samsung.android.sm.battery.entity.BatteryIssueEntity;
import com.samsung.android.sm.history.SdhmsIntegrationService;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

public class AnomalyNotificationService extends IntentService {
    private static final String TAG = "AnomalyNotiService";
    private Context context;

    public AnomalyNotificationService() {
        super(TAG);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Assigned before super.onStartCommand queues the intent, so the worker thread normally
        // already sees a context when onHandleIntent runs.
        context = getBaseContext();
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // the base class quits the worker looper
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case "com.samsung.android.sm.ACTION_START_ANOMALY_NOTIFICATION_SERVICE" :
                    handleAnomalyIntent(intent);
                    break;
                // The test action runs only the one-day interval check and the warning itself; it
                // skips the activity-availability check that handleAnomalyIntent performs.
                case "com.samsung.android.sm.ACTION_TEST_CLOUD_SYNC_WARNING" :
                    checkCloudSyncWarning();
                default:
            }
        }
    }

    private void checkCloudSyncWarning() {
        long now = System.currentTimeMillis();

        // The interval is 1 day, measured from the time that showCloudSyncWarning last stored
        // under this key.
        if(isNotificationIntervalElapsed("key_noti_time_for_cloud_sync_warning", now, 1)) {
            sendCloudSyncWarningBroadcast(now);
            showCloudSyncWarning(now);
        }
    }
    /**
     * Returns true when at least one activity resolves the dashboard action that
     * showCloudSyncWarning later launches.
     */
    private boolean isCloudSyncAvailable() {
        Intent intent = new Intent("com.samsung.android.scloud.app.activity.LAUNCH_DASHBOARD");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        Log.i(TAG, "size of list : "+list.size());
        return !list.isEmpty();
    }

    /**
     * The interval is given in days and converted to milliseconds. Example: with a stored time of
     * 1,000,000, an interval of 1 and a current time of 87,400,001, the sum 1,000,000 + 86,400,000
     * = 87,400,000 is below the current time, so the result is true. The comparison is strict, so
     * a current time of exactly 87,400,000 still returns false.
     */
    private boolean isNotificationIntervalElapsed(String key, long currTime, int interval) {
        long prevTime = BatteryPrefs.getInstance(context).getLong(key);
        long min = 86400000L * interval;

        if(prevTime + min < currTime) {
            return true;
        } else {
            Log.i(TAG, "cannot notify within 1day : "+currTime +" / recorded : "+ prevTime);
            return false;
        }
    }

    /**
     * Builds one entity per index of the parallel lists and routes each one to the cloud-sync,
     * released, auto-restricted or manual path. Only the manual path can post the anomaly
     * notification.
     */
    private void handleAnomalyIntent(Intent intent) {
        if (context == null) {
            context = getBaseContext();
            if (context == null) {
                Log.e(TAG, "Context is null but we can not know the root cause. So drop this event");
                return;
            }
        }
        // Each index across these lists describes the same app. The reason list is optional and
        // may be null.
        ArrayList<String> pkgNameList = intent.getStringArrayListExtra("package_name");
        ArrayList<Integer> uidList = intent.getIntegerArrayListExtra("uid");
        ArrayList<Integer> typeList = intent.getIntegerArrayListExtra("anomaly_type");
        ArrayList<Integer> restrictionTypeList = intent.getIntegerArrayListExtra("auto_restriction");
        ArrayList<Integer> restrictedReasonList = intent.getIntegerArrayListExtra("reason");

        // The package, uid and restriction lists must be non-empty and of equal length. The type
        // list only has to be non-empty. When its size differs, the per-index type step is
        // skipped.
        if ( pkgNameList == null || pkgNameList.isEmpty() ||
                uidList == null || uidList.isEmpty() ||
                typeList == null || typeList.isEmpty() ||
                restrictionTypeList == null || restrictionTypeList.isEmpty() ||
                uidList.size() != pkgNameList.size() ||
                restrictionTypeList.size() != pkgNameList.size()) {
            Log.e(TAG, "handleAnomaly list mismatched , so return this event");
            return;
        }

        Log.d(TAG, "Handle anomaly in service : lool is in user " + SepGlobalCompat.getMyUserId());
        ArrayList<BatteryIssueEntity> postOReleasedAppList = new ArrayList<>();
        ArrayList<BatteryIssueEntity> anomalyList = new ArrayList<>();
        boolean hasCloudSyncEvent = false;

        final long now = System.currentTimeMillis();
         for(int index = 0; index < pkgNameList.size() ; index++) {
            BatteryIssueEntity entity = new BatteryIssueEntity();

            // 1. Update user id
            entity.setUserId(uidList.get(index));
            // 2. Update pkg name
            entity.setPackageName(pkgNameList.get(index));
            // 3. Update time
            entity.setDuration(now);
            // 4. Update restriction type
            entity.setDrain(restrictionTypeList.get(index));

            // 5. Update anomaly type
            if(typeList.size() == pkgNameList.size()) {
                // This step runs only when the type list matches the package list in size.
                // Otherwise setSeverity is never called for the entity.
                int tempType = typeList.get(index);
                // Type 13 from the scloud package only sets the flag for the cloud-sync warning.
                // That package is then left out of every list.
                if(tempType == 13
                        && "com.samsung.android.scloud" .equals(pkgNameList.get(index))) {
                    Log.e(TAG, "ready to send cloud notification");
                    hasCloudSyncEvent = true;
                    continue;
                }
                // Types below -1 drop the entity entirely, while -1 itself passes through. A type
                // that has no description resource is kept but stored as 0.
                if(tempType < -1) {
                    Log.e(TAG, "Error type. type ="+tempType);
                    continue;
                }
                if(AnomalyDescriptionMap.getDescriptionResId(tempType) == null) {
                    Log.e(TAG, "Actually this case is error but we adopt this to unknown. type ="+tempType);
                    tempType = 0;
                }
                entity.setSeverity(tempType);
            }

            // 6. Update error count
            if(entity.getDrain() == 1) {
                // Drain holds the restriction type. Restriction type 1 gets error count 3 and any
                // other value gets 4. The error count later serves as the reason index into
                // changeTypeNames.
                entity.setErrorCount(3);
            } else {
                entity.setErrorCount(4);
            }

            // Reason 10 diverts the entity to the released list, and it never enters anomalyList.
            // Any other positive reason overrides the default error count. A reason of 0 or below
            // keeps the default.
            if(restrictedReasonList != null && restrictedReasonList.size() == pkgNameList.size()) {
                int reason = restrictedReasonList.get(index);
                if(reason == 10) {
                    postOReleasedAppList.add(entity);
                    continue;
                } else if(reason > 0) {
                    entity.setErrorCount(reason);
                }

            }

            // This check uses the raw type from typeList, not the value that may have been
            // remapped to 0 above. When it matches, error count 5 overrides any reason set
            // earlier.
            if(index < typeList.size() && AnomalyUtils.isPreOTarget(typeList.get(index)) && AnomalyUtils.isTargetSdkBelowO(context,
                    entity.getPackageName())) {
                entity.setErrorCount(5);
            }

            anomalyList.add(entity);
        }

        // The warning needs both a resolvable dashboard activity and one day elapsed since the
        // last warning.
        if(hasCloudSyncEvent) {
            if(isCloudSyncAvailable()
                    && isNotificationIntervalElapsed("key_noti_time_for_cloud_sync_warning", now, 1)) {

               sendCloudSyncWarningBroadcast(now);
                showCloudSyncWarning(now);

            }
            Log.e(TAG, "cannot trigger cloud sync warning notification");
        }

        // Runs before the empty check, so released entries are processed even when no anomaly
        // remains.
        if (!postOReleasedAppList.isEmpty()) {
            handleReleasedIssues(postOReleasedAppList);
        }

        if(anomalyList.isEmpty()) {
            Log.e(TAG, "handleAnomaly list is empty by some reason , so nothing to do");
            return;
        }

        // filterAnomalies returns null rather than an empty list when everything is filtered out.
        ArrayList<BatteryIssueEntity> filteredList = filterAnomalies(anomalyList);

        if(filteredList == null) {
            return;
        }

        SdhmsIntegrationService.enqueue(context, new Intent());

        BatteryIssueDao issueDao = new BatteryIssueDaoImpl();

        // Fetched once, before the loop, and reused for every entity's already-notified check.
        ArrayList notifiedList =
                new ArrayList<>(issueDao.getRecentlyNotifiedAnomalies(context, 1) );

        ArrayList<BatteryIssueEntity> notifiableList = new ArrayList<>();

        for ( BatteryIssueEntity entity: filteredList) {
            String pkgName = entity.getPackageName();
            int uid = entity.getUserId() ;
            // Auto-restricted entries (drain 1) are applied immediately at level 1 and are never
            // stored or notified. The error count picks the reason name and falls back to index 3
            // outside 1..14. Example: error count 5 gives changeTypeNames[5], while 0 or 20 gives
            // changeTypeNames[3].
            if(entity.getDrain() == 1) {
                int index1 = entity.getErrorCount();
                String reason;
                if(index1 > 0 && index1 < 15) {
                    reason = BatteryListChangeTypes.changeTypeNames[index1];
                } else {
                    reason = BatteryListChangeTypes.changeTypeNames[3];
                }
                entity.setLevel(1);
                FasUpdateObservable.getInstance().applySingleFasStatus(context, entity, 1, reason);
                entity.setStatus(1);
                FasUpdateObservable.getInstance().updateAppPowerState(entity);
                Log.i(TAG, "handleAnomaly auto p="+pkgName + " uid="+uid + " reaon=" + reason);
                continue;
            }

            // An already-notified entity is skipped, and the loop goes on with the rest.
            if(FasUtils.getInstance().isAlreadyNotified(notifiedList,entity)) {
                Log.i(TAG,"notified within 1 day. skip it");
                continue;
            }

            // An entry is stored only when the app can be restricted. isNotifiable then decides
            // whether it joins the notification, so a stored entry may never be shown.
            if(AppRestrictionManager.getInstance().canRestrict(0, pkgName, uid)) {
                issueDao.insertAnomaly(context, entity, 1);
                if(FasUtils.getInstance().isNotifiable(entity)) {
                    // store anomaly with valid status.
                    notifiableList.add(entity);
                    Log.i(TAG, "handleAnomaly : Add to notification :  manually p="+pkgName + " uid="+uid);

                } else {
                    Log.i(TAG, "handleAnomaly : Do not add to notification : manually p="+pkgName + " uid="+uid);

                }
            } else {
                Log.w(TAG, "This app " + pkgName + " " + uid + " can not be put to deep sleep , so we do not handle this anomaly");
            }
        }

        // A single notification is posted, with texts built from the first notifiable entity.
        // Every notifiable entity is still logged separately.
        if (!notifiableList.isEmpty()) {
            String[] message = buildNotificationTexts(notifiableList.get(0));
            showAnomalyNotification(message);

            for (BatteryIssueEntity entity : notifiableList) {
                DbLogUtils.logInBackground("AnomalyNotification", "Notified : " + entity.getPackageName()
                                + " / reason : "+ entity.getErrorCount()
                                + " / type : "+ entity.getSeverity()
                                + " / restrictionType : " + entity.getDrain()
                        , System.currentTimeMillis());

                final String pkgName = entity.getPackageName();
                SaLogHelper.logEvent(1367, pkgName,
                        Pair.create(1366, entity.getSeverity()), Pair.create(1389, AppManagerUtils.getVersionCode(context, pkgName)));
            }
        }
    }

    /**
     * Drops entities for which isAnomalyNotifiable returns true. Of the rest, it keeps only those
     * found in the FAS table that are not yet restricted in the background. Each dropped entity is
     * logged with a dump summary. Returns null instead of an empty list.
     */
    private ArrayList<BatteryIssueEntity> filterAnomalies(ArrayList<BatteryIssueEntity> rawList) {
        ArrayList<BatteryIssueEntity> resultList = new ArrayList<>();
        // The FAS entity list is copied once and shared by the table check for every entity.
        List<BatteryUsageCallback> fasList = new ArrayList<>(AppRestrictionManager.getInstance().getAllEntities());

        for (BatteryIssueEntity entity : rawList) {
            // Reset before each entity's checks, so buildDumpSummary in either drop log is built
            // after that entity's checks only.
            BatteryDumpConfig.resetDumpConfig(context);
            String pkgName = entity.getPackageName();

            if (FasUtils.getInstance().isAnomalyNotifiable(context, entity.getUserId(), pkgName, entity.getSeverity())) {
                SaLogHelper.logEvent(1387, pkgName, Pair.create(833, entity.getSeverity()),
                        Pair.create(1389, AppManagerUtils.getVersionCode(context, pkgName)));
                DbLogUtils.logInBackground("Anomaly_FilterOut_1", "filtered : " + pkgName
                                + " / reason : " + BatteryDumpConfig.buildDumpSummary(context)
                        , System.currentTimeMillis());
                continue;
            }

            // only apps in the FAS table that are not yet restricted in background are kept
            if (FasUtils.isEntityInFasTable(context, fasList, entity)
                    && !FasUtils.getInstance().isRestrictedInBackground(context, entity.getPackageName(), entity.getUserId())) {
                resultList.add(entity) ;
                continue;
            }
            DbLogUtils.logInBackground("Anomaly_FilterOut_2", "filtered : " + pkgName
                            + " / reason : " + BatteryDumpConfig.buildDumpSummary(context)
                    , System.currentTimeMillis());
        }

        if(resultList.isEmpty()) {
            Log.v(TAG, "all anomaly pkgs were filtered out");
            resultList = null;
        }

        return resultList;
    }

    /**
     * Sends the same calling package and time as the notification's dashboard intent.
     */
    private void sendCloudSyncWarningBroadcast(long time) {
        //Send the broadcast to Cloud
        Intent intent = new Intent("com.samsung.android.scloud.app.BATTERY_USAGE_WARNING");
        intent.putExtra("calling_package", "com.samsung.android.lool");
        intent.putExtra("extra_time", time);
        context.sendBroadcast(intent);
    }


    /**
     * Maps the severity to a title and text pair, inserting the app label where the string takes
     * it. The tablet property chooses tablet or phone wording for 1007, 1008 and 1009. Example:
     * severity 14 gives the extend-battery title with the background description. Any unlisted
     * severity, including 0, gets the generic title and description without a label.
     */
    private String[] buildNotificationTexts(BatteryIssueEntity entity) {
        String name = getAnomalyLabel(entity.getPackageName(), entity.getUserId());

        String title;
        String text;

        switch (entity.getSeverity()) {
            case 1:
            case 2:
                title = context.getResources().getString(R.string.notification_anomaly_extend_battery_title);
                text = context.getResources().getString(R.string.notification_anomaly_wake_up_desc, name);
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 27:
            case 1020:
                title = context.getResources().getString(R.string.notification_anomaly_extend_battery_title);
                text = context.getResources().getString(R.string.notification_anomaly_background_desc, name);
                break;
            case 1008:
                if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                    title = context.getResources().getString(R.string.notification_anomaly_tablet_running_smoothly_title);
                    text = context.getResources().getString(R.string.notification_anomaly_crash_tablet_desc, name);
                } else {
                    title = context.getResources().getString(R.string.notification_anomaly_phone_running_smoothly_title);
                    text = context.getResources().getString(R.string.notification_anomaly_crash_phone_desc, name);
                }
                break;

            case 1007:
            case 1009:
                if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                    title = context.getResources().getString(R.string.notification_anomaly_tablet_running_smoothly_title);
                    text = context.getResources().getString(R.string.notification_anomaly_slow_tablet_desc, name);
                } else {
                    title = context.getResources().getString(R.string.notification_anomaly_phone_running_smoothly_title);
                    text = context.getResources().getString(R.string.notification_anomaly_slow_phone_desc, name);
                }
                break;
            default:
                title = context.getResources().getString(R.string.notification_anomaly_title);
                text = context.getResources().getString(R.string.notification_anomaly_description);
                break;
        }

        String[] message = new String[2];
        message[0] = title;
        message[1] = text;
        return message;
    }

    /**
     * The uid is converted to a user id before the label cache lookup.
     */
    private String getAnomalyLabel(String packageName, int uid) {
        return AppLabelCache.getInstance().getLabel(packageName, FasUtils.getUserId(uid));
    }

    /**
     * Collects, from the reason-10 entities, those whose package and uid match a type-1 restricted
     * entry whose summary equals changeTypeNames[5]. It then sets their FAS status to 0 with
     * reason changeTypeNames[10]. The inner break adds each entity at most once.
     */
    void handleReleasedIssues(List<BatteryIssueEntity> postOList) {

        if (postOList == null || postOList.isEmpty()) {
            return;
        }

        List<BatteryUsageCallback> restrictedList =
                AppRestrictionManager.getInstance().getRestrictedEntities(1);
        ArrayList<BatteryUsageCallback> releasedList = new ArrayList<>();

        for (BatteryIssueEntity entity : postOList) {
            String pkgName = entity.getPackageName();
            int uid = entity.getUserId();

            for (BatteryUsageCallback item : restrictedList) {
                if (item.getSummary() != null && item.getSummary().equals(BatteryListChangeTypes.changeTypeNames[5])) {
                    if (pkgName.equals(item.getPackageName()) && uid == item.getUserId()) {
                        releasedList.add(entity);
                        SemLog.i(TAG, "This "+pkgName+" is released by POST_O");
                        break;
                    }
                }
            }
        }

        if (!releasedList.isEmpty()) {
            FasUpdateObservable.getInstance().applyFasStatus(context, releasedList,
                    0, BatteryListChangeTypes.changeTypeNames[10]);
        }
    }

    /**
     * Cancels any earlier notification 2003, posts a new one, then stores a fresh current time in
     * BatteryPrefs. That stored time is what isNotificationIntervalElapsed later reads, not the
     * time argument.
     */
    public void showCloudSyncWarning(long time) {
        NotificationHelper.cancelNotification(context, 2003);

        Intent intent = new Intent("com.samsung.android.scloud.app.activity.LAUNCH_DASHBOARD");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("calling_package", "com.samsung.android.lool");
        intent.putExtra("extra_time", time);

        // FLAG_CANCEL_CURRENT replaces an earlier pending intent with request code 4101, so the
        // new extra_time is delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
               4101, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        new NotificationHelper.NotificationBuilder(context, "BATTERY")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(context.getResources().getString(R.string.notification_anomaly_title))
                .setContentText(context.getResources().getString(R.string.notification_cloud_sync_warning_description))
                .setContentIntent(pendingIntent)
                .setColor(context.getColor(R.color.score_state_bad_color))
                .setBigText(context.getResources().getString(R.string.notification_anomaly_title),
                        context.getResources().getString(R.string.notification_cloud_sync_warning_description))
                .setAutoCancel(true)
                .buildHelper()
                .postNotification(context, 2003);

        final long now = System.currentTimeMillis();
        BatteryPrefs.getInstance(context).putLong("key_noti_time_for_cloud_sync_warning", now);
        DbLogUtils.logInBackground("CloudSyncWarning", "Notified", now);
        Log.i(TAG, "triggered");

        SaLogger.insertEventLog(context.getString(R.string.screen_CloudSyncNotification),
                context.getString(R.string.event_CloudSyncNotification));
    }

    /**
     * Show notification with message.
     * @param message [0]: title, [1]: text
     */
    private void showAnomalyNotification(String[] message) {
        // Id 2000 is also used by AppErrorNotificationService, so a crash notification and an
        // anomaly notification replace each other.
        NotificationHelper.cancelNotification(context, 2000);

        Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Restricting the intent to this package keeps the battery action from resolving to
        // another app.
        intent.setPackage(context.getPackageName());

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                4097, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        new NotificationHelper.NotificationBuilder(context, "BATTERY")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(message[0])
                .setContentText(message[1])
                .setContentIntent(pendingIntent)
                .setBigText(message[0], message[1])
                .setColor(context.getColor(R.color.score_state_bad_color))
                .setAutoCancel(true)
                .buildHelper()
                .postNotification(context, 2000);
        SaLogger.insertEventLog(context.getString(R.string.screen_AnomalyNotification), context.getString(R.string.event_AnomalyNotification));
    }
}
