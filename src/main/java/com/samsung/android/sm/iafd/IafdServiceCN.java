/*
 * App-error service that extends IafdBaseService with a per-package crash history, update checks
 * and scheduling of incompatible-app database updates. handleOtherError stores or updates the
 * AppErrorData record and stops early for apps that keep crashing. Otherwise it runs an update
 * check, or skips it, and then calls showDialog, which picks a dialog type, logs it and starts the
 * dialog intent. handleThirdAppError handles three custom actions that fetch the incompatible-app
 * database, schedule the next fetch, or turn the check off. Any other action goes to the base
 * class.
 */
package com.samsung.android.sm.iafd;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.samsung.android.sm.iafd.data.AppErrorData;

import app.resources.IafdResourceIds;

import app.resources.IafdBaseService;

import app.resources.IafdCore;

import dortabex.IncompatibleAppDbManager;

import fenlevex.IafdDbManagerCN;

import app.incompatible.IncompatibleAppLogger;

import update.check.UpdateCheckUtils;

import update.check.UpdateCheckListener;

import incompat.util.IncompatibleAppUtils;

import logging.EventLogger;

public class IafdServiceCN extends IafdBaseService {

    /**
     * Intents with no resolvable PackageInfo are ignored.
     */
    @Override
    public void handleOtherError(Intent intent, int retCode) {
        PackageInfo packageInfo = getPackageInfoForIntent(intent);
        if (packageInfo == null) return;

        int userId = intent.getIntExtra("userId", 0);
        boolean isRepeatCrash = intent.getBooleanExtra("repeat", false);
        String errorStack = intent.getStringExtra("error_stack");
        String tagName = intent.getStringExtra("component");
        Log.i("Dc.IafdService", "handleAppError, pkgName : " + packageInfo.packageName +
                ", userId : " + userId + ", errorType : " + retCode + ", repeat : " + isRepeatCrash + " component : " + tagName + "errorStack: " + errorStack);
        IafdDbManagerCN dbManager = new IafdDbManagerCN(getApplicationContext());
        // Looks up the stored record by package, user id and long version code, so a new app
        // version starts a new record.
        AppErrorData appErrorData = dbManager.queryAppError(packageInfo.packageName, userId, packageInfo.getLongVersionCode());
        EventLogger.logEvent(getApplicationContext(), getString(IafdResourceIds.screenID_IAFD_Dialog), getString(IafdResourceIds.event_triggerIAFD), packageInfo.packageName);

        String applabel = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
        long lastLogTime;
        // A first crash creates the record and sends an incompatible-app report; lastLogTime then
        // equals the new record's detect time.
        if (appErrorData == null) {
            appErrorData = new AppErrorData(packageInfo.packageName, userId, packageInfo.getLongVersionCode(), packageInfo.versionName, retCode, System.currentTimeMillis(), 0, 1);
            new IncompatibleAppLogger(getApplicationContext()).reportIncompatibleApp(appErrorData, errorStack, tagName, applabel);
            EventLogger.logEvent(getApplicationContext(), getString(IafdResourceIds.screenID_IAFD_Dialog), getString(IafdResourceIds.event_triggerIAFDNewCrashApp), packageInfo.packageName+","+applabel+","+packageInfo.getLongVersionCode()+","+packageInfo.versionName);
            lastLogTime = appErrorData.getDetectTime();
        } else {
            // For a known record, lastLogTime keeps the previous detect time before it is
            // restamped, and the clean-data size is raised by 1 on each crash.
            lastLogTime = appErrorData.getDetectTime();
            appErrorData.setCleanDataSize(appErrorData.getCleanDataSize() + 1);
            appErrorData.setDetectTime(System.currentTimeMillis());
        }
        dbManager.insertAppError(appErrorData);
        dbManager.updateCrashCount(packageInfo);

        // Stops once clean-data count is above 0 and clean-data size minus 1 exceeds 5, i.e. size
        // 7 or more. For example, a size of 6 goes on to the dialog, while 7 returns here.
        if (appErrorData.getCleanDataCount() > 0 && (appErrorData.getCleanDataSize() - 1) > 5) {
            // The app is added to the incompatible-app database only when this crash came less
            // than 86400000 ms, one day, after the previous one.
            if ((appErrorData.getDetectTime() - lastLogTime) < 86400000L) {
                new IncompatibleAppDbManager(getApplicationContext()).addIncompatibleAppInfo(packageInfo.packageName, packageInfo.getLongVersionCode(), packageInfo.versionName);
            }
            Log.e("Dc.IafdService", "app error more than 5 times.  just return");
            EventLogger.logEvent(getApplicationContext(), getString(IafdResourceIds.screenID_IAFD_Dialog), getString(IafdResourceIds.event_triggerIAFDMoreThan5), packageInfo.packageName);
            return;
        }
        AppErrorData finalAppErrorData = appErrorData;
        String finalApplabel = applabel;
        // The update result reaches showDialog through the listener; with checking off, the dialog
        // is shown at once, with no new version.
        if (IafdCore.isCheckNeeded()) {
            UpdateCheckUtils.checkUpdateAsync(packageInfo.packageName, packageInfo.getLongVersionCode(), new UpdateCheckListener() {

                // Called on the main thread through the Handler below
                private void showDialogOnMain(AppErrorData appErrorData, boolean isNewVersionAppExists, boolean newVersionAppSeemsGood, String applabel) {
                    showDialog(appErrorData, isNewVersionAppExists, newVersionAppSeemsGood, applabel);
                }

                @Override
                public void onResult(int internalStatus, long newVersionCode, String newVersionName, String errorMessage) {
                    boolean isNewVersionAppExists = false;
                    boolean newVersionAppSeemsGood = false;
                    // Status 2 is the only value treated as "a newer version exists".
                    if (internalStatus == 2) {
                        isNewVersionAppExists = true;

                        // The new version code and name are stored in the lastCleanTime and
                        // appLabel fields, and showDialog reads them back into the
                        // "newVersionCode" and "newVersionName" extras.
                        finalAppErrorData.setLastCleanTime(newVersionCode);
                        finalAppErrorData.setAppLabel(newVersionName);
                        AppErrorData appIncompatibleData = new IncompatibleAppDbManager(getApplicationContext()).queryAppErrorData(finalAppErrorData.getPackageName());
                        if (appIncompatibleData != null) {
                            // Example: good 120, bad 100, this 95, new 130 gives a good new
                            // version; with this at 105, or good at 0, it does not.
                            long newVerCode = newVersionCode;
                            long goodVerCode = appIncompatibleData.getLastCleanTime();
                            long badVerCode = appIncompatibleData.getVersionCode();
                            long thisVerCode = finalAppErrorData.getVersionCode();

                            Log.i("Dc.IafdService", "newVersionCode: " + newVerCode + ", goodVersion: " + goodVerCode
                                    + ", serverBadVersion: " + badVerCode
                                    + ", curVersion: " + thisVerCode);
                            // The new version seems good when:
                            // 1. A good version is known
                            // 2. The new version >= the good version
                            // 3. This version <= the bad version
                            if (goodVerCode > 0 && newVerCode >= goodVerCode
                                    && thisVerCode <= badVerCode) {
                                newVersionAppSeemsGood = true;
                            }
                        }
                    }

                    // Update UI on UI thread
                    final boolean finalIsNewVersionAppExists = isNewVersionAppExists;
                    final boolean finalNewVersionAppSeemsGood = newVersionAppSeemsGood;
                    // showDialog starts an activity, so it is posted to the main looper whichever
                    // thread delivers onResult.
                    new Handler(Looper.getMainLooper()).post(() -> showDialogOnMain(finalAppErrorData, finalIsNewVersionAppExists, finalNewVersionAppSeemsGood, finalApplabel));
                }
            });
        } else {
            Log.i("Dc.IafdService", " incompatible app check doesn't enable, so skip update check");
            showDialog(finalAppErrorData, false, false, finalApplabel);
        }
    }

