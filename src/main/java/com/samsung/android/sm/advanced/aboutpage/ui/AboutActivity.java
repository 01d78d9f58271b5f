/*
 * Runs the About screen: it shows the app version, the result of an update check, and buttons for
 * the storage and security engine updates, the third-party access notice and the open-source
 * licenses. The update check runs in UpdateCheckViewModel, and each result reaches
 * showUpdateStatus through statusObserver, which sets the status text and the update button.
 * Starting an engine update disables the other engine button and shows a spinner. The updater's
 * finish listener hides the spinner and calls refreshVersionAndButtons, which restores both
 * buttons. A one-shot layout listener sizes the buttons and margin views once real widths exist.
 */
package com.samsung.android.sm.advanced.aboutpage.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.dashboard2.BaseDashboardActivity;
import app.util5.AppManagerUtils;
import app.util5.AppUtils;
import app.junk.JunkDbUpdateDialogHelper;
import app.model.StringPair;
import app.util5.DarkModeUtils;
import app.welmenix.UpdateCheckViewModel;
import app.context.SecurityPrefs;

import app.util6.DeviceFeatures;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.privacy.PrivacyNoticeStore;
import com.samsung.android.sm.security.ui.SecurityUpdater;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import securitycheck.DeviceSecurityChecker;

public class AboutActivity extends BaseDashboardActivity implements View.OnClickListener {
    private static final String TAG = "DC.AboutActivity";
    public Button updateButton;
    public Button thirdPartyNoticeButton;
    public Button openSourceButton;
    public RelativeLayout securityContainer;
    public Button storageUpdateButton;
    public Button securityUpdateButton;
    public TextView versionStatusText;
    public SeslProgressBar storageProgress;
    public SeslProgressBar securityProgress;
    public Context appContext;
    public SecurityUpdater securityUpdater;
    public JunkDbUpdateDialogHelper storageUpdater;
    public UpdateCheckViewModel viewModel;
    public View contentView;
    public ProgressBar versionLoading;
    /**
     * Widths and measured sizes are zero until the first layout, so sizing waits for this
     * callback. It removes itself afterwards because setWidth causes a new layout, which would
     * otherwise call this again and size the buttons repeatedly.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener contentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            equalizeButtonWidths();
            setMarginViewHeights();
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };
    /**
     * Runs when the storage engine update ends. onClick blanked the storage button and disabled
     * the security button, and refreshVersionAndButtons restores the text, enabled state and alpha
     * of both.
     */
    public JunkDbUpdateDialogHelper.DismissListener junkUpdateListener = new JunkDbUpdateDialogHelper.DismissListener() {
        @Override
        public void dismiss() {
            SemLog.d(TAG,"Junk updateFinished");
            storageProgress.setVisibility(View.GONE);
            refreshVersionAndButtons();
        }
    };

    /**
     * Receives each value of the check-result LiveData; onUpdateResult drops null values, so a
     * null emission leaves the screen unchanged.
     */
    public final Observer<StringPair> statusObserver = result -> onUpdateResult(result);

    /**
     * The security counterpart of junkUpdateListener; it hides the security spinner and restores
     * both engine buttons the same way.
     */
    public SecurityUpdater.SecurityUpdateListener securityUpdateListener = new SecurityUpdater.SecurityUpdateListener() {
        @Override
        public void onFinished() {
            SemLog.d(TAG,"Security updateFinished");
            securityProgress.setVisibility(View.GONE);
            refreshVersionAndButtons();
        }
    };

    private void onUpdateResult(StringPair result) {
        if (result != null) {
            showUpdateStatus(result.getFirst(), result.getSecond());
        }
    }

