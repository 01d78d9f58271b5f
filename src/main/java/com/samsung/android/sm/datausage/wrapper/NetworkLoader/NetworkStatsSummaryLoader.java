package com.samsung.android.sm.datausage.wrapper.NetworkLoader;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.samsung.android.sm.datausage.wrapper.DataUsageNetworkManager;

/** Loads the per-uid usage summary of a subscription's network between two times. */
public class NetworkStatsSummaryLoader extends AsyncTaskLoader<NetworkStats> {
    private final long start;
    private final long end;
    private final int subId;

    private NetworkStatsSummaryLoader(Builder builder) {
        super(builder.context);
        this.start = builder.start;
        this.end = builder.end;
        this.subId = builder.subId;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public NetworkStats loadInBackground() {
        try {
            NetworkStatsManager nsm = getContext().getSystemService(NetworkStatsManager.class);
            return nsm.querySummary(DataUsageNetworkManager.getInstance(getContext()).getTemplate(subId), start, end);
        } catch (RuntimeException e) {
            Log.w("NetworkStatsSummaryLoader", "querySummary failed", e);
            return null;
        }
    }

    public static class Builder {
        private final Context context;
        private long start;
        private long end;
        private int subId = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStartTime(long start) {
            this.start = start;
            return this;
        }

        public Builder setEndTime(long end) {
            this.end = end;
            return this;
        }

        public Builder setNetworkTemplate(int subId) {
            this.subId = subId;
            return this;
        }

        public NetworkStatsSummaryLoader build() {
            return new NetworkStatsSummaryLoader(this);
        }
    }
}
