/*
 * Forwards two broadcast actions to DisplayIssueService by starting it with a matching service
 * action; any other action is ignored. The reboot broadcast maps to the reboot service action and
 * the solution broadcast maps to the handle-issue action.
 */
package com.samsung.android.sm.scheduled.reboot.displayissuerestart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DisplayIssueReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if ("com.samsung.android.sm.ACTION_REBOOT_FOR_DISPLAY_ISSUE".equals(action))
        {
            // The service class is set explicitly, and only the action is carried over; extras
            // from the broadcast are not copied.
            Intent svcIntent = new Intent();
            svcIntent.setClass(context, DisplayIssueService.class);
            svcIntent.setAction("com.samsung.android.sm.ACTION_SVC_REBOOT_DISPLAY_ISSUE");
            context.startService(svcIntent);
        }
        else if ("com.samsung.android.sm.ACTION_ABC_SOLUTION".equals(action))
        {
            Intent svcIntent = new Intent();
            svcIntent.setClass(context, DisplayIssueService.class);
            svcIntent.setAction("com.samsung.android.sm.ACTION_SVC_HANDLE_DISPLAY_ISSUE_BR");
            context.startService(svcIntent);
        }
    }
}
