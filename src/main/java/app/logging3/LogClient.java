/*
 * Keeps one process-wide LogClient and sends log strings through its LogSender uploader, which is
 * created only if StartupGuard reports the user unlocked. init2 first ensures that instance
 * exists, then stores the app key through FirehoseUtils, and then has ClickStreamSendModeAgent
 * load its config and push pending clickstream data, in that order. getInstance expects
 * initInstance or init2 to have run first. The remaining static helpers only set debug, log and
 * send-mode flags in other classes.
 */
package app.logging3;

import android.app.Application;

import app.boot.StartupGuard;
import app.clickstream.ClickStreamSendModeAgent;
import clickstream.FirehoseUtils;
import tracker.LogSender;
import app.clickstream.util.AnalyticsLogger;
import app.clickstream.util.AppUtils;

public class LogClient {
    /**
     * Shared client, replaced by initInstance whenever it is missing or has no uploader.
     */
    public static LogClient instance;
    public LogSender uploader = null;

    /**
     * uploader stays null when the user is not unlocked, so sendLog takes its error path until the
     * client is rebuilt.
     */
    public LogClient(Application app) {
        if (StartupGuard.checkUserUnlocked(app)) {
            uploader = new LogSender(app);
        }
    }

    public static void setDebugMode(boolean isDebug) {
        AnalyticsLogger.debugEnabled = isDebug;
    }

    public static LogClient getInstance() {
        if (instance == null) {
            // Before init, engineering builds report the error and return null; other builds get a
            // client built with a null Application.
            AppUtils.reportError("instance is null, please call after init()");
            // Outside engineering builds, fall back to an instance without an application
            if (!AppUtils.isEngBuild()) {
                return initInstance(null);
            }
        }
        return instance;
    }

    public static LogClient initInstance(Application app) {
        LogClient current = instance;
        // A rebuild happens both when no client exists and when the stored one has no uploader, so
        // a call after unlock replaces a client made while locked.
        if (current == null || current.uploader == null) {
            synchronized (LogClient.class) {
                instance = new LogClient(app);
            }
        }
        return instance;
    }

    public static void init2(Application app, String appKey) {
        ensureInitialized(app);
        FirehoseUtils.saveString(app, "app_key", appKey);
        ClickStreamSendModeAgent.loadConfig(app);
        ClickStreamSendModeAgent.pushPendingClickstream(app);
    }

    public static void ensureInitialized(Application app) {
        initInstance(app);
    }

    public static void setLogEnabled(Application app, boolean isEnable) {
        AppUtils.setDevEnvironment(app, isEnable);
    }

    public static void setChannel(Application app, String channel) {
        ClickStreamSendModeAgent.setSendMode(app, channel);
    }

    /**
     * Returns the uploader's result, or -100 for an empty string, or -100 when uploader is null
     * and the call throws NullPointerException.
     */
    public int sendLog(String data) {
        if (data.isEmpty()) {
            AnalyticsLogger.error("error to send log \uff1a json is null");
            return -100;
        }
        try {
            return this.uploader.sendLog(data);
        } catch (NullPointerException e) {
            AnalyticsLogger.error("error to send log \uff1a " + e);
            return -100;
        }
    }
}
