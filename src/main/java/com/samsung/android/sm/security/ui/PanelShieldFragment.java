/*
 * Shows the device security state, the last-scan time, and buttons that start a scan or turn
 * protection on. Threat results from an activity-scoped ResultViewModel drive
 * updateSecurityStatus. When the "paymentsafety" property is set, payment results from
 * InformationViewModel drive it as well. updateSecurityStatus reads AntiMalwareStatus afresh and
 * switches between the on and off containers. The last-scan text is built on a TaskRunner thread
 * and posted back to the views. Between onStart and onStop an EulaChangeWatcher reports agreement
 * changes; onChanged then refreshes the results and the scan date and dismisses the privacy
 * dialog. That dialog opens on its own in onCreateView when permission usage is off and undecided,
 * and again from the turn-on button.
 */
package com.samsung.android.sm.security.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.samsung.android.sm.common.privacy.PrivacyDialogHelper;
import com.samsung.android.sm.privacy.ThirdPartyAccessDialog;
import com.samsung.android.sm.common.view.FixButtonView;
import com.samsung.android.sm.common.visualeffect.progress.SecurityStatusView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.threat.InformationResult;

import app.security.AntiMalwareStatus;

import app.threat2.SecurityUtils;
import app.threat2.ThreatDb;

import app.security3.EulaChangeWatcher;
import app.security3.SecurityEulaManager;

import app.util5.TimeUtils;
import app.util5.TaskRunner;

import app.viewmodel4.ResultViewModel;
import app.viewmodel4.InformationViewModel;

import app.util6.DeviceFeatures;

import app.logging4.SaLogger;

import app.threat.ThreatEvent;

