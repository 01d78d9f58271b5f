/*
 * Gets estimates of remaining battery usage time and formats them for display.
 * getRemainingUsageTime uses the current power mode. queryRemainingTime first asks the device
 * health service through the service manager. It falls back to the platform battery utility when
 * that service is absent or the call fails. formatRemainingTime adds an elapsed offset to a
 * positive estimate and shows the calculating text otherwise.
 */
package app.battery;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import app.settings.PowerModeUtils;
import app.util5.TimeUtils;
import app.util6.Reflection;

import com.samsung.android.hardware.SemBatteryUtils;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import com.sec.android.sdhms.ISamsungDeviceHealthManager;

public abstract class RemainingTimeUtils
{

    public static int getRemainingUsageTime(Context context)
    {
        int powerMode = PowerModeUtils.getCurrentPowerMode(context);
        int remainingUsageTime = SemBatteryUtils.getBatteryRemainingUsageTime(context, powerMode);
        SemLog.d("RutUtils", "remaining time : " + remainingUsageTime + ", mode : " + powerMode);
        return remainingUsageTime;
    }

    public static int getRemainingTime(Context context, int mode, String extras)
    {
        return queryRemainingTime(context, mode, extras, false);
    }

    public static int getRemainingTimeOrDefault(Context context)
    {
        // Queries one fixed mode first and uses a second fixed mode only when the first result is
        // negative; zero is accepted as is.
        long charging = SemBatteryUtils.getBatteryRemainingUsageTime(context, 39);
        return (int) (charging >= 0L ? charging : SemBatteryUtils.getBatteryRemainingUsageTime(context, 5));
    }

    public static String getFormattedRemainingTime(Context context, long extraElapsed)
    {
        return formatRemainingTime(context, getRemainingUsageTime(context), extraElapsed);
    }

    public static String formatRemainingTime(Context context, int remainingTime, long extraElapsed)
    {
        if (remainingTime > 0)
        {
            // A non-positive estimate never reaches formatting. For example, remainingTime 120
            // with extraElapsed 30 formats 150, while remainingTime 0 shows the calculating text
            // even if extraElapsed is 30.
            return TimeUtils.formatDuration(context, (int) (remainingTime + extraElapsed));
        }
        return context.getString(R.string.battery_estimated_calculating);
    }

    public static int queryRemainingTime(Context context, int mode, String extras, boolean timePeriod)
    {
        long remainingTime = 0;
        try
        {
            // A null binder from the lookup is handled by the else branch below, which uses the
            // same fallback as the catch.
            ISamsungDeviceHealthManager samsungDeviceHealthManager = ISamsungDeviceHealthManager.Stub.asInterface(Reflection.ServiceManagerHolder.getService("sdhms"));
            if (samsungDeviceHealthManager != null) {
                remainingTime = samsungDeviceHealthManager.getRUT(mode, extras);
            } else {
                Log.e("RutUtils", "getBatteryRemainingTime : no SamsungDeviceHealthManagerService");
                remainingTime = SemBatteryUtils.getBatteryRemainingUsageTime(context, mode);
            }
        }
        catch (NoSuchMethodError | RemoteException | IllegalArgumentException e) {
            SemLog.e("RutUtils", "Error ", e);
            remainingTime = SemBatteryUtils.getBatteryRemainingUsageTime(context, mode);
        }
        // The timePeriod flag only appears in this log line; it does not affect the returned
        // value.
        Log.d("RutUtils", "getBatteryRemainingTime mode is : " + mode + "; shouldFormatShortElapsedTime :" + timePeriod + " ; remainingTime : " + remainingTime + "(" + TimeUtils.formatDuration(context, remainingTime) + ")");
        SemLog.d("RutUtils", "values)" + extras);
        return (int) remainingTime;
    }
}
