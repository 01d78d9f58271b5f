/*
 * Screen for an app that hit an error: it dismisses the separate error dialog, reads the package
 * and user, shows a PackageInfoFragment for them and offers two bottom buttons. The positive
 * button opens a store product page when an update exists, otherwise it starts an uninstall for
 * that user. The negative button first clears the app's cache, then turns into an "open app"
 * button once a launch intent is found. The package and user come from a data URI or from extras.
 * A package-removed receiver, registered in onCreate and unregistered in onDestroy, reacts when
 * that package is replaced or removed.
 */
package com.samsung.android.sm.iafd.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.fragment.app.FragmentTransaction;

import logging.EventLogger;
import app.dorlero.PackageInfoFragment;
import app.resources.IafdResourceIds;
import app.resources.ViewIds;
import app.ui.CollapsibleToolbarActivity;

import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

public class AppErrorDetailActivity extends CollapsibleToolbarActivity {

    /**
     * Stays -1 unless a data URI supplies versionCode.
     */
    public long versionCode = -1;
    public int userId;
    public String packageName;
    /**
     * Chooses the positive button's role: update through the store when true, uninstall when
     * false.
     */
    public boolean hasUpdate;
    public PackageInfoFragment detailFragment;
    public BroadcastReceiver packageReceiver;
    public Button positiveButton;
    public Button negativeButton;
    public SeslProgressBar checkUpdateProgress;
    public SeslProgressBar clearCacheProgress;
    /**
     * Null until a cache clear succeeds and the package has a launcher entry; while non-null the
     * negative button acts as "open app".
     */
    public Intent launchIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the intent is checked, so the error dialog is dismissed even when this
        // screen finishes at once.
        closeDialog();  // for error-dialog.

        Intent intent = getIntent();
        if (intent == null) {
            Log.i("AppErrorDetailActivity", "intent is not valid");
            finish();
            return;
        }

        setTitle(IafdResourceIds.app_error_detail_title);

        // Two input forms: a data URI with pkgName, userId, versionCode and hasUpdate query
        // parameters, or pkgName and userId extras with userId defaulting to 0 and hasUpdate left
        // false.
        Uri uri = intent.getData();
        if (uri != null) {
            parseIntentData(uri);
            EventLogger.logEvent(this, getString(IafdResourceIds.screenID_IAFDDetail),
                    getString(hasUpdate ? IafdResourceIds.event_goErrorDetailWithUpdate : IafdResourceIds.event_goErrorDetailWithOutUpdate));
        } else {
            packageName = intent.getStringExtra("pkgName");
            userId = intent.getIntExtra("userId", 0);
        }
        // Must follow the parsing above, because updateButtonState reads hasUpdate to label the
        // positive button.
        initViews();

        // Looking up the tag reuses a fragment the manager restored after recreation instead of
        // adding a second copy.
        detailFragment = (PackageInfoFragment) getSupportFragmentManager().findFragmentByTag(PackageInfoFragment.class.getSimpleName());
        if (detailFragment == null) {
            detailFragment = new PackageInfoFragment();
            detailFragment.setArguments(buildFragmentArgs());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(ViewIds.content_frame, detailFragment, PackageInfoFragment.class.getSimpleName());
            transaction.commit();
        }

