/*
 * Posts one crash report from a Runnable. It builds the JSON through CrashReporter.build and sends
 * it as the body of an HTTP POST to the URL in CrashReporter.sErrorConfig. Failures are only
 * printed, and the stream and connection are released in every case.
 */
package crash.report;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 闪退信息上报线程
 */
public class ReportSender implements Runnable {

    public final CrashReporter report;
    public final Exception exception;
    
    public ReportSender(CrashReporter report, Exception e) {
        this.report = report;
        this.exception = e;
    }
	@Override
	public void run() {
		OutputStream out = null;
		HttpURLConnection httpConn = null;
        try {
            // If sErrorConfig is empty, the URL constructor throws MalformedURLException and
            // nothing is sent.
            URL url = new URL(CrashReporter.sErrorConfig);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setConnectTimeout(50000);
            httpConn.setRequestProperty("Content-Type", "application/json");
            httpConn.setRequestProperty("charset", "utf-8");
            httpConn.setUseCaches(false);
            out = new DataOutputStream(httpConn.getOutputStream());
            out.write(CrashReporter.build(report, exception).getBytes());
            out.flush();
            // Reading the response code completes the exchange. The value itself is ignored.
            httpConn.getResponseCode();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {}
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
	}
}
