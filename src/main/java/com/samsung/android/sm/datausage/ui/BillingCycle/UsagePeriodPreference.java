/*
 * Shows a time range as "HH:mm - HH:mm" in its own layout. setPeriod stores the start and end and
 * refreshes the view once it is bound, and each bind renders the stored values again.
 */
package com.samsung.android.sm.datausage.ui.BillingCycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm_cn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UsagePeriodPreference extends Preference {
    public TextView periodView;
    public long startTime;
    public long endTime;

    public UsagePeriodPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UsagePeriodPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_usage_period);
    }

    /**
     * Formatting in GMT makes the values read as offsets from midnight: 79200000 and 28800000 give
     * "22:00 - 08:00". Values of a day or more wrap around.
     */
    public final String formatPeriod(long startTime, long endTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date start = new Date(startTime);
        Date end = new Date(endTime);
        return simpleDateFormat.format(start) + " - " + simpleDateFormat.format(end);
    }

    /**
     * Before the first bind periodView is null, so the values are only stored and appear at bind
     * time.
     */
    public void setPeriod(long startTime,long endTime){
        this.startTime=startTime;
        this.endTime=endTime;
        if (periodView!=null){
            periodView.setText(formatPeriod(startTime, endTime));
            notifyChanged();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        periodView = (TextView) holder.findViewById(R.id.period);
        periodView.setText(formatPeriod(startTime, endTime));
    }


}
