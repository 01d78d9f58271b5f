/*
 * Wraps hidden Context calls for work across users and reads the remaining charge time from the
 * batterystats service through reflection. Each wrapper falls back quietly: the context helpers
 * return the caller's own context, the ringer flag lookup returns 0, and getChargeTimeRemaining
 * returns -2 when the service or method is missing. toMinutes turns milliseconds into whole
 * minutes with optional coarse rounding.
 */
package app.util6;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class SamsungCompat {

    /**
     * Asks for a CONTEXT_RESTRICTED package context; when the method is missing or the call fails,
     * the given context is returned instead, so callers cannot tell whether the switch happened.
     */
    public static Context createPackageContextForHandle(Context context, String packageName, UserHandle handle) {
        Context packageContext = null;
        try {
            Method method = Reflection.findMethod(Context.class, "createPackageContextAsUser", String.class, Integer.TYPE, UserHandle.class);
            packageContext = (Context) Reflection.invokeMethod(context, null, method, packageName, Context.CONTEXT_RESTRICTED, handle);
        } catch (Exception e) {
            Log.e("SM_SCompat", "createPackageContextAsUser failed", e);
        }

        if (packageContext == null) {
            packageContext = context;
        }

        return packageContext;
    }

    public static void startActivityForUser(Context context, Intent intent, UserHandle handle) {
        try {
            Method method = Reflection.findMethod(Context.class, "startActivityAsUser", Intent.class, UserHandle.class);
            Reflection.invokeMethod(context, null, method, intent, handle);
        } catch (Exception e) {
            SemLog.d("SM_SCompat", "startActivityAsUser Failed", e);
        }
    }

    /**
     * Same as createPackageContextForHandle, except that the handle is first built from the user
     * id by PlatformCompat.getUserHandle.
     */
    public static Context createPackageContextForUser(Context context, String packageName, int userId) {
        UserHandle handle = PlatformCompat.getUserHandle(userId);
        Context packageContext = null;

        try {
            Method method = Reflection.findMethod(Context.class, "createPackageContextAsUser", String.class, Integer.TYPE, UserHandle.class);
            packageContext = (Context) Reflection.invokeMethod(context, null, method, packageName, Context.CONTEXT_RESTRICTED, handle);
        } catch (Exception e) {
            SemLog.d("SM_SCompat", "createPackageContextAsUser failed", e);
        }

        return packageContext != null ? packageContext : context;
    }

    /**
     * The class is passed as target, which a static field ignores; 0 comes back when the field is
     * absent or unreadable.
     */
    public static int getSkipRingerModesFlag() {
        Field field = Reflection.findField(AudioManager.class, "FLAG_SKIP_RINGER_MODES");
        return (Integer) Reflection.getFieldValue(AudioManager.class, 0, field);
    }

    // Converts milliseconds to whole minutes, rounding according to the magnitude of the duration
    public static long toMinutes(long millis, boolean round) {
        long minutes = 0;

        if (millis <= 0) {
            return 0;
        }

        // Whole seconds only, so 500 ms truncates to 0 s and returns 0, while zero and negative
        // input return 0 above.
        long now = millis / 1000;
        long day = 0;
        if (now >= 24 * 3600) {
            day = now / (24 * 3600);
            now -= day * (24 * 3600);
        }

        long hour = 0;
        if (now >= 3600) {
            hour = now / 3600;
            now -= hour * 3600;
        }

        if (now >= 60) {
            minutes = now / 60;
            now -= minutes * 60;
        }

        long seconds = now;
        if (round) {
            // Two days or more round to the nearest day: 2 d 13 h adds 12 to get 25 h, carries to
            // 3 days and returns 4320, while 2 d 11 h stays at 2880.
            if (day >= 2) {
                hour += 12;
                day += hour / 24;
                hour = 0;
                minutes = 0;
            } else if (day > 0) {
                minutes = 0;
            } else {
                // From 2 h, rounds to the nearest hour: 2 h 45 min adds 30 to reach 75 min,
                // carries one hour and returns 180. Between 1 and 2 hours nothing is rounded.
                if (hour >= 2) {
                    minutes += 30;
                    hour += minutes / 60;
                    minutes = 0;
                } else if (hour <= 0 && minutes >= 2) {
                    seconds += 30;
                    minutes += seconds / 60;
                }
            }
        } else {
            // Without rounding, only durations under an hour change: 150 s is 2 min 30 s and
            // becomes 3, while 90 s stays 1, and longer durations drop their seconds.
            if (day == 0 && hour == 0 && minutes >= 2) {
                minutes += (seconds + 30) / 60;
            }

            // Any positive span under a minute, such as 20 s, counts as 1 minute.
            if (day == 0 && hour == 0 && minutes == 0 && seconds > 0) {
                minutes = 1;
            }
        }

        return day * 24 * 60 + hour * 60 + minutes;
    }

    /**
     * Starts at -2, which is returned when batterystats or computeChargeTimeRemaining cannot be
     * found or a call throws. A Long result is taken as milliseconds and converted without
     * rounding. A non-Long result leaves -2, which toMinutes turns into 0, as it does any negative
     * value.
     */
    public static Long getChargeTimeRemaining() {
        Long minutes = -2L;
        IBinder serviceManager = Reflection.ServiceManagerHolder.getService("batterystats");
        if (serviceManager == null) {
            SemLog.w("SM_SCompat", "batterystats service doesn't exist.");
            return minutes;
        }

        try {
            // The interface class and its Stub are found from the binder's interface descriptor;
            // asInterface wraps the binder so the method can be invoked on an interface instance.
            Class batteryStatsService = Reflection.forName(serviceManager.getInterfaceDescriptor());
            Class stub = Reflection.forName(serviceManager.getInterfaceDescriptor() + "$Stub");
            Method asInterface = Reflection.findMethod(stub, "asInterface", IBinder.class);
            Object interfaceInstance = null;
            if (asInterface != null) {
                interfaceInstance = asInterface.invoke(stub, serviceManager);
            }

            Method compute = Reflection.findMethod(batteryStatsService, "computeChargeTimeRemaining");
            if (compute == null) {
                SemLog.w("SM_SCompat", "computeChargeTimeRemaining fail");
                return minutes;
            }

            compute.setAccessible(true);
            Object value = compute.invoke(interfaceInstance);
            if (value instanceof Long) {
                minutes = (Long) value;
            }

            if (minutes != null) {
                minutes = toMinutes(minutes, false);
                SemLog.d("SM_SCompat", "computeChargeTimeRemaining : " + minutes);
            } else {
                SemLog.w("SM_SCompat", "computeChargeTimeRemaining error");
            }
        } catch (Exception e) {
            SemLog.w("SM_SCompat", "computeChargeTimeRemaining fail", e);
        }

        return minutes;
    }
}
