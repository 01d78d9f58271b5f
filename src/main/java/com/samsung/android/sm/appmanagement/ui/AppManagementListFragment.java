/*
 * Lists app items in a recycler view and adds search through the base search fragment. onCreate
 * creates a fragment-scoped view model and observes its item list. onCreateView builds the layout
 * with a progress indicator showing, and onViewCreated asks the view model to refresh. Full lists
 * go to both the adapter and the base class through setItems, while search results replace only
 * the adapter's contents. updateEmptyState hides the progress and shows either the list or the
 * empty view.
 */
package com.samsung.android.sm.appmanagement.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.AppListAdapter;
import com.samsung.android.sm.common.search.ui.BaseSearchFragment;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;
import app.binding.EmptyProgressRecyclerBinding;
import logging.EventLogger;
import app.search.SearchResultCallback;
import app.viewmodel3.PackageRemovedViewModel;

import java.util.List;

public class AppManagementListFragment extends BaseSearchFragment implements SearchResultCallback {
    public EmptyProgressRecyclerBinding binding;
    public PackageRemovedViewModel viewModel;
    public AppListAdapter adapter;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        return createListView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called once the view exists, so the binding and adapter are in place when refreshed
        // items come in.
        viewModel.scheduleRefresh();
        setSearchLoggingIds(getString(R.string.screenID_AppManagementList),
                getString(R.string.event_appManageSearch));
        setTitle(R.string.card_app_management_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        viewModel = new ViewModelProvider(this).get(PackageRemovedViewModel.class);
        viewModel.getAppItems().observe(this, items -> onAppListChanged((List) items));
    }

    private void onAppListChanged(List items) {
        SemLog.d("Dc.AppManagementListFragment", "ManageAbleList onChanged");
        // Items are applied only when both the adapter and the list exist. The empty state is
        // updated even for a null list, which counts as zero items.
        if (adapter != null && items != null) {
            adapter.setItems(items);
            setItems(items);
        }

        updateEmptyState(items == null ? 0 : items.size());
    }

    @Override
    public void deliverResults(List list) {
        Log.i("Dc.AppManagementListFragment", "onSearchResult");
        if (adapter != null) {
            adapter.setItems(list);
        }
        // The list must be non-null here because its size is read unconditionally. Scrolling to
        // position 0 shows the top result after each search.
        updateEmptyState(list.size());
        binding.recyclerView.scrollToPosition(0);
    }

    public int getSearchType() {
        return 1;
    }

    @Override
    public boolean isSearchMenuVisible() {
        // Requires the host to be AppManagementActivity; the search menu shows whenever that
        // activity does not report it hidden.
        return !((AppManagementActivity)getActivity()).isSearchMenuHidden();
    }

    public boolean isSearchable() {
        return true;
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_app_management;
    }

    @Override
    public SearchResultCallback getSearchProvider() {
        return this;
    }

    public final View createListView(LayoutInflater inflater, ViewGroup parent) {
        View root;
        binding = EmptyProgressRecyclerBinding.inflate(inflater, parent, false);
        root = binding.getRoot();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // vendor-only RecyclerView k3(true) on binding.recyclerView dropped (no AOSP counterpart)
        adapter = new AppListAdapter(getActivity());
        binding.recyclerView.setAdapter(adapter);
        // The progress stays visible until the first updateEmptyState call from a list change or a
        // search result.
        binding.progressLayout.setVisibility(View.VISIBLE);

        return root;
    }

    public final void updateEmptyState(int size) {
        binding.progressLayout.setVisibility(View.GONE);
        // Example: a size of 0 shows only the empty view and 3 shows only the list; the progress
        // is hidden either way.
        binding.recyclerView.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        binding.emptyView.setVisibility(size <= 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_auto_run_app) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.sm.ACTION_AUTO_RUN");
            startActivity(intent);
            EventLogger.logEvent(getString(R.string.screenID_AppManagementList),
                    getString(R.string.eventAutoRun));
        }
        // super runs for every item, including the auto-run entry, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
