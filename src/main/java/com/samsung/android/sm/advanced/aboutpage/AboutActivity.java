/*
 * Drives an about screen that shows the app version and update state, opens two privacy policy
 * pages and an open-source license screen, and starts storage and security engine updates.
 * AppUpdateViewModel publishes UpdateStatus values through LiveData, and statusObserver routes
 * each one through applyUpdateStatus to onUpdateStatusChanged. That method rewrites the status
 * text and the label and visibility of deviceSecurityUpdateButton. The label is shared state:
 * onUpdateButtonClicked reads it back to decide whether a tap opens the store update or retries
 * the check. All views are looked up in onCreate, so the other methods rely on it having run, and
 * onStart resets the engine buttons and the security container each time the screen returns.
 */
package com.samsung.android.sm.advanced.aboutpage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm.common.util.AnalyticsUtil;
import com.samsung.android.sm.common.util.DisplayUtils;
import com.samsung.android.sm.common.util.PackageUtils;
import com.samsung.android.sm.common.update.StorageUpdater;
import com.samsung.android.sm.common.theme.BaseThemeActivity;
import com.samsung.android.sm.core.CoreSettings;
import app.util6.DeviceFeatures;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.security.SecurityUpdater;
import com.samsung.android.sm.security.model.eula.EulaModel;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class AboutActivity extends BaseThemeActivity implements View.OnClickListener {
    /**
     * Application context set in onCreate and used for strings, CoreSettings and toasts.
     */
    Context context;
    /**
     * Content view whose width is the basis for button sizing; it stays null if the layout has no
     * R.id.content.
     */
    View contentView;
    private TextView versionStatusText;
    private Button deviceSecurityUpdateButton;
    private Button teedyPolicyButton;
    private Button storagePolicyButton;
    private Button openSourceLicenseButton;
    private Button storageUpdateButton;
    private Button securityUpdateButton;
    private RelativeLayout securityContainer;
    /**
     * Consulted in onStart to decide whether the security container is shown.
     */
    private EulaModel securityFeature;

    private ProgressBar versionLoadingBar;
    AppUpdateViewModel viewModel;
    SeslProgressBar securityProgressBar;
    SeslProgressBar storageProgressBar;
    private StorageUpdater storageUpdater;
    private SecurityUpdater securityUpdater;

    /**
     * A null status is skipped; otherwise its status and result strings go to
     * onUpdateStatusChanged.
     */
    private void applyUpdateStatus(UpdateStatus status) {
        if (status != null) {
            onUpdateStatusChanged(status.getStatus(), status.getResult());
        }
    }

    private void openUrl(String str) {
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
    }

    /**
     * Swaps the status text and the loading bar so that exactly one of them is visible.
     */
    private void showVersionLoading(boolean show) {
        if (show) {
            this.versionStatusText.setVisibility(View.GONE);
            this.versionLoadingBar.setVisibility(View.VISIBLE);
        } else {
            this.versionLoadingBar.setVisibility(View.GONE);
            this.versionStatusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paints the collapsing toolbar, the toolbar and both content panes in one colour resolved
     * against the current theme.
     */
    private void applyToolbarBackground() {
        findViewById(R.id.collapsing_toolbar).setBackgroundColor(this.getResources().getColor(R.color.winset_about_page_background_color, getTheme()));
        findViewById(R.id.toolbar).setBackgroundColor(this.getResources().getColor(R.color.winset_about_page_background_color, getTheme()));
        findViewById(R.id.content_start_pane).setBackgroundColor(this.getResources().getColor(R.color.winset_about_page_background_color, getTheme()));
        findViewById(R.id.content_end_pane).setBackgroundColor(this.getResources().getColor(R.color.winset_about_page_background_color, getTheme()));
    }

    // Gives all buttons the width of the widest one, bounded by the maximum width ratio
    final void adjustButtonWidths() {
        // Example: a 1000-pixel content view in dual-pane mode gives w = 500; if the default ratio
        // yields 300 and the maximum ratio 400, a widest measured button of 350 sets every button
        // to 350, while one of 450 is cut to 400.
        int w = this.contentView.getWidth();
        if (DisplayUtils.isDualPaneLayout(this)) {
            w /= 2;
        }
        Button[] buttons = new Button[]{this.deviceSecurityUpdateButton, this.teedyPolicyButton, this.storagePolicyButton, this.storageUpdateButton, this.securityUpdateButton, this.openSourceLicenseButton};
        // The default ratio seeds the maximum, so buttons never end narrower than it unless the
        // hard limit is lower.
        int maxWidth = (int) this.getResources().getFraction(R.fraction.winset_about_page_button_default_width_ratio, w, 1);
        int hardLimit = (int) this.getResources().getFraction(R.fraction.winset_about_page_button_max_width_ratio, w, 1);
        int i = 0;
        while (true) {
            int length = buttons.length;
            if (i >= length) {
                break;
            }
            // getMeasuredWidth reads the last measure pass, so the result is only meaningful after
            // layout has run.
            maxWidth = Integer.max(maxWidth, buttons[i].getMeasuredWidth());
            i++;
        }
        if (maxWidth > hardLimit) {
            maxWidth = hardLimit;
        }
        i = 0;
        while (true) {
            int length = buttons.length;
            if (i < length) {
                buttons[i].setWidth(maxWidth);
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Resets both engine update buttons to their idle text, enabled, clickable and fully opaque,
     * undoing the blanked label and 0.45 alpha that onClick applies when an update starts; onStart
     * calls it.
     */
    final void refreshVersionInfo() {
        TextView appVersionView = this.findViewById(R.id.about_app_version);
        String obj = PackageUtils.getVersionName(this, this.getPackageName());
        // The second version looked up belongs to a separate package named here and is only
        // logged.
        SemLog.d("DC.AboutActivity", "app version : " + obj + ", securityVersion : " + PackageUtils.getVersionName(this, "com.samsung.android.sm.devicesecurity.tcm"));
        appVersionView.setText(this.getString(R.string.version, obj));
        this.storageUpdateButton.setText(this.context.getString(R.string.storage_engine_update));
        this.storageUpdateButton.setEnabled(true);
        this.storageUpdateButton.setClickable(true);
        this.storageUpdateButton.setAlpha(1.0f);
        this.securityUpdateButton.setText(this.context.getString(R.string.security_engine_update));
        this.securityUpdateButton.setEnabled(true);
        this.securityUpdateButton.setClickable(true);
        this.securityUpdateButton.setAlpha(1.0f);
        if (DeviceFeatures.isSystemPropertySet("security.remove")) {
            SemLog.d("DC.AboutActivity", "remove security");
            this.securityContainer.setVisibility(View.GONE);
        }
    }

    private void showGalaxyAppsUpdateDialog() {
        Intent intent = new Intent();
        // Starts the dialog activity by class name inside this app's own package.
        intent.setClassName(this, "com.samsung.android.sm.advanced.aboutpage.NeedsGalaxyAppsUpdateDialog");
        intent.setPackage(this.getPackageName());
        startActivity(intent);
    }

    private void openGalaxyAppStore() {
        SemLog.d("DC.AboutActivity", "linkToGalaxyAppStore");
        // The intent comes from the view model; the added flags request a new task, clear-top, and
        // matching of packages in the stopped state.
        final Intent intent = viewModel.getGalaxyAppsIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e("DC.AboutActivity", "linkToGalaxyAppStore : " + e);
        }
    }

    //notify user to confirm data connection usage
    private void showDataConfirmDialog() {
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(this);
        // The message embeds the app name, and both buttons get listener objects bound to this
        // activity. The dialog is cancelable, so dismissing it runs neither listener.
        confirmBuilder.setMessage(getResources().getString(R.string.data_confirm_content, getString(R.string.app_name)));
        confirmBuilder.setCancelable(true);
        confirmBuilder.setPositiveButton(getResources().getString(R.string.allow),
                new DataConfirmAllowListener(this));
        confirmBuilder.setNegativeButton(getResources().getString(R.string.deny),
                new DataConfirmDenyListener(this));
        AlertDialog dataConfirmDialog = confirmBuilder.create();
        dataConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dataConfirmDialog.show();
    }

    public void onUpdateButtonClicked() {
        // The button's current label chooses the action. onUpdateStatusChanged sets the update
        // label only when a check completes with result "2"; any other label, such as the retry
        // label, falls through to the network checks.
        if (deviceSecurityUpdateButton.getText().equals(getResources().getString(R.string.device_security_update))) {
            startDeviceSecurityUpdate();
        } else if (!CoreSettings.getInstance(context).isDataConnectionAllowed()) {
            showDataConfirmDialog();
        } else if (!viewModel.checkForUpdate()) {
            Toast.makeText(context, getResources().getText(R.string.about_no_network_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps each status string to the version text and to the label and visibility of
     * deviceSecurityUpdateButton. network_user_deny is matched case-sensitively and the rest
     * ignore case; a status matching no branch changes nothing.
     */
    public void onUpdateStatusChanged(String status, String result) {
        SemLog.i("DC.AboutActivity","button status : "+status);
        // Denial and an unconnected network both leave the button with the retry label, which
        // sends the next tap down the consent and recheck path in onUpdateButtonClicked.
        if ("network_user_deny".equals(status)) {
            this.versionStatusText.setText(R.string.can_not_check_for_update_need_network_permission);
            this.deviceSecurityUpdateButton.setText(R.string.about_network_retry);
            this.deviceSecurityUpdateButton.setVisibility(View.VISIBLE);
        } else if (!"network_disabled".equalsIgnoreCase(status) && !"no_galaxy_apps".equalsIgnoreCase(status)) {
            if ("network_unconnected".equalsIgnoreCase(status)) {
                TextView textView = this.versionStatusText;
                // The message variant is picked by the screen.res.tablet system property.
                int i = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ? R.string.about_network_unconnected_tablet : R.string.about_network_unconnected_phone;
                textView.setText(i);
                this.deviceSecurityUpdateButton.setText(R.string.about_network_retry);
                this.deviceSecurityUpdateButton.setVisibility(View.VISIBLE);
            } else if ("update_check_started".equalsIgnoreCase(status)) {
                // The loading bar replaces the status text here, and only update_check_completed
                // hides it again.
                showVersionLoading(true);
                this.deviceSecurityUpdateButton.setVisibility(View.GONE);
            } else if ("update_check_completed".equalsIgnoreCase(status)) {
                SemLog.i("DC.AboutActivity", "updateResult : " + result);
                // Only a result of exactly "2" offers the update; any other value, including null,
                // is shown as the latest version.
                if ("2".equals(result)) {
                    this.versionStatusText.setText(R.string.guide_update_available);
                    this.deviceSecurityUpdateButton.setText(R.string.device_security_update);
                    this.deviceSecurityUpdateButton.setVisibility(View.VISIBLE);
                } else {
                    this.versionStatusText.setText(R.string.guide_latest_version);
                    this.deviceSecurityUpdateButton.setVisibility(View.GONE);
                }
                showVersionLoading(false);
            }
        } else {
            this.versionStatusText.setText(R.string.guide_latest_version);
            this.deviceSecurityUpdateButton.setVisibility(View.GONE);
        }
    }

    /**
     * When the view model reports that the store app needs an update, the user is told first;
     * otherwise the store opens directly.
     */
    void startDeviceSecurityUpdate() {
        if (this.viewModel.needsGalaxyAppsUpdate()) {
            showGalaxyAppsUpdateDialog();
        } else {
            openGalaxyAppStore();
        }
    }

    @Override
    public void onClick(View view) {
        // Each listened button is told apart by its id, and an id with no branch is only logged.
        int viewId = view.getId();
        if (viewId == R.id.about_btn_teedy_policy) {
            openUrl("https://apsaras-static.teddymobile.cn/policy/data-privacy.html");
        } else if (viewId == R.id.about_btn_storage_policy) {
            openUrl("http://shouji.360.com/about/privacy/andrcleansdksum_2.0.html");
        } else if (viewId == R.id.about_btn_open_source_license) {
            // Made unclickable so repeated taps do not launch the screen again while it opens;
            // onStart makes it clickable again on return.
            openSourceLicenseButton.setClickable(false);
            Log.i("DC.AboutActivity", "Call about_open_source_license");
            Intent intent = new Intent();
            intent.setClass(this, AboutOpenSourceActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.about_update_button) {
            onUpdateButtonClicked();
        } else if (viewId == R.id.about_btn_storage_engine_update) {
            // The two engine updates are kept apart: starting one blanks its own label, shows its
            // progress bar, and disables and greys out the other button. refreshVersionInfo
            // restores both.
            storageUpdateButton.setText("");
            storageUpdateButton.setClickable(false);
            storageProgressBar.setVisibility(View.VISIBLE);
            securityUpdateButton.setEnabled(false);
            securityUpdateButton.setAlpha(0.45f);
            storageUpdater.startUpdate(view);
        } else if (viewId == R.id.about_btn_security_engine_update) {
            // Mirrors the storage branch with the roles swapped.
            securityUpdateButton.setText("");
            securityUpdateButton.setClickable(false);
            securityProgressBar.setVisibility(View.VISIBLE);
            storageUpdateButton.setEnabled(false);
            storageUpdateButton.setAlpha(0.45f);
            securityUpdater.startUpdate(view);
        } else {
            SemLog.e("DC.AboutActivity", "onClick Wrong case!!");
        }
    }

    /**
     * The listener and callback objects are built when the activity object is constructed, before
     * onCreate, with this activity passed in; onCreate hands them to the updaters.
     */
    private StorageUpdater.Listener storageUpdateListener = new StorageUpdateListener(this);

    private SecurityUpdater.Callback securityUpdateListener = new SecurityUpdateCallback(this);

    /**
     * Forwards each value the view model publishes; the observation set up in onCreate ties
     * delivery to this activity's lifecycle.
     */
    private final Observer<UpdateStatus> statusObserver = status -> applyUpdateStatus(status);

    /**
     * Registered on the content view's tree in onCreate, so it is called on each global layout
     * pass.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new AboutLayoutListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_AboutPage);
        // Storing the application context means the later string, settings and toast calls do not
        // hold on to the activity.
        this.context = this.getApplicationContext();
        setContentLayout(R.layout.about_main_activity);
        this.setTitle("");
        applyToolbarBackground();
        this.securityFeature = new EulaModel(this.context);
        this.versionStatusText = this.findViewById(R.id.about_version_status);
        this.deviceSecurityUpdateButton = this.findViewById(R.id.about_update_button);
        this.teedyPolicyButton = this.findViewById(R.id.about_btn_teedy_policy);
        this.storagePolicyButton = this.findViewById(R.id.about_btn_storage_policy);
        this.openSourceLicenseButton = this.findViewById(R.id.about_btn_open_source_license);
        this.storageUpdateButton = this.findViewById(R.id.about_btn_storage_engine_update);
        this.securityContainer = this.findViewById(R.id.about_btn_security_container);
        this.securityUpdateButton = this.findViewById(R.id.about_btn_security_engine_update);
        this.securityProgressBar = this.findViewById(R.id.about_security_progress);
        this.storageProgressBar = this.findViewById(R.id.about_storage_progress);
        this.versionLoadingBar = this.findViewById(R.id.about_version_loading);
        // A view model from ViewModelProviders is retained across configuration changes, so the
        // update state survives rotation.
        ViewModelProvider provider = ViewModelProviders.of(this);
        this.viewModel = provider.get(AppUpdateViewModel.class);
        this.viewModel.getUpdateStatus().observe(this, this.statusObserver);
        this.viewModel.initialize();
        View view = this.findViewById(R.id.content);
        this.contentView = view;
        // The layout listener is attached only when the content view exists.
        if (view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        this.deviceSecurityUpdateButton.setOnClickListener(this);
        this.teedyPolicyButton.setOnClickListener(this);
        this.storagePolicyButton.setOnClickListener(this);
        this.openSourceLicenseButton.setOnClickListener(this);
        this.storageUpdateButton.setOnClickListener(this);
        this.securityUpdateButton.setOnClickListener(this);

        // Each updater gets this activity and its listener; onDestroy releases storageUpdater.
        this.securityUpdater = new SecurityUpdater(this, securityUpdateListener);
        this.storageUpdater = new StorageUpdater(this, storageUpdateListener);

        // Both policy buttons share one format string, each filled with a different name resource.
        this.teedyPolicyButton.setText(this.getString(
            R.string.important_statement_privacy_policy,
            this.getString(R.string.important_statement_teedy_name)
        ));
        this.storagePolicyButton.setText(this.getString(
            R.string.important_statement_privacy_policy,
            this.getString(R.string.important_statement_qihu_name)
        ));

        // A check is requested on every creation, and its progress comes back through
        // statusObserver.
        this.viewModel.checkForUpdate();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The app-info menu resource is inflated here, and onPrepareOptionsMenu then configures
        // its item.
        getMenuInflater().inflate(R.menu.menu_app_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.storageUpdater.release();
        this.viewModel.release();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home navigates back, the app-info item opens info for this app's own package, and
        // anything else goes to the superclass.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId != R.id.menu_app_info) {
            return super.onOptionsItemSelected(item);
        } else {
            AnalyticsUtil.showAppInfo(this, new PkgUid(getPackageName()));
            return true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_app_info);
        // Forces the app-info item to always show as an action and gives it an accessibility
        // description; returning true keeps the menu displayed.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setContentDescription(this.getResources().getString(R.string.app_info_icon));
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so engine buttons left in their updating state are restored when
        // the user comes back.
        refreshVersionInfo();
        // This runs after refreshVersionInfo, so it decides the container's final visibility: shown
        // only when the EULA is agreed and security is not removed.
        this.securityContainer.setVisibility(securityFeature.isAgreed() && !DeviceFeatures.isSystemPropertySet("security.remove") ? View.VISIBLE : View.GONE);
        // Undoes the unclickable state set when the license screen was opened.
        this.openSourceLicenseButton.setClickable(true);
    }
}
