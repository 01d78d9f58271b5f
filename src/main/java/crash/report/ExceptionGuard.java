/*
 * Decides whether a crash may be reported by keeping one JSON record in shared preferences under
 * exception_control_info, holding the first-crash time, a running count and the hash of the last
 * accepted key. checkException reads that record and either starts a fresh window through
 * recordException or raises the count through buildExceptionJson. It returns true only when the
 * new record is committed. A report is refused when no context exists, network access is not
 * allowed, the key is empty, or the key's hash matches the stored one inside the window.
 */
package crash.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.ComManager;
import com.calrorix.android.contacts.common.DataBus;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

/**
 * 闪退控制功能管理类
 */
public enum ExceptionGuard {
	INSTANCE;

	public static final String TAG = ExceptionGuard.class.getSimpleName();

	// 1. 查询闪退控制信息；
	// 2. 获取当前闪退信息；
	// 3. 比较对比是否满足闪退控制要求；
	// 4. 决定程序是否继续执行闪退异常上报操作；

	/**
	 * 检查异常是否允许上报
	 */
	public boolean checkException(String key) {
	    boolean isAllowReport = false;
	    if(TextUtils.isEmpty(key)) {
	        return isAllowReport;
	    }

		Context context = ComManager.mAppctx;
		// Without a context, or with network access disallowed, every key is refused and nothing
		// is stored.
		if (context != null && DataBus.sIsAllowAccessNet) {
			SharedPreferences preferences = PreferenceStore.getInstance(context).preferences;
			String jsonString = preferences.getString("exception_control_info", "");
			// 首次保存闪退控制信息
			if (TextUtils.isEmpty(jsonString)) {
			    // With no record yet, the first key starts a window and is allowed if the commit
			    // succeeds.
			    isAllowReport = recordException(key);
			} else {  // 对比查验闪退控制信息
                if (!TextUtils.isEmpty(key)) {
                    String currentHashKey = key;
                    // Only String.hashCode is compared, so two different keys with the same hash
                    // count as a repeat.
                    int currentCode = currentHashKey.hashCode();
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        long startTime = json.getLong("exception_first_time");
                        int count = json.getInt("exception_count");
                        int preCode = json.getInt("exception_code");
                        // 8 小时
                        if (28800000L < System.currentTimeMillis() - startTime) {
                            isAllowReport = recordException(key);
                        } else {
                            // Inside the window, a repeat of the stored hash is refused and the
                            // record is left untouched. A different hash pre-increments the count
                            // and is allowed while the result is below 10. A stored 1 becomes 2
                            // and passes, and a stored 9 becomes 10 and is refused, so one window
                            // accepts at most 9 reports. The first-crash time is carried over and
                            // the stored code becomes the new hash.
                            if (currentCode != preCode && 10 > ++count) {
                                JSONObject exceptionJson = buildExceptionJson(count, startTime, currentCode);
                                if (exceptionJson != null) {
                                    String jsonKey = exceptionJson.toString();
                                    Context appContext = ComManager.mAppctx;
                                    if (!TextUtils.isEmpty(jsonKey)
                                            && appContext != null) {
                                        preferences  = PreferenceStore.getInstance(appContext).preferences;
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("exception_control_info", jsonKey);
                                        isAllowReport = editor.commit();
                                    }
                                }
                            }
                        }
                    } catch (JSONException jsonExcption) {
                        // A record that is not valid JSON, or that lacks a field, is overwritten
                        // with a fresh one for this key.
                        isAllowReport = recordException(key);
                    }
                }
			}
		}
		return isAllowReport;
	}

	/**
	 * 记录进行
	 */
	public final boolean recordException(String key) {
	    // Overwrites any record with count 1, the current time and this key's hash, and returns
	    // the commit result. It expects ComManager.mAppctx to be set, which checkException ensures
	    // before each call.
	    if(TextUtils.isEmpty(key)) {
	        return false;
	    }
	    
        int code = key.hashCode();
		JSONObject exceptionJson = buildExceptionJson(1,
				System.currentTimeMillis(), code);
		if (exceptionJson != null) {
			String jsonKey = exceptionJson.toString();
			if (!TextUtils.isEmpty(jsonKey)) {
				SharedPreferences preferency = PreferenceStore.getInstance(
						ComManager.mAppctx).preferences;
				SharedPreferences.Editor editor = preferency.edit();
				editor.putString("exception_control_info", jsonKey);
				return editor.commit();
			}
		}
	    return false;
	}

	/**
	 * 创建闪退控制json
	 */
	public final JSONObject buildExceptionJson(int count, long startTime, int code) {
		// 参数
		// exception_first_time 第一次发生闪退的时间                      创建时间用创建时间，count增加时间不变
		// exception_count 闪退的次数                                      创建时为1
		// exception_code 该闪退对应的唯一标识符        
		JSONObject json = new JSONObject();
		// The result is null only if a put throws, and both callers then store nothing.
		try {
			json.put("exception_code", code);
			json.put("exception_first_time", startTime);
			json.put("exception_count", count);
		} catch (JSONException e) {
			json = null;
		}
		return json;
	}

}
