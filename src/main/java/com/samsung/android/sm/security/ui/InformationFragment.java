/*
 * Shows threat information and uninstall controls for the current scan result, fed by a
 * ResultViewModel shared with the hosting activity. onCreate stores the activity as hostContext.
 * onCreateView builds the presenters through initViews, and onActivityCreated then attaches the
 * observer. Each load or detection event hands its ThreatEventHolder to updateSecurityInfo, and
 * then to updateCardIfNeeded. onResume asks the view model to refresh, and the eulaShown flag is
 * carried across recreation through the saved instance state.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import app.threat.FlagHolder;
import app.threat.ScanResultHolder;
import app.threat.ThreatEvent;
import app.threat.ThreatEventHolder;
import app.threat2.SecurityUtils;
import app.security3.SecurityEulaManager;
import app.viewmodel4.ResultViewModel;
import payment2.UnknownAppsCard;

import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

/**
 * 보안 정보 프래그먼트.<br>
 * 위협 정보를 표시한다.
 */
public class InformationFragment extends Fragment
        implements ThreatListView.OnSelectionChangedListener, DialogInterface.OnClickListener {

    private static final String TAG = "InformationFragment";
    /**
     * Bundle key under which eulaShown is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String KEY_IS_EULA_SHOWN = "IsEulaShown";

    public SecurityEulaManager policyHelper;

    public InformationUninstallView securityInfoPresenter;
    public UnknownAppsCard bannerPresenter;
    public SystemProtectionView summaryPanel;

    public ResultViewModel infoViewModel;

    public View rootView;

    public boolean eulaShown = false;

    /**
     * Set to the hosting activity in onCreate; initViews and the presenters built there depend on
     * it, so they can only work after onCreate.
     */
    public Context hostContext;

    /**
     * Last holder received from a load or detection event; it carries a primary event with the
     * scan result and a secondary event with a flag.
     */
    public ThreatEventHolder threatState;

    public static InformationFragment newInstance() {
        return new InformationFragment();
    }

    /**
     * 위협 상태 변화 처리
     */
    private void handleStateChanged(final ThreatEvent event) {
        // Null events are ignored and leave the views unchanged.
        if (event != null) {
            SemLog.i(TAG, "onChanged : " + event.type);
            switch (event.type) {
                case LOADING_COMPLETED:
                case APP_THREAT_INFO_LOADED:
                case APP_THREAT_DETECTED:
                case KAP_THREAT_INFO_LOADED:
                case KAP_THREAT_DETECTED:
                    // The cast relies on these five event types carrying a ThreatEventHolder; any
                    // other type falls to default and changes nothing.
                    threatState = (ThreatEventHolder) event.payload;
                    updateSecurityInfo(threatState);
                    updateCardIfNeeded(threatState);
                    break;
                default:
                    break;
            }
        }
    }

    public final void initViews(ViewGroup container) {
        // attachToRoot is false because onCreateView returns this view and the fragment framework
        // attaches it.
        View view = LayoutInflater.from(hostContext).inflate(R.layout.security_information_fragment, container, false);
        rootView = view;
        summaryPanel = new SystemProtectionView(hostContext, view);
        securityInfoPresenter = new InformationUninstallView(hostContext, this, rootView);

        // The banner exists only in legacy mode, which is why onStart checks it for null.
        if (SecurityUtils.isLegacyMode()) {
            bannerPresenter = new UnknownAppsCard(hostContext, rootView);
        }

        // The "fromNoti" extra defaults to false, so launches that lack it skip the notification
        // log.
        if (getActivity().getIntent().getBooleanExtra("fromNoti", false)) {
            securityInfoPresenter.logNotification();
        }
    }

    public final void updateSecurityInfo(ThreatEventHolder holder) {
        // The primary event's payload must be a ScanResultHolder, or the cast throws
        // ClassCastException.
        ScanResultHolder scanResult = (ScanResultHolder) holder.getPrimaryEvent().payload;
        // The count is only logged; the presenter receives the whole scan result.
        int threatCount = scanResult.getCount();
        SemLog.d(TAG, "updateSecurityInfo ThreatCount : " + threatCount);
        securityInfoPresenter.updateSecurityInfo(scanResult);
    }

    public final void updateCardIfNeeded(ThreatEventHolder holder) {
        // The secondary event's payload must be a FlagHolder; when its flag is false, the summary
        // panel keeps its previous state.
        FlagHolder holderItem = (FlagHolder) holder.getSecondaryEvent().payload;
        boolean canUninstall = holderItem.getFlag();
        if (canUninstall) {
            summaryPanel.updateStatus(policyHelper.isUsageEnabled());
        }
    }

    // ThreatListView.OnSelectionChangedListener callback
    @Override
    public void onSelectionChanged() {
        // A selection change in the threat list re-evaluates the uninstall button.
        securityInfoPresenter.updateUninstallButton();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        SemLog.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so every fragment of the same activity that requests
        // ResultViewModel gets this same instance and its results.
        infoViewModel = ViewModelProviders.of(getActivity()).get(ResultViewModel.class);
        // Bound to the view lifecycle, so delivery stops when the view is destroyed and resumes
        // with the new view after recreation.
        infoViewModel.getResult().observe(getViewLifecycleOwner(), given -> {
                    handleStateChanged((ThreatEvent) given);
                }
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SemLog.d(TAG, "onClick : " + which);

        // Only the positive button starts the uninstall activity; any other button is just logged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            securityInfoPresenter.startUninstallActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        hostContext = getActivity();
        // The cast requires the host activity to be a FragmentActivity.
        policyHelper = new SecurityEulaManager((FragmentActivity) hostContext);
        // On a first creation there is no bundle, and eulaShown keeps its default of false.
        if (savedInstanceState != null) {
            eulaShown = savedInstanceState.getBoolean(KEY_IS_EULA_SHOWN, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreateView");
        // initViews assigns rootView, which is then returned.
        initViews(container);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // infoViewModel is assigned in onActivityCreated, which runs before onResume.
        infoViewModel.refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_IS_EULA_SHOWN, eulaShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null unless legacy mode created the banner in initViews.
        if (bannerPresenter != null) {
            bannerPresenter.updateVisibility();
        }
    }
}
