/*
 * Base for dashboard fragments that share one CareReportViewModel scoped to the activity. onCreate
 * binds observers to the fragment lifecycle: summary changes refresh the care report badge, and
 * issue and scan changes ask the model to reload history. onCreateView calls the subclass's
 * inflateContentView, which must set rootView because that is the view returned. It then runs the
 * privacy check, which may lead to a one-time add-shortcut dialog. The options menu comes from a
 * MenuProvider tied to the view lifecycle, and menu items start activities of this package, using
 * a pop-over bundle in split mode. The hidden-search flag is kept across recreation through the
 * saved state.
 */
package com.samsung.android.sm.score.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.samsung.android.sm_cn.R;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.SeslMenuItem;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.sm.common.privacy.PrivacyDialogHelper;
import com.samsung.android.sm.privacy.ThirdPartyAccessDialog;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.util.SemLog;

import app.logging4.SaLogger;

import dashboard2.CareReportViewModel;

import app.care.report.CareReportSummaryData;
import app.context.PrivacyGate;
import app.context.SecurityPrefs;

import java.util.Objects;

import app.util5.AppUtils;
import app.util5.DarkModeUtils;
import app.util5.DeviceInfoUtils;
import app.util5.LauncherIconUtil;
import app.util5.PopOverOptions;
import app.util5.WindowUtils;

import app.embedding.EmbeddingPolicy;

import app.util6.DeviceFeatures;
import app.util6.SepGlobalCompat;

import theme.AnimationSettings;

public abstract class CDashBoardBaseFragment extends AbsDashBoardFragment {
    /**
     * Holds the hosting activity, assigned in onCreate; it is used both as a Context and to start
     * activities.
     */
    public Context activity;
    public CareReportViewModel viewModel;
    public LauncherIconUtil launcherIconHelper;
    /**
     * Stays null until the MenuProvider creates the menu, and each update method returns early
     * while it is null.
     */
    public Menu menu;
    public View rootView;
    public String screenId;
    /**
     * Defaults to false. Arguments set it with a default of true when the key is missing, and
     * saved state then overrides it with a default of false.
     */
    public boolean hideSettingEntrance = false;
    /**
     * All three observers ignore nothing but their values: the summary one refreshes the badge,
     * while the other two discard the value and ask the model to reload history.
     */
    public final Observer careReportObserver = value -> onSummaryChanged((CareReportSummaryData) value);
    public final Observer menuVisibilityObserver = value -> onIssueLoaderChanged((Boolean) value);
    public final Observer refreshObserver = value -> refreshViewModel((Boolean) value);
    public AppBarLayout appBarLayout;

    /**
     * Applies the change to the search item right away when the menu exists; before that, only the
     * field changes.
     */
    public void setSettingEntranceHidden(boolean hidden) {
        this.hideSettingEntrance = hidden;
        updateSearchMenuItem();
    }

    private void onSummaryChanged(CareReportSummaryData summaryData) {
        updateCareReportBadge();
    }

    private void onIssueLoaderChanged(Boolean bool) {
        this.viewModel.onHistoryChanged();
    }

