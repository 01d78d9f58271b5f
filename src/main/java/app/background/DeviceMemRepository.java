/*
 * Reads device memory figures from MemInfoProvider, may move rounding leftovers into used memory,
 * and posts the result as a DeviceMemInfo scan event on liveData.
 */
package app.background;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.ram.holder.DeviceMemInfo;

import app.context.AppContextHolder;
import cleanup.UiEvent;
import app.util5.FileSizeFormatter;

public class DeviceMemRepository {
    public MutableLiveData liveData;
    public MemInfoProvider memInfoProvider;

    public DeviceMemRepository(Application app) {
        liveData = new MutableLiveData();
        memInfoProvider = new MemInfoProvider(app.getApplicationContext());
    }

    public MutableLiveData getLiveData() {
        return this.liveData;
    }

    public void refreshMemInfo() {
        // Must run first, because the provider's getters read the MemoryInfo that this call fills.
        memInfoProvider.refreshMemInfo();

        DeviceMemInfo info = new DeviceMemInfo();
        long availMem = memInfoProvider.getAvailMem();
        long usedMem = memInfoProvider.getUsedMem();
        long diff = memInfoProvider.getMemDelta();
        // 1048576000 bytes is 1000 × 1024 × 1024.
        if (diff >= 1048576000L && availMem >= 1048576000L && usedMem >= 1048576000L) {//如果大于1GB
            try {
                // diff and availMem are each formatted, parsed back and scaled by 1024³, and what
                // the formatted figure drops is added to usedMem. If diff formatted to 1.5, then
                // 1.5 × 1024³ = 1610612736, and diff − 1610612736 is added.
                usedMem += diff - ((long) (Double.valueOf(FileSizeFormatter.
                        buildSizeResult(AppContextHolder.getAppContext(), diff, 1, 1024).value).doubleValue() * 1024 * 1024 * 1024))
                        + (availMem - ((long) (Double.valueOf(FileSizeFormatter.
                        buildSizeResult(AppContextHolder.getAppContext(), availMem, 1, 1024).value).doubleValue() * 1024 * 1024 * 1024)));
            } catch (Exception e) {
                // A parse failure, such as a NumberFormatException from Double.valueOf, restores
                // all three raw values.
                Log.e("DeviceMemRepo", "Adjust memory info cause exception ", e);
                availMem = memInfoProvider.getAvailMem();
                usedMem = memInfoProvider.getUsedMem();
                diff = memInfoProvider.getMemDelta();
            }
        }
        info.setAvailMem(availMem);
        info.setUsedMem(usedMem);
        info.setUsedRatio(memInfoProvider.getUsedPercent());
        info.setTotalMem(memInfoProvider.getTotalMem());
        info.setCachedMem(diff);
        info.setEnabled(false);
        liveData.postValue(UiEvent.ofScan(info));

    }
}
