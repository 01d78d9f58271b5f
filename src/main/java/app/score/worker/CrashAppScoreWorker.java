/*
 * Scores apps that the anomaly repository lists under the crash/ANR key, 10 points each. scan
 * loads the list and reports through onOptRemoved. onListUpdated saves the fixed apps back,
 * removes them, recomputes the score and reports through onOptChanged. autoFix forwards the
 * current item to onOptAdded. initOptData must create optData before the other methods run.
 */
package app.score.worker;

import android.content.Context;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import anomaly.AnomalyRepository;
import app.anomaly.AnomalyAppController;
import app.score.listener.ListListener;
import app.score.listener.OptDataListener;

public class CrashAppScoreWorker extends ScoreWorker implements ListListener {

    /**
     * Supplies crashing apps on scan and stores the apps the user fixed.
     */
    public AnomalyRepository fixer;

    public CrashAppScoreWorker(Context context, OptDataListener listener) {
        super(context, listener);
        fixer = new AnomalyAppController(context);
    }

    @Override
    public void onListUpdated(ArrayList<AppData> data) {
        SemLog.d("CrashAppScoreWorker", "start fix : " + optData.getAppList() + ", score : " + optData.getSelectedCount());

        // An empty selection leaves list and score as they were but still notifies the listener.
        if (!data.isEmpty()) {
            fixer.saveAnomalies(data);
            optData.removeApps(data);
            int itemSize = optData.getAppList().size();
            // Ten per remaining app, e.g. 4 left gives 40; flags stay set only while apps remain.
            optData.setSelectedCount(10 * itemSize);
            optData.updateFlags(itemSize > 0);
            SemLog.d("CrashAppScoreWorker", "end fix : " + itemSize + ", score : " + optData.getSelectedCount());
        }

        listener.onOptChanged(optData);
    }

    @Override
    public void autoFix(int type) {
        SemLog.d("CrashAppScoreWorker", "do Auto Fix ");
        listener.onOptAdded(optData);
    }

    @Override
    public void scan(int type) {
        // Copy of the loaded anomalies, so later removals do not reach the repository's
        // collection.
        ArrayList<AppData> appLogList = new ArrayList<>(fixer.loadAnomalies(AnomalyRepository.crashAnrKey));
        optData.setAppList(appLogList);
        int itemSize = appLogList.size();
        optData.setSelectedCount(10 * itemSize);
        optData.updateFlags(itemSize > 0);

        listener.onOptRemoved(optData);
    }

    @Override
    public void resetOptData() {
        super.resetOptData();
        // Empties the list after the base reset so the next scan begins clean.
        optData.getAppList().clear();
    }

    @Override
    public void initOptData() {
        optData = new OptData(2510);
        optData.setIgnoredCount(8);
    }
}
