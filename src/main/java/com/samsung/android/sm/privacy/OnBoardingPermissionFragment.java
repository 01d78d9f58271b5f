/*
 * Shows the onboarding screen that asks for usage-data access before the runtime-permission
 * screen. The title and body are inflated here, but the cancel and continue buttons come from a
 * view the host passes to setRootView, and bindButtons wires them only once that view is known.
 * Continue navigates to "RunTimePermissionFragment" if the check is skipped or StorageStats2
 * reports usage access; otherwise it opens popup 1. The popup results arrive in onPositiveClick
 * and onNeutralClick, which grant access and move on, finish the activity, or show another popup.
 */
package com.samsung.android.sm.privacy;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.samsung.android.sm.common.dialog.SimpleDialogFragment;
import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.Objects;

import navigation.DashBoardCallback;

import app.util3.StorageStats2;

public class OnBoardingPermissionFragment extends PrivacyBaseFramgment implements
        SimpleDialogFragment.DialogResultListener {


    private static final String TAG = "OnBoardingPermissionFragment";
    /**
     * Host-supplied view that holds the buttons, set only by setRootView; the inflated layout in
     * onCreateView goes into a local variable, not into this field.
     */
    private View rootView;
    private DashBoardCallback navigator;
    private Button cancelButton;
    private Button continueButton;
    private LinearLayout buttonContentLayout;
    private TextView titleView;
    private LinearLayout contentLayout;

    private Context context;
    /**
     * When true, the continue button moves on without calling StorageStats2.hasUsageAccess.
     */
    private boolean skipPermissionCheck = false;

    /**
     * Holds the most recent popup; each showPopup call replaces it with a new instance.
     */
    SimpleDialogFragment popupDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The hosting activity must implement DashBoardCallback, or this cast throws when the
        // fragment is created.
        navigator = (DashBoardCallback) getActivity();
        SemLog.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        SemLog.d(TAG, "onCreateView");

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.onboarding_permission_fragment, container,
                false);

        titleView = (TextView) rootView.findViewById(androidx.core.ktx.R.id.title);
        contentLayout = rootView.findViewById(R.id.content);

        titleView.setText(
                context.getString(R.string.onboarding_permission_title, context.getString(R.string.app_name)));

        TextView requireText = rootView.findViewById(R.id.require_permission);
        requireText.setText(context.getString(R.string.onboarding_permission_sub_title)
                + context.getString(R.string.colon));
        // Does nothing if setRootView has not run yet; setRootView calls bindButtons again, so the
        // buttons get wired whichever call comes first.
        bindButtons();
        // buttonContentLayout is null until bindButtons has run against a host view, and in that
        // case the base class returns without setting any margins.
        applyResponsiveMargins(titleView, contentLayout, buttonContentLayout);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
        applyResponsiveMargins(titleView, contentLayout, buttonContentLayout);
    }

    private void bindButtons() {
        if (this.rootView == null) {
            return;
        }

        // Taken from the host view's content id, not from the layout inflated in onCreateView.
        buttonContentLayout = (LinearLayout) this.rootView.findViewById(R.id.content);

        cancelButton = (Button) this.rootView.findViewById(R.id.cancel_btn);
        if (cancelButton != null) {
            cancelButton.setText(R.string.dlg_cancel);
            cancelButton.setOnClickListener(this::onCancelClicked);
        }

        continueButton = (Button) this.rootView.findViewById(R.id.continue_btn);
        if (continueButton != null) {
            continueButton.setText(R.string.onboarding_permission_continue);
            continueButton.setOnClickListener(this::onContinueClicked);
        }
    }

    /**
     * setOnClickListener of cancel button
     * @param view button
     */
    private void onCancelClicked (View view) {
        // requireNonNull throws if the fragment is no longer attached to an activity when the
        // click arrives.
        Objects.requireNonNull(getActivity()).finish();
    }

    /**
     * setOnClickListener of continue button
     * @param view button
     */
    private void onContinueClicked(View view) {
        // The || short-circuits, so when skipPermissionCheck is true hasUsageAccess is never
        // called.
        if (skipPermissionCheck || StorageStats2.hasUsageAccess(getContext())) {
            navigator.navigateTo("RunTimePermissionFragment");
        } else {
            // Popup 1 offers allow and deny, and its arguments carry itemType 2.
            showPopup(1);
        }
    }

    /**
     *
     * @param rootView view holding the buttons
     * @param skipPermissionCheck skip the usage access check
     */
    public void setRootView (View rootView, boolean skipPermissionCheck) {
        // A null view is ignored, which leaves both the previous root view and the previous skip
        // flag unchanged.
        if (rootView == null) {
            return;
        }
        this.rootView = rootView;
        this.skipPermissionCheck = skipPermissionCheck;
        bindButtons();
    }

    public void showPopup (int type) {
        SemLog.d(TAG, "showPopup ");

        popupDialog = new SimpleDialogFragment();
        popupDialog.setArguments(createPopupArguments(type));
        popupDialog.setDialogResultListener(this);
        FragmentManager fragmentManager = getFragmentManager();
        // The dialog is shown only when a fragment manager and a non-finishing activity exist;
        // otherwise the dialog built above is dropped without being shown.
        if (fragmentManager != null && getActivity() != null && !getActivity().isFinishing()) {
            popupDialog.show(fragmentManager , null);
        }
    }

    /**
     * -1 finishes the activity, any other result grants usage access and moves on
     * @param type result of the popup
     * @param pkgUid not used
     */
    @Override
    public void onPositiveClick (int type, PkgUid pkgUid) {
        // createPopupArguments stores itemType 2 for popup 1 and -1 for popup 2. Here -1 finishes
        // the activity, and any other value records access before navigating.
        if (type == -1) {
            getActivity().finish();
        } else {
            // Records usage access as granted before the next screen is opened.
            StorageStats2.setUsageAccess(context, true);
            navigator.navigateTo("RunTimePermissionFragment");
        }
    }

    @Override
    public void onNeutralClick(int type, PkgUid pkgUid) {
        // -1 goes back to popup 1, and any other type shows that same popup again. For example,
        // type 2 reopens popup 2.
        if (type == -1) {
            showPopup(1);
        } else {
            showPopup(type);
        }
    }

    private Bundle createPopupArguments (int type) {
        Bundle args = new Bundle();
        String bodyText = null;
        // Only types 1 and 2 fill the bundle; any other type returns an empty Bundle.
        switch (type)
        {
            case 1:
                args.putInt("neutralResId", R.string.deny);
                args.putInt("positiveResId", R.string.allow);
                args.putInt("itemType", 2);
                // The description is formatted with the app name and the usage-data-access label,
                // and the closing sentence is then appended.
                bodyText = context.getString(R.string.onboarding_permission_popup_b_desc,
                        context.getString(R.string.app_name),
                        context.getString(R.string.onboarding_permission_usage_data_access))
                        + context.getString(R.string.onboarding_permission_popup_b_desc_end);
                args.putString("bodystr", bodyText);
                break;
            case 2:
                // Popup 2 labels its neutral button with the retry string and its positive button
                // with the kill-button string.
                args.putInt("neutralResId", R.string.about_network_retry);
                args.putInt("positiveResId", R.string.notification_cpu_consuming_kill_button_text);
                args.putInt("itemType", -1);
                bodyText = context.getString(R.string.onboarding_permission_popup_c_desc,
                        context.getString(R.string.app_name));
                args.putString("bodystr", bodyText);
                break;
        }
        return args;
    }

}
