/*
 * Shows a rounded status card that reports whether the device runs official software, using a
 * DeviceStatusSource built in onAttach. onCreateView inflates the layout and calls loadStatus,
 * which hands updateStatus to TaskRunner. updateStatus maps the status code to a message and posts
 * the view change back through the container. The source must exist before loadStatus runs, and
 * the fragment lifecycle ensures this by calling onAttach before onCreateView.
 */
package com.samsung.android.sm.security;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util5.TaskRunner;
import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.security.payment.check.status.DeviceStatusSource;
import com.samsung.android.sm.security.payment.check.status.StatusSourceFactory;
import com.samsung.android.sm_cn.R;

public class SecurityDeviceStatusFragment extends Fragment {

    /**
     * Fixed support number that String.format inserts into the custom-binary message.
     */
    private final String supportNumber = "400-000-0000";
    private View mRootView;
    private Context mContext;
    private DeviceStatusSource mStatusSource;
    private RoundedCornerLinearLayout mStatusContainer;
    private TextView mDescView;

    public static SecurityDeviceStatusFragment newInstance() {
        return new SecurityDeviceStatusFragment();
    }

    private void initViews(LayoutInflater inflater,
            ViewGroup container) {
        mRootView = inflater.inflate(R.layout.security_device_status_fragment, container, false);
        mStatusContainer = (RoundedCornerLinearLayout) mRootView.findViewById(R.id.device_status_container);
        mDescView = (TextView) mRootView.findViewById(R.id.tv_device_status_description);
        // The radius is passed to RoundedCornerLinearLayout as given, and that class sets its
        // unit.
        mStatusContainer.setCornerRadius(15);
        // Started only after both views are found, because the posted update writes to
        // mStatusContainer and mDescView.
        loadStatus();
    }

    private void updateStatusView(boolean isDeviceAbnormal, String descText) {
        // The card is shown only when something needs reporting; status 1 hides it and leaves the
        // description text as it was.
        if (isDeviceAbnormal) {
            mStatusContainer.setVisibility(View.VISIBLE);
            mDescView.setText(descText);
        } else {
            mStatusContainer.setVisibility(View.GONE);
        }
    }

    private void updateStatus() {
        String descText;
        boolean isDeviceAbnormal;
        int status = mStatusSource.getStatus();
        // 1: official binary, 2: custom binary, anything else: still scanning
        if (status == 1) {
            descText = getString(R.string.device_status_official);
            isDeviceAbnormal = false;
        } else {
            if (status == 2) {
                descText = String.format(getString(R.string.device_status_custom), supportNumber);
            } else {
                descText = getString(R.string.sysscope_scanning);
            }
            isDeviceAbnormal = true;
        }

        // View.post queues the update on the UI thread, so view changes never run on the thread
        // TaskRunner used for updateStatus.
        mStatusContainer.post(() -> updateStatusView(isDeviceAbnormal, descText));
    }

    public void loadStatus() {
        TaskRunner.getInstance().execute(this::updateStatus);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // ROOT_COMMAND selects which source the factory builds; the cast assumes the factory
        // returns a DeviceStatusSource for that type.
        mStatusSource = (DeviceStatusSource) StatusSourceFactory.INSTANCE.create(
                StatusSourceFactory.StatusSourceType.ROOT_COMMAND, mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initViews(inflater, container);
        return mRootView;
    }
}
