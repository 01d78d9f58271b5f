/*
 * Helpers for per-user contexts, activity launches, call state and battery charge time. The
 * charge-time path looks up the batterystats binder and resolves its interface by reflection with
 * CompatUtils. It then calls computeChargeTimeRemaining and turns the millisecond result into
 * rounded minutes with formatShortElapsedTime. Failures are logged with SemLog, and callers get
 * fallbacks: their own context, defValue, or -2 from the charge-time query.
 */
package com.samsung.android.sm.wrapper.compat;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.UserHandle;
import android.telephony.TelephonyManager;

import com.samsung.android.util.SemLog;

import java.lang.reflect.Method;

public class SamsungCompat {
    final static String TAG = "SM_SCompat";

    /**
     * Requests CONTEXT_RESTRICTED. If the package context cannot be created, the caller's own
     * context is returned, so the result is never null but may belong to a different package or
     * user.
     */
    public static Context createPackageContextAsUser(Context context, String packageName, UserHandle user) {
        Context userContext = null;
        try {
            userContext = context.createPackageContextAsUser(packageName, Context.CONTEXT_RESTRICTED, user);
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
        return userContext != null ? userContext : context;
    }

    /**
     * Behaves like the UserHandle overload after turning userId into a handle.
     */
    public static Context createPackageContextAsUser(Context context, String packageName, int userId) {
        UserHandle user = GoogleCompat.getUserHandleOf(userId);
        Context userContext = null;
        try {
            userContext = context.createPackageContextAsUser(packageName, Context.CONTEXT_RESTRICTED, user);
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
        return userContext != null ? userContext : context;
    }

    // Returns the rounded duration in minutes
    private static long formatShortElapsedTime(long millis, boolean inclHours) {
        if(millis <= 0) {
            return 0;
        }

        // Splits whole seconds into days, hours, minutes and leftover seconds; e.g. 9,000,000 ms
        // is 9000 s, giving hours 2, minutes 30, seconds 0.
        long secondsRemainder = millis / 1000;
        int days = 0, hours = 0, minutes = 0;
        if (secondsRemainder >= 24*60*60) {
            days = (int)(secondsRemainder / (24*60*60));
            secondsRemainder -= days*24L*60*60;
        }
        if (secondsRemainder >= 60*60) {
            hours = (int)(secondsRemainder / (60*60));
            secondsRemainder -= hours*60L*60;
        }
        if (secondsRemainder >= 60) {
            minutes = (int)(secondsRemainder /60);
            secondsRemainder -= minutes*60L;
        }

        int seconds = (int)secondsRemainder;

        // With inclHours, two or more days round hours to the nearest day and drop minutes, and
        // one day keeps hours but drops minutes. Two or more hours round minutes to the nearest
        // hour, one hour keeps minutes and drops seconds, and under an hour with at least two
        // minutes rounds by seconds. E.g. 2 h 30 m gives hours 2+(30+30)/60 = 3, so 180.
        if (inclHours) {
            if (days >= 2) {
                days += (hours+12)/24;
                hours = 0;
                minutes = 0;
            } else {
                if (days > 0) {
                    minutes = 0;
                } else if (hours >= 2) {
                    hours += (minutes+30)/60;
                    minutes = 0;
                } else if (hours <= 0 && minutes >= 2) {
                    minutes += (seconds+30)/60;
                }
            }
        } else {
            // Without inclHours, only durations under an hour with two or more minutes are rounded
            // by seconds. E.g. 150 s is 2 m 30 s and becomes 2+(30+30)/60 = 3, while 119 s gives
            // 1.
            if (days == 0 && hours == 0 && minutes >= 2) {
                minutes += (seconds+30)/60;
            }
        }

        // E.g. without inclHours, 1 day 3 h 20 m returns 1440+180+20 = 1640.
        return days*24L*60L + hours*60L + minutes;
    }

    /**
     * Returns -2 when the binder or the method is missing or a step throws. A non-Long result
     * leaves -2 in time, which formatShortElapsedTime turns into 0, as it does any negative
     * framework value.
     */
    public static Long getBatteryChargeTimeRemaining() {
        Long time = -2L;

        //Get Battery Manager Service
        IBinder batteryManagerServiceBinder = CompatUtils.getService("batterystats");
        if(batteryManagerServiceBinder == null) {
            SemLog.w(TAG, "batterystats service doesn't exist.");
            return time;
        }

        try {
            // The binder's interface descriptor is the AIDL interface class name, and its
            // generated $Stub nested class supplies asInterface to wrap the binder.
            Class<?> smServiceClass = CompatUtils.getClass(batteryManagerServiceBinder.getInterfaceDescriptor());
            Class<?> smServiceClassStub = CompatUtils.getClass(batteryManagerServiceBinder.getInterfaceDescriptor() + "$Stub");

            Method asInterfaceMethod = CompatUtils.getMethod(smServiceClassStub, "asInterface", IBinder.class);

            Object smServiceInstance = null;
            // Without asInterface, smServiceInstance stays null, and the later invoke of the
            // instance method throws into the catch.
            if(asInterfaceMethod != null) {
                smServiceInstance = asInterfaceMethod.invoke(smServiceClassStub, batteryManagerServiceBinder);
            }

            Method getInstalledApplicationsMethod = CompatUtils.getMethod(smServiceClass
                    , "computeChargeTimeRemaining");
            if(getInstalledApplicationsMethod == null) {
                SemLog.w(TAG, "computeChargeTimeRemaining fail");
                return time;
            }

            getInstalledApplicationsMethod.setAccessible(true);

            Object result = getInstalledApplicationsMethod.invoke(smServiceInstance);

            if (result instanceof Long) {
                time = (Long) result;
            }
            
            if (time != null) {
                time = formatShortElapsedTime(time, false);

                SemLog.d(TAG, "computeChargeTimeRemaining : " + time);
            } else {
                SemLog.w(TAG, "computeChargeTimeRemaining error");
            }

        } catch (Exception e) {
            SemLog.w(TAG, "computeChargeTimeRemaining fail", e);
        }
        return time;
    }

    public static int getSkipRingerModeFlag() {
        return 16777216;
    }

    /**
     * True while a call is ringing or off-hook and VoLTE is available; it does not check which
     * bearer the call uses. defValue is returned only when there is no TelephonyManager.
     */
    public static Boolean isVoLTECallActive(Context context, Boolean defValue) {
        TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tele != null) {
            return tele.getCallState() != TelephonyManager.CALL_STATE_IDLE && tele.isVolteAvailable();
        }
        return defValue;
    }

    /**
     * Same test as isVoLTECallActive, with Wi-Fi calling availability in place of VoLTE.
     */
    public static Boolean isVoWifiCallActive(Context context, Boolean defValue) {
        TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tele != null) {
            return tele.getCallState() != TelephonyManager.CALL_STATE_IDLE && tele.isWifiCallingAvailable();
        }
        return defValue;
    }

    /**
     * A failed launch is only logged, and the caller is not told the activity did not start.
     */
    public static void startActivityAsUser(Context context, Intent intent, UserHandle user) {
        try {
            context.startActivityAsUser(intent, user);
        } catch (Exception e) {
            SemLog.w(TAG, "err", e);
        }
    }

}