    /**
     * Opens NeedsGalaxyAppsUpdateDialog inside this package; openUpdateFlow uses it instead of the
     * store when the view model reports a multi-product install.
     */
    public final void launchGalaxyAppsUpdateDialog() {
        Intent mIntent = new Intent();
        mIntent.setClassName(this, NeedsGalaxyAppsUpdateDialog.class.getName());
        mIntent.setPackage(this.getPackageName());
        this.startActivity(mIntent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentLayout so the inflated layout uses the About page
        // styles.
        setTheme(R.style.AppTheme_AboutPage);

        appContext = this.getApplicationContext();

        setContentLayout(R.layout.about_main_activity);
        setTitle("");
        // This must follow setContentLayout because it looks up the toolbar and pane views in the
        // inflated layout.
        applyPaneBackgrounds();

        versionStatusText = findViewById(R.id.about_version_status);
        updateButton = (Button) findViewById(R.id.about_update_button);
        storageUpdateButton = (Button) findViewById(R.id.about_btn_storage_engine_update);
        securityUpdateButton = (Button) findViewById(R.id.about_btn_security_engine_update);
        securityProgress = findViewById(R.id.about_security_progress);
        storageProgress = findViewById(R.id.about_storage_progress);
        versionLoading = findViewById(R.id.about_version_loading);
        thirdPartyNoticeButton = findViewById(R.id.third_party_access_notice);
        openSourceButton = findViewById(R.id.about_btn_open_source_license);
        securityContainer = findViewById(R.id.about_btn_security_container);

        // The observer is bound to this activity's lifecycle, so results are delivered only while
        // the activity is started. onDestroy calls cancelCheck on the same view model.
        viewModel = ViewModelProviders.of(this).get(UpdateCheckViewModel.class);
        viewModel.getCheckResult().observe(this, statusObserver);
        viewModel.resetCancelled();

        contentView = findViewById(R.id.content);
        // If there is no content view, the listener is never added, and the button widths and
        // margin heights keep their layout values.
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(contentLayoutListener);
        }
        updateButton.setOnClickListener(this);
        thirdPartyNoticeButton.setOnClickListener(this);
        openSourceButton.setOnClickListener(this);
        storageUpdateButton.setOnClickListener(this);
        securityUpdateButton.setOnClickListener(this);
        securityUpdater = new SecurityUpdater(this, securityUpdateListener);
        storageUpdater = new JunkDbUpdateDialogHelper(this, junkUpdateListener);
        thirdPartyNoticeButton.setText(getString(R.string.access_notice_title_text));

        // The boolean result is ignored here. Only onUpdateButtonClicked reacts to a false result,
        // by showing a no-network toast.
        viewModel.startUpdateCheck();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_app_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the storage update progress and cancels the pending check, so no late results
        // reach this destroyed screen.
        storageUpdater.stopProgress();
        viewModel.cancelCheck();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The app info item opens the system details page for this app's own package. Home behaves
        // like Back. Any other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.menu_app_info:
                AppUtils.openAppDetails(this, new PkgUid(this.getPackageName()));
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem appInforMenuItem = menu.findItem(R.id.menu_app_info);
        // Forces the app info icon to stay in the action bar instead of the overflow menu, and
        // gives it a description for accessibility.
        appInforMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        appInforMenuItem.setContentDescription(getResources().getString(R.string.app_info_icon));
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs each time the screen becomes visible again, which resets both engine buttons.
        // It also makes the open-source button clickable again, after onClick disabled it to block
        // a double tap.
        refreshVersionAndButtons();
        boolean showSecurity = DeviceSecurityChecker.isSupported(getApplicationContext());
        securityContainer.setVisibility(showSecurity ? View.VISIBLE : View.GONE);
        openSourceButton.setClickable(true);

        final PrivacyNoticeStore noticeState = new PrivacyNoticeStore(getApplicationContext());
        // The notice button is shown when the privacy store asks for the access notice, or when
        // device security checking is supported.
        final boolean condition = noticeState.shouldShowAccessNotice() || showSecurity;
        thirdPartyNoticeButton.setVisibility(condition ? View.VISIBLE : View.GONE);
    }

    /**
     * statusKey is a status key and checkResult is the check result. "network_user_deny" is matched
     * case-sensitively and the other keys ignore case. An unknown key changes nothing.
     */
    public void showUpdateStatus(String statusKey, String checkResult) {
        SemLog.i(TAG, "button status : " + statusKey);
        if ("network_user_deny".equals(statusKey)) {
            versionStatusText.setText(R.string.can_not_check_for_update_need_network_permission);
            // With the retry label, a tap in onUpdateButtonClicked first checks the WLAN
            // permission and then restarts the check.
            updateButton.setText(R.string.about_network_retry);
            updateButton.setVisibility(View.VISIBLE);
        } else if ("network_disabled".equalsIgnoreCase(statusKey) || "no_galaxy_apps".equalsIgnoreCase(statusKey)) {
            versionStatusText.setText(R.string.guide_latest_version);
            updateButton.setVisibility(View.GONE);
        } else if ("network_unconnected".equalsIgnoreCase(statusKey)) {
            versionStatusText.setText(R.string.about_network_fail);
            updateButton.setText(R.string.about_network_retry);
            updateButton.setVisibility(View.VISIBLE);
        } else if ("update_check_started".equalsIgnoreCase(statusKey)) {
            // The spinner replaces the status text until update_check_completed arrives and calls
            // setLoadingVisible(false).
            setLoadingVisible(true);
            updateButton.setVisibility(View.GONE);
        } else if ("update_check_completed".equalsIgnoreCase(statusKey)) {
            SemLog.i(TAG, "updateResult : " + checkResult);
            // Only the result "2" shows the update button, labelled device_security_update.
            // onUpdateButtonClicked compares against that label to send the tap to the update
            // flow. Any other value, including null, shows the latest-version text.
            if ("2".equals(checkResult)) {
                versionStatusText.setText(R.string.guide_update_available);
                updateButton.setText(R.string.device_security_update);
                updateButton.setVisibility(View.VISIBLE);
            } else {
                versionStatusText.setText(R.string.guide_latest_version);
                updateButton.setVisibility(View.GONE);
            }
            setLoadingVisible(false);
        }
    }

