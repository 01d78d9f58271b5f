/*
 * A switch-screen row whose action can be turned off separately from the preference's own enabled
 * state. Binding greys the title, summary and switch widget when either is off; a click runs the
 * action only while mActionEnabled holds, and otherwise shows mDisabledMessage as a toast.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeslSwitchPreferenceScreen;

import app.util6.ReflectIdCompat;

import app.logging4.SaLogger;

public class DisableAppearanceSwitchPreferenceScreen extends SeslSwitchPreferenceScreen {
    public boolean mActionEnabled = true;
    public String mDisabledMessage = "";
    public Context mContext;
    public Intent mTargetIntent = null;
    public String mEventName;
    public String mEventDetail;
    public TextView mTitleView;
    public TextView mSummaryView;

    public DisableAppearanceSwitchPreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Both the preference and its action must be enabled; for example, an enabled preference
        // with its action off still binds as disabled.
        boolean isEnabled = isEnabled() && mActionEnabled;
        mTitleView = (TextView) holder.itemView.findViewById(android.R.id.title);
        mSummaryView = (TextView) holder.itemView.findViewById(android.R.id.summary);

        mTitleView.setEnabled(isEnabled);
        mSummaryView.setEnabled(isEnabled);

        final View appSwitch = holder.itemView.findViewById(ReflectIdCompat.getSwitchWidgetId());
        if (appSwitch != null) {
            appSwitch.setEnabled(isEnabled);
            // Making the switch non-clickable as well keeps direct taps on it from acting while
            // the row is greyed.
            appSwitch.setClickable(isEnabled);
        }

    }

    @Override
    public void onClick() {
        // Order when enabled: start the target activity if one is set, then the base click
        // handling, then the event log, which is written only when both the name and the detail
        // have been set.
        if (mActionEnabled) {
            if (mTargetIntent != null) {
                mContext.startActivity(mTargetIntent);
            }
            super.onClick();
            if (mEventName != null && mEventDetail != null) {
                SaLogger.insertEventLog(mEventName, mEventDetail);
            }
        } else {
            if (mDisabledMessage != null) {
                Toast.makeText(mContext, mDisabledMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setActionEnabled(boolean enabled) {
        mActionEnabled = enabled;
        notifyChanged();
    }

    public void setEventInfo(String event, String label) {
        mEventName = event;
        mEventDetail = label;
    }

    public void setTargetIntent(Intent intent) {
        mTargetIntent = intent;
    }

    public void setDisabledMessage(String msg) {
        mDisabledMessage = msg;
    }

}
