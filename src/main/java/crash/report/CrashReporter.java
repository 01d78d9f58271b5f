/*
 * Assembles a single crash report as a JSON string from device build fields, the crash time, the
 * process id and name, the exception message, the stack trace of its cause, a device id and a
 * stored app start time. The constructor reads the report destination from the app config into the
 * static sErrorConfig, which ReportSender later uses as its upload URL. A CrashReporter must
 * therefore be constructed before a sender runs. build is static and reads nothing from the
 * reporter it is given.
 */
package crash.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.AppUtil;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.conf.ConfigReader;
import prefs.PreferenceStore;
import util.time.DateUtils;

/**
 * 闪退信息收集类
 */
public class CrashReporter {
    public static CrashReporter sInstance;
    /**
     * Upload URL read from the config's "error" key. After any construction it is never null,
     * because a missing value becomes an empty string.
     */
    public static String sErrorConfig;
    
    public CrashReporter() {
        // With no application context the config is not read, and any earlier value is kept.
        Context context = ComManager.mAppctx;
        if (context != null) {
            sErrorConfig = new ConfigReader(context)
                    .getValue("error", "error");
        }
        if(TextUtils.isEmpty(sErrorConfig)) {
            sErrorConfig = "";
        }
    }
    
    /**
     * 生成闪退上报内容
     */
    public static String build(CrashReporter reporter, Exception e) {
        String sdkVResult = "";
        String displayResult = "";
        String productResult = "";
        // 闪退时间
        String timeResult = "";
        // 闪退进程id
        String processIdResult = "";
        // 起立版本号
        String swVersionResult = "";
        // 手机型号
        String phoneModelResult = ""; 
        // 闪退异常
        String crashReasonResult = "";
        String crashLogResult = "";
        // 手机IMEI
        String imeiResult = "";
        // Nothing fills the uuid. org.json removes a key when put is given null, so "uuid" never
        // appears in the output, and the same happens to other fields left null.
        String uidResult = null;
        String currentProcessResult = "";
        String startTimeResult = "";
        String tsResult = "";
       
        do {
            int iSdkVV = Build.VERSION.SDK_INT;
            sdkVResult = iSdkVV + "";
            displayResult = Build.DISPLAY;
            productResult = Build.PRODUCT;
            long lTimeResult = System.currentTimeMillis();
            timeResult = lTimeResult + "";
            int iPid = android.os.Process.myPid();
            processIdResult = iPid + "";
            // sw_version reuses Build.DISPLAY, so it always equals the display field.
            swVersionResult = displayResult;
            phoneModelResult = Build.MODEL;
            // getMessage may return null, and then crash_reason is left out of the JSON.
            crashReasonResult = e.getMessage();
            // 记录异常原因的堆栈
            try {
                // Only the trace of the cause is captured, not the trace of the top exception.
                // With no cause, crash_log is null and is dropped from the report.
                Throwable cause = e.getCause();
                if (cause != null) {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    try {
                        // The trace is written into the in-memory buffer. Closing a
                        // ByteArrayOutputStream has no effect, so toString still returns the
                        // captured text afterwards.
                        cause.printStackTrace(new PrintStream(os));
                    } finally {
                        os.close();
                    }
                    crashLogResult = os.toString();
                } else {
                    crashLogResult = null;
                }
            } catch (IOException ey) {
                ey.printStackTrace();
                crashLogResult = null;
            }
            tsResult= DateUtils.getSaveDateString();
            // The device id from DataBus is preferred. The IMEI lookup is only a fallback, used
            // when that id is empty and a context exists.
            imeiResult = DataBus.DID;
            if (ComManager.mAppctx != null) {
                if(TextUtils.isEmpty(imeiResult)) {
                    imeiResult = SysInfoUtil.getIMEI(ComManager.mAppctx);
                }
                currentProcessResult = AppUtil.getCurProcessName(ComManager.mAppctx);
                SharedPreferences preferences = PreferenceStore.getInstance(ComManager.mAppctx).preferences;
                startTimeResult = preferences.getString("app_start_time", "");
            } else {
                // Without a context these fields are null, so their keys are dropped.
                startTimeResult = null;
                currentProcessResult = null;
            }
        } while(false);

        // A JSONException leaves the object holding only the fields added before it, so the
        // returned string may be partial.
        JSONObject result = new JSONObject();
        try {
            result.put("imei", imeiResult);
            result.put("uuid", uidResult);
            result.put("start_time", startTimeResult);
            result.put("crash_time", timeResult);
            result.put("process_name", currentProcessResult);
            result.put("process_id", processIdResult);
            result.put("sw_version", swVersionResult);
            result.put("sdk_version", sdkVResult);
            result.put("phone_model", phoneModelResult);
            result.put("product", productResult);
            result.put("display", displayResult);
            result.put("crash_reason",crashReasonResult);
            result.put("crash_log", crashLogResult);
            result.put("status", "0");
            result.put("ts", tsResult);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return result.toString();
    }
}
