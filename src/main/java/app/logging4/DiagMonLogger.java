/*
 * Starts diagnostic monitoring by passing the application context to c_2, logging and swallowing
 * any exception so startup continues.
 */
package app.logging4;

import android.content.Context;

import com.samsung.android.util.SemLog;

import hh.c_2;

// 诊断日志
public abstract class DiagMonLogger {

    public static void initialize(Context context) {
        try {
            SemLog.d("DiagMonLogging", "initialize DiagMonLogging");
            c_2.i(context.getApplicationContext(), "YOUR_DIAGMON_SERVICE_ID");
            c_2.a(context.getApplicationContext());
        } catch (Exception e) {
            SemLog.e("DiagMonLogging", "err " + e.getMessage());
        }
    }
}
