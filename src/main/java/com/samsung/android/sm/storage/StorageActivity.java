/*
 * Hosts the storage screen: it places a status fragment and two category fragments into their
 * containers, and swaps the category area for a clean-animation fragment while a clean runs.
 * Fragment set-up is gated by a privacy notice, so until the user agrees in the dialog no fragment
 * is created and storageStatusFragment stays null. The clean flow runs in order: onCancel shows
 * the animation fragment, onCleanStarted starts its removal animation, and that fragment calls
 * onRefresh when its list is empty, which brings the category area back. onResume and onPause
 * share usageAccessGranted so that usage access is switched on only while the screen is in front,
 * and only when it was not already granted.
 */
package com.samsung.android.sm.storage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.privacy.PrivacyNoticeStore;
import com.samsung.android.sm.privacy.ThirdPartyAccessDialog;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;
import app.util5.AppUtils;
import app.util3.StorageStats2;
import widget.WidgetUtils;

public class StorageActivity extends AppBarActivity implements StorageActionListener, StorageRefreshListener {
    private StorageStatusFragment storageStatusFragment;
    private UserFileCategoryFragment userFileCategoryFragment;
    private SdCardCategoryFragment sdCardCategoryFragment;
    private StorageCleanAnimFragment storageCleanAnimFragment;
    private Context context;
    private boolean usageAccessGranted;
    private Resources resources;
    private String screenId;

    /**
     * Looks each category fragment up by its simple class name first, so after recreation the
     * instance the fragment manager restored is reused instead of a second copy being placed in
     * the same container.
     */
    private void initCategoryFragments() {
        userFileCategoryFragment = (UserFileCategoryFragment)getSupportFragmentManager().findFragmentByTag(UserFileCategoryFragment.class.getSimpleName());
        if (userFileCategoryFragment == null) {
            userFileCategoryFragment = UserFileCategoryFragment.newInstance();

            FragmentTransaction userFileFragTransaction = getSupportFragmentManager().beginTransaction();
            // Passes container id, fragment and tag to c, then calls i; the tag given here is the
            // one the lookup above searches for.
            userFileFragTransaction.c(R.id.user_file_category_container, userFileCategoryFragment,
                    UserFileCategoryFragment.class.getSimpleName());
            userFileFragTransaction.i();
        }

        sdCardCategoryFragment = (SdCardCategoryFragment)getSupportFragmentManager().findFragmentByTag(SdCardCategoryFragment.class.getSimpleName());
        if (sdCardCategoryFragment == null) {
            sdCardCategoryFragment = SdCardCategoryFragment.newInstance();

            FragmentTransaction sdCardCatFragTransaction = getSupportFragmentManager().beginTransaction();
            sdCardCatFragTransaction.c(R.id.bottom_container, sdCardCategoryFragment,
                    SdCardCategoryFragment.class.getSimpleName());
            sdCardCatFragTransaction.i();
        }
    }

    /**
     * The status fragment is set up before the category fragments; this runs from onCreate when no
     * dialog is needed, or from the dialog's onAgree.
     */
    private void initFragments() {
        initStatusFragment();
        initCategoryFragments();
    }

    private void initStatusFragment() {
        storageStatusFragment = (StorageStatusFragment)getSupportFragmentManager().findFragmentByTag(StorageStatusFragment.class.getSimpleName());
        if (storageStatusFragment == null) {
            storageStatusFragment = StorageStatusFragment.newInstance();

            FragmentTransaction statusFragTransaction = getSupportFragmentManager().beginTransaction();
            statusFragTransaction.c(R.id.storage_status_fragment_container, storageStatusFragment,
                    StorageStatusFragment.class.getSimpleName());
            statusFragTransaction.i();
        }
    }

    /**
     * The stored answer is written only inside the callbacks, and the fragments are built only on
     * agree.
     */
    private void showPrivacyDialog() {
        final PrivacyNoticeStore privacyNoticeStore = new PrivacyNoticeStore(getApplicationContext());
        ThirdPartyAccessDialog.show(getSupportFragmentManager(),new ThirdPartyAccessDialog.ThirdPartyAccessCallback() {
            @Override
            public void onAgree() {
                privacyNoticeStore.setAccessNoticeAccepted(true);
                initFragments();
                SaLogger.insertEventLog(screenId, getString(R.string.event_agreePP), "storage");
            }

            @Override
            public void onDisagree() {
                privacyNoticeStore.setAccessNoticeAccepted(false);
                SaLogger.insertEventLog(screenId, getString(R.string.event_disagreePP), "storage");
                // Leaving the screen on disagree means no fragment is created for this visit.
                onBackPressed();
            }
        }, 1);
    }

    /**
     * Switches to the clean view by hiding the category layout and showing the clean container,
     * then creates a fresh animation fragment unless the current one is still visible, so a repeat
     * call during a running animation does not replace it.
     */
    @Override
    public void onCancel() {
        SemLog.d("StorageActivity", "startClean");

        RoundedCornerLinearLayout categoryLayout =
                (RoundedCornerLinearLayout) findViewById(R.id.storage_category_container);
        categoryLayout.setVisibility(View.GONE);

        findViewById(R.id.clean_fragment_container).setVisibility(View.VISIBLE);

        if (storageCleanAnimFragment == null || !storageCleanAnimFragment.isVisible()) {
            storageCleanAnimFragment = StorageCleanAnimFragment.newInstance();
            FragmentTransaction cleanAnimFragTransaction = getSupportFragmentManager().beginTransaction();
            cleanAnimFragTransaction.c(R.id.clean_fragment_container, storageCleanAnimFragment,
                    StorageCleanAnimFragment.class.getSimpleName());
            cleanAnimFragTransaction.i();
        }
    }

