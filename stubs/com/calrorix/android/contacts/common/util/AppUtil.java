/*
 * Stand-in for the contacts SDK's AppUtil (outside SDK, not served by any registry): network
 * state and process name read from the framework.
 */
package com.calrorix.android.contacts.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class AppUtil {

    /**
     * 1 when the active network is Wi-Fi, 0 for any other state, fallback when the state cannot
     * be read.
     */
    public static int getNetworkConnectivity(Context context, int fallback) {
        if (context == null) {
            return fallback;
        }
        try {
            return SysInfoUtil.isWifiConnected(context) ? 1 : 0;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
