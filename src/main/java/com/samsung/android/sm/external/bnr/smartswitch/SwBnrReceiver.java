/*
 * Handles Smart Switch backup and restore broadcasts. Backup and restore requests are forwarded to
 * SwBnrService with every extra of the incoming intent, a restored shortcut icon state is applied
 * directly, and restore start and completion are recorded in SecurityPrefs. The context field is
 * set at the top of onReceive, and startServiceWithAction and restoreShortcutActivities rely on
 * it, so they only work when reached through onReceive.
 */
package com.samsung.android.sm.external.bnr.smartswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.backup.BackupFlagModel;

import app.backup.restore.AppIconBackupModule;

import java.util.List;

import app.context.SecurityPrefs;

public class SwBnrReceiver extends BroadcastReceiver
{
    /**
     * Holds the context of the latest onReceive call and stays null until the first broadcast
     * arrives.
     */
    public Context context;

    public final void startServiceWithAction(Intent src, String action)
    {
        Intent intent = new Intent(context, SwBnrService.class);
        intent.setAction(action);
        // Copies all extras, such as SAVE_PATH, SESSION_KEY and SECURITY_LEVEL, so the service can
        // read them from its own intent.
        intent.putExtras(src);
        context.startService(intent);
    }

    public final void restoreShortcutActivities(Bundle bundle)
    {
        if (bundle == null)
        {
            return;
        }

        List<String> activityList = bundle.getStringArrayList("ActivityList");
        if (activityList != null && !activityList.isEmpty())
        {
            int value;
            boolean enabled;

            for (String comp : activityList)
            {
                // Each listed component name is also a key whose int holds its state, and a
                // missing key reads as 0.
                value = bundle.getInt(comp, 0);
                // Only exactly 1 means enabled: 1 gives true, while 0, 2 or a missing key give
                // false.
                enabled = (value == 1);
                Log.i("SwBnrReceiver", "restore shortcut activity [" + comp + "] value [" + value + "] -> tobe : " + enabled);
                // Only the shortcut launcher entry changes anything; other entries are just
                // logged.
                if ("com.samsung.android.sm.ui.ShortcutIconLauncher".equals(comp))
                {
                    BackupFlagModel flag = new BackupFlagModel();
                    flag.enabled = enabled;
                    new AppIconBackupModule().applyAppIcon(context, flag);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        this.context = context;
        String action = intent.getAction();
        if (action == null)
        {
            return;
        }
        // Logs only the text from the last dot on, for example ".REQUEST_BACKUP_ALRETO".
        Log.i("SwBnrReceiver", "onReceive() : action = " + action.substring(action.lastIndexOf('.')));

        if ("com.samsung.android.intent.action.REQUEST_BACKUP_ALRETO".equals(action))
        {
            startServiceWithAction(intent, "com.samsung.android.sm.ACTION_START_SW_BACKUP_SRV");
        }
        else if ("com.samsung.android.intent.action.REQUEST_RESTORE_ALRETO".equals(action))
        {
            startServiceWithAction(intent, "com.samsung.android.sm.ACTION_START_SW_RESTORE_SRV");
        }
        else if ("com.samsung.android.intent.action.RESTORE_ENABLE_APPICON".equals(action))
        {
            // restore shortcut app icon states
            restoreShortcutActivities(intent.getExtras());
        }
        else if ("com.samsung.android.intent.action.SMART_SWITCH_RESTORE_START".equals(action))
        {
            // The status is false while a restore runs and turns true only when the completion
            // broadcast arrives.
            SecurityPrefs.getInstance(this.context).setBnrRestoreStatus(false);
        }
        else if ("com.samsung.android.intent.action.SMART_SWITCH_RESTORE_COMPLETED".equals(action))
        {
            SecurityPrefs.getInstance(this.context).setBnrRestoreStatus(true);
        }
    }
}
