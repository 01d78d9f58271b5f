/*
 * A preference row for one app's data usage with its own layout. When bound, it hides the summary
 * area if the summary is empty, turns off both dividers, and shows a progress bar filled to the
 * stored progress value unless the app is restricted with no usage. appItem must be set before
 * binding, since it is read without a null check.
 */
package com.samsung.android.sm.datausage.ui.DataUsageDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.sm.datausage.wrapper.NetworkLoader.AppItem;
import com.samsung.android.sm_cn.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUsagePreference extends Preference {

    public AppItem appItem;
    public int progress;

    public static ExecutorService executor = Executors.newCachedThreadPool();

    protected AppUsagePreference(Context context) {
        super(context);
        setLayoutResource(R.layout.preference_app_usage);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        (holder.findViewById(R.id.summary_container)).setVisibility(TextUtils.isEmpty(getSummary()) ? View.GONE : View.VISIBLE);

        ProgressBar progressBar = (ProgressBar) holder.findViewById(android.R.id.progress);
        holder.setDividerAllowedAbove(false);
        holder.setDividerAllowedBelow(false);

        // Example: a restricted app with total 0 hides the bar; a restricted app with total 500,
        // or any unrestricted app, shows it.
        if (!appItem.restricted || appItem.total > 0)
            progressBar.setVisibility(View.VISIBLE);
        else {
            progressBar.setVisibility(View.GONE);
        }
        // The value is applied even when the bar is hidden, so the bar is already filled if a
        // later bind shows it.
        progressBar.setProgress(progress);
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }
}
