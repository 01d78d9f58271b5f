/*
 * Static helpers for the click stream code: network status, time-window checks, device and app
 * identifiers, and a DEV/PRD environment flag stored through FirehoseUtils. setDevEnvironment
 * writes the flag that isDevEnvironment reads and resets stored preferences when the environment
 * changes. reportError throws on eng builds and only logs on other builds.
 */
package app.clickstream.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.Calendar;

import app.logging3.LogException;
import clickstream.FirehoseUtils;

public abstract class AppUtils {
  private static final long ONE_HOUR = 3600000L;
  private static final long ONE_DAY = 24 * ONE_HOUR;

  /** Returns 1 when a network is connected, -4 otherwise. */
  public static int getNetworkStatus(Application application) {
    ConnectivityManager cm = (ConnectivityManager)
        application.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    // Retrieve info on the currently active network, or null if not connected
    NetworkInfo netInfo = cm.getActiveNetworkInfo();

    return netInfo != null && netInfo.isConnected()? 1 : -4;
  }

  public static boolean isExpired(int freshExpirationHours, Long timestamp) {
    // The product is computed as long, so it does not overflow int; e.g. a 2 hour window on
    // timestamp 0 expires after 7,200,000 ms. A null timestamp throws on unboxing.
    return System.currentTimeMillis() > timestamp + freshExpirationHours * ONE_HOUR;
  }

  public static boolean isExpiredSince(int freshExpirationHours, Long timestamp,
      Long reverenceTimeMS) {

    // Uses a supplied reference time in place of now: true when timestamp lies more than the
    // window after reverenceTimeMS.
    return timestamp > (reverenceTimeMS + (freshExpirationHours * ONE_HOUR));
  }

  public static String getAndroidId(Application application) {
    return Settings.Secure.getString(application.getContentResolver(),
        Settings.Secure.ANDROID_ID);
  }

  public static String getAppVersion(Application application) {
    try {
      PackageManager pm = application.getPackageManager();
      if(pm != null) {
        PackageInfo pli = pm.getPackageInfo(application.getPackageName(), 0);
        if (pli != null) {
          return pli.versionName;
        }
      }
    } catch (PackageManager.NameNotFoundException ex) {
    }

    // Returned when the package manager or package info is missing, or the package name is not
    // found.
    return "1.0.0";
  }

  public static long daysAgoMillis(int numOfDays) {

    // Also computed in long; e.g. 2 days subtracts 172,800,000 ms.
    return System.currentTimeMillis() - numOfDays * ONE_DAY;
  }

  public static boolean isDevEnvironment(Application application) {
    // An absent key gives false without reading it; only a stored "DEV" counts.
    return FirehoseUtils.isAbsent(application, "EnvironmentType")?
        false : FirehoseUtils.getString3(application, "EnvironmentType")
        .equals("DEV");
  }

  public static boolean isEngBuild() {
    return Build.TYPE.equals("eng");
  }

  public static boolean isSameDay(long timestamp1, long timestamp2) {
    Calendar cal1 = Calendar.getInstance();
    Calendar cal2 = Calendar.getInstance();
    cal1.setTimeInMillis(timestamp1);
    cal2.setTimeInMillis(timestamp2);

    // Both calendars use the default time zone, so this compares local calendar dates.
    return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) &&
        (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
  }

  public static void setDevEnvironment(Application application, boolean isDev) {
    if (isDev) {
      // Preferences are wiped only when coming from PRD or an unset state, so repeated DEV calls
      // keep stored data.
      if(FirehoseUtils.isAbsent(application, "EnvironmentType")
          || FirehoseUtils.getString3(application, "EnvironmentType")
              .equals("PRD")){
        FirehoseUtils.resetPreferences(application);
        FirehoseUtils.saveString(application, "EnvironmentType", "DEV");
      }

      FirehoseUtils.initialized = true;
    } else {
      // Choosing production always wipes preferences and clears initialized.
      FirehoseUtils.resetPreferences(application);
      FirehoseUtils.saveString(application, "EnvironmentType", "PRD");
      FirehoseUtils.initialized = false;
    }
  }

  public static void reportError(String errorMessage) {
    if (AppUtils.isEngBuild()) {
      throw new LogException(errorMessage);
    } else {
      AnalyticsLogger.error(errorMessage);
    }
  }
}