    /**
     * The update action fetches the database and schedules a result check 600000 ms (10 minutes)
     * later; the result action schedules the next update through nextCheckTime.
     */
    @Override
    public void handleThirdAppError(Intent intent) {
        String action = intent.getAction();
        if ("com.samsung.android.sm.ACTION_UPDATE_APP_INCOMPATIBLE_INFO_DB".equals(action)) {
            new IncompatibleAppDbManager(getApplicationContext()).fetchIncompatibleAppInfo();
            IncompatibleAppUtils.scheduleCheckResultAlarm(System.currentTimeMillis() + 600000);
        } else if ("com.samsung.android.sm.ACTION_CHECK_UPDATE_APP_INCOMPATIBLE_INFO_DB_RESULT".equals(action)) {
            IncompatibleAppUtils.scheduleUpdateAlarm(nextCheckTime(new IncompatibleAppDbManager(getApplicationContext()).isDbRecentlyUpdated()));
        } else if ("com.samsung.android.sm.ACTION_DISABLE_INCOMPATIBLE_APP_CHECK".equals(action)) {
            new IncompatibleAppDbManager(getApplicationContext()).disableIncompatibleAppCheckAsync();
            new IncompatibleAppLogger(getApplicationContext()).sendStatusEvent(false);
        } else {
            super.handleThirdAppError(intent);
        }
    }

