/*
 * Shows and edits the settings of one app item, which onCreate reads from saved state or from the
 * launching intent. If neither yields an item, the host activity is finished. Preferences loaded
 * from XML are looked up in bindPreferences and wired to this fragment as click and change
 * listener. An activity-scoped view model supplies two streams: whether an update exists, which
 * drives the button bar, and AppManagementDetailInfo, which fills the preferences. A
 * package-removal receiver reloads the data or closes the screen, and uninstall goes from a dialog
 * through TaskRunner to a main-looper Handler that toasts and may finish.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import app.context.AppContextHolder;
import com.samsung.android.sm.appmanagement.data.entity.AppItem;
import com.samsung.android.sm.appmanagement.data.entity.AppManagementDetailInfo;
import com.samsung.android.sm.appmanagement.ui.widget.AllowAutoRunSwitchPreference;
import com.samsung.android.sm.appmanagement.ui.widget.AppBehaviorPreference;
import com.samsung.android.sm.appmanagement.ui.widget.AppInfoPreference;
import com.samsung.android.sm.appmanagement.ui.widget.ManageAppDataPreference;
import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.common.view.DcPreference;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import app.util5.AppManagerUtils;
import app.util5.DeviceInfoUtils;
import app.util5.AppLabelCache;
import app.util5.TaskRunner;
import logging.EventLogger;
import app.repair.PritaRenUtils;
import appmanagement.viewmodel.AppDetailViewModel;

import java.util.Optional;

public class AppManagementDetailFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener, SimpleDialogFragment.DialogListener {
    private static final String TAG = "Dc.AppManagementDetailFragment";
    /**
     * Set from the view model's result stream; chooses the button layout in updateButtons and is
     * forwarded to the behavior screen as extra_has_update.
     */
    public boolean hasUpdate = false;

    /**
     * The item whose details are shown; non-null whenever onCreate completes without finishing,
     * and stored in onSaveInstanceState so a recreated fragment does not depend on the intent.
     */
    public AppItem appItem;

    /**
     * Created at most once in initPackageReceiver and unregistered in onDestroy.
     */
    public BroadcastReceiver packageReceiver;

    public AppInfoPreference appInfoPreference;
    public AllowAutoRunSwitchPreference allowAutoRunPreference;
    public ManageAppDataPreference manageAppDataPreference;
    public AppBehaviorPreference appBehaviorPreference;
    public DcPreference storagePreference;

    public AppDetailViewModel viewModel;
    public Context context;
    /**
     * Stays null until setButtonBarView is called; updateButtons does nothing before that.
     */
    public View buttonBarView;
    public String screenId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        screenId = getString(R.string.screenID_AppManagement);
        // Must run before bindPreferences, because findPreference only finds keys once this XML
        // has been added.
        addPreferencesFromResource(R.xml.app_management_detail_fragment);

        Intent arguments = getActivity().getIntent();
        // The screen closes here only when there is neither saved state nor a launching intent; a
        // missing item is handled just below.
        if (savedInstanceState == null && arguments == null) {
            getActivity().finish();
            return;
        }

        // Saved state takes priority over the intent, so after recreation the item stored by
        // onSaveInstanceState is used.
        if (savedInstanceState != null) {
            appItem = savedInstanceState.getParcelable("extra_app_item");
        } else {
            appItem = arguments.getParcelableExtra("extra_app_item");
        }
        if (appItem == null) {
            getActivity().finish();
            return;
        }

        bindPreferences();
        // Scoped to the activity, so this instance is shared with anything else that asks the
        // activity for it and is kept across configuration changes.
        viewModel = new ViewModelProvider(getActivity()).get(AppDetailViewModel.class);
        // loadSelected in onResume takes no arguments, so this call is how the view model learns
        // which app to work on.
        viewModel.setSelectedItem(appItem);
        viewModel.getResultData().observe(this, value -> setHasUpdate(value));
        viewModel.getStateData().observe(this, value -> onInfoChanged(value));
        initPackageReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewModel stays null when onCreate finished the activity early, and this guard keeps
        // that path from crashing.
        if (viewModel != null) {
            // removeSelected runs before loadSelected on every resume, so coming back from the
            // behavior or storage screens starts a new load.
            viewModel.removeSelected();
            viewModel.loadSelected();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (packageReceiver != null) {
            // IllegalArgumentException covers a receiver that was never registered, which happens
            // when initPackageReceiver found no activity.
            try {
                context.unregisterReceiver(packageReceiver);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "onDestroy", e);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("extra_app_item", appItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == allowAutoRunPreference) {
            // Returning true marks the click as consumed; the behavior and storage branches fall
            // through to false.
            Optional.ofNullable(allowAutoRunPreference).ifPresent(this::toggleAutoRun);
            return true;
        } else if (preference == appBehaviorPreference) {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_APP_BEHAVIOR_RECORD");
            intent.putExtra("extra_pkgName", appItem.getPackageName());
            intent.putExtra("extra_uid", appItem.getUid());
            // Assumes the host is AppManagementDetailActivity; the cast throws ClassCastException
            // for any other host.
            AppManagementDetailActivity activity = (AppManagementDetailActivity) getActivity();
            try {
                // Any exception from starting the screen, such as no activity matching the action,
                // is logged instead of crashing the fragment.
                intent.putExtra("extra_has_update", hasUpdate);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("AppManagementDetailFragment", "onClick startActivity failed.", e);
            }
        } else if (preference == storagePreference) {
            Intent intent = new Intent("android.intent.action.MAIN");
            // Opens the system Settings sub-page for app storage, naming the fragment to show and
            // passing package and uid as its arguments.
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.SubSettings"));
            intent.putExtra(":settings:show_fragment",
                    "com.android.settings.applications.AppStorageSettings");
            Bundle bundle = new Bundle();
            bundle.putString("package", appItem.getPackageName());
            bundle.putInt("uid", appItem.getUid());
            intent.putExtra(":settings:show_fragment_args", bundle);
            // Started as the user that owns the uid, so an app in another profile opens in that
            // profile's Settings.
            getContext().startActivityAsUser(intent, UserHandle.getUserHandleForUid(appItem.getUid()));
        }
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == manageAppDataPreference) {
            // Returning true without acting still lets the preference store the new value.
            if (appItem == null) {
                return true;
            }

            // newValue must be a numeric string, and a number outside 0–3 matches no case but
            // still returns true. Example: "2" calls applyOptions(uid, true, false, true); because
            // the third flag is set, getDataPolicyResId gives data_only as the summary.
            EventLogger.logEventWithDetail(getString(R.string.screenID_AppManagement),
                    getString(R.string.event_appManageDetailAppData), appItem.getPackageName());
            // Selected value: 0 data off, 1 data and WLAN, 2 data only, 3 WLAN only
            switch (Integer.valueOf(newValue.toString())) {
                case 0:
                    viewModel.applyOptions(appItem.getUid(), false, false, false);
                    preference.setSummary(getDataPolicyResId(false, false, false));
                    break;

                case 1:
                    viewModel.applyOptions(appItem.getUid(), true, true, false);
                    preference.setSummary(getDataPolicyResId(true, true, false));
                    break;

                case 2:
                    viewModel.applyOptions(appItem.getUid(), true, false, true);
                    preference.setSummary(getDataPolicyResId(true, false, true));
                    break;

                case 3:
                    viewModel.applyOptions(appItem.getUid(), false, true, false);
                    preference.setSummary(getDataPolicyResId(false, true, false));
                    break;
            }

            return true;
        }

        return false;
    }

    @Override
    public void onNegativeButtonClick(int type, PkgUid pkgUid) {
    }

    @Override
    public void onPositiveButtonClick(int type, PkgUid pkgUid) {
        // Every dialog type and pkgUid lead to the same uninstall of appItem.
        uninstallInBackground();
    }

    @Override
    public void onCreatePreferences(Bundle args, String dialogTag) {
    }

    public final void uninstallInBackground() {
        TaskRunner.getInstance().execute(this::uninstallApp);
    }

    public void setButtonBarView(View buttonBarView) {
        // The bar is hidden at once; updateButtons makes it visible later, once the item exists.
        this.buttonBarView = buttonBarView;
        buttonBarView.setVisibility(View.GONE);
    }

    public void bindDetailInfo(AppManagementDetailInfo info) {
        // A null info leaves the current values in place. Each preference is bound only if its key
        // was found in the XML.
        if (info == null) {
            return;
        }
        Optional.ofNullable(appInfoPreference).ifPresent(pref -> bindAppInfo(info, pref));
        Optional.ofNullable(allowAutoRunPreference).ifPresent(pref -> AppManagementDetailFragment.bindAllowAutoRun(info, pref));
        Optional.ofNullable(manageAppDataPreference).ifPresent(pref -> bindManageAppData(info, pref));
        Optional.ofNullable(appBehaviorPreference).ifPresent(pref -> AppManagementDetailFragment.bindAppBehavior(info, pref));
        Optional.ofNullable(storagePreference).ifPresent(pref -> bindStorageDetail(info, pref));
    }

    private void onInfoChanged(AppManagementDetailInfo params) {
        // Observer of the view model's state stream; every emission rebinds all found preferences.
        SemLog.d(TAG, "onChanged");
        bindDetailInfo(params);
    }

    private void onUninstallClick(View view) {
        showUninstallDialog();
    }

    private void setHasUpdate(Boolean hasUpdate) {
        // Observer of the result stream; the flag is stored before updateButtons so the matching
        // layout is chosen.
        this.hasUpdate = hasUpdate;
        updateButtons();
    }

    private void bindAppInfo(AppManagementDetailInfo data, AppInfoPreference appInfoPref) {
        // the repo keeps the installer package in packageName
        appInfoPref.bindData(data.getIcon(), data.getLabel(), data.getVersion(),
                getInstallSourceResId(data.getPackageName()));
    }

    public static void bindAllowAutoRun(AppManagementDetailInfo data, AllowAutoRunSwitchPreference autoRunPref) {
        // Restriction levels 1 (allow list) and 2 (optimized) let the app run; checked means restrictable
        autoRunPref.setChecked(data.getSortOrder() <= 2);
        // Example: a sortOrder of 2 checks the switch and 3 leaves it unchecked; whether the
        // switch can be changed comes separately from isChecked.
        autoRunPref.setItemEnabled(data.isChecked());
    }

    private void bindManageAppData(AppManagementDetailInfo data, ManageAppDataPreference dataPref) {
        int resId = getDataPolicyResId(data.isBackground(), data.isForeground(), data.isRunning()); // as AppDetailRepo fills them
        // The list value and the summary come from the same resource, so they always agree.
        // Example: flags (false, true, false) give wlan_only and value "3".
        dataPref.setValue(getDataPolicyValue(resId));
        dataPref.setSummary(resId);
    }

    public static void bindAppBehavior(AppManagementDetailInfo params, AppBehaviorPreference behaviorPref) {
        behaviorPref.setDescription(params.getDescription());
    }

    private void bindStorageDetail(AppManagementDetailInfo params, DcPreference storagePref) {
        String appSize = FormatterWrapper.formatFileSize(context, params.getEndTime(), 4); // the package size

        String destination = context.getString(params.isPinned() ? /* FLAG_EXTERNAL_STORAGE */ R.string.app_info_storage_external : R.string.app_info_storage_internal);
        // Size is inserted first and location second into the summary format string.
        storagePref.setSummary(context.getString(R.string.storage_summary_format, appSize, destination));
    }

    public final void bindPreferences() {
        appInfoPreference = (AppInfoPreference) findPreference("app_info");
        allowAutoRunPreference = (AllowAutoRunSwitchPreference) findPreference("allow_auto_run");
        manageAppDataPreference = (ManageAppDataPreference) findPreference("manage_app_data");
        appBehaviorPreference = (AppBehaviorPreference) findPreference("app_behavior");
        storagePreference = (DcPreference) findPreference("app_storage_detail");

        // Three preferences get the fragment as click listener; the data-usage preference gets a
        // change listener or is hidden instead.
        Optional.ofNullable(allowAutoRunPreference).ifPresent(this::bindAllowAutoRunClick);
        Optional.ofNullable(appBehaviorPreference).ifPresent(this::bindAppBehaviorClick);
        Optional.ofNullable(storagePreference).ifPresent(this::bindStorageClick);
        Optional.ofNullable(manageAppDataPreference).ifPresent(this::bindManageAppDataChange);
    }

    private void bindAllowAutoRunClick(AllowAutoRunSwitchPreference pref) {
        pref.setOnPreferenceClickListener(this);
    }

    private void bindAppBehaviorClick(AppBehaviorPreference pref) {
        pref.setOnPreferenceClickListener(this);
    }

    private void bindStorageClick(DcPreference pref) {
        pref.setOnPreferenceClickListener(this);
    }

    private void bindManageAppDataChange(ManageAppDataPreference pref) {
        // On a Wi-Fi-only device, or when isPritaRen is true, the whole data category is hidden
        // and no change listener is attached.
        if (DeviceInfoUtils.isWifiOnlyDevice() || PritaRenUtils.INSTANCE.isPritaRen()) {
            PreferenceCategory category = (PreferenceCategory) findPreference("manage_app_data_category");
            category.setVisible(false);
        } else {
            pref.setOnPreferenceChangeListener(this);
        }
    }

    public final void initPackageReceiver() {
        // The null check keeps a second call from creating and registering another receiver.
        if (packageReceiver == null) {
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handlePackageIntent(intent);
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");

            // Registration is skipped when the fragment has no activity, and onDestroy then
            // catches the failed unregister.
            Optional.ofNullable(getActivity()).ifPresent(activity -> registerPackageReceiver(intentFilter, activity));
        }
    }

    private void registerPackageReceiver(IntentFilter intentFilter, FragmentActivity activity) {
        activity.registerReceiver(packageReceiver, intentFilter);
    }

    public final void handlePackageIntent(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, action);
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // A removal flagged as replacing is part of an update. For this app the view model's
            // selection is reset and the screen stays open; replacing removals of other packages
            // are ignored.
            if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) == true && intent.getData() != null) {
                String pkgName = intent.getData().getSchemeSpecificPart();
                if (appItem.getPackageName().equals(pkgName)) {
                    if (viewModel != null) {
                        viewModel.removeSelected();
                    }
                }
                return;
            }
            // Any removal not flagged as replacing closes the screen.
            getActivity().finish();
        }
    }

    public final void showUninstallDialog() {
        // SimpleDialogFragment reads these argument keys. Because the listener is this fragment,
        // its positive button reaches onPositiveButtonClick and starts the uninstall.
        Bundle args = new Bundle();
        args.putInt("itemType", 0);
        args.putString("bodystr", String.format(getResources().getString(R.string.uninstall_single_app_message),
                AppLabelCache.getInstance().getAppLabel(appItem.getPackageName(), appItem.getUid())));
        args.putInt("negativeResId", R.string.cancel);
        args.putInt("positiveResId", R.string.app_uninstall);
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        dialog.setArguments(args);
        dialog.setDialogListener(this);
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    public final void updateButtons() {
        // Returns early until both the button bar and the item exist. hasUpdate is kept, so a
        // later call still uses it.
        if (buttonBarView == null || appItem == null) {
            return;
        }

        buttonBarView.setVisibility(View.VISIBLE);
        Button uninstallButton;
        // With an update, a two-button row shows Update on positive_btn and Uninstall on
        // negative_btn. Without one, the single action_btn becomes Uninstall.
        if (hasUpdate) {
            buttonBarView.findViewById(R.id.parallel_button_layout).setVisibility(View.VISIBLE);
            buttonBarView.findViewById(R.id.action_btn).setVisibility(View.GONE);

            Button updateButton = buttonBarView.findViewById(R.id.positive_btn);
            updateButton.setText(getString(R.string.button_text_update));
            updateButton.setBackground(context.getDrawable(R.drawable.fix_now_button_bg));
            updateButton.setTextColor(context.getColor(R.color.fix_now_text_color_theme));
            updateButton.setOnClickListener(this::updateApp);

            uninstallButton = buttonBarView.findViewById(R.id.negative_btn);
            uninstallButton.setBackground(context.getDrawable(R.drawable.default_button_bg));
            uninstallButton.setTextColor(context.getColor(R.color.c_dashboard_category_issue_fix_button_text_color_theme));
        } else {
            buttonBarView.findViewById(R.id.parallel_button_layout).setVisibility(View.GONE);
            buttonBarView.findViewById(R.id.action_btn).setVisibility(View.VISIBLE);

            uninstallButton = buttonBarView.findViewById(R.id.action_btn);
            uninstallButton.setBackground(context.getDrawable(R.drawable.fix_now_button_bg));
            uninstallButton.setTextColor(context.getColor(R.color.winset_contained_button_text_color));
        }

        // Both layouts share this text and click handler, which opens the confirmation dialog.
        uninstallButton.setText(getString(R.string.rcc_uninstall_the_app));
        uninstallButton.setOnClickListener(this::onUninstallClick);
    }

    private void uninstallApp() {
        EventLogger.logEventWithDetail(screenId, getString(R.string.event_appManagementUninstallApp), appItem.getPackageName());
        // The user id comes from the uid, so the package is removed for the user that owns this
        // item; the outcome arrives on the handler below.
        AppManagerUtils.deletePackageAsUser(context, createUninstallHandler(), appItem.getPackageName(),
                appItem.getPackageName(), UserHandle.getUserId(appItem.getUid()));
    }

    private void updateApp(View view) {
        EventLogger.logEventWithDetail(screenId, getString(R.string.event_goUpdateAppManageDetail), appItem.getPackageName());
        AppManagerUtils.goToUpdate(appItem.getPackageName());
    }

    public final Handler createUninstallHandler() {
        // Bound to the main looper, so finish and Toast run on the UI thread whichever thread
        // delivers the result.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The application context is used so the toast still shows after the activity has
                // finished.
                String label = AppContextHolder.getAppContext().getString(R.string.uninstalled_ps);
                label = String.format(label, AppLabelCache.getInstance().getAppLabel(appItem.getPackageName(), appItem.getUid()));

                // 1: uninstalled, -2: the app no longer exists
                switch (msg.what) {
                    case 1:
                        getActivity().finish();
                        break;
                    case -2:
                        label = AppContextHolder.getAppContext().getString(R.string.uninstall_no_app_message);
                        break;
                    // Any other result code returns without a toast.
                    default:
                        return;
                }

                Toast.makeText(AppContextHolder.getAppContext(), label, Toast.LENGTH_SHORT).show();
            }
        };
    }

    public final int getInstallSourceResId(String installerPackage) {
        // One specific installer package gets the first description; any other non-empty installer
        // gets the second.
        if ("com.sec.android.app.samsungapps".equals(installerPackage)) {
            return R.string.installed_from_the_galaxy_store_desc;
        } else if (TextUtils.isEmpty(installerPackage)) {
            return -1;
        } else {
            return R.string.not_intalled_from_the_galaxy_store_desc;
        }
    }

    public final int getDataPolicyResId(boolean intAllowed, boolean extAllowed, boolean restricted) {
        // The third flag is checked first and wins over the other two: (true, false, true) gives
        // data_only.
        if (restricted) {
            return R.string.data_only;
        }

        // Example: (true, true, false) gives data_and_waln, (false, true, false) gives wlan_only,
        // and (true, false, false) falls through to data_off.
        if (intAllowed && extAllowed) {
            return R.string.data_and_waln;
        } else if (extAllowed) {
            return R.string.wlan_only;
        }

        return R.string.data_off;
    }

    /**
     * Maps a summary resource back to the list value, using the same numbering as
     * onPreferenceChange; an unknown id falls back to "1".
     */
    public final String getDataPolicyValue(int resId) {
        switch (resId) {
            case R.string.data_only:
                return String.valueOf(2);
            case R.string.wlan_only:
                return String.valueOf(3);
            case R.string.data_off:
                return String.valueOf(0);
            case R.string.data_and_waln:
            default:
                return String.valueOf(1);
        }
    }

    private void toggleAutoRun(AllowAutoRunSwitchPreference preference) {
        // The new state is the opposite of the current check mark. The preference is flipped even
        // when appItem is null, but the view model is then not told.
        boolean enabled = !preference.isChecked();
        if (appItem != null) {
            viewModel.changeState(appItem.getPackageName(), appItem.getUid(), enabled);
        }
        preference.setChecked(enabled);
    }
}
