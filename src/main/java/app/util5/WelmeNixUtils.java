/*
 * Gathers device and app facts (ABI width, model, marker-file flag, boot-time id, version code)
 * into the query string of an update-check URL. Also decides from stored preferences whether a
 * check is due and whether the installed version is current. Stored state is read through the
 * SecurityPrefs singleton; the class keeps no instance fields.
 */
package app.util5;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import app.context.SecurityPrefs;

public class WelmeNixUtils {
    /**
     * Two marker file locations on external storage; the flag reads "1" if either exists.
     */
    public static final String GO_TO_ANDROMEDA_PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/go_to_andromeda.test";
    public static final String GO_TO_ANDROMEDA_PATH_OBB = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/go_to_andromeda.test";
    private static final String TAG = "DMT-WelmeNixUtils";

    /**
     * Returns "64" when any 64-bit ABI is supported, else "32" when any 32-bit one is, else an
     * empty string.
     */
    public final String getAbi() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : (Build.SUPPORTED_32_BIT_ABIS.length > 0 ? "32" : "");
    }

    /**
     * Removes only the first occurrence of the fixed prefix from the model name.
     */
    public final String getDeviceModel() {
        return Build.MODEL.replaceFirst("SAMSUNG-", "");
    }

    public final String getGoToAndromedaFlag() {
        String var = "0";
        File goFile1 = new File(GO_TO_ANDROMEDA_PATH_SDCARD);
        File goFile2 = new File(GO_TO_ANDROMEDA_PATH_OBB);

        // A file check that throws is logged and leaves the flag at "0".
        try {
            if (goFile1.exists() || goFile2.exists()) {
                var = "1";
            }
        } catch (Exception e) {
            SemLog.e(TAG, e.getMessage());
        }

        Log.d(TAG, "" + var);
        return var;
    }

    /**
     * Wall-clock time minus time since boot, i.e. roughly the boot instant in epoch milliseconds.
     * It can shift slightly between calls and moves when the clock is changed.
     */
    public String getSystemId() {
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    /**
     * Only region 1001 gets a base address and a versionCode parameter; for other regions the
     * parameters are appended to an empty base. appId also serves as the package name for the
     * version lookup.
     */
    public String buildWelmeNixUrl(Context context, int region, String appId, String extUk, String cc) {
        String baseURL = "";
        if (region == 1001) {
            baseURL = "https://updates.example/vas/stub/welmeNixCheck.as";
        }

        Uri.Builder builder = Uri.parse(baseURL).buildUpon();
        builder.appendQueryParameter("appId", appId).
                appendQueryParameter("callerId", context.getPackageName()).
                appendQueryParameter("deviceId", this.getDeviceModel()).
                appendQueryParameter("", DeviceInfoUtils.getMcc(context)).
                appendQueryParameter("", DeviceInfoUtils.getMnc(context)).
                appendQueryParameter("", LocaleUtils.getSalesCode()).
                appendQueryParameter("", String.valueOf(Build.VERSION.SDK_INT)).
                appendQueryParameter("", this.getGoToAndromedaFlag()).
                appendQueryParameter("extuk", extUk).
                appendQueryParameter("systemId", this.getSystemId()).
                appendQueryParameter("", this.getAbi()).
                appendQueryParameter("cc", cc);
        if (1001 == region) {
            builder.appendQueryParameter("versionCode", this.getVersionCode(context, appId));
        }

        return builder.toString();
    }

    public String getVersionCode(Context context, String pkgName) {
        return String.valueOf(AppManagerUtils.getVersionCode(context, pkgName));
    }

    /**
     * True if a fixed store package is installed; a missing package is logged as a warning and
     * returns false.
     */
    public boolean isGalaxyAppsInstalled(Context context) {
        boolean installed = false;

        try {
            Context appContext = context.getApplicationContext();
            appContext.getPackageManager().getApplicationInfo("com.sec.android.app.samsungapps", PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "galaxy apps is not installed.", e);
        }

        return installed;
    }

    /**
     * Current when the installed version code is at least the stored checked version. A stored
     * value that does not parse as an int throws NumberFormatException to the caller.
     */
    public boolean isUpToDate(Context context, String appId) {
        boolean result = false;
        long currentVersion = AppManagerUtils.getVersionCode(context, appId);
        long lastVersionOnMarket = (long) Integer.parseInt(SecurityPrefs.getInstance(context).getCheckedVersion(appId));
        Log.i(TAG, "current : " + currentVersion + ", market : " + lastVersionOnMarket);
        result = currentVersion >= lastVersionOnMarket ? true : false;
        return result;
    }

    /**
     * 86400000 ms is 24 hours; the stored result code defaults to "1", and "-1" forces a check. A
     * last check 30 hours ago returns true; one 5 hours ago returns false unless the code is "-1".
     */
    public boolean shouldCheckUpdate(Context context) {
        SecurityPrefs securityPrefs = SecurityPrefs.getInstance(context);
        long lastCheckTime = securityPrefs.getLastAppVersionUpdateCheckTime();
        long currentTime = System.currentTimeMillis();
        String resultCode = securityPrefs.getAppUpdateCheckResultCode("1");
        Log.d(TAG, "checkUpdate " + (currentTime - lastCheckTime) / 1000L / 60L / 60L + " hours ago. "
                + "last: " + DateFormat.getInstance().format(new Date(lastCheckTime)) + ", "
                + "current: " + DateFormat.getInstance().format(new Date(currentTime)));

        // Check again once a day has passed or after a failed check
        if (currentTime - lastCheckTime >= 86400000L || resultCode.equals("-1")) {
            Log.i(TAG, "need checkUpdate");
            return true;
        } else {
            Log.i(TAG, "don't check update");
            return false;
        }
    }
}
