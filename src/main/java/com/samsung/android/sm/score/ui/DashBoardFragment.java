/*
 * Drives the score dashboard screen. onCreate builds the status and category controllers and
 * subscribes to two activity-scoped view models. onCreateView inflates the layout and requests a
 * scan, and each scan result comes back through scoreResultObserver into both controllers. A
 * SCANNED result may start a one-shot Welnetix fix in refreshContent, which goes through
 * tryOptimizeNow; that method ignores repeat calls until onStart or onStop clears
 * shouldBlockEvent. onStop sets needQuickRefresh so the next onStart requests a 2002 scan, and the
 * options menu carries care report and update badges refreshed on resume and on every care report
 * summary change.
 */
package com.samsung.android.sm.score.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.view.menu.SeslMenuItem;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import dashboard.DashBoardCategoryController;
import dashboard.FixActionListener;
import dashboard.MessageListener;
import dashboard.StatusViewController;

import dashboard2.CareReportViewModel;
import dashboard2.ErrorStatusViewModel;
import dashboard2.ScoreResult;

import app.care.report.CareReportSummaryData;

import app.logging4.SaLogger;

import platform.AppController;

import app.util6.DeviceFeatures;

import java.util.Objects;

public class DashBoardFragment extends AbsDashBoardFragment {
    private static final String TAG = "DashBoard.Fragment";
    public Context context;
    public View rootView;
    public StatusViewController dataAccessManager;
    public DashBoardCategoryController appUpdateManager;
    public Menu menu;
    public String screenId;
    /**
     * Set true in onStop and consumed by doQuickRefresh in the next onStart, so coming back to the
     * screen requests a 2002 scan.
     */
    public boolean needQuickRefresh;
    /**
     * Set through setBusy and cleared by refreshContent after its single use.
     */
    public boolean isLaunchedByWelnetix = false;
    public MessageListener host;
    /**
     * Last result type seen, read by refreshContent to require a completed scan.
     */
    public ScoreResult.ResultType scanStatus;
    /**
     * True from the first tryOptimizeNow until onStart or onStop resets it; while true, further
     * optimize requests are only logged.
     */
    public boolean shouldBlockEvent;
    public ErrorStatusViewModel scoreViewModel;
    public CareReportViewModel careReportViewModel;

    public final Observer<ScoreResult> scoreResultObserver = new Observer<ScoreResult>() {
        @Override
        public void onChanged(ScoreResult scoreResult) {
            if (scoreResult == null) {
                Log.e(TAG, "scoreResult null");
                return;
            }

            ScoreResult.ResultType scanResult = scoreResult.getType();
            int scanType = scoreResult.getExtra();

            // Stored before the routine check, so routine results also update scanStatus even
            // though they change no views.
            scanStatus = scanResult;

            Log.i(TAG, "scan result status : " + scanResult + ", scanType : " + scanType);
            // Scan types 5000 and 6000 come from routines and must not update the views or trigger
            // the Welnetix flow.
            if (5000 == scanType || 6000 == scanType) {
                Log.i(TAG, "request from routine, return");
                return;
            }

            // A scan counts as automatic only for a SCANNED result with extra 2001, the type
            // onCreateView requests on a fresh start; SCANNED with 2002 gives false.
            boolean isAutoScan = (ScoreResult.ResultType.SCANNED == scanResult && 2001 == scanType);

            // The controllers are only built in onCreate when an activity exists, so they can
            // still be null here.
            if (dataAccessManager != null) {
                dataAccessManager.updateResult(scoreResult, isAutoScan);
            }

            if (appUpdateManager != null) {
                appUpdateManager.setScanResult(scoreResult, isAutoScan);
            }

            // Only SCANNED results may start the Welnetix fix, so refreshContent never acts on
            // partial or failed states.
            if (scanResult == ScoreResult.ResultType.SCANNED) {
                refreshContent();
            }
        }
    };

    /**
     * Handed to the status controller in onCreate; it routes through tryOptimizeNow so the block
     * flag also covers requests from that controller.
     */
    public final FixActionListener quickRefreshCallback = () -> tryOptimizeNow();

    public final Observer<CareReportSummaryData> fixResultObserver = data -> onFixEvent(data);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is assigned in onCreate, so this depends on onCreate having found an activity.
        screenId = context.getString(R.string.screenID_ScoreBoard);
        Log.i(TAG, "onCreateView. is null? " + (savedInstanceState == null));

        initAllViews(container);

        careReportViewModel.refreshSummary();

