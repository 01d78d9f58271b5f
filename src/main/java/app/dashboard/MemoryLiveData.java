/*
 * Drives the memory dashboard card. Scan results come in through saveScannedAppList, which toggles
 * a flag bit in the shared state and stores the app list by error type. updateWithData then
 * refreshes memory figures from MemInfoProvider, picks which stored list to show from that flag,
 * fills the used, total and available texts, and posts the state. loadData passes null, so only
 * the memory numbers are refreshed and the stored lists and flags stay as they were.
 */
package app.dashboard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import app.background.MemInfoProvider;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import app.util5.FileSizeFormatter;
import app.util5.NumberFormatUtils;
import util.request.SettingsIntents;

import java.util.ArrayList;

public class MemoryLiveData extends DashboardCategory implements ScanResultListener {
    /**
     * Maps each error type to the last app list reported for it; a new result for the same type
     * replaces the old list.
     */
    public SparseArray mErrorAppsByType = new SparseArray();
    public MemInfoProvider memoryAnalyzer;

    public MemoryLiveData(Context context) {
        super(context);
        memoryAnalyzer = new MemInfoProvider(context.getApplicationContext());
        state.setCount(context.getColor(R.color.c_dashboard_memory_progress_bar_color));
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void setLayoutType() {
        state.setScore(16);
    }

    @Override
    public void setSortType() {
        state.setType(3);
    }

    @Override
    public void updateWithData(OptData data) {
        saveScannedAppList(data);
        memoryAnalyzer.refreshMemInfo();
        // The used percent is cast to int, so 73.9 becomes level 73.
        state.setLevel((int) memoryAnalyzer.getUsedPercent());

        for (int i = 0; i < mErrorAppsByType.size(); i++) {
            Log.i("DashBoard.CategoryLiveData",
                    "mErrorAppList[" + mErrorAppsByType.keyAt(i) + "] size : "
                            + ((ArrayList) mErrorAppsByType.valueAt(i)).size());
        }

        state.setCount(context.getColor(R.color.c_dashboard_memory_progress_bar_color));
        // With bit 16 set, the list stored under key 16 is shown, otherwise the one under 32; a
        // missing key yields an empty list.
        if (isIconErrorState()) {
            state.setChildren((ArrayList) mErrorAppsByType.get(16,
                    new ArrayList()));
        } else {
            state.setChildren((ArrayList) mErrorAppsByType.get(32,
                    new ArrayList()));
        }

        String usedMem = FileSizeFormatter.formatSizeDefault(context, memoryAnalyzer.getUsedMem());
        String totalMem = FileSizeFormatter.formatSizeDefault(context, memoryAnalyzer.getTotalMem());
        state.setTitle(usedMem);
        state.setDetail(NumberFormatUtils.getDashboardPlaceholder(context) + totalMem);
        state.setExtra(context.getString(R.string.dashboard_category_item_used_in_total_tts,
                usedMem, totalMem));

        state.setSummary(FileSizeFormatter.formatSizeDefault(context, memoryAnalyzer.getAvailMem()));
        state.setSubtitle(context.getString(R.string.space_available, ""));
        postValue(state);
    }

    @Override
    public void loadData() {
        updateWithData(null);
    }

    /**
     * Example: flags 0x30 has bit 16 set, so this returns true; flags 32 alone returns false.
     */
    public final boolean isIconErrorState() {
        int errorMask = 16;
        return (state.getFlags() & errorMask) != 0;
    }

    @Override
    public void saveScannedAppList(OptData data) {
        if (data != null) {
            int errorType = data.getIgnoredCount();
            // The error type doubles as the flag bit: ignoredCount 16 with non-zero flags sets bit
            // 16, and zero flags clears it.
            if (data.getFlags() != 0) {
                state.addFlag(errorType);
            } else {
                state.clearFlag(errorType);
            }
            mErrorAppsByType.put(errorType, data.getAppList());
            Log.i("DashBoard.CategoryLiveData", "saveScannedAppList, errorType : " + errorType + ", icon errorStatus : " + state.getFlags());
        }
    }

    @Override
    public String getEventId() {
        return context.getString(R.string.eventID_ScoreBoardItem_Memory);
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.ramIntent();
    }
}
