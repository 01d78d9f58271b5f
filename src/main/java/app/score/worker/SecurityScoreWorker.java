package app.score.worker;

import android.content.Context;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.score.listener.OptDataListener;
import app.threat2.ThreatDb;

/**
 * Security card (item 2210): the malware the security engine's last scan left in its threat table,
 * read through ThreatDb, without the apps the user allowed. The fix is the card's own screen
 * (SecurityScoreCard opens the security page, which uninstalls), so autoFix changes nothing and
 * the card adds no score.
 */
public class SecurityScoreWorker extends ScoreWorker {

    public SecurityScoreWorker(Context context, OptDataListener listener) {
        super(context, listener);
    }

    @Override
    public void autoFix(int type) {
        listener.onOptAdded(optData);
    }

    @Override
    public void scan(int type) {
        ArrayList<AppData> dataList = new ArrayList<>();
        // A missing engine gives no cursor, so the card reads as "no threats".
        for (Object threat : new ThreatDb(context).getFilteredApps(true)) {
            PkgUid pkgUid = (PkgUid) threat;
            dataList.add(new AppData(pkgUid.packageName, pkgUid.uid));
        }
        SemLog.d("Dc.SecurityScoreWorker", "threats " + dataList.size());
        optData.setAppList(dataList);
        optData.setSelectedCount(0);
        listener.onOptRemoved(optData);
    }

    @Override
    public void resetOptData() {
        super.resetOptData();
        optData.getAppList().clear();
    }

    @Override
    public void initOptData() {
        optData = new OptData(2210);
        optData.setIgnoredCount(0);
    }
}
