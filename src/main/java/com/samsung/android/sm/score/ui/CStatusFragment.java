/*
 * Runs the dashboard status card from the ErrorStatusViewModel that every fragment of the same
 * activity shares. onCreate reads whether the launching intent carries KEY_DEVICE_OPTIMIZE, builds
 * the StatusViewController and subscribes to the status and merged category data. onCreateView
 * then starts a full scan (2001) on first creation or a partial scan (2002) after recreation. Each
 * SCANNED result may fire a pending optimize request once, and every optimize request, whether
 * from the button or from the intent, goes through onOptimizeRequested. onStop and onStart share
 * quickRefreshPending so that returning to the screen runs one partial scan.
 */
package com.samsung.android.sm.score.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.sm.score.data.OptData;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import dashboard.MessageListener;
import dashboard.StatusViewController;
import app.util6.DeviceFeatures;
import app.logging4.SaLogger;
import dashboard2.AutoFixViewModel;
import dashboard2.ErrorStatusViewModel;
import dashboard2.ScoreResult;

import java.util.Optional;

/**
 * Dashboard status card. It watches the activity-shared score repo, starts scans, and sends
 * "optimize now" requests from the button or a Welnetix intent to the clean screen.
 */
public class CStatusFragment extends Fragment {

    private static final String LOG_TAG = "Dc.StatusFragment";

    /**
     * Scoped to the activity, so other fragments of the same activity see the same scan state.
     */
    private ErrorStatusViewModel scoreViewModel;
    private StatusViewController statusController;
    private Context context;
    private View rootView;
    private MessageListener dashboardHost;
    private String screenId;
    /**
     * Set from the intent extra in onCreate or through setIsLaunchedByWelnetix, and cleared after
     * the first SCANNED result acts on it.
     */
    private boolean launchedByWelnetix = false;
    /**
     * The first optimize request sets this, and onStart and onStop clear it, so only one request
     * goes through between two of those calls.
     */
    private boolean shouldBlockEvent;
    /**
     * Set by onStop and consumed by doQuickRefresh in the next onStart.
     */
    private boolean quickRefreshPending;

    /**
     * Each result goes to the status view. A SCANNED result also refreshes the ignored count and
     * may carry out a pending Welnetix optimize request.
     */
    private Observer<ScoreResult> scoreResultObserver = new Observer<ScoreResult>() {
        @Override
        public void onChanged(ScoreResult resultVO) {
            // A null result is logged and dropped, so the view keeps its previous state.
            if (resultVO == null) {
                Log.e(LOG_TAG, "scoreResult null");
                return;
            }

            ScoreResult.ResultType resultType = resultVO.getType();

            Log.i(LOG_TAG, "result status : " + resultType + ", extra : " + resultVO.getExtra());

            // 2001 is the full scan type
            boolean isFullScanResult = resultType == ScoreResult.ResultType.SCANNED &&
                    2001 == resultVO.getExtra();

            // The controller is null only when onCreate returned early without an activity.
            if (statusController != null) {
                statusController.updateResult(resultVO, isFullScanResult);
            }

            if (resultType == ScoreResult.ResultType.SCANNED) {
                if (scoreViewModel.isAutoFixing() && statusController != null) {
                    statusController.updateStatusText(scoreViewModel.getErrorLevel());
                }
                // This runs only after a SCANNED result, so the Welnetix check reads the error level
                // once a scan has reported.
                handleFixNowWelnetix();
            }
        }
    };
    private Observer<SparseArray<MutableLiveData<OptData>>> categoryIssueObserver = new Observer<SparseArray<MutableLiveData<OptData>>>() {
        @Override
        public void onChanged(SparseArray<MutableLiveData<OptData>> data) {
            SemLog.d(LOG_TAG, "category issue data onChanged()");

            if (statusController != null) {
                statusController.updateStatusText(scoreViewModel.getErrorLevel());
            }
        }
    };

    public CStatusFragment() {
        // Required empty public constructor
    }

    public static CStatusFragment newInstance() {
        return new CStatusFragment();
    }

    public void resetStatusController() {
        Optional.ofNullable(statusController).ifPresent(CStatusFragment::refreshController);
    }

