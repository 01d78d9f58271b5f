/*
 * Decides when buffered clickstream data is next sent, using a send mode kept in preferences
 * through FirehoseUtils. setSendMode normalizes and stores a mode, and getSendTime reads it back.
 * computeNextSendTime turns the mode into a timestamp, and the next computation reads that
 * timestamp as the previous send time. loadConfig fills the shared configValues map from a raw
 * JSON resource, so isInstantSendAllowed only sees an allow list after loadConfig has run.
 * pushPendingClickstream asks the job scheduler for an immediate push when a scheduled job is
 * overdue and records are waiting.
 */
package app.clickstream;

import android.app.Application;
import android.util.ArrayMap;

import clickstream.FirehoseManager;
import clickstream.FirehoseUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.logging3.LogConfig;

import app.clickstream.schedule.Job;
import app.clickstream.schedule.JobManager;
import app.clickstream.schedule.JobScheduler2;

import app.clickstream.util.AnalyticsLogger;
import app.clickstream.util.AppUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public abstract class ClickStreamSendModeAgent {
    private static final String TAG = "CSASendModeAgent";
    /**
     * Filled by loadConfig with string values keyed by the JSON field names, and shared by every
     * caller in the process.
     */
    public static final Map configValues = new ArrayMap<>();

    public static void loadConfig(Application application) {
        // The staging resource is read in the dev environment and the production one otherwise;
        // each top-level field must be a JSON primitive, since getAsString throws for an object,
        // and a repeated key overwrites the earlier value.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(application.getResources().openRawResource(AppUtils.isDevEnvironment(application) ? LogConfig.config_stg : LogConfig.config_prd), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            configValues.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    public static long getSendTime(Application application) {
        // A missing stored mode falls back to "Random_12", the same mode setSendMode stores when
        // it rejects a request.
        String sendMode = FirehoseUtils.getString3(application, "sendMode");
        if (sendMode == null) {
            AnalyticsLogger.infoWithTag(TAG,"cannot get legal send mode, set as DEFAULT");
            sendMode = "Random_12";
        }
        return computeNextSendTime(application, sendMode);
    }

    /**
     * Returns the next send time for mode sendMode and stores it as "preSendTime". An unknown mode
     * leaves the time at 0, and that 0 is stored too.
     */
    public static long computeNextSendTime(Application application, String sendMode) {
        int hashCode;
        // The previous send time: Random_24 moves a day ahead when it would fall on the same day,
        // and Random_12 passes it to AppUtils.isExpiredSince.
        long longValue = FirehoseUtils.getLong2(application, "preSendTime");

        AnalyticsLogger.debugWithTag(TAG,"ClickStream Schedule lastScheduleTime = " + longValue);
        long currentTimeMillis = 0;
        // Instant, test and Retry are fixed offsets from now: 0, 30 seconds and 5 minutes.
        switch (sendMode) {
            case "Instant":
                currentTimeMillis = System.currentTimeMillis();
                break;
            case "test":
                currentTimeMillis = System.currentTimeMillis() + 30000;
                break;
            case "Retry":
                currentTimeMillis = System.currentTimeMillis() + 300000;
                break;
            case "Random_12":
                // Hour slot taken from the device id, plus a random offset within that hour
                int randomOffset = Math.abs(new SecureRandom().nextInt()) % 3600000;
                // The remainder of a hash lies in -11..11, so after the sign flip the slot hour is
                // 0..11; for example, a hash of -29 gives -5, so the slot is 05:00 today.
                hashCode = AppUtils.getAndroidId(application).hashCode() % 12;
                if (hashCode < 0) {
                    hashCode = -hashCode;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hashCode);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long timeInMillis = calendar.getTimeInMillis();
                // The first pass adds the random offset, and then randomOffset becomes 12 hours,
                // so each further pass steps half a day while AppUtils.isExpired(0, ...) holds;
                // for example, a 05:00 slot plus 20 minutes gives 05:20, and one true result moves
                // it to 17:20.
                do {
                    timeInMillis += (long) randomOffset;
                    randomOffset = 43200000;
                } while (AppUtils.isExpired(0, timeInMillis));
                // Keeps adding 12 hours until AppUtils.isExpiredSince(11, ...) accepts the
                // candidate against the previous send time.
                while (!AppUtils.isExpiredSince(11, timeInMillis, longValue)) {
                    AnalyticsLogger.debugWithTag(TAG,"ClickStream Schedule change to " + timeInMillis);
                    timeInMillis += 43200000L;
                }
                currentTimeMillis = timeInMillis;
                break;
            case "Random_24":
                int dailyOffset = Math.abs(new SecureRandom().nextInt()) % 3600000;
                // Same slot scheme over a whole day: the hour is 0..23, plus a random offset under
                // one hour, with no expiry loop.
                hashCode = AppUtils.getAndroidId(application).hashCode() % 24;
                if (hashCode < 0) {
                    hashCode = -hashCode;
                }
                Calendar dailyCalendar = Calendar.getInstance();
                dailyCalendar.set(Calendar.HOUR_OF_DAY, hashCode);
                dailyCalendar.set(Calendar.MINUTE, 0);
                dailyCalendar.set(Calendar.SECOND, 0);
                dailyCalendar.set(Calendar.MILLISECOND, 0);
                currentTimeMillis = dailyCalendar.getTimeInMillis() + ((long) dailyOffset);
                // If the candidate lands on the same day as the previous send time, the send moves
                // one day (86,400,000 ms) later.
                if (AppUtils.isSameDay(currentTimeMillis, longValue)) {
                    currentTimeMillis += 86400000;
                    break;
                }
                break;
        }
        AnalyticsLogger.debugWithTag(TAG,"ClickStream send mode is " + sendMode);
        AnalyticsLogger.debugWithTag(TAG,"ClickStream data will be sent on " + currentTimeMillis);
        FirehoseUtils.saveLong(application, "preSendTime", currentTimeMillis);
        return currentTimeMillis;
    }

    /**
     * With no SEND_INSTANT_APP_ALLOW_LIST entry every package is allowed; with one, the package
     * name must equal a comma-separated item exactly, so in "a, b" the second item is " b" with
     * its leading space.
     */
    public static boolean isInstantSendAllowed(Application application) {
        String packageName = application.getPackageName();
        if (packageName == null) {
            return false;
        }
        String allowList = (String) configValues.get("SEND_INSTANT_APP_ALLOW_LIST");
        if (allowList != null) {
            for (String allowed : allowList.split(",")) {
                if (allowed.equals(packageName)) {
                    return true;
                }
            }
            AnalyticsLogger.infoWithTag(TAG,"not support for choosing INSTANT");
            return false;
        }
        return true;
    }

    public static void pushPendingClickstream(Application application) {
        JobManager jobManager = JobManager.getInstance(application);
        // Stops at the first job whose trigger time has passed; a push job is then scheduled at
        // once if either record store is non-null.
        if (jobManager.isEnabled()) {
            boolean hasDueJob = false;
            Iterator iterator = jobManager.getJobs().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (((Job) iterator.next()).triggerTime < System.currentTimeMillis()) {
                    hasDueJob = true;
                    break;
                }
            }
            if (hasDueJob && (FirehoseUtils.getRecords(application) != null || FirehoseUtils.getCustomRecords(application) != null)) {
                JobScheduler2.getInstance(application).schedule(FirehoseManager.class, "push_clickstream_on_schedule", 0L, 0L, 0);
            }
        }
    }

    /**
     * sendMode must not be null, because a switch on a null String throws NullPointerException. Unknown
     * modes are stored as given, and computeNextSendTime then yields 0 for them.
     */
    public static void setSendMode(Application application, String sendMode) {
        // The numeric code only selects a branch below; the string is what gets stored.
        int mode;
        switch (sendMode) {
            case "Instant":
                mode = 0;
                break;
            case "test":
                mode = 1;
                break;
            case "Retry":
                mode = 2;
                break;
            case "Random_12":
                mode = 3;
                break;
            case "Random_24":
                mode = 4;
                break;
            default:
                mode = -1;
                break;
        }
        // "test" and "Retry" are only kept on staging; "Instant" elsewhere needs the allow list
        if (mode != 0) {
            // Random_12 and Random_24 are stored unchanged in every environment.
            if (mode != 1 && mode != 2) {
                FirehoseUtils.saveString(application, "sendMode", sendMode);
            } else if (AppUtils.isDevEnvironment(application)) {
                FirehoseUtils.saveString(application, "sendMode", sendMode);
            } else {
                FirehoseUtils.saveString(application, "sendMode", "Random_12");
            }
        } else if (!AppUtils.isDevEnvironment(application) && !isInstantSendAllowed(application)) {
            FirehoseUtils.saveString(application, "sendMode", "Random_12");
        } else {
            FirehoseUtils.saveString(application, "sendMode", "Instant");
        }
    }
}
