package executor;

import crash.report.CrashReporter;
import crash.report.ExceptionGuard;
import crash.report.ReportSender;
import logging.Logger;

//对App的UncaughtException进行处理
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "a";

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.instance.log(6, TAG, "uncaughtException: " + e, null);
        e.printStackTrace();
        CrashReporter reporter;
        // The reporter is created under the class lock, so threads crashing at the same time share
        // one instance.
        synchronized (CrashReporter.class) {
            if (CrashReporter.instance == null) {
                CrashReporter.instance = new CrashReporter();
            }
            reporter = CrashReporter.instance;
        }
        // new Exception(cause) takes cause.toString() as its message, so the guard sees the class
        // name together with the message.
        Exception exception = new Exception(e);
        if (ExceptionGuard.INSTANCE.shouldReport(exception.getMessage())) {
            String reportUrl = CrashReporter.reportUrl;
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
