package com.samsung.android.sm.ram.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.sm.common.data.BgAppData;
import com.samsung.android.sm.ram.holder.DeviceMemInfo;
import com.samsung.android.sm.ram.ui.jalrilor.JalriLorActivity;
import com.samsung.android.sm_cn.R;

import java.util.ArrayList;

import app.applist.BundleResultListener;
import app.applist.ItemClickListener;
import app.context.SecurityPrefs;
import app.databinding.RamFragmentBinding;
import app.databinding.RamStatusBinding;
import app.ram.PrisaVelUtils;
import app.util5.FileSizeFormatter;
import app.util5.NumberFormatUtils;
import app.viewmodel2.AppDataViewModel;
import app.viewmodel2.StatusViewModel;
import cleanup.BgAppMemInfo;
import cleanup.UiEvent;

/**
 * Main RAM screen: the memory graph, the background apps that can be closed (checked ones are
 * closed by the fix-now button, which hands over to the clean animation), and entries to RAM
 * Plus, the apps excluded from cleaning, resident apps and essential apps.
 */
public class RamFragment2 extends Fragment {
    private static final String TAG_MAIN = "RamMainFragment";
    private static final String TAG_CLEAN = "RamCleanFragment";
    public static final String KEY_CLEAN_APPS = "key_clean_apps";

    public RamFragmentBinding binding;
    public StatusViewModel statusViewModel;
    public AppDataViewModel appDataViewModel;
    public BgAppAdapter adapter;
    public BgAppMemInfo memInfo;
    public String screenId;
    public boolean pendingOptimize;

