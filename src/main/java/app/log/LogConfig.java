package app.log;

/**
 * Path of the update module's log file for the current day, set by UpdateContext.initPaths.
 */
public abstract class LogConfig {
    public static String logFilePath;
}
