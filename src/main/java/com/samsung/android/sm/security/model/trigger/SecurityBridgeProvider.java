/*
 * Serves as a call-only bridge: call first checks the caller by package, user id and UID, returns
 * early when the antimalware-disable system property is set, and then dispatches on the method
 * string. Scan-progress actions are unwrapped from the "fwdedIntent" bundle entry and restarted
 * against the foreground service, and other event actions against the background IntentService.
 * Two EULA actions are answered inline through SecurityEulaManager. The query, insert, update,
 * delete and getType entry points only log and return null or 0.
 */
package com.samsung.android.sm.security.model.trigger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import app.threat2.DeviceSecurityDbUtils;

import app.security3.SecurityEulaManager;

import app.util5.LogUtils;

import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;

/**
 * Receives various callbacks from device security app
 */
public class SecurityBridgeProvider extends ContentProvider {
    private static final String TAG = "SB_Provider";

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Returns null when the bundle is null, has no "fwdedIntent" entry, or holds a Parcelable that
     * is not an Intent, so callers need only one null check.
     */
    public final Intent getForwardedIntent(Bundle extra) {
        if(extra == null) {
            return null;
        }

        Parcelable parcelable = extra.getParcelable("fwdedIntent");
        return parcelable instanceof Intent ? (Intent) parcelable : null;
    }

    public final void forwardToBgService(Bundle extra) {
        Intent forwardIntent = getForwardedIntent(extra);
        Context context = getContext();

        if (context == null || forwardIntent == null) {
            Log.w(TAG, "fwded intent is not found");
            return;
        }

        // setClass replaces whatever component the forwarded intent had but keeps its action and
        // extras, so the same event reaches this app's background service.
        forwardIntent.setClass(context, SecurityBridgeServiceInBg.class);
        context.startService(forwardIntent);
    }

    public final void forwardToFgService(Bundle extra) {
        Intent forwardIntent = getForwardedIntent(extra);
        Context context = getContext();

        if (context == null || forwardIntent == null) {
            Log.w(TAG, "fwded intent is not found");
            return;
        }

        // Same retargeting, pointed at the foreground service that handles scan progress.
        forwardIntent.setClass(context, SecurityBridgeServiceInFg.class);
        context.startService(forwardIntent);
    }

