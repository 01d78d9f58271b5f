package com.samsung.android.sm.datausage.wrapper.NetworkLoader;

import android.content.Context;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.text.format.DateUtils;
import android.util.Range;

import androidx.loader.content.AsyncTaskLoader;

import com.samsung.android.sm.datausage.wrapper.DataUsageNetworkManager;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the billing cycles of a subscription, newest first, each with its used bytes. Cycles
 * follow the subscription's network policy; without one they are 4-week periods back from now.
 */
public class NetworkCycleChartDataLoader extends AsyncTaskLoader<List<NetworkCycleData>> {
    private static final int MAX_CYCLES = 6;

    private final int subId;

    private NetworkCycleChartDataLoader(Builder builder) {
        super(builder.context);
        this.subId = builder.subId;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<NetworkCycleData> loadInBackground() {
        DataUsageNetworkManager manager = DataUsageNetworkManager.getInstance(getContext());
        NetworkTemplate template = manager.getTemplate(subId);
        long now = System.currentTimeMillis();
        List<NetworkCycleData> cycles = new ArrayList<>();
        NetworkPolicy policy = null;
        NetworkPolicy[] policies = NetworkPolicyManager.from(getContext()).getNetworkPolicies();
        if (policies != null) {
            for (NetworkPolicy p : policies) {
                if (p != null && template.equals(p.template)) {
                    policy = p;
                    break;
                }
            }
        }
        if (policy != null) {
            Iterator<Range<ZonedDateTime>> it = policy.cycleIterator();
            while (it.hasNext() && cycles.size() < MAX_CYCLES) {
                Range<ZonedDateTime> cycle = it.next();
                long start = cycle.getLower().toInstant().toEpochMilli();
                long end = cycle.getUpper().toInstant().toEpochMilli();
                cycles.add(new NetworkCycleData(start, end, manager.getTotalUsedByteFromFW(start, end, now, subId)));
            }
        } else {
            long end = now;
            for (int i = 0; i < MAX_CYCLES; i++) {
                long start = end - 4 * DateUtils.WEEK_IN_MILLIS;
                cycles.add(new NetworkCycleData(start, end, manager.getTotalUsedByteFromFW(start, end, now, subId)));
                end = start;
            }
        }
        return cycles;
    }

    public static class Builder {
        private final Context context;
        private int subId = -1;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNetworkTemplate(int subId) {
            this.subId = subId;
            return this;
        }

        public NetworkCycleChartDataLoader build() {
            return new NetworkCycleChartDataLoader(this);
        }
    }
}
