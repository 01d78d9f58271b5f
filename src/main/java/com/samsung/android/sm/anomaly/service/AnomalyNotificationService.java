/*
 * Turns anomaly intents into one user notification plus a set of log events, running on an
 * IntentService worker thread. onStartCommand stores the base context, then onHandleIntent picks
 * either the anomaly path or the do-not-remind path by action. The anomaly path parses parallel
 * per-app lists into AnomalyAppData records and filters them. It builds the title and text from
 * the first record and posts to id 2012 for type 5000, or to id 2000 otherwise. A single
 * battery-type issue gets a do-not-remind action whose pending intent comes back to this same
 * service, which then clears the app's reminder flag.
 */
package com.samsung.android.sm.anomaly.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import anomaly.filter.FilterManager;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.Optional;
import java.util.stream.Collectors;

import app.util5.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util5.LogUtils;

import app.logging2.ClickStreamLogger;

import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;

import anomaly.AnomalyDescriptions;
import anomaly.AnomalyUtils;

import app.logging4.SaLogger;

import anomaly.store.AnomalyIssueDaoImpl;

import sm.anomaly.ui.CareHistoryInitializer;

import analytics.AnalyticsLogger;

import notification.NotificationHelper;

public class AnomalyNotificationService extends IntentService {
    private static final String TAG = "AnomalyNotiService";

    /**
     * Shared by every helper. It is set in onStartCommand and again by initContext, so it is ready
     * before onHandleIntent runs.
     */
    public Context context;
    /**
     * Taken once per anomaly intent in initContext and stored in every parsed record, so all
     * records of one batch share a timestamp.
     */
    public long startTime;

    public AnomalyNotificationService() {
        super("AnomalyNotiService");
    }

    /**
     * The caller's reason at this index is used only when the reason list has the same length as
     * the package list, otherwise it counts as 0. For a type that is not pre-O, or an app that is
     * not legacy, a positive caller reason wins; failing that, auto restriction 1 gives 3 and any
     * other value gives 4. For example, reason 0 with restriction 1 gives 3, and reason 2 gives 2.
     * A pre-O type on a legacy app always returns 5, even when a caller reason was given.
     */
    public final int computeNotificationPriority(int idx, ArrayList<String> pkg,
                                            ArrayList<Integer> reason, int anomalyType, int autoRestriction) {
        int callerReason = (null != reason && reason.size() == pkg.size()) ? reason.get(idx) : 0;

        // Legacy apps with a pre-O anomaly type get the highest priority
        if (!AnomalyUtils.getInstance().isPreOType(anomalyType)
                || !AppManagerUtils.isLegacyApp(context, pkg.get(idx))) {
            return callerReason > 0 ?
                    callerReason : (autoRestriction == 1) ? 3 : 4;
        } else {
            return 5;
        }
    }

    /**
     * A type of -1 or more with no description resource becomes 0. Types that have a resource, and
     * every value below -1, pass through unchanged, so -5 stays -5.
     */
    public final int normalizeAnomalyType(int anomalyType) {
        if (anomalyType >= -1 &&
                null == AnomalyDescriptions.getDescriptionRes(anomalyType)) {
            Log.e(TAG, "Actually this case is error but we adopt this to unknown. type =" + anomalyType);
            return 0;
        }

        return anomalyType;
    }


