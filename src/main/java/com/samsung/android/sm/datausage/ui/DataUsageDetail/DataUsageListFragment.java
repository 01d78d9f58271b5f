/*
 * Shows a chart of data usage for one subscription, a date spinner of billing cycles and a list of
 * per-app usage below it. onCreatePreferences reads subId and builds the chart and the two loader
 * callbacks. onViewCreated then looks up the spinner, builds the cycle and app adapters, and
 * starts loader 2. When the cycles arrive, the spinner is refilled and onItemSelected sets the
 * chart's visible range. reloadDataUsage then updates the summary and restarts loader 3, whose
 * result processNetworkStats turns into app rows. Changes to the chart's inspect range also go
 * through reloadDataUsage.
 */
package com.samsung.android.sm.datausage.ui.DataUsageDetail;

import android.app.usage.NetworkStats;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.logging4.SaLogger;
import app.util2.TelroTo;
import app.util5.TimeUtils;
import app.util6.SepGlobalCompat;

import com.samsung.android.sm.common.view.RoundedCornerLinearLayout;
import com.samsung.android.sm.datausage.wrapper.DataUsageChart.ChartDataUsagePreference;
import com.samsung.android.sm.datausage.wrapper.DataUsageChart.ChartDataUsageView;
import com.samsung.android.sm.datausage.wrapper.DataUsageNetworkManager;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.AppItem;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.NetworkCycleChartDataLoader;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.NetworkStatsSummaryLoader;
import com.samsung.android.sm.datausage.wrapper.NetworkLoader.UidDetailProvider;
import com.samsung.android.sm.datausage.wrapper.SmSubscriptionManager;
import com.samsung.android.sm.wrapper.FormatterWrapper;
import com.samsung.android.sm_cn.R;

import theme.AnimationSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import android.telephony.SubscriptionManager;

