/*
 * Asks the junk content provider to run an update now and returns its "updateResult" integer. When
 * no Bundle or no key comes back, the result is 0. Fast calls are padded so that the whole run
 * lasts at least two seconds.
 */
package app.junk;

import android.os.Bundle;

import com.samsung.android.util.SemLog;

import java.util.concurrent.Callable;

import app.context.AppContextHolder;
import app.highcpu.contract.JunkProvider;

public class UpdateSdkTask implements Callable<Integer> {

    @Override
    public Integer call() {
        long start = System.currentTimeMillis();
        SemLog.d("JunkGarbeNoProgressTask", "start : " + start);
        Bundle res = AppContextHolder.getAppContext().getContentResolver().call(
                JunkProvider.authorityUri, "update360Sdk",
                "update_now", null);

        int updateResultFromProvider = 0;
        if (res != null) {
            updateResultFromProvider = res.getInt("updateResult", 0);
        }

        long end = System.currentTimeMillis();
        SemLog.d("JunkGarbeNoProgressTask", "end : " + end);
        long duration = end - start;
        SemLog.d("JunkGarbeNoProgressTask", "end - start : " + duration);

        long minimumUpdateTime = 2000;

        // 保证进度至少显示 2 秒
        if (duration < minimumUpdateTime) {
            try {
                // Example: a 500 ms provider call sleeps 1500 ms more, while a 2500 ms call does
                // not sleep.
                Thread.sleep(minimumUpdateTime - duration);
            } catch (InterruptedException e) {
                // After an interrupt the padding is abandoned, and the provider result is still
                // returned.
                SemLog.e("JunkGarbeNoProgressTask", e.getMessage());
            }
        }

        return updateResultFromProvider;
    }
}
