/*
 * Shows the error detail screen for one third-party app. It is reached from a URI carrying the
 * package, user, version code and update flag, or from extras for in-app launches. onCreate first
 * broadcasts a request to close the error dialog, then fills the inherited fields, sets up the
 * views and attaches a single detail fragment. Loading runs on TaskRunner: loadData hands a lookup
 * record to ThirdAppErrorLoader, and its callback is moved to the UI thread before the views are
 * updated.
 */
package com.samsung.android.sm.apphealthchecker.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm.apphealthchecker.data.ThirdAppErrorData;
import com.samsung.android.sm.apphealthchecker.loader.ThirdAppErrorLoader;
import com.samsung.android.sm.appmanagement.AppManagementBaseActivity;
import app.context.AppContextHolder;
import app.util5.TaskRunner;
import com.samsung.android.sm.core.data.DataHelper;
import app.logging4.SaLogger;
import com.samsung.android.sm_cn.R;

public class ThirdAppErrorDetailActivity extends AppManagementBaseActivity {

    private ThirdAppErrorLoader loader;

    private ThirdAppErrorDetailFragment fragment;

    /**
     * A null URI finishes the activity. Otherwise userId and versionCode must be present and
     * numeric, or valueOf throws NumberFormatException.
     */
    private void parseIntentUri(Uri uri) {
        if (uri == null) {
            finish();
            return;
        }
        pkgName = uri.getQueryParameter("pkgName");
        userId = Integer.valueOf(uri.getQueryParameter("userId"));
        versionCode = Long.valueOf(uri.getQueryParameter("versionCode"));
        hasUpdate = uri.getBooleanQueryParameter("hasUpdate", false);
        // Marks an external launch, the opposite of the extras path in onCreate.
        isInternalLaunch = false;
    }

    private void onDataLoaded(ThirdAppErrorData data) {
        // The loader is started from a TaskRunner task, so view updates are posted back to the UI
        // thread.
        runOnUiThread(() -> updateData(data));
    }

    private void updateData(ThirdAppErrorData data) {
        // If the launch claimed an update but the loaded data shows none, the header is redrawn
        // before hasUpdate is overwritten.
        if (hasUpdate && !data.isUpdateAvailable()) {
            fragment.updateHeader();
        }
        hasUpdate = data.isUpdateAvailable();
        updateViews();
    }

    private void loadData(boolean forceRefresh) {
        if (forceRefresh) {
            // Only forced refreshes show the loading state.
            showLoading();
        }

        loader = new ThirdAppErrorLoader(AppContextHolder.getInstance());
        ThirdAppErrorData data = new ThirdAppErrorData(pkgName, userId, versionCode);
        // Each call creates a new loader. The record carries only the package, user and version
        // code.
        loader.load(data, this::onDataLoaded);
    }

    private Bundle buildArguments() {
        Bundle arguments = new Bundle();
        arguments.putString("pkgName", pkgName);
        arguments.putInt("userId", userId);
        return arguments;
    }

    private void sendCloseDialog() {
        Log.i("ThirdAppErrorDetailActivity", "closeDialog");
        Intent intent = new Intent("com.samsung.android.sm.action_close_third_error_dialog");
        intent.setPackage(DataHelper.getSmPackageName());
        sendBroadcast(intent);
    }

    private void setupView() {
        setTitle(getString(R.string.app_health_checker_app_error_detail_title));
        initViews();
    }

    @Override
    protected void startLoading(boolean forceRefresh) {
        TaskRunner runner = TaskRunner.getInstance();
        runner.execute(() -> loadData(forceRefresh));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent before the intent is checked, so the error dialog is asked to close even when this
        // launch is then rejected.
        sendCloseDialog();
        Intent intent = getIntent();
        if (intent == null) {
            Log.i("ThirdAppErrorDetailActivity", "intent is not valid");
            finish();
            return;
        }

        Uri data = intent.getData();
        if (data != null) {
            parseIntentUri(data);
            if (hasUpdate) {
                SaLogger.insertEventLog(getString(R.string.screenID_IAFDDetail), getString(R.string.event_goErrorDetailWithUpdate));
            } else {
                SaLogger.insertEventLog(getString(R.string.screenID_IAFDDetail), getString(R.string.event_goErrorDetailWithOutUpdate));
            }
        } else {
            pkgName = intent.getStringExtra("pkgName");
            userId = intent.getIntExtra("userId", 0);
            isInternalLaunch = true;
        }
        Log.i("ThirdAppErrorDetailActivity", "pkgName : " + pkgName);

        setupView();

        FragmentManager fragmentManager = getSupportFragmentManager();
        String fragmentTag = ThirdAppErrorDetailFragment.class.getSimpleName();
        // After recreation the fragment manager restores the fragment under this tag, so a second
        // copy is not added.
        fragment = (ThirdAppErrorDetailFragment) fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new ThirdAppErrorDetailFragment();
            fragment.setArguments(buildArguments());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_frame, fragment, fragmentTag);
            transaction.commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("ThirdAppErrorDetailActivity", "onNewIntent ");
        sendCloseDialog();

        if (fragment != null) {
            Uri data = intent.getData();
            parseIntentUri(data);
            // The existing fragment gets new arguments and reloads instead of being replaced.
            fragment.setArguments(buildArguments());
            fragment.loadData();
        }
    }
}