    /**
     * Shows the dialog only when the system property is set, the first-launch flag is still on and
     * the app icon is not enabled. If the icon is already enabled, the flag is cleared without
     * showing anything.
     */
    public final void showAddShortcutDialog() {
        if (!DeviceFeatures.isSystemPropertySet("remove.launcherIcon")) {
            return;
        }
        if (!SecurityPrefs.getInstance(getContext()).isFirstLaunched()) {
            return;
        }
        if (new LauncherIconUtil(getContext()).isAppIconEnabled()) {
            SecurityPrefs.getInstance(getContext()).setFirstLaunched(false);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        // The title depends on whether the launcher helper reports home-only mode.
        builder.setTitle(this.launcherIconHelper.isHomeOnlyMode() ? com.samsung.android.sm_cn.R.string.show_icon_to_home_screen : com.samsung.android.sm_cn.R.string.show_icon_to_app_screen);
        View dialogContent = LayoutInflater.from(this.activity).inflate(com.samsung.android.sm_cn.R.layout.add_shortcut_dialog_content, (ViewGroup) null, false);
        ImageView imageView = (ImageView) dialogContent.findViewById(com.samsung.android.sm_cn.R.id.shortcut_icon);
        RoundedCornerLinearLayout roundedCornerLinearLayout = (RoundedCornerLinearLayout) dialogContent.findViewById(com.samsung.android.sm_cn.R.id.shortcut_container);
        // Failures while styling the corners are logged and the dialog is still shown with default
        // styling.
        try {
            SepGlobalCompat.setRoundedCorners(15, roundedCornerLinearLayout);
            // A light theme on a device that supports dark mode gets the light dialog color plus a
            // background from the theme attribute. Otherwise the corner color is the dark dialog
            // color in dark mode, or the theme's colorBackground.
            if (DarkModeUtils.isDarkModeSupported(getContext()) && !DarkModeUtils.isDarkMode(getContext())) {
                SepGlobalCompat.setRoundedCornerColor(15, this.activity.getColor(R.color.sesl_dialog_window_background_color_material_light), roundedCornerLinearLayout);
                roundedCornerLinearLayout.setBackgroundColor(AnimationSettings.getAttrColor(this.activity, com.samsung.android.sm_cn.R.attr.roundedCorners));
            } else {
                SepGlobalCompat.setRoundedCornerColor(15, DarkModeUtils.isDarkMode(this.activity) ? this.activity.getColor(R.color.sesl_dialog_window_background_color_material_dark) : AnimationSettings.getAttrColor(this.activity, android.R.attr.colorBackground), roundedCornerLinearLayout);
            }
        } catch (Exception e) {
            Log.e("Dc.CDashBoardBaseFragment", "setRoundedCornerColors", e);
        }
        imageView.setImageDrawable(this.activity.getDrawable(com.samsung.android.sm_cn.R.mipmap.icon_launcher_sm));
        // Cancel only dismisses. Add makes the app shortcut visible and invalidates the options
        // menu so it is rebuilt.
        builder.setView(dialogContent).setNegativeButton(com.samsung.android.sm_cn.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton(com.samsung.android.sm_cn.R.string.action_add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CDashBoardBaseFragment.this.launcherIconHelper.setAppShortcutVisible(true, true);
                CDashBoardBaseFragment.this.getActivity().invalidateOptionsMenu();
            }
        });
        builder.create().show();
        // Cleared as soon as the dialog is shown, before either button is pressed, so the dialog
        // does not come back on a later launch.
        SecurityPrefs.getInstance(getContext()).setFirstLaunched(false);
    }

    /**
     * When the notice is outdated, the privacy dialog is shown with mode 1. Agreeing or
     * disagreeing stores the choice through setAutoCleanJunkFile, logs the matching event and then
     * continues to the shortcut dialog. Without the dialog, it goes to the shortcut dialog
     * directly.
     */
    public final void checkPrivacyAndShowIcon() {
        PrivacyGate privacyGate = new PrivacyGate(this.activity);
        if (privacyGate.isQihooNoticeOutdated()) {
            PrivacyDialogHelper.show(getActivity().getSupportFragmentManager(), new ThirdPartyAccessDialog.ThirdPartyAccessCallback() {
                @Override
                public void onAgree() {
                    privacyGate.setAutoCleanJunkFile(true);
                    SaLogger.insertEventLog(CDashBoardBaseFragment.this.getString(com.samsung.android.sm_cn.R.string.screenID_ScoreBoard), CDashBoardBaseFragment.this.getString(com.samsung.android.sm_cn.R.string.event_agreePP), "dashboard");
                    CDashBoardBaseFragment.this.showAddShortcutDialog();
                }

                @Override
                public void onDisagree() {
                    privacyGate.setAutoCleanJunkFile(false);
                    SaLogger.insertEventLog(CDashBoardBaseFragment.this.getString(com.samsung.android.sm_cn.R.string.screenID_ScoreBoard), CDashBoardBaseFragment.this.getString(com.samsung.android.sm_cn.R.string.event_disagreePP), "dashboard");
                    CDashBoardBaseFragment.this.showAddShortcutDialog();
                }
            }, 1);
        } else {
            showAddShortcutDialog();
        }
    }

