/*
 * Shows installed apps with their auto-run switches, loading them from AutoRunViewModel and
 * filtering them through the search support of BaseSearchFragment. Once the view exists, the view
 * model's result is observed: each result hides the loading view, replaces the adapter data and
 * hands the items to setItems for searching. onResume calls loadData, so the list reloads every
 * time the screen resumes. Search results come back to deliverResults, which switches between the
 * list and the empty view and pushes the filtered items into the adapter. onCountChanged rewrites
 * the titles using the given count and the adapter's item count.
 */
package com.samsung.android.sm.autorun.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import app.autorun.AutoRunAdapter;
import app.autorun.AutoRunCallback;
import app.autolaunch.AutoRunViewModel;
import app.search.SearchResultCallback;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.sm.common.search.ui.BaseSearchFragment;
import com.samsung.android.sm.common.view.InterceptFocusLinearLayoutManager;
import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import java.util.List;
import java.util.Locale;

import app.logging4.SaLogger;

public class AutoRunFragment extends BaseSearchFragment implements SearchResultCallback, AutoRunCallback {
    private static final String TAG = "AutoRunFragment";
    public RoundedCornerRecyclerView list;
    public View loadingContainer;
    public Context context;
    public AutoRunAdapter adapter;
    public AutoRunViewModel viewModel;
    public View emptyContainer;

    @Override
    public void deliverResults(List result) {
        // A null or empty result shows the empty view, but the same result is still handed to the
        // adapter below.
        if (result == null || result.size() == 0) {
            Log.i(TAG, " list is null or size is 0");
            list.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            Log.i(TAG, "onSearchResult " + result.size());
            list.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        }
        // The adapter exists only after inflateView has run.
        if (adapter != null) {
            adapter.getData().setFilteredItems(result);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCountChanged(int count) {
        if (adapter == null) {
            return;
        }
        // For example, a count of 3 with 12 items gives a collapsing title of the label followed
        // by "(3/12)".
        int total = adapter.getItemCount();
        // The cast requires the host to be AutoRunActivity; any other host would throw
        // ClassCastException.
        ActionBar actionBar = ((AutoRunActivity) getActivity()).getSupportActionBar();
        String name = context.getString(R.string.allow_to_auto_run_title);
        actionBar.setTitle(name);
        if (titleView != null) {
            titleView.setText(name);
        }
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.collapsing_toolbar);
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTitle(name);
            // Only the collapsing toolbar carries the count, while the action bar and titleView
            // keep the plain label.
            collapsingToolbarLayout.setTitle(name + " " + String.format(Locale.getDefault(), "(%1$d/%2$d)", count, total));
        }
    }

    @Override
    public int getMenuResId() {
        return R.menu.menu_auto_run;
    }

    @Override
    public SearchResultCallback getSearchProvider() {
        return this::deliverResults;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SemLog.secD(TAG, "onAttach");
        // The context stored here is used later by inflateView and onCountChanged, which both run
        // after attach.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The options menu must be enabled so that the menu from getMenuResId is shown and its
        // items reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        return inflateView(inflater, container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            SaLogger.insertEventLog(getString(R.string.screen_AutoRun), getString(R.string.event_AutoRunNavigationUp));
        } else if(id == R.id.menu_auto_run_history) {
            // The history screen is opened with an implicit action restricted to this app's
            // package.
            Intent intent = new Intent("com.samsung.android.sm.ACTION_RESTRICTION_HISTORY");
            intent.setPackage("com.samsung.android.sm_cn");
            startActivity(intent);
            SaLogger.insertEventLog(getString(R.string.screen_AutoRun), getString(R.string.event_AutoRunHistory));
        }
        // Both handled items still fall through to the base class handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        SemLog.i(TAG, "onResume()");
        // Reloading on every resume makes changes made elsewhere appear when the user returns.
        viewModel.loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment-scoped ViewModel survives configuration changes, and observing with the view
        // lifecycle owner stops updates once the view is destroyed.
        viewModel = new ViewModelProvider(this).get(AutoRunViewModel.class);
        viewModel.getResult().observe(getViewLifecycleOwner(), list -> {
            SemLog.i(TAG, "onChanged - is not Loading");
            loadingContainer.setVisibility(View.GONE);
            adapter.setData(list);
            // The full item list goes to the search base class so that later queries filter it.
            setItems(list.getItems());
            adapter.notifyDataSetChanged();
        });
    }

    public final View inflateView(LayoutInflater inflater,
            ViewGroup container) {
        View layout = inflater.inflate(R.layout.ram_auto_run_fragment, container, false);
        list = layout.findViewById(R.id.list);
        loadingContainer = layout.findViewById(R.id.loadingContainer);
        emptyContainer = layout.findViewById(R.id.empty_container);
        adapter = new AutoRunAdapter(context, this);

        // List setup failures are logged rather than thrown, so the layout is still returned with
        // the loading view showing.
        try {
            if (list != null) {
                list.setLayoutManager(
                        new InterceptFocusLinearLayoutManager(context.getApplicationContext()));
                list.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                list.setRoundedCorners(15);
                list.setAdapter(adapter);
                // vendor-only RecyclerView k3(true) on list dropped (no AOSP counterpart)
                // vendor-only RecyclerView l3(true) on list dropped (no AOSP counterpart)
                // vendor-only RecyclerView i3(true) on list dropped (no AOSP counterpart)
            }
        } catch (NoSuchMethodError noSuchMethodError) {
            SemLog.e(TAG, "No semSetGoToTopEnabled : " + noSuchMethodError.getMessage());
        } catch (Exception ex) {
            SemLog.e(TAG, "Failed to init AutoRunList : " + ex.getMessage());
        }

        // The loading view stays visible until the first view model result arrives and hides it.
        loadingContainer.setVisibility(View.VISIBLE);
        return layout;
    }
}
