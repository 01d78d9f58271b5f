/*
 * Turns the apps that the anomaly repository lists under the battery-draining key into a score
 * item, counting 10 per app. scan loads the list and reports through onOptRemoved. A user fix goes
 * to onListUpdated, which saves the chosen apps back, removes them and reports through
 * onOptChanged. autoFix only hands the current item to onOptAdded. All these methods share
 * optData, which initOptData must create before any of them runs.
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

public class AbnormalBatteryOptWorker extends ScoreWorker implements ListListener {
    /**
     * Repository that both supplies the flagged apps on scan and receives the apps the user fixed.
     */
    public AnomalyRepository fixer;

    public AbnormalBatteryOptWorker(Context context, OptDataListener listener) {
        super(context, listener);
        fixer = new AnomalyAppController(context);
    }

    @Override
    public void onListUpdated(ArrayList<AppData> data) {
        SemLog.d("AbnormalBatteryOptWorker", "start fix : " + optData.getAppList() + ", score : " + optData.getSelectedCount());

        // An empty list skips saving and logging, but the listener is still told, with the
        // unchanged item.
        if (!data.isEmpty()) {
            fixer.saveAnomalies(data);
            optData.removeApps(data);
            int itemSize = optData.getAppList().size();
            // The score is ten per remaining app: 3 apps left gives 30, none left gives 0 and
            // clears the flags.
            optData.setSelectedCount(10 * itemSize);
            optData.updateFlags(itemSize > 0);
            SemLog.d("AbnormalBatteryOptWorker", "end fix : " + itemSize + ", score : " + optData.getSelectedCount());
            ClickStreamLogger.logEvent(context.getString(R.string.action_QuickAction_DeepSleep));
        }

        listener.onOptChanged(optData);
    }

    @Override
    public void autoFix(int type) {
        SemLog.d("AbnormalBatteryOptWorker", "do Auto Fix ");
        listener.onOptAdded(optData);
    }

    @Override
    public void scan(int type) {
        // Copying into a new list keeps later removeApps and clear calls away from whatever
        // collection the repository returned.
        ArrayList<AppData> appLogList = new ArrayList<>(fixer.loadAnomalies(AnomalyRepository.batteryDrainingKey));
        optData.setAppList(appLogList);
        int itemSize = appLogList.size();
        optData.setSelectedCount(10 * itemSize);
        optData.updateFlags(itemSize > 0);
        listener.onOptRemoved(optData);

        // Click Stream Log & SA Log - Score Board
        if (itemSize > 0) {
            ClickStreamLogger.logEvent(context.getString(R.string.show_QuickAction_HighBatteryUsageApp));
            SaLogger.insertEventLog(context.getString(R.string.screenID_ScoreBoard),
                    context.getString(R.string.event_show_QuickAction_HighBatteryUsageApp));
        }
    }

    @Override
    public void resetOptData() {
        super.resetOptData();
        // The base reset runs first, then the app list is emptied so no stale apps reach the next
        // scan.
        optData.getAppList().clear();
    }

    @Override
    public void initOptData() {
        optData = new OptData(2410);
        // Every other method reads optData, so this must run before them.
        optData.setIgnoredCount(4);
    }
}
