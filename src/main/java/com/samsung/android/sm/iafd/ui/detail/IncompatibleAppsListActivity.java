/*
 * Lists apps that are flagged as incompatible and lets the user select and uninstall them.
 * onCreate chooses first-time mode (from an intent extra or from an unset stored update time),
 * schedules a database update in that mode, builds the views and then observes the view model. The
 * list LiveData drives three states: null shows the no-network layout with a retry button, empty
 * shows a result animation and a Done button, and a non-empty list shows the selectable list. A
 * second LiveData of error counts updates the adapter, syncs the select-all box and the uninstall
 * button, and finishes the activity once no items remain. Uninstalling runs onClick, then
 * showUninstallDialog, then onPositiveClick, which starts a DeleteTask. onDeleteStart issues one
 * delete per selected item, and a main-looper handler counts the replies down in pendingCount.
 */
package com.samsung.android.sm.iafd.ui.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.emoji.ui.EmojiUiUtils;
import app.almetia.AppHealthPrefs;
import app.almetia.IafdUtils;
import app.incompatible.ui.IncompatibleAppViewModel;
import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;
import app.storage.DeleteCallback;
import app.storage.DeleteTask;
import app.util3.AppLabelCache;
import app.util5.AppManagerUtils;
import app.util3.ScreenUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.dialog.UninstallFailAdminDialog;
import com.samsung.android.sm.common.theme.AppBarActivity;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm.common.view.UpToLargeButton;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.sm.score.ui.CAnimationView;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class IncompatibleAppsListActivity extends AppBarActivity implements View.OnClickListener,
        SelectionChangeListener, SimpleDialogFragment.DialogResultListener, DeleteCallback {
    private static final String TAG = "Dc.IncompatibleAppsListActivity";
    private IncompatibleAppListAdapter listAdapter;
    private RoundedCornerRecyclerView appList;
    private IncompatibleAppViewModel viewModel;
    private TextView listDescription;
    public RelativeLayout selectAllLayout;
    public CheckBox selectAllCheckBox;
    public TextView selectAllText;
    private View bottomButtonContainer;
    private View listContainer;
    private View emptyContainer;
    private View checkingContainer;
    private View checkingLayout;
    private View noNetworkLayout;
    private TextView networkSettingsLink;
    private UpToLargeButton retryButton;
    private UpToLargeButton cancelButton;
    private UpToLargeButton uninstallButton;
    /**
     * Set to the selected count in onDeleteStart and decremented once per handler reply, except
     * for a failure reply while a DeleteTask exists.
     */
    private int pendingCount;
    /**
     * Both flags are fixed in onCreate; fromDashboard is passed negated to loadApps and
     * refreshWithDelay.
     */
    private boolean firstTimeEnable, fromDashboard;
    /**
     * Kept so that it can be cancelled on a delete failure or once every reply has arrived.
     */
    private DeleteTask uninstallPresenter;

    private void onNetworkSettingsClicked(View view) {
        openWifiSettings();
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK opens the Wi-Fi settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void onRetryClicked(View view) {
        // Retries with the same arguments as the first load; the result arrives through the list
        // observer, which again shows either the no-network layout or the list.
        viewModel.refreshWithDelay(this.firstTimeEnable, !this.fromDashboard);
        checkingLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    private void adjustRetryButtonWidth() {
        // On a tablet only half the width of the no-network layout is used as the base.
        int screenWidth = ScreenUtils.isTablet(this) ? noNetworkLayout.getWidth() / 2
                : noNetworkLayout.getWidth();
        float defaultRatio = getResources().
                getFraction(R.fraction.winset_about_page_button_default_width_ratio, screenWidth, 1);
        float maxRatio = getResources().
                getFraction(R.fraction.winset_about_page_button_max_width_ratio, screenWidth, 1);
        // getFraction multiplies the fraction by the base width; for example, with a base of 500
        // px and fractions of 50% and 75%, the default is 250 and the maximum is 375.
        int defaultWidth = (int) defaultRatio;
        int maxWidth = (int) maxRatio;
        int measuredWidth = retryButton.getMeasuredWidth();
        // The button takes the larger of the default and measured widths and is then capped at the
        // maximum: a measured 180 becomes 250, and a measured 400 becomes 375. If the default
        // exceeds the maximum, the maximum wins.
        int buttonWidth = Integer.max(defaultWidth, measuredWidth);
        buttonWidth = buttonWidth > maxWidth ? maxWidth : buttonWidth;
        retryButton.setWidth(buttonWidth);
    }

    private void observeData() {
        viewModel = new ViewModelProvider(this).get(IncompatibleAppViewModel.class);
        viewModel.loadApps(this.firstTimeEnable, !this.fromDashboard).observe(this, new Observer<List<AppErrorData>>() {
            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onChanged(List<AppErrorData> categoryList) {
                // A null list is treated as a network failure. The retry width is set from a
                // global layout listener, because the layout's width is only known after a layout
                // pass; the listener stays registered, so it runs again on later passes.
                if (categoryList == null) {
                    checkingLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    retryButton.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    try {
                                        adjustRetryButtonWidth();
                                    } catch (NullPointerException e) {
                                        Log.e(TAG, "onGlobalLayout ", e);
                                    }
                                }
                            });
                    return;
                }
                // Both non-null cases end the checking state and show the bottom buttons.
                bottomButtonContainer.setVisibility(View.VISIBLE);
                checkingContainer.setVisibility(View.GONE);
                // With no incompatible apps, the uninstall button is relabelled Done and enabled;
                // onClick recognizes this label and finishes instead of opening the uninstall
                // dialog.
                if (categoryList.isEmpty()) {
                    emptyContainer.setVisibility(View.VISIBLE);
                    CAnimationView animationView = emptyContainer.findViewById(R.id.result_animation_view);
                    animationView.playOnce(EmojiUiUtils.getEmojiText(90, 1));
                    listContainer.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    uninstallButton.setVisibility(View.VISIBLE);
                    uninstallButton.setText(R.string.sb_detail_done);
                    selectAllLayout.setVisibility(View.GONE);
                    setUninstallEnabled(true);
                } else {
                    setTitle(R.string.incompatible_apps_title);
                    listContainer.setVisibility(View.VISIBLE);
                    selectAllLayout.setVisibility(View.VISIBLE);
                }
                if (listAdapter != null) {
                    listAdapter.setItems(categoryList);
                    listAdapter.notifyDataSetChanged();
                    // Only a one-item list switches the description to the singular tablet or
                    // phone text; longer lists keep the text set in initViews.
                    if (categoryList.size() == 1 && listDescription != null) {
                        listDescription.setText(DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                                ? R.string.incompatible_app_desc_tablet : R.string.incompatible_app_desc_phone);
                    }
                }
            }
        });
        viewModel.getErrorCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer errorCount) {
                Log.i(TAG, "conChanged ");
                // Null or negative counts are ignored.
                if (errorCount == null || errorCount < 0) {
                    return;
                }
                try {
                    if (listAdapter != null) {
                        listAdapter.updateItem(errorCount);
                        // If the adapter is left empty after the update, the screen finishes and
                        // skips the checkbox and button sync.
                        if (listAdapter.getItemCount() == 0) {
                            IncompatibleAppsListActivity.this.finish();
                            return;
                        }
                        if (selectAllCheckBox != null) {
                            selectAllCheckBox.setChecked(listAdapter.isAllSelected());
                        }
                        setUninstallEnabled(listAdapter.getSelectedCount() > 0);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onIndexUpdate =", e);
                }
            }
        });
    }

    private void onSelectAllClicked(View ignored) {
        // Both lines read isAllSelected before the adapter changes, so they act on the pre-click
        // state: with 2 of 3 selected it is false, so the box becomes checked and every item is
        // selected.
        selectAllCheckBox.setChecked(!listAdapter.isAllSelected());
        listAdapter.setAllCheckedAndRefresh(!listAdapter.isAllSelected());
        setUninstallEnabled(listAdapter.getSelectedCount() > 0);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ViewStub selectAllStub = findViewById(R.id.select_all_layout_container);
        // The select-all views exist only after the stub has been inflated, so the toolbar lookups
        // must come after this call.
        selectAllStub.inflate();
        selectAllLayout = toolbar.findViewById(R.id.selectAllLayout);
        selectAllCheckBox = toolbar.findViewById(R.id.cbSelectAll);
        selectAllText = toolbar.findViewById(R.id.tvAll);
        selectAllLayout.setVisibility(View.VISIBLE);

        CollapsingToolbarLayout toolbarLayout = findViewById(R.id.collapsing_toolbar);
        if (toolbarLayout != null) {
            toolbarLayout.setTitle(getString(R.string.incompatible_apps_title));
        }

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(getString(R.string.incompatible_apps_title));
            ab.setElevation(0);
        }
        selectAllLayout.setOnClickListener(this::onSelectAllClicked);
    }

    private void initViews() {
        initToolbar();

        // List description.
        listDescription = findViewById(R.id.list_description);
        // On phones the layout's own description text is kept.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            listDescription.setText(R.string.incompatible_apps_desc_tablet);
        }

        // Container views.
        listContainer = findViewById(R.id.incompatible_apps_list_container);
        checkingContainer = findViewById(R.id.incompatible_apps_checking_container);
        checkingLayout = findViewById(R.id.checking_layout);
        noNetworkLayout = findViewById(R.id.no_network_layout);
        emptyContainer = findViewById(R.id.empty_container);

        // Network settings link.
        networkSettingsLink = findViewById(R.id.network_settings_link);
        networkSettingsLink.setOnClickListener(this::onNetworkSettingsClicked);

        // Retry button.
        retryButton = findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this::onRetryClicked);

        appList = findViewById(R.id.incompatible_app_list);
        listAdapter = new IncompatibleAppListAdapter(this);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(listAdapter);
        appList.g3(true);
        appList.setRoundedCorners(15);

        // Bottom buttons.
        getBottomButtonContainer();
        // The cancel button uses the clear_cache_btn id, and onClick tells the two buttons apart
        // by these ids.
        cancelButton = bottomButtonContainer.findViewById(R.id.clear_cache_btn);
        uninstallButton = bottomButtonContainer.findViewById(R.id.uninstall_app_btn);
        uninstallButton.setVisibility(View.VISIBLE);
        uninstallButton.setBackground(getDrawable(R.drawable.fix_now_button_bg));
        uninstallButton.setTextColor(getColor(R.color.fix_now_text_color_theme));
        cancelButton.setText(R.string.cancel);
        uninstallButton.setText(R.string.uninstall_text);
        cancelButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);
        // Uninstall starts disabled until something is selected.
        setUninstallEnabled(false);

        // Initial visibility depends on first time enable flag.
        if (firstTimeEnable) {
            setTitle(R.string.incompatible_app_check_title);
            checkingContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
            bottomButtonContainer.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
        } else {
            checkingContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            bottomButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables or disables the uninstall button visually and functionally.
     */
    private void setUninstallEnabled(boolean enabled) {
        if (uninstallButton == null) {
            return;
        }
        uninstallButton.setEnabled(enabled);
        // Disabled is also shown by dimming the button to 40% opacity.
        uninstallButton.setAlpha(enabled ? 1.0F : 0.4F);
    }

    private boolean isFirstTimeEnable() {
        // A stored value of -1 marks that no update time has been recorded.
        return new AppHealthPrefs().getAppErrorInfoDbLastUpdateTime() == -1L;
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onPositiveClick(int userId, PkgUid uid) {
        // The user id comes from the dialog result; this activity is passed both as context and as
        // the DeleteCallback.
        uninstallPresenter = new DeleteTask(this, this, userId);
        uninstallPresenter.execute();
    }

    @Override
    public void onNegativeClick(int userId, PkgUid uid) {
        Log.i(TAG, "cancel unInstall");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_cache_btn) {
            finish();
        } else if (v.getId() == R.id.uninstall_app_btn) {
            // Done is recognized by comparing the button text with the sb_detail_done string,
            // which is set only in the empty-list branch.
            if (v instanceof UpToLargeButton
                    && ((UpToLargeButton) v).getText().equals(getString(R.string.sb_detail_done))) {
                finish();
            } else {
                showUninstallDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First time if the caller asks for it or no update time has been stored yet.
        this.firstTimeEnable = getIntent().getBooleanExtra("firstTimeEnableIncompatibleAppCheck", false)
                || isFirstTimeEnable();
        if (this.firstTimeEnable) {
            // Schedule the update 20 milliseconds from now.
            IafdUtils.scheduleUpdateDb(System.currentTimeMillis() + 20);
        }

        // Read before observeData, which passes its negation to the view model.
        this.fromDashboard = getIntent().getBooleanExtra("from_smart_manager_dashboard", false);
        setContentView(R.layout.incompatible_app_list_activity);
        initViews();
        Log.i(TAG, "mFirstTimeEnable " + this.firstTimeEnable);
        // Observing comes last because the observers write to views created in initViews.
        observeData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectionChanged() {
        if (listAdapter.isAllSelected()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
        // The uninstall button is enabled as long as at least one item is selected.
        setUninstallEnabled(listAdapter.getSelectedCount() > 0);
    }

    protected View getBottomButtonContainer() {
        if (bottomButtonContainer == null) {
            ViewStub stub = findViewById(R.id.bottom_large_button_view_stub);
            stub.setLayoutResource(R.layout.dc_bottom_large_button_container);
            // The inflated container replaces the stub, so later calls return the cached view.
            bottomButtonContainer = stub.inflate();
        }
        return bottomButtonContainer;
    }

    /**
     * Returns the app label of the single selected item.
     */
    private String getSingleAppLabel() {
        // Assumes exactly one selected item; it is called only from the single-selection branch of
        // showUninstallDialog.
        AppErrorData firstItem = (AppErrorData) listAdapter.getSelectedItems().get(0);
        return AppLabelCache.getInstance().getLabel(firstItem.getPackageName(), firstItem.getUid());
    }

    public void showUninstallDialog() {
        int count = listAdapter.getSelectedCount();
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("itemType", 0);
        // With nothing selected no dialog is shown. With 3 selected, the multiple-app message is
        // formatted with 3; with 1 selected, the single-app message is formatted with that app's
        // label.
        if (count > 0) {
            arguments.putInt("negativeResId", R.string.cancel);
            arguments.putInt("positiveResId", R.string.app_uninstall);
            if (count > 1) {
                String bodyStr = String.format(getResources().getString(R.string.uninstall_multiple_app_message),
                        count);
                arguments.putString("bodystr", bodyStr);
            } else {
                String singleLabel = getSingleAppLabel();
                String bodyStr = String.format(getResources().getString(
                        R.string.uninstall_single_app_message), singleLabel);
                arguments.putString("bodystr", bodyStr);
            }
            dialog.setArguments(arguments);
            dialog.setResultListener(this);
            dialog.show(getSupportFragmentManager(), "IncompatibleAppsList");
        }
    }

    @Override
    public void onDeleteStart() {
        // The countdown starts at the number of selected items and reaches zero only when each of
        // them has sent a reply that counts.
        pendingCount = listAdapter.getSelectedCount();
        for (AppIssueHistoryData item : listAdapter.getSelectedItems()) {
            // Each delete gets its own main-looper handler, so the replies run on the UI thread
            // and may touch views.
            AppManagerUtils.deletePackageAsUser(this, new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            int what = msg.what;
                            // -2 is handled as a failure, and 1 as a success carrying the removed
                            // item in msg.obj; any other code only counts down.
                            if (what != -2) {
                                if (what == 1) {
                                    Log.i(TAG, "unInstall Item " + msg.obj);
                                    // Refresh the UI with the uninstalled app removed.
                                    AppIssueHistoryData ah = (AppErrorData) msg.obj;
                                    if (viewModel != null) {
                                        // Tells the view model the package is gone so it can drop
                                        // the item from its data.
                                        viewModel.onPackageChanged(ah.getPackageName(), ah.getUid(), false);
                                    }
                                }
                            } else {
                                // Delete failed.
                                UninstallFailAdminDialog mUninstallFailDialog =
                                        new UninstallFailAdminDialog();
                                mUninstallFailDialog.show(getSupportFragmentManager(),
                                        "UninstallFailAdminDialog");
                                // When a task exists, it is cancelled and the handler returns
                                // before the countdown, so this batch's pendingCount never reaches
                                // zero; without a task the failure is counted like any other
                                // reply.
                                if (uninstallPresenter != null) {
                                    uninstallPresenter.cancel();
                                    return;
                                }
                            }
                            pendingCount--;
                            // With 2 items selected, the first reply leaves 1 and the second
                            // leaves 0, which cancels the task and disables the button.
                            if (pendingCount == 0) {
                                if (uninstallPresenter != null) {
                                    uninstallPresenter.cancel();
                                }
                                setUninstallEnabled(false);
                            }
                            // Finishes once the adapter holds no items.
                            if (listAdapter.getItemCount() == 0) {
                                IncompatibleAppsListActivity.this.finish();
                            }
                        }
                    },
                    item, item.getPackageName(), SepGlobalCompat.getUserIdOf(item.getUid()));
        }
    }

    @Override
    public void onDeleteCompleted() {
        // Only logs; the per-item handlers in onDeleteStart do the cleanup.
        Log.i(TAG, "onDeleteCompleted");
    }
}
