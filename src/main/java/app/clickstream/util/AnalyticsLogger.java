package app.clickstream.util;

import android.os.Build;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatWidthException;
import java.util.Locale;
import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger for click stream analytics.
 */
public class AnalyticsLogger {
  public static String TAG = "ClickStreamAnalytics_Debug";
  public static boolean debugEnabled;
  public static boolean debugLogOn;

  public static AnalyticsLogger instance;
  public final  Logger         logger;
  public final  Date           now;
  public final  SimpleDateFormat timeFormat;
  public boolean debugMode   = false;
  public static boolean throwOnError;

  /**
   * Initialize the logger object.
   */
  public AnalyticsLogger() {
    // Only an "eng" build turns on debugMode and debugLogOn. The debugWithTag call prints only if
    // debugEnabled is already set, which this constructor does not do.
    if (Build.TYPE.equals("eng")) {
      debugMode = true;
      debugLogOn = true;
      debugWithTag(TAG, "eng mode, debug log is enabled.");
    }

    // now is one shared Date that formatMessage overwrites on every call; it is not allocated per
    // message.
    timeFormat = new SimpleDateFormat("MM/dd HH:mm:ss.SSS", Locale.getDefault());
    now = new Date();
    logger = Logger.getLogger(TAG);
    logger.setLevel(Level.ALL);
    // Records reach only the handlers attached to this logger, never the root logger's console
    // output.
    logger.setUseParentHandlers(false);

  }

  /**
   * Get the singleton instance of the AnalyticsLogger.
   *
   * @return the AnalyticsLogger instance
   */
  public static AnalyticsLogger getInstance() {
    if (instance == null) {
      instance = new AnalyticsLogger();
    }

    return instance;
  }

  /**
   * Log a debug information message.
   *
   * @param message message
   */
  public static void debug(final String message) {
    // debug and verbose print only when debugEnabled is set, and nothing in this class sets it.
    if (debugEnabled) {
      Log.d("ClickStreamAnalytics", message);
    }
  }

  /**
   * Log a debug information with tag message.
   *
   * @param tag     tag
   * @param message message
   */
  public static void debugWithTag(final String tag, final String message) {
    debug("[" + tag + "] " + message);
  }

  /**
   * Log an error message.
   *
   * @param message message
   */
  public static void error(final String message) {
    Log.e("ClickStreamAnalytics", message);
  }

  /**
   * Log an error message with tag.
   *
   * @param tag     tag
   * @param message message
   */
  public static void errorWithTag(final String tag, final String message) {
    error("[" + tag + "] " + message);
  }

  /**
   * Log an info message.
   *
   * @param message message
   */
  public static void info(final String message) {
    Log.i("ClickStreamAnalytics", message);
  }

  /**
   * Log an info message with tag.
   *
   * @param tag     tag
   * @param message message
   */
  public static void infoWithTag(final String tag, final String message) {
    info("[" + tag + "] " + message);
  }

  /**
   * Log an verbose message.
   *
   * @param message message
   */
  public static void verbose(final String message) {
    if (debugEnabled) {
      Log.v("ClickStreamAnalytics", message);
    }
  }

  /**
   * Log a verbose message with tag.
   *
   * @param tag     tag
   * @param message message
   */
  public static void verboseWithTag(final String tag, final String message) {
    verbose("[" + tag + "] " + message);
  }

  /** Logs an exception when debug logging is on; throws when throwOnError is set. */
  public static void logException(Exception e, String msg) {
    // The exception is logged only when debugLogOn is set. The throwOnError check below runs
    // either way, so it can throw even with logging off.
    if (debugLogOn) {
      AnalyticsLogger inst = getInstance();
      String tmsg = inst.formatMessage(msg);
      // A null exception is replaced by one that carries the raw message, so logError and the
      // logger always receive a throwable.
      if (e == null) {
        e = new Exception(msg);
      }
      logError(e, tmsg);

      if (inst.debugMode && inst.logger != null) {
        tmsg = "[E]" + tmsg;
        inst.logger.log(Level.SEVERE, tmsg, e);
      }
    }

    if (throwOnError) {
      throw new IllegalStateException(msg);
    }
  }

  /** method to allow user to log error messages. */
  public static void logError(Throwable e, String msg, Object... expressionArgs) {
    AnalyticsLogger inst = AnalyticsLogger.getInstance();
    String tmsg = inst.formatMessage(msg, expressionArgs);
    if (tmsg != null) {
        // In debugMode the throwable is not passed to Log.e; only the other branch attaches it.
        if (inst.debugMode && inst.logger != null) {
          String errorStr = "[E]" + tmsg;
          inst.logger.severe(errorStr);
          Log.e(TAG, errorStr);
        } else {
          Log.e(TAG, tmsg, e);
        }
    }
  }

  public final String formatMessage(String msg, Object... params) {
    if (debugMode) {
      if (params != null && params.length != 0) {
        // In debugMode a bad pattern or argument list throws out of here, because only the
        // non-debug branch catches format errors.
        msg = String.format(Locale.US, msg, params);
      }

      StringBuilder position = new StringBuilder();

      try {
        // Index 4 depends on the exact call depth. Adding or removing a wrapper between the caller
        // and this method shifts which frame is reported.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        String className = stackTraceElement.getClassName();

        // This keeps the simple class name: "a.b.Foo" becomes "Foo". With no package, lastIndexOf
        // gives -1, so +1 keeps the whole name.
        position.append(className.substring(className.lastIndexOf('.') + 1));
        position.append('.');
        position.append(stackTraceElement.getMethodName());
      } catch (ArrayIndexOutOfBoundsException e) {
        e.printStackTrace();
        position.append("<unknown>");
      }

      now.setTime(System.currentTimeMillis());
      // The result has a leading space, then the time, the thread id in brackets, Class.method and
      // the message.
      return String.format(Locale.US, " %s:[%d] %s: %s",
          timeFormat.format(now), Thread.currentThread().getId(),
          position.toString(), msg);
    } else {
      try {
        return (params != null && params.length != 0) ? String.format(Locale.US, msg, params) : msg;
      } catch (UnknownFormatConversionException | MissingFormatArgumentException |
          IllegalFormatWidthException e) {
        e.printStackTrace();

        // Only these three format errors are caught; they return the raw pattern plus the error
        // text. Other format exceptions propagate.
        return String.format(Locale.US, "format:%s, %s", msg, e.toString());
      }
    }
  }

}
