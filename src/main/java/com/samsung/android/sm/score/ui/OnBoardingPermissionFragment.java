/*
 * Onboarding page for the app's permissions. On Continue it shows the usage-data popup when access
 * was neither granted here nor is already held, and otherwise goes straight to the data access
 * dialog. Choosing Allow there records the runtime permission check, enables Wi-Fi usage
 * permission, schedules the first IafdCore check and asks the host to show DashBoardFragment.
 * Popups are SimpleDialogFragment instances built from createPopupArguments, and their buttons
 * call back into onPopupNeutralClicked and onPopupPositiveClicked with a dialog type.
 */
package com.samsung.android.sm.score.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.sm.common.data.PkgUid;
import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Objects;

import app.resources.IafdCore;

import app.util5.DeviceInfoUtils;
import app.util5.StorageUtils;
import app.util5.AppUtils;

import app.context.SecurityPrefs;

import app.util6.DeviceFeatures;

public class OnBoardingPermissionFragment extends PrivacyBaseFragment implements SimpleDialogFragment.DialogActionListener {
    public SimpleDialogFragment popupDialog;
    /**
     * Set through setDataAccessGranted; when true, onContinueAction skips the usage-data popup.
     */
    public boolean isDataAccessGranted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SemLog.d("OnBoardingPermissionFragment", "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.onboarding_permission_fragment, container, false);
        titleView = v.findViewById(R.id.title);
        headerLayout = v.findViewById(R.id.content);
        titleView.setText(context.getString(R.string.onboarding_permission_title,
                context.getString(R.string.app_name)));
        TextView require_permission = v.findViewById(R.id.require_permission);
        require_permission.setText(context.getString(R.string.onboarding_permission_sub_title) +
                context.getString(R.string.colon));
        TextView notification_desc = v.findViewById(R.id.onboarding_permission_desc_text);
        int resourceId = DeviceFeatures.isSystemPropertySet("screen.res.tablet") ?
                R.string.onboarding_permission_notification_desc_tablet :
                R.string.onboarding_permission_notification_desc_phone;
        notification_desc.setText(resourceId);
        applyResponsiveMargins(titleView, headerLayout, contentLayout);

        // The power sharing row is shown only on flip foldables.
        if(DeviceInfoUtils.isFlipFoldable()) {
            v.findViewById(R.id.show_power_sharing).setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onContinueAction() {
        if (!isDataAccessGranted && !StorageUtils.hasUsageAccess(getContext())) {
            showPopup(1);
        } else {
            new DataAccessDialogFragment().showDialog(getActivity().getSupportFragmentManager(), popupClickListener);
        }
    }

    /**
     * Shared by every data access dialog shown from this page. Deny only closes the dialog and
     * leaves the user here; Allow completes onboarding.
     */
    public DialogInterface.OnClickListener popupClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            if (which == DialogInterface.BUTTON_POSITIVE) {
                SecurityPrefs.getInstance(context).setRuntimePermissionCheck(true);
                AppUtils.enableWifiUsagePermission(context);
                IafdCore.scheduleFirstCheck();
                callback.postMessage("DashBoardFragment");
            }
        }
    };

    @Override
    public void onCancelAction() {
        Activity activity = getActivity();
        Objects.requireNonNull(activity);
        activity.finish();
    }

    @Override
    public void onPopupNeutralClicked(int dialogType, PkgUid pkgUid) {
        // A type of -1 reopens the usage-data popup (type 1); any other type shows the same popup
        // again.
        if (dialogType == -1) {
            showPopup(1);
        } else {
            showPopup(dialogType);
        }
    }

    @Override
    public void onPopupPositiveClicked(int dialogType, PkgUid pkgUid) {
        // A type of -1 finishes the activity; any other type turns usage access on and then moves
        // on to the data access dialog.
        if (dialogType == -1) {
            getActivity().finish();
        } else {
            StorageUtils.setUsageAccessEnabled(context, true);
            new DataAccessDialogFragment().showDialog(getActivity().getSupportFragmentManager(), popupClickListener);
        }
    }

    public final Bundle createPopupArguments(int type) {
        Bundle args = new Bundle();
        // Only types 1 and 2 fill the bundle; any other type returns it empty.
        switch (type) {
            case 1: // usagedata
                args.putInt("neutralResId", R.string.deny);
                args.putInt("positiveResId", R.string.allow);
                args.putInt("itemType", 2);
                String desc = context.getString(R.string.onboarding_permission_popup_b_desc,
                        context.getString(R.string.app_name),
                        context.getString(R.string.onboarding_permission_usage_data_access)) +
                        context.getString(R.string.onboarding_permission_popup_b_desc_end);
                args.putString("bodystr", desc);
                break;
            case 2: // Noti popup
                args.putInt("neutralResId", R.string.about_network_retry);
                args.putInt("positiveResId", R.string.notification_cpu_consuming_kill_button_text);
                args.putInt("itemType", -1);
                String descc = context.getString(R.string.onboarding_permission_popup_c_desc,
                        context.getString(R.string.app_name));
                args.putString("bodystr", descc);
                break;
        }
        return args;
    }

    public void setDataAccessGranted(boolean isDataAccessGranted) {
        this.isDataAccessGranted = isDataAccessGranted;
    }

    public void showPopup(int dialogType) {
        SemLog.d("OnBoardingPermissionFragment", "showPopup ");
        popupDialog = new SimpleDialogFragment();
        Bundle args = createPopupArguments(dialogType);
        popupDialog.setArguments(args);
        popupDialog.setDialogActionListener(this);
        FragmentManager fm = getFragmentManager();
        // The popup is shown only while attached to an activity that is not finishing, which
        // avoids showing it on a dying screen.
        if (fm != null && getActivity() != null && !getActivity().isFinishing()) {
            popupDialog.show(fm, null);
        }
    }

    /**
     * Calls showDialog again on the existing dialog, which replaces it with a new one and binds
     * popupClickListener to it, so the buttons regain their listener.
     */
    public void refreshDataAccessDialog() {
        if (getActivity() == null) {
            return;
        }
        DataAccessDialogFragment dataAccessDialogFragment = (DataAccessDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(DataAccessDialogFragment.class.getSimpleName());
        if (dataAccessDialogFragment != null) {
            if (dataAccessDialogFragment.getShowsDialog()) {
                dataAccessDialogFragment.showDialog(getActivity().getSupportFragmentManager(), popupClickListener);
            }
        }
    }
}
