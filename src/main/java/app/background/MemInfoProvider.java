/*
 * Wraps ActivityManager.MemoryInfo: refreshMemInfo fills one reused structure and most getters
 * derive from it, so those values stay zero until the first refresh.
 */
package app.background;

import android.app.ActivityManager;
import android.content.Context;

import app.util5.AppUtils;

public class MemInfoProvider {
    public ActivityManager activityManager;
    public ActivityManager.MemoryInfo memoryInfo;
    public Context context;

    public MemInfoProvider(Context context) {
        memoryInfo = new ActivityManager.MemoryInfo();
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public long getAvailMem() {
        return memoryInfo.availMem;
    }

    public long getTotalMem() {
        return AppUtils.getMemoryBasedLimit(this.context);
    }

    public long getMemDelta() {
        // Difference between the AppUtils limit and the system-reported total.
        return getTotalMem() - memoryInfo.totalMem;
    }

    public long getUsedMem() {
        return memoryInfo.totalMem - memoryInfo.availMem;
    }

    public float getUsedPercent() {
        long total = getTotalMem();
        // A percentage of getTotalMem rather than the system total; a zero total returns 0 instead
        // of dividing. Used 3 GB of 6 GB gives 50.
        return total == 0 ? 0.0f : getUsedMem() * 100.0f / total;

    }

    public void refreshMemInfo() {
        activityManager.getMemoryInfo(memoryInfo);
    }


}
