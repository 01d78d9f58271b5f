/*
 * Helpers for the battery usage screens. They split and filter uids, resolve a uid to a
 * displayable package, map timestamps to chart slots, read charge state from the battery status
 * intent, and launch graph activities. The methods are independent static functions.
 * shouldHideUsage combines getLowerValue, isExcludedUid, isAppUid and isHiddenPackage into one
 * decision.
 */
package app.battery3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.util.Log;

import app.battery.BatteryProtectUtils;
import app.battery.AodChargingInfoUtils;
import app.battery.usage.BatteryEventEntity;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Calendar;

import app.util5.BatteryIntentUtils;
import app.util5.PkgUtils;

public abstract class BatteryUsageUtils {
    // Part of a uid below the per-user offset of 100000
    public static int getLowerValue(int uid) {
        // For example, uid 1010123 gives 10123 here and 10 from getUpperValue.
        return uid % 100000;
    }

    public static BatteryEventEntity createBatteryData(Context context) {
        // Only the level and plugged state are taken from the battery intent, and a missing extra
        // becomes 0. The other constructor values and the current time stay as set here.
        BatteryEventEntity batteryEventEntity = new BatteryEventEntity(0, 0, 0, 1, System.currentTimeMillis());
        Intent batteryIntent = BatteryIntentUtils.getBatteryIntent(context);
        if (batteryIntent == null) {
            Log.i("BatteryUsageUtils", "Battery intent is null");
            // Callers must handle null when no battery status intent is available.
            return null;
        } else {
            batteryEventEntity.setBatteryLevel(batteryIntent.getIntExtra("level", 0));
            batteryEventEntity.setPluggedState(batteryIntent.getIntExtra("plugged", 0));
            return batteryEventEntity;
        }
    }

    public static int getDaysAgo(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar stored = Calendar.getInstance();
        stored.setTimeInMillis(timeMillis);
        int currentDay = now.get(Calendar.DAY_OF_YEAR);
        int storedDay = stored.get(Calendar.DAY_OF_YEAR);
        int delta;
        // Only one year boundary is handled. With the stored day December 31 in a 365-day year and
        // today January 2, delta is (365 - 365) + 2 = 2.
        if (currentDay < storedDay) {
            // The stored day lies in the previous year
            delta = (stored.getActualMaximum(Calendar.DAY_OF_YEAR) - storedDay) + currentDay;
            SemLog.i("BatteryUsageUtils", "currentDays = " + currentDay + " batteryDataDays = " + storedDay + " delta = " + delta);
        } else {
            delta = currentDay - storedDay;
        }
        // Turns the day distance into a slot where today is 6 and six days ago is 0. The example
        // above gives 4, and older days give negative values.
        return (7 - delta) - 1;
    }

    public static String[] getPackageNameForUid(Context context, int uid) {
        PackageManager packageManager = context.getPackageManager();
        String[] packagesForUid = packageManager.getPackagesForUid(uid);
        String packageName = null;
        // A null package list skips both searches and yields a single null element.
        if (packagesForUid != null) {
            // A uid that owns exactly one package returns it directly, so the fallback search
            // below never runs.
            if (packagesForUid.length == 1) {
                packageName = packagesForUid[0];
            } else {
                for (String candidate : packagesForUid) {
                    try {
                        // The flags also match disabled packages and uninstalled packages that are
                        // still known. The first candidate with a non-zero icon wins even if it is
                        // not currently enabled.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(candidate, PackageManager.MATCH_DISABLED_UNTIL_USED_COMPONENTS | PackageManager.MATCH_UNINSTALLED_PACKAGES | PackageManager.MATCH_DISABLED_COMPONENTS);
                        if (applicationInfo == null) {
                            SemLog.e("BatteryUsageUtils", "1 Retrieving null app info for package " + candidate + " uid=" + uid);
                        } else if (applicationInfo.icon != 0) {
                            SemLog.i("BatteryUsageUtils", "1 got package = " + candidate + " uid=" + uid);
                            packageName = candidate;
                            break;
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                        SemLog.e("BatteryUsageUtils", "1 Error while retrieving app info for package " + candidate + " uid=" + uid);
                    }
                }
            }
            // Fallback when no candidate had an icon: accept the first package whose shared user
            // label resolves to text and whose application also has a non-zero icon.
            if (packageName == null) {
                for (String candidate : packagesForUid) {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(candidate, 0);
                        if (packageInfo == null) {
                            SemLog.i("BatteryUsageUtils", "2 Retrieving null package info for package " + candidate + " uid=" + uid);
                        } else {
                            int labelRes = packageInfo.sharedUserLabel;
                            if (labelRes != 0 && packageManager.getText(candidate, labelRes, packageInfo.applicationInfo) != null && packageInfo.applicationInfo.icon != 0) {
                                SemLog.e("BatteryUsageUtils", "2 got package = " + candidate + " uid=" + uid);
                                packageName = candidate;
                                break;
                            }
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                        SemLog.e("BatteryUsageUtils", "2 Error while retrieving package info for package " + candidate + " uid=" + uid);
                    }
                }
            }
        }
        // The result is always a one-element array, and its entry may be null.
        return new String[]{packageName};
    }

    public static int getUpperValue(int uid) {
        return uid / 100000;
    }

    public static int getEvenHour(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Rounds down to an even hour: 15 gives 14, and 14 stays 14.
        return hour - (hour % 2);
    }

    public static float getHalfHourOffset(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Counts in half-hour units, keeping the fraction: 14:45 gives 28 + 1.5 = 29.5.
        return ((float) (calendar.get(Calendar.HOUR_OF_DAY) * 2)) + ((((float) calendar.get(Calendar.MINUTE)) / 60.0f) * 2.0f);
    }

    public static int getHalfHourIndex(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Whole half-hour slot from 0 to 47: 14:29 gives 28 and 14:45 gives 29.
        return (calendar.get(Calendar.HOUR_OF_DAY) * 2) + (calendar.get(Calendar.MINUTE) >= 30 ? 1 : 0);
    }

    public static String getUsageTypeLabel(Context context, int i) {
        // Types 1, 3 and 8 are the same set that isTargetType accepts; any other type gets an
        // empty label.
        if (i == 1) {
            return context.getString(R.string.battery_usage_call);
        }
        if (i != 3) {
            return i != 8 ? "" : context.getString(R.string.battery_usage_power_share);
        }
        // The wording for type 3 depends on whether AodChargingInfoUtils reports the AOD item as
        // supported.
        return AodChargingInfoUtils.isAodItemSupported() ? context.getString(R.string.battery_usage_aod_and_ambient_display_features) : context.getString(R.string.battery_usage_ambient_display_features);
    }

    /** Opens the battery usage graph screen of this app. */
    public static void openBatteryUsageGraph(Context context) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_BATTERY_USAGE_GRAPH");
        intent.setPackage(context.getPackageName());
        // Unlike openUsageGraph, this does not catch a missing activity, so the exception reaches
        // the caller.
        context.startActivity(intent);
    }

