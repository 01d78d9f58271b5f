/*
 * Keeps usage statistics on the device until they are uploaded. Event counters live in the
 * "wx_qdas" preferences, and timestamps live in the separate "wx_qdas_time" preferences. Exception
 * reports are JSON lines appended to the "o_c_q_d_l_g_wx" file in the app's files directory.
 * clearStats empties the counters and deletes that file but leaves the timestamps. buildKey
 * composes counter names from a key, a config type and an operation code.
 */
package zenletra.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.clean.sdk.ZenleTraSdk;

public class StatsStorage
{
    public static final String TAG = "aj";
    /**
     * This mode is passed to every getSharedPreferences call in this class.
     */
    public static int prefsMode = Context.CONTEXT_RESTRICTED;

    public static SharedPreferences getPrefs(final Context context) {
        return context.getSharedPreferences("wx_qdas", prefsMode);
    }

    public static void clearStats(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // A failure in clear is ignored, so apply and the log-file deletion still run.
            editor.clear();
        } catch (Throwable e) {
        }
        editor.apply();

        try {
            File prefFile = new File(context.getFilesDir(), "o_c_q_d_l_g_wx");
            if (prefFile.exists()) {
                prefFile.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Map<String, ?> getAllStats(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getAll();
    }

    public static void incrementCounter(final Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // A key with no stored count starts from 0, so the first call stores 1.
        int cur = prefs.getInt(key, 0);
        editor.putInt(key, cur + 1);
        editor.apply();
    }

    /**
     * Each field is put in order. An exception is logged under TAG and stops further puts, so the
     * JSON returned holds only the fields added before the failure. The logcat text is added only
     * when non-empty, and both text fields are URL-encoded as UTF-8.
     */
    public static JSONObject buildLogJson(String stackTrace, String logCat, String level, String activity, long time, String versionCode) {
        JSONObject json = new JSONObject();

        try {
            if (!TextUtils.isEmpty(logCat)) {
                json.put("logcat", URLEncoder.encode(logCat, "utf-8"));
            }
            json.put("stacktrace", URLEncoder.encode(stackTrace, "utf-8"));
            json.put("time", time);
            json.put("level", level);
            json.put("activity", activity);
            JsonUtils.putString(json, "vn", versionCode);
        }
        catch (JSONException e) {
            ErrorLog.error(TAG, "JSON", e);
        }
        catch (UnsupportedEncodingException e2) {
            ErrorLog.error(TAG, "Unsupported", e2);
        }
        catch (Throwable e3) {
            ErrorLog.error(TAG, "", e3);
        }
        return json;
    }

    public static void putTime(Context context, String timeKey, long time)
    {
        SharedPreferences prefs = context.getSharedPreferences("wx_qdas_time", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(timeKey, time);
        editor.apply();
    }

    public static long getTime(Context context, String timeKey)
    {
        SharedPreferences prefs = context.getSharedPreferences("wx_qdas_time", prefsMode);
        // Returns 0 for a key that was never stored.
        return prefs.getLong(timeKey, 0);
    }

    public static void saveException(Context context, String activity, Throwable throwable)
    {
        String stackTrace = stackTraceToString(throwable);
        // A null throwable, or one with no stack frames, yields "" and nothing is saved.
        if (TextUtils.isEmpty(stackTrace)) {
            return;
        }
        JSONObject logJson = buildLogJson(stackTrace, "", "e", activity,
                System.currentTimeMillis(), ZenleTraSdk.getVersion());
        List<String> errorLogs = new ArrayList<String>();
        errorLogs.add(logJson.toString());
        File prefFile = new PrivateFile(context.getFilesDir().getAbsolutePath(), "o_c_q_d_l_g_wx");
        // Once the log file exceeds 1024 bytes, it is deleted before the new entry is appended, so
        // older reports are dropped to keep the file small.
        if (prefFile.exists() && prefFile.length() > 1024) {
            prefFile.delete();
        }
        FileStore.appendLines(context, errorLogs, "o_c_q_d_l_g_wx");
    }

    public static String stackTraceToString(Throwable tr)
    {
        if (tr == null) {
            return "";
        } else {
            StackTraceElement[] arr = tr.getStackTrace();
            if (arr == null || arr.length == 0) {
                return "";
            } else {
                StringBuffer report = new StringBuffer();
                report.append(tr.toString());
                report.append("\r\n");
                // Caps the report at five frames. A 12-frame trace gives the throwable's own line
                // plus 5 frame lines, each ending in "\r\n".
                for (int i=0,count=(arr.length>5?5:arr.length);i<count;i++) {
                    report.append(arr[i].toString());
                    report.append("\r\n");
                }
                return report.toString();
            }
        }
    }

    /**
     * The result is the key, then cfgType, then a suffix chosen by opType. For example, ("scan",
     * 0, 1) gives "scan0_st". Unknown op types add no suffix, and 4 and 65535 both add "_dt".
     */
    public static String buildKey(String key, int cfgType, int opType)
    {
        String operationKey = key + cfgType;

        switch (opType) {
            case 1:
                operationKey += "_st";
                break;

            case 2:
                operationKey += "_qt";
                break;

            case 3:
                operationKey += "_slt";
                break;

            case 4:
                operationKey += "_dt";
                break;

            case 5:
                operationKey += "_sc";
                break;

            case 6:
                operationKey += "_qc";
                break;

            case 7:
                operationKey += "_slc";
                break;

            case 8:
                operationKey += "_dc";
                break;

            case 9:
                operationKey += "_sp";
                break;

            case 10:
                operationKey += "_cq";
                break;

            case 11:
                operationKey += "_cs";
                break;
            case 20:
                operationKey += "_ot";
                break;

            case 65535:
                operationKey += "_dt";
                break;

            default:
                break;
        }

        return operationKey;
    }

    public static List<String> readPendingLogs(Context context)
    {
        return FileStore.readLines(context.getFilesDir().getAbsolutePath() + File.separator + "o_c_q_d_l_g_wx");
    }
}