    /**
     * The data-access overrides are not used by this bridge; each logs the URI and reports no
     * type, no rows or no result.
     */
    @Override
    public String getType(Uri uri) {
        Log.w(TAG, "Ignore getType " + uri);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.w(TAG, "Ignore insert " + uri);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.w(TAG, "Ignore delete " + uri);
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.w(TAG, "Ignore update " + uri);
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.w(TAG, "Ignore query " + uri);
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Log.v(TAG, "method : " + method + ", arg : " + arg);
        // The caller is checked before anything else, so a refused caller causes no forwarding and
        // no EULA change.
        String callerPkg = getCallingPackage();

        // Allow only trusted callers
        if (!isCallerAllowed(callerPkg)) {
            Log.w(TAG, "unauthorized access. denied : " + Binder.getCallingUid() + ", " + callerPkg);
            return null;
        }

        if (DeviceFeatures.isSystemPropertySet("security.antimalware.disable")) { // fail if disabled locally
            Log.i(TAG, "dis");
            return null;
        }

        // Unknown method names only log; every path except a successful ACTION_GET_EULA_TEXT
        // returns null.
        switch (method) {
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_STARTED":
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_ONGOING":
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITHOUT_THREAT":
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_COMPLETED_WITH_THREAT":
            case "com.samsung.android.sm.security.ACTION_SCAN_PROGRESS_CLOSE":
            case "com.samsung.android.sm.security.ACTION_UNBIND_DEVICE_SECURITY_SVC": {
                forwardToFgService(extras);
                break;
            }
            case "com.samsung.android.sm.security.ACTION_WIDGET_UPDATE":
            case "com.samsung.android.sm.security.service.ACTION_THREAT_PACKAGE_ADDED":
            case "com.samsung.android.sm.security.service.ACTION_THREAT_PACKAGE_REMOVED":
            case "com.samsung.android.sm.security.service.ACTION_SERVICE_STATUS_CHANGED":
            case "com.samsung.android.sm.security.service.ACTION_EULA_NOTIFICATION":
            case "com.samsung.android.sm.security.service.ACTION_AASA_DETECTION_UPDATE":
            case "samsung.intent.action.knox.TIMA_APPLICATION":
            case "com.samsung.android.sm.security.ACTION_EUALA_IGNORE_BUTTON": {
                forwardToBgService(extras);
                break;
            }
            case "com.samsung.android.sm.security.ACTION_SET_EULA_ACCEPTED": {
                if (extras != null) {
                    SecurityEulaManager manager = new SecurityEulaManager(getContext());
                    // isDecided is read before any update so a first decision can be told apart
                    // from a later change.
                    boolean isFirstAgreeEula = !manager.isDecided();
                    // A missing acceptEula key reads as false and is treated as a decline.
                    boolean eulaAgreed = extras.getBoolean("acceptEula");

                    Log.i(TAG, "set eula agreed : " + eulaAgreed + ", isFirstAgreeEula : " + isFirstAgreeEula);
                    LogUtils.logAsync(TAG, "package installer set eula agreed : " + eulaAgreed, System.currentTimeMillis());

                    // Example: nothing decided yet and acceptEula true takes updateAgreement(true,
                    // true) plus the optional network flag; any later call, or a first call with
                    // false, only sets function usage to the given value.
                    if (eulaAgreed && isFirstAgreeEula) {
                        manager.updateAgreement(true, true);

                        // The string "true" is written only when enableNetwork is set; a false
                        // value leaves any earlier setting unchanged.
                        if (extras.getBoolean("enableNetwork")) {
                            DeviceSecurityDbUtils dbUtils = new DeviceSecurityDbUtils(getContext());
                            dbUtils.setValue("permission_wifi_usage", "true");
                        }
                    } else {
                        manager.setFunctionUsage(eulaAgreed);
                    }
                } else {
                    Log.i(TAG, "extras null");
                }
                break;
            }
            case "com.samsung.android.sm.security.ACTION_GET_EULA_TEXT": {
                Context context = getContext();
                if (context != null) {
                    SecurityEulaManager manager = new SecurityEulaManager(this.getContext());
                    Bundle retExtra = new Bundle();

                    // The returned bundle carries three text entries and two flags for the current
                    // usage and cloud agreement state; a null context falls through to a null
                    // return.
                    retExtra.putString("TermAndConditionCode", context.getString(R.string.security_eula_message_tencent_all));
                    retExtra.putString("McAfee", (String) manager.getEulaTextForType(0));
                    retExtra.putString("SCloud", (String) manager.getEulaTextForType(1));
                    retExtra.putBoolean("isEulaAgreed", manager.isUsageEnabled());
                    retExtra.putBoolean("isCouldAgreed", manager.isScloudUsageEnabled());
                    return retExtra;
                } else {
                    Log.i(TAG, "context null");
                }
                break;
            }
            default: {
                Log.w(TAG, "undefined method");
                break;
            }
        }
        return null;
    }

    /**
     * The package installer always passes; otherwise user ids 10 through 17 require one of the two
     * listed caller packages, and every other user id is decided by the calling UID alone.
     */
    public final boolean isCallerAllowed(String callerPkg) {
        if ("com.samsung.android.packageinstaller".equals(callerPkg)) {
            return true;
        }

        final int myUserId = SepGlobalCompat.getMyUserId();

        // Both bounds are exclusive, so 10 and 17 are inside the range while 9 and 18 fall to the
        // UID check.
        if (9 < myUserId && myUserId < 18) {
            return isKnownSecurityPackage(callerPkg);
        }

        return isCallerSystemUid();
    }

    public final boolean isKnownSecurityPackage(String packageName) {
        return "com.samsung.android.sm.devicesecurity.tcm".equals(packageName)
                || "com.samsung.android.sm_cn".equals(packageName);
    }

    /**
     * Binder.getCallingUid gives the remote caller's UID during an incoming call; only 1000 (the
     * Android system UID) and 5012 pass.
     */
    public final boolean isCallerSystemUid() {
        int callerUid = Binder.getCallingUid();
        return callerUid == 5012 || callerUid == 1000;
    }
}
