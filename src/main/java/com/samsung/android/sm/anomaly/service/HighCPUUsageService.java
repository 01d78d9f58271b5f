/*
 * Turns a high-CPU report delivered as an intent into a single notification. onHandleIntent
 * accepts two actions. processIntent then resets the anomaly store, rebuilds AppData items from
 * five parallel list extras and keeps those the store types as 0. showNotification posts a
 * notification whose tap opens either the reboot dialog or the kill dialog. appContext is set in
 * onCreate and read by every later step, so processing relies on the framework calling onCreate
 * before onHandleIntent.
 */
package com.samsung.android.sm.anomaly.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.sm.anomaly.ui.HighCPUAppKillDialog;
import com.samsung.android.sm.anomaly.ui.HighCPUAppRebootDialog;
import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import notification.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

import app.util5.LogUtils;

import app.logging2.ClickStreamLogger;

import app.util6.SepGlobalCompat;

import anomaly.store.AppAnomalyStore;
import anomaly.store.HighCpuUsageDaoImpl;

import util.request.SurveyLogger;

public class HighCPUUsageService extends IntentService {
    public Context appContext;

    public HighCPUUsageService() {
        super("HighCPUUsageService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With START_NOT_STICKY the system does not restart the service to redeliver pending
        // intents if the process is killed, so a lost report is dropped.
        return START_NOT_STICKY;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        // Intents with no action are ignored, and actions other than the two below fall through
        // without any work.
        if(action == null) return;
        if (action.equals("com.samsung.android.sm.ACTION_START_HIGH_CPU_CONSUMING_NOTIFICATION_SERVICE") || action.equals("com.samsung.android.sm.ACTION_TEST_HIGH_CPU_CONSUMING")) {
            processIntent(intent);
        }
    }

    public void processIntent(Intent intent) {
        AppAnomalyStore store = new HighCpuUsageDaoImpl(appContext);
        // The store is reset before the new list is built, so the reset happens even when the
        // intent turns out to carry no data.
        store.reset();
        ArrayList<AppData> list = makeListFromIntent(intent);

        if(list == null || list.isEmpty()) {
            Log.i("HighCPUUsageService", "Intent has no data, so we ignore this intent.");
            LogUtils.logAsync("HighCPUUsageNotification", "Intent has no data, so we ignore this intent.", System.currentTimeMillis());
            return;
        }

        ArrayList<AppData> fList = new ArrayList<>();
        for(AppData item : list) {
            // Only items for which the store returns anomaly type 0 reach the notification; if
            // none qualify, nothing is posted.
            if (store.getAnomalyType(item) == 0) {
                fList.add(item);
                store.getAnomalyUri(item);
            }
        }

        if(fList.isEmpty()) {
            Log.i("HighCPUUsageService", "filtered list is empty");
            LogUtils.logAsync("HighCPUUsageNotification", "filtered list is empty", System.currentTimeMillis());
            return;
        }
        showNotification(appContext, fList);
    }


    public ArrayList<AppData> makeListFromIntent(Intent intent) {
        ArrayList<String> pkgList = intent.getStringArrayListExtra("package_name");
        ArrayList<Integer> pidList = intent.getIntegerArrayListExtra("pid");
        ArrayList<String> usageList = intent.getStringArrayListExtra("usage");
        ArrayList<Integer> uidList = intent.getIntegerArrayListExtra("uid");
        ArrayList<Integer> typeList = intent.getIntegerArrayListExtra("action_type");

        // All five extras must be present and non-empty. Any missing one rejects the whole intent,
        // and processIntent treats the null result as no data.
        if((pkgList == null || pkgList.isEmpty())
                || (pidList == null || pidList.isEmpty())
                || (usageList == null || usageList.isEmpty())
                || (uidList == null || uidList.isEmpty())
                || (typeList == null || typeList.isEmpty())) {
            SemLog.e("HighCPUUsageService", "makeListFromIntent : Intent has no data, so we do nothing");
            return null;
        }

        ArrayList<AppData> list = new ArrayList<>();
        // The package list sets the loop length and the other lists are read at the same index, so
        // each must have at least as many entries as package_name.
        for(int i = 0 ; i < pkgList.size(); i++) {
            int userId = uidList.get(i);
            int id = pidList.get(i);
            String pkgName = pkgList.get(i);
            String cpuUsage = usageList.get(i);
            String dates = String.valueOf(System.currentTimeMillis());
            String type= "kill";
            // An action_type of 1 gives the label cpu_reboot and any other value gives cpu_kill;
            // for example types [0, 1] yield cpu_kill then cpu_reboot.
            if(typeList.get(i) == 1) {
                type = "reboot";
            }

            // The AppData fields carry the CPU data. Importance holds the pid and score holds the
            // usage parsed as a double, where a non-numeric usage string throws
            // NumberFormatException. Size holds the current time in milliseconds.
            AppData item = new AppData(pkgName, SepGlobalCompat.getUserIdOf(userId));
            item.setImportance(id);
            item.setScore(Double.valueOf(cpuUsage));
            item.setLabel("cpu_" + type);
            item.setSize(Long.parseLong(dates));

            list.add(item);
        }
        return list;
    }

    public void showNotification(Context context, List<AppData> appList) {
        // Cancelling id 2002 first and posting under the same id below keeps at most one of these
        // notifications visible.
        NotificationHelper.cancelNotification(appContext, 2002);

        String title = appContext.getResources().getString(R.string.app_name);
        PendingIntent pendingIntent;
        String description;
        // A single reboot-labelled item is enough to choose the reboot dialog for the whole list.
        if(containsRebootApp(appList)) {
            SemLog.d("HighCPUUsageService", "High CPU Usage App Reboot");
            SurveyLogger.logValue(appContext, "NHCR", appList.size());
            Intent it = new Intent(this, HighCPUAppRebootDialog.class);
            it.setPackage(getPackageName());
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Both branches use request code 4100 with FLAG_CANCEL_CURRENT, so each new
            // notification replaces the previous pending intent instead of reusing it.
            pendingIntent = PendingIntent.getActivity(appContext, 4100, it, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            description = appContext.getResources().getString(R.string.notification_cpu_consuming_reboot_dialog_description);

        } else {
            SemLog.d("HighCPUUsageService", "High CPU Usage App Kill");
            SurveyLogger.logValue(appContext, "NHCK", appList.size());
            Intent it = new Intent(this, HighCPUAppKillDialog.class);
            it.setPackage(getPackageName());
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(appContext, 4100, it, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            description = appContext.getResources().getString(R.string.notification_cpu_consuming_kill_dialog_description);
        }

        new NotificationHelper.NotificationBuilder(context, "BATTERY")
                .setSmallIcon(R.drawable.stat_notify_sm)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(description)
                .setBigText(title, description)
                .setAutoCancel(true).buildHelper().postNotification(appContext, 2002);
        for(AppData appData : appList) {
            LogUtils.logAsync("HighCPUUsageNotification", "Notified : " + appData.getPackageName(), System.currentTimeMillis());
        }
        ClickStreamLogger.logEvent(appContext.getString(R.string.notification_HighCPU));
    }


    /**
     * Returns true at the first label containing reboot; for example labels cpu_kill, cpu_reboot
     * give true at the second item. Null labels are skipped, and an empty list gives false.
     */
    public static boolean containsRebootApp(List<AppData> list) {
        boolean isReboot = false;
        for (AppData item : list) {
            if (item.getLabel() != null && item.getLabel().contains("reboot")) {
                isReboot = true;
                SemLog.d("HighCPUUsageService", "reboot to resolve high cpu consuming");
                break;
            }
        }
        return isReboot;
    }
}
