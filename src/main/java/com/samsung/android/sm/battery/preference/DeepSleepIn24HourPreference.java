/*
 * A settings row whose four constructors all apply the same custom layout. Once the row is bound,
 * the layout's check_apps view opens the deep-sleeping apps screen through an action intent that
 * carries a deep_sleep_in_24_hours extra set to true.
 */
package com.samsung.android.sm.battery.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

public class DeepSleepIn24HourPreference extends Preference {
    public DeepSleepIn24HourPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_deep_sleep_in_24_hour);
    }

    public DeepSleepIn24HourPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.preference_deep_sleep_in_24_hour);
    }

    public DeepSleepIn24HourPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayoutResource(R.layout.preference_deep_sleep_in_24_hour);
    }

    public DeepSleepIn24HourPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.preference_deep_sleep_in_24_hour);
    }

    /**
     * The clicked view is not used. The activity is started with the preference's own context, and
     * no exception is caught here, so an unresolved action throws ActivityNotFoundException to the
     * click handler.
     */
    private void startDeepSleepActivity(View view) {
        Intent intent = new Intent("com.samsung.android.sm.ACTION_START_DEEP_SLEEPING_APPS");
        intent.putExtra("deep_sleep_in_24_hours", true);
        getContext().startActivity(intent);
    }

    @Override // androidx.preference.Preference
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The listener is set again on every bind because preference list views are recycled and
        // bound again.
        holder.findViewById(R.id.check_apps).setOnClickListener(view -> startDeepSleepActivity(view));
    }
}
