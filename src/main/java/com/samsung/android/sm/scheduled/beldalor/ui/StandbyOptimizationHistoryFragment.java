/*
 * Shows the standby optimization history as a vertical list. The fragment obtains
 * OptimizationHistoryViewModel in onCreate and observes its history, and every emitted list is
 * pushed into the adapter built in onCreateView. A null emission is ignored, and an empty one
 * hides the list and shows binding.root instead.
 */
package com.samsung.android.sm.scheduled.beldalor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.StandbyHistoryBinding;

import java.util.List;

import sleep.standby.history.OptimizationHistoryViewModel;

import beldalor.ui.StandbyOptimizationHistoryAdapter;

public class StandbyOptimizationHistoryFragment extends Fragment {
    public StandbyHistoryBinding binding;
    public StandbyOptimizationHistoryAdapter adapter;
    public OptimizationHistoryViewModel viewModel;

    /**
     * Kept in one field so the same observer object is registered with the LiveData.
     */
    public final Observer<List> historyObserver = this::showHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(OptimizationHistoryViewModel.class);
        // Observed with the fragment's own lifecycle; LiveData delivers only once that lifecycle
        // is started, which comes after onCreateView has set binding and adapter.
        viewModel.getHistory().observe(this, historyObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = StandbyHistoryBinding.inflate(inflater, parent, false);
        adapter = new StandbyOptimizationHistoryAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.list.setAdapter(adapter);
        binding.list.setLayoutManager(layoutManager);
        // vendor-only rounded-corner calls k3/l3(true) dropped (not in AndroidX RecyclerView)
        return binding.getRoot();
    }

    private void showHistory(List data) {
        if (data == null) {
            return;
        }
        // Exactly one of the two views is visible: with 3 items the list shows and root is gone,
        // and with 0 items root shows and the list is gone.
        binding.list.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        binding.root.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.setItems(data);
    }
}
