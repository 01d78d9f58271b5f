/*
 * Lists apps for a chosen restriction type under a header row, with search. onCreateView builds
 * the view model and binding that onViewCreated needs in order to create the adapter, observe the
 * view model's full-list and changed-index results, and request the first load. Full lists go
 * through applyManagedList, which adds the header and feeds both the adapter and the search base
 * class; search matches replace the adapter items directly. The filter type survives recreation,
 * and resuming refreshes the last app acted on.
 */
package com.samsung.android.sm.sollatra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sollatra.SollaTraAdapter;
import app.sollatra.SollaTraListener;
import app.databinding.SollaTraListFragmentBinding;
import app.search.SearchResultCallback;
import app.util5.AppUtils;
import app.battery4.SollaTraListViewModel;

import com.samsung.android.sm.common.data.AppData;
import com.samsung.android.sm.common.search.ui.BaseSearchFragment;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class SollaTraListFragment extends BaseSearchFragment implements SearchResultCallback, SollaTraListener {
    private static final String TAG = "Dc.SollaTraListFragment";
    private static final String KEY_CURRENT_FILTER = "key_current_restriction_typ";
    public SollaTraAdapter adapter;
    public SollaTraListViewModel viewModel;
    public SollaTraListFragmentBinding binding;

    /**
     * True only when the filter is type 0 and the last list was non-empty; updateVisibility then
     * keeps the list shown even while progress is showing.
     */
    public boolean hasApps;
    /**
     * Header row placed at index 0 of each list; its score of -20 is how applyManagedList
     * recognises it, and its group follows restrictionType.
     */
    public AppData headerData;
    public int restrictionType = 0;
    /**
     * Last app the adapter reported an action on; onResume uses it to refresh that row.
     */
    public AppData selectedApp;
    public View.OnLayoutChangeListener layoutChangeListener = this::onLayoutChanged;

    public SollaTraListFragment() {

    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_bg_mgmt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.restrictionType = savedInstanceState.getInt(KEY_CURRENT_FILTER, 0);
        }
        setHasOptionsMenu(true);
        headerData = new AppData();
        // Header item shown at the top of the list
        headerData.setScore(-20);
        headerData.setCategory2(0);
        headerData.setGroup(restrictionType);
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return true;
    }

    @Override
    public SearchResultCallback getSearchProvider() {
        return this::deliverResults;
    }

    @Override
    public int getSuggestionLayoutId() {
        return -20;
    }


    /**
     * Any layout change of the root passes the first attached row of the list to the adapter to
     * close its filter dialog; nothing happens until both adapter and binding exist.
     */
    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                 int oldRight, int oldBottom) {
        if (adapter != null && binding != null) {
            View viewItem = binding.recyclerView.getChildAt(0);
            adapter.dismissFilterDialog(viewItem);
        }
    }

    @Override
    public void deliverResults(List matches) {
        // A null or empty result hides the list and shows the empty container; binding must
        // already exist here, while a missing adapter only skips the item update.
        if (matches != null && !matches.isEmpty()) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.container.setVisibility(View.GONE);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.container.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.setItems(matches);
            adapter.notifyDataSetChanged();
        }
    }

    private void applyManagedList(List<AppData> managedList) {
        Log.i(TAG, "managedList.size() " + managedList.size());
        // For example, type 0 with three apps gives true, while type 1 with three apps or type 0
        // with none gives false.
        hasApps = restrictionType == 0 && managedList.size() > 0;
        updateVisibility(false, managedList.size() > 0);
        // Put the header item at index 0 unless the non-empty list already starts with it
        if (managedList.size() > 0) {
            AppData appData = managedList.get(0);
            // An empty list gets no header, and skipping when the first item already has score -20
            // keeps the header from being inserted twice when a list that already holds it is
            // delivered again; for example [A, B] becomes [header, A, B] with size 3.
            if (appData.getScore() != -20) {
                managedList.add(0, headerData);
            }
        }

        adapter.setItems(managedList);
        adapter.notifyDataSetChanged();
        setItems((List) managedList);
    }

    private void updateIndexes(List<Integer> indexes) {
        for (int index : indexes) {
            Log.i(TAG, "update index " + indexes);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onAppAction(AppData item) {
        Log.i(TAG, "onItemClicked " + item.getPackageName());
        selectedApp = item;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before the observers are registered, because applyManagedList and
        // updateIndexes call it without a null check.
        adapter = new SollaTraAdapter(getActivity(), this);
        updateVisibility(true, false);
        viewModel.getToggleResult().observe(this, this::applyManagedList);
        viewModel.getClickItemResult().observe(this, this::updateIndexes);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // vendor-only RecyclerView setting, no stock equivalent: binding.recyclerView.k3(true);
        setTitle(R.string.bg_mgmt_title);
        binding.getRoot().addOnLayoutChangeListener(layoutChangeListener);

        // Requests the first list for the current type with the flag set; onFilterSelected repeats
        // the request with it cleared.
        viewModel.setItemEnabled(restrictionType, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(SollaTraListViewModel.class);
        binding = SollaTraListFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.getRoot().removeOnLayoutChangeListener(layoutChangeListener);
        }
    }

    @Override
    public void onFilterSelected(int filterType) {
        restrictionType = filterType;
        headerData.setGroup(restrictionType);
        viewModel.setItemEnabled(restrictionType, false);
    }

    /**
     * Sets three views from two flags: (true, false) shows progress only, plus the list if
     * hasApps; (false, true) shows the list only; (false, false) shows the empty container, plus
     * the list if hasApps. Returns early before the view exists.
     */
    public final void updateVisibility(boolean showProgress, boolean showList) {
        if (binding == null) return;
        int progressVisibility = showProgress ? View.VISIBLE : View.GONE;
        binding.progressBar.setVisibility(progressVisibility);
        // app list screen
        int listVisibility = hasApps || (!showProgress && showList) ? View.VISIBLE : View.GONE;
        binding.recyclerView.setVisibility(listVisibility);

        int containerVisibility = showProgress || showList ? View.GONE : View.VISIBLE;
        binding.container.setVisibility(containerVisibility);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The cast assumes the host is always SollaTraListActivity.
                SollaTraListActivity activity = (SollaTraListActivity) getActivity();
                // When the screen was not opened from within the app, the battery screen is
                // started before this activity finishes.
                if (activity.isNotInternalLaunch()) {
                    AppUtils.startActivitySafely(getActivity(), "com.samsung.android.sm.ACTION_BATTERY");
                }
                activity.finish();
                break;
            case R.id.menu_more_settings:
                Intent intent = new Intent("com.samsung.android.sm.ACTION_BG_MGMT_MORE_SETTINGS");
                intent.setPackage("com.samsung.android.sm_cn");
                getActivity().startActivity(intent);
                break;
            case R.id.restriction_history:
                Intent history = new Intent("com.samsung.android.sm.ACTION_RESTRICTION_HISTORY");
                history.setPackage("com.samsung.android.sm_cn");
                getActivity().startActivity(history);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_FILTER, restrictionType);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Skipped until the adapter has reported an action on an app; the view model is then given
        // that app and the adapter's current items.
        if (selectedApp != null) {
            viewModel.updateClickItem(selectedApp, adapter.getItems());
        }
    }
}