    public final void processAnomalyIntent(Intent intent) {
        // Must run first, because parsing reads startTime for the batch timestamp and needs the
        // context for the legacy-app check.
        initContext();

        // Create a queue of anomaly issues from the intent
        ArrayList<AnomalyAppData> issueQueue = parseAnomalyIntent(intent);
        logAnomalyEvents(issueQueue, R.string.eventID_Anomaly_Received_PackageName);

        Intent tipsIntent = new Intent();
        // Started with an empty intent before filtering, so it runs even when every issue is later
        // filtered out.
        CareHistoryInitializer.start(context, tipsIntent);

        // Filtering replaces the queue, so the second log lists only the apps that will be
        // notified.
        issueQueue = new FilterManager().applyFilters(context, issueQueue);
        logAnomalyEvents(issueQueue, R.string.eventID_Anomaly_Notification_Register_PackageName);

        // Ask for an HQM update
        Intent msgIntent = new Intent();
        msgIntent.setAction("com.sec.android.intent.action.HQM_UPDATE_REQ");
        msgIntent.setPackage("com.samsung.android.sm_cn");
        // The update request is broadcast on every run, whether or not any issue survives
        // filtering.
        sendBroadcast(msgIntent);

        if (!issueQueue.isEmpty()) {
            // Only the first record's type decides the notification, so a mixed batch whose first
            // entry is 5000 is shown as a memory notification.
            if (issueQueue.get(0).getAnomalyType() == 5000) {
                String[] notiValue = buildNotificationText(issueQueue);
                postNotification(notiValue, null, 2012,
                        "com.samsung.android.sm.ACTION_RAM", "MEMORY");
            } else {
                String[] notiValue = buildNotificationText(issueQueue);
                NotificationCompat.Action postAction = null;
                // The action is added only for a single issue whose title is the
                // battery-performance title. buildNotificationText gives that title for types 1,
                // 2, 13, 14, 15, 16, 27, 1020 and 1021.
                if (issueQueue.size() == 1 && context.getString(R.string.notification_anomaly_title_improve_battety_performance).equals(notiValue[0])) {
                    Intent doNotRemind = new Intent("com.samsung.android.sm.ACTION_DO_NOT_REMINDER_FOR_THIS_APP");
                    doNotRemind.setPackage(context.getPackageName());
                    doNotRemind.putExtra("package_name", issueQueue.get(0).getPackageName());
                    // The uid extra carries the raw uid kept in category2, which handleDoNotRemind
                    // reads back with -1 as its default.
                    doNotRemind.putExtra("uid", issueQueue.get(0).getCategory2());
                    // Request code 0 with FLAG_UPDATE_CURRENT means a later single-issue
                    // notification refreshes the extras of the same pending intent instead of
                    // creating a new one.
                    postAction = new NotificationCompat.Action.Builder(0, context.getString(R.string.notification_do_not_remind_me_for_this_app_action), PendingIntent.getService(context, 0, doNotRemind, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build();
                }
                postNotification(notiValue, postAction, 2000,
                        "com.samsung.android.sm.ACTION_BATTERY_ISSUE_DETAIL", "BATTERY");
            }
            // These three logging steps run only when at least one issue survived, and only after
            // the notification is posted.
            logAnomalyDetails(issueQueue);
            logAnomalyNotified(issueQueue);
            postAnomalyNotifications(issueQueue);
        }
    }

    /**
     * Can run without processAnomalyIntent, so it relies on the context set in onStartCommand. It
     * removes the battery notification, rebuilds a record from the package name and uid extras,
     * and logs the package with its version name. It then clears the app's reminder flag through
     * AnomalyIssueDaoImpl.
     */
    public final void handleDoNotRemind(Intent intent) {
        NotificationHelper.cancelNotification(context, 2000);

        int appUid = intent.getIntExtra("uid", -1);
        AnomalyAppData appData = new AnomalyAppData(intent.getStringExtra("package_name"));
        appData.setCategory2(appUid);
        String packageName = appData.getPackageName();

        Log.i(TAG, "handle Do Not Remind for this app ,package : " + packageName);
        SaLogger.insertEventLog(context.getString(R.string.screen_AnomalyNotification),
                context.getString(R.string.event_AnomalyNotification_ExcessiveUnFreezeApp),
                packageName + "/" + AppManagerUtils.getVersionName(context, packageName));

        AnomalyIssueDaoImpl pi = new AnomalyIssueDaoImpl();
        pi.setReminderFlag(context, appData, false);
    }

    /**
     * The package, uid and type lists must be non-null, non-empty and of equal length, or the
     * whole event is rejected. The restriction and reason lists must be non-null, which
     * parseAnomalyIntent ensures, and are changed in place.
     */
    public final boolean validateAnomalyLists(ArrayList<String> pkg, ArrayList<Integer> uid,
                                         ArrayList<Integer> anomalyTypes, ArrayList<Integer> restrictTypes, ArrayList<Integer> reasons) {

        if (pkg == null || pkg.isEmpty() ||
                uid == null || uid.isEmpty() ||
                anomalyTypes == null || anomalyTypes.isEmpty()) {
            Log.e(TAG, "handleAnomaly list mismatched , so return this event");
            return false;
        }

        int listSize = pkg.size();
        if (listSize == uid.size() && listSize == anomalyTypes.size()) {
            // An empty list, or an auto-restriction list shorter than the packages, is padded in
            // place with zeros to the package count, and any other list is kept as given.
            if (restrictTypes.size() < listSize) {
                for (int i = restrictTypes.size(); i < listSize; i++) {
                    restrictTypes.add(0);
                }
            }

            // A non-empty reason list keeps its length even when it is shorter than the package
            // list. For example, three packages with reasons [2] keep [2], and
            // computeNotificationPriority then treats every app as having reason 0.
            if (reasons.isEmpty()) {
                for (int i = 0; i < listSize; i++) {
                    reasons.add(0);
                }
            }

            return true;
        } else {
            Log.e(TAG, "handleAnomaly list size wrong, so return this event");
            return false;
        }
    }

    /**
     * Logs the first record's type as the detail. Memory batches add the app count and a
     * comma-joined package list, and other batches log the type and the list under the keys "type"
     * and "det".
     */
    public final void logAnomalyDetails(ArrayList<AnomalyAppData> appList) {
        String type = Integer.toString(appList.get(0).getAnomalyType());
        SaLogger.insertEventLog(context.getString(R.string.screen_AnomalyNotification),
                context.getString(R.string.event_AnomalyNotificationDetail), type);

        String packageList = appList.stream().map(AppData::getPackageName).collect(Collectors.joining(", "));
        boolean isMemoryAnomaly = appList.get(0).getAnomalyType() == 5000;

        if (isMemoryAnomaly) {
            SaLogger.insertEventLog(context.getString(R.string.screen_AnomalyNotification),
                    context.getString(R.string.event_AnomalyNotificationDetail_Memory), appList.size(), packageList);
        } else {
            SaLogger.insertEventLog(context.getString(R.string.screen_AnomalyNotification),
                    context.getString(R.string.event_AnomalyNotificationDetail_Battery), context.getString(R.string.event_AnomalyNotificationDetail_Battery),
                    new String[]{"type", "det"},
                    new String[]{type, packageList});
        }
    }

    /**
     * Reset on every anomaly intent, so each batch gets a fresh timestamp.
     */
    public final void initContext() {
        context = getBaseContext();
        startTime = System.currentTimeMillis();
    }

    /**
     * Returns an empty list when validation fails, which processAnomalyIntent treats as nothing to
     * notify. Missing restriction and reason extras become empty lists so that validation can pad
     * them.
     */
    public final ArrayList<AnomalyAppData> parseAnomalyIntent(Intent intent) {
        ArrayList<AnomalyAppData> output = new ArrayList<>();

        ArrayList<String> pkgNames = intent.getStringArrayListExtra("package_name");
        ArrayList<Integer> pkgUids = intent.getIntegerArrayListExtra("uid");
        ArrayList<Integer> anomalyTypes = intent.getIntegerArrayListExtra("anomaly_type");
        ArrayList<Integer> restrictTypes = Optional.ofNullable(intent.getIntegerArrayListExtra("auto_restriction"))
                                                   .orElse(new ArrayList<>());
        ArrayList<Integer> reasons = Optional.ofNullable(intent.getIntegerArrayListExtra("reason"))
                                             .orElse(new ArrayList<>());

        if (!validateAnomalyLists(pkgNames, pkgUids, anomalyTypes, restrictTypes, reasons)) {
            return output;
        }

        for (int i = 0; i < pkgNames.size(); i++) {
            AnomalyAppData appData = new AnomalyAppData(pkgNames.get(i));
            // category2 keeps the raw uid, while the uid field holds the user id derived from it;
            // later code reads category2 whenever it needs the uid.
            appData.setCategory2(pkgUids.get(i));
            appData.setUid(SepGlobalCompat.getUserIdOf(pkgUids.get(i)));
            appData.setRestrictType(restrictTypes.get(i));
            appData.setAnomalyType(normalizeAnomalyType(anomalyTypes.get(i)));
            appData.setSize(startTime); // Timestamp of this batch
            // The priority is computed from the normalized type and stored as the record's reason,
            // replacing the default of -1.
            appData.setReason(computeNotificationPriority(i, pkgNames, reasons,
                    normalizeAnomalyType(anomalyTypes.get(i)), restrictTypes.get(i)));

            Log.i(TAG, "pkg:" + appData.getPackageName() + ",uid:" + appData.getCategory2()
                    + ",auto:" + appData.getRestrictType() + ",type:" + appData.getAnomalyType()
                    + ",reason:" + appData.getReason());

            output.add(appData);
        }

        return output;
    }

    /**
     * Reads only the first record for the label and the type, looking the label up in that app's
     * user. The other records affect only the count in the plural texts. Returns the title then
     * the description, which postNotification reads as index 0 and index 1.
     */
    public String[] buildNotificationText(ArrayList<AnomalyAppData> issueList) {
        AnomalyAppData appData = issueList.get(0);
        String appLabel = AppLabelCache.getInstance()
                                       .getAppLabel(appData.getPackageName(),
                                               SepGlobalCompat.getUserIdOf(appData.getCategory2()));
        int anomalyType = appData.getAnomalyType();
        // The tablet check chooses between tablet and phone wording for the crash, slow and memory
        // cases.
        boolean isTablet = DeviceFeatures.isSystemPropertySet("screen.res.tablet");
        String title, desc;

        switch (anomalyType) {
            case 1:
            case 2:
            case 13:
            case 14:
            case 15:
            case 16:
            case 27:
            case 1020:
            case 1021:
                title = context.getResources().getString(R.string.notification_anomaly_title_improve_battety_performance);
                if (issueList.size() == 1) {
                    desc = context.getResources().getString(R.string.notification_anomaly_background_single_desc, appLabel);
                } else {
                    desc = context.getResources().getQuantityString(R.plurals.notification_anomaly_background_several_desc, issueList.size(), issueList.size());
                }
                break;
            case 1008:
                if (isTablet) {
                    title = context.getResources().getString(R.string.notification_anomaly_tablet_running_smoothly_title);
                    desc = context.getResources().getString(R.string.notification_anomaly_crash_tablet_desc, appLabel);
                } else {
                    title = context.getResources().getString(R.string.notification_anomaly_phone_running_smoothly_title);
                    desc = context.getResources().getString(R.string.notification_anomaly_crash_phone_desc, appLabel);
                }
                break;
            case 1007:
            case 1009:
            case 1010:
                if (isTablet) {
                    title = context.getResources().getString(R.string.notification_anomaly_tablet_running_smoothly_title);
                    desc = context.getResources().getString(R.string.notification_anomaly_slow_tablet_desc, appLabel);
                } else {
                    title = context.getResources().getString(R.string.notification_anomaly_phone_running_smoothly_title);
                    desc = context.getResources().getString(R.string.notification_anomaly_slow_phone_desc, appLabel);
                }
                break;
            case 5000:
                int issueSize = issueList.size();
                if (isTablet) {
                    title = context.getResources().getString(R.string.notification_anomaly_tablet_running_smoothly_title);
                    // A single memory app is named in the text, while two or more use the plural
                    // form filled with the count.
                    if (issueSize > 1) {
                        desc = context.getResources().getQuantityString(R.plurals.memory_anomaly_noti_description_tablet, issueSize, issueSize);
                    } else {
                        desc = context.getResources().getString(R.string.memory_anomaly_noti_description_tablet_solo_app, appLabel);
                    }
                } else {
                    title = context.getResources().getString(R.string.notification_anomaly_phone_running_smoothly_title);
                    if (issueSize > 1) {
                        desc = context.getResources().getQuantityString(R.plurals.memory_anomaly_noti_description_phone, issueSize, issueSize);
                    } else {
                        desc = context.getResources().getString(R.string.memory_anomaly_noti_description_phone_solo_app, appLabel);
                    }
                }

                break;
            default:
                title = context.getResources().getString(R.string.notification_anomaly_title);
                desc = context.getResources().getString(R.string.notification_anomaly_description);
                break;
        }

        return new String[]{title, desc};
    }

    /**
     * Posts nothing itself. For each record whose type has a title, it records a click-stream
     * event with the package name, and records with an empty title are skipped.
     */
    public final void postAnomalyNotifications(ArrayList<AnomalyAppData> anomalyList) {
        for (AnomalyAppData anomaly : anomalyList) {
            String event = getAnomalyTitle(anomaly.getAnomalyType());
            if (!TextUtils.isEmpty(event)) {
                ClickStreamLogger.logEventWithDetail(event, anomaly.getPackageName());
            }
        }
    }

    /**
     * Type 1010 and every unlisted type return an empty string. They therefore get no click-stream
     * event, even though buildNotificationText has text for 1010.
     */
    public final String getAnomalyTitle(int anomalyType) {
        switch (anomalyType) {
            case 1:
            case 2:
            case 13:
            case 14:
            case 15:
            case 16:
            case 27:
            case 1007:
            case 1008:
            case 1009:
            case 1020:
                return context.getString(R.string.notification_HighBackgroundBatteryUsageApp);
            case 1021:
                return context.getString(R.string.notification_ExcessiveUnFreezeApp);
            case 5000:
                return context.getString(R.string.notification_ExcessiveMemoryApp);
            default:
                return "";
        }
    }

    /**
     * For each record, writes an asynchronous log line and an analytics event carrying the anomaly
     * type and the app's version code.
     */
    public final void logAnomalyNotified(ArrayList<AnomalyAppData> anomalyList) {

        for (AnomalyAppData anomaly : anomalyList) {

            LogUtils.logAsync("AnomalyNotification",
                    "Notified : " + anomaly.getPackageName()
                            + " / reason : " + anomaly.getReason()
                            + " / anomalyType : " + anomaly.getAnomalyType()
                            + " / restrictType : " + anomaly.getRestrictType(),
                    System.currentTimeMillis());

            String pkgName = anomaly.getPackageName();
            AnalyticsLogger.logEventWithPairs(1367,
                    pkgName,
                    Pair.create(1366, anomaly.getAnomalyType()),
                    Pair.create(1389, AppManagerUtils.getVersionCode(context, pkgName)));
        }
    }

    public final void postNotification(String[] notiValue, NotificationCompat.Action action, int id, String builtInAction, String channel) {
        // Cancelling first makes a repost under the same id replace the old notification.
        NotificationHelper.cancelNotification(context, id);

        Intent intent = new Intent(builtInAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("request_id", 0x01);
        intent.setPackage(context.getPackageName());

        // The tap opens the given action within this package in a new, cleared task.
        // FLAG_CANCEL_CURRENT with request code 4097 drops any earlier pending intent for the same
        // action before a new one is made.
        PendingIntent pi = PendingIntent.getActivity(context, 4097,
                intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationHelper.NotificationBuilder notification = new NotificationHelper.NotificationBuilder(context, channel)
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentTitle(notiValue[0])
                .setContentText(notiValue[1])
                .setContentIntent(pi)
                .setBigText(notiValue[0], notiValue[1])
                .setAutoCancel(true);

        // Only the battery path can pass an action; the memory path passes null.
        if (action != null) {
            notification.addAction(action);
        }

        notification.buildHelper().postNotification(context, id);
    }

    public final void logAnomalyEvents(ArrayList<AnomalyAppData> appList, int resourceEvent) {
        // A null or empty list logs nothing; otherwise one event is written per app under the
        // given event name.
        if (appList == null || appList.isEmpty()) {
            return;
        }

        for (AppData appData : appList) {
            SaLogger.insertEventLog(context.getResources().getString(R.string.screen_AnomalyNotification),
                    context.getString(resourceEvent),
                    appData.getPackageName());
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Actions other than the two handled below are ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if ("com.samsung.android.sm.ACTION_START_ANOMALY_NOTIFICATION_SERVICE".equals(intent.getAction())) {
            processAnomalyIntent(intent);
        } else if ("com.samsung.android.sm.ACTION_DO_NOT_REMINDER_FOR_THIS_APP".equals(intent.getAction())) {
            handleDoNotRemind(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set here, before the superclass queues the intent, so the do-not-remind path, which
        // never calls initContext, still has a context.
        context = getBaseContext();
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }
}
