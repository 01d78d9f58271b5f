package app.dict.search;

import log.LogSink;

/**
 * Log sinks of the search engine.
 */
public abstract class LogAdapter {

    /**
     * Sends CommonUtils' log lines to AppLog.
     */
    public static class AppLogSink implements LogSink {
    }
}
