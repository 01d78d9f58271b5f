package app.dashboard;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import app.util5.FileSizeFormatter;
import app.util5.NumberFormatUtils;
import app.util5.StorageUtils;
import util.request.SettingsIntents;

/**
 * Storage card (type 2): used and total internal storage, and the junk the scan found (item 1210)
 * as the card's cleanable app list.
 */
public class StorageCard extends DashboardCategory implements ScanResultListener {
    public StorageCard(Context context) {
        super(context);
        state.setSortOrder(R.drawable.ic_storage_cn);
        state.setPackageName(context.getString(R.string.title_storage));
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
        state.setType(2);
    }

    @Override
    public void saveScannedAppList(OptData data) {
        if (data == null) {
            return;
        }
        if (data.getFlags() != 0) {
            state.addFlag(data.getIgnoredCount());
        } else {
            state.clearFlag(data.getIgnoredCount());
        }
        state.setChildren(data.getAppList() != null ? new ArrayList(data.getAppList()) : new ArrayList());
        state.setScanState(app.care.report.DashBoardItemInfo.ScanState.SCANNED);
    }

    @Override
    public void updateWithData(OptData data) {
        saveScannedAppList(data);
        long total = StorageUtils.getTotalStorageCapacity();
        long used = StorageUtils.getUsedExternalBytes();
        if (total > 0 && used >= 0) {
            state.setLevel((int) (used * 100 / total));
            String usedText = FileSizeFormatter.formatSizeDefault(context, used);
            String totalText = FileSizeFormatter.formatSizeDefault(context, total);
            state.setTitle(usedText);
            state.setDetail(NumberFormatUtils.getDashboardPlaceholder(context) + totalText);
            state.setExtra(context.getString(R.string.dashboard_category_item_used_in_total_tts, usedText, totalText));
            state.setSummary(FileSizeFormatter.formatSizeDefault(context, Math.max(0L, total - used)));
            state.setSubtitle(context.getString(R.string.space_available, ""));
        }
        state.setCount(context.getColor(R.color.round_corner_progress_bar_state_moderate_color));
        postValue(state);
    }

    @Override
    public void loadData() {
        updateWithData(null);
    }

    @Override
    public Intent createIntent() {
        return SettingsIntents.storageIntent();
    }

    @Override
    public String getEventId() {
        return context.getString(R.string.eventID_ScoreBoardItem_Storage);
    }
}
