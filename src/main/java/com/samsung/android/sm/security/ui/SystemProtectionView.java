/*
 * Shows a system protection warning card and lets the user restart from it. initViews wires the
 * card, picks a tablet or phone title from a system property and registers the restart button;
 * updateStatus shows the card only in the unauthorized state. Pressing restart sets a system
 * property and broadcasts the platform's master-clear action to the android package, with a
 * kernel-modified reason and recovery arguments.
 */
package com.samsung.android.sm.security.ui;

import android.content.Context;
import android.content.Intent;
import android.os.SemSystemProperties;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util6.DeviceFeatures;

import app.device.TextStyler;

import logging.EventLogger;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

public class SystemProtectionView implements View.OnClickListener {
    public View rootView;
    public Context context;
    public LinearLayout container;
    public Button restartButton;
    public TextView summaryText;

    public SystemProtectionView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    public void initViews() {
        container = rootView.findViewById(R.id.system_protection_layout);
        RoundedCornerLinearLayout layout = rootView.findViewById(R.id.system_protection_container);
        layout.setRoundedCorners(0xf);
        InformationCategoryItemView title = rootView.findViewById(R.id.system_protection_category_view);
        // The title wording differs on tablets, chosen by the screen.res.tablet property.
        if (DeviceFeatures.isSystemPropertySet("screen.res.tablet")) {
            title.setTitleText(context.getString(R.string.system_protection_status_title_tablet));
        } else {
            title.setTitleText(context.getString(R.string.system_protection_status_title));
        }
        // Styles the title view with the status string after the title text has been set.
        TextStyler.applyStyledText(context, title, context.getString(R.string.system_protection_status));

        summaryText = rootView.findViewById(R.id.tv_system_protection_desc);

        restartButton = rootView.findViewById(R.id.bt_system_protection_status_restart);
        restartButton.setOnClickListener(this);
    }

    /**
     * The summary text is set on both paths, so it is already in place if the card is shown later.
     */
    public void updateStatus(boolean isUnauthorized) {
        container.setVisibility(isUnauthorized ? View.VISIBLE : View.GONE);
        summaryText.setText(R.string.system_protection_status_summary_unauthorized_action);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_system_protection_status_restart) {
            restartSystemProtection();
        }
    }
    
    /**
     * The property is set before the broadcast, so it is already set when receivers handle it, and
     * the event is logged before sending. setPackage limits delivery to the android package.
     */
    public final void restartSystemProtection() {
        SemSystemProperties.set("security.tima.safe_mode", "true");
        Intent reboot = new Intent("android.intent.action.MASTER_CLEAR");
        reboot.setPackage("android");
        reboot.putExtra("android.intent.extra.REASON", "KERNEL_MODIFIED ");
        reboot.putExtra("CustomWipe", 1);
        reboot.putExtra("args", "--tima_kernel_recovery\n");
        SemLog.d("InformationSystemProtectionView", "handleSystemProtectionStatusRestart : MASTER_CLEAR");
        EventLogger.logEvent(context.getString(R.string.screenID_SecurityMain),
                context.getString(R.string.eventID_SecurityMainItem_Restart));
        context.sendBroadcast(reboot);
    }
}
