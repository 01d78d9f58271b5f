/*
 * Reads and sets the per-app app ops that govern running in the background. It acts on one app or
 * on lists of AppData, reusing a single shared instance. For each list entry, category2 is passed
 * as the uid and the package name is used directly. The mode comes from each entry's own count in
 * applyFasByDataList, or from one caller-supplied value in applyFasWithMode.
 */
package app.battery;

import android.app.AppOpsManager;
import android.content.Context;
import android.util.Log;

import app.util5.AppManagerUtils;

import com.samsung.android.sm.common.data.AppData;

import java.util.List;

public class FasUtils
{
    public static FasUtils getInstance()
    {
        return SingletonHolder.getInstance();
    }

    public int checkRunAnyInBackground(Context context, int uid, String packageName)
    {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        int ret = 0;
        try {
            // If the method is missing, ret keeps 0, which is AppOpsManager.MODE_ALLOWED, so the
            // app is reported as allowed.
            ret = appOpsManager.checkOpNoThrow(AppOpsManager.OP_RUN_ANY_IN_BACKGROUND, uid, packageName);
        } catch (NoSuchMethodError e) {
            Log.e("FasUtils", "No such method e=" + e.toString());
        }
        return ret;
    }

    public void setBackgroundRestrictionMode(Context context, int uid, String packageName, int mode)
    {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
        try {
            // Legacy apps also get the older run-in-background op.
            if (AppManagerUtils.isLegacyApp(context, packageName)) {
                // The older op is set before the newer one, so a legacy app ends with both ops in
                // the same mode.
                appOpsManager.setMode(AppOpsManager.OP_RUN_IN_BACKGROUND, uid, packageName, mode);
            }
            appOpsManager.setMode(AppOpsManager.OP_RUN_ANY_IN_BACKGROUND, uid, packageName, mode);
        } catch (NoSuchMethodError e) {
            Log.e("FasUtils", "setForceAppStandby", e);
        }
    }

    public void applyFasByDataList(Context context, List list) {
        // The raw list is cast element by element; an entry that is not AppData throws
        // ClassCastException mid-loop, after earlier entries were already applied.
        for (AppData appData : (List<AppData>) list) {
            setBackgroundRestrictionMode(context, appData.getCategory2(), appData.getPackageName(), appData.getCount());
            Log.i("FasUtils", "set fas by dc : " + appData.getPackageName() + " / " + appData.getCategory2() + " / " + appData.getCount());
        }
    }

    public void applyFasWithMode(Context context, List list, int mode) {
        for (AppData appData : (List<AppData>) list) {
            setBackgroundRestrictionMode(context, appData.getCategory2(), appData.getPackageName(), mode);
            Log.i("FasUtils", "set fas by dc : " + appData.getPackageName() + " / " + appData.getCategory2() + " / " + mode);
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public abstract static class SingletonHolder
    {
        public static final FasUtils instance = new FasUtils();

        public static FasUtils getInstance()
        {
            return instance;
        }
    }
}
