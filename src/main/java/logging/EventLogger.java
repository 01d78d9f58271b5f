package logging;

import android.content.Context;

import app.logging4.SaLogger;
import app.util5.DeviceInfoUtils;
import app.util6.SepGlobalCompat;

/**
 * Analytics events of a screen, passed on to SaLogger, and the two device facts the same callers
 * read. The context arguments are not needed by SaLogger.
 */
public abstract class EventLogger {
    public static void logEvent(String screenId, String eventId) {
        SaLogger.insertEventLog(screenId, eventId);
    }

    public static void logEvent(String screenId, String eventId, String detail) {
        SaLogger.insertEventLog(screenId, eventId, detail);
    }

    public static void logEvent(String screenId, String eventId, long value) {
        SaLogger.insertEventLog(screenId, eventId, value);
    }

    public static void logSimpleEvent(String screenId, String eventId) {
        logEvent(screenId, eventId);
    }

    public static void logEventWithDetail(String screenId, String eventId, String detail) {
        logEvent(screenId, eventId, detail);
    }

    public static void logEvent(Context context, String screenId, String eventId) {
        logEvent(screenId, eventId);
    }

    public static void logEvent(Context context, String screenId, String eventId, String detail) {
        logEvent(screenId, eventId, detail);
    }

    public static void logEventWithDetail(Context context, String screenId, String eventId, String detail) {
        logEvent(screenId, eventId, detail);
    }

    public static void sendEventLog(Context context, String screenId, String eventId, String detail) {
        logEvent(screenId, eventId, detail);
    }

    public static int getCurrentUserId() {
        return SepGlobalCompat.getMyUserId();
    }

    public static boolean isTablet() {
        return DeviceInfoUtils.isTabletDevice();
    }

    public static void logScreen(String screenId) {
        SaLogger.insertScreenFlowLog(screenId);
    }

    public static void logEventWithValue(String screenId, String eventId, long value) {
        logEvent(screenId, eventId, value);
    }

    /** The user id that owns the given uid. */
    public static int getUserId(int uid) {
        return android.os.UserHandle.getUserId(uid);
    }
}
