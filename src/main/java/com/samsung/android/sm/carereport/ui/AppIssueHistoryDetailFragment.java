/*
 * Lists every app-issue history entry, or an empty view, inside the detail activity's container.
 * The adapter is built in onAttach and wired to the RecyclerView in onCreateView. An observer
 * registered in onViewCreated on the view model scoped to the host activity receives the same
 * history data the activity uses for its menu. Each update switches visibility between the list
 * and the empty view.
 */
package com.samsung.android.sm.carereport.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.history.AppIssueHistoryViewModel;
import history.ui.IssueHistoryAdapter;

import com.samsung.android.sm.history.data.AppIssueHistoryData;

import app.binding.AppIssueDetailBinding;

import java.util.ArrayList;
import java.util.Objects;

public class AppIssueHistoryDetailFragment extends Fragment {

    public AppIssueDetailBinding binding;
    public IssueHistoryAdapter adapter;
    /**
     * Saved in onAttach and used for inflation and the layout manager, which run later.
     */
    public Context context;

    public final Observer observer = new Observer() {

        @Override
        public void onChanged(Object data) {
            onIssuesChanged((ArrayList<AppIssueHistoryData>) data);
        }

        public void onIssuesChanged(ArrayList<AppIssueHistoryData> issues) {
            if (issues == null || issues.isEmpty()) {
                binding.issueList.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.issueList.setVisibility(View.VISIBLE);
                binding.emptyView.setVisibility(View.GONE);
                // Items are replaced only for a non-empty list; an empty update leaves the old
                // items in the adapter but hides the list.
                adapter.setItems(issues);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        adapter = new IssueHistoryAdapter(context, true);
        adapter.setShowDivider(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            // Drops views left in the container without requesting a layout pass, before the new
            // root is inflated with attachToRoot false.
            container.removeAllViewsInLayout();
        }

        binding = AppIssueDetailBinding.inflate(LayoutInflater.from(this.context), container, false);
        binding.issueList.setRoundedCorners(15);

        if (binding.issueList.getAdapter() == null) {
            binding.issueList.setLayoutManager(new LinearLayoutManager(this.context));
            binding.issueList.setAdapter(adapter);
            // k3/i3/l3(true): vendor-only RecyclerView calls; dropped.
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Fails fast if the fragment is not attached to an activity.
        Objects.requireNonNull(activity);
        AppIssueHistoryViewModel model = ViewModelProviders.of(activity).get(AppIssueHistoryViewModel.class);
        // The view lifecycle owner ends updates when the view is destroyed, so the observer never
        // touches a binding from an old view.
        model.getHistoryData().observe(getViewLifecycleOwner(), observer);
    }
}