        Log.i("AppErrorDetailActivity", "pkgName : " + packageName);
        registerPackageReceiver();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i("AppErrorDetailActivity", "onNewIntent ");
        closeDialog();
        // Reuses this screen for another package: it re-reads the target and reloads the fragment.
        // It also puts the negative button back into clear-cache mode, so an open-app state left
        // from the previous package does not carry over.
        if (detailFragment != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                parseIntentData(uri);
            } else {
                packageName = intent.getStringExtra("pkgName");
                userId = intent.getIntExtra("userId", 0);
                // Cleared explicitly because the previous intent may have set it.
                hasUpdate = false;
            }
            detailFragment.setArguments(buildFragmentArgs());
            detailFragment.loadPackageInfo();
            launchIntent = null;
            clearCacheProgress.setVisibility(View.GONE);
            negativeButton.setEnabled(true);
            negativeButton.setAlpha((float) 1.0);
            negativeButton.setText(getString(IafdResourceIds.button_text_clear_cache));
            updateButtonState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (packageReceiver != null) {
                unregisterReceiver(packageReceiver);
            }
        } catch (IllegalStateException e) {
            Log.e("AppErrorDetailActivity", "onDestroy", e);
        }
    }

    public final void parseIntentData(Uri uri) {
        if (uri == null) {
            finish();
            return;
        }

        packageName = uri.getQueryParameter("pkgName");
        // userId and versionCode must be present and numeric; if either is missing or not a
        // number, Integer.valueOf or Long.valueOf throws NumberFormatException. A missing
        // hasUpdate gives false, as does "false" or "0".
        userId = Integer.valueOf(uri.getQueryParameter("userId"));
        versionCode = Long.valueOf(uri.getQueryParameter("versionCode"));
        hasUpdate = uri.getBooleanQueryParameter("hasUpdate", false);
    }

    // close the error dialog.
    public final void closeDialog() {
        Log.i("AppErrorDetailActivity", "closeDialog");
        // setPackage limits delivery to this app; AppErrorDialogActivityCN dismisses its dialog on
        // this action.
        Intent dialogIntent = new Intent("com.samsung.android.sm.action_close_third_error_dialog");
        dialogIntent.setPackage(this.getPackageName());
        sendBroadcast(dialogIntent);
    }

    public final Bundle buildFragmentArgs() {
        Bundle args = new Bundle();
        args.putString("pkgName", packageName);
        args.putInt("userId", userId);
        return args;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies margins to the bottom bar found in initViews so it fits the new configuration.
        adjustBottomButtonMargins(bottomButtonView);
    }

    public final void onPackageRemoved(Intent intent) {
        String action = intent.getAction();
        Log.i("AppErrorDetailActivity", action);
        boolean replacing;
        // Only events for the displayed package count. EXTRA_REPLACING true means the package is
        // being reinstalled, e.g. updated, so the pending update is treated as applied and the
        // positive button becomes uninstall. A plain removal closes the screen.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            String pkgName = intent.getData().getSchemeSpecificPart();
            if (packageName != null && packageName.equals(pkgName)) {
                if (replacing) {
                    hasUpdate = false;
                    positiveButton.setText(IafdResourceIds.uninstall);
                } else {
                    finish();
                }
            }
        }
    }

    public final void registerPackageReceiver() {
        if (packageReceiver == null) {
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onPackageRemoved(intent);
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, and a filter without this scheme would
        // not match them.
        intentFilter.addDataScheme("package");

        registerReceiver(packageReceiver, intentFilter);
    }

    public final Intent createStoreIntent() {
        Intent intent = new Intent();
        // Store deep link with the package name in the path. NEW_TASK lets it start in its own
        // task, and CLEAR_TOP reuses an existing instance of the target screen.
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + packageName + "/?form=popup&source=CSM"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    public void initViews() {
        bottomButtonView = getBottomButton();
        negativeButton = bottomButtonView.findViewById(ViewIds.negative_btn);
        clearCacheProgress = bottomButtonView.findViewById(ViewIds.clear_cache_progress);
        negativeButton.setOnClickListener(v -> onClearCacheClick(v));
        negativeButton.setText(getString(IafdResourceIds.button_text_clear_cache));
        positiveButton = bottomButtonView.findViewById(ViewIds.positive_btn);
        checkUpdateProgress = bottomButtonView.findViewById(ViewIds.check_update_progress);
        positiveButton.setOnClickListener(v -> onPositiveClick(v));
        adjustBottomButtonMargins(bottomButtonView);
        updateButtonState();
    }

    /**
     * Puts the positive button back in its idle state: label from hasUpdate, visible, enabled,
     * with its progress spinner hidden.
     */
    public void updateButtonState() {
        positiveButton.setText(hasUpdate?IafdResourceIds.button_text_update:IafdResourceIds.uninstall);
        positiveButton.setVisibility(View.VISIBLE);
        checkUpdateProgress.setVisibility(View.GONE);
        positiveButton.setEnabled(true);
    }

    private void onPositiveClick(View v) {
        if (hasUpdate) {
            EventLogger.logEvent(this, getString(IafdResourceIds.screenID_IAFDDetail), getString(IafdResourceIds.event_goUpdateAppManageDetail));
            startActivity(createStoreIntent());
        } else {
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
            // Uninstalls only for userId, not for every user, and the request is started as that
            // user through the wrapper.
            intent.putExtra("android.intent.extra.UNINSTALL_ALL_USERS", false);
            intent.putExtra(Intent.EXTRA_USER, UserHandle.of(userId));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PackageManagerWrapper.startActivityAsUser(getApplicationContext(), intent, userId);
        }
    }

    private void onClearCacheClick(View v) {
       // The button's mode is read from its label. The clear-cache label starts a clear, with the
       // spinner shown and the button dimmed, disabled and blank until the callback. Any other
       // label means a successful clear already set launchIntent.
       if(negativeButton.getText().equals(getString(IafdResourceIds.button_text_clear_cache))){
           clearCacheProgress.setVisibility(View.VISIBLE);
           negativeButton.setEnabled(false);
           negativeButton.setAlpha((float) 0.6);
           negativeButton.setText("");
           clearAppCache();
       } else {
           if(launchIntent != null) {
               PackageManagerWrapper.startActivityAsUser(AppErrorDetailActivity.this, launchIntent, userId);
           }
       }
    }

    public final void clearAppCache() {
        // The result handling is posted to the UI thread before any view is touched. On failure a
        // toast is shown and the clear-cache label and full opacity are restored. On success the
        // spinner is hidden and a launch intent is looked up. If there is none, the button stays
        // dimmed and disabled; if there is one, it becomes "open app".
        PackageManagerWrapper.deleteApplicationCacheFilesAsUser(this, packageName, userId, new PackageManagerWrapper.ClearAppCacheCallback() {
            @Override
            public void onCacheCleared(boolean cleared) {
                Log.i("AppErrorDetailActivity", "clearAppCache " + cleared);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!cleared) {
                            Toast.makeText(getApplicationContext(), IafdResourceIds.cache_delete_failed,
                                    Toast.LENGTH_SHORT).show();
                            negativeButton.setEnabled(true);
                            negativeButton.setAlpha((float) 1.0);
                            negativeButton.setText(getString(IafdResourceIds.button_text_clear_cache));
                            return;
                        }
                        clearCacheProgress.setVisibility(View.GONE);
                        launchIntent = PackageManagerWrapper.getLaunchIntentForPackageAsUser(getApplicationContext(), packageName,userId);
                        if(launchIntent == null) { // openApp is disabled.
                            negativeButton.setEnabled(false);
                            negativeButton.setAlpha((float) 0.6);
                            return;
                        }
                        negativeButton.setEnabled(true);
                        negativeButton.setAlpha((float) 1.0);
                        negativeButton.setText(IafdResourceIds.button_text_open_app);
                    }
                });
            }
        });
    }
}
