/*
 * Static, stateless helpers: deleting a fixed config file, turning an event URI's query parameters
 * into analytics log calls, reading boolean flags from a raw query string, reading typed
 * ContentValues with defaults, and logging a performance-mode change from the two newest rows of
 * the Logging table.
 */
package app.util5;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import app.logging4.SaLogger;
import com.samsung.android.util.SemLog;

import util.request.SurveyLogger;

import java.io.File;

public abstract class ProviderUtils {
    /**
     * Nothing happens when the file is absent; a false return from delete is silent, and only
     * exceptions are logged.
     */
    public static void deleteLpnetConfig() {
        File lpnetConfig = new File("/data/misc/lpnet/lpnetConfig");
        if(lpnetConfig.exists()) {
            try {
                if(lpnetConfig.delete()) {
                    SemLog.i("SmProviderUtils", "/data/misc/lpnet/lpnetConfig is deleted");
                }
            }
            catch(Exception e) {
                SemLog.e("SmProviderUtils", "/data/misc/lpnet/lpnetConfigdelete fail", ((Throwable)e));
            }
        }
    }

    public static void handleEventUri(Uri uri) {

        String screenId = uri.getQueryParameter("screenId");
        String eventId = uri.getQueryParameter("eventId");
        String eventValue = uri.getQueryParameter("eventValue");
        Long longValue = null;
        // A missing or non-numeric eventValue leaves longValue null, which selects the log
        // overloads without a number.
        if(!TextUtils.isEmpty(((CharSequence)eventValue))) {
            try {
                longValue = Long.valueOf(Long.parseLong(eventValue));
            }
            catch(NumberFormatException nfe) {
                SemLog.w("SmProviderUtils", "wrong value " + eventValue);
            }
        }

        // The variable is reused for eventDetail, so the final log line prints the detail rather
        // than the raw value.
        eventValue = uri.getQueryParameter("eventDetail");
        boolean detailEmpty = TextUtils.isEmpty(((CharSequence)eventValue));
        // No eventId logs a screen view. Otherwise the overload depends on which of number and
        // detail are present, e.g. eventValue=5 with no eventDetail calls insertEventLog(screenId,
        // eventId, 5L).
        if(TextUtils.isEmpty(((CharSequence)eventId))) {
            SaLogger.insertScreenFlowLog(screenId);
        }
        else if(longValue == null && detailEmpty) {
            SaLogger.insertEventLog(screenId, eventId);
        }
        else if(longValue == null) {
            SaLogger.insertEventLog(screenId, eventId, eventValue);
        }
        else if(detailEmpty) {
            SaLogger.insertEventLog(screenId, eventId, longValue);
        }
        else {
            SaLogger.insertEventLog(screenId, eventId, longValue, eventValue);
        }

        SemLog.i("SmProviderUtils", "screenId : " + screenId + ", eventId : " + eventId + ", value : " + longValue + ", detail : " + eventValue);
    }

    /**
     * Returns def when there is no query or the flag is absent. Otherwise it returns false only
     * when the flag is directly followed by =0 or a case-insensitive =false that ends the
     * parameter. Example: "a=1&sync=FALSE" with flag "sync" gives false, while "sync=0x" and a
     * bare "sync" give true.
     */
    public static boolean hasQueryFlag(Uri uri, String flag, boolean def) {
        String query = uri.getEncodedQuery();
        if(query == null) {
            return def;
        }

        int queryIndex = query.indexOf(flag);
        if(queryIndex == -1) {
            return def;
        }

        queryIndex += flag.length();
        return regionMatchesParam(query, queryIndex, "=0", false) || regionMatchesParam(query, queryIndex, "=false", true) ? false : true;
    }

    // True if the part is found at start and is followed by the end of the query or '&'.
    public static boolean regionMatchesParam(String query, int start, String part, boolean ignoreCase) {
        int partLength;
        return query.regionMatches(ignoreCase, start, part, 0, partLength = part.length()) ? query.length() == start + partLength || query.charAt(start + partLength) == 38 : false;
    }

    /**
     * These getters return the default when the key is absent or ContentValues cannot convert the
     * stored value to the type.
     */
    public static int getIntValue(ContentValues contentValues, String key, int defaultValue) {
        Integer val = contentValues.getAsInteger(key);
        return val == null ? defaultValue : val.intValue();
    }

    public static long getLongValue(ContentValues contentValues, String key, long defaultValue) {
        Long val = contentValues.getAsLong(key);
        return val == null ? defaultValue : val.longValue();
    }

    public static boolean getBooleanValue(ContentValues contentValues, String key, boolean defaultValue) {
        Boolean val = contentValues.getAsBoolean(key);
        return val == null ? defaultValue : val.booleanValue();
    }

    // Compares the two latest log entries of the key and logs the previous mode with its duration.
    public static void logPerfModeChange(Context context, SQLiteDatabase database, ContentValues values) {
        String perfModeEngName = values.getAsString("key");
        Cursor turnCursor;

        try {
            turnCursor = database.query("Logging", new String[]{"_id", "key", "value", "timeStamp"}, "key=?", new String[]{perfModeEngName}, null, null, "timeStamp DESC");
            if(turnCursor != null) {
                try {
                    // With fewer than two rows there is no previous mode to compare, so nothing is
                    // logged.
                    if(turnCursor.getCount() >= 2) {
                        if(turnCursor.moveToNext()) {
                            String leftPerfMode = turnCursor.getString(turnCursor.getColumnIndex("value"));
                            String leftTimeStamp = turnCursor.getString(turnCursor.getColumnIndex("timeStamp"));
                            if(turnCursor.moveToNext()) {
                                String rightPerfMode = turnCursor.getString(turnCursor.getColumnIndex("value"));
                                String rightTimeStamp = turnCursor.getString(turnCursor.getColumnIndex("timeStamp"));
                                // Timestamps are stored as strings; a non-numeric one throws, and
                                // the outer catch logs it. Example: 2000000 minus 1100000 gives
                                // 900000, which is not below 600000, so the older mode is logged
                                // with that duration.
                                long perfModeDiff = Long.valueOf(leftTimeStamp).longValue() - Long.valueOf(rightTimeStamp).longValue();
                                if(leftPerfMode.equals(rightPerfMode)) {
                                    SemLog.i("SmProviderUtils", "old mode : " + rightPerfMode + ", new mode : " + leftPerfMode + ", Perf mode is not changed. Skip logging.");
                                }
                                else if(perfModeDiff < 600000L) {
                                    SemLog.i("SmProviderUtils", "Term is too short to leave gsim log : " + perfModeDiff);
                                }
                                else {
                                    // The logged mode is the older one, with how long it lasted
                                    // until the newer row.
                                    SurveyLogger.logEvent(context, "PMCH", rightPerfMode, perfModeDiff);
                                }
                            }
                        }
                    }
                }
                catch(Throwable e) {
                    // On failure the cursor is closed before rethrowing, with any close error
                    // attached as suppressed; the normal path closes it below.
                    try {
                        turnCursor.close();
                    }
                    catch(Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }

                    throw e;
                }
            }

            if (turnCursor != null) {
                turnCursor.close();
            }
        }
        catch(Exception e) {
            SemLog.w("SmProviderUtils", "error", ((Throwable)e));
        }
    }
}
