/*
 * Answers one text command delivered inside a nested intent: for AT+CTASK=NR it counts running
 * background apps and broadcasts the count as a BCS_RESPONSE. onHandleIntent accepts only the
 * AT_COMMAND_SERVICE action and unwraps the EXTRA_INTENT parcelable. processAtCommand then parses
 * that intent's command extra. No reply is sent when any of three usage-manager packages is
 * installed, or for any other parameter.
 */
package com.samsung.android.sm.external.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.background.BackgroundRunningAppFactory;
import com.samsung.android.util.SemLog;

import java.util.Locale;
import java.util.Map;

public class AtCommandService extends IntentService {
    /**
     * Set to the application context at the start of each command. The running-app query and the
     * reply broadcast use it.
     */
    public Context context;

    public AtCommandService() {
        super("AtCmdSvc");
    }

    public final void processAtCommand(Intent intent) {
        Context applicationContext = getApplicationContext();
        this.context = applicationContext;
        PackageManager packageManager = applicationContext.getPackageManager();
        String command = null;
        if (intent != null) {
            command = intent.getStringExtra("command");
        }
        try {
            SemLog.i("AtCmdSvc", "command: " + command);
            // Upper-cased with the default locale, so the prefix check ignores case. A null
            // command becomes empty and matches nothing.
            String upperCommand = command != null ? command.toUpperCase(Locale.getDefault()) : "";
            // Length > 9 requires at least one character after the nine-character prefix. Example:
            // AT+CTASK=NR gives param NR.
            if (upperCommand.startsWith("AT+CTASK=") && upperCommand.length() > 9) {
                String param = upperCommand.substring(9);
                SemLog.i("AtCmdSvc", "onReceive(), param: " + param);
                Intent responseIntent = new Intent("com.samsung.intent.action.BCS_RESPONSE");
                SemLog.i("AtCmdSvc", "param.length :" + param.length());
                if ("NR".equalsIgnoreCase(param)) {
                    if (!isPackageInstalled(packageManager, "com.sec.att.usagemanager3") && !isPackageInstalled(packageManager, "com.sec.att.usagemanager2") && !isPackageInstalled(packageManager, "com.sec.att.usagemanager")) {
                        // Only the size of the returned map is used, sent as a decimal string in
                        // the response extra.
                        Map<?, ?> runningApps = new BackgroundRunningAppFactory(this.context, false).getRunningApps(1000);
                        responseIntent.putExtra("response", Integer.toString(runningApps.size()));
                        SemLog.i("AtCmdSvc", "runningItems.size :" + runningApps.size());
                        this.context.sendBroadcast(responseIntent);
                        return;
                    }
                    // No broadcast is sent in this case, so the installed package is left to
                    // reply.
                    SemLog.i("AtCmdSvc", "ATT Usage Manager will take care of this request. Skip AT CMD reply module on AlreTo");
                }
            }
        } catch (Exception e) {
            // Any failure, including one from the running-app query or the broadcast, is logged
            // and swallowed, so no reply is sent.
            SemLog.w("AtCmdSvc", "Exception", e);
        }
    }

    @Override // android.app.IntentService
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            SemLog.i("AtCmdSvc", "action : " + action);
            if ("com.samsung.android.sm.external.service.action.AT_COMMAND_SERVICE".equals(action)) {
                processAtCommand((Intent) intent.getParcelableExtra("com.samsung.android.sm.external.service.EXTRA_INTENT"));
            }
        }
    }

    /**
     * getPackageInfo with no flags succeeds only when the package resolves. Any exception counts
     * as not installed.
     */
    public final boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception unused) {
            SemLog.w("AtCmdSvc", "No " + packageName);
            return false;
        }
    }
}