    /**
     * The intent is limited to this app's own package, so only its own activities can resolve the
     * action.
     */
    public final void startActionByName(String action, boolean isSplitMode) {
        Intent intent = new Intent(action);
        intent.setPackage(this.activity.getPackageName());
        startActivityWithIntent(intent, isSplitMode);
    }

    /**
     * In split mode the activity opens as a pop-over anchored at (screen width - toolbar width,
     * 0), in dp. For example, an 800 dp screen and a 500 dp toolbar give x = 300. A missing
     * activity is only logged.
     */
    public final void startActivityWithIntent(Intent intent, boolean isSplitMode) {
        try {
            Bundle bundle = new Bundle();
            if (isSplitMode) {
                int toolbarWidth = getToolbarWidth();
                int screenWidth = getScreenWidth();
                bundle = PopOverOptions.makePopOverBundle(this.activity, new Point(screenWidth - toolbarWidth, 0), true);
            }
            this.activity.startActivity(intent, bundle);
        } catch (ActivityNotFoundException e) {
            SemLog.e("Dc.CDashBoardBaseFragment", "Unable to start activity : " + e.getMessage());
        }
    }

    /**
     * Reapplies every menu decoration after the menu is created.
     */
    public final void refreshAll() {
        updateCareReportBadge();
        updateSearchMenuItem();
        updateAppUpdateBadge();
    }

    public final void updateAppUpdateBadge() {
        if (this.menu == null) {
            return;
        }
        boolean isUpdateAvailable2 = AppUtils.isUpdateAvailable2(this.activity);
        Log.i("Dc.CDashBoardBaseFragment", "updateAppUpdateBadge : " + isUpdateAvailable2);
        // A stock menu item has no badge (vendor-only), so the badge is shown only on a SeslMenuItem.
        if (this.menu.findItem(com.samsung.android.sm_cn.R.id.menu_settings) instanceof SeslMenuItem seslMenuItem) {
            seslMenuItem.setBadgeText(isUpdateAvailable2 ? "" : null);
        } else {
            Log.i("Dc.CDashBoardBaseFragment", "item is null");
        }
    }

    private void refreshViewModel(Boolean bool) {
        this.viewModel.onHistoryChanged();
    }

    /**
     * Forces the care report item visible and always shown as an action (2), using the red-dot
     * icon when the report is ready.
     */
    public final void updateCareReportBadge() {
        if (this.menu == null) {
            return;
        }
        boolean isCareReportReady = this.viewModel.isCareReportReady();
        Log.i("Dc.CDashBoardBaseFragment", "updateCareReportBadge : " + isCareReportReady);
        MenuItem findItem = this.menu.findItem(com.samsung.android.sm_cn.R.id.menu_care_report);
        if (findItem != null) {
            findItem.setVisible(true);
            findItem.setShowAsAction(2);
            findItem.setIcon(isCareReportReady ? com.samsung.android.sm_cn.R.drawable.ic_home_care_report_red_dot : com.samsung.android.sm_cn.R.drawable.ic_home_care_report);
        }
    }

    /**
     * Hidden entirely when the setting entrance is hidden; otherwise visible and always shown as
     * an action.
     */
    public final void updateSearchMenuItem() {
        Menu menu = this.menu;
        if (menu == null) {
            return;
        }
        MenuItem findItem = menu.findItem(com.samsung.android.sm_cn.R.id.menu_settings_search);
        if (findItem == null) {
            return;
        }
        if (this.hideSettingEntrance) {
            findItem.setVisible(false);
            return;
        }
        findItem.setVisible(true);
        findItem.setShowAsAction(2);
    }