    /**
     * Logs whether the base class handled the WebView error, and returns its result unchanged.
     */
    @Override
    public boolean handleWebViewError(Intent intent) {
        if (super.handleWebViewError(intent)) {
            EventLogger.logEvent(getApplicationContext(), getString(IafdResourceIds.screenID_IAFD_Dialog), getString(IafdResourceIds.event_triggerIAFDWithWebViewError));
            return true;
        } else {
            EventLogger.logEvent(getApplicationContext(), getString(IafdResourceIds.screenID_IAFD_Dialog), getString(IafdResourceIds.event_triggerIAFDWithWebViewErrorNoUpdate));
            return false;
        }
    }

    /**
     * After a recent update, the next check comes in 604800000 ms (7 days), passed through
     * randomizeAlarmTime; otherwise it comes in 86400000 ms (1 day), with no randomizing.
     */
    public final long nextCheckTime(boolean wasUpdated) {
        if (wasUpdated) {
            return IncompatibleAppUtils.randomizeAlarmTime(System.currentTimeMillis() + 604800000);
        }
        return System.currentTimeMillis() + 86400000;
    }

    /**
     * Types 5, 2 and 6 each have their own event; any other type, including 3, uses the "go it"
     * dialog event.
     */
    public final String getDialogEventId(int dialogType) {
        int eventId = dialogType == 5 ? IafdResourceIds.event_showIAFDWithUpdate :
                ((dialogType == 2) ? IafdResourceIds.event_showClearCacheDialog :
                        ((dialogType == 6) ? IafdResourceIds.event_showIAFDWithGoodUpdate : IafdResourceIds.event_showGoItDialog));
        return getString(eventId);
    }

    public final void showDialog(AppErrorData appErrorData, boolean isNewVersionAppExists, boolean newVersionAppSeemsGood, String applabel) {
        // 6 means a new version that seems good, 5 a new version, 3 no new version with a
        // clean-data count above 0, and 2 anything else.
        int dialogType = isNewVersionAppExists ? (newVersionAppSeemsGood ? 6 : 5) : (appErrorData.getCleanDataCount() > 0 ? 3 : 2);
        EventLogger.logEvent(getApplicationContext(), getString(IafdResourceIds.screenID_IAFD_Dialog), getDialogEventId(dialogType), appErrorData.getPackageName()+","+applabel);
        Intent intent = createErrorDialogIntent(dialogType, appErrorData.getPackageName(), appErrorData.getUid(), appErrorData.getVersionCode());
        intent.putExtra("appName", applabel);
        if (isNewVersionAppExists) {
            intent.putExtra("newVersionCode", appErrorData.getLastCleanTime());
            intent.putExtra("newVersionName", appErrorData.getAppLabel());
        }
        startActivity(intent);
    }
}