    /**
     * Called by the animation fragment once its list is empty; reverses onCancel by removing that
     * fragment, hiding the clean container and showing the category layout again, after asking the
     * status fragment to restore its state.
     */
    @Override
    public void onRefresh() {
        SemLog.d("StorageActivity", "removeCleanAnimFragment");
        // storageStatusFragment is used without a null check, so initFragments must have run
        // before a clean finishes.
        storageStatusFragment.postRestoreAfterClean();
        RoundedCornerLinearLayout categoryLayout =
                (RoundedCornerLinearLayout) findViewById(R.id.storage_category_container);
        // The field still points at the removed fragment, which is no longer visible, so the next
        // onCancel creates a new one.
        if (storageCleanAnimFragment != null) {
            FragmentTransaction cleanAnimFragTransaction = getSupportFragmentManager().beginTransaction();
            cleanAnimFragTransaction.remove(storageCleanAnimFragment);
            cleanAnimFragTransaction.i();
        }
        findViewById(R.id.clean_fragment_container).setVisibility(View.GONE);
        categoryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onToggle(boolean isCategoryOpen) {
        RoundedCornerLinearLayout categoryLayout =
                (RoundedCornerLinearLayout) findViewById(R.id.storage_category_container);
        View vacantView = findViewById(R.id.vacant_container);

        // Opening fades the category layout from alpha 0 to 1 over 400 ms, and setListener(null)
        // clears any listener left on the view's animator by earlier animations; closing hides it
        // at once with no animation. The vacant view always takes the opposite visibility.
        if (isCategoryOpen) {
            categoryLayout.setAlpha(0f);
            categoryLayout.setVisibility(View.VISIBLE);
            categoryLayout.animate()
                    .alpha(1f)
                    .setDuration(400)
                    .setListener(null);
            vacantView.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.GONE);
            vacantView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();

        setContentView(R.layout.storage_activity);
        setTitle(R.string.title_storage);

        resources = getResources();
        screenId = resources.getString(R.string.screenID_StorageMain);
        PrivacyNoticeStore privacyNoticeStore = new PrivacyNoticeStore(getApplicationContext());
        // When shouldShowAccessNotice returns false the dialog is shown and fragment set-up waits
        // for onAgree; when it returns true the fragments are set up right away.
        if (!privacyNoticeStore.shouldShowAccessNotice()) {
            showPrivacyDialog();
        } else {
            initFragments();
        }

        // A null bundle means a fresh launch rather than a recreation, so the launch source is
        // logged once per launch.
        if (savedInstanceState == null) {
            AppUtils.logLaunchSource(getApplicationContext(), "SFUC", "Storage", getIntent(), getCallingPackage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the provider method forceReleaseSelmeVio with no argument and no extras when the
        // activity is destroyed.
        getContentResolver().call("com.samsung.android.sm_cn.selmevio",
                "forceReleaseSelmeVio", null, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent; the status fragment
        // receives it only if the privacy gate has let it be created.
        setIntent(intent);
        if (storageStatusFragment != null) {
            storageStatusFragment.handleFixNowWelnetix(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation logs the event, opens the dashboard action and finishes this activity
        // instead of leaving the default handling to the superclass.
        if (item.getItemId() == android.R.id.home) {
            SaLogger.insertEventLog(screenId, resources.getString(R.string.eventID_NavigationUp));
            AppUtils.startActivitySafely(this, getDashboardAction());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turns usage access back off only if onResume found it not granted and switched it on, so
        // access that was already granted is left as it is.
        if (!usageAccessGranted) {
            StorageStats2.setUsageAccessEnabled(context, false);
            SemLog.d("StorageActivity", "StorageActivity off usage access");
        }
        // Sends the widget update action to the widget service only when a complex widget exists.
        if (WidgetUtils.hasComplexWidget(this)) {
            WidgetUtils.startWidgetService(
                    context, "com.samsung.android.sm.widget.UPDATE_DATA_WIDGET");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the granted state before changing it; onPause reads this field to undo only what
        // this method switched on.
        usageAccessGranted = StorageStats2.isUsageAccessGranted(context);
        if (!usageAccessGranted) {
            SemLog.d("StorageActivity", "StorageActivity on usage access");
            StorageStats2.setUsageAccessEnabled(context, true);
        }
        SaLogger.insertScreenFlowLog(screenId);
    }

    /**
     * Requires onCancel to have created storageCleanAnimFragment first, since the field is used
     * without a null check.
     */
    @Override
    public void onCleanStarted() {
        storageCleanAnimFragment.startRemoveAnimation();
    }

    @Override
    public void onFinish() {
        SemLog.d("StorageActivity", "percentUpdateFinished");
    }
}