    /**
     * True only when the activity is not a pop-over, the device is a tablet or fold model and
     * activity embedding split is not enabled. For example, a tablet with embedding split enabled
     * gives false.
     */
    public boolean isSplitMode() {
        return (PopOverOptions.isPopOver(getActivity()) || !DeviceInfoUtils.isTabletOrFoldModel()) ? false : !EmbeddingPolicy.getInstance().isSplitEnabled(getActivity());
    }

    public abstract void inflateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    /**
     * The view model comes from the activity's ViewModelProvider, so fragments of the same
     * activity share one instance. Its observers are bound to the fragment's lifecycle, not to the
     * view's.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i("Dc.CDashBoardBaseFragment", "onCreate : is null? " + (bundle == null));
        this.activity = getActivity();
        this.viewModel = new ViewModelProvider(getActivity()).get(CareReportViewModel.class);
        this.viewModel.getSummaryLiveData().observe(this, this.careReportObserver);
        this.viewModel.getIssueLoader().observe(this, this.menuVisibilityObserver);
        this.viewModel.getScanLoader().observe(this, this.refreshObserver);
        this.screenId = this.activity.getString(com.samsung.android.sm_cn.R.string.screenID_ScoreBoard);
        this.launcherIconHelper = new LauncherIconUtil(this.activity.getApplicationContext());
        Bundle arguments = getArguments();
        // On a new instance the menu is still null, so this only sets the field. The saved-state
        // check below runs after it and wins when present.
        if (arguments != null) {
            setSettingEntranceHidden(arguments.getBoolean("key_hide_setting_entrance", true));
        }
        if (bundle != null) {
            this.hideSettingEntrance = bundle.getBoolean("key_hide_setting_entrance", false);
        }
    }

    /**
     * Order matters: the subclass builds rootView first, then the summary is refreshed, the
     * privacy and shortcut flow runs, and a gone (8) app bar is made visible again.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.i("Dc.CDashBoardBaseFragment", "onCreateView. is null? " + (bundle == null));
        inflateContentView(layoutInflater, viewGroup, bundle);
        this.viewModel.refreshSummary();
        checkPrivacyAndShowIcon();
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(com.samsung.android.sm_cn.R.id.app_bar);
        this.appBarLayout = appBarLayout;
        if (appBarLayout.getVisibility() == 8) {
            this.appBarLayout.setVisibility(View.VISIBLE);
        }
        return this.rootView;
    }

    /**
     * Refreshes the update badge and re-initialises history on every resume.
     */
    @Override
    public void onResume() {
        Log.i("Dc.CDashBoardBaseFragment", "onResume");
        super.onResume();
        updateAppUpdateBadge();
        this.viewModel.initHistory();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("key_hide_setting_entrance", this.hideSettingEntrance);
    }

    /**
     * Invalidating the menu makes the provider rebuild it, which runs refreshAll; history reloads
     * before super.onStart().
     */
    @Override
    public void onStart() {
        Log.i("Dc.CDashBoardBaseFragment", "onStart");
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        this.viewModel.onHistoryChanged();
        super.onStart();
    }

