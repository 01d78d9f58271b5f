/*
 * Exposes payment-safety operations to other components through ContentProvider call() methods,
 * and serves one read-only query of important payment components. call() dispatches by method
 * name. startCheck forwards the caller's extras to the payment scan service. Package-change and
 * user-action events go to the payment app manager, with package changes handled on a TaskRunner
 * thread. setNeedCheckAppCommand, onUserAction and a valid onPkgChanged set the check-app flag in
 * PaymentSafetyConfig, and isNeedCheckAppCommand reads that flag and clears it. query() builds its
 * rows from two parallel string-array resources, while insert, update and delete do nothing.
 */
package com.samsung.android.sm.security.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import app.appmanagement.data.PreloadAppRepo;

import app.threat2.PaymentSafetyConfig;

import fenlevex.IafdDbManagerCN;

import app.util5.TaskRunner;

import app.excepted.PaymentAppManager;

import doze.DozeAllowListManager;

public class PaymentProvider extends ContentProvider {
    private static final String ON_PKG_CHANGED_METHOD_NAME = "onPkgChanged";
    private static final String TAG = "PaymentProvider";
    /**
     * Only the importantComponentList path under this authority matches, with code 1. The -1 given
     * to the constructor is the no-match result, so query() returns null for any other URI.
     */
    public static UriMatcher uriMatcher = new UriMatcher(-1);
    static {
        uriMatcher.addURI("com.samsung.android.sm.payment", "importantComponentList", 1);
    }

    /**
     * Always returns a Bundle, which stays empty unless the method is isNeedCheckAppCommand.
     * Unknown method names are ignored and leave every flag untouched.
     */
    public Bundle call(String method, String arg, Bundle extras) {
        Log.i(TAG, "bundle call : " + method);
        Bundle bundle = new Bundle();
        if ("startCheck".equals(method)) {
            startScanService(extras);
        } else if ("isNeedCheckAppCommand".equals(method)) {
            queryNeedCheckApp(bundle);
        } else if ("setNeedCheckAppCommand".equals(method)) {
            new PaymentSafetyConfig(getContext()).setCheckAppNeeded(true);
        } else if (ON_PKG_CHANGED_METHOD_NAME.equals(method)) {
            handlePkgChanged(extras);
        } else if ("onUserAction".equals(method)) {
            handleUserAction(extras);
        }
        return bundle;
    }

    public final void handleUserAction(Bundle extras) {
        new PaymentAppManager(getContext()).onUserActionReceived(extras);
        new PaymentSafetyConfig(getContext()).setCheckAppNeeded(true);
    }

    /**
     * Drops the event, without setting the check flag, when extras or the package name is missing.
     * An absent uid reads as 0, the Bundle.getInt default.
     */
    public final void handlePkgChanged(Bundle extras) {
        if (extras == null) {
            return;
        }
        String pkgName = extras.getString("pkg_name");
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        String action = extras.getString("action");
        int uid = extras.getInt("uid");
        Log.i(TAG, "onPkgChanged action = " + action);
        Log.i(TAG, "onPkgChanged pkgName= " + pkgName + ", uid = " + uid);
        // The manager and database updates run on the TaskRunner, so this returns at once and the
        // check flag may be set before they finish.
        TaskRunner.getInstance().execute(() -> notifyPackageChanged(pkgName, action, uid));
        new PaymentSafetyConfig(getContext()).setCheckAppNeeded(true);
    }

    /**
     * Updates the payment app list, then the IafdDbManagerCN records, then the preload app column.
     * Only for newly added packages does it also add the package to the doze allow list. A
     * NullPointerException in any step is logged and skips the steps after it.
     */
    private void notifyPackageChanged(String packageName, String action, int uid) {
        try {
            new PaymentAppManager(getContext()).onPackageChanged(packageName, action, uid);
            new IafdDbManagerCN(getContext()).onPackageChanged(packageName, action, uid);
            if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                new DozeAllowListManager(getContext()).addAppToAllowList(packageName);
            }
            new PreloadAppRepo(getContext()).updatePreloadAppColumn(packageName, action, uid);
        } catch (NullPointerException e) {
            Log.e(TAG, "ON_PKG_CHANGED_METHOD_NAME", e);
        }
    }

    /**
     * Read-and-clear: the first call after the flag is set reports true and resets it, so a second
     * call reports false until something sets the flag again.
     */
    public final void queryNeedCheckApp(Bundle outPayload) {
        PaymentSafetyConfig config = new PaymentSafetyConfig(getContext());
        outPayload.putBoolean("need_check_app", config.isCheckAppNeeded());
        config.setCheckAppNeeded(false);
    }

    /**
     * The intent is pinned to this app's package so the scan action resolves to the payment scan
     * service. The caller's extras are copied onto it because that service stops itself when
     * pkg_name is missing.
     */
    public final void startScanService(Bundle extras) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_SCAN_FOR_PAYMENT");
        intent.setPackage("com.samsung.android.sm_cn");
        if (extras != null) {
            intent.putExtras(extras);
        }
        getContext().startService(intent);
    }

    public boolean onCreate() {
        return true;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uriMatcher.match(uri) != 1) {
            return null;
        }
        return makeImportantComponentCursor();
    }

    /**
     * Builds one row per package/activity pair. Both resource arrays are read by the same index,
     * so the activity array needs at least as many entries as the package array. An entry
     * containing commas yields one row per non-empty piece: "a,,b" gives rows (pkg,a) and (pkg,b).
     * An entry without commas is added as it is, even when empty.
     */
    public final Cursor makeImportantComponentCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"pkg", "activity_name"});
        String[] packages = getContext().getResources().getStringArray(R.array.payment_important_app_list);
        String[] activities = getContext().getResources().getStringArray(R.array.payment_important_app_activity_list);
        for (int i = 0; i < packages.length; i++) {
            String pkg = packages[i];
            String activity = activities[i];
            if (activity.contains(",")) {
                for (String act : activity.split(",")) {
                    if (!TextUtils.isEmpty(act)) {
                        cursor.addRow(new Object[]{pkg, act});
                    }
                }
            } else {
                cursor.addRow(new Object[]{pkg, activity});
            }
        }
        Log.i(TAG, "makeImportantComponentCursor list size " + cursor.getCount());
        return cursor;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