    public static boolean isBatteryCharging(Context context) {
        Intent batteryIntent = BatteryIntentUtils.getBatteryIntent(context);
        if (batteryIntent == null) {
            Log.i("BatteryUsageUtils", "Battery intent is null");
            return false;
        }
        int status = batteryIntent.getIntExtra("status", -1);
        boolean isPlugged = batteryIntent.getIntExtra("plugged", 0) > 0;
        Log.i("BatteryUsageUtils", "Charging status : " + status);
        // A full battery, a charging status or any non-zero plugged value each count as charging,
        // so a full battery reports true even when unplugged.
        if (status == BatteryManager.BATTERY_STATUS_FULL || status == BatteryManager.BATTERY_STATUS_CHARGING || isPlugged) {
            return true;
        }
        return false;
    }

    public static boolean isExcludedUid(int uid) {
        // Excludes uids 1200 and 1201 and the range 5000 to 5999 inclusive.
        if (uid == 1200 || uid == 1201 || (uid >= 5000 && uid <= 5999)) {
            return true;
        }
        return false;
    }

    public static boolean isAppUid(int uid) {
        // Accepts only 0 to 9999, so the per-user part must be removed first, as shouldHideUsage
        // does with getLowerValue.
        return uid >= 0 && uid < 10000;
    }

    public static boolean isTargetType(int type) {
        return type == 3 || type == 1 || type == 8;
    }

    public static boolean isBatteryModeEnabled(Context context) {
        int garraTixMode = BatteryProtectUtils.getGarraTixMode(context);
        return garraTixMode == 1 || garraTixMode == 2;
    }

    public static boolean isHiddenPackage(String[] packageNames) {
        for (String packageName : packageNames) {
            // Comparing from the literal tolerates null entries, such as the null element
            // getPackageNameForUid can return.
            if ("com.att.iqi".equals(packageName)) {
                SemLog.w("BatteryUsageUtils", "hide : " + packageName);
                return true;
            }
        }
        return false;
    }

    public static boolean shouldHideUsage(Context context, String[] strArr, int i) {
        // A uid for which PkgUtils.isPackageInUser is false is always hidden. Otherwise, excluded
        // uids are shown, and remaining uids below 10000 or owning the listed package are hidden.
        // For example, uid 1000 is hidden, 5010 is shown, and 10123 is shown unless its packages
        // include the listed name.
        return !PkgUtils.isPackageInUser(context, i) || (!isExcludedUid(getLowerValue(i)) && (isAppUid(getLowerValue(i)) || isHiddenPackage(strArr)));
    }

    public static void openUsageGraph(Context context, int i) {
        Intent intent = new Intent();
        // 100 opens the usage graph and 102 opens the last-charge graph. Any other value leaves
        // the intent without an action. Unlike openBatteryUsageGraph, no package is set here.
        if (i == 100) {
            intent.setAction("com.samsung.android.sm.ACTION_BATTERY_USAGE_GRAPH");
        } else if (i == 102) {
            intent.setAction("com.samsung.android.sm.ACTION_LAST_CHARGE_GRAPH");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing activity is only logged, and the call returns normally.
            SemLog.w("err ", e);
        }
    }
}
