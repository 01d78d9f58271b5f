/*
 * Settings preference that shows a usage chart for one subscription. bindNetworkStats resolves the
 * subscription's template through DataUsageNetworkManager, stores its history and calls
 * notifyChanged, and the next onBindViewHolder finds the chart, summary and disclaimer views and
 * pushes the stored listener and history into the chart. Visible-range and inspect-bound calls go
 * to the bound chart view. In a secure folder user, setVisibleRange also keeps the range in mStart
 * and mEnd, and the inspect getters return those instead of asking the chart. The summary and
 * disclaimer setters do nothing until a bind has found those views.
 */
package com.samsung.android.sm.datausage.wrapper.DataUsageChart;

import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.UserHandle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.sm.datausage.wrapper.DataUsageNetworkManager;
import com.samsung.android.sm_cn.R;
import com.samsung.android.sm.datausage.wrapper.SmNetworkPolicyEditor;

/**
 * [ChartDataUsagePreference] is to show container of [ChartDataUsageView].
 */
public class ChartDataUsagePreference extends Preference {
    private static final String TAG = "ChartDataUsagePreferenceCHN";

    private NetworkStatsHistory mNetwork;
    private NetworkTemplate mTemplate;
    private NetworkPolicy mPolicy;
    private ChartDataUsageView.DataUsageChartListener mListener;
    private long mStart;
    private long mEnd;
    private ChartDataUsageView mChartDataUsageView;
    private TextView mSummary;
    private TextView mDisclaimer;
    private long mTotalUsage;

    /**
     * notifyChanged makes the preference framework rebind the row, which runs onBindViewHolder
     * again.
     */
    private void bindNetworkPolicy(NetworkPolicy policy) {
        mPolicy = policy;
        notifyChanged();
    }

    /**
     * Looks up the template for the subscription id, then fetches its existing policy or creates
     * one through SmNetworkPolicyEditor.
     */
    public void bindNetworkPolicy(int subId) {
        final SmNetworkPolicyEditor editor = new SmNetworkPolicyEditor(getContext());
        DataUsageNetworkManager networkManager = DataUsageNetworkManager.getInstance(getContext());
        bindNetworkPolicy(editor.getOrCreatePolicy(networkManager.getTemplate(subId)));
    }

    public ChartDataUsagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The row only hosts the chart, so it is made non-selectable and does not react to taps as
        // a whole.
        setSelectable(false);
        setLayoutResource(R.layout.chart_data_usage_view);
        Log.i(TAG, "ChartDataUsagePreference: start");
    }

    private void setNetworkStats(NetworkStatsHistory network) {
        mNetwork = network;
        notifyChanged();
    }

    /**
     * Keeps the template and loads that template's history; the chart picks it up on the next
     * bind.
     */
    public void bindNetworkStats(int subId) {
        DataUsageNetworkManager networkManager = DataUsageNetworkManager.getInstance(getContext());
        mTemplate = networkManager.getTemplate(subId);
        setNetworkStats(networkManager.getNetworkPolicyHistory(mTemplate));
    }

    /**
     * Sums received and sent bytes over the window, e.g. an entry with 300 rx and 200 tx bytes
     * gives 500. It returns 0 when no history has been bound yet or getValues yields no entry.
     */
    public long getDataUsageFromChart(long start, long end, long now) {
        NetworkStatsHistory networkStatsHistory = mNetwork;
        if (networkStatsHistory != null) {
            NetworkStatsHistory.Entry entry = getNetworkStats().getValues(start, end, now, null);
            return entry != null ? entry.rxBytes + entry.txBytes : 0;
        }
        Log.i(TAG, "getDataUsageFromChart: NetworkStatsHistory is null");
        return 0;
    }

    /**
     * Secure folder users get the mEnd stored by setVisibleRange. Otherwise the chart's value is
     * used, or the current time if the chart is not bound yet; getInspectStart follows the same
     * order.
     */
    public long getInspectEnd() {
        if (SemPersonaManager.isSecureFolderId(UserHandle.myUserId())) {
            return this.mEnd;
        }
        if (this.mChartDataUsageView != null) {
            return this.mChartDataUsageView.getInspectEnd();
        }
        return System.currentTimeMillis();
    }

    public long getInspectStart() {
        if (SemPersonaManager.isSecureFolderId(UserHandle.myUserId())) {
            return this.mStart;
        }
        if (this.mChartDataUsageView != null) {
            return this.mChartDataUsageView.getInspectStart();
        }
        return System.currentTimeMillis();
    }

    public NetworkStatsHistory getNetworkStats() {
        return mNetwork;
    }

    public long getTotalUsage() {
        return this.mTotalUsage;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Any of these lookups can return null if the layout lacks that id, which is why later
        // setters check them.
        this.mChartDataUsageView = (ChartDataUsageView) holder.findViewById(R.id.chart);
        this.mSummary = (TextView) holder.findViewById(R.id.usage_summary);
        this.mDisclaimer = (TextView) holder.findViewById(R.id.disclaimer);
        if (this.mChartDataUsageView != null) {
            // Only the listener stored at bind time reaches the chart, so setListener must be
            // called before the row is bound or rebound.
            this.mChartDataUsageView.setListener(this.mListener);
            if (this.mNetwork != null) {
                this.mChartDataUsageView.bindNetworkStats(this.mNetwork);
                return;
            }
            return;
        }
        Log.i(TAG, "onBindViewHolder: ChartDataUsageView is null");
    }

    public void setDataUsageSummary(String summaryText) {
        if (this.mSummary != null) {
            this.mSummary.setText(summaryText);
        }
    }

    public void setDisclaimer(String disclaimer) {
        if (this.mDisclaimer != null) {
            this.mDisclaimer.setText(disclaimer);
        }
    }

    public void setListener(ChartDataUsageView.DataUsageChartListener listener) {
        this.mListener = listener;
    }

    public void setTotalUsage(long totalUsage) {
        this.mTotalUsage = totalUsage;
    }

    /**
     * In a secure folder user the range is also stored so the inspect getters can answer without
     * the chart. It is still forwarded to the chart when one is bound.
     */
    public void setVisibleRange(long start, long end) {
        if (SemPersonaManager.isSecureFolderId(UserHandle.myUserId())) {
            this.mStart = start;
            this.mEnd = end;
        }
        if (this.mChartDataUsageView != null) {
            this.mChartDataUsageView.setVisibleRange(start, end);
        } else {
            Log.i(TAG, "setVisibleRange: ChartDataUsageView is null");
        }
    }
}