    public static RamFragment2 newInstance() {
        return new RamFragment2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenId = getString(R.string.screenID_MemoryMain);
        final Application app = requireActivity().getApplication();
        statusViewModel = new ViewModelProvider(this).get(StatusViewModel.class);
        appDataViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new AppDataViewModel(app, false);
            }
        }).get(AppDataViewModel.class);
        pendingOptimize = requireActivity().getIntent().getBooleanExtra("memory optimize", false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RamFragmentBinding.inflate(inflater, container, false);
        adapter = new BgAppAdapter(requireContext(), pkgUid -> appDataViewModel.excludeApp(pkgUid),
                binding.listContainer.foreList, (ItemClickListener) requireActivity());
        binding.listContainer.foreList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.listContainer.foreList.setAdapter(adapter);
        binding.listContainer.foreList.setNestedScrollingEnabled(false);

        binding.fixNowContainer.btFixNow.setOnClickListener(v -> startClean());
        binding.extraItemsContainer.jalriLorItem.setVisibility(
                PrisaVelUtils.isExpandSupported(requireContext()) ? View.VISIBLE : View.GONE);
        binding.extraItemsContainer.jalriLorItem.setOnClickListener(
                v -> startActivity(new Intent(requireContext(), JalriLorActivity.class)));
        binding.extraItemsContainer.selectAppsToExcludeItem.setOnClickListener(v -> {
            Intent intent = new Intent("com.samsung.android.sm.ACTION_EXCLUDED_APPS");
            intent.setPackage(requireContext().getPackageName());
            intent.putExtra("extra_list_type", 1);
            startActivity(intent);
        });
        binding.listContainer.memoryResidentAppsContainer.setOnClickListener(v -> openResidentApps());
        binding.listContainer.essentialAppContainer.setOnClickListener(v -> openEssentialApps());
        // Ticked, cleaning closes the essential apps too, but those left unticked in their list.
        binding.listContainer.checkbox.setChecked(SecurityPrefs.getInstance(requireContext()).isRamEssentialAppCheck());
        binding.listContainer.checkbox.setOnCheckedChangeListener((box, checked) -> {
            SecurityPrefs.getInstance(requireContext()).setRamEssentialAppCheck(checked);
            appDataViewModel.setEnabled(checked);
        });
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
        appDataViewModel.getPrimaryData().observe(getViewLifecycleOwner(), event -> {
            Object data = ((UiEvent) event).data;
            if (data instanceof BgAppMemInfo) {
                showApps((BgAppMemInfo) data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        statusViewModel.refreshStatus();
        appDataViewModel.refreshData();
        if (PrisaVelUtils.isExpandSupported(requireContext())) {
            binding.extraItemsContainer.jalriLorSummary.setText(PrisaVelUtils.getExpandSizeLabel(requireContext()));
        }
    }

    /** The "memory optimize" launch: clean as soon as the app list is known. */
    public void handleNewIntent(Intent intent) {
        pendingOptimize = true;
        if (memInfo != null) {
            startClean();
        }
    }

    public final void showMemInfo(DeviceMemInfo info) {
        RamStatusBinding status = binding.graphContainer;
        int percent = Math.round(info.getUsedRatio());
        status.ramProgress.setProgress(percent);
        status.ramCleanPercent.setText(getString(R.string.used_percentage, NumberFormatUtils.formatNumber(percent)));
        status.usedRamPerTotalRam.setText(FileSizeFormatter.formatSizeDefault(requireContext(), info.getUsedMem())
                + " / " + FileSizeFormatter.formatSizeDefault(requireContext(), info.getTotalMem()));
        status.ramRemainingInfo.setText(FileSizeFormatter.formatSizeDefault(requireContext(), info.getAvailMem()));
        status.reservedRam.setText(FileSizeFormatter.formatSizeDefault(requireContext(), info.getCachedMem()));
        status.prisaVel.setVisibility(PrisaVelUtils.isExpandEnabled(requireContext()) ? View.VISIBLE : View.GONE);
        status.prisaVel.setText(PrisaVelUtils.getExpandSizeText(requireContext()));
    }

    public final void showApps(BgAppMemInfo info) {
        memInfo = info;
        adapter.setData(info.getAppDataList(), info.getCheckSet(), 1);
        adapter.refreshList();
        boolean hasApps = adapter.getAppCount() > 0;
        binding.listContainer.foreListContainer.setVisibility(hasApps ? View.VISIBLE : View.GONE);
        binding.fixNowContainer.btFixNow.setEnabled(info.getCleanableSize() > 0);
        binding.fixNowContainer.fixNowDescriptionTv.setText(info.getCleanableSize() > 0
                ? FileSizeFormatter.formatSizeDefault(requireContext(), info.getCleanableSize() * 1024)
                : getString(R.string.clean_now_size_zero));
        if (pendingOptimize) {
            startClean();
        }
    }

    /**
     * Closes the checked apps and swaps this screen for the clean animation, which gets the apps
     * being closed.
     */
    public final void startClean() {
        pendingOptimize = false;
        if (memInfo == null) {
            return;
        }
        ArrayList<BgAppData> apps = new ArrayList<>(memInfo.filterCleanable(memInfo.getAppDataList()));
        appDataViewModel.startScan();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_CLEAN_APPS, apps);
        if (getActivity() instanceof BundleResultListener) {
            ((BundleResultListener) getActivity()).onResult(TAG_CLEAN, bundle);
        }
    }

    public final void openResidentApps() {
        if (memInfo == null) {
            return;
        }
        ArrayList<BgAppData> resident = new ArrayList<>();
        for (BgAppData data : memInfo.getAppDataList()) {
            if (data.isForeground()) {
                resident.add(data);
            }
        }
        Intent intent = new Intent(requireContext(), ResidentAppListActivity.class);
        intent.putParcelableArrayListExtra("key_memory_resident_apps", resident);
        startActivity(intent);
    }

    public final void openEssentialApps() {
        if (memInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_list_status", new ArrayList<>(memInfo.filterEssential(memInfo.getAppDataList())));
        Intent intent = new Intent(requireContext(), EssentialAppListActivity.class);
        intent.putExtra("essential_apps_bundle", bundle);
        startActivity(intent);
    }
}