    private static void refreshController(StatusViewController c) {
        c.resetToScanning();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity every field stays unset.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (activity.getIntent() != null) {
            launchedByWelnetix = activity.getIntent().getBooleanExtra(KEY_DEVICE_OPTIMIZE, false);
        }

        context = activity;
        // The hosting activity must implement MessageListener, or this cast throws
        // ClassCastException.
        dashboardHost = (MessageListener) activity;
        screenId = activity.getResources().getString(R.string.screenID_ScoreBoard);

        statusController = new StatusViewController(context, activity);
        // Button taps use the same path as intent requests, so shouldBlockEvent applies to both.
        statusController.setListener(this::onOptimizeRequested);

        scoreViewModel = ViewModelProviders.of(activity).get(ErrorStatusViewModel.class);
        // Observing with the fragment as owner means callbacks arrive only while it is started,
        // and they are removed when it is destroyed.
        scoreViewModel.getStatus().observe(this, scoreResultObserver);
        scoreViewModel.getMergedData().observe(this, categoryIssueObserver);

        AutoFixViewModel autoFixViewModel = ViewModelProviders.of(activity).get(AutoFixViewModel.class);
        autoFixViewModel.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initView(inflater, container);

        // A null state means first creation and a full scan; a restored fragment only rescans
        // partially.
        if (savedInstanceState == null) {
            startFullScan();
        } else {
            startScan2(2002);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        statusController.releaseListener();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // doQuickRefresh must read quickRefreshPending before it is cleared below. On the first
        // start, startFullScan has already cleared it, so no extra partial scan follows the full
        // one.
        doQuickRefresh();
        statusController.onResume();
        shouldBlockEvent = false;
        quickRefreshPending = false;
    }

    @Override
    public void onStop() {
        SemLog.i(LOG_TAG, "onStop");
        statusController.onPause();
        shouldBlockEvent = false;
        // Makes the next onStart run a partial scan with type 2002.
        quickRefreshPending = true;
        super.onStop();
    }

    private void doQuickRefresh() {
        SemLog.d(LOG_TAG, "doQuickRefresh : " + quickRefreshPending);
        if (quickRefreshPending) {
            startScan2(2002);
        }
        // Cleared whether or not a scan started.
        quickRefreshPending = false;
    }

    private void onOptimizeRequested() {
        // Example: two taps before the next onStop start only one optimize, and the second is
        // logged and ignored.
        if (shouldBlockEvent) {
            SemLog.i(LOG_TAG, "mShouldBlockEvent is true");
            return;
        }

        shouldBlockEvent = true;
        optimizeNow();
    }

    /**
     * Can be called after onCreate, and it takes effect at the next SCANNED result.
     */
    void setIsLaunchedByWelnetix(boolean isWelnetix) {
        SemLog.d(LOG_TAG, "setIsLaunchedByWelnetix flag : " + isWelnetix);
        launchedByWelnetix = isWelnetix;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fix button sizes itself to its text; nothing to recompute.
    }

    private void initView(LayoutInflater inflater, ViewGroup parent) {
        Log.i(LOG_TAG, "initView");
        rootView = inflater.inflate(R.layout.c_dashboard_status_fragment, parent, false);
        statusController.setRootView(rootView);
        statusController.bindViews();
    }

    public void startFullScan() {
        resetStatusController();
        startScan2(2001);
        // Cleared so that a following onStart does not start a partial scan over this full one.
        quickRefreshPending = false;
    }

    private void optimizeNow() {
        // The current error type is logged as the detail of the optimize event.
        String statusKey = scoreViewModel.getErrorType();
        SaLogger.insertEventLog(screenId,
                getString(R.string.eventID_ScoreBoardItem_OptimizeNow), statusKey);

        scoreViewModel.refreshStatus();

        // The host activity receives this name and handles the switch.
        dashboardHost.postMessage("CScoreCleanFragment");
    }

    /**
     * Boolean intent extra; when true, the first scan result triggers an optimize.
     */
    static final String KEY_DEVICE_OPTIMIZE = "device optimize";

    void handleFixNowWelnetix() {
        SemLog.d(LOG_TAG, "handleFixNowWelnetix flag : " + launchedByWelnetix);
        if (launchedByWelnetix) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            executeScoreboardOptimize(activity.getIntent(), KEY_DEVICE_OPTIMIZE);

            // Replacing the intent and clearing the flag makes the Welnetix request fire once. Later
            // SCANNED results do not repeat it, and a recreated fragment reads no
            // KEY_DEVICE_OPTIMIZE extra.
            activity.setIntent(new Intent());
            launchedByWelnetix = false;
        }
    }

    private void executeScoreboardOptimize(Intent intent, String str) {
        SemLog.d(LOG_TAG, "doExecute KEY_SCOREBOARD_OPTIMIZE");
        // Any level other than 100 goes through onOptimizeRequested and is subject to
        // shouldBlockEvent. At exactly 100 a toast is shown instead, with tablet or phone text
        // chosen by a system property check.
        if (scoreViewModel.getErrorLevel() != 100) {
            onOptimizeRequested();
        } else {
            int msgId = DeviceFeatures.isSystemPropertySet("screen.res.tablet")
                    ? R.string.welnetix_toast_tablet_already_optimized
                    : R.string.welnetix_toast_phone_already_optimized;
            String message = getString(msgId);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Per the log text, 2001 asks for a full scan and 2002 for a partial one.
     */
    private void startScan2(int scanType) {
        SemLog.d(LOG_TAG, "startScan() called with scanType: " + scanType +
                " - (2001 == FULL) , (2002 == PATIAL)");
        scoreViewModel.startOptAction(scanType);
    }
}
