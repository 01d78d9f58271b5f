/*
 * Builds the dashboard card for a type code from 1 to 13. Any other code logs a warning and
 * returns null, so callers must check for null.
 */
package app.dashboard;

import android.content.Context;
import android.util.Log;

public abstract class CategoryFactory {
    public static DashboardCategory createCategory(int type, Context context) {
        DashboardCategory category = null;
        // The codes agree with the setType values where shown: 1 battery, 6 blocked logs, 8 app
        // lock, 9 software update. Each call builds a fresh instance whose constructor already
        // posts its default state.
        switch (type) {
            case 1:
                category = new BatteryCategory(context);
                break;
            case 2:
                category = new StorageCard(context);
                break;
            case 3:
                category = new MemoryLiveData(context);
                break;
            case 4:
                category = new SecurityScoreCard(context);
                break;
            case 5:
                category = new DataUsageLiveData(context);
                break;
            case 6:
                category = new BlockedLogsCategory(context);
                break;
            case 7:
                category = new AppManagementCard(context);
                break;
            case 8:
                category = new AppLockCategory(context);
                break;
            case 9:
                category = new SoftwareUpdateCategory(context);
                break;
            case 10:
                category = new DiagnosticsLiveData(context);
                break;
            case 11:
                category = new PritaRenLiveData(context);
                break;
            case 12:
                category = new MelvoTiaCard(context);
                break;
            case 13:
                category = new PerformanceLiveData(context);
                break;
            default:
                // e.g. a type of 0 or 14 ends here.
                Log.w("DashBoard.CategoryFactory", type + " is undefined as category type");
                break;
        }
        return category;
    }
}