        // A fresh creation resets the views to scanning and requests 2001; a restored one keeps
        // its views and requests 2002. The log in startScan2 labels these full and partial.
        if (savedInstanceState == null) {
            dataAccessManager.resetToScanning();
            appUpdateManager.updateCategoryViews(false, false);
            startScan2(2001);
        } else {
            startScan2(2002);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(TAG, "onCreate : is null? " + (savedInstanceState == null));

        FragmentActivity activity = getActivity();
        // Without an activity nothing below runs, and every controller and view model field keeps
        // its default.
        if (activity == null) {
            return;
        }

        context = activity;
        host = (MessageListener) activity;
        setHasOptionsMenu(true);

        dataAccessManager = new StatusViewController(context, activity);
        dataAccessManager.setListener2(quickRefreshCallback);

        appUpdateManager = new DashBoardCategoryController(context, activity, this);

        // Both view models come from the activity's ViewModelProvider, so they outlive this
        // fragment, and any other fragment of the same activity gets the same instances. Observing
        // with this fragment as owner stops delivery once the fragment is destroyed.
        careReportViewModel = (CareReportViewModel) new ViewModelProvider(activity).get(CareReportViewModel.class);
        careReportViewModel.getSummaryLiveData().observe(this, fixResultObserver);

        scoreViewModel = (ErrorStatusViewModel) new ViewModelProvider(activity).get(ErrorStatusViewModel.class);
        scoreViewModel.getStatus().observe(this, scoreResultObserver);

        needQuickRefresh = false;
        shouldBlockEvent = false;
    }