    /**
     * Shows exactly one of the status text and the loading spinner, never both.
     */
    public final void setLoadingVisible(boolean visible) {
        if (visible) {
            versionStatusText.setVisibility(View.GONE);
            versionLoading.setVisibility(View.VISIBLE);
        } else {
            versionLoading.setVisibility(View.GONE);
            versionStatusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        final Intent intent = new Intent();
        // The intent is limited to this package. The third-party notice action is resolved within
        // it, and the open-source case later gives it an explicit class.
        intent.setPackage("com.samsung.android.sm_cn");

        switch (id) {
            case R.id.third_party_access_notice:
                intent.setAction("com.samsung.android.sm.ACTION_SHOW_THIRD_PARTY_ACCESS_NOTICE");
                startActivity(intent);
                break;
            case R.id.about_btn_storage_engine_update:
                // The tapped button is blanked and made unclickable, and the other engine button
                // is disabled and dimmed to 0.45, so only one engine update runs at a time.
                // junkUpdateListener or securityUpdateListener undoes this through
                // refreshVersionAndButtons.
                storageUpdateButton.setText("");
                storageUpdateButton.setClickable(false);
                storageProgress.setVisibility(View.VISIBLE);
                securityUpdateButton.setEnabled(false);
                securityUpdateButton.setAlpha(0.45F);
                storageUpdater.startUpdate(view);
                break;
            case R.id.about_btn_security_engine_update:
                securityUpdateButton.setText("");
                securityUpdateButton.setClickable(false);
                securityProgress.setVisibility(View.VISIBLE);
                storageUpdateButton.setEnabled(false);
                storageUpdateButton.setAlpha(0.45F);
                securityUpdater.startUpdate(view);
                break;
            case R.id.about_update_button:
                onUpdateButtonClicked();
                break;
            case R.id.about_btn_open_source_license:
                //opensource btn, double-tap is not allowed
                openSourceButton.setClickable(false);
                Log.i(TAG, "Call about_open_source_license");
                intent.setClass(this, AboutOpenSourceActivity.class);
                startActivity(intent);
                break;
            default:
                SemLog.e(TAG, "onClick Wrong case!!");
                break;
        }
    }

    public void onUpdateButtonClicked() {
        // The action depends on the button's current label. The update label opens the update
        // flow. Otherwise the label is the retry text: a missing WLAN consent opens the consent
        // dialog, and a check that cannot start shows a no-network toast.
        if (updateButton.getText().equals(getResources().getString(R.string.device_security_update))) {
            openUpdateFlow();
        } else if (!SecurityPrefs.getInstance(appContext).isUseWlanAccepted()) {
            showAllowDataDialog();
        } else if (!viewModel.startUpdateCheck()) {
            Toast.makeText(this.appContext, this.getResources().getText(R.string.about_no_network_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets both engine buttons to their labelled, enabled and fully opaque state. The updater
     * listeners and onStart call it.
     */
    public final void refreshVersionAndButtons() {
        TextView versionText = findViewById(R.id.about_app_version);

        String appVersion = AppManagerUtils.getVersionName(this, this.getPackageName());
        // The security package's version is only logged; only this app's version is displayed.
        String securityVersion = AppManagerUtils.getVersionName(this, "com.samsung.android.sm.devicesecurity.tcm");
        SemLog.d(TAG, "app version : " + appVersion + ", securityVersion : " + securityVersion);

        versionText.setText(getString(R.string.version, appVersion));
        storageUpdateButton.setText(appContext.getString(R.string.storage_engine_update));
        storageUpdateButton.setEnabled(true);
        storageUpdateButton.setClickable(true);
        storageUpdateButton.setAlpha(1.0f);
        securityUpdateButton.setText(appContext.getString(R.string.security_engine_update));
        securityUpdateButton.setEnabled(true);
        securityUpdateButton.setClickable(true);
        securityUpdateButton.setAlpha(1f);
        // When this system property is set, the security button row is hidden.
        if (DeviceFeatures.isSystemPropertySet("security.remove")) {
            SemLog.d(TAG, "remove security");
            securityContainer.setVisibility(View.GONE);
        }
    }

    public final void showAllowDataDialog() {
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.data_confirm_content, getString(R.string.app_name)));
        builder.setCancelable(true);

        // Allow grants WLAN use and restarts the check. Deny revokes it and records the denial in
        // SecurityPrefs.
        builder.setPositiveButton(
                getResources().getString(R.string.allow),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AppUtils.enableWifiUsagePermission(getApplicationContext());
                        viewModel.startUpdateCheck();
                    }
                });

        builder.setNegativeButton(
                getResources().getString(R.string.deny),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AppUtils.disableWifiUsagePermission(getApplicationContext());
                        SecurityPrefs.getInstance(appContext).setUserDenyDataUsage(true);
                    }
                });

