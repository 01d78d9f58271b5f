/*
 * Logs an uncaught throwable. If the guard accepts it and a report config is set, it then sends a
 * crash report on a new background thread.
 */
package executor;

import crash.report.CrashReporter;
import crash.report.ExceptionGuard;
import crash.report.ReportSender;
import logging.Logger2;

//对App的UncaughtException进行处理
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "a";

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger2.error(TAG, "uncaughtException: " + e);
        e.printStackTrace();
        CrashReporter reporter;
        // Creates the shared CrashReporter lazily under the class lock, so threads that crash at
        // the same time get one instance.
        synchronized (CrashReporter.class) {
            if (CrashReporter.sInstance == null) {
                CrashReporter.sInstance = new CrashReporter();
            }
            reporter = CrashReporter.sInstance;
        }
        // Wrapping gives a message equal to the throwable's toString, and that is the text the
        // guard checks.
        Exception exception = new Exception(e);
        if (ExceptionGuard.INSTANCE.checkException(exception.getMessage())) {
            String reportUrl = CrashReporter.sErrorConfig;
            if (reportUrl != null && !reportUrl.isEmpty()) {
                try {
                    new Thread(new ReportSender(reporter, exception)).start();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
