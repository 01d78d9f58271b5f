/*
 * Shows the deep-sleep app list for DeepSleepActivity, in list mode (1) or remove mode (2), with
 * items supplied by ItemsViewModel. onCreate hands onViewModelUpdate to the result of getItems,
 * and each list goes through showItems to the adapter and to the activity through
 * countListener.onProgress. For the non-24-hour list, a content observer marks the data as changed
 * so that onResume can reload after the screen comes back, and persistList saves the adapter's
 * items. Mode changes come from the activity through setMode, enterListMode and enterRemoveMode.
 */
package com.samsung.android.sm.battery.deepsleep.ui;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.deepsleep.DeepSleepListAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.j0_2;

import app.battery.data2.BatteryUsageCallback;

import app.callback.DataCallback;
import app.callback.ValueCallback;

import com.samsung.android.sm.common.view.InterceptFocusLinearLayoutManager;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

import java.util.List;

import app.battery.data.FasProviderFactory;

import app.scan.repository.ItemsViewModel;

public class DeepSleepListFragment extends Fragment {
    private View loadingView;
    private View emptyView;
    private RoundedCornerRecyclerView recyclerView;
    private DeepSleepListAdapter adapter;
    ItemsViewModel viewModel;
    private ValueCallback selectionListener;
    /**
     * Chooses which list the view model loads, and whether observing, reloading on resume and
     * saving apply.
     */
    private boolean deepSleep24Hours;
    // mode 1: List Mode
    // mode 2: Remove Mode
    private int mode = 1;
    private DataCallback countListener;
    private List<BatteryUsageCallback> items;
    // set when the observed content changes
    private boolean dataChanged;
    /**
     * Set in onStop and cleared in onResume, so a reload happens only when returning after the
     * fragment was stopped.
     */
    private boolean stopped;

    /**
     * Runs on the main looper and only sets a flag, leaving the reload to onResume.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            dataChanged = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the flag comes from saved state; otherwise the value set through
        // setDeepSleep24Hours is used.
        if (savedInstanceState != null) {
            deepSleep24Hours = savedInstanceState.getBoolean(DeepSleepActivity.SAVE_STATE_DEEP_SLEEP_IN_24_HOURS, false);
        }
        viewModel = j0_2.a(this).a(ItemsViewModel.class);
        viewModel.getItems(deepSleep24Hours).i(this, this::onViewModelUpdate);
        // Only the non-24-hour list watches the URI from FasProviderFactory, including descendant
        // URIs; onDestroy unregisters under the same condition.
        if (!deepSleep24Hours) {
            getActivity().getContentResolver().registerContentObserver(FasProviderFactory.getInstance().getContentUri(), true, contentObserver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.deep_sleep_list_fragment, container, false);
        loadingView = root.findViewById(R.id.loadingContainer);
        emptyView = root.findViewById(R.id.empty_container);
        recyclerView = root.findViewById(R.id.deep_sleep_list);
        // The adapter takes the mode and listeners at this point, so setMode, setSelectionListener
        // and setCountListener must be called before the view is created if their values are to
        // reach it.
        adapter = new DeepSleepListAdapter(mode, getActivity());
        adapter.setSelectionListener(selectionListener);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(countListener);
        recyclerView.setLayoutManager(new InterceptFocusLinearLayoutManager(getActivity()));
        recyclerView.setRoundedCorners(15);
        recyclerView.g3(true);
        return root;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onViewModelUpdate(List<BatteryUsageCallback> deepSleepItems) {
        showItems(deepSleepItems);
    }

    public List<BatteryUsageCallback> getItems() {
        return items;
    }

    public void setSelectAll(boolean toSelect) {
        adapter.selectAll(toSelect);
    }

    public void requestItems() {
        viewModel.requestItems(deepSleep24Hours);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!deepSleep24Hours) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    public void removeSelected(DataCallback listener) {
        viewModel.applyFilterAsync(deepSleep24Hours, adapter.getSelectedItems(), listener);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if the fragment was stopped, the observer fired in the meantime, and the
        // list is in list mode; both flags are reset on every resume.
        if (stopped && dataChanged && mode == 1) {
            requestItems();
        }
        dataChanged = false;
        stopped = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DeepSleepActivity.SAVE_STATE_DEEP_SLEEP_IN_24_HOURS, deepSleep24Hours);
    }

    public void setDeepSleep24Hours(boolean deepSleep24Hours) {
        this.deepSleep24Hours = deepSleep24Hours;
    }

    public void setSelectionListener(ValueCallback listener) {
        selectionListener = listener;
    }

    public void setCountListener(DataCallback listener) {
        countListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void enterListMode() {
        mode = 1;
        adapter.setAllChecked(false);
        adapter.setMode(mode);
        adapter.notifyDataSetChanged();
        // Reports the adapter's count so that the activity refreshes its menu and its search
        // items.
        countListener.onProgress(adapter.getItemCount());
    }

    @SuppressLint("NotifyDataSetChanged")
    public void enterRemoveMode() {
        mode = 2;
        adapter.setMode(mode);
        adapter.notifyDataSetChanged();
        // Reports the current selection with allSelected false, which sets the title and the Done
        // button in the activity.
        selectionListener.onChanged(adapter.getSelectedItems().size(), false);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void showItems(List<BatteryUsageCallback> items) {
        // return to list mode before showing new items
        if (mode != 1) {
            enterListMode();
        }
        // The list is kept for getItems, which the activity passes to search; a null list is
        // treated as empty below.
        this.items = items;
        loadingView.setVisibility(View.GONE);
        if (items == null || items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // The count is reported before the adapter gets the items, and 0 is sent for a null list.
        countListener.onProgress(items == null ? 0 : items.size());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void persistList() {
        // The 24-hour list is never saved.
        if (deepSleep24Hours) {
            return;
        }

        viewModel.saveItemsAsync(adapter.getItems());
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void showSearchResults(List<BatteryUsageCallback> items) {
        // Does nothing before the view is created, since the adapter does not exist yet.
        if (adapter != null) {
            adapter.setSearchResults(items);
            if (items.isEmpty()) {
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
