/*
 * Gathers the click-stream records kept in shared preferences into one JSON array and hands it to
 * FirehoseSendHelper, and appends single custom records to the stored custom set. The static app
 * field set by initialize is read by every other method, so initialize or getInstance must run
 * before uploadRecords or putRecord. Uploading runs on a fresh thread, and sending then continues
 * on the helper's background task.
 */
package clickstream;

import android.app.Application;
import android.os.Build;

import app.clickstream.util.AnalyticsLogger;
import app.clickstream.util.AppUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirehoseManager {

  public static Application app;
  public static FirehoseManager instance;

  public static void initialize(Application application) {
    FirehoseManager.instance = new FirehoseManager();
    app = application;
  }

  public static FirehoseManager getInstance(Application application) {
    if (FirehoseManager.instance == null)
      initialize(application);
    return instance;
  }

  public boolean uploadRecordsAsync() {
    // The method returns true as soon as the thread starts, before anything is read or sent;
    // failures show only in the log written by uploadRecords.
    new Thread(FirehoseManager::uploadRecords).start();
    return true;
  }

  public static void uploadRecords() {
    try {
      boolean result = false;
      Set<String> oldRecords = FirehoseUtils.getRecords(app);
      Set<String> customRecords = FirehoseUtils.getCustomRecords(app);
      StringBuilder records = new StringBuilder();
      records.append("[");
      // Stored records are parsed and given device fields, while custom records below are appended
      // unparsed; result turns true only if either set has an item, so nothing is sent when both
      // are null or empty.
      if (oldRecords != null && !oldRecords.isEmpty()) {
        result = true;
        for (String record : oldRecords) {
          // A stored record that is not a JSON object throws, and the catch below ends the whole
          // upload with nothing sent.
          JsonObject recordJson = JsonParser.parseString(record).getAsJsonObject();
          recordJson.addProperty("model", Build.MODEL);
          recordJson.addProperty("os", Build.VERSION.SDK_INT);
          recordJson.addProperty("android_id", AppUtils.getAndroidId(app));
          recordJson.addProperty("app_version", AppUtils.getAppVersion(app));
          records.append(recordJson);
          records.append(",");
        }
      }
      if (customRecords != null && !customRecords.isEmpty()) {
        result = true;
        for (String record : customRecords) {
          records.append(record);
          records.append(",");
        }
      }
      if (result) {
        // drop the trailing comma before closing the array
        int length = records.length();
        // With records a and b the builder holds "[a,b," and becomes "[a,b]"; result being true
        // means at least one comma was appended, so the deleted character is always a comma.
        records = records.delete(length - 1, length);
        records.append("]");
        // The same custom set used to build the payload is passed along so that only these records
        // are cleared after a successful send.
        FirehoseSendHelper.getInstance().send(app, records.toString(), customRecords);
      }
    } catch (Exception e) {
      AnalyticsLogger.errorWithTag("FirehoseManager", "Firehose saveRecord error = " + e);
    }
  }

  public int putRecord(final String data) {
    Set<String> customRecords = FirehoseUtils.getCustomRecords(app);
    // The set returned by SharedPreferences is copied because Android requires that instance not
    // be modified; adding data already present leaves the set unchanged, and the method returns 1
    // in every case.
    Set<String> rewriteCustomRecords =
        (customRecords == null) ? new LinkedHashSet<>() : new LinkedHashSet<>(customRecords);
    rewriteCustomRecords.add(data);
    FirehoseUtils.saveStringSet(app, "firehoseCustomRecords",
        rewriteCustomRecords);
    AnalyticsLogger.debugWithTag("FirehoseManager", "Success to putRecord");
    return 1;
  }
}
