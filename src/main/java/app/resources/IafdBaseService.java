/*
 * Handles start requests carrying the third-party app error action by logging the integer "type"
 * extra as an event and dispatching on it. Type 34 opens a generic error dialog, type 19 checks
 * the WebView package before opening a dialog for the crashed app, and any other type goes to the
 * subclass hook handleOtherError. Every dialog is an activity started with an intent built by
 * createErrorDialogIntent.
 */
package app.resources;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import logging.EventLogger;

public abstract class IafdBaseService extends Service {
    /**
     * Subclass hook for every type other than 34 and 19, including -1 when the "type" extra is
     * missing. The type is passed in already read, so the hook need not parse the intent again.
     */
    public abstract void handleOtherError(Intent intent, int dialogType);

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Returning null rejects binding, so this service works only through start requests.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleThirdAppError(intent);
        // A killed service is not restarted until a new start intent arrives.
        return START_NOT_STICKY;
    }

    public void handleThirdAppError(Intent intent) {
        // Intents with any other action do nothing, but onStartCommand still returns
        // START_NOT_STICKY for them.
        if ("com.samsung.android.sm.ACTION_START_THIRD_APP_ERROR_DIALOG".equals(intent.getAction())) {
            int dialogType = getDialogType(intent);
            // The event is logged before the branch, so every type is recorded, including unknown
            // ones; type 19 is sent as the string "19".
            EventLogger.sendEventLog(getApplicationContext(), getString(IafdResourceIds.screenID_IAFD_Dialog), getString(IafdResourceIds.eventID_IAFD_ErrorType), String.valueOf(dialogType));
            if (dialogType == 34) {
                startErrorDialog();
            } else if (dialogType == 19) {
                handleWebViewError(intent);
            } else {
                handleOtherError(intent, dialogType);
            }
        }
    }

    public final int getDialogType(Intent intent) {
        return intent.getIntExtra("type", -1);
    }

    /**
     * Returns true only when the dialog activity was started; each failed check logs and returns
     * false.
     */
    public boolean handleWebViewError(Intent intent) {
        PackageInfo packageInfoForIntent = getPackageInfoForIntent(intent);
        if (packageInfoForIntent == null) {
            Log.e("Dc.IafdService", "packageInfo is null");
            return false;
        }
        Log.i("Dc.IafdService", "handleWebView error");
        // The user id defaults to 0 when the extra is absent, matching getPackageInfoForIntent.
        int userId = intent.getIntExtra("userId", 0);
        PackageInfo webViewInfo;
        try {
            webViewInfo = PackageManagerWrapper.getPackageInfoAsUser(getApplicationContext(), "com.google.android.webview", PackageManager.GET_META_DATA, userId);
        } catch (NoSuchMethodError | SecurityException e) {
            Log.e("Dc.IafdService", "get GOOGLE_WEB_VIEW_PACKAGE pkg info error ", e);
            return false;
        }
        if (webViewInfo == null) {
            Log.i("Dc.IafdService", "webview webViewPkgInfo is null");
            return false;
        }
        Log.i("Dc.IafdService", "webview version " + webViewInfo.getLongVersionCode());
        // Only an updated system WebView is handled here
        if ((webViewInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
            Log.e("Dc.IafdService", "it should not happend, need contact fw team to check more");
            return false;
        }
        // Dialog type 1 carries the crashed app's package name and version code, not the
        // WebView's.
        startActivity(createErrorDialogIntent(1, packageInfoForIntent.packageName, userId, packageInfoForIntent.getLongVersionCode()));
        return true;
    }

    public PackageInfo getPackageInfoForIntent(Intent intent) {
        return PackageManagerWrapper.getPackageInfoAsUser(getApplicationContext(), intent.getStringExtra("pkgName"), PackageManager.GET_META_DATA, intent.getIntExtra("userId", 0));
    }

    public final void startErrorDialog() {
        // Type 4 needs no app details, so it gets an empty package name, user 0 and version -1.
        startActivity(createErrorDialogIntent(4, "", 0, -1L));
    }

    public Intent createErrorDialogIntent(int dialogType, String packageName, int userId, long versionCode) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_APP_ERROR_DIALOG");
        // setPackage keeps the intent inside this app. FLAG_ACTIVITY_NEW_TASK is required to start
        // an activity from a Service context. With CLEAR_TOP, if the dialog activity is already in
        // the task, the activities above it are closed and the intent goes to that instance.
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("dialogType", dialogType);
        intent.putExtra("pkgName", packageName);
        intent.putExtra("userId", userId);
        intent.putExtra("versionCode", versionCode);
        return intent;
    }
}
