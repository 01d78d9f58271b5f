/*
 * Shows the auto-launch history as a rounded list, or an empty-state view when there is nothing to
 * show. The view model's history is observed with the view's lifecycle owner. Each emission is
 * passed to the adapter, and a step posted to the list then refreshes it and chooses which view is
 * visible. The screen is logged on every resume.
 */
package com.samsung.android.sm.autorun.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.autorun.RestrictionHistoryAdapter;

import logging.EventLogger;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.autorun.model.AutoLaunchHistory;

import app.autolaunch.AutoLaunchViewModel;

public class AutoLaunchFragment extends Fragment {
    public static final String TAG = "AutoLaunchFragment";

    public RoundedCornerRecyclerView recyclerView;
    public View emptyContainer;
    public RestrictionHistoryAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.auto_launch_fragment, container, false);

        recyclerView = rootView.findViewById(R.id.apps_list);
        emptyContainer = rootView.findViewById(R.id.emptyContainer);
        // Stable ids are set before the adapter is attached below, because RecyclerView rejects
        // that change once the adapter has registered observers.
        adapter = new RestrictionHistoryAdapter(LayoutInflater.from(getActivity()));
        adapter.setHasStableIds(true);
        if (recyclerView != null) {
            recyclerView.setRoundedCorners(15);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            // vendor-only RecyclerView i3(true) on recyclerView dropped (no AOSP counterpart)
            // vendor-only RecyclerView l3(true) on recyclerView dropped (no AOSP counterpart)
            // vendor-only RecyclerView k3(true) on recyclerView dropped (no AOSP counterpart)
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen-name string is read through the activity, so logging is skipped while the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        EventLogger.logScreen(getActivity().getString(R.string.screen_AutoRunHistory));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment, so the history outlives view recreation.
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // stale views are not updated.
        AutoLaunchViewModel viewModel = ViewModelProviders.of(this)
                .get(AutoLaunchViewModel.class);
        viewModel.getHistory().observe(getViewLifecycleOwner(), autoLaunchList ->
                onDataChanged(autoLaunchList));
    }

    private void onDataChanged(AutoLaunchHistory autoLaunchList) {
        SemLog.i(TAG, "AutoLaunch observe data on Changed");
        adapter.setData(autoLaunchList);
        // The refresh and the visibility switch are posted to the list's message queue rather than
        // run inline, so they execute on a later pass of the main thread.
        recyclerView.post(() -> updateVisibility(autoLaunchList));
    }

    private void updateVisibility(AutoLaunchHistory list) {
        // The posted runnable can run after the activity has started finishing, and in that case
        // the UI is left untouched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        adapter.notifyDataSetChanged();

        // Exactly one of the list and the empty container is shown. An empty history hides the
        // list and shows the empty view.
        recyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        emptyContainer.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
