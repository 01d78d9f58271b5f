/*
 * Shows the error details of one installed package and lets the base activity refresh its update
 * state. On create it broadcasts a request to close the error dialog. It then fills the inherited
 * pkgName, userId, versionCode and hasUpdate either from the data Uri's query parameters or, when
 * there is no Uri, from extras, logs an entry event and hosts one AppErrorDetailFragment under its
 * class simple name. When the base class reports an update state change, loading runs on a
 * TaskRunner thread, the repository checks the app's status, and the result is posted back to the
 * UI thread to refresh the header and the uninstall button. onNewIntent reuses the same parsing
 * and pushes fresh arguments into the existing fragment.
 */
package com.samsung.android.sm.iafd.ui.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.sm_cn.R;

import app.appdetail.AppManageBaseActivity;

import app.apperror.AppErrorRepository;

import app.logging4.SaLogger;
import util.request.SettingsIntents;
import app.context.AppContextHolder;
import app.util3.TaskRunner;

public class AppErrorDetailActivity extends AppManageBaseActivity {
    private static final String TAG = "AppErrorDetailActivity";
    /**
     * A new repository is created on every load; the field only keeps the latest one.
     */
    private AppErrorRepository mAppErrorLoader;
    /**
     * Kept so that onDataLoaded and onNewIntent can reach the fragment that is hosted in
     * content_frame.
     */
    private AppErrorDetailFragment detailFragment;

    /**
     * Sets the title and initializes the views.
     */
    private void initTitle() {
        setTitle(getString(R.string.app_health_checker_app_error_detail_title));
        initViews();
    }

    /**
     * Called when app error data is delivered to the UI thread.
     */
    private void onDataLoaded(AppErrorData newItem) {
        // The header is refreshed only on a true-to-false change: if hasUpdate was true and the
        // new item is not reportable, it is redrawn, while true then true leaves it alone.
        // hasUpdate then mirrors isReportable for the next delivery.
        if (hasUpdate && !newItem.isReportable()) {
            detailFragment.updateHeader();
        }
        hasUpdate = newItem.isReportable();
        // Runs after hasUpdate has been reassigned, so it sees the new value.
        updateUninstallButton();
    }

    /**
     * Loads app error data, refreshing the version code first if requested.
     *
     * @param isUpdate true if the version code has to be reloaded
     */
    private void loadAppErrorData(boolean isUpdate) {
        if (isUpdate) {
            // Runs before the item is built, so any change it makes to versionCode is carried into
            // initItem.
            loadVersionCode();
        }
        mAppErrorLoader = new AppErrorRepository(AppContextHolder.getAppContext());
        AppErrorData initItem = new AppErrorData(pkgName, userId, versionCode);

        // The callback is routed through postDataToUi so that onDataLoaded touches views only on
        // the UI thread.
        mAppErrorLoader.checkAppStatus(initItem, appErrorData -> postDataToUi(appErrorData));
    }

    /**
     * Sends a broadcast asking the error dialog to close.
     */
    private void sendCloseDialogBroadcast() {
        Log.i(TAG, "closeDialog");
        Intent intent = new Intent("com.samsung.android.sm.action_close_third_error_dialog");
        // Limits delivery to the single package returned by SettingsIntents.getPackageName().
        intent.setPackage(SettingsIntents.getPackageName());
        sendBroadcast(intent);
    }

    /**
     * The keys "pkgName" and "userId" must match the ones read in
     * AppErrorDetailFragment.loadArguments.
     */
    private Bundle createFragmentArguments() {
        Bundle args = new Bundle();
        args.putString("pkgName", pkgName);
        args.putInt("userId", userId);
        return args;
    }

    /**
     * Extracts pkgName, userId, versionCode, and hasUpdate from the intent Uri.
     */
    private void parseIntentUri(Uri uri) {
        if (uri == null) {
            finish();
            return;
        }
        pkgName = uri.getQueryParameter("pkgName");
        // A missing or non-numeric userId or versionCode makes valueOf throw
        // NumberFormatException; for example "?pkgName=a&userId=0&versionCode=12" gives userId 0
        // and versionCode 12.
        userId = Integer.valueOf(uri.getQueryParameter("userId"));
        versionCode = Long.valueOf(uri.getQueryParameter("versionCode"));
        // Absent means false, and as in android.net.Uri, a value of "false" or "0" also reads as
        // false; any other value reads as true.
        hasUpdate = uri.getBooleanQueryParameter("hasUpdate", false);

        fromBroadcastIntent = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Close the error dialog if currently showing.
        sendCloseDialogBroadcast();

        // Validate intent and extract parameters.
        Intent intent = getIntent();
        // Stops before any views or fragment are set up.
        if (intent == null) {
            Log.i(TAG, "intent is not valid");
            finish();
            return;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            parseIntentUri(uri);

            // Log the entry event depending on whether an update is available.
            if (hasUpdate) {
                SaLogger.insertEventLog(getString(R.string.screenID_IAFDDetail),
                        getString(R.string.event_goErrorDetailWithUpdate));
            } else {
                SaLogger.insertEventLog(getString(R.string.screenID_IAFDDetail),
                        getString(R.string.event_goErrorDetailWithOutUpdate));
            }
        } else {
            // Without a Uri, versionCode and hasUpdate keep their current values and userId
            // defaults to 0; a null pkgName makes the fragment finish the activity in
            // loadArguments.
            pkgName = intent.getStringExtra("pkgName");
            userId = intent.getIntExtra("userId", 0);
            fromBroadcastIntent = true;
        }
        Log.i(TAG, "pkgName : " + pkgName);
        initTitle();

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment under this tag, so it is
        // looked up first and a second copy is not added.
        detailFragment = (AppErrorDetailFragment) fm.findFragmentByTag(AppErrorDetailFragment.class.getSimpleName());
        if (detailFragment == null) {
            detailFragment = new AppErrorDetailFragment();
            detailFragment.setArguments(createFragmentArguments());
            fm.beginTransaction()
                    .add(R.id.content_frame, detailFragment, AppErrorDetailFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent ");

        // Close the error dialog if currently showing.
        sendCloseDialogBroadcast();

        // Update the fragment with new intent data.
        if (detailFragment != null) {
            // This is the same Uri-or-extras split as in onCreate, but entry events are not logged
            // here.
            Uri uri = intent.getData();
            if (uri != null) {
                parseIntentUri(uri);
            } else {
                pkgName = intent.getStringExtra("pkgName");
                userId = intent.getIntExtra("userId", 0);
                fromBroadcastIntent = true;
            }
            // The new arguments are re-read at once, which refreshes the header and the records
            // for the new package.
            detailFragment.setArguments(createFragmentArguments());
            detailFragment.loadArguments();
        }
    }

    /**
     * Posts the loaded item to the UI thread.
     */
    private void postDataToUi(AppErrorData item) {
        // runOnUiThread runs the action immediately when already on the UI thread and otherwise
        // posts it.
        runOnUiThread(() -> onDataLoaded(item));
    }

    @Override
    protected void onUpdateStateChanged(boolean isUpdate) {
        // The load runs on the TaskRunner so the repository check stays off the main thread.
        TaskRunner.getInstance().execute(() -> loadAppErrorData(isUpdate));
    }

    @Override
    protected boolean hasLaunchIntent() {
        return true;
    }
}