public class PanelShieldFragment extends Fragment
        implements View.OnClickListener, EulaChangeWatcher.EulaChangeListener {

    public TextView titleText;
    public TextView descriptionText;

    public TextView lastScanText;

    public TextView fixDescriptionText;

    public FixButtonView checkButton;

    public FixButtonView turnOnButton;
    public SecurityStatusView statusView;

    public SecurityEulaManager privacyHelper;
    /**
     * Registered in onStart and unregistered in onStop, so onChanged arrives only while the
     * fragment is started.
     */
    public EulaChangeWatcher scanMonitor;

    public ResultViewModel threatViewModel;
    public InformationViewModel paymentViewModel;

    public View rootView;
    public ThreatDb securityController;

    public View securityOnContainer;
    public View securityOffContainer;

    public Context hostContext;

    /**
     * Reset to 0 in onCreate and replaced by every non-null payment result.
     */
    public int paymentThreatCount;
    /**
     * Read once in onCreate; paymentViewModel is created only when this is true, so each use of it
     * is guarded by this flag.
     */
    public boolean paymentSafetyEnabled;

    public String screenId;
    public final String tag = "PanelShieldFragment";

    /**
     * Callback for privacy dialog.
     */
    public final ThirdPartyAccessDialog.ThirdPartyAccessCallback accessDialogListener =
            new ThirdPartyAccessDialog.ThirdPartyAccessCallback() {
                @Override
                public void onAgree() {
                    // The second argument is true only when no decision had been recorded before
                    // this agreement.
                    privacyHelper.updateAgreement(true, !privacyHelper.isDecided());
                }

                @Override
                public void onDisagree() {
                    privacyHelper.setAgreed(true);
                }
            };

    public PanelShieldFragment() {
    }

    public static PanelShieldFragment newInstance() {
        return new PanelShieldFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        SemLog.d(tag, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Activity-scoped, so this is the same instance that other fragments of this activity
        // observe.
        threatViewModel = ViewModelProviders.of(getActivity()).get(ResultViewModel.class);
        threatViewModel.getResult().observe(getViewLifecycleOwner(), given -> {
                    handleThreatStateChanged((ThreatEvent) given);
                }
        );

        // The payment observer exists only when payment safety is enabled; otherwise
        // paymentViewModel stays null.
        if (paymentSafetyEnabled) {
            paymentViewModel = ViewModelProviders.of(getActivity()).get(
                    InformationViewModel.class);
            paymentViewModel.getPaymentResult().observe(getViewLifecycleOwner(), given -> {
                        handlePaymentChanged(given);
                    }
            );
        }
    }

    @Override
    public void onClick(final View view) {
        SemLog.d(tag, "onClick");
        // Dispatches on the view id; clicks from any other view are ignored.
        if (view.getId() == R.id.bt_check_security) {
            startScan();
        } else if (view.getId() == R.id.bt_turn_on_security) {
            // Passing true selects the dialog anchored to the turn-on button.
            togglePrivacyDialog(true);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SemLog.d(tag, "onCreate");

        hostContext = getActivity();
        // The cast requires the host activity to be a FragmentActivity.
        securityController = new ThreatDb((FragmentActivity) hostContext);
        privacyHelper = new SecurityEulaManager(hostContext);
        scanMonitor = new EulaChangeWatcher(hostContext);

        paymentSafetyEnabled = DeviceFeatures
                .isSystemPropertySet("paymentsafety");
        paymentThreatCount = 0;

        // Only a recreated fragment can have a dialog restored by the child fragment manager, so
        // the callback is rewired only when saved state exists.
        if (savedInstanceState != null) {
            // Restore dialog callback
            PrivacyDialogHelper.restoreListener(getChildFragmentManager(),
                    accessDialogListener);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        SemLog.d(tag, "onCreateView");

        initAllViews(container);
        // Set here so that onResume and startScan have a screen id to log.
        screenId = getString(R.string.screenID_SecurityMain);
        // The dialog opens automatically only when permission usage is disabled and no decision
        // has been recorded.
        if (!SecurityUtils.isPermissionUsageEnabled(hostContext) && !privacyHelper
                .isDecided()) {
            // Not forced, because getView() is still null during onCreateView and the anchored
            // variant needs it.
            togglePrivacyDialog(false);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        SemLog.d(tag, "onResume");
        super.onResume();

        // Re-enabled on each resume so the check button responds again.
        checkButton.setClickable(true);
        scheduleLastScanRefresh();
        threatViewModel.refresh();
        // paymentViewModel is non-null only under this same flag.
        if (paymentSafetyEnabled) {
            paymentViewModel.refreshPayment();
        }

        SaLogger.insertScreenFlowLog(screenId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is set before registering, so the first reported change already has a
        // receiver.
        scanMonitor.setListener(this);
        scanMonitor.registerObserver();
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, mirroring the order in onStart.
        scanMonitor.unregisterObserver();
        super.onStop();
    }

    /**
     * Initialize all views displayed in this Fragment.
     *
     * @param container parent ViewGroup
     */
    public final void initAllViews(final ViewGroup container) {
        SemLog.d(tag, "initAllViews");
        // Inflated without attaching; onCreateView returns it for the framework to attach.
        rootView = LayoutInflater.from(hostContext)
                .inflate(
                        R.layout.security_panel_shield_fragment,
                        container,
                        false);

        securityOnContainer = rootView.findViewById(R.id.security_on_container);
        titleText = rootView.findViewById(R.id.tv_security_main_title_text);
        lastScanText = rootView.findViewById(R.id.tv_last_scan_date);
        checkButton = rootView.findViewById(R.id.bt_check_security);
        fixDescriptionText = rootView.findViewById(R.id.fix_now_description_tv);
        checkButton.setOnClickListener(this);
        statusView = rootView.findViewById(R.id.security_status_view);

        securityOffContainer = rootView.findViewById(R.id.security_off_container);
        descriptionText = rootView.findViewById(R.id.description_tv);
        // The protection-off message is set once, when the view is inflated.
        descriptionText.setText(SecurityUtils.getProtectionOffMessage(hostContext));
        turnOnButton = rootView.findViewById(R.id.bt_turn_on_security);
        turnOnButton.setOnClickListener(this);

        // initAllViews runs on every onCreateView, so a handled "security optimize" extra is
        // removed to keep a recreated view from scanning again.
        if (getActivity() != null) {
            Intent i = getActivity().getIntent();
            if (i != null) {
                boolean securityOptimize = i
                        .getBooleanExtra("security optimize", false);
                if (securityOptimize) {
                    handleSecurityOptimizeIntent(i);
                }
            }
        }
    }

    /**
     * Handle payment threat count change and represent the result
     *
     * @param result Payment threat count
     */
    private void handlePaymentChanged(final InformationResult result) {
        // Null results are ignored.
        if (result != null) {
            paymentThreatCount = result.getThreatCount();
            SemLog.d(tag, "onChanged : Payment Threat Count = " + paymentThreatCount);
            updateSecurityStatus();
        }
    }

    /**
     * Handle threat status change and represent the result.
     *
     * @param event Threat event
     */

    private void handleThreatStateChanged(final ThreatEvent event) {
        if (event != null) {
            SemLog.i(tag, "onChanged : " + event.type);
            switch (event.type) {
                case LOADING_COMPLETED:
                case APP_THREAT_INFO_LOADED:
                case APP_THREAT_DETECTED:
                case KAP_THREAT_INFO_LOADED:
                case KAP_THREAT_DETECTED:
                    // Each of these types only triggers a fresh read of AntiMalwareStatus; the
                    // event's payload is not used here.
                    updateSecurityStatus();
                    break;
                default:
                    break;
            }
        }
    }

    private void updateDescriptionText() {
        // One tablet check selects both the description and the button label.
        boolean isTablet = DeviceFeatures.isSystemPropertySet("screen.res.tablet");
        fixDescriptionText.setText(isTablet ? R.string.fix_now_description_security_text__for_tencent_tablet : R.string.fix_now_description_security_text_for_tencent);
        checkButton.setText(isTablet ? R.string.security_check_device_security_tablet : R.string.security_check_device_security_phone);
    }

    private void updateLastScanText(String date) {
        // The chosen date or time string is inserted into the localized last-scan format.
        lastScanText.setText(String.format(hostContext.getResources().getString(R.string.security_last_scan_date_chn), date));
    }

    /**
     * Refresh last scan date and time information.
     */

    private void refreshLastScanDate() {
        // Runs on a TaskRunner thread; every view change is posted so that it happens on the UI
        // thread. A NullPointerException anywhere in the block is logged and leaves the texts as
        // they were.
        try {
            checkButton.post(() -> updateDescriptionText());
            AntiMalwareStatus status = new AntiMalwareStatus(hostContext);
            long stamp = status.getLastScanTime();

            String dateStr;
            // A stamp of 0 is shown as never scanned.
            if (stamp == 0) {
                dateStr = hostContext.getString(R.string.security_never_scanned);
            } else {
                // Both times are formatted as dates and compared as strings. A scan earlier today
                // shows only the time, while a scan yesterday shows the date.
                String today = TimeUtils.formatDate(hostContext, System.currentTimeMillis());
                final String lastScanDate = TimeUtils.formatDate(hostContext, stamp);
                if (lastScanDate.equals(today)) {
                    dateStr = TimeUtils.formatTime(hostContext, stamp);
                } else {
                    dateStr = lastScanDate;
                }
            }
            // A separate variable is needed because the lambda can only capture an effectively
            // final one, and dateStr is assigned in branches.
            final String temp = dateStr;
            lastScanText.post(() -> updateLastScanText(temp));
        } catch (NullPointerException e) {
            Log.e(tag, e.getMessage());
        }
    }

    @Override
    public void onChanged() {
        threatViewModel.refresh();
        scheduleLastScanRefresh();
        PrivacyDialogHelper.dismissDialog(getChildFragmentManager());
    }

    public void handleSecurityOptimizeIntent(final Intent i) {
        // If usage is not enabled, nothing starts and the extra is kept.
        if (privacyHelper.isUsageEnabled()) {
            startScan();
            i.removeExtra("security optimize");
        }
    }

    /**
     * Start a scan.
     */
    public final void startScan() {
        final Activity activity = getActivity();
        // A detached fragment has no activity, so the click does nothing.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, SecurityAnimScanActivity.class);

        // Started through the activity, so the result goes to the activity with request code 0
        // rather than to this fragment.
        activity.startActivityForResult(intent, 0);
        // Two events are logged for each scan, the second tagged with the SDK name.
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_SecurityMainItem_ScanPhone));
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_Scan_Phone_SDK), "Tencent");
    }

    /**
     * Refresh last scan date and time information asynchronously.
     */
    public final void scheduleLastScanRefresh() {
        // Moves refreshLastScanDate off the calling thread; it posts its own view updates back.
        TaskRunner.getInstance().execute(this::refreshLastScanDate);
    }

    /**
     * Update security status shown on security shield view.
     */
    public final void updateSecurityStatus() {
        // A new status object is read on every call, so the value reflects the latest stored
        // state.
        AntiMalwareStatus status = new AntiMalwareStatus(hostContext);
        int secStatus = status.getStatusWithPayment();

        SemLog.d(tag, "setSecurityStatus : " + secStatus);

        // 0 shows the off container. 3 and 2 show the on container with the unsafe and at-risk
        // titles and status levels 3 and 2. Any other value, 1 included, shows the good title with
        // level 1.
        switch (secStatus) {
            case 0:
                securityOnContainer.setVisibility(View.GONE);
                securityOffContainer.setVisibility(View.VISIBLE);
                break;
            case 3:
                securityOnContainer.setVisibility(View.VISIBLE);
                securityOffContainer.setVisibility(View.GONE);
                titleText.setText(R.string.security_status_title_unsafe);
                statusView.setView(3);
                break;
            case 2:
                securityOnContainer.setVisibility(View.VISIBLE);
                securityOffContainer.setVisibility(View.GONE);
                titleText.setText(R.string.security_status_title_at_risk);
                statusView.setView(2);
                break;
            default:
                securityOnContainer.setVisibility(View.VISIBLE);
                securityOffContainer.setVisibility(View.GONE);
                titleText.setText(R.string.security_status_title_good);
                statusView.setView(1);
                break;
        }
    }

    public final void togglePrivacyDialog(boolean isForce) {
        // true comes from the turn-on button and anchors the dialog to it within the fragment's
        // view; false comes from onCreateView and shows the plain dialog.
        if (isForce) {
            PrivacyDialogHelper.showDialogWithAnchor(getChildFragmentManager(),
                    accessDialogListener, 2, turnOnButton,
                    getView());
        } else {
            PrivacyDialogHelper.showDialog(getChildFragmentManager(),
                    accessDialogListener, 2);
        }
    }
}
