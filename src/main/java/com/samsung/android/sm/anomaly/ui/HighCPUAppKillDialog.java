/*
 * Activity that shows a dialog listing high-CPU apps read from HighCpuUsageDaoImpl and, when the
 * user confirms, broadcasts their pids and package names. onCreate builds the list and the dialog.
 * Each of the three listeners logs an event, hides the dialog and finishes. onDestroy dismisses
 * whatever dialog remains. When the store returns no apps, the activity closes at once without
 * showing a dialog.
 */
package com.samsung.android.sm.anomaly.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.DialogAppCompatActivity;
import anomaly.store.AppAnomalyStore;
import anomaly.store.HighCpuUsageDaoImpl;
import ui.cpu.HighCpuAppAdapter;
import app.logging4.SaLogger;

public class HighCPUAppKillDialog extends DialogAppCompatActivity {

    public AlertDialog dialog;
    /**
     * Raw list of AppData taken from the store; the listeners and broadcastKillingList cast its
     * entries back to AppData.
     */
    public ArrayList appList;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context is set before super.onCreate, and the listeners and helpers all read it instead
        // of this.
        context = this;
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.high_cpu_used_app_dialog, null);
        TextView textView = (TextView)view.findViewById(R.id.dialog_desc);
        textView.setText(context.getString(R.string.notification_cpu_consuming_kill_dialog_description));

        ListView listView = (ListView)view.findViewById(R.id.tw_list_view);
        AppAnomalyStore store = new HighCpuUsageDaoImpl(context);
        this.appList = new ArrayList(store.getAnomalyList());
        SemLog.d("HighCPUAppKillDialog", "mList : " + appList.size());
        // With an empty list the activity finishes before the dialog exists, leaving dialog null;
        // onDestroy checks for that.
        if(appList.isEmpty()) {
            finish();
            return;
        }

        SaLogger.insertEventLog(context.getString(R.string.screen_HighCPUNotification), context.getString(R.string.event_HighCPUMaximizeToFull));

        HighCpuAppAdapter adapter = new HighCpuAppAdapter(context, appList);
        listView.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(context.getResources().getString(R.string.app_name));
        builder.setCancelable(true);
        builder.setOnCancelListener(this::onCancelled);
        builder.setPositiveButton(context.getResources().getString(R.string.notification_cpu_consuming_kill_button_text), this::onKillConfirmed);
        builder.setNegativeButton(android.R.string.cancel, this::onKillDeclined);
        builder.setView(view);
        dialog = builder.create();
        // Touching outside cancels the dialog, which reaches onCancelled just as the back key
        // does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onCancelled(DialogInterface dialogInterface) {
        SaLogger.insertEventLog(context.getString(R.string.screen_HighCPUKillDialog), context.getString(R.string.event_HighCPUDialogCancel));
        dialog.hide();
        finish();
    }

    private void onKillConfirmed(DialogInterface dialogInterface, int whichButton) {
        dialog.hide();
        // The broadcast is sent before the per-package events are logged and before finish is
        // called.
        broadcastKillingList(appList);
        for(int i = 0; i < appList.size(); i++) {
            SaLogger.insertEventLog(context.getString(R.string.screen_HighCPUKillDialog), context.getString(R.string.event_HighCPUDialogCloseApps), ((AppData)appList.get(i)).getPackageName());
        }
        finish();
    }

    private void onKillDeclined(DialogInterface dialogInterface, int whichButton) {
        SaLogger.insertEventLog(context.getString(R.string.screen_HighCPUKillDialog), context.getString(R.string.event_HighCPUDialogCancel));
        dialog.hide();
        finish();
    }

    public final void broadcastKillingList(List list) {
        ArrayList<String> pkgIdList = new ArrayList<>();
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            AppData appData = (AppData)iterator.next();
            // Each entry is the pid stored in importance, a space, then the package name, for
            // example 1234 com.example.app.
            String pkgId = appData.getImportance() + " " + appData.getPackageName();
            pkgIdList.add(pkgId);
            Log.d("HighCPUAppKillDialog", "item : " +  pkgId);
        }

        // No target package or component is set, so any receiver registered for this action gets
        // the list.
        Intent intent = new Intent("com.samsung.android.sm.HIGH_CPU_LIST");
        intent.putStringArrayListExtra("killingList", pkgIdList);
        context.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // dismiss, rather than the hide used by the listeners, releases the dialog window so it
        // does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
