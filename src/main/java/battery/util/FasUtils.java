package battery.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import anomaly.filter.DoNotRemindAnomalyFilter;
import app.battery.data.BatteryIssueDaoImpl;
import app.context.AppContextHolder;

import com.samsung.android.sm.anomaly.data.AnomalyAppData;
import com.samsung.android.sm.battery.entity.BatteryIssueEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification checks for the older battery entities, whose user id holds the app's uid.
 */
public class FasUtils {
    private static final FasUtils INSTANCE = new FasUtils();

    public static FasUtils getInstance() {
        return INSTANCE;
    }

    /** True when the list (AnomalyAppData, uid in category2) already holds this package and uid. */
    public boolean isAlreadyNotified(List notified, BatteryIssueEntity entity) {
        for (Object item : notified) {
            AnomalyAppData data = (AnomalyAppData) item;
            if (data.getPackageName().equals(entity.getPackageName()) && data.getCategory2() == entity.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /** False when the user chose not to be reminded about this app (the do-not-remind filter drops it). */
    public boolean isNotifiable(BatteryIssueEntity entity) {
        ArrayList<AnomalyAppData> single = new ArrayList<>();
        single.add(BatteryIssueDaoImpl.toAnomalyAppData(entity));
        return !new DoNotRemindAnomalyFilter().filter(AppContextHolder.getAppContext(), single).isEmpty();
    }

    /** True when the package is installed for an app uid, so forced app standby can apply to it. */
    public boolean isAvailableForForcedStandby(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.uid >= Process.FIRST_APPLICATION_UID;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
