/*
 * Lists installed apps that IncompatibleAppViewModel reports and lets the user uninstall the ones
 * they select. onCreate reads two intent extras, builds the views in initViews, then
 * observeViewModel subscribes to the app-list and removed-index LiveData and asks the view model
 * for a reload. The list observer switches the screen among the checking, no-network, empty and
 * list layouts. The adapter's selection enables the Uninstall button; pressing it opens a
 * confirmation, then uninstallSelectedApps starts one delete per selected item and counts the
 * callbacks down through mPendingCount to close the progress dialog. The observers and click
 * handlers rely on the views and adapter that initViews sets, so initViews has to run first.
 */
package com.samsung.android.sm.iafd.incompatibleapp;

import com.samsung.android.sm_cn.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.iafd.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.iafd.common.view.UpToLargeButton;
import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.sm.iafd.wrapper.PackageManagerWrapper;

import app.ui.CollapsibleToolbarActivity;
import app.ui.ProgressDialogHelper;
import app.ui.UninstallFailDialog;

import app.resources.DrawableIds;
import app.resources.IafdCore;
import app.resources.IafdResourceIds;
import app.resources.ResLayoutIds;
import app.resources.ResRetryIds;
import app.resources.ViewIds;

import app.util5.DeviceInfoUtils;
import app.util5.AppManagerUtils;
import incompatible.IncompatibleAppViewModel;
import dortabex.IncompatibleAppAdapter;
import com.samsung.android.sm.iafd.ui.detail.SelectionChangeListener;

import java.util.List;

/**
 * The bottom Cancel and Uninstall buttons report through onClick, and the adapter, built with this
 * activity, reports checkbox changes through onSelectionChanged.
 */
