package com.samsung.android.sm.ram.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.ram.holder.DeviceMemInfo;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import app.applist.AppListAdapter;
import app.applist.BundleResultListener;
import app.databinding.RamCleanAnimBinding;
import app.databinding.RamStatusBinding;
import app.util5.FileSizeFormatter;
import app.util5.NumberFormatUtils;
import app.viewmodel2.StatusViewModel;
import cleanup.UiEvent;

/**
 * Clean animation: the closed apps (at most six) leave the list one by one while the memory
 * graph refreshes, then the main RAM screen comes back.
 */
public class RamCleanAnimFragment extends Fragment {
    private static final long STEP_DELAY = 300L;

    public RamCleanAnimBinding binding;
    public AppListAdapter adapter;
    public StatusViewModel statusViewModel;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable removeStep = this::removeNext;

    public static RamCleanAnimFragment newInstance() {
        return new RamCleanAnimFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusViewModel = new ViewModelProvider(this).get(StatusViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RamCleanAnimBinding.inflate(inflater, container, false);
        adapter = new AppListAdapter(requireContext());
        Bundle args = getArguments();
        ArrayList<BgAppData> apps = args != null ? args.getParcelableArrayList(RamFragment2.KEY_CLEAN_APPS) : null;
        // updateItems removes entries from the list it is given, so it gets a copy.
        adapter.updateItems(apps != null ? new ArrayList<>(apps) : new ArrayList<>());
        binding.ramGraphContainer.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.ramGraphContainer.recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusViewModel.getStatus().observe(getViewLifecycleOwner(), event -> {
            Object data = ((UiEvent) event).data;
            if (data instanceof DeviceMemInfo) {
                showMemInfo((DeviceMemInfo) data);
            }
        });
        statusViewModel.refreshStatus();
        handler.postDelayed(removeStep, STEP_DELAY);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(removeStep);
        super.onDestroyView();
    }

    public final void removeNext() {
        if (!adapter.getItems().isEmpty()) {
            adapter.removeFirstItem();
            statusViewModel.refreshStatus();
            handler.postDelayed(removeStep, STEP_DELAY);
        } else if (getActivity() instanceof BundleResultListener) {
            ((BundleResultListener) getActivity()).onResult("RamMainFragment", new Bundle());
        }
    }

    public final void showMemInfo(DeviceMemInfo info) {
        RamStatusBinding status = binding.deleteListContainer;
        int percent = Math.round(info.getUsedRatio());
        status.ramProgress.setProgress(percent);
        status.ramCleanPercent.setText(getString(R.string.used_percentage, NumberFormatUtils.formatNumber(percent)));
        status.usedRamPerTotalRam.setText(FileSizeFormatter.formatSizeDefault(requireContext(), info.getUsedMem())
                + " / " + FileSizeFormatter.formatSizeDefault(requireContext(), info.getTotalMem()));
        status.ramRemainingInfo.setText(FileSizeFormatter.formatSizeDefault(requireContext(), info.getAvailMem()));
        status.reservedRam.setText(FileSizeFormatter.formatSizeDefault(requireContext(), info.getCachedMem()));
    }
}
