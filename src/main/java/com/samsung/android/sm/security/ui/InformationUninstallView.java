/*
 * Shows the security screen's card of installed threat apps and drives their removal. The
 * constructor builds the views through setupViews, which creates a ThreatListView, carries over
 * any deselected apps and then shows or hides the card; updateSecurityInfo later refills the list
 * from a ScanResultHolder. The card is shown only when the list holds apps and security EULA usage
 * is enabled. Pressing the uninstall button opens at most one ThreatAppUninstallDialogFragment,
 * found by its class-name tag in the parent fragment manager, and logs the selection;
 * startUninstallActivity instead hands the selected apps to SecurityAnimUninstallActivity.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.util6.DeviceFeatures;

import app.util5.AppManagerUtils;

import app.context.AppContextHolder;

import app.riskcontrol.RiskAppRepo;

import logging.EventLogger;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.ArrayList;

import app.security3.SecurityEulaManager;

import app.threat.ScanResultHolder;

import app.welnetix.VivaHelper;

public class InformationUninstallView implements View.OnClickListener {
    public final Context context;
    public final Fragment fragment;
    public final View rootView;
    public LinearLayout container;
    public Button uninstallButton;
    /**
     * Rebuilt on each setupViews call, and every other method reads it, so setupViews must run
     * first, which the constructor ensures.
     */
    public ThreatListView threatView;

    public InformationUninstallView(Context context, Fragment fragment, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.fragment = fragment;
        setupViews();
    }

    /**
     * On the constructor's call threatView is still null, so the new list starts with no
     * deselected apps; a later call keeps the user's deselections.
     */
    public void setupViews() {

        container = rootView.findViewById(R.id.security_threat_uninstall_layout);
        RoundedCornerLinearLayout threatLayout = rootView.findViewById(R.id.threat_uninstall_container);
        threatLayout.setRoundedCorners(0xf);

        uninstallButton = rootView.findViewById(R.id.btn_uninstall_security);
        uninstallButton.setOnClickListener(this);
        new VivaHelper().applyVoiceLabel(context.getApplicationContext().getResources(), uninstallButton, R.string.uninstall_viva);

        ArrayList<PkgUid> pkgList = new ArrayList<>();
        if (threatView != null) {
            // Carry the existing package list over to the new view
            pkgList = threatView.getDeselectedApps();
        }
        threatView = new ThreatListView(context, fragment, rootView);
        threatView.setDeselectedApps(pkgList);

        // Visibility and dialog syncing come last because both read the new threatView and
        // uninstallButton.
        updateVisibility();
        syncThreatFragment();
    }

    public void logNotification() {
        EventLogger.logEventWithValue(context.getString(R.string.screen_SecurityNotification),
                context.getString(R.string.event_SecurityNotificationAction),
                1);
    }

    /**
     * Categories 1 and 2 are emptied first so a repeated scan does not stack entries, and
     * filterInstalled drops apps no longer installed. AASA apps go in as category 2, ahead of
     * malware in category 1.
     */
    public void updateSecurityInfo(ScanResultHolder results) {
        threatView.clearCategory(1);
        threatView.clearCategory(2);
        boolean isLastItem;
        ArrayList<PkgUid> malwareList = filterInstalled(results.getThreatList());
        ArrayList<PkgUid> aasaPkgs = filterInstalled(results.getAppList());
        if (!aasaPkgs.isEmpty()) {
            // Example: three AASA apps and no malware mark only the third as last; with any
            // malware none of them is, since malware rows follow. indexOf finds the first equal
            // entry, so a repeated package is judged by its first position.
            for (PkgUid pkg : aasaPkgs) {
                SemLog.d("InformationUninstallView", "updateSecurityInfo AASA : " + pkg.getPackageName());
                // last item only if no malware entries follow
                isLastItem = aasaPkgs.size() - 1 == aasaPkgs.indexOf(pkg) && malwareList.isEmpty();
                this.threatView.addApp(pkg, 2, isLastItem);
                // When the riskcontrol property is set, each package is recorded once in the risk
                // table with code "2", matching its list category; the lookup before inserting
                // prevents duplicate rows.
                if (DeviceFeatures.isSystemPropertySet("riskcontrol") && !RiskAppRepo.getInstance(AppContextHolder.getAppContext()).hasPackageInRccTable(pkg.getPackageName())) {
                    RiskAppRepo.getInstance(AppContextHolder.getAppContext()).insertIntoSmRccList(pkg.getPackageName(), "2");
                }
            }
        }
        if (!malwareList.isEmpty()) {
            for (PkgUid pkg : malwareList) {
                SemLog.d("InformationUninstallView", "updateSecurityInfo Malware : " + pkg.getPackageName());
                // The last malware entry always closes the list, because nothing is added after
                // it.
                isLastItem = malwareList.size() - 1 == malwareList.indexOf(pkg);
                this.threatView.addApp(pkg, 1, isLastItem);
                if (DeviceFeatures.isSystemPropertySet("riskcontrol") && !RiskAppRepo.getInstance(AppContextHolder.getAppContext()).hasPackageInRccTable(pkg.getPackageName())) {
                    RiskAppRepo.getInstance(AppContextHolder.getAppContext()).insertIntoSmRccList(pkg.getPackageName(), "1");
                }
            }
        }
        // Re-evaluated because the refill may have left the list empty or non-empty.
        updateVisibility();
    }

    /**
     * Sends the currently selected apps under the key unInstallPackageList; an empty selection is
     * still sent.
     */
    public void startUninstallActivity() {
        Intent uninstallIntent = new Intent(context, SecurityAnimUninstallActivity.class);
        uninstallIntent.putParcelableArrayListExtra("unInstallPackageList",
                this.threatView.getSelectedApps());
        context.startActivity(uninstallIntent);
    }

    /**
     * The list rows and the button are refreshed only on the visible path; while the card is
     * hidden they keep their previous state.
     */
    public final void updateVisibility() {
        boolean threatsFound = threatView.getAppCount() > 0;
        SemLog.d("InformationUninstallView", "setVisibleListMalware: " + threatsFound);
        if (threatsFound && new SecurityEulaManager(context).isUsageEnabled()) {
            container.setVisibility(View.VISIBLE);
            threatView.updateVisibility();
            updateUninstallButton();
        } else {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Example: no selected apps give a 0.4-alpha, non-clickable button; one or more restores full
     * alpha, enables it and applies the uninstall_security_viva voice label in place of the
     * uninstall_viva label set in setupViews.
     */
    public void updateUninstallButton() {
        if (threatView.getSelectedApps().size() == 0) {
            uninstallButton.setAlpha(0.4f);
            uninstallButton.setText(R.string.uninstall);
            uninstallButton.setClickable(false);
        } else {
            uninstallButton.setAlpha(1f);
            uninstallButton.setText(context.getString(R.string.uninstall));
            uninstallButton.setEnabled(true);
            uninstallButton.setClickable(true);
            VivaHelper vivaTextStyler = new VivaHelper();
            vivaTextStyler.applyVoiceLabel(context.getApplicationContext().getResources(), uninstallButton, R.string.uninstall_security_viva);
        }
    }

    /**
     * Keeps the source order and returns a new list, so an empty source gives an empty list.
     */
    public final ArrayList<PkgUid> filterInstalled(ArrayList<PkgUid> source) {
        ArrayList<PkgUid> pkgs = new ArrayList<>();
        for (PkgUid pkgToFind : source) {
            if (AppManagerUtils.isAppInfoAvailable(context, pkgToFind)) {
                pkgs.add(pkgToFind);
            }
        }
        return pkgs;
    }

    /**
     * Rebinds a dialog already registered under the class-name tag, such as one that outlived an
     * earlier view, to this fragment and the current button.
     */
    public final void syncThreatFragment() {
        ThreatAppUninstallDialogFragment existingFrag = getThreatFragment();
        if (existingFrag != null) {
            existingFrag.setListenerFragment(fragment);
            existingFrag.setAnchorView(uninstallButton);
        }
    }

    /**
     * The tag lookup keeps repeated clicks from stacking dialogs; a new dialog gets the selection
     * as it stands now and decides for itself whether to show.
     */
    public final void showThreatDialog(final View anchor) {
        ThreatAppUninstallDialogFragment threatFragment = getThreatFragment();
        if (threatFragment == null) {
            threatFragment = new ThreatAppUninstallDialogFragment();
            threatFragment.setListenerFragment(fragment);
            threatFragment.setPackageList(threatView.getSelectedApps());
            threatFragment.setAnchorView(anchor);
            threatFragment.showIfPackagesPresent(fragment.getParentFragmentManager(),
                    ThreatAppUninstallDialogFragment.class.getName());
        }
    }

    public final ThreatAppUninstallDialogFragment getThreatFragment() {
        return (ThreatAppUninstallDialogFragment)
                fragment.getParentFragmentManager().findFragmentByTag(ThreatAppUninstallDialogFragment.class.getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_uninstall_security) {
            uninstallThreat(v);
        }
    }

    /**
     * Logging runs after the dialog request whether or not a dialog was actually opened.
     */
    public final void uninstallThreat(View anchor) {
        SemLog.d("InformationUninstallView", "uninstallThreat");
        showThreatDialog(anchor);
        logUninstallAll();
    }

    /**
     * Example: 3 selected apps log "3" and 7 log "5 and over"; then one detail event is logged per
     * selected package name. The cast requires getSelectedApps to return an ArrayList.
     */
    public final void logUninstallAll() {
        EventLogger.logEventWithDetail(context.getString(R.string.screenID_SecurityMain),
                context.getString(R.string.eventID_SecurityMainItem_MalwareAppUninstall),
                threatView.getSelectedApps().size() >= 5 ?
                        "5 and over" :
                        String.valueOf(threatView.getSelectedApps().size()));
        ((ArrayList<PkgUid>) threatView.getSelectedApps()).forEach(this::logMalwareDetail);
    }

    private void logMalwareDetail(PkgUid pkg) {
        EventLogger.logEventWithDetail(context.getString(R.string.screenID_SecurityMain),
                context.getString(R.string.event_MalwareFixDetail), pkg.getPackageName());
    }
}
