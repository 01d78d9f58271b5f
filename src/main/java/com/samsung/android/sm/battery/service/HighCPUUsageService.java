/*
 * Handles intents that report apps using too much CPU. Parallel array extras are turned into
 * AppData objects, and any app the DAO already has a record for is dropped. Each new app is
 * recorded, and one notification is posted that opens either a reboot dialog or a kill dialog. The
 * reboot dialog is chosen when at least one new app carries action type 1. The stored context is
 * only set in onCreate, so the intent handlers rely on the service having been created first.
 */
package com.samsung.android.sm.battery.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util6.SepGlobalCompat;

import com.samsung.android.sm.battery.ui.notification.HighCPUAppKillDialog;
import com.samsung.android.sm.battery.ui.notification.HighCPUAppRebootDialog;
import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;

import app.battery.data.HighCpuUsageDao;
import app.battery.data.HighCpuUsageDaoImpl;

import notification.NotificationHelper;

import app.request.SurveyLogger;

import app.util3.DbLogUtils;

public class HighCPUUsageService extends IntentService {
    /**
     * Application context captured in onCreate and used for the DAO, resources and notification
     * calls; it is null until onCreate has run.
     */
    private Context context;

    public HighCPUUsageService() {
        super("HighCPUUsageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * The super call is still needed so IntentService queues the intent for onHandleIntent;
     * returning START_NOT_STICKY means the system does not recreate the service to redeliver work
     * after the process is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();

        // Intents without an action are ignored; the two accepted actions are processed
        // identically.
        if (action == null) {
            return;
        }

        if (action.equals("com.samsung.android.sm.ACTION_START_HIGH_CPU_CONSUMING_NOTIFICATION_SERVICE") ||
                action.equals("com.samsung.android.sm.ACTION_TEST_HIGH_CPU_CONSUMING")) {

            handleHighCpuIntent(intent);
        }
    }

    /**
     * Runs on the IntentService worker thread, so the DAO calls here can block without stalling
     * the main thread.
     */
    public void handleHighCpuIntent(Intent intent) {
        HighCpuUsageDao dao = new HighCpuUsageDaoImpl(context);
        // deleteOld runs before any countRecords lookup, so whatever it removes no longer counts
        // as already notified.
        dao.deleteOld();
        ArrayList<AppData> appDataList = makeListFromIntent(intent);
        if (appDataList == null || appDataList.isEmpty()) {
            Log.i("HighCPUUsageService", "Intent has no data, so we ignore this intent.");
            DbLogUtils.logInBackground("HighCPUUsageNotification", "Intent has no data, so we ignore this intent.", System.currentTimeMillis());
            return;
        }

        ArrayList<AppData> filteredList = new ArrayList<>();
        for (AppData app : appDataList) {
            // Only apps with no existing record are kept, and each is inserted straight away so
            // later intents treat it as already notified.
            if (dao.countRecords(app) == 0) {
                filteredList.add(app);
                dao.insert(app);
            }
        }

        if (filteredList.isEmpty()) {
            Log.i("HighCPUUsageService", "filtered list is empty");
            DbLogUtils.logInBackground("HighCPUUsageNotification", "filtered list is empty", System.currentTimeMillis());
        } else {
            showHighCpuNotification(context, filteredList);
        }
    }

    /**
     * Returns null rather than an empty list when any of the five lists is missing or empty; the
     * caller treats null and empty alike. Entries at the same index across the lists describe the
     * same app.
     */
    ArrayList<AppData> makeListFromIntent(Intent intent) {
        ArrayList<String> packageNameList = intent.getStringArrayListExtra("package_name");
        ArrayList<Integer> pidList = intent.getIntegerArrayListExtra("pid");
        ArrayList<String> usageList = intent.getStringArrayListExtra("usage");
        ArrayList<Integer> uidList = intent.getIntegerArrayListExtra("uid");
        ArrayList<Integer> actionTypeList = intent.getIntegerArrayListExtra("action_type");

        if (packageNameList == null || packageNameList.isEmpty() ||
                pidList == null || pidList.isEmpty() ||
                usageList == null || usageList.isEmpty() ||
                uidList == null || uidList.isEmpty() ||
                actionTypeList == null || actionTypeList.isEmpty()) {
            SemLog.e("HighCPUUsageService", "makeListFromIntent : Intent has no data, so we do nothing");
            return null;
        }

        String weight;
        ArrayList<AppData> list = new ArrayList<>();
        for (int item = 0; item < packageNameList.size(); item++) {
            int uid = uidList.get(item);
            int pid = pidList.get(item);
            String packageName = packageNameList.get(item);
            weight = usageList.get(item);
            // Action type 1 maps to reboot and every other value to kill, so a value of 1 yields
            // the description cpu_reboot and a value of 2 yields cpu_kill.
            String action = actionTypeList.get(item) == 1 ? "reboot" : "kill";
            // The user id comes from the uid, the pid is kept in the version code field, the usage
            // string is parsed into the weight, and the current time is stored in the data size
            // field.
            AppData appData = new AppData(packageName, SepGlobalCompat.getUserIdOf(uid));
            appData.setVersionCode(pid);
            appData.setWeight(Double.valueOf(weight));
            appData.setDescription("cpu_" + action);
            appData.setDataSize(System.currentTimeMillis());
            list.add(appData);
        }
        return list;
    }

    /**
     * Matches descriptions such as cpu_reboot built in makeListFromIntent; a single reboot app is
     * enough to return true, and entries with a null description are skipped.
     */
    public static boolean containsRebootApp(List<AppData> list) {
        for (AppData item : list) {
            if (item.getDescription() != null &&
                    item.getDescription().contains("reboot")) {
                SemLog.d("HighCPUUsageService", "reboot to resolve high cpu consuming");
                return true;
            }
        }
        return false;
    }

    public void showHighCpuNotification(Context context, List<AppData> appDataList) {
        // The notification is posted again under the same id 2002, so cancelling first means at
        // most one high-CPU notification is shown.
        NotificationHelper.cancelNotification(this.context, 2002);
        String contentTitle = this.context.getResources().getString(R.string.app_name);
        PendingIntent pendingIntent;
        String description;
        if (containsRebootApp(appDataList)) {
            SemLog.d("HighCPUUsageService", "High CPU Usage App Reboot");
            SurveyLogger.sendSurveyLog(this.context, "NHCR", appDataList.size());

            Intent startintent = new Intent(this, HighCPUAppRebootDialog.class);
            startintent.setPackage(getPackageName());
            startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Both branches use request code 4100 with FLAG_CANCEL_CURRENT, so the previous
            // PendingIntent is cancelled and replaced by one targeting the dialog chosen now.
            pendingIntent = PendingIntent.getActivity(this.context, 4100,
                    startintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            description = this.context.getResources().getString(R.string.notification_cpu_consuming_reboot_dialog_description);
        } else {
            SemLog.d("HighCPUUsageService", "High CPU Usage App Kill");
            SurveyLogger.sendSurveyLog(this.context, "NHCK", appDataList.size());

            Intent startintent = new Intent(this, HighCPUAppKillDialog.class);
            startintent.setPackage(getPackageName());
            startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            pendingIntent = PendingIntent.getActivity(this.context, 4100,
                    startintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            description = this.context.getResources().getString(R.string.notification_cpu_consuming_kill_dialog_description);
        }

        // The builder and the color use the context parameter, while the other calls use the
        // field; the only caller in this class passes the field itself.
        NotificationHelper.NotificationBuilder builder = new NotificationHelper.NotificationBuilder(context, "BATTERY");
        NotificationHelper notification = builder.setSmallIcon(R.drawable.stat_notify_sm)
                .setContentIntent(pendingIntent)
                .setContentTitle(contentTitle)
                .setContentText(description)
                .setColor(context.getColor(R.color.score_state_bad_color))
                .setBigText(contentTitle, description)
                .setAutoCancel(true).buildHelper();
        notification.postNotification(this.context, 2002);

        // One log entry is written per app actually included in the notification.
        for (AppData data : appDataList) {
            DbLogUtils.logInBackground("HighCPUUsageNotification", "Notified : " + data.getPackageName(), System.currentTimeMillis());
        }
    }
}
