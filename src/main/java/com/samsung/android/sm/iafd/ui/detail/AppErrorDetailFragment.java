/*
 * Shows a header (icon, label, version name) and a list of app error records for the package and
 * user given in its arguments. onAttach creates the adapter, the package info helper and a
 * fragment-scoped view model, and subscribes dataObserver to the view model's error list.
 * onCreateView clears the activity's content frame, inflates the binding, sets up the list and
 * calls loadArguments. loadArguments reads the arguments, fills the header and asks the view model
 * for the record of the installed version; the results come back through dataObserver into
 * updateList. The hosting activity calls loadArguments and updateHeader again later, and both need
 * the binding, which exists only after onCreateView.
 */
package com.samsung.android.sm.iafd.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.ThirdAppErrorDetailBaseBinding;
import app.errordetail.AppErrorDetailAdapter;
import app.incompatible.ui.IncompatibleAppDataViewModel;
import app.util6.SepGlobalCompat;
import app.util5.AppManagerUtils;
import app.util5.PkgUtils;

import com.samsung.android.sm.core.data.PkgUid;
import com.samsung.android.sm.iafd.data.AppErrorData;
import com.samsung.android.sm_cn.R;

import java.util.List;

public class AppErrorDetailFragment extends Fragment {
    /**
     * Scoped to this fragment through ViewModelProvider(this), so it survives configuration
     * changes together with the fragment.
     */
    private IncompatibleAppDataViewModel viewModel;
    private Context context;
    private AppErrorDetailAdapter adapter;
    private ThirdAppErrorDetailBaseBinding binding;
    private PkgUtils appInfoProvider;
    private String pkgName;
    private int userId;

    private void setupView() {
        // Reaches into the activity's content frame and removes whatever views it holds; the
        // binding is inflated with attachToParent false, and its root is attached through
        // onCreateView's return value.
        ViewGroup baseView = getActivity().findViewById(R.id.content_frame);
        if (baseView != null) {
            baseView.removeAllViewsInLayout();
        }

        binding = ThirdAppErrorDetailBaseBinding.inflate(LayoutInflater.from(context), baseView, false);
        binding.detailList.setRoundedCorners(15);
        // The layout manager and adapter are installed only when the list has no adapter yet.
        if (binding.detailList.getAdapter() == null) {
            binding.detailList.setLayoutManager(new LinearLayoutManager(context));
            binding.detailList.setAdapter(adapter);
            // vendor-only RecyclerView g3(true) on binding.detailList dropped (no AOSP counterpart)
            binding.detailList.h3(true);
            binding.detailList.e3(true);
        }
        loadArguments();
    }

    private void updateList(List<AppErrorData> complaintLogs) {
        // A null or empty list hides both the list and the header; a non-empty one shows both and
        // hands the records to the adapter.
        if (complaintLogs == null || complaintLogs.size() == 0) {
            binding.detailList.setVisibility(View.GONE);
            binding.detailHeaderLayout.setVisibility(View.GONE);
        } else {
            binding.detailList.setVisibility(View.VISIBLE);
            binding.detailHeaderLayout.setVisibility(View.VISIBLE);
            adapter.setItems(complaintLogs);
        }
    }

    public void loadArguments() {
        pkgName = getArguments().getString("pkgName", null);
        userId = getArguments().getInt("userId", 0);
        // Without a package name the hosting activity is finished, and neither the header nor the
        // view model is touched.
        if (pkgName == null) {
            AppErrorDetailFragment.this.getActivity().finish();
            return;
        }
        updateHeader();
        // The version code is read from the installed package at call time, not taken from the
        // arguments.
        viewModel.updateAppRecord(pkgName, userId, AppManagerUtils.getVersionCode(context, pkgName));
    }

    public void updateHeader() {
        binding.detailVersionText.setText(AppManagerUtils.getVersionName(context, pkgName));

        // The label and icon are both looked up by the same PkgUid.
        PkgUid pkgUid = new PkgUid(pkgName, SepGlobalCompat.getUserIdOf(userId));
        binding.detailNameText.setText(appInfoProvider.getLabel(pkgUid));
        binding.detailIcon.setImageDrawable(appInfoProvider.getDrawable(pkgUid));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        adapter = new AppErrorDetailAdapter(this.context);
        appInfoProvider = new PkgUtils(this.context);
        viewModel = new ViewModelProvider(this).get(IncompatibleAppDataViewModel.class);
        // Observing with the fragment as lifecycle owner means updates arrive only while the
        // fragment is started, and the observer is removed when it is destroyed.
        viewModel.getAppErrors().observe(this, dataObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupView();
        return binding.getRoot();
    }

    /**
     * As a field initializer this is assigned when the fragment is constructed, so it is already
     * non-null when onAttach registers it.
     */
    private Observer<List<AppErrorData>> dataObserver = complaintData -> {
        updateList(complaintData);
    };
}
