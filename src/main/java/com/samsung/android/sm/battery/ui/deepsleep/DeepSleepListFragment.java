/*
 * Shows the deep-sleep app list loaded through `PowerSaveViewModel2` for the `in24Hours` setting,
 * and lets the user pick entries in mode 2. Loaded lists arrive through the LiveData observer and
 * `showItems`, which report the count to the host through `UsageListener.onUpdate`. The adapter
 * reports selections to `SubscriptionListener`. Outside 24-hour mode, a content observer marks the
 * data stale so a return from the stopped state reloads it. The host must call the setters before
 * the fragment builds its adapter.
 */
package com.samsung.android.sm.battery.ui.deepsleep;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import app.battery.FasProviderHolder;
import app.battery.ui2.PowerSaveViewModel2;
import app.callback2.SubscriptionListener;
import app.callback2.UsageListener;
import app.deepsleep.ui.DeepSleepListAdapter;

import com.samsung.android.sm.common.view.InterceptFocusLinearLayoutManager;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class DeepSleepListFragment extends Fragment {

    public DeepSleepListAdapter adapter;
    public RoundedCornerRecyclerView recyclerView;
    public View emptyView, loadingView;
    public int mode = 1;
    public PowerSaveViewModel2 viewModel;
    /**
     * `dataChanged` is set by the content observer and `wasStopped` by `onStop`; `onResume` reads
     * both and then clears them.
     */
    public boolean dataChanged, in24Hours, wasStopped;
    /**
     * Last list passed to `showItems`; the host reads it to feed the search.
     */
    public List items;

    public SubscriptionListener selectionListener;
    public UsageListener listener;

    public DeepSleepListFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state replaces the setter's value on re-creation, so the observer below uses
            // the restored flag.
            in24Hours = savedInstanceState.getBoolean("deep_sleep_in_24_hours", false);
        }

        viewModel = ViewModelProviders.of(this).get(PowerSaveViewModel2.class);
        // The observer is tied to the fragment's lifecycle, and each delivered list goes to
        // `showItems`.
        viewModel.getSetting(in24Hours).observe(this, v -> onItemsLoaded((List) v));
        // Registered only outside 24-hour mode; `onDestroy` uses the same test to unregister, so
        // `in24Hours` must not change in between.
        if(!in24Hours) {
            getActivity().getContentResolver().registerContentObserver(FasProviderHolder.getProvider().getContentUri(), true,
                    contentObserver);
        }
    }

    public ContentObserver contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // Only marks the data stale; the reload is deferred to `onResume`.
            dataChanged = true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.deep_sleep_list_fragment, container, false);
        loadingView = root.findViewById(R.id.loadingContainer);
        emptyView = root.findViewById(R.id.empty_container);
        recyclerView = root.findViewById(R.id.deep_sleep_list);
        // Built with the mode and listeners set before the view is created; `showItems` returns
        // early until this adapter exists.
        adapter = new DeepSleepListAdapter(mode, getActivity());
        adapter.setSelectionListener(selectionListener);
        recyclerView.setAdapter(adapter);
        adapter.setActionListener(listener);
        recyclerView.setLayoutManager(new InterceptFocusLinearLayoutManager(getActivity()));
        recyclerView.setRoundedCorners(15);
        // vendor-only RecyclerView setting, no stock equivalent: recyclerView.k3(true);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(!in24Hours) {
            getContext().getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the fragment was stopped, the provider changed meanwhile and the list
        // is not mid-selection. The flags are cleared on every resume, so only changes after the
        // last resume count.
        if (wasStopped && dataChanged && mode == 1) {
            loadItems();
        }
        dataChanged = false;
        wasStopped = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("deep_sleep_in_24_hours", in24Hours);
    }

    @Override
    public void onStop() {
        super.onStop();
        wasStopped = true;
    }

    public void setSelectAll(boolean select) {
        adapter.selectAll(select);
    }

    public void enterDeleteMode() {
        this.mode = 2;
        if (adapter != null) {
            adapter.setMode(mode);
            adapter.notifyDataSetChanged();
            // Reports the existing selection with `isEditable` false, so the host unchecks
            // select-all and updates its title and done button.
            selectionListener.onResult(adapter.getSelectedApps().size(), false);
        }
    }

    public void exitSelectMode() {
        this.mode = 1;
        if (adapter != null) {
            // Clears every selection before leaving mode 2, then tells the host the full item
            // count.
            adapter.applySelection(false);
            adapter.setMode(mode);
            adapter.notifyDataSetChanged();
            listener.onUpdate(adapter.getItemCount());
        }
    }

    public void loadItems() {
        // The result arrives asynchronously through the LiveData observer set up in `onCreate`.
        viewModel.requestSetting(in24Hours);
    }


    public void addToDeepSleep(UsageListener callback) {
        // Sends the adapter's selected apps and the 24-hour flag to the view model; `callback` is
        // the host, which handles completion.
        viewModel.applyConfigAsync(in24Hours, adapter.getSelectedApps(), callback);
    }

    /**
     * Called when info loaded is complete.
     */
    private void onItemsLoaded(List items) {
        showItems(items);
    }

    public List getItems() {
        return items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIn24Hours(boolean in24Hours) {
        this.in24Hours = in24Hours;
    }

    public void setSelectionListener(SubscriptionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setListener(UsageListener listener) {
        this.listener = listener;
    }

    public void showItems(List items) {
        if (adapter == null) {
            return;
        }
        // A fresh list always ends any selection first, so old selections never carry over to new
        // items.
        if (mode != 1) {
            exitSelectMode();
        }
        this.items = items;
        loadingView.setVisibility(View.GONE);
        if (items == null || items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // A null list is reported as zero items.
        listener.onUpdate(items != null ? items.size() : 0);
        adapter.setAppList(items);
        adapter.notifyDataSetChanged();
    }

    public void saveChanges() {
        if (in24Hours) {
            return;
        }
        // Skipped in 24-hour mode; otherwise the adapter's full app list goes to
        // `requestWhitelistUpdate`.
        viewModel.requestWhitelistUpdate(adapter.getAllApps());
    }

    public void setSearchResults(List result) {
        if (adapter != null) {
            adapter.showSearchResults(result);
            if (result.isEmpty()) {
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
