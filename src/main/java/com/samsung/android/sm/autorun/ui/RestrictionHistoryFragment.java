/*
 * Shows the auto-launch restriction history as a list, or an empty view when there are no entries.
 * The data comes from AutoLaunchViewModel's history, observed for as long as the view exists.
 * onDataChanged hands each update to the adapter immediately, then posts the refresh and the
 * visibility switch to the list's message queue so they run later on the UI thread. onResume only
 * logs the screen flow.
 */
package com.samsung.android.sm.autorun.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.autolaunch.AutoLaunchViewModel;
import app.autorun.RestrictionHistoryAdapter;
import app.logging4.SaLogger;

import com.samsung.android.sm.common.view.RoundedCornerRecyclerView;
import com.samsung.android.sm_cn.R;
import com.samsung.android.util.SemLog;

import app.autorun.model.AutoLaunchHistory;

public class RestrictionHistoryFragment extends Fragment {

    public static final String TAG = "RestrictionHistoryFragment";

    public RoundedCornerRecyclerView recyclerView;
    public View emptyContainer;
    public RestrictionHistoryAdapter adapter;

    private void updateVisibility(AutoLaunchHistory data) {
        // The posted update can run after the activity has begun finishing, and in that case it
        // does nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
        emptyContainer.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onDataChanged(AutoLaunchHistory data) {
        SemLog.i(TAG, "AutoLaunch observe data on Changed");
        adapter.setData(data);
        // By the time the posted refresh runs, setData has already swapped the adapter's data, so
        // notifyDataSetChanged shows the new entries.
        recyclerView.post(() -> updateVisibility(data));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.auto_launch_fragment, container, false);

        recyclerView = layout.findViewById(R.id.apps_list);
        emptyContainer = layout.findViewById(R.id.emptyContainer);
        adapter = new RestrictionHistoryAdapter(LayoutInflater.from(getActivity()));
        // Stable ids let the list keep item views across notifyDataSetChanged, provided the
        // adapter returns consistent getItemId values.
        adapter.setHasStableIds(true);
        if (recyclerView != null) {
            recyclerView.setRoundedCorners(15);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            // vendor-only RecyclerView i3(true) on recyclerView dropped (no AOSP counterpart)
            // vendor-only RecyclerView l3(true) on recyclerView dropped (no AOSP counterpart)
            // vendor-only RecyclerView k3(true) on recyclerView dropped (no AOSP counterpart)
        }

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is scoped to this fragment, and observing with the view lifecycle owner
        // stops delivery once the view is gone.
        AutoLaunchViewModel viewModel = new ViewModelProvider(this).get(AutoLaunchViewModel.class);
        viewModel.getHistory().observe(getViewLifecycleOwner(), this::onDataChanged);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            SaLogger.insertScreenFlowLog(getActivity().getString(R.string.screen_AutoRunHistory));
        }
    }
}
