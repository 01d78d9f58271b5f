/*
 * Shows a themed activity whose dialog lists the apps stored by the high-CPU usage DAO and, when
 * the user confirms, broadcasts them to be closed. onCreate loads every stored row into mList and
 * finishes at once if there are none. Otherwise it binds mList to the list adapter and builds the
 * dialog. Each button and the cancel path log analytics, hide the dialog and finish the activity.
 * The positive button also passes mList to broadcastKillingList. onDestroy dismisses the dialog so
 * it does not outlive the activity.
 */
package com.samsung.android.sm.battery.ui.notification;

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

import com.samsung.android.sm.common.theme.DialogThemeActivity;
import com.samsung.android.sm.core.data.AppData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;

import cpu.apps.HighCpuAppAdapter;

import app.battery.data.HighCpuUsageDao;
import app.battery.data.HighCpuUsageDaoImpl;

import java.util.ArrayList;
import java.util.List;

public class HighCPUAppKillDialog extends DialogThemeActivity {
    /**
     * Created and shown at the end of onCreate; it stays null when onCreate finishes early on an
     * empty list.
     */
    private AlertDialog dialog;
    private Context mContext;
    /**
     * The adapter and the positive button share this list, so the broadcast covers exactly the
     * apps that were shown.
     */
    private ArrayList<AppData> mList;

    /**
     * Each entry is the version code and package name joined by one space, e.g. version 120 of
     * com.example.app becomes "120 com.example.app". Entries keep the order of apps and travel in
     * the "killingList" extra.
     */
    private void broadcastKillingList(List<AppData> apps) {
        ArrayList<String> killingList = new ArrayList<>();
        for (AppData appData : apps) {
            String data = appData.getVersionCode() + " " + appData.getPackageName();
            killingList.add(data);
            Log.d("HighCPUAppKillDialog", "item : " + data);
        }
        Intent intent = new Intent("com.samsung.android.sm.HIGH_CPU_LIST");
        intent.putStringArrayListExtra("killingList", killingList);
        mContext.sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.high_cpu_used_app_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_desc)).setText(mContext.getString(R.string.notification_cpu_consuming_kill_dialog_description));
        ListView listView = view.findViewById(R.id.tw_list_view);
        HighCpuUsageDao dao = new HighCpuUsageDaoImpl(mContext);
        // Wrapping the result in a new ArrayList gives mList its declared ArrayList type whatever
        // List type queryAll returns.
        mList = new ArrayList<>(dao.queryAll());
        SemLog.d("HighCPUAppKillDialog", "mList : " + mList.size());
        // With no stored apps there is nothing to show or close, so the activity ends before the
        // maximize event is logged or any dialog is built.
        if (mList.isEmpty()) {
            finish();
            return;
        }
        SaLogger.insertEventLog(mContext.getString(R.string.screen_HighCPUNotification), mContext.getString(R.string.event_HighCPUMaximizeToFull));
        listView.setAdapter(new HighCpuAppAdapter(mContext, mList));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mContext.getResources().getString(R.string.app_name));
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SaLogger.insertEventLog(mContext.getString(R.string.screen_HighCPUKillDialog), mContext.getString(R.string.event_HighCPUDialogCancel));
                // The qualified name reaches the activity's field, because the listener's own
                // parameter is also named dialog.
                HighCPUAppKillDialog.this.dialog.hide();
                finish();
            }
        });
        builder.setPositiveButton(mContext.getResources().getString(R.string.notification_cpu_consuming_kill_button_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HighCPUAppKillDialog.this.dialog.hide();
                // The broadcast goes out first, then one close-apps event is logged per package,
                // so analytics gets an entry for every app in the broadcast.
                broadcastKillingList(mList);
                for (int index = 0; index < mList.size(); index++) {
                    SaLogger.insertEventLog(mContext.getString(R.string.screen_HighCPUKillDialog),
                            mContext.getString(R.string.event_HighCPUDialogCloseApps), mList.get(index).getPackageName());
                }
                finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SaLogger.insertEventLog(mContext.getString(R.string.screen_HighCPUKillDialog), mContext.getString(R.string.event_HighCPUDialogCancel));
                HighCPUAppKillDialog.this.dialog.hide();
                finish();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        // A touch outside the dialog counts as a cancel, so it runs the cancel listener, which
        // logs the cancel event and finishes.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Guards the case where onCreate returned early and never built the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
