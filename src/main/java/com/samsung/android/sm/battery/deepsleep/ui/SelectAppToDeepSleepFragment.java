/*
 * Lets the user pick apps from a sortable list and passes the picked ones to a view model.
 * onCreate requests data for the default title sort. Each result the view model publishes goes
 * through onAppDataChanged into applyAppData, which drops results for a sort no longer chosen,
 * shows the list or an empty view, and carries earlier checks over to matching new items. Choosing
 * another spinner entry shows the loading view and requests data again, while setApps swaps a list
 * in directly. The host registers callbacks with setSelectionListener and setListener, and must
 * call setSelectionListener before onCreateView because the adapter only receives it there.
 */
package com.samsung.android.sm.battery.deepsleep.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.j0_2;

import com.samsung.android.sm.common.view.InterceptFocusLinearLayoutManager;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;
import java.util.List;

import app.callback.DataCallback;
import app.callback.ValueCallback;

import app.deepsleep.DeepSleepListAdapter;

import app.scan.repository.DetailViewModel;

import app.battery.data.SortType;

import app.logging4.SaLogger;

import app.battery.data2.BatteryUsageCallback;

import deepsleep.data.AppListResult;

public class SelectAppToDeepSleepFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private Spinner sortSpinner;
    private View emptyContainer;
    private DetailViewModel viewModel;
    private DeepSleepListAdapter adapter;
    /**
     * Holds the last list applied by applyAppData, possibly null, and getAppItems returns it.
     */
    private List<BatteryUsageCallback> appItems;
    private RoundedCornerRecyclerView recyclerView;
    /**
     * Starts at APP_TITLE, the sort requested in onCreate; onItemSelected compares its getValue
     * with the spinner position, and applyAppData compares it with the sort of each result.
     */
    private SortType sortType = SortType.APP_TITLE;
    /**
     * Receives the item count of every applied result, which is 0 when the list is null or empty.
     */
    private DataCallback listener;
    private String screenId, selectAllEventId, addEventId, spinnerEventId;
    private ValueCallback selectionListener;
    private View loadingContainer;

    /**
     * Hands the adapter's checked items and the caller's callback to the view model, then logs how
     * many were chosen; it needs onCreateView to have run, because the adapter and the event ids
     * are set there.
     */
    public void confirmSelection(DataCallback listener) {
        viewModel.loadItems(adapter.getSelectedItems(), listener);
        SaLogger.insertEventLog(screenId, addEventId, adapter.getSelectedItems().size());
    }

    /**
     * Checks or unchecks every row through the adapter and logs the event; like confirmSelection,
     * it works only after onCreateView.
     */
    public void setSelectAll(boolean selectAll2) {
        adapter.selectAll(selectAll2);
        SaLogger.insertEventLog(screenId, selectAllEventId);
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public void setApps(List<BatteryUsageCallback> items) {
        // Before onCreateView the adapter is null and the call does nothing. items must not be
        // null, since isEmpty is called on it. Unlike applyAppData, this hides no loading view and
        // leaves appItems and the selection untouched.
        if (adapter != null) {
            adapter.setSearchResults(items);
            if (items.isEmpty()) {
                emptyContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = j0_2.a(this).a(DetailViewModel.class);
        // The lambda routes each published result to onAppDataChanged; the first request uses the
        // default sort.
        this.viewModel.getDetail().i(this, result -> onAppDataChanged(result));
        this.viewModel.requestDetail(this.sortType);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.add_app_to_deep_sleep_fragment, viewGroup, false);

        loadingContainer = inflate.findViewById(R.id.loadingContainer);

        emptyContainer = inflate.findViewById(R.id.empty_container);
        recyclerView = inflate.findViewById(R.id.can_add_to_deep_sleep_list);

        sortSpinner = inflate.findViewById(R.id.list_sort_spinner);

        // The spinner entries come from a string array resource, and onItemSelected maps their
        // positions to sort types.
        ArrayAdapter<CharSequence> createFromResource = ArrayAdapter.createFromResource(getActivity(), R.array.battery_spinner_sort, android.R.layout.simple_spinner_item);
        createFromResource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(createFromResource);
        sortSpinner.setOnItemSelectedListener(this);

        recyclerView.setLayoutManager(new InterceptFocusLinearLayoutManager(getActivity()));
        adapter = new DeepSleepListAdapter(3, getActivity());
        // This is the only place the selection callback reaches the adapter, so
        // setSelectionListener must be called before this method runs.
        adapter.setSelectionListener(selectionListener);
        recyclerView.setAdapter(adapter);
        recyclerView.g3(true);
        recyclerView.setRoundedCorners(15);

        // These analytics ids are used by the logging calls in confirmSelection, setSelectAll and
        // onItemSelected.
        screenId = getString(R.string.screenID_Add_DeepSleepingApps);
        selectAllEventId = getString(R.string.eventID_DeepSleepingApps_AddApps_Select_All);
        addEventId = getString(R.string.eventID_DeepSleepingApps_AddApps_Add);
        spinnerEventId = getString(R.string.eventID_DeepSleepingApps_AddApps_Spinner);
        return inflate;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Position 1 picks BATTERY_USAGE, 2 picks LAST_LAUNCHED and any other position picks
        // APP_TITLE. For example, choosing position 2 while sorted by title hides the list, shows
        // the loading view and requests LAST_LAUNCHED data. A position equal to the current type's
        // value requests and logs nothing.
        if (sortType.getValue() != i) {
            if (i == 1) {
                sortType = SortType.BATTERY_USAGE;
            } else if (i != 2) {
                sortType = SortType.APP_TITLE;
            } else {
                sortType = SortType.LAST_LAUNCHED;
            }
            // The loading view stays up until applyAppData hides it, when a result for this sort
            // arrives.
            recyclerView.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.VISIBLE);
            viewModel.requestDetail(sortType);

            SaLogger.insertEventLog(screenId, spinnerEventId, i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @SuppressLint("NotifyDataSetChanged")
    private void applyAppData(AppListResult result) {
        // A null result leaves items null, skips the sort check and ends in the empty view.
        List<BatteryUsageCallback> items = null;
        if (result != null) {
            items = result.apps;
            // Ignore results loaded for a sort order that is no longer selected
            if(sortType.getValue() != result.sortType.getValue()) {
                return;
            }
        }
        appItems = items;

        loadingContainer.setVisibility(View.GONE);
        int size = 0;
        if (items == null || items.isEmpty()) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            size = items.size();
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Keeps checks across reloads. Each new item that equals one of the earlier selected
            // items is marked checked and added to a fresh selection, so the adapter holds the new
            // instances rather than the old ones. With no earlier selection, the adapter gets an
            // empty list.
            List<BatteryUsageCallback> oldList = adapter.getSelectedItems();
            List<BatteryUsageCallback> selectedItems = new ArrayList<>();
            if (oldList != null && !oldList.isEmpty()) {
                for (BatteryUsageCallback newItem : items) {
                    if (oldList.contains(newItem)) {
                        newItem.setChecked(true);
                        selectedItems.add(newItem);
                    }
                }
            }
            adapter.setSelectedItems(selectedItems);
        }
        // Runs on both branches, so a null or empty result also replaces the adapter's rows.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onProgress(size);
        }
    }


    /**
     * Receives the view model results registered in onCreate.
     */
    private void onAppDataChanged(AppListResult result) {
        this.applyAppData(result);
    }

    public List<BatteryUsageCallback> getAppItems() {
        return appItems;
    }

    /**
     * Register Selection listener
     */
    public void setSelectionListener(ValueCallback valueCallback) {
        this.selectionListener = valueCallback;
    }

    /**
     * Counts from results applied before this call are not delivered to the new listener.
     */
    public void setListener(DataCallback dataCallback) {
        this.listener = dataCallback;
    }
}
