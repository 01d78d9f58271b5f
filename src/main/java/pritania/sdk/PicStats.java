/*
 * Persists picture statistics: counters in the "pic_qdas" preferences, timestamps in a separate
 * "pic_qdas_time" preferences file, and error entries as JSON lines in the internal file
 * "o_c_q_d_l_g_pic". logError turns a throwable into a trimmed, URL-encoded JSON entry and hands
 * it to FileHelper.writeLines, readErrorLines reads the file back through FileHelper.readLines,
 * and clearStats wipes the counters and the log file. All preference access uses prefsMode, so
 * changing it affects every method.
 */
package pritania.sdk;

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

/**
 * 图片统计数据存取
 */
public class PicStats {
    private static final String TAG = "m";

    /**
     * Public and mutable; getPrefs, saveTime and getTime read it at call time, so a change applies
     * to every later access.
     */
    public static int prefsMode = Context.MODE_MULTI_PROCESS;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("pic_qdas", prefsMode);
    }

    public static void clearStats(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        try {
            editor.clear();
        } catch (Throwable e) {
        }
        // commit runs even if clear threw; times stored by saveTime sit in a different preferences
        // file and are not cleared here.
        editor.commit();
        try {//删除图片错误日志文件
            File picLog = new File(context.getFilesDir(), "o_c_q_d_l_g_pic");
            if (picLog.exists()) {
                picLog.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将某个计数加一
     */
    public static void incrementCount(Context context, String key) {
        final SharedPreferences prefs = getPrefs(context);
        final SharedPreferences.Editor editor = prefs.edit();
        // A missing key reads as 0, so the first call stores 1; commit writes synchronously before
        // returning.
        int count = prefs.getInt(key, 0);
        count++;
        editor.putInt(key, count);
        editor.commit();
    }

    /**
     * 保存某个时间
     */
    public static void saveTime(Context context, String key, long time) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("pic_qdas_time", prefsMode).edit();
        editor.putLong(key, time);
        editor.commit();
    }

    /**
     * 获得某个时间
     */
    public static long getTime(Context context, String key) {
        final SharedPreferences prefs = context.getSharedPreferences("pic_qdas_time", prefsMode);
        return prefs.getLong(key, 0);
    }

    /**
     * 记录图片异常日志
     */
    public static void logError(Context context, String si, Throwable t) {
        String stackTrace = formatStackTrace(t);
        if (TextUtils.isEmpty(stackTrace)) {// 无堆栈信息时不记录
            return;
        }
        JSONObject jsonObject = buildLogJson(stackTrace, "",
                "e", si, System.currentTimeMillis(),
                "1.8.6");
        List<String> list = new ArrayList<>();
        list.add(jsonObject.toString());
        File file = new File(context.getFilesDir().getAbsolutePath() ,"o_c_q_d_l_g_pic");
        // The size check happens before writing, so once the file passes 1 MiB (1048576 bytes) the
        // old content is dropped and only the new entry is written after it.
        if (file.exists() && file.length() > 1024 * 1024) {//大于1M 删除文件
            file.delete();
        }
        FileHelper.writeLines(context, list,
                "o_c_q_d_l_g_pic");
    }

    private static String formatStackTrace(Throwable t) {
        if (t == null)
            return "";
        StackTraceElement[] stacks = t.getStackTrace();
        if (stacks == null || stacks.length == 0)
            return "";

        StringBuffer sb = new StringBuffer();
        sb.append(t.toString()).append("\r\n");

        // Keeps at most five frames after the exception's own toString line; a throwable with 8
        // frames yields 6 lines, each ending in CRLF.
        int count = 5;
        if (stacks.length <= 5)
            count = stacks.length;
        for (int i = 0; i < count; i++) {
            sb.append(stacks[i].toString()).append("\r\n");
        }
        return sb.toString();
    }

    /**
     * 构造单个json对象
     */
    private static JSONObject buildLogJson(String stacktrace, String logcat,
                                           String level, String activity, long time, String versionName) {
        JSONObject dataObj = new JSONObject();
        try {
            // logcat is only added when non-empty; the stack trace is URL-encoded as UTF-8, so
            // spaces become "+". Any exception is logged and the partly filled object is still
            // returned.
            if (!TextUtils.isEmpty(logcat))
                dataObj.put("logcat", URLEncoder.encode(logcat, "utf-8"));
            dataObj.put("stacktrace",
                    URLEncoder.encode(stacktrace, "utf-8"));
            dataObj.put("time", time);
            dataObj.put("level", level);
            dataObj.put("activity", activity);
            // The version string goes under "ext" as {"ext":{"vn":...}}, not at the top level.
            JsonHelper.putExtValue(dataObj, "vn", versionName);

        } catch (JSONException e) {
            StyleRes.log(TAG, "JSON", e);
        } catch (UnsupportedEncodingException e) {
            StyleRes.log(TAG, "Unsupported", e);
        } catch (Throwable e) {
            StyleRes.log(TAG, "", e);
        }
        return dataObj;
    }

    public static String getPicKey(int receiveFrom, int requestId,
                                   int nameId) {
        // Example: requestId 12 with nameId 3 gives "pic_12_slt"; a nameId outside 1 to 7 leaves
        // the bare "pic_12".
        String key = "pic_" + requestId;
        switch (nameId) {
            case 1:
                key += "_s";
                break;
            case 2:
                key += "_g";
                break;
            case 3:
                key += "_slt";
                break;
            case 4:
                key += "_dt";
                break;
            case 5:
                key += "_dl";
                break;
            case 6:
                key += "_ss";
                break;
            case 7:
                key += "_up";
                break;
        }
        return key;
    }

    public static Map<String, ?> getAllStats(Context context) {
        return PicStats.getPrefs(context).getAll();
    }

    public static List<String> readErrorLines(Context context) {
        return FileHelper.readLines(context.getFilesDir().getAbsolutePath() + File.separator + "o_c_q_d_l_g_pic");
    }

}