public class DataUsageListFragment extends PreferenceFragmentCompat implements ChartDataUsageView.DataUsageChartListener,
        AdapterView.OnItemSelectedListener {
    public String screenId;
    /**
     * Stays -1 until onCreatePreferences reads the "subId" extra. All loaders, templates and rule
     * checks use this value.
     */
    public int subId = -1;
    /**
     * The same list is handed to appUsageAdapter in onViewCreated and refilled in place by
     * processNetworkStats.
     */
    public ArrayList appItems;
    public CycleSpinnerAdapter cycleAdapter;
    public List cycleData;

    public ChartDataUsagePreference chartPreference;
    public DataUsageNetworkManager networkManager;
    public Context context;
    public AppCompatSpinner dateSpinner;
    public SecSubHeaderPreference subHeader;
    public RecycleViewPreference recycleViewPreference;
    public UidDetailProvider uidDetailProvider;
    public DataUsageDetailAdapter appUsageAdapter;
    public LinearLayout loadingContainer;


    public LoaderManager.LoaderCallbacks statsCallbacks;
    public LoaderManager.LoaderCallbacks cycleCallbacks;

    private void bindChartStats(ChartDataUsagePreference preference) {
        preference.bindNetworkStats(subId);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        context = getContext();
        screenId = getResources().getString(R.string.screenID_DataUsage_Detail);
        // Only the screen itself is kept from the XML, because removeAll() drops the preferences
        // it declared. The chart is the only child until processNetworkStats adds the subheader
        // and the list.
        addPreferencesFromResource(R.xml.preference_operator_settings);
        PreferenceGroup prefGroup = getPreferenceScreen();
        prefGroup.removeAll();
        Intent intent = getActivity().getIntent();
        subId = intent.getIntExtra("subId", SubscriptionManager.INVALID_SUBSCRIPTION_ID);
        appItems = new ArrayList();
        cycleData = new ArrayList();
        chartPreference = new ChartDataUsagePreference(context, null);
        prefGroup.addPreference(chartPreference);
        chartPreference.setListener(this);
        subHeader = new SecSubHeaderPreference(getContext());
        subHeader.setTitle(getString(R.string.battery_usage_detail_title));
        uidDetailProvider = new UidDetailProvider(context);
        networkManager = DataUsageNetworkManager.getInstance(context);


        // Loader 2: billing cycles for the date spinner and chart
        cycleCallbacks = new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                // The loading view stays visible through the cycle load, and is hidden either here
                // on an empty result or after loader 3 finishes.
                showLoading();
                return NetworkCycleChartDataLoader.builder(getContext())
                        .setNetworkTemplate(subId).build();
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                onLoadFinished(loader, (List) data);
            }

            public void onLoadFinished(Loader loader, List data) {
                Log.i("DataUsageListFragment", "mNetworkCycleDataCallbacks onLoadFinished: " + data.size());
                if (data.isEmpty()) {
                    dateSpinner.setVisibility(View.GONE);
                    hideLoading();
                    return;
                }
                dateSpinner.setVisibility(View.VISIBLE);

                // The chart is bound before reloadCycles, because reloadCycles may call
                // onItemSelected synchronously, and that path reads totals from the chart.
                chartPreference.bindNetworkStats(subId);

                cycleData = data;
                cycleAdapter.reloadCycles(cycleData);
            }

            @Override
            public void onLoaderReset(Loader loader) {
                Log.i("DataUsageListFragment", "mNetworkCycleDataCallbacks onLoaderReset: ");
                cycleAdapter = null;
                cycleData = null;
            }
        };

        // Loader 3: per-app usage summary for the inspected range
        statsCallbacks = new LoaderManager.LoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                // Start and end go through the same formatDateMdy/parseDate conversion, with one
                // day (86,400,000 ms) added to the inspect end. processNetworkStats,
                // reloadDataUsage and startAppDataUsage build the range the same way, so the
                // loader's range and the chart totals must be changed together.
                return new NetworkStatsSummaryLoader.Builder(getContext())
                        .setStartTime(TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectStart())))
                        .setEndTime(TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectEnd() + 24 * 3600 * 1000)))
                        .setNetworkTemplate(subId)
                        .build();
            }

            @Override
            public void onLoadFinished(Loader loader, Object data) {
                onLoadFinished(loader, (NetworkStats) data);
            }

            public void onLoadFinished(Loader loader, NetworkStats data) {
                processNetworkStats(data);
                // This is where the loading view shown by the cycle loader is hidden when cycles
                // exist.
                hideLoading();
            }

            @Override
            public void onLoaderReset(Loader loader) {
                appItems = null;
            }
        };
    }

    public final void hideLoading() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    public final void showLoading() {
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    public final void startAppDataUsage(AppItem item) {
        // Holds the converted inspect end (plus one day) first and the start second. The same end
        // value is also sent as "selected_cycle".
        ArrayList<Long> cycle = new ArrayList<Long>();
        Bundle args = new Bundle();
        args.putInt("uid", item.key);
        ArrayList<Integer> uids = new ArrayList<Integer>();
        // Only the keys of item.uids are sent. The "uid" extra carries item.key.
        for (int i = 0; i < item.uids.size(); i++) {
            uids.add(item.uids.keyAt(i));
        }
        args.putIntegerArrayList("uids", uids);
        args.putParcelable("network_template", networkManager.getParcelableTemplate(subId));
        Log.i("DataUsageListFragment", "startAppDataUsage: End: " + TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectEnd() + 24 * 60 * 60 * 1000)) +
                " Start: " + TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectStart())));
        cycle.add(TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectEnd() + 24 * 60 * 60 * 1000)));
        cycle.add(TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectStart())));

        args.putSerializable("network_cycles", cycle);
        args.putLong("selected_cycle", TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectEnd() + 24 * 60 * 60 * 1000)));
        Intent intent = TelroTo.createSubSettingsIntent("com.android.settings.datausage.AppDataUsage",
                getString(R.string.data_usage_app_summary_title));
        intent.putExtra(":settings:show_fragment_args", args);
        // The metrics id defaults to the mobile one. Mobile subscriptions switch to the roaming id
        // when their SIM slot is in a roaming area, and all other subscriptions use the WIFI id.
        int id = Integer.parseInt(context.getString(R.string.SA_ID_DataUsage_Mobile_DataUsage));
        if (networkManager.isMatchRuleMobile(subId)) {
            SmSubscriptionManager subscriptionManager = SmSubscriptionManager.getInstance(context);
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(subId);
            if (subscriptionInfo != null && subscriptionManager.isRoamingArea(subscriptionInfo.getSimSlotIndex())) {
                id = Integer.parseInt(context.getString(R.string.SA_ID_DataUsage_Roaming_Mobile_DataUsage));
            }
        } else {
            id = Integer.parseInt(context.getString(R.string.SA_ID_DataUsage_WIFI_DataUsage));
        }
        intent.putExtra(":settings:source_metrics", id);
        startActivity(intent);
    }

    public final void processNetworkStats(NetworkStats netStats) {
        appItems.clear();
        long startOfSelectedCycel = TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectStart()));
        long endOfSelectedCycel = TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectEnd() +
                1000 * 60 * 60 * 24));
        // The chart's total for the range is passed to parseDetailAppItems. That call fills
        // appItems and returns the value shown as wifi usage.
        long totalDataUsage = chartPreference.getDataUsageFromChart(startOfSelectedCycel, endOfSelectedCycel, System.currentTimeMillis());
        long wifiUsage;
        wifiUsage = networkManager.parseDetailAppItems(netStats, networkManager.getRestrictedUids(), appItems, totalDataUsage);
        Collections.sort(appItems);
        // The subheader and list are shown only when at least one app has usage. With no apps,
        // both are removed, leaving only the chart.
        if (!appItems.isEmpty()) {
            getPreferenceScreen().addPreference(subHeader);
            getPreferenceScreen().addPreference(recycleViewPreference);
        } else {
            getPreferenceScreen().removePreference(subHeader);
            getPreferenceScreen().removePreference(recycleViewPreference);
        }
        appUsageAdapter.setItems(appItems, wifiUsage);
    }


    public final void reloadDataUsage() {
        // Returns early only if the chart was never created.
        if (chartPreference == null) {
            return;
        }
        chartPreference.setDisclaimer(getString(R.string.data_usage_disclaimer));
        long start = TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectStart()));
        long end = TimeUtils.parseDate(TimeUtils.formatDateMdy(chartPreference.getInspectEnd() + 1000 * 60 * 60 * 24));
        long total = chartPreference.getDataUsageFromChart(start, end, System.currentTimeMillis());
        String totalStr = FormatterWrapper.formatFileSize(context, total, 8);
        String range = TelroTo.formatDateRange(context, start, end);
        chartPreference.setDataUsageSummary(getString(R.string.data_usage_total_during_range,
                totalStr, range));
        // restartLoader discards the previous stats loader, so onCreateLoader runs again and reads
        // the chart's current inspect range. forceLoad then starts the load at once.
        LoaderManager.getInstance(this).restartLoader(3, null, statsCallbacks).forceLoad();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stats are rebound after a configuration change only if the chart exists.
        Optional.ofNullable(chartPreference).ifPresent(preference -> bindChartStats(preference));
    }

    @Override
    public void onDestroy() {
        // The ids match the restartLoader calls in onViewCreated and reloadDataUsage.
        LoaderManager.getInstance(this).destroyLoader(2);
        LoaderManager.getInstance(this).destroyLoader(3);
        uidDetailProvider.clearCache();
        uidDetailProvider = null;
        super.onDestroy();
    }

    @Override
    public void onInspectRangeChanged() {
        Log.i("DataUsageListFragment", "onInspectRangeChanged: start");
        reloadDataUsage();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Reads the spinner's own selection instead of using position or parent, because
        // reloadCycles calls this with a null parent.
        CycleSpinnerAdapter.CycleItem selectedCycle = (CycleSpinnerAdapter.CycleItem) dateSpinner.getSelectedItem();
        Log.i("DataUsageListFragment", "onItemSelected: " + selectedCycle);
        // For carrier-rule subscriptions the visible range ends one millisecond before the cycle
        // end. Otherwise it ends at the cycle end.
        if (networkManager.isMatchRuleCarrier(subId)) {
            chartPreference.setVisibleRange(selectedCycle.startTime, selectedCycle.endTime - 1);
        } else {
            chartPreference.setVisibleRange(selectedCycle.startTime, selectedCycle.endTime);
        }
        reloadDataUsage();
        SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Detail_Date_Spinner));
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        if (getListView() != null) {
            // l3(true): vendor-fork RecyclerView seslSet*Enabled, no AOSP equivalent; dropped.
            getListView().setVerticalScrollBarEnabled(false);
        }
        // These views are looked up in the activity, not in the fragment's own view.
        dateSpinner = getActivity().findViewById(R.id.date_selector);
        loadingContainer = getActivity().findViewById(R.id.loading_container);
        // INVISIBLE keeps the spinner's space in the layout until the cycle loader shows or hides
        // it.
        dateSpinner.setVisibility(View.INVISIBLE);
        RoundedCornerLinearLayout spinnerContainer = getActivity().findViewById(R.id.spinner_container);
        SepGlobalCompat.setRoundedCorners(15, spinnerContainer);
        SepGlobalCompat.setRoundedCornerColor(15, AnimationSettings.getAttrColor(context, R.attr.roundedCornerColor), spinnerContainer);
        // The CycleSpinnerAdapter constructor sets this same listener again through its host.
        dateSpinner.setOnItemSelectedListener(this);
        appUsageAdapter = new DataUsageDetailAdapter(context, uidDetailProvider, appItems);
        recycleViewPreference = new RecycleViewPreference(context, appUsageAdapter);
        appUsageAdapter.setOnItemClickListener(new DataUsageDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AppItem item) {
                if (item != null) {
                    startAppDataUsage(item);
                    SaLogger.insertEventLog(screenId, getString(R.string.eventID_DataUsage_Detail_AppInfo));
                }
            }
        });

        cycleAdapter = new CycleSpinnerAdapter(dateSpinner.getContext(), new CycleSpinnerAdapter.CycleSpinnerHost() {
            @Override
            public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
                dateSpinner.setOnItemSelectedListener(listener);
            }

            @Override
            public Object getSelectedItem() {
                return dateSpinner.getSelectedItem();
            }

            @Override
            public void setAdapter(CycleSpinnerAdapter adapter) {
                dateSpinner.setAdapter(adapter);
            }

            @Override
            public void setSelection(int position) {
                dateSpinner.setSelection(position);
            }
        }, this);
        // Starts last, after cycleAdapter, appUsageAdapter and recycleViewPreference exist, since
        // the loader callbacks use all three.
        LoaderManager.getInstance(this).restartLoader(2, null, cycleCallbacks).forceLoad();
    }
}
