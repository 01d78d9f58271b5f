/*
 * Builds a score item from the apps that the anomaly repository lists under the over-occupation
 * key, scoring 10 points per app. scan fills the list and notifies onOptRemoved. onListUpdated
 * saves the fixed apps back, drops them and notifies onOptChanged. autoFix passes the item
 * unchanged to onOptAdded. Unlike the battery worker, this one logs nothing when a fix starts.
 */
package app.score.worker;

import android.content.Context;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import anomaly.AnomalyRepository;
import app.anomaly.AnomalyAppController;
import app.logging2.ClickStreamLogger;
import app.logging4.SaLogger;
import app.score.listener.ListListener;
import app.score.listener.OptDataListener;

public class AbnormalMemoryOptWorker extends ScoreWorker implements ListListener {

    /**
     * Source of the flagged apps and sink for the apps the user chose to fix.
     */
    public AnomalyRepository fixer;

    public AbnormalMemoryOptWorker(Context context, OptDataListener listener) {
        super(context, listener);
        fixer = new AnomalyAppController(context);
    }

    @Override
    public void onListUpdated(ArrayList<AppData> data) {
        // Nothing is saved for an empty selection, yet onOptChanged still fires below.
        if (!data.isEmpty()) {
            fixer.saveAnomalies(data);
            optData.removeApps(data);
            int itemSize = optData.getAppList().size();
            // Remaining apps times ten; e.g. fixing 2 of 5 leaves 3 and a count of 30.
            optData.setSelectedCount(10 * itemSize);
            optData.updateFlags(itemSize > 0);
            SemLog.d("AbnormalMemoryOptWorker", "end fix. remained app : " + itemSize);
        }

        listener.onOptChanged(optData);
    }

    @Override
    public void autoFix(int type) {
        listener.onOptAdded(optData);
    }

    @Override
    public void scan(int type) {
        // Wrapped in a new ArrayList so removeApps and clear work on this worker's own copy.
        ArrayList<AppData> appLogList = new ArrayList<>(fixer.loadAnomalies(
                AnomalyRepository.overOccupationKey));
        optData.setAppList(appLogList);

        int itemSize = appLogList.size();
        optData.setSelectedCount(10 * itemSize);
        optData.updateFlags(itemSize > 0);
        listener.onOptRemoved(optData);

        // Click Stream Log & SA Log - Score Board
        if (itemSize > 0) {
            ClickStreamLogger.logEvent(context.getString(R.string.show_QuickAction_ExcessiveMemoryApp));
            SaLogger.insertEventLog(context.getString(R.string.screenID_ScoreBoard),
                    context.getString(R.string.event_show_QuickAction_ExcessiveMemoryApp));
        }
    }

    @Override
    public void resetOptData() {
        super.resetOptData();
        // The list is cleared after the base reset so the next scan starts empty.
        optData.getAppList().clear();
    }

    @Override
    public void initOptData() {
        optData = new OptData(2610);
        optData.setIgnoredCount(16);
    }
}
