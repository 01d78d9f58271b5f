/*
 * Wraps the single SharedPreferences file "ClickStreamAnalyticsRecords", which holds the stored
 * record set under "firehoseRecords", the custom record set under "firehoseCustomRecords", and
 * plain settings such as app key, environment and send mode. Reads open the file by name each
 * time, and writes go through apply, which updates memory at once and writes to disk
 * asynchronously. Further helpers report the file's size on disk, prune records older than seven
 * days from a large set, and clear the records after a successful send.
 */
package clickstream;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.clickstream.util.AnalyticsLogger;
import app.clickstream.util.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class FirehoseUtils {
  public static final String APP_KEY = "app_key";
  public static final String ENV = "EnvironmentType";

  public static boolean initialized;

  public static void saveStringSet(Application application, String key, Set<String> value) {
    FirehoseUtils.getEditor(application).putStringSet(key, value).apply();
  }

  public static void saveString(Application application, String key, String value) {
    FirehoseUtils.getEditor(application).putString(key, value).apply();
  }

  /**
   * The Long is unboxed for putLong, so a null value throws a NullPointerException.
   */
  public static void saveLong(Application application, String key, Long value) {
    FirehoseUtils.getEditor(application).putLong(key, value).apply();
  }

  /**
   * Builds the path dataDir/shared_prefs/ClickStreamAnalyticsRecords.xml and returns its length,
   * or 0 when the file is absent, the package manager is null or the lookup fails.
   */
  public static long getRecordsFileSize(Application application) {
    long size = 0;
    try {
      PackageManager manager = application.getPackageManager();
      if (manager == null) {
        return 0;
      }
      PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
      String dataDir = info.applicationInfo.dataDir;
      String preferName = "ClickStreamAnalyticsRecords";
      File file = new File(dataDir + "/shared_prefs/" + preferName + ".xml");
      if (file.exists()) {
        size = file.length();
      }
    } catch (PackageManager.NameNotFoundException e) {
      AnalyticsLogger.errorWithTag("FirehoseUtils", "Can not search dir");
      e.printStackTrace();
    } catch (RuntimeException e) {
      AnalyticsLogger.errorWithTag("FirehoseUtils",
          "PackageManager runtimeError msg : " + e.getMessage());
      e.printStackTrace();
    }
    return size;
  }

  /**
   * Clears the whole file but writes the app key and send mode back; saving a null string removes
   * the key, so a setting that was absent stays absent.
   */
  public static void resetPreferences(Application application) {
    String appKey = FirehoseUtils.getString3(application, FirehoseUtils.APP_KEY);
    String sendMode = FirehoseUtils.getString3(application, "sendMode");
    FirehoseUtils.getEditor(application).clear().apply();
    FirehoseUtils.saveString(application, FirehoseUtils.APP_KEY, appKey);
    FirehoseUtils.saveString(application, "sendMode", sendMode);
  }

  /**
   * Removes the stored record set and, of the custom records, the sent ones: records put after
   * the payload was built stay. The custom set is removed once none are left.
   */
  public static void clearRecords(Application application, Set<String> sentCustomRecords) {
    AnalyticsLogger.debugWithTag("FirehoseUtils",
        "clear the sent log of firehoseRecords");
    // The whole stored record set goes, regardless of which records were in the payload.
    FirehoseUtils.getEditor(application).remove("firehoseRecords")
        .apply();
    Set<String> customRecords = getCustomRecords(application);
    // Example: stored custom set {a, b, c} and sent {a, b} leave {c}; writing null when nothing is
    // left removes the key.
    Set<String> leftRecords = (customRecords == null) ? new HashSet<>() : new HashSet<>(customRecords);
    if (sentCustomRecords != null) {
      leftRecords.removeAll(sentCustomRecords);
    }
    FirehoseUtils.getEditor(application)
        .putStringSet("firehoseCustomRecords", leftRecords.isEmpty() ? null : leftRecords)
        .apply();
  }

  /**
   * Pruning runs only when the stored set has more than 1000 records; each record's "time" is
   * parsed with the pattern yyyy-MM-dd HH:mm:ss, and records older than seven days are dropped.
   */
  public static void pruneOutdatedRecords(Application application) {
    boolean needSave = false;
    SharedPreferences pref = application.getSharedPreferences("ClickStreamAnalyticsRecords",
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    long overdueTimeStamp = AppUtils.daysAgoMillis(7);
    Set<String> oldRecords = pref.getStringSet("firehoseRecords", null);
    Set<String> newRecords = new HashSet<>();
    if (oldRecords != null && oldRecords.size() > 1000) {
      try {
        for (String record : oldRecords) {
          JsonObject authResponseData = JsonParser.parseString(record).getAsJsonObject();
          // A record that is not JSON or has no "time" field throws out of the loop, and the catch
          // marks the whole set for removal.
          String timeString = authResponseData.get("time").getAsString();
          if (timeString != null) {
            try {
              SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                  Locale.CHINA);
              long logTimeStamp =
                  sdf.parse(timeString).getTime();
              if (logTimeStamp < overdueTimeStamp) {
                needSave = true;
              } else {
                newRecords.add(record);
              }
            } catch (ParseException e) {
              e.printStackTrace();
            }
          }
        }
      } catch (Exception e) {
        editor.remove("firehoseRecords");
        AnalyticsLogger.error("Fail to clear out-dated log = " + e);
        e.printStackTrace();
      }
      // The set is rewritten only if at least one record was outdated and at least one is kept;
      // with 1200 records of which 300 are old, 900 remain, but if all are old the set is left
      // unchanged.
      if (needSave && !newRecords.isEmpty()) {
        editor.remove("firehoseRecords");
        editor.putStringSet("firehoseRecords", newRecords);
      }
    }
    // All edits are applied together once, including when no pruning was done.
    editor.apply();
  }

  /**
   * Returns null when the key is absent; callers copy the returned set before changing it.
   */
  public static Set<String> getCustomRecords(Application application) {
    return application.getSharedPreferences(
        "ClickStreamAnalyticsRecords", Context.MODE_PRIVATE)
        .getStringSet("firehoseCustomRecords", null);
  }

  public static Set<String> getRecords(Application application) {
    return application.getSharedPreferences(
        "ClickStreamAnalyticsRecords", Context.MODE_PRIVATE)
        .getStringSet("firehoseRecords", null);
  }

  public static String getString3(Application application, String key) {
    return application.getSharedPreferences(
        "ClickStreamAnalyticsRecords", Context.MODE_PRIVATE)
        .getString(key, null);
  }

  /**
   * Returns -1 when the key is absent.
   */
  public static Long getLong2(Application application, String key) {
    return application.getSharedPreferences(
        "ClickStreamAnalyticsRecords", Context.MODE_PRIVATE)
        .getLong(key, -1L);
  }

  public static SharedPreferences.Editor getEditor(Application application) {
    return application.getSharedPreferences(
        "ClickStreamAnalyticsRecords", Context.MODE_PRIVATE).edit();
  }

  /**
   * True when the key has no stored string value.
   */
  public static boolean isAbsent(Application application, String value) {
    return FirehoseUtils.getString3(application, value) == null;
  }
}
