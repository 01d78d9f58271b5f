/*
 * Acts as an entry point through its call method only, because query, insert, update, delete and
 * getType are stubs that return null or 0. The method string picks the action: it forwards a check
 * request to PaymentAppManager, reads and then clears a "need check app" flag, re-arms that flag,
 * returns the important-app list from resources, or passes package-change and user-action bundles
 * to a background TaskRunner. The flag lives in a private SharedPreferences file and defaults to
 * true. After each read it is cleared, and only setNeedCheckAppCommand sets it back to true.
 */
package com.samsung.android.sm.security.payment.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.sm_cn.R;

import app.logging4.SaLogger;

import java.util.ArrayList;
import java.util.Collections;

import app.util3.TaskRunner;

import app.payment.PaymentAppManager;

import app.almetia.IafdManager;

public class PaymentProvider extends ContentProvider {
    /**
     * Bundle keys read from the caller's extras for onPkgChanged.
     */
    private static final String METHOD_PACKAGE_NAME = "pkg_name";
    private static final String METHOD_ACTION = "action";
    private static final String METHOD_UID = "uid";
    /**
     * Method names that call compares exactly; any other name does nothing and returns null.
     */
    private static final String DISPATCH_METHOD_NAME = "startCheck";
    private static final String IS_NEED_CHECK_APP_METHOD_NAME = "isNeedCheckAppCommand";
    private static final String SET_NEED_CHECK_APP_METHOD_NAME = "setNeedCheckAppCommand";
    private static final String GET_IMPORTANT_LIST_METHOD_NAME = "getImportantList";
    private static final String ON_PKG_CHANGED_METHOD_NAME = "onPkgChanged";
    private static final String ON_USER_ACTION_METHOD_NAME = "onUserAction";
    private static final String TAG = "PaymentProvider";
    private static final String KEY_IMPORTANT_LIST = "important_list";
    /**
     * The preference file and key that hold the one-shot check flag.
     */
    private static final String PREF_NAME = "payment_config_uri";
    private static final String KEY_NEED_CHECK_APP = "need_check_app";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

    private boolean isNeedCheckApp() {
        // Defaults to true, so the first isNeedCheckAppCommand after the preferences are created
        // reports true.
        return getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_NEED_CHECK_APP, true);
    }

    private void setNeedCheckApp(final boolean needCheckApp) {
        SharedPreferences pref = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_NEED_CHECK_APP, needCheckApp);
        // apply writes to disk asynchronously but updates the in-memory value at once, so the next
        // read in this process already sees it.
        editor.apply();
    }

    @Override
    public Bundle call(final String method, final String arg, final Bundle bundle) {
        Log.i(TAG, "bundle call : " + method);
        // Stays null for every method except the two that return data.
        Bundle bundleOut = null;
        if (DISPATCH_METHOD_NAME.equals(method)) {
            // Forwards the caller's bundle unchanged, including a null one.
            PaymentAppManager.getInstance(getContext()).sendCheckMessage(bundle);
        } else if (IS_NEED_CHECK_APP_METHOD_NAME.equals(method)) {
            bundleOut = new Bundle();
            bundleOut.putBoolean(KEY_NEED_CHECK_APP, isNeedCheckApp());
            // Read then cleared. For example, on fresh preferences the first query returns true
            // and the second returns false, until setNeedCheckAppCommand re-arms the flag.
            setNeedCheckApp(false);
        } else if (SET_NEED_CHECK_APP_METHOD_NAME.equals(method)) {
            setNeedCheckApp(true);
        } else if (GET_IMPORTANT_LIST_METHOD_NAME.equals(method)) {
            // The resource array is copied into an ArrayList because Bundle.putStringArrayList
            // takes that type.
            String[] list = getContext().getResources().getStringArray(R.array.payment_important_app_list);
            ArrayList<String> importantList = new ArrayList<>(list.length);
            Collections.addAll(importantList, list);

            bundleOut = new Bundle();
            bundleOut.putStringArrayList(KEY_IMPORTANT_LIST, importantList);
        } else if (ON_PKG_CHANGED_METHOD_NAME.equals(method)) {
            if (bundle != null) {
                String pkgName = bundle.getString(METHOD_PACKAGE_NAME);
                // A missing or empty package name returns null without scheduling any work.
                if (pkgName == null || TextUtils.isEmpty(pkgName)) {
                    return null;
                }
                String action = bundle.getString(METHOD_ACTION);
                // getInt yields 0 when the caller supplied no uid.
                int uid = bundle.getInt(METHOD_UID);
                Log.i(TAG, "onPkgChanged action = " + action);
                Log.i(TAG, "onPkgChanged pkgName= " + pkgName + ", uid = " + uid);
                // The work runs on the TaskRunner, so call returns null immediately and never
                // reports the outcome to the caller.
                TaskRunner.getInstance().execute(() -> PaymentProvider.this.onPackageChanged(pkgName, action, uid));
            }
        } else if (ON_USER_ACTION_METHOD_NAME.equals(method)) {
            if (bundle != null) {
                TaskRunner.getInstance().execute(() -> PaymentProvider.this.onUserAction(bundle));
            }
        }
        return bundleOut;
    }

    private void onUserAction(final Bundle bundle) {
        PaymentAppManager.getInstance(getContext()).onUserAction(bundle);
    }

    private void onPackageChanged(final String pkgName, final String action, final int uid) {
        try {
            // Both managers are told in this order. A NullPointerException in the first skips the
            // second and the broadcast below.
            PaymentAppManager.getInstance(getContext()).onPackageChanged(pkgName, action, uid);
            IafdManager.getInstance(getContext()).onPackageChanged(pkgName, action, uid);
            // check whether we receive the first installed StorageMgr
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) && "com.samsung.android.sm.storagemanager".equals(pkgName)) {
                Intent intentSms = new Intent("com.samsung.android.sm.storagemanager.action_installed");
                intentSms.setPackage("com.samsung.android.sm.storagemanager");
                // Addressed to that one package, and FLAG_INCLUDE_STOPPED_PACKAGES lets it reach
                // the app even while it is in the stopped state.
                intentSms.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                getContext().sendBroadcast(intentSms);
                SaLogger.insertEventLog(getContext().getString(R.string.screen_StorageDeepClearApps),
                        getContext().getString(R.string.event_PluginPkgInstalled));
            }
        } catch (NullPointerException e) {
            // The exception is only logged, so it never escapes the background task.
            Log.e(TAG, "ON_PKG_CHANGED_METHOD_NAME", e);
        }
    }
}