public class IncompatibleAppsListActivity extends CollapsibleToolbarActivity
        implements View.OnClickListener, SelectionChangeListener {

    private static final String TAG = "Dc.IncompatibleAppsListActivity";

    // --- UI Components ---
    private IncompatibleAppViewModel mVewModel;
    private Button mNegativeButton;
    private Button mPositiveButton;

    private View mListContainer;
    private View mEmptyContainer;
    private TextView mListDescription;
    private RoundedCornerRecyclerView mRecyclerView;
    private IncompatibleAppAdapter mAdapter;

    private TextView mNetworkSettingsLink;
    private Dialog mDialog;
    private UpToLargeButton mRetryButton;

    // --- State / Logic ---
    private boolean mFirstTimeEnable;
    /**
     * Sent negated as the second argument of every requestReload call, both the initial load and
     * each retry.
     */
    private boolean mFromDashboard;
    /**
     * Number of uninstall callbacks still outstanding in the current batch; set before the deletes
     * start and decremented once per callback.
     */
    private int mPendingCount;
    private View mParallelButtonLayout;

    private View mCheckingContainer;

    private View mCheckingLayout;
    private View mNoNetworkLayout;

    // --- Lifecycle ---

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false when absent, so the check screen also starts in checking
        // mode whenever IafdCore.hasNoStoredSdk() returns true.
        mFirstTimeEnable = getIntent().getBooleanExtra("firstTimeEnableIncompatibleAppCheck", false)
                || IafdCore.hasNoStoredSdk();
        mFromDashboard = getIntent().getBooleanExtra("from_smart_manager_dashboard", false);
        setContentView(ResLayoutIds.incompatible_app_list_activity);
        initViews();
        Log.i(TAG, "mFirstTimeEnable " + mFirstTimeEnable);
        observeViewModel();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins are computed for the current configuration, so they are recomputed here after a
        // rotation or size change.
        adjustBottomButtonMargins(bottomButtonView);
    }

    // --- Setup & Observation ---

    private void initViews() {
        setupToolbar();

        mListDescription = findViewById(ViewIds.list_description);
        // The tablet description replaces the layout's default text; observeViewModel may replace
        // it again when exactly one app is listed.
        if (DeviceInfoUtils.isTabletDevice()) {
            mListDescription.setText(IafdResourceIds.incompatible_apps_desc_tablet);
        }

        mListContainer = findViewById(ViewIds.incompatible_apps_list_container);
        mCheckingContainer = findViewById(ViewIds.incompatible_apps_checking_container);

        mCheckingLayout = findViewById(ViewIds.checking_layout);
        mNoNetworkLayout = findViewById(ViewIds.no_network_layout);
        mEmptyContainer = findViewById(ViewIds.empty_container);
        mNetworkSettingsLink = findViewById(ViewIds.network_settings_link);
        mNetworkSettingsLink.setOnClickListener(this::onNetworkSettingsClicked);

        mRetryButton = findViewById(ViewIds.retryButton);
        mRetryButton.setOnClickListener(this::onRetryClicked);

        mRecyclerView = findViewById(ViewIds.incompatible_app_list);
        mAdapter = new IncompatibleAppAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // setRoundedCornerEnabled(true) dropped: this RoundedCornerRecyclerView always draws its corners
        mRecyclerView.setRoundedCorners(15);

        // bottomButtonView comes from the base activity, and both buttons are looked up inside it
        // rather than in the content layout.
        bottomButtonView = getBottomButton();
        mNegativeButton = bottomButtonView.findViewById(ViewIds.negative_btn);

        mParallelButtonLayout = bottomButtonView.findViewById(ViewIds.parallel_button_layout);
        mPositiveButton = bottomButtonView.findViewById(ViewIds.positive_btn);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setBackground(getDrawable(DrawableIds.fix_now_button_bg));
        mPositiveButton.setTextColor(getColor(R.color.winset_contained_button_text_color));
        mNegativeButton.setText(IafdResourceIds.dlg_cancel);
        mPositiveButton.setText(IafdResourceIds.uninstall);

        mNegativeButton.setOnClickListener(this);
        mPositiveButton.setOnClickListener(this);
        // Nothing is selected yet, so Uninstall starts disabled; only onSelectionChanged and the
        // removal observer enable it again.
        setUninstallEnabled(false);
        adjustBottomButtonMargins(bottomButtonView);

        // In first-time mode the progress container stays visible, and the list, empty view and
        // buttons stay hidden until the list observer receives a result. Otherwise the list shows
        // at once, still empty until the adapter is filled.
        if (mFirstTimeEnable) {
            setTitle(IafdResourceIds.incompatible_app_check_title);
            mCheckingContainer.setVisibility(View.VISIBLE);
            mListContainer.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.GONE);
            bottomButtonView.setVisibility(View.GONE);
        } else {
            mCheckingContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);
            mEmptyContainer.setVisibility(View.GONE);
            bottomButtonView.setVisibility(View.VISIBLE);
        }
    }

    private void onRetryClicked(View view) {
        // Repeats the initial request with the same arguments and swaps the no-network layout back
        // to the checking layout within the same container.
        mVewModel.requestReload(mFirstTimeEnable, !mFromDashboard);
        mCheckingLayout.setVisibility(View.VISIBLE);
        mNoNetworkLayout.setVisibility(View.GONE);
    }

    private void observeViewModel() {
        mVewModel = ViewModelProviders.of(this).get(IncompatibleAppViewModel.class);
        // A null list is handled as the no-network case. A one-shot layout listener is added
        // because the retry button can only be sized from real widths once layout has run.
        mVewModel.getIncompatibleAppList().observe(this, incompatibleApps -> {
            if (incompatibleApps == null) {
                mCheckingLayout.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.VISIBLE);
                mRetryButton.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Once is enough: setWidth asks for another layout, which would call this again.
                                mRetryButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                try {
                                    // A NullPointerException during sizing is logged rather than
                                    // allowed to crash the activity.
                                    updateRetryButtonWidth();
                                } catch (NullPointerException e) {
                                    Log.e(TAG, "onGlobalLayout ", e);
                                }
                            }
                        });
            }  else {
                // Any non-null list, even an empty one, ends the check: the buttons appear and the
                // checking container is hidden.
                bottomButtonView.setVisibility(View.VISIBLE);
                mCheckingContainer.setVisibility(View.GONE);
                if (incompatibleApps.isEmpty()) {
                    mEmptyContainer.setVisibility(View.VISIBLE);
                    mListContainer.setVisibility(View.GONE);
                    mParallelButtonLayout.setVisibility(View.GONE);
                } else {
                    setTitle(IafdResourceIds.incompatible_app_check_title);
                    mEmptyContainer.setVisibility(View.GONE);
                    mParallelButtonLayout.setVisibility(View.VISIBLE);
                    mListContainer.setVisibility(View.VISIBLE);
                }
                if (mAdapter != null) {
                    // setItems replaces the whole list, so the entire adapter is redrawn rather
                    // than individual rows.
                    mAdapter.setItems(incompatibleApps);
                    mAdapter.notifyDataSetChanged();
                    // Exactly one app switches to the singular description; any other count keeps
                    // the text already shown.
                    if (incompatibleApps.size() == 1 && mListDescription != null) {
                        mListDescription.setText(
                                DeviceInfoUtils.isTabletDevice() ?
                                        IafdResourceIds.incompatible_app_desc_tablet :
                                        IafdResourceIds.incompatible_app_desc_phone);
                    }
                }
            }
        });

        // Issued after the list observer is registered, with the same arguments that
        // onRetryClicked later reuses.
        mVewModel.requestReload(mFirstTimeEnable, !mFromDashboard);

        // Receives the adapter position of a removed app; a null or negative value is ignored.
        // After refreshItem, an empty list closes the screen. Otherwise the button state is
        // recomputed, because the removed row may have been one of the checked ones.
        mVewModel.getRemoveResult().observe(this, removedIndex -> {
            Log.i(TAG, "conChanged ");
            if (removedIndex != null && removedIndex >= 0) {
                try {
                    if (mAdapter != null) {
                        mAdapter.refreshItem(removedIndex);
                        if (mAdapter.getItemCount() == 0) {
                            finish();
                        } else {
                            int checkedCount = mAdapter.getCheckedCount();
                            setUninstallEnabled(checkedCount > 0);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the adapter update is logged so that a stale index does
                    // not crash the screen.
                    Log.e(TAG, "onIndexUpdate =", e);
                }
            }
        });
    }

    // --- UI Helpers ---

    private void setupToolbar() {
        Toolbar toolBar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolBar);

        CollapsingToolbarLayout collapsingToolbarLayout =
                findViewById(ViewIds.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(getString(IafdResourceIds.incompatible_app_check_title));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(IafdResourceIds.incompatible_app_check_title));
            actionBar.setElevation(0);
        }
    }

    /**
     * Clamps the retry button's measured width between two fractions of the no-network layout's
     * width, which is halved in landscape. For example, with a 1000 px layout in landscape the
     * base is 500. If the ratios gave 150 and 400, a measured 120 becomes 150, and a measured 450
     * becomes 400.
     */
    private void updateRetryButtonWidth() {
        boolean isLandscape =
                getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
        int base = isLandscape ?
                mNoNetworkLayout.getWidth() / 2 :
                mNoNetworkLayout.getWidth();

        // getFraction multiplies the fraction resource by base, with 1 passed as the parent base,
        // so the result is already in pixels.
        int minWidth = (int) getResources().getFraction(ResRetryIds.retry_button_default_width_ratio, base,
                1);
        int maxWidth = (int) getResources().getFraction(ResRetryIds.retry_button_max_width_ratio, base, 1);
        int measuredWidth =
                Integer.max(minWidth, mRetryButton.getMeasuredWidth());
        int finalWidth = measuredWidth <= maxWidth ? measuredWidth : maxWidth;
        mRetryButton.setWidth(finalWidth);
    }

    // --- Uninstall Flow ---

    /**
     * Shows a confirmation {@link AlertDialog} before uninstalling the selected app(s).
     * <p>
     * The dialog message is adjusted based on the number of selected items:
     * <ul>
     *   <li>If multiple items are selected, a generic multi-app uninstall message is shown.</li>
     *   <li>If a single item is selected, the app's name is retrieved and included in the message.</li>
     * </ul>
     * The negative button dismisses the dialog, while the positive button triggers the
     * uninstall process via {@link #onUninstallConfirmed(DialogInterface, int)}.
     */
    public void showUninstallConfirm() {
        // More than one checked app gives a message with the count. Otherwise the message names
        // the first selected app, which getUninstallTargetName resolves.
        int checkedCount =  mAdapter.getCheckedCount();

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        String appName;

        if (checkedCount > 1) {
            appName = getString(IafdResourceIds.uninstall_multiple_app_message, checkedCount);
        } else {
            appName = getString(IafdResourceIds.uninstall_single_app_message, getUninstallTargetName());
        }

        builder.setMessage(appName)
                .setNegativeButton(IafdResourceIds.dlg_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(IafdResourceIds.uninstall, this::onUninstallConfirmed);
        builder.create().show();
    }

    /**
     * The confirmation is closed and the progress dialog shown before any delete starts, so the
     * dialog already exists when the last callback dismisses it.
     */
    private void onUninstallConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        showProgressDialog();
        uninstallSelectedApps();
    }

    private String getUninstallTargetName() {
        List<AppErrorData> selected = mAdapter.getSelectedItems();
        AppErrorData appData = selected.get(0);
        // The label is looked up for the app's uid, so an app installed for another user is named
        // correctly.
        return AppManagerUtils.getAppLabelAsUser(this, appData.getPackageName(), appData.getUid());
    }

    private void uninstallSelectedApps() {
        if (mAdapter == null) {
            dismissDialog();
            return;
        }

        // The count comes from getCheckedCount while the loop walks getSelectedItems. The
        // countdown only reaches zero when both report the same number of apps and every delete
        // calls back once.
        mPendingCount = mAdapter.getCheckedCount();
        // A one-element array lets every callback lambda in this batch set the same flag, since
        // lambdas can only capture effectively final locals.
        final boolean[] hasFailure = {false};
        List<AppErrorData> appErrorDataList = mAdapter.getSelectedItems();

        for (AppErrorData app : appErrorDataList) {
            PackageManagerWrapper.deletePackageAsUser(
                    this,
                    app.getPackageName(),
                    app.getUid(),
                    (packageName, result) -> {
                        // 1 = uninstalled, 2 = failed (logged only), -2 = shows the failure dialog once all are done
                        switch (result) {
                            case 1:
                                if (mVewModel != null) {
                                    // A successful uninstall is passed to the view model with the
                                    // app's package name and uid.
                                    mVewModel.onPackageChanged(app.getPackageName(), app.getUid(), false);
                                }
                                break;
                            case 2:
                                Log.e(TAG, "uninstall failed " + app.getPackageName() + " " + app.getUid());
                                break;
                            case -2:
                                hasFailure[0] = true;
                                break;
                        }

                        // Example: three selected apps returning 1, -2 and 1 bring the count to 2,
                        // 1 and then 0. At zero the progress dialog closes, and the failure dialog
                        // appears because of the -2. A result of 2 alone would only be logged.
                        mPendingCount--;
                        if (mPendingCount == 0) {
                            dismissDialog();
                            if (hasFailure[0]) {
                                showFailureDialog();
                            }
                        }

                        // Auto-finish if the list is now empty.
                        if (mAdapter.getItemCount() == 0) {
                            finish();
                        }
                    });
        }
    }

    // --- Mixed / Unsorted ---

    private void onNetworkSettingsClicked(View view) {
        openWifiSettings();
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The Wi-Fi settings screen starts in its own task, separate from this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showFailureDialog() {
        new UninstallFailDialog(this).createFailDialog().show();
    }

    private void showProgressDialog() {
        if (mDialog != null) {
            mDialog = null;
        }
        // Every call creates and shows a fresh progress dialog, and mDialog always refers to the
        // most recent one.
        mDialog = new ProgressDialogHelper(this).createDialog();
        mDialog.show();
    }

    private void dismissDialog() {
        // Does nothing when no dialog was ever created or the current one is no longer showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onSelectionChanged() {
        // Called through SelectionChangeListener whenever the adapter's selection changes;
        // Uninstall is enabled only while at least one app is checked.
        int checkedCount = mAdapter.getCheckedCount();
        setUninstallEnabled(checkedCount > 0);
    }

    @Override
    public void onClick(View view) {
        // Cancel closes the screen without uninstalling anything; Uninstall first asks for
        // confirmation.
        if (view.getId() == ViewIds.negative_btn) {
            finish();
        } else if (view.getId() == ViewIds.positive_btn) {
            showUninstallConfirm();
        }
    }

    private void setUninstallEnabled(boolean enabled) {
        if (mPositiveButton == null) return;
        mPositiveButton.setEnabled(enabled);
        // A disabled button is also dimmed to 40% opacity so its state is visible.
        mPositiveButton.setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in setupToolbar, and it closes the screen just as
        // Cancel does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
