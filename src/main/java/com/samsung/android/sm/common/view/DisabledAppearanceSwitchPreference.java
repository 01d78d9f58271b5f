/*
 * A switch row whose action can be disabled apart from the preference itself. Binding greys the
 * title, summary and switch when either is off, and a click then shows a toast instead of acting.
 * It also applies search highlighting on each bind and logs no events.
 */
package com.samsung.android.sm.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;

import app.util5.SettingSearchUtils;

import app.util6.ReflectIdCompat;

public class DisabledAppearanceSwitchPreference extends SwitchPreferenceCompat {
    public boolean mActionEnabled = true;
    public String mDisabledMessage = "";
    public Context mContext;
    public Intent mTargetIntent = null;
    public TextView mTitleView;
    public TextView mSummaryView;

    public DisabledAppearanceSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        boolean isEnabled = isEnabled() && mActionEnabled;
        mTitleView = (TextView) holder.itemView.findViewById(android.R.id.title);
        mSummaryView = (TextView) holder.itemView.findViewById(android.R.id.summary);

        mTitleView.setEnabled(isEnabled);
        mSummaryView.setEnabled(isEnabled);

        final View appSwitch = holder.itemView.findViewById(ReflectIdCompat.getSwitchWidgetId());
        if (appSwitch != null) {
            // Unlike the switch-screen row, the switch stays clickable here; only its enabled
            // state changes.
            appSwitch.setEnabled(isEnabled);
        }

        SettingSearchUtils.highlightIfSearched(holder.itemView, getExtras());
    }

    @Override
    public void onClick() {
        if (mActionEnabled) {
            if (mTargetIntent != null) {
                mContext.startActivity(mTargetIntent);
            }
            super.onClick();
        } else if (!TextUtils.isEmpty(mDisabledMessage)) {
            Toast.makeText(mContext, mDisabledMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * notifyChanged rebinds the row so its greyed look matches the new state.
     */
    public void setActionEnabled(boolean enabled) {
        mActionEnabled = enabled;
        notifyChanged();
    }

    public void setDisabledMessage(String msg) {
        mDisabledMessage = msg;
    }
}
