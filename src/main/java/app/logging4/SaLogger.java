/*
 * Sends analytics records: initialize registers a configuration with i_2, and each insert method
 * builds a screen, event or status record with a builder and hands it to i_2.a().e. Every sender
 * first checks its string arguments with isValid, skips sending when any is null or empty, catches
 * and logs any exception, and then writes an info log line whether the record was sent or not.
 * Detail text travels in a map under the key "det".
 */
package app.logging4;

import android.app.Application;
import android.text.TextUtils;

import com.samsung.android.util.SemLog;

import hg.c_2;
import hg.e_2;
import hg.g_2;
import hg.h_2;
import hg.i_2;

import java.util.HashMap;
import java.util.Map;

public abstract class SaLogger {

    /**
     * Failures here are logged as warnings only, so later insert calls run regardless.
     */
    public static void initialize(Application context) {
        try {
            SemLog.d("DC.SALogging", "initialize SALog");
            i_2.f(context, new c_2().n("YOUR_TRACKING_ID").p("15.0").a());
        } catch (Exception e) {
            SemLog.w("DC.SALogging", "err", e);
        }
    }

    public static void insertScreenFlowLog(String screenID) {
        try {
            // An empty screen ID skips sending, yet the info line below is still written.
            if (isValid(screenID)) {
                i_2.a().e(new h_2().f(screenID).a());
            }
        } catch (Exception e) {
            SemLog.w("DC.SALogging", "err", e);
        }
        SemLog.i("DC.SALogging", "insertScreenFlowLog screenID : " + screenID);
    }

    public static void insertEventLog(String screenID, String eventID) {
        try {
            if (isValid(screenID, eventID)) {
                i_2.a().e(new e_2().j(screenID).h(eventID).a());
            }
        } catch (Exception e) {
            SemLog.w("DC.SALogging", "err", e);
        }
        SemLog.i("DC.SALogging", "insertEventLog screenID : " + screenID + " / eventID : " + eventID);
    }

    public static void insertEventLog(String screenID, String eventID, String detail) {
        try {
            if (isValid(screenID, eventID, detail)) {
                i_2.a().e(new e_2().j(screenID).h(eventID).f(buildDetailMap(detail)).a());
            }
        } catch (Exception e) {
            SemLog.w("DC.SALogging", "err", e);
        }
        SemLog.i("DC.SALogging", "insertEventLog screenID : " + screenID + " / eventID : " + eventID + " / detail : " + detail);
    }

    /**
     * Keys and values are paired by index and are not checked by isValid; a values array shorter
     * than the keys array throws inside buildDetailMap and is caught below.
     */
    public static void insertEventLog(String screenID, String eventID, String detail, String[] detKeys, String[] detVals) {
        try {
            if (isValid(screenID, eventID, detail)) {
                i_2.a().e(new e_2().j(screenID).h(eventID).f(buildDetailMap(detail, detKeys, detVals)).a());
            }
        } catch (Exception e) {
            SemLog.w("DC.SALogging", "err", e);
        }
        SemLog.i("DC.SALogging", "insertEventLog screenID : " + screenID + " / eventID : " + eventID + " / detail : " + detail);
    }

    public static void insertEventLog(String screenID, String eventID, long value, String detail) {
        try {
            // The numeric value is not validated, so zero or negative values are sent as given.
            if (isValid(screenID, eventID, detail)) {
                i_2.a().e(new e_2().j(screenID).h(eventID).i(value).f(buildDetailMap(detail)).a());
            }
        } catch (Exception e) {
            SemLog.w("DC.SALogging", "err", e);
        }
        SemLog.i("DC.SALogging", "insertEventLog screenID : " + screenID + " / eventID : " + eventID + " / value : " + value + " / detail : " + detail);
    }

    public static void insertEventLog(String screenID, String eventID, long value) {
        try {
            if (isValid(screenID, eventID)) {
                i_2.a().e(new e_2().j(screenID).h(eventID).i(value).a());
            }
        } catch (Exception e) {
            SemLog.w("DC.SALogging", "err", e);
        }
        SemLog.i("DC.SALogging", "insertEventLog screenID : " + screenID + " / eventID : " + eventID + " / value : " + value);
    }

    public static void insertStatusLog(String key, String value) {
        try {
            if (isValid(key, value)) {
                // The key and value form a single status entry.
                i_2.a().e(new g_2().b(key, value).a());
            }
        } catch (Exception e) {
            SemLog.w("DC.SALogging", "err", e);
        }
        SemLog.i("DC.SALogging", "insertStatusLog key : " + key + " / value : " + value);
    }

    /**
     * Checks every argument without stopping early; returns false if any is null or empty, and
     * true when no arguments are passed.
     */
    public static boolean isValid(String... params) {
        boolean valid = true;
        for (String str : params) {
            if (TextUtils.isEmpty(str)) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * "det" is put first, so a key "det" in params replaces the detail text, and a repeated key
     * keeps its last value: params {"a","a"} with values {"1","2"} maps a to "2".
     */
    public static Map buildDetailMap(String detail, String[] params, String[] values) {
        Map<String, String> map = new HashMap<>();
        map.put("det", detail);
        for (int i = 0; i < params.length; i++) {
            map.put(params[i], values[i]);
        }
        return map;
    }

    public static Map buildDetailMap(String detail) {
        Map<String, String> map = new HashMap<>();
        map.put("det", detail);
        return map;
    }
}
