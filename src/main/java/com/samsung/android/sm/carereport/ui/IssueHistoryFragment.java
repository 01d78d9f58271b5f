/*
 * Lists the issue history entries for one app record. The record and type come from arguments on
 * first creation, or from saved state afterwards, and onSaveInstanceState writes them back under
 * separate keys. A custom ViewModel factory passes both values, with the application, into
 * IssueHistoryViewModel. That model's item LiveData is observed and pushed into the list adapter.
 * The order of lifecycle calls matters: onAttach creates the adapter, onCreateView inflates the
 * binding, and onActivityCreated starts observing, so updateList finds both ready.
 */
package com.samsung.android.sm.carereport.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.IssueHistoryFragmentBinding;

import com.samsung.android.sm.history.data.AppIssueHistoryData;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import history.ui.IssueHistoryListAdapter;

import viewmodel.IssueHistoryViewModel;

public class IssueHistoryFragment extends Fragment {
    public AppIssueHistoryData historyData;
    public int historyType;
    public IssueHistoryFragmentBinding binding;
    public Context context;
    public IssueHistoryListAdapter adapter;
    
    public final String historyDataKey = "app_history_data";
    
    /**
     * These static accessors let the factory's anonymous class read the fragment's current record
     * and type.
     */
    public static AppIssueHistoryData getHistoryData(IssueHistoryFragment fragment) {
        return fragment.historyData;
    }
    
    public static int getHistoryType(IssueHistoryFragment fragment) {
        return fragment.historyType;
    }
    
    /**
     * A null or empty list hides the RecyclerView and leaves the adapter's earlier items in place.
     * Only a non-empty list replaces the items and triggers a full rebind.
     */
    private void updateList(ArrayList items) {
        if (items == null || items.size() == 0) {
            binding.issueHistoryList.setVisibility(View.GONE);
        } else {
            binding.issueHistoryList.setVisibility(View.VISIBLE);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This factory only builds IssueHistoryViewModel; any other requested class throws.
     * ViewModelProvider calls create only when no instance is cached for this fragment, so the
     * record and type are read once, at first creation.
     */
    public final ViewModelProvider.Factory createViewModelFactory() {
        return new ViewModelProvider.Factory() {
            @Override
            public IssueHistoryViewModel create(Class cls) {
                if (cls == IssueHistoryViewModel.class) {
                    return new IssueHistoryViewModel(
                        getActivity().getApplication(),
                        getHistoryData(IssueHistoryFragment.this),
                        getHistoryType(IssueHistoryFragment.this)
                    );
                }
                throw new UnsupportedOperationException("Unexpected class type");
            }
        };
    }

    public final void setupRecyclerView() {
        // Existing views in the activity's container are cleared without a layout request. The
        // binding is then inflated with that container as parent but not attached to it.
        ViewGroup container = getActivity().findViewById(R.id.issue_history_fragment_container);
        if (container != null) {
            container.removeAllViewsInLayout();
        }

        binding = IssueHistoryFragmentBinding.inflate(LayoutInflater.from(context), container, false);
        binding.issueHistoryList.setRoundedCorners(15);

        // The layout manager and adapter are set only while the list has no adapter. The adapter
        // reused here is the one built in onAttach.
        if (binding.issueHistoryList.getAdapter() == null) {
            binding.issueHistoryList.setLayoutManager(new LinearLayoutManager(context));
            binding.issueHistoryList.setAdapter(adapter);
            // k3/i3/l3(true): vendor-only RecyclerView calls; dropped.
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, createViewModelFactory());
        IssueHistoryViewModel viewModel = viewModelProvider.get(IssueHistoryViewModel.class);
        // The observer is bound to the view lifecycle owner, so delivery stops when this
        // fragment's view is destroyed.
        viewModel.getHistoryItems().observe(getViewLifecycleOwner(), items -> updateList((ArrayList) items));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.adapter = new IssueHistoryListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first creation path the record is taken through clone() rather than kept as the
        // parceled instance. The type defaults to 1008 when its key is missing.
        if (savedInstanceState == null && getArguments() != null) {
            AppIssueHistoryData data = getArguments().getParcelable("AppHistoryData");
            historyType = getArguments().getInt("AppTypeHistoryData", 1008);
            historyData = data.clone();
        } else {
            // The restored path uses the keys written in onSaveInstanceState, which differ from
            // the argument keys.
            historyData = savedInstanceState.getParcelable(historyDataKey);
            historyType = savedInstanceState.getInt("app_history_type", 1008);
        }
        
        // Without a record, no view is returned and setupRecyclerView is skipped, so binding stays
        // unset.
        if (historyData == null) {
            return null;
        }
        
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(historyDataKey, historyData);
        outState.putInt("app_history_type", historyType);
    }
}