    @Override
    public void onDestroy() {
        // Detaches the status controller's listener before the fragment goes away.
        dataAccessManager.releaseListener();

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        SemLog.i(TAG, "onCreateOptionsMenu");

        inflater.inflate(R.menu.menu_score_main, menu);
        // Kept for the badge methods, which do nothing while it is null.
        this.menu = menu;

        refreshMenuBadges();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SemLog.d(TAG, "onOptionsItemSelected item:" + item.getItemId());
        switch (item.getItemId()) {
            case R.id.menu_automation: {
                startActivityByAction("com.samsung.android.sm.ACTION_ADVANCED_SETTINGS");
                SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_ScoreBoardItem_More_Automation));
                break;
            }
            // The plain and dotted care report items open the same screen; only their visibility
            // differs.
            case R.id.menu_care_report_with_dot:
            case R.id.menu_care_report: {
                startActivityByAction("com.samsung.android.sm.ACTION_OPEN_CARE_REPORT_ACTIVITY");
                SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_TipCardIcon));
                break;
            }
            // Finishes the host activity and returns true, so super is not consulted for Up.
            case android.R.id.home: {
                SaLogger.insertEventLog(screenId, context.getString(R.string.eventID_NavigationUp));
                Activity activity = getActivity();
                Objects.requireNonNull(activity);
                activity.finish();
                return true;
            }
            default: {
                SemLog.d(TAG, "onOptionsItemSelected default");
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();

        // invalidateOptionsMenu makes the framework rebuild the menu, which calls
        // onCreateOptionsMenu and refreshes both badges.
        updateAppUpdateBadge();

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        SaLogger.insertScreenFlowLog(screenId);
        careReportViewModel.initHistory();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart(), mNeedQuickRefresh : " + needQuickRefresh);
        super.onStart();
        // Order: resume the status controller, refresh history, run any pending quick refresh, and
        // only then clear the flags.
        dataAccessManager.onResume();

        careReportViewModel.onHistoryChanged();

        doQuickRefresh();

        shouldBlockEvent = false;
        needQuickRefresh = false;
    }

    @Override
    public void onStop() {
        SemLog.i(TAG, "onStop");
        dataAccessManager.onPause();

        shouldBlockEvent = false;
        // Marks that the next onStart should rescan, since results may be stale after the screen
        // was hidden.
        needQuickRefresh = true;
        super.onStop();
    }

    @Override
    public void refreshContent() {
        SemLog.d(TAG, "handleFixNowWelnetix flag : " + isLaunchedByWelnetix + ", mScanStatus : " + scanStatus);
        // Runs the Welnetix fix once, only after a scan has completed.
        if (isLaunchedByWelnetix && getActivity().getIntent() != null &&
                ScoreResult.ResultType.SCANNED == scanStatus) {
            // Any error level other than exactly 100 starts the fix; at 100 a toast is shown
            // instead, with tablet or phone text chosen by the tablet system property.
            if (scoreViewModel.getErrorLevel() != 100) {
                tryOptimizeNow();
            } else {
                String toastMessage;
                if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
                    toastMessage = getString(R.string.welnetix_toast_tablet_already_optimized);
                } else {
                    toastMessage = getString(R.string.welnetix_toast_phone_already_optimized);
                }

                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            }

            // Replacing the intent with an empty one and clearing the flag makes later SCANNED
            // results skip this block.
            getActivity().setIntent(new Intent());
            isLaunchedByWelnetix = false;
        }
    }

    @Override
    public void setBusy(boolean isLaunchedByWelnetix) {
        SemLog.d(TAG, "setIsLaunchedByWelnetix flag : " + isLaunchedByWelnetix);
        // Stores the Welnetix launch flag that refreshContent consumes.
        this.isLaunchedByWelnetix = isLaunchedByWelnetix;
    }

    //region Util
    public final void doQuickRefresh() {
        // Runs at most one 2002 scan per flag set, then clears the flag either way.
        SemLog.d(TAG, "doQuickRefresh : " + needQuickRefresh);
        if (needQuickRefresh) {
            startScan2(2002); //quick refresh
        }
        needQuickRefresh = false;
    }

    /**
     * The first call sets the block flag and runs optimizeNow; later calls only log until onStart
     * or onStop clears the flag.
     */
    public final void tryOptimizeNow() {
        if (shouldBlockEvent) {
            SemLog.i(TAG, "mShouldBlockEvent is true");
        } else {
            shouldBlockEvent = true;
            optimizeNow();
        }
    }

    public final void initAllViews(ViewGroup container) {
        Log.i(TAG, "initAllViews");
        LayoutInflater inflater = LayoutInflater.from(context);
        // When no container is passed, the fragment's own view, if any, is cleared instead.
        if (container == null) {
            container = (ViewGroup) getView();
        }

        if (container != null) {
            container.removeAllViewsInLayout();
        }

        // attachToRoot is false, so the view is not added here; the framework attaches it when
        // onCreateView returns it.
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // Each controller must get the root view before it binds or initialises its views.
        dataAccessManager.setRootView(rootView);
        dataAccessManager.bindViews();

        appUpdateManager.setRootView(rootView);
        appUpdateManager.initViews();
    }

    /**
     * Each care report summary change updates the care report badge and pushes the summary into
     * the status view.
     */
    private void onFixEvent(CareReportSummaryData summary) {
        updateCareReportBadge();

        dataAccessManager.updateSummary(summary);
    }

    /**
     * Logs the event with the current error type, refreshes the status, then asks the host
     * activity to show AutoFixFragment.
     */
    public final void optimizeNow() {
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_ScoreBoardItem_OptimizeNow),
                scoreViewModel.getErrorType());
        scoreViewModel.refreshStatus();

        host.postMessage("AutoFixFragment");
    }

    public final void startActivityByAction(String action) {
        Intent intent = new Intent(action);
        // Limits the action to this app's package; if no activity matches, startActivitySafely
        // only logs the failure.
        intent.setPackage(context.getPackageName());
        startActivitySafely(intent);
    }

    public final void startActivitySafely(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SemLog.e(TAG, "Unable to start activity : " + e.getMessage());
        }
    }

    public final void startScan2(int scanType) {
        SemLog.d(TAG, "startScan() called with scanType: " + scanType + " - (2001 == FULL) , (2002 == PATIAL)");
        scoreViewModel.startOptAction(scanType);
    }

    public final void refreshMenuBadges() {
        updateCareReportBadge();
        updateAppUpdateBadge();
    }

    public final void updateAppUpdateBadge() {
        if (menu == null) {
            return;
        }

        boolean isSmUpdateReady = AppController.isUpdateAvailable2(context);
        Log.i(TAG, "updateAppUpdateBadge : " + isSmUpdateReady);
        // A stock menu item has no badge (vendor-only), so the badge is shown only on a SeslMenuItem.
        if (menu.findItem(R.id.menu_settings) instanceof SeslMenuItem menuItem) {
            // Passes empty text when an update is available and null otherwise.
            menuItem.setBadgeText(isSmUpdateReady ? "" : null);
        }
    }

    public final void updateCareReportBadge() {
        if (menu == null) {
            return;
        }

        boolean isReady = careReportViewModel.isCareReportReady();

        Log.i(TAG, "updateCareReportBadge : " + isReady);
        // Exactly one of the two care report items is visible at a time: the dotted one when a
        // report is ready, the plain one otherwise.
        if (isReady) {
            menu.findItem(R.id.menu_care_report).setVisible(false);
            menu.findItem(R.id.menu_care_report_with_dot).setVisible(true);
            menu.findItem(R.id.menu_care_report_with_dot).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.findItem(R.id.menu_care_report_with_dot).setVisible(false);
            menu.findItem(R.id.menu_care_report).setVisible(true);
            menu.findItem(R.id.menu_care_report).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }
    //endregion
}
