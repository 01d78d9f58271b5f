/*
 * Sends usage-logging records as broadcasts to a context provider package. Each record carries an
 * app id, a feature id and an optional extra and value in a ContentValues extra. Both static log
 * methods do nothing when SemFloatingFeature has no instance, when the context is null, or when
 * the survey-mode feature flag is off. The singleton instance keeps only the application context,
 * and the static methods do not use it.
 */
package util.request;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.util.SemLog;

public class SurveyLogger {
    public static SurveyLogger instance;
    public Context context;

    public SurveyLogger(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the instance on the first call; later calls ignore their context argument and return
     * the same object.
     */
    public static SurveyLogger getInstance(Context context) {
        if (instance == null) {
            instance = new SurveyLogger(context);
        }
        return instance;
    }

    public static void logValue(Context context, String eventId, long value) {
        if (SemFloatingFeature.getInstance() == null) {
            return;
        }
        if (context != null && SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE")) {
            ContentValues cv = new ContentValues();
            cv.put("app_id", "com.samsung.android.sm");
            cv.put("feature", eventId);
            // A negative value leaves the value field out, so passing -1 logs an event with no
            // number.
            if (value >= 0) {
                cv.put("value", Long.valueOf(value));
            }
            SemLog.d("SmLogging", "insertLog : " + eventId + " / " + value);
            Intent i = new Intent();
            i.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
            i.putExtra("data", cv);
            i.setPackage("com.samsung.android.providers.context");
            context.sendBroadcast(i);
        }
    }

    public static void logExtra(Context context, String eventId, String extra) {
        // Passes 0 as the value, so extra-only logs still carry a value field of 0.
        logEvent(context, eventId, extra, 0);
    }

    public static void logEvent(Context context, String eventId, String extra, long value) {
        if (SemFloatingFeature.getInstance() == null) {
            return;
        }
        if (context != null && SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE")) {
            ContentValues cv = new ContentValues();
            cv.put("app_id", "com.samsung.android.sm");
            // Unlike logValue, a null eventId or extra is simply left out of the record.
            if (eventId != null) {
                cv.put("feature", eventId);
            }
            if (extra != null) {
                cv.put("extra", extra);
            }
            if (value >= 0) {
                cv.put("value", Long.valueOf(value));
            }
            SemLog.d("SmLogging", "insertLog : " + eventId + " / " + extra + " / " + value);
            Intent i = new Intent();
            i.setAction("com.samsung.android.providers.context.log.action.USE_APP_FEATURE_SURVEY");
            i.putExtra("data", cv);
            i.setPackage("com.samsung.android.providers.context");
            context.sendBroadcast(i);
        }
    }
}