    @Override
    public void onStop() {
        SemLog.i("Dc.CDashBoardBaseFragment", "onStop");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registered with the view lifecycle owner, so the provider is removed when the view is
        // destroyed and added again with a new view.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(com.samsung.android.sm_cn.R.menu.menu_score_main, menu);
                // The menu is stored before refreshAll so the update methods can reach its items.
                // The automation item is removed right after inflation.
                CDashBoardBaseFragment.this.menu = menu;
                if (menu.findItem(com.samsung.android.sm_cn.R.id.menu_automation) != null) {
                    menu.removeItem(com.samsung.android.sm_cn.R.id.menu_automation);
                }
                CDashBoardBaseFragment.this.refreshAll();
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Split mode is checked on each selection, so the pop-over choice follows the
                // current window state.
                boolean isSplitMode = CDashBoardBaseFragment.this.isSplitMode();
                int itemId = menuItem.getItemId();
                if (itemId == android.R.id.home) {
                    SaLogger.insertEventLog(CDashBoardBaseFragment.this.screenId, CDashBoardBaseFragment.this.activity.getString(com.samsung.android.sm_cn.R.string.eventID_NavigationUp));
                    Activity activity = CDashBoardBaseFragment.this.getActivity();
                    // Throws if the fragment is no longer attached to an activity.
                    Objects.requireNonNull(activity);
                    activity.finish();
                } else if (itemId == com.samsung.android.sm_cn.R.id.menu_automation) {
                    CDashBoardBaseFragment.this.startActionByName("com.samsung.android.sm.ACTION_ADVANCED_SETTINGS", isSplitMode);
                    SaLogger.insertEventLog(CDashBoardBaseFragment.this.screenId, CDashBoardBaseFragment.this.activity.getString(com.samsung.android.sm_cn.R.string.eventID_ScoreBoardItem_More_Automation));
                } else if (itemId == com.samsung.android.sm_cn.R.id.menu_care_report || itemId == com.samsung.android.sm_cn.R.id.menu_care_report_with_dot) {
                    CDashBoardBaseFragment.this.startActionByName("com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY", isSplitMode);
                    SaLogger.insertEventLog(CDashBoardBaseFragment.this.screenId, CDashBoardBaseFragment.this.activity.getString(com.samsung.android.sm_cn.R.string.eventID_TipCardIcon));
                } else if (itemId == com.samsung.android.sm_cn.R.id.menu_settings) {
                    CDashBoardBaseFragment.this.startActionByName("com.samsung.android.sm.ACTION_DASH_BOARD_MENU_SETTINGS", isSplitMode);
                } else if (itemId == com.samsung.android.sm_cn.R.id.menu_settings_search) {
                    // Settings search is an explicit action in another package and always opens
                    // without a pop-over.
                    Intent intent = new Intent();
                    intent.setPackage("com.android.settings.intelligence");
                    intent.setAction("com.android.settings.action.SETTINGS_SEARCH");
                    CDashBoardBaseFragment.this.startActivityWithIntent(intent, false);
                    SaLogger.insertEventLog(CDashBoardBaseFragment.this.screenId, CDashBoardBaseFragment.this.activity.getString(com.samsung.android.sm_cn.R.string.eventID_ScoreBoardItem_More_Search));
                } else {
                    SemLog.d("Dc.CDashBoardBaseFragment", "onOptionsItemSelected default");
                    // Returning false leaves the item to other menu providers or the default
                    // handling.
                    return false;
                }
                return true;
            }
        }, getViewLifecycleOwner());
    }

    /**
     * Returns the toolbar width in dp, or 0 when there is no toolbar, in which case the pop-over
     * anchor x equals the full screen width.
     */
    public final int getToolbarWidth() {
        View findViewById = getActivity().findViewById(com.samsung.android.sm_cn.R.id.toolbar);
        if (findViewById != null) {
            return DarkModeUtils.toDp(findViewById.getWidth());
        }
        return 0;
    }

    /**
     * In multi-window mode it uses the resources' metrics; otherwise it uses the display's real
     * metrics. Both are returned in dp.
     */
    public final int getScreenWidth() {
        DisplayMetrics realMetrics;
        if (WindowUtils.isMultiWindowMode()) {
            realMetrics = this.activity.getResources().getDisplayMetrics();
        } else {
            realMetrics = new DisplayMetrics();
            this.activity.getDisplay().getRealMetrics(realMetrics);
        }
        return DarkModeUtils.toDp(realMetrics.widthPixels);
    }
}
