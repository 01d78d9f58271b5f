/*
 * Static front end for sending click-stream events through LogClient. init must run first. It sets
 * a channel, switches to debug mode when either of two marker files exists on external storage,
 * reads a system setting that gates all sending, and initialises the client. The public log
 * methods all funnel into logEventFull. That method drops events when sending is off or the id is
 * empty, and turns any failure into a warning, so callers never see an exception.
 */
package app.logging2;

import android.app.Application;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.util.SemLog;

import app.analytics.AnalyticsParams;
import app.context.AppContextHolder;
import app.highcpu.contract.AnalyticsCommonParams;
import app.logging3.LogClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ClickStreamLogger
{

    /**
     * Stays false until init reads the setting, so events logged before init are dropped.
     */
    public static boolean loggingEnabled = false;

    public static void init(Application application)
    {
        // The channel set here is replaced with "Instant" when either marker file exists.
        LogClient.setChannel(application, "Random_12");
        boolean debugFileExists = false;
        // Marker files on external storage switch the SDK into debug mode
        File debugFile1 = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append(new String(Base64.decode("c21fc2V0X2RlYnVnX2Zvcl9jbGlja19zdHJlYW1fc2RrLnRlc3Q=", 8), StandardCharsets.UTF_8)).toString());
        // The first marker also enables logging on the client. The second marker is checked only
        // when the first is absent, and it turns on debug mode without enabling logging.
        if(debugFile1.exists())
        {
            LogClient.setLogEnabled(AppContextHolder.getApplication(), true);
            LogClient.setDebugMode(true);
            LogClient.setChannel(application, "Instant");
            debugFileExists = true;
        }
        if(!debugFileExists)
        {
            File debugFile2 = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append(new String(Base64.decode("c21fZW5hYmxlX2RlYnVnX2xvZ19mb3JfY2xpY2tfc3RyZWFtX3Nkay50ZXN0", 8), StandardCharsets.UTF_8)).toString());
            if(debugFile2.exists())
            {
                LogClient.setDebugMode(true);
                LogClient.setChannel(application, "Instant");
            }
        }
        // Any nonzero value enables sending, and a missing setting reads as 0, which leaves
        // sending off. The setting is read only here, so a later change takes effect only after
        // init runs again.
        loggingEnabled = Settings.System.getInt(AppContextHolder.getApplication().getContentResolver(), "samsung_errorlog_agree", 0) != 0;
        LogClient.init2(AppContextHolder.getApplication(), new String(Base64.decode("U21hcnRNYW5hZ2VyX0NO".getBytes(StandardCharsets.UTF_8), 8), StandardCharsets.UTF_8));
    }

    public static void logEvent(String eventId)
    {
        logEventFull(eventId, -1, null);
    }

    public static void logEventWithValue(String eventId, int value)
    {
        logEventFull(eventId, value, null);
    }

    public static void logEventFull(String eventId, int value, String detail)
    {
        try
        {
            // Both checks are inside the try, so no message is built when sending is off.
            if(loggingEnabled && !TextUtils.isEmpty(eventId))
            {
                String log = buildLogMessage(eventId, value, detail);
                LogClient.getInstance().sendLog(log);
            }
        }
        catch(Exception e)
        {
            SemLog.w("ClickStreamLogging", (new StringBuilder()).append("click stream error eventId: ").append(eventId).toString(), e);
        }
    }

    public static void logEventWithDetail(String eventId, String detail)
    {
        logEventFull(eventId, -1, detail);
    }

    /**
     * Example: eventId "E1", value 5 and detail null give an entry with time, message "E1" and a
     * param holding only value. With value -1 and an empty detail, no param key is written at all.
     * The timestamp uses the device's default time zone.
     */
    public static String buildLogMessage(String eventId, int value, String detail)
    {
        AnalyticsParams logEntry = AnalyticsCommonParams.commonParams.createParams();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = dateFormat.format(new Date());
        logEntry.putString("time", timestamp);
        logEntry.putString("message", eventId);

        // -1 means no value was given
        boolean hasParams = false;
        AnalyticsParams paramsObject = new AnalyticsParams();
        if(value != -1)
        {
            paramsObject.putInt("value", value);
            hasParams = true;
        }
        if(!TextUtils.isEmpty(detail))
        {
            paramsObject.putString("detail", detail);
            hasParams = true;
        }
        if(hasParams)
        {
            logEntry.putString("param", paramsObject.toString());
        }
        return logEntry.toString();
    }
}