        alertDialog = builder.create();

        // The window feature must be requested before show, because the dialog window is created
        // at that point.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alertDialog.show();
    }

    public void openUpdateFlow() {
        // A multi-product install gets an explanatory dialog; any other install goes straight to
        // the store page built by the view model.
        if (viewModel.isMultiProdInstall()) {
            launchGalaxyAppsUpdateDialog();
        } else {
            openGalaxyAppStore();
        }
    }

    public final void openGalaxyAppStore() {
        SemLog.d(TAG, "linkToGalaxyAppStore");

        Intent mIntent = viewModel.buildUpdateIntent();

        // NEW_TASK and CLEAR_TOP start the store in its own task, and INCLUDE_STOPPED_PACKAGES
        // lets the intent reach a store app that is in the stopped state.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        try {
            this.startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the intent, the error is only logged and the user gets no
            // message.
            SemLog.e(TAG, "linkToGalaxyAppStore : " + e);
        }
    }

    public final void equalizeButtonWidths() {
        // In landscape the two panes split the width, so the ratios are applied to half of it. For
        // example, a width of 2000 in landscape gives a base of 1000.
        int contentWidth = (DarkModeUtils.isLandscape(this)) ? (contentView.getWidth() / 2) : contentView.getWidth();
        int defaultWidth = (int) getResources().getFraction(R.fraction.winset_about_page_button_default_width_ratio, contentWidth, 1);
        int maxWidth = (int) getResources().getFraction(R.fraction.winset_about_page_button_max_width_ratio, contentWidth, 1);

        Button[] buttons = {updateButton, thirdPartyNoticeButton, storageUpdateButton, securityUpdateButton, openSourceButton};

        for (Button btn : buttons) {
            // The common width starts at the default ratio and grows to the widest measured
            // button, then is capped at the max ratio. For example, with a default of 500, a max
            // of 700 and a widest button of 620, every button gets 620. If the widest button is
            // 900, every button gets 700.
            defaultWidth = Integer.max(defaultWidth, btn.getMeasuredWidth());
        }

        if (defaultWidth > maxWidth) {
            defaultWidth = maxWidth;
        }

        for (Button btn : buttons) {
            btn.setWidth(defaultWidth);
        }
    }

    public final void applyPaneBackgrounds() {
        findViewById(R.id.collapsing_toolbar)
                .setBackgroundColor(getResources().getColor(R.color.winset_about_page_background_color, getTheme()));
        findViewById(R.id.toolbar)
                .setBackgroundColor(getResources().getColor(R.color.winset_about_page_background_color, getTheme()));
        findViewById(R.id.content_start_pane)
                .setBackgroundColor(getResources().getColor(R.color.winset_about_page_background_color, getTheme()));
        findViewById(R.id.content_end_pane)
                .setBackgroundColor(getResources().getColor(R.color.winset_about_page_background_color, getTheme()));
    }

    public final void setMarginViewHeights() {
        if (DarkModeUtils.isPortrait(this)) {
            // Only portrait sizes the margins from the screen height; landscape keeps the layout's
            // heights. For example, a height of 2000 px with a ratio of 0.05 gives each of the
            // four spacer views 100 px.
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int sectionMargin = (int) getResources()
                    .getFraction(R.fraction.winset_about_layout_margin_ratio, screenHeight, 1);

            findViewById(R.id.about_app_info_top_margin_view).getLayoutParams().height = sectionMargin;
            findViewById(R.id.about_button_top_margin_view).getLayoutParams().height = sectionMargin;
            findViewById(R.id.about_button_bottom_margin_view).getLayoutParams().height = sectionMargin;
            findViewById(R.id.about_app_info_bottom_margin_view).getLayoutParams().height = sectionMargin;
        }
    }
}
