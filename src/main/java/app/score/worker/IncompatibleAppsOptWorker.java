/*
 * Lists incompatible apps as a score item, but only when IafdCore says a check is needed. scan
 * converts each app error record into an AppData holding package name and uid, and keeps the
 * selected count at 0. A user fix clears the whole list and reports through onOptChanged. autoFix
 * forwards the item to onOptAdded.
 */
package app.score.worker;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.resources.IafdCore;
import app.score.listener.ListListener;
import app.score.listener.OptDataListener;
import incompatible.IncompatibleAppDao;

public class IncompatibleAppsOptWorker extends ScoreWorker
        implements ListListener {

    public IncompatibleAppsOptWorker(Context context, OptDataListener listener) {
        super(context, listener);
    }

    public static AppData toAppData(final AppErrorData data) {
        // Keeps only package name and uid from each error record.
        return new AppData(data.getPackageName(), data.getUid());
    }

    @Override
    public void onListUpdated(ArrayList<AppData> data) {
        SemLog.d("Dc.IncompatibleAppsWorker", "start fix");
        // The selection is ignored; a fix empties the entire list.
        optData.getAppList().clear();
        listener.onOptChanged(optData);
    }

    @Override
    public void autoFix(int type) {
        listener.onOptAdded(optData);
    }

    @Override
    public void scan(int type) {
        ArrayList<AppData> dataList = new ArrayList<>();
        // When no check is needed, the empty list stays, so any earlier entries are replaced by
        // nothing.
        if (IafdCore.isCheckNeeded()) {
            List<AppErrorData> list = new IncompatibleAppDao().getIncompatibleApps(true);
            // Collected into an ArrayList because setAppList takes one.
            dataList = list.stream().map(IncompatibleAppsOptWorker::toAppData).collect(Collectors.toCollection(ArrayList::new));
            Log.i("Dc.IncompatibleAppsWorker", "incompatibleAppDataRepo " + dataList.size());
        }
        optData.setAppList(dataList);
        // The count stays 0 however many apps are listed.
        optData.setSelectedCount(0);

        listener.onOptRemoved(optData);
    }

    @Override
    public void initOptData() {
        optData = new OptData(2710);
        optData.setIgnoredCount(0);
    }
}
