/*
 * Storage screen that shows a status fragment and two category fragments once the privacy gate
 * allows it, and swaps in a clean-animation fragment during a clean. startClean hides the category
 * area and adds the animation fragment. onCancel asks that fragment to start removing items, and
 * the fragment calls onDone when it is finished, which hides it and brings the category area back.
 * Usage access is switched on in onResume if it was not already granted, and switched off again in
 * onPause only in that case. On destroy, a provider method is called to release a resource.
 */
package com.samsung.android.sm.storage.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.base.DcAppCompatActivity;
import app.category.ActionListener;
import app.category.ScanCallback;
import app.context.PrivacyGate;
import app.logging4.SaLogger;
import app.util5.AppUtils;
import app.util5.StorageUtils;
import widget2.SMWidgetUtils;

import com.samsung.android.sm.privacy.ThirdPartyAccessDialog;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class StorageActivity extends DcAppCompatActivity implements ScanCallback, ActionListener {
    /**
     * Records whether usage access was already granted at resume. onPause turns access off only
     * when this activity turned it on.
     */
    public boolean usageAccessGranted;
    public Context appContext;
    /**
     * Assigned only by addStatusFragment, so it stays null until showFragments runs, for example
     * while the privacy dialog is open.
     */
    public StorageStatusFragment statusFragment;
    public StorageCleanAnimFragment cleanAnimFragment;
    /**
     * Screen id string used in every analytics event and screen-flow log sent from this activity.
     */
    public String screenId;
    public Resources resources;
    public UserFileCategoryFragment userFileFragment;
    public SdCardCategoryFragment sdCardFragment;

    @Override
    public void startClean() {
        SemLog.d("StorageActivity", "startClean");

        findViewById(R.id.storage_category_container).setVisibility(View.GONE);
        findViewById(R.id.clean_fragment_container).setVisibility(View.VISIBLE);

        // A hidden fragment reports isVisible() false. After onDone hides the previous animation
        // fragment, the next startClean therefore adds a new one.
        if ((cleanAnimFragment == null) || (!cleanAnimFragment.isVisible())) {
            cleanAnimFragment = StorageCleanAnimFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(
                    R.id.clean_fragment_container,
                    cleanAnimFragment,
                    StorageCleanAnimFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    @Override
    public void onDone() {
        SemLog.d("StorageActivity", "removeCleanAnimFragment");

        // The status fragment is told to restore before the containers swap back.
        statusFragment.scheduleRestoreAfterClean();

        RoundedCornerLinearLayout storage_category_container = findViewById(R.id.storage_category_container);
        if (null != cleanAnimFragment) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.hide(cleanAnimFragment);
            transaction.commit();
        }
        findViewById(R.id.clean_fragment_container).setVisibility(View.GONE);
        storage_category_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
        // Needs startClean to have run first so cleanAnimFragment is set. The removal animation
        // later ends in onDone.
        cleanAnimFragment.scheduleRemoveAnim();
    }

    @Override
    public void onRetry() {
        SemLog.d("StorageActivity", "percentUpdateFinished");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        RoundedCornerLinearLayout storage_category_container = findViewById(R.id.storage_category_container);
        View vacant_container = findViewById(R.id.vacant_container);
        if (isLoading) {
            storage_category_container.setAlpha(0f);
            storage_category_container.setVisibility(View.VISIBLE);
            // Starting from alpha 0 makes the container fade in over 400 ms. setListener(null)
            // clears any listener left on the view's reused animator.
            storage_category_container.animate()
                    .alpha(1f)
                    .setDuration(400)
                    .setListener(null);
            vacant_container.setVisibility(View.GONE);
        } else {
            storage_category_container.setVisibility(View.GONE);
            vacant_container.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.storage_activity);

        setTitle(R.string.title_storage);
        resources = getResources();
        screenId = resources.getString(R.string.screenID_StorageMain);
        PrivacyGate gate = new PrivacyGate(getApplicationContext());
        // When isQihooNoticeNeeded() returns false, the dialog is shown and the fragments wait for
        // agreement. When it returns true, the fragments are added at once.
        if (!gate.isQihooNoticeNeeded()) {
            showPrivacyDialog();
        } else {
            showFragments();
        }

        // The launch source is logged only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            AppUtils.logLaunchSource(getApplicationContext(),
                    "SFUC",
                    "Storage",
                    getIntent(),
                    getCallingPackage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ContentResolver resolver = getContentResolver();
        // Calls the provider method by authority string. The returned bundle is ignored.
        resolver.call("com.samsung.android.sm_cn.selmevio", "forceReleaseSelmeVio", null, null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. The status fragment handles
        // it only if it already exists.
        setIntent(intent);
        if (null != statusFragment) {
            statusFragment.handleFixNowIntent(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_NavigationUp));

                // A launch that isNotInternalLaunch reports as external opens the dashboard before
                // finishing. Returning true consumes the event.
                if (isNotInternalLaunch()) {
                    AppUtils.startActivitySafely(StorageActivity.this, getDashboardAction());
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!usageAccessGranted) {
            StorageUtils.setUsageAccessEnabled(appContext, false);
            SemLog.d("StorageActivity", "StorageActivity off usage access");
        }

        // The widget service is asked to refresh data only when a complex widget exists.
        if (SMWidgetUtils.hasComplexWidget(this)) {
            SMWidgetUtils.startWidgetService(appContext, "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The grant state is recorded before access is enabled, so onPause knows whether to undo
        // it.
        usageAccessGranted = StorageUtils.hasUsageAccess(appContext);
        if (!usageAccessGranted) {
            SemLog.d("StorageActivity", "StorageActivity on usage access");
            StorageUtils.setUsageAccessEnabled(appContext, true);
        }

        SaLogger.insertScreenFlowLog(screenId);
    }

    public final void addCategoryFragments() {
        // Looking up by tag first lets a recreated activity reuse fragments the FragmentManager
        // restored instead of adding duplicates. The same applies to the SD card fragment below.
        userFileFragment =
                (UserFileCategoryFragment) getSupportFragmentManager()
                        .findFragmentByTag(UserFileCategoryFragment.class.getSimpleName());
        if (null == userFileFragment) {
            userFileFragment = UserFileCategoryFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(
                    R.id.user_file_category_container,
                    userFileFragment,
                    UserFileCategoryFragment.class.getSimpleName());
            transaction.commit();
        }
        sdCardFragment =
                (SdCardCategoryFragment) getSupportFragmentManager()
                        .findFragmentByTag(SdCardCategoryFragment.class.getSimpleName());
        if (null == sdCardFragment) {
            sdCardFragment = SdCardCategoryFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(
                    R.id.bottom_container,
                    sdCardFragment,
                    SdCardCategoryFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    public final void showFragments() {
        // The status fragment is added before the category fragments.
        this.addStatusFragment();
        addCategoryFragments();
    }

    public final void addStatusFragment() {
        statusFragment =
                (StorageStatusFragment)
                        this.getSupportFragmentManager()
                                .findFragmentByTag(StorageStatusFragment.class.getSimpleName());
        if (statusFragment == null) {
            statusFragment = StorageStatusFragment.newInstance();
            FragmentTransaction transaction = this.getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(
                    R.id.storage_status_fragment_container,
                    statusFragment,
                    StorageStatusFragment.class.getSimpleName());
            transaction.commit();
        }

    }

    public final void showPrivacyDialog() {
        final PrivacyGate gate = new PrivacyGate(getApplicationContext());

        ThirdPartyAccessDialog.show(getSupportFragmentManager(), new ThirdPartyAccessDialog.ThirdPartyAccessCallback() {
            @Override
            public void onAgree() {
                // Agreeing turns auto junk clean on and shows the screen. Disagreeing turns it off
                // and leaves through onBackPressed.
                gate.setAutoCleanJunkFile(true);
                showFragments();
                SaLogger.insertEventLog(screenId, getString(R.string.event_agreePP), "storage");
            }

            @Override
            public void onDisagree() {
                gate.setAutoCleanJunkFile(false);
                SaLogger.insertEventLog(screenId, getString(R.string.event_disagreePP), "storage");
                onBackPressed();
            }
        }, 1);
    }

}
