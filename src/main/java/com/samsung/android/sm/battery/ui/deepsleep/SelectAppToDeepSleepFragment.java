/*
 * Lists apps that can be added to deep sleep, fetched from `ScanViewModel` in the order chosen in
 * the sort spinner. Scan results arrive through LiveData in `updateApps`. It drops results sorted
 * by a stale setting and re-marks apps the user had already selected, then reports the count to
 * the host. Selections flow to the host through the adapter's `SubscriptionListener`.
 * `addSelectedApps` passes them to the view model with the host as callback. Select-all, sort
 * changes and adds are logged with the event ids resolved in `onCreateView`.
 */
package com.samsung.android.sm.battery.ui.deepsleep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.battery.ui2.ScanViewModel;
import app.battery.usage.ItemBundle;
import app.callback2.SubscriptionListener;
import app.callback2.UsageListener;
import app.deepsleep.SortType;
import app.deepsleep.ui.DeepSleepListAdapter;
import app.logging4.SaLogger;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.view.InterceptFocusLinearLayoutManager;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Fragment for Add apps to Deep Sleep selection screen.
 */
public class SelectAppToDeepSleepFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    public DeepSleepListAdapter adapter;
    public RoundedCornerRecyclerView recyclerView;
    public View loadingView, dividerView;
    public View emptyView;

    public View spinnerContainer;
    public Spinner sortSpinner;
    public SubscriptionListener selectionListener;
    /**
     * Current sort order; `updateApps` compares its code with each result's config to discard
     * results from an earlier sort.
     */
    public SortType sortType = SortType.APP_TITLE;
    /**
     * Last list shown; the host reads it as the search source in mode 3.
     */
    public List appList;
    public UsageListener listener;

    public ScanViewModel viewModel;

    public String screenId, selectAllEventId, addEventId, spinnerEventId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ScanViewModel.class);
        viewModel.getScanResultLiveData().observe(this, v -> updateApps((ItemBundle) v));
        // First scan uses the default title sort; later scans are requested from `onItemSelected`.
        viewModel.requestScanResult(sortType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.add_app_to_deep_sleep_fragment, container, false);
        loadingView = root.findViewById(R.id.loadingContainer);
        emptyView = root.findViewById(R.id.empty_container);
        recyclerView = root.findViewById(R.id.can_add_to_deep_sleep_list);

        sortSpinner = root.findViewById(R.id.list_sort_spinner);
        spinnerContainer = root.findViewById(R.id.spinner_container);
        spinnerContainer.setVisibility(View.VISIBLE);
        dividerView = root.findViewById(R.id.bottomDividerView);
        dividerView.setVisibility(View.VISIBLE);

        ArrayAdapter<CharSequence> dropdownAdapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.battery_spinner_sort,
                android.R.layout.simple_spinner_item);
        dropdownAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sortSpinner.setAdapter(dropdownAdapter);
        sortSpinner.setOnItemSelectedListener(this);
        // Tapping anywhere on the container opens the spinner's dropdown.
        spinnerContainer.setOnClickListener(this::onSpinnerClicked);

        recyclerView.setLayoutManager(new InterceptFocusLinearLayoutManager(getActivity()));
        // Mode 3 is the add-selection mode, matching the host's mode value.
        adapter = new DeepSleepListAdapter(3, getActivity());
        adapter.setSelectionListener(selectionListener);
        recyclerView.setAdapter(adapter);
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.k3(true);
        recyclerView.setRoundedCorners(15);

        screenId = getString(R.string.screenID_Add_DeepSleepingApps);
        selectAllEventId = getString(R.string.eventID_DeepSleepingApps_AddApps_Select_All);
        addEventId = getString(R.string.eventID_DeepSleepingApps_AddApps_Add);
        spinnerEventId = getString(R.string.eventID_DeepSleepingApps_AddApps_Spinner);
        return root;
    }

    private void onSpinnerClicked(View v) {
        sortSpinner.performClick();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {}


    public void addSelectedApps(UsageListener callback) {
        viewModel.deleteItems(adapter.getSelectedApps(), callback);
        // Logs the selection size read after the request is handed off.
        SaLogger.insertEventLog(screenId, addEventId, adapter.getSelectedApps().size());
    }

    public List getAppList() {
        return appList;
    }

    public void setSelectAll(boolean selected) {
        adapter.selectAll(selected);
        SaLogger.insertEventLog(screenId, selectAllEventId);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // Choosing the position matching the current sort's code triggers no new scan.
        if (sortType.getCode() == pos) {
            return;
        }
        // Position 1 maps to battery usage and position 2 to last launched; any other position
        // falls back to app title.
        switch (pos) {
            case 1:
                sortType = SortType.BATTERY_USAGE;
                break;
            case 2:
                sortType = SortType.LAST_LAUNCHED;
                break;
            default:
                sortType = SortType.APP_TITLE;
        }
        // The list is hidden behind the loading view until `updateApps` receives the new result.
        recyclerView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        viewModel.requestScanResult(sortType);
        SaLogger.insertEventLog(screenId, spinnerEventId, pos);
    }

    public void setSelectionListener(SubscriptionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setListener(UsageListener listener) {
        this.listener = listener;
    }

    /**
     * Applies a scan result. A null bundle is treated as an empty list. A bundle whose config
     * differs from the current sort is ignored, because a later request is still pending. Prior
     * selections survive a re-sort by equality: if app A was selected under title order and is
     * present in the battery-usage list, it is marked selected again. Apps absent from the new
     * list drop out of the selection.
     */
    public final void updateApps(ItemBundle scanResultBundle) {
        int scanConfig = sortType.getCode();
        List items = null;
        if (scanResultBundle != null) {
            items = scanResultBundle.items;
            if (scanConfig != scanResultBundle.config.getCode()) {
                // config changed, do nothing
                return;
            }
        }
        this.appList = items;
        loadingView.setVisibility(View.GONE);
        int count = 0;
        if (items == null || items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            count = items.size();
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            List userSelected = adapter.getSelectedApps();
            List selectedApps = new ArrayList<>();
            if (userSelected != null && !userSelected.isEmpty()) {
                for (Object candidate : items) {
                    if (userSelected.contains(candidate)) {
                        ((AppData)candidate).setSelected(true);
                        selectedApps.add(candidate);
                    }
                }
            }
            // Replaces the adapter's selection with only the re-found items.
            adapter.setSelectedApps(selectedApps);
        }
        adapter.setAppList(items);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            // Reports 0 for an empty or null list, which the host uses to disable select-all and
            // hide search.
            listener.onUpdate(count);
        }
    }

    public void setSearchResults(List searchResult) {
        if (adapter != null) {
            // An empty search result shows the empty view in place of the list.
            adapter.showSearchResults(searchResult);
            if (searchResult.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
